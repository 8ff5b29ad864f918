package com.brarirex.qztx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests and the launcher share: starting the game as Android does and reading what
 * reaches Lua and the log.
 */
public class GameTestSupport {
    /** PermissionChecker's five. */
    public static final String[] GAME_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Stand-in for the device's media scanner, which Robolectric's media store lacks. Android turns
     * the camera's file Uri into the one a scan gives; here that is a content Uri whose path is the
     * file's.
     */
    public static class MediaScannerStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM,
                    new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(path).build());
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    public static AppActivity launch(String... granted) {
        Robolectric.setupContentProvider(MediaScannerStandIn.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main thread has posted, delayed posts included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Hands a permission answer to the activity as Android does. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent asked = activity.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        idle();
    }

    /** The next screen the game started for a result, past the system's permission prompts. */
    public static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()));
        return started;
    }

    /** The messages logged under a tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last message logged under a tag. */
    public static String lastLog(String tag) {
        List<String> messages = logs(tag);
        return messages.get(messages.size() - 1);
    }

    /** The calls that reached Lua, each "FUNCTION_ID VALUE". */
    public static List<String> luaCalls() {
        return logs("Cocos2dxLuaJavaBridge");
    }
}
