/*
 * Stand-in for the channel SDK (prj.chameleon), a sign-in and billing service that is not rebuilt.
 * It signs in a local account kept in the app's SharedPreferences, answers every purchase unpaid
 * unless a test sets it to pay, and logs the rest. Settings come from the manifest's meta-data.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ijunhai.sdk.common.util.SdkInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.cbinding.AccountActionListener;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.PermissionUtil;

public class ChannelInterface {
    private static final String TAG = "ChannelInterface";
    public static final int EVENT_OK = 0;
    public static final int EVENT_FAIL = 4;
    public static final int EVENT_LOGOUT = 22;
    public static final int EVENT_EXIT_BY_GAME = 26;

    private static Context sContext;
    private static JSONObject sAccount;
    private static AccountActionListener sAccountListener;
    private static String sLoginRsp;
    private static boolean sBillingPays = false;

    /** Billing answers unpaid unless a test's own call sets it to pay. */
    public static void setBillingPays(boolean pays) {
        sBillingPays = pays;
    }

    public static void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
        register(activity);
        Log.d(TAG, "init debug=" + isDebug);
        cb.onFinished(EVENT_OK, new JSONObject());
    }

    public static void onCreate(Activity activity) {
        register(activity);
        Log.d(TAG, "onCreate");
    }

    private static void register(Activity activity) {
        sContext = activity.getApplicationContext();
        SdkInfo.getInstance().init(activity);
    }

    public static void login(Activity activity, IDispatcherCb cb, AccountActionListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("chameleon_account", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).apply();
        }
        try {
            JSONObject account = new JSONObject();
            account.put("uid", uid);
            account.put("user_name", "player_" + uid.substring(0, 6));
            account.put("session_id", UUID.randomUUID().toString());
            account.put("others", "");
            sAccount = account;
            sAccountListener = listener;
            Log.d(TAG, "login " + account);
            cb.onFinished(EVENT_OK, new JSONObject(account.toString()));
        } catch (JSONException e) {
            cb.onFinished(EVENT_FAIL, new JSONObject());
        }
    }

    /** The game server's reply to the sign-in. */
    public static void onLoginRsp(String rsp) {
        sLoginRsp = rsp;
        Log.d(TAG, "onLoginRsp " + sLoginRsp);
    }

    public static void logout(Activity activity, IDispatcherCb cb) {
        boolean signedIn = sAccount != null;
        sAccount = null;
        Log.d(TAG, "logout signedIn=" + signedIn);
        cb.onFinished(signedIn ? EVENT_LOGOUT : EVENT_FAIL, new JSONObject());
    }

    public static void getPlayerInfo(Activity activity, IDispatcherCb cb) {
        JSONObject info = new JSONObject();
        if (sAccount == null) {
            cb.onFinished(EVENT_FAIL, info);
            return;
        }
        try {
            info.put("uid", sAccount.getString("uid"));
            info.put("user_name", sAccount.getString("user_name"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        cb.onFinished(EVENT_OK, info);
    }

    /** The user centre's name, a manifest setting; "" when the channel has none. */
    public static String hasUserCenter() {
        return SdkInfo.getMetaData(sContext, "CHAMELEON_USER_CENTER");
    }

    public static void openUserCenter(Activity activity, final IDispatcherCb cb) {
        new AlertDialog.Builder(activity)
                .setTitle("用户中心")
                .setMessage(sAccount == null ? "未登录" : "账号: " + sAccount.optString("user_name"))
                .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sAccount = null;
                        if (sAccountListener != null) {
                            sAccountListener.onAccountLogout();
                        }
                        cb.onFinished(EVENT_OK, new JSONObject());
                    }
                })
                .show();
    }

    public static void buy(Activity activity, PayParam param, IDispatcherCb cb) {
        Log.d(TAG, "buy " + param + " paid=" + sBillingPays);
        cb.onFinished(sBillingPays ? EVENT_OK : EVENT_FAIL, new JSONObject());
    }

    public static void uploadUserData(Activity activity, UserUploadParam param) {
        Log.d(TAG, "uploadUserData " + param);
    }

    /** This channel has no exit screen of its own: the game shows its dialog. */
    public static void exit(Activity activity, IDispatcherCb cb) {
        cb.onFinished(EVENT_EXIT_BY_GAME, new JSONObject());
    }

    public static String getChannelID() {
        return SdkInfo.getMetaData(sContext, "CHAMELEON_CHANNEL_ID");
    }

    public static String getGameChannelId() {
        return SdkInfo.getMetaData(sContext, "CHAMELEON_GAME_CHANNEL_ID");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }
}
