/*
 * Adapts the CSMasterBaseSDK entry points to QYManager: each call runs the base-class step first,
 * then forwards the work to QYManager, passing the stored mActivity. QYManager reports back
 * through the one SDKListener built in the constructor and registered in onCreate. That listener
 * answers through saved callbacks: loginCallBack and payCallBack from the base class,
 * floatCallBack from setFloatViewSwitchAccountListener, and quitCallBack from quit, so the last
 * two must be stored before their events arrive. Payment first gets an order through
 * onGotOrderInfo and only then calls QYManager.pay.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.BroadCastUtils;
import com.cs.master.utils.LogUtil;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterSDK extends CSMasterBaseSDK {
    private CSMasterCpPayInfo mPayInfo;

    private SDKListener listener;
    private CSMasterCallBack<CSMasterGotUserInfo> floatCallBack;

    private static CSMasterSDK masterSDk;
    private final String CHANNEL_NAME = "qianyou";

    private String userName;
    private long registerTime;
    private int pay_times = 0;

    private CSMasterQuitCallBack quitCallBack;

    public CSMasterSDK() {
        // One listener per instance; onInit and onPay only log the code they receive.
        listener = new SDKListener() {
            @Override
            public void onInit(int code) {
                Log.e("libMaster", "code:" + code);
            }

            @Override
            public void onLogin(Object obj, int code) {
                // Code 0 means success: the CallbackInfo fields go to onGotUserInfo, whose result
                // is passed on to loginCallBack. Any other code fails the login with -100103.
                if (code == 0) {
                    CallbackInfo callbackInfo = (CallbackInfo) obj;
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", callbackInfo.userId);
                    params.put("platformId", callbackInfo.platfromId);
                    params.put("timestamp", callbackInfo.timestamp);
                    params.put("sign", callbackInfo.sign);
                    onGotUserInfo(mActivity, getChannelName(), params, new CSMasterCallBack<CSMasterGotUserInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotUserInfo gotUserinfo) {
                            loginCallBack.onSuccess(gotUserinfo);
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                            loginCallBack.onFailed(masterErrorInfo);
                        }
                    });
                } else {
                    loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                }
            }

            @Override
            public void onLogout(int code) {
                // On code 0, floatCallBack receives -1000103, so setFloatViewSwitchAccountListener
                // must already have run, or floatCallBack is null here.
                if (code == 0) {
                    floatCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                }
            }

            @Override
            public void onExit(int code) {
                // Code 0 destroys the QYManager session before quitCallBack.quit(); any other code
                // counts as a cancelled exit. Both paths need quit() to have stored quitCallBack
                // first.
                if (code == 0) {
                    // 退出游戏
                    QYManager.getInstace().sdkDestroy();
                    quitCallBack.quit();
                } else {
                    // 取消退出
                    quitCallBack.cancel();
                }
            }

            @Override
            public void onPay(int code) {
                Log.e("libMaster", "code:" + code);
            }
        };
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDk == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDk == null) {
                    masterSDk = new CSMasterSDK();
                }
            }
        }
        return masterSDk;
    }

    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        SdkInitInfo sdkInfo = new SdkInitInfo();
        sdkInfo.setmCtx(mActivity);
        // Registers the listener, passing the base-class field mActivity rather than the given
        // context as the SDK context.
        QYManager.getInstace().init(sdkInfo, listener);
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> listener) {
        super.login(context, listener);
        QYManager.getInstace().login();
    }

    @Override
    public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> callBack) {
        // 防止频繁支付
        if (timeOut(startTime)) {
            super.doPayBySDK(context, cpPayInfo, callBack);
            channelPay(cpPayInfo);

        } else {
            Log.e("libMaster", "支付操作频繁");
        }
    }

    /**
     * Set from the server order once onGotOrderInfo succeeds.
     */
    private String orderId;

    private void channelPay(final CSMasterCpPayInfo cpPayInfo) {
        Map<String, Object> paymap = new HashMap<>();
        // paymap is passed empty; the order details come back in gotPayInfo.
        onGotOrderInfo(mActivity, getChannelName(), cpPayInfo, paymap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo gotPayInfo) {
                LogUtil.e("libMaster", "生成订单成功");
                orderId = gotPayInfo.getOrderId();
                QYPayInfo qyPayInfo = new QYPayInfo();
                try {
                    // ext must be JSON containing notify_url, and the amount whole yuan ("6" or
                    // "6.00"). Otherwise the payment fails with -100201 and QYManager.pay is not called.
                    JSONObject extJson = new JSONObject(gotPayInfo.getExt());
                    qyPayInfo.setNoticeUrl(extJson.getString("notify_url")); // 支付回调地址
                    // intValueExact turns "6.00" into 6 but throws ArithmeticException for "6.5";
                    // a non-numeric amount throws NumberFormatException instead.
                    qyPayInfo.setMoney(new BigDecimal(cpPayInfo.getAmount()).intValueExact()); // 支付总金额

                } catch (JSONException | ArithmeticException | NumberFormatException e) {
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    e.printStackTrace();
                    return;
                }
                // The raw ext string is passed on, not the parsed object, while setExStr gets the
                // literal "ext".
                qyPayInfo.setCallBackStr(gotPayInfo.getExt()); // 透传参数
                qyPayInfo.setCpOrderId(gotPayInfo.getOrderId()); // 支付订单号
                qyPayInfo.setGameGold(cpPayInfo.getProductNameNoCount()); // 游戏币
                qyPayInfo.setMoreCharge(0);
                qyPayInfo.setPayType(1);
                qyPayInfo.setProductName(cpPayInfo.getProductNameNoCount()); // 商品名称
                qyPayInfo.setRate(cpPayInfo.getRatio()); // 充值比例数
                qyPayInfo.setRoleId(cpPayInfo.getCpUserInfo().getRoleId()); // 游戏里面角色id
                qyPayInfo.setRoleName(cpPayInfo.getCpUserInfo().getRoleName());// 角色名称
                qyPayInfo.setExStr("ext"); // 透传参数
                // The result of this call reaches the listener's onPay, which only logs the code,
                // so nothing here calls payCallBack on success.
                QYManager.getInstace().pay(qyPayInfo);
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                payCallBack.onFailed(masterErrorInfo);
            }
        });
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
        super.submitUserInfo(context, action, userInfo);
        RoleInfos roleInfos = new RoleInfos();
        // CREATE_ROLE, ENTER_SERVER and LEVEL_UP map to info types 0, 1 and 2; any other action
        // leaves the type unset but still reports the role.
        if (action == CSMasterGameAction.CREATE_ROLE) {
            roleInfos.setInfoType(0);
        } else if (action == CSMasterGameAction.ENTER_SERVER) {
            roleInfos.setInfoType(1);
        } else if (action == CSMasterGameAction.LEVEL_UP) {
            roleInfos.setInfoType(2);
            // Seconds, from the millisecond clock by integer division by 1000.
            roleInfos.setRoleUpLevelTime("" + System.currentTimeMillis() / 1000); // 角色升级时的时间戳
        }
        roleInfos.setRoleId(userInfo.getRoleId()); // 游戏内部角色Id
        roleInfos.setRoleLevel(userInfo.getGameLevel()); // 游戏内部角色等级
        roleInfos.setServerId(userInfo.getZoneId()); // 游戏内部角色的服务器id
        roleInfos.setRoleName(userInfo.getRoleName()); // 游戏内部角色名称
        roleInfos.setServerName(userInfo.getZoneName()); // 游戏内部服务器名称
        roleInfos.setCreateRoleTime("" + userInfo.getRoleCTime()); // 角色创建时的时间戳
        // TextUtils.isEmpty is true for both null and an empty string, so either case reports a
        // balance of "0".
        if(TextUtils.isEmpty(userInfo.getBalance())){
            roleInfos.setBalance("0"); // 游戏角色的游戏币余额
        }else{
            roleInfos.setBalance(userInfo.getBalance()); // 游戏角色的游戏币余额
        }

        roleInfos.setPartyName(userInfo.getGuildName()); // 角色所在的帮会名称
        QYManager.getInstace().sdkRoleInfo(roleInfos);
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> listener) {
        super.setFloatViewSwitchAccountListener(context, listener);
        floatCallBack = listener;
    }

    @Override
    public void quit(Context context, CSMasterQuitCallBack quitcallBack) {

        LogUtil.i("==========quit==========");
        // Saved before sdkExit because onExit reads it when QYManager answers.
        this.quitCallBack = quitcallBack;

        QYManager.getInstace().sdkExit();
    }

    private CSMasterCallBack<String> logoutCallBack;

    @Override
    public void logout(Context context, CSMasterCallBack<String> callBack) {
        LogUtil.i("==========logout==========");
        logoutCallBack = callBack;
        QYManager.getInstace().logout();
    }

    @Override
    public boolean hadPlatformQuitUI() {
        // Returns true, matching quit(), which leaves the exit flow to QYManager.sdkExit and the
        // listener's onExit.
        return true;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String[] getConfigKeys() {
        // An empty array, so no config keys are listed for this channel.
        return new String[0];
    }

    @Override
    public String getPlatformVersion() {
        return "v1.0.0";
    }

    /**
     * The lifecycle forwards pass mActivity, not the given context, to QYManager; onRestart,
     * onConfigurationChanged, onSaveInstanceState and onWindowFocusChanged only call super.
     */
    @Override
    public void onStart(Context context) {
        super.onStart(context);
        QYManager.getInstace().onStart(mActivity);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        QYManager.getInstace().onPause(mActivity);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        QYManager.getInstace().onResume(mActivity);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        QYManager.getInstace().onNewIntent(mActivity, intent);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        QYManager.getInstace().onStop(mActivity);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        super.onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        super.onSaveInstanceState(context, outState);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        QYManager.getInstace().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
        // Only the broadcast cleanup runs here; QYManager.sdkDestroy is called from onExit
        // instead.
        BroadCastUtils.destoryBroadcast(mActivity);
    }
}
