/*
 * Stand-in for the CSMaster platform's activation service, which is not rebuilt: it logs the
 * request and accepts it when it carries a sign and a game id.
 */
package com.cs.master.http;

import android.text.TextUtils;
import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterErrorInfo;

import java.util.Map;

public class CSMasterActivationTask {

    public static CSMasterActivationTask newInstance() {
        return new CSMasterActivationTask();
    }

    public void doRequest(CSMasterActivationInfo info, boolean isLogin, CSMasterCallBack<CSMasterActivationInfo> callBack) {
        Map<String, Object> params = info.buildParams(isLogin);
        Log.d("CSMasterActivationTask", "activation " + params);
        if (TextUtils.isEmpty((String) params.get("sign")) || TextUtils.isEmpty((String) params.get("game"))) {
            callBack.onFailed(new CSMasterErrorInfo(-1, "激活参数不全"));
        } else {
            callBack.onSuccess(info);
        }
    }
}
