/*
 * Stand-in for the channel SDK's (prj.chameleon) permission helper. It does the real work: it asks
 * the activity for what is not held, under a request code of its own, and reports the outcome when
 * ChannelInterface hands the result back.
 */
package prj.chameleon.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import prj.chameleon.permission.api.Action;
import prj.chameleon.permission.entity.PermissionParam;

public class PermissionUtil {
    private static final int REQUEST_CODE = 2001;
    private static final int ALL_GRANTED = 0;
    private static final int NONE_GRANTED = 1;
    private static final int PARTLY_GRANTED = 2;

    private static List<PermissionParam> sHeld;
    private static List<PermissionParam> sMissing;
    private static Action sAction;

    public static void requestPermissions(Activity activity, List<PermissionParam> params, Action action) {
        List<PermissionParam> held = new ArrayList<>();
        List<PermissionParam> missing = new ArrayList<>();
        for (PermissionParam param : params) {
            boolean granted = activity.checkSelfPermission(param.getPermission()) == PackageManager.PERMISSION_GRANTED;
            (granted ? held : missing).add(param);
        }
        if (missing.isEmpty()) {
            action.onAction(ALL_GRANTED, held, missing);
            return;
        }
        sHeld = held;
        sMissing = missing;
        sAction = action;
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).getPermission();
        }
        activity.requestPermissions(names, REQUEST_CODE);
    }

    /**
     * Reports the answer to the pending request; results under any other request code are not ours.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || sAction == null) {
            return;
        }
        Action action = sAction;
        sAction = null;
        List<PermissionParam> granted = new ArrayList<>(sHeld);
        List<PermissionParam> refused = new ArrayList<>();
        for (PermissionParam param : sMissing) {
            (wasGranted(param.getPermission(), permissions, grantResults) ? granted : refused).add(param);
        }
        int code = refused.isEmpty() ? ALL_GRANTED : granted.isEmpty() ? NONE_GRANTED : PARTLY_GRANTED;
        action.onAction(code, granted, refused);
    }

    private static boolean wasGranted(String permission, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i].equals(permission)) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
