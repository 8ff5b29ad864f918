/*
 * Tests for the game's SDK bridge, run under Robolectric. Each test launches the game activity
 * with GAME_PERMISSIONS and registers Lua callback ids for login, logout and charge. It then calls
 * static SDK methods and calls idle() so the queued work runs. It checks what reached Lua, as "id
 * value" entries from luaCalls(), or what was logged under the "ChannelInterface" and "SDK" tags.
 * Static channel state such as the paying switch is reset in a finally block so later tests do not
 * see it.
 */
package com.brarirex.qztx.sdk;

import static com.brarirex.qztx.GameTestSupport.GAME_PERMISSIONS;
import static com.brarirex.qztx.GameTestSupport.answerPermissions;
import static com.brarirex.qztx.GameTestSupport.idle;
import static com.brarirex.qztx.GameTestSupport.lastLog;
import static com.brarirex.qztx.GameTestSupport.launch;
import static com.brarirex.qztx.GameTestSupport.logs;
import static com.brarirex.qztx.GameTestSupport.luaCalls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brarirex.qztx.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import prj.chameleon.channelapi.ChannelInterface;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    /**
     * Lua ids passed to SDK.setCallBack in the order login, logout, charge; results are read back
     * under these same numbers.
     */
    private static final int LOGIN = 1;
    private static final int LOGOUT = 2;
    private static final int CHARGE = 3;
    private AppActivity activity;

    @Before
    public void launchTheGame() {
        activity = launch(GAME_PERMISSIONS);
        // Registration runs before every test, so results for login, logout and charge always land
        // under ids 1 to 3.
        SDK.setCallBack(LOGIN, LOGOUT, CHARGE);
    }

    /** The values that reached Lua function id, in order. */
    private static List<String> lua(int id) {
        // Keeps only entries whose prefix is the id plus a space, so id 1 does not match "10
        // {...}". The value is everything after the first space: "9 {\"resultCode\":1}" gives
        // "{\"resultCode\":1}".
        List<String> values = new ArrayList<>();
        for (String call : luaCalls()) {
            if (call.startsWith(id + " ")) {
                values.add(call.substring(call.indexOf(' ') + 1));
            }
        }
        return values;
    }

    private static JSONObject lastLua(int id) throws Exception {
        List<String> values = lua(id);
        // Parses the newest value for the id; if nothing reached that id, get(-1) throws
        // IndexOutOfBoundsException and the test fails there.
        return new JSONObject(values.get(values.size() - 1));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // idle() after the click runs the handlers it queued, so the caller can assert on their
        // effects straight away.
        idle();
    }

    @Test
    public void initReportsTarget26ToTheGivenCallback() throws Exception {
        // init takes its Lua id as an argument rather than using a registered one, so its result
        // is read under 9.
        SDK.init(9);
        idle();
        JSONObject result = lastLua(9);
        assertEquals(1, result.getInt("resultCode"));
        assertEquals("target26", result.getString("sdkVersionInfo"));
    }

    @Test
    public void loginSendsTheAccountAndTheUserCentreSignOutReachesLogout() throws Exception {
        SDK.login();
        idle();
        JSONObject login = lastLua(LOGIN);
        assertEquals(1, login.getInt("resultCode"));
        // uid and session_id are only checked as non-empty, not for fixed values.
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("session_id").isEmpty());
        assertEquals("ch_local", login.getString("channel_id"));
        assertEquals("ch_local_sub", login.getString("game_channel_id"));
        assertEquals("game_local", login.getString("game_id"));

        SDK.openSdkUserCenter();
        idle();
        // The positive button of the user-centre dialog signs the player out, and that reports
        // resultCode 1 to the LOGOUT id.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lastLua(LOGOUT).getInt("resultCode"));
    }

    @Test
    public void loginRspHandsTheServerReplyToTheChannel() {
        SDK.loginRsp("{\"ok\":1}");
        idle();
        // The server reply reaches the channel unchanged and is logged after "onLoginRsp ".
        assertEquals("onLoginRsp {\"ok\":1}", lastLog("ChannelInterface"));
    }

    @Test
    public void logoutReportsOneForTheSignOutEventAndZeroOtherwise() throws Exception {
        SDK.login();
        // A logout after a login reports 1; the second logout, with no one signed in, reports 0.
        SDK.logout();
        idle();
        assertEquals(1, lastLua(LOGOUT).getInt("resultCode"));
        SDK.logout();
        idle();
        assertEquals(0, lastLua(LOGOUT).getInt("resultCode"));
    }

    @Test
    public void chargeMapsTheOrderAndReportsWhetherItWasPaid() throws Exception {
        SDK.charge("{\"orderId\":\"A1\",\"roleUid\":\"R7\",\"productID\":\"P9\",\"realPayMoney\":600}");
        idle();
        // By default the billing channel does not pay, so the result is 0. The log shows roleUid
        // mapped to roleId, and fields missing from the JSON left empty or 0.
        assertEquals(0, lastLua(CHARGE).getInt("resultCode"));
        String order = lastLog("ChannelInterface");
        assertTrue(order, order.contains("orderId=A1, roleId=R7, roleName=, serverId=, productID=P9,"));
        assertTrue(order, order.contains("productCount=0, realPayMoney=600, payInfo=, notifyUrl="));

        ChannelInterface.setBillingPays(true);
        // The switch is static channel state, so finally turns it off even if the charge throws.
        try {
            SDK.charge("{\"orderId\":\"A2\",\"realPayMoney\":600}");
            idle();
        } finally {
            ChannelInterface.setBillingPays(false);
        }
        assertEquals(1, lastLua(CHARGE).getInt("resultCode"));

        SDK.charge("{not json");
        idle();
        // Malformed JSON reaches no Lua callback: the count stays at the two charges above.
        assertEquals(2, lua(CHARGE).size());
    }

    @Test
    public void uploadUserInfoMapsTheRoleAndUploadConsumeInfoSendsNothing() {
        SDK.uploadUserInfo("{\"type\":1,\"role_id\":\"R7\",\"role_level\":30,\"role_guild\":\"G\",\"create_time\":1700000000}");
        idle();
        String role = lastLog("ChannelInterface");
        // Mapping shown by the log: type to actionType, role_guild to partyName, create_time to
        // roleCreateTime; absent numbers such as vipLevel become 0.
        assertTrue(role, role.contains("actionType=1, serverId=, serverName=, roleId=R7, roleName=, roleLevel=30,"));
        assertTrue(role, role.contains("vipLevel=0, balance=0, partyName=G, career_level=0, roleCreateTime=1700000000,"));

        int channelLines = logs("ChannelInterface").size();
        SDK.uploadConsumeInfo("{\"orderId\":\"A1\"}");
        idle();
        // Counting the lines before and after proves that uploadConsumeInfo logged nothing to the
        // channel and made no Lua call.
        assertEquals(channelLines, logs("ChannelInterface").size());
        assertTrue(luaCalls().isEmpty());
    }

    @Test
    public void theBackKeyShowsTheExitDialogAndCancelKeepsTheGame() {
        activity.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The back key opens the exit dialog, identified here by its title.
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Cancelling leaves the activity running and sends no logout to Lua.
        assertFalse(activity.isFinishing());
        assertTrue(lua(LOGOUT).isEmpty());
    }

    @Test
    public void theIdsComeFromTheBridgeAndTheChannelSettings() {
        assertEquals("YOUR_APP_ID", SDK.getAppID());
        assertEquals("ch_local", SDK.getChannelID());
        assertEquals("ch_local_sub", SDK.getGameChannelID());
        assertEquals("game_local", SDK.getGameID());
        assertEquals("5000", SDK.getPlatID());
    }

    @Test
    public void getSdkPlayerInfoSends10000WithTheChannelEvent() throws Exception {
        SDK.login();
        // Player info is reported under the LOGIN id with resultCode 10000, and retCode tells
        // whether someone is signed in: 0 after login, non-zero after logout.
        SDK.getSdkPlayerInfo();
        idle();
        JSONObject info = lastLua(LOGIN);
        assertEquals(10000, info.getInt("resultCode"));
        assertEquals(0, info.getInt("retCode"));
        assertFalse(info.getString("uid").isEmpty());

        SDK.logout();
        SDK.getSdkPlayerInfo();
        idle();
        assertTrue(lastLua(LOGIN).getInt("retCode") != 0);
    }

    @Test
    public void checkOnePermissionSendsOneWhenGrantedAndZeroWhenRefused() throws Exception {
        SDK.checkOnePermission(5, Manifest.permission.CAMERA);
        // The camera check reports 1 without any permission answer, while the location request is
        // answered as refused and reports 0.
        idle();
        assertEquals(1, lastLua(5).getInt("resultCode"));
        SDK.checkOnePermission(6, Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermissions(activity, false);
        assertEquals(0, lastLua(6).getInt("resultCode"));
    }

    @Test
    public void checkPemissionAsksTheSevenAndLogsTheOutcome() {
        // All game permissions are denied first, so checkPemission must request every one of them;
        // the asserted array fixes both the set and its order.
        shadowOf(activity.getApplication()).denyPermissions(GAME_PERMISSIONS);
        SDK.checkPemission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        answerPermissions(activity, true);
        // After all permissions are granted, the outcome is logged under the "SDK" tag with
        // resultCode 0.
        assertTrue(logs("SDK").contains("JunSDK RequestCallback resultCode == 0"));
    }
}
