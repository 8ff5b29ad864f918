/*
 * Runs the CSMaster channel plug-in through one whole session under Robolectric and prints what
 * each callback received instead of asserting. The steps are: start the plug-in, answer its
 * permission request, and log in. Then it pays twice, submits role data and signs out. Finally it
 * confirms the exit dialog. Each callback is a CSMasterSDKTest.Got, which records its results in
 * arrival order.
 */
package com.lib.csmaster.sdk;

import static com.brarirex.qztx.GameTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.CSPermissionUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The CSMaster example (see README): plays the platform's part for CSMasterSDK under Robolectric
 * and prints what each callback gets. Not a test; surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class CSMasterExample {

    @Test
    public void run() {
        // Sends Robolectric's log output to standard output, so the plug-in's own log lines appear
        // beside the printed results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        sdk.initGameActivity(activity);
        sdk.onCreate(activity);

        CSPermissionUtil.initPermission(activity, sdk.getChannelName());
        // Only a request that was actually made is answered; if no permissions were missing, asked
        // is null and this step is skipped.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("permissions asked: " + Arrays.toString(asked.requestedPermissions));
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The permissions are granted both in the shadow application and in the results array
            // passed back, so later permission checks agree with the answer.
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            CSPermissionUtil.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, granted);
        }

        CSMasterSDKTest.Got<CSMasterGotUserInfo> switchAccount = new CSMasterSDKTest.Got<>();
        // The switch-account listener is set before login, so the sign-out near the end has
        // somewhere to report.
        sdk.setFloatViewSwitchAccountListener(activity, switchAccount);
        CSMasterSDKTest.Got<CSMasterGotUserInfo> login = new CSMasterSDKTest.Got<>();
        sdk.login(activity, login);
        System.out.println("login callback got: " + login.results);

        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.setRoleId("R7");
        role.setRoleName("hero");
        role.setGameLevel("1");
        role.setZoneId("S1");
        role.setZoneName("server 1");
        role.setRoleCTime(System.currentTimeMillis() / 1000);
        CSMasterCpPayInfo pay = new CSMasterCpPayInfo();
        pay.setAmount("6");
        pay.setProductNameNoCount("60 gold");
        pay.setRatio(10);
        pay.setCpUserInfo(role);
        CSMasterSDKTest.Got<Bundle> paid = new CSMasterSDKTest.Got<>();
        sdk.doPayBySDK(activity, pay, paid);
        // The second pay comes within the pay interval of the first, so it shows how a
        // too-frequent pay is handled.
        sdk.doPayBySDK(activity, pay, paid);
        System.out.println("pay callback got: " + paid.results);

        sdk.submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, role);
        role.setGameLevel("2");
        // The level is raised between the two submits so the LEVEL_UP report carries a different
        // level from CREATE_ROLE.
        sdk.submitUserInfo(activity, CSMasterGameAction.LEVEL_UP, role);

        sdk.logout(activity, new CSMasterSDKTest.Got<String>());
        // The logout itself is given a throwaway callback; its effect is read from the
        // switch-account listener.
        System.out.println("switch-account callback got: " + switchAccount.results);

        CSMasterSDKTest.Got<Object> quit = new CSMasterSDKTest.Got<>();
        sdk.quit(activity, quit);
        // The positive button confirms the exit; idle() then runs the click handlers before the
        // quit result is printed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("quit callback got: " + quit.results);
    }
}
