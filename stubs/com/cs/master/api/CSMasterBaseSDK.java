/*
 * Stand-in for the CSMaster platform's base class of a channel plug-in. The platform's sign-in and
 * order services are not rebuilt: a user is made from the channel's userId, and an order gets a new
 * id with the notify_url manifest setting in its ext. Lifecycle calls have plain bodies.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CSMasterBaseSDK {
    /** Pays closer together than this are refused as too frequent. */
    private static final long PAY_INTERVAL_MS = 3000;

    protected Activity mActivity;
    protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    protected CSMasterCallBack<Bundle> payCallBack;
    protected long startTime;

    public void initGameActivity(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Context context) {
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> listener) {
        loginCallBack = listener;
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> callBack) {
        payCallBack = callBack;
        startTime = System.currentTimeMillis();
    }

    /** True once the pay interval has passed since the given time. */
    protected boolean timeOut(long time) {
        return System.currentTimeMillis() - time > PAY_INTERVAL_MS;
    }

    /** The platform's sign-in: a user made from the channel's userId. */
    protected void onGotUserInfo(Context context, String channel, Map<String, String> params,
                                 CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String userId = params.get("userId");
        if (TextUtils.isEmpty(userId)) {
            callBack.onFailed(new CSMasterErrorInfo(-100102, "用户信息为空"));
        } else {
            callBack.onSuccess(new CSMasterGotUserInfo(userId, channel));
        }
    }

    /** The platform's order: a new order id, and the notify_url setting in ext. */
    protected void onGotOrderInfo(Context context, String channel, CSMasterCpPayInfo cpPayInfo,
                                  Map<String, Object> params, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        try {
            String notifyUrl = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("CSMASTER_NOTIFY_URL");
            JSONObject ext = new JSONObject();
            ext.put("notify_url", notifyUrl);
            String orderId = channel + "_" + UUID.randomUUID().toString().replace("-", "");
            callBack.onSuccess(new CSMasterGotPayInfo(orderId, ext.toString()));
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            callBack.onFailed(new CSMasterErrorInfo(-100200, "下单失败"));
        }
    }

    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> listener) {
    }

    public abstract void quit(Context context, CSMasterQuitCallBack quitCallBack);

    public abstract void logout(Context context, CSMasterCallBack<String> callBack);

    public abstract boolean hadPlatformQuitUI();

    public abstract String getChannelName();

    public abstract String[] getConfigKeys();

    public abstract String getPlatformVersion();

    public void onStart(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void destroySDK(Context context) {
    }
}
