/*
 * Tests for the CSMaster channel plug-in under Robolectric, with the platform's base class and
 * data types imitated. Before each test a fresh activity is built and handed to the singleton
 * plug-in. Results are read in two ways: from Got callbacks, which record successes, error codes
 * and quit or cancel in order, and from the plug-in's log lines under the "QYManager", "libMaster"
 * and "CSMasterActivationTask" tags. One test resets the base class's startTime by reflection so
 * the pay-interval check can be passed without waiting.
 */
package com.lib.csmaster.sdk;

import static com.brarirex.qztx.GameTestSupport.idle;
import static com.brarirex.qztx.GameTestSupport.lastLog;
import static com.brarirex.qztx.GameTestSupport.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.CSPermissionGroup;
import com.cs.master.utils.CSPermissionUtil;
import com.cs.master.utils.DataAnalysis;
import com.cs.master.utils.MD5;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CSMasterSDKTest {
    private Activity activity;
    private CSMasterSDK sdk;

    /** Keeps what a CSMaster callback got. */
    static class Got<T> implements CSMasterCallBack<T>, CSMasterQuitCallBack {
        /**
         * Mixed list: success values as given, failures as their Integer code, and the strings
         * "quit" and "cancel". Tests compare it with lists such as Arrays.asList(-100201).
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            results.add(result);
        }

        @Override
        public void onFailed(CSMasterErrorInfo errorInfo) {
            results.add(errorInfo.getCode());
        }

        @Override
        public void quit() {
            results.add("quit");
        }

        @Override
        public void cancel() {
            results.add("cancel");
        }
    }

    @Before
    public void startThePlugin() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance returns a shared plug-in, so every test re-binds it to its own new activity
        // before use.
        sdk = CSMasterSDK.getInstance();
        sdk.initGameActivity(activity);
        sdk.onCreate(activity);
    }

    /**
     * Fixed role data; only the balance varies, so tests can try "", null and a number.
     */
    private static CSMasterPlatformSubUserInfo role(String balance) {
        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.setRoleId("R7");
        role.setRoleName("hero");
        role.setGameLevel("30");
        role.setBalance(balance);
        return role;
    }

    @Test
    public void loginHandsThePlatformUserOnAndAFailedLoginReportsMinus100103() {
        Got<CSMasterGotUserInfo> login = new Got<>();
        sdk.login(activity, login);
        CSMasterGotUserInfo user = (CSMasterGotUserInfo) login.results.get(0);
        // The user handed on carries the userId saved in the "qianyou_account" preferences.
        assertEquals(activity.getSharedPreferences("qianyou_account", Context.MODE_PRIVATE)
                .getString("userId", null), user.getUserId());

        // With the activity cleared, the second login fails; its code is at index 1 because index
        // 0 holds the first login's user.
        sdk.initGameActivity(null);
        sdk.onCreate(null);
        sdk.login(activity, login);
        assertEquals(-100103, login.results.get(1));
    }

    @Test
    public void payMakesAnOrderForQianyouAndRefusesASecondPayAtOnce() throws Exception {
        CSMasterCpPayInfo pay = new CSMasterCpPayInfo();
        pay.setAmount("6.00");
        pay.setProductNameNoCount("60 gold");
        pay.setRatio(10);
        pay.setCpUserInfo(role("0"));
        Got<Bundle> paid = new Got<>();
        sdk.doPayBySDK(activity, pay, paid);
        // The second call comes within the pay interval, so only one "pay " line is logged and
        // "libMaster" records the refusal.
        sdk.doPayBySDK(activity, pay, paid);

        List<String> pays = logs("QYManager");
        pays.removeIf(line -> !line.startsWith("pay "));
        assertEquals(1, pays.size());
        // The amount "6.00" is logged as money=6; the order id starts with the "qianyou_" prefix.
        assertTrue(pays.get(0), pays.get(0).matches("pay QYPayInfo\\{cpOrderId=qianyou_\\w+, money=6, "
                + "noticeUrl=http://localhost/pay/notify, .*productName=60 gold, rate=10, roleId=R7, roleName=hero, .*"));
        assertEquals("支付操作频繁", lastLog("libMaster"));

        Field startTime = CSMasterBaseSDK.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        // Setting startTime to 0 makes the time since the last pay far larger than the interval,
        // so the next pay is not refused as too frequent.
        startTime.setLong(sdk, 0);
        pay.setAmount("6.5");
        sdk.doPayBySDK(activity, pay, paid);
        // The amount "6.5" fails with -100201. The list holds only this code, which shows that
        // neither earlier pay reported anything to the callback.
        assertEquals(Arrays.asList(-100201), paid.results);
    }

    @Test
    public void submitUserInfoSetsTheInfoTypeByActionAndFillsAnEmptyBalance() {
        sdk.submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, role(""));
        // CREATE_ROLE gives infoType 0, ENTER_SERVER gives 1 and LEVEL_UP gives 2; an empty
        // balance is sent as 0.
        assertTrue(lastLog("QYManager").contains("infoType=0, roleId=R7,"));
        assertTrue(lastLog("QYManager").contains("roleUpLevelTime=null, balance=0,"));
        sdk.submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, role("12"));
        assertTrue(lastLog("QYManager").contains("infoType=1,"));
        assertTrue(lastLog("QYManager").contains("balance=12,"));

        long before = System.currentTimeMillis() / 1000;
        sdk.submitUserInfo(activity, CSMasterGameAction.LEVEL_UP, role(null));
        // Only LEVEL_UP fills roleUpLevelTime, and a null balance also becomes 0.
        Matcher levelUp = Pattern.compile("infoType=2, .*roleUpLevelTime=(\\d+), balance=0,").matcher(lastLog("QYManager"));
        assertTrue(levelUp.find());
        long seconds = Long.parseLong(levelUp.group(1));
        // The level-up time must fall between the two clock reads, in seconds.
        assertTrue(seconds >= before && seconds <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void quitConfirmsOrCancelsThroughQianyousExitDialog() {
        Got<Object> quit = new Got<>();
        sdk.quit(activity, quit);
        // Cancel is pressed first, then confirm, so the results must be exactly cancel and then
        // quit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        sdk.quit(activity, quit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("cancel", "quit"), quit.results);
        // Confirming the exit also tears down the plug-in, which logs "sdkDestroy".
        assertTrue(logs("QYManager").contains("sdkDestroy"));
    }

    @Test
    public void aPlatformSignOutReachesTheSwitchAccountCallback() {
        Got<CSMasterGotUserInfo> switchAccount = new Got<>();
        sdk.setFloatViewSwitchAccountListener(activity, switchAccount);
        sdk.logout(activity, new Got<String>());
        // A platform sign-out reaches the switch-account listener as the failure code -1000103.
        assertEquals(Arrays.asList(-1000103), switchAccount.results);
    }

    @Test
    public void activationAsksTheMissingGroupsThenSendsOneSignedRequest() {
        // The standard MD5 digest of "abc", in lowercase hex, confirms the helper that the sign
        // check below relies on.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, activation only shows a toast and sends nothing; the network is
        // restored afterwards for the next steps.
        shadowOf(cm).setActiveNetworkInfo(null);
        DataAnalysis.initActivation(activity, "qianyou", false);
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("CSMasterActivationTask").isEmpty());
        shadowOf(cm).setActiveNetworkInfo(network);

        // The microphone group is granted in advance, so the request asks only for the missing
        // storage, phone and location permissions, under request code 1001.
        shadowOf(activity.getApplication()).grantPermissions(CSPermissionGroup.MICROPHONE);
        CSPermissionUtil.initPermission(activity, "qianyou");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {CSPermissionGroup.STORAGE[0], CSPermissionGroup.STORAGE[1],
                CSPermissionGroup.PHONE[0], CSPermissionGroup.LOCATION[0], CSPermissionGroup.LOCATION[1]}, asked);
        // Nothing is sent while the permission request is still unanswered.
        assertTrue(logs("CSMasterActivationTask").isEmpty());

        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Even when every permission is refused, activation goes ahead and sends exactly one
        // request.
        CSPermissionUtil.onRequestPermissionsResult(activity, 1001, asked, refused);
        assertEquals(1, logs("CSMasterActivationTask").size());
        String sent = lastLog("CSMasterActivationTask");
        Matcher sign = Pattern.compile("sign=(\\w+)").matcher(sent);
        Matcher time = Pattern.compile("time=(\\d{10})").matcher(sent);
        Matcher device = Pattern.compile("device_imei=(\\w+)").matcher(sent);
        assertTrue(sent, sign.find() && time.find() && device.find());
        // The sign is the MD5 of the key, game id, device id, channel id and 10-digit time joined
        // in that order; the device id and time are taken from the sent request itself.
        assertEquals(MD5.getMD5("YOUR_SIGN_KEY" + "cs_game_local" + device.group(1) + "cs_channel_local" + time.group(1)),
                sign.group(1));

        // A second activation sends no further request; the count stays at 1.
        DataAnalysis.initActivation(activity, "qianyou", false);
        assertEquals(1, logs("CSMasterActivationTask").size());
    }
}
