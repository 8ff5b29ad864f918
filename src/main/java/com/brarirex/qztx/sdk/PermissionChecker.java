/*
 * Checks and requests a fixed set of five runtime permissions for one activity and reports the
 * outcome through RequestCallback. checkPermissions answers at once whether all of them are
 * already granted. requestPermissions starts the system request under code 100, and the host
 * activity must pass its onRequestPermissionsResult on to this class for the answer to be handled.
 * On any denial a dialog offers to exit or to continue, and continuing either asks again or opens
 * the app's settings page.
 */
package com.brarirex.qztx.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    /**
     * Prefixed to the package name to build the URI that points the settings screen at this app's
     * own details page.
     */
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    private Activity mActivity;
    /**
     * Null when the one-argument constructor is used until setRequestCallback runs;
     * onRequestPermissionsResult calls it with no null check, so set it before any result can
     * arrive.
     */
    private RequestCallback mRequestCallback;
    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 100;
    /**
     * The same array is used for checking and requesting, so the two always cover the same
     * permissions.
     */
    private static final String[] permissionArr = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public interface RequestCallback {
        void onSuccess();

        void onFail();
    }

    public void setRequestCallback(RequestCallback requestCallback) {
        mRequestCallback = requestCallback;
    }

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    public PermissionChecker(Activity activity, RequestCallback requestCallback) {
        mActivity = activity;
        mRequestCallback = requestCallback;
    }

    /**
     * 检查是否拥有指定的所有权限
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }


    /**
     * 发生没有权限等异常时，显示一个提示dialog.
     * 提示没有足够的权限，需要授权权限请求。
     */
    private void showMissingPermissionDialog(final boolean isBaned) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("权限获取");
        builder.setMessage("游戏需要以下权限");

        // 拒绝, 退出应用
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process at once instead of finishing the activity.
                System.exit(0);
            }
        });

        builder.setPositiveButton("继续设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isBaned is true when the system will no longer show its prompt for the denied
                // permission, so only the settings page can still grant it.
                if (isBaned) {
                    startAppSettings();
                } else {
                    requestPermissions();
                }
            }
        });

        // The dialog keeps the builder's default cancelable setting, so Back closes it without
        // running either button.
        builder.show();

    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }



    /**
     * Starts as true, so if the check throws, the exception is only printed and the method still
     * reports true.
     */
    public boolean checkPermissions() {
        boolean isPermission = true;
        try {
            //检查是否拥有权限
            if (checkPermissionAllGranted(permissionArr)) {
                System.out.println("权限全都拥有");
            } else {
                isPermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPermission;
    }

    /**
     * 申请运行时权限的回调方法
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        try {
            // 有权限没有通过
            boolean hasPermissionDismiss = grantResults.length == 0;
            // 判断是否被彻底拒绝, 用于是否显示权限说明对话框.
            boolean isBannedGrant = grantResults.length > 0;
            if (requestCode == MY_PERMISSION_REQUEST_CODE) {
                // The loop stops at the first denied permission, so isBannedGrant reflects only
                // that one. An empty grantResults is a cancelled request: it counts as denied but
                // not banned, so the dialog asks again and onFail runs.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasPermissionDismiss = true; // 发现有一个权限拒绝了
                        // 仍可再次请求说明没有被彻底拒绝
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]))
                            isBannedGrant = false;
                        System.out.println("isBannedGrant : " + isBannedGrant + "  : " + i);
                        break;
                    }
                }

                // 如果有权限没有被允许
                if (hasPermissionDismiss) {
                    //跳转到系统设置权限页面，或者直接关闭页面，不让他继续访问
                    System.out.println("弹出对话框告诉用户需要权限的原因");
                    showMissingPermissionDialog(isBannedGrant);
                    // onFail runs as soon as the dialog appears, not after the user picks a
                    // button; a retry later produces another result and therefore a second
                    // callback.
                    mRequestCallback.onFail();
                } else {
                    System.out.println("所有的权限都授予了");
                    mRequestCallback.onSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 申请权限
     */
    public void requestPermissions() {
        // Returns at once; the answer arrives later in onRequestPermissionsResult with request
        // code 100.
        ActivityCompat.requestPermissions(mActivity, permissionArr, MY_PERMISSION_REQUEST_CODE);
    }
}
