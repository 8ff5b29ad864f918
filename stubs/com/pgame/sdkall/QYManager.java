/*
 * Stand-in for the Qianyou SDK (com.pgame.sdkall), a sign-in and billing service that is not
 * rebuilt. It signs in a local account kept in the app's SharedPreferences, shows its own exit
 * dialog, answers every payment unpaid unless a test sets it to pay, and logs the rest.
 */
package com.pgame.sdkall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class QYManager {
    private static final String TAG = "QYManager";
    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;
    private static final QYManager INSTANCE = new QYManager();

    private Context mCtx;
    private SDKListener mListener;
    private boolean mPays = false;

    public static QYManager getInstace() {
        return INSTANCE;
    }

    /** Billing answers unpaid unless a test's own call sets it to pay. */
    public void setPays(boolean pays) {
        mPays = pays;
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        mCtx = info.getmCtx();
        mListener = listener;
        mListener.onInit(mCtx == null ? CODE_FAIL : CODE_OK);
    }

    /** Signs in the local account; without the context given to init there is none to sign in. */
    public void login() {
        if (mCtx == null) {
            mListener.onLogin(null, CODE_FAIL);
            return;
        }
        SharedPreferences prefs = mCtx.getSharedPreferences("qianyou_account", Context.MODE_PRIVATE);
        CallbackInfo info = new CallbackInfo();
        info.userId = prefs.getString("userId", null);
        if (info.userId == null) {
            info.userId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            prefs.edit().putString("userId", info.userId).apply();
        }
        info.platfromId = "qianyou";
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.sign = md5(info.userId + info.platfromId + info.timestamp);
        Log.d(TAG, "login userId=" + info.userId);
        mListener.onLogin(info, CODE_OK);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void logout() {
        Log.d(TAG, "logout");
        mListener.onLogout(CODE_OK);
    }

    /** The SDK's own exit dialog: confirm gives onExit(0), cancel onExit(1). */
    public void sdkExit() {
        new AlertDialog.Builder(mCtx)
                .setTitle("退出")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onExit(CODE_OK);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onExit(CODE_FAIL);
                    }
                })
                .show();
    }

    public void pay(QYPayInfo payInfo) {
        Log.d(TAG, "pay " + payInfo + " paid=" + mPays);
        mListener.onPay(mPays ? CODE_OK : CODE_FAIL);
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        Log.d(TAG, "sdkRoleInfo " + roleInfos);
    }

    public void sdkDestroy() {
        Log.d(TAG, "sdkDestroy");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
