/*
 * Sends the device activation report at most until it first succeeds, guarded by the
 * isNeedActivation flag in AppPreference.
 */
package com.cs.master.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.http.CSMasterActivationTask;

public class DataAnalysis {

    /**
     * 设备激活
     */
    public static void initActivation(final Context context, String channel, boolean isLogin) {

        /* 还没有激活则进行激活操作 */
        if (AppPreference.getInstance(context).isNeedActivation()) {
            // The info, including its sign and time, is built before the network check, so it is
            // simply dropped when the device is offline.
            final CSMasterActivationInfo activationInfo = new CSMasterActivationInfo(context, channel);
            // When offline, a toast is shown and the flag stays set, so a later call tries again.
            if (!NetworkUtil.isNetworkConnected(context)) {
                Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
                return;
            } else {
                //上传激活数据
                CSMasterActivationTask.newInstance().doRequest(activationInfo, isLogin, new CSMasterCallBack<CSMasterActivationInfo>() {
                    @Override
                    public void onSuccess(CSMasterActivationInfo activationInfo) {
                        Log.e("tag", "激活游戏成功");
                        // The flag is cleared only on success, so later calls then do nothing; a
                        // failure leaves it set for a retry.
                        AppPreference.getInstance(context).setNeedActivation(false);
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        Log.e("tag", "激活游戏失败");
                    }
                });
            }
        }
    }


}
