/*
 * Drives AppActivity under Robolectric through the permission gate in front of the game start,
 * using GameTestSupport to launch, answer the system prompt and read logs. Each test counts game
 * starts by the messages logged under the Cocos2dxActivity tag. Request code 100 with the full
 * GAME_PERMISSIONS set is taken as the activity's own request. The tests cover granting, denying
 * with the settings or ask-again dialog, a cancelled request, tapping the permission image,
 * lifecycle forwarding to the channel and the result code 99 path.
 */
package com.brarirex.qztx;

import static com.brarirex.qztx.GameTestSupport.GAME_PERMISSIONS;
import static com.brarirex.qztx.GameTestSupport.answerPermissions;
import static com.brarirex.qztx.GameTestSupport.launch;
import static com.brarirex.qztx.GameTestSupport.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;

import com.brarirex.qztx.sdk.SDK;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Looks the view up by resource name; as the grant tests assert, it gives null once the game
     * has replaced the permission view.
     */
    private static ImageView permissionImage(Activity activity) {
        return activity.findViewById(CLResourceUtil.getId(activity, "img_permission"));
    }

    /**
     * Each message under this tag stands for one game start, so the list size is the start count.
     */
    private static int gameStarts() {
        return logs("Cocos2dxActivity").size();
    }

    @Test
    public void launchWithoutPermissionsShowsThePermissionViewAndInitsTheChannel() throws Exception {
        // INIT_FLAG is static, so it is read and set with a null receiver, and forcing it false
        // first makes the final assertTrue prove that this launch set it.
        Field initFlag = SDK.class.getDeclaredField("INIT_FLAG");
        initFlag.setAccessible(true);
        initFlag.setBoolean(null, false);

        AppActivity activity = launch();

        ImageView image = permissionImage(activity);
        assertNotNull(image);
        // The drawable must hold a real bitmap, so the image was decoded and not left empty.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(GAME_PERMISSIONS, request.requestedPermissions);
        assertTrue(initFlag.getBoolean(null));
        // Without permissions the game must wait for the answer.
        assertEquals(0, gameStarts());
    }

    @Test
    public void grantingStartsTheGame() {
        AppActivity activity = launch();
        answerPermissions(activity, true);
        assertEquals(1, gameStarts());
        assertNull(permissionImage(activity));
    }

    @Test
    public void denyingShowsTheDialogThatAsksAgainOrOpensTheSettings() {
        AppActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        answerPermissions(activity, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限获取", shadowOf(dialog).getTitle().toString());
        // With the rationale flag unset, the positive button opens the app's settings page instead
        // of asking again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        Intent settings = shadow.getNextStartedActivity();
        // Other intents, such as the permission prompt itself, can sit ahead of the settings
        // intent in the queue, so they are skipped.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadow.getNextStartedActivity();
        }
                // The settings page is aimed at this app through a "package:" Uri.
                assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
        // Setting the rationale flag for only the first permission is enough for the positive
        // button to ask again instead of opening the settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(GAME_PERMISSIONS[0], true);
        answerPermissions(activity, false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        // assertNotSame proves that a new request was made, not that the earlier one was read
        // back.
        assertNotSame(before, shadow.getLastRequestedPermission());
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertEquals(0, gameStarts());
    }

    @Test
    public void aCancelledRequestDoesNotStartTheGame() {
        AppActivity activity = launch();
        // Empty arrays are what Android hands back when the prompt is dismissed, so the answer is
        // neither a grant nor a refusal.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(0, gameStarts());
    }

    @Test
    public void tappingThePermissionImageAfterARefusalAsksAgain() {
        AppActivity activity = launch();
        answerPermissions(activity, false);
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        permissionImage(activity).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, request);
        assertEquals(100, request.requestCode);
        assertArrayEquals(GAME_PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void lifecycleReachesTheChannel() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Messages from setup are counted first and then cut off, so only the calls from this
        // lifecycle walk are compared.
        int before = logs("ChannelInterface").size();
        controller.pause().stop().restart().resume().destroy();
        List<String> calls = logs("ChannelInterface");
        // onStart must appear between onRestart and onResume, so the channel sees the full return
        // from the stopped state.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onDestroy"),
                calls.subList(before, calls.size()));
    }

    @Test
    public void launchWithPermissionsStartsTheGameAtOnce() {
        AppActivity activity = launch(GAME_PERMISSIONS);
        assertEquals(1, gameStarts());
        assertNull(permissionImage(activity));
        // A null last request shows that the activity never asked, because everything was already
        // granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void resultCode99StartsTheGameAndCancelDoesNot() {
        AppActivity activity = launch();
        // The same request code is used for both results; a cancel leaves the game unstarted, and
        // only 99 starts it.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(0, gameStarts());
        activity.onActivityResult(1, 99, null);
        assertEquals(1, gameStarts());
    }
}
