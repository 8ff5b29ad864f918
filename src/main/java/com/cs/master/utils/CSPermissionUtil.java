/*
 * Walks a list of runtime permission groups, requests whichever permissions are not yet granted,
 * and then starts device activation through DataAnalysis.initActivation. The static cursors index
 * and seconds record how far the walk has reached across calls. mChannel carries the channel from
 * initPermission to onRequestPermissionsResult, which starts activation when a request was made.
 * Activation starts whether or not the user grants anything.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;

public class CSPermissionUtil {
    private static String mChannel;

    //存储作用组权限
    private static ArrayList<String[]> arrayList = new ArrayList<>();
    //是否初始化完毕
    private static boolean inited = false;
    //下标
    private static int index = 0, seconds = 0;

    static {
        if (!inited) {
            arrayList.add(CSPermissionGroup.STORAGE);
            arrayList.add(CSPermissionGroup.PHONE);
            arrayList.add(CSPermissionGroup.MICROPHONE);
            arrayList.add(CSPermissionGroup.LOCATION);
            inited = true;
        }
    }

    /**
     * 初始化权限
     */
    public static void initPermission(Activity context, String channel) {

        mChannel = channel;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
            Log.i("libMaster", "请求初始化激活数据");
            DataAnalysis.initActivation(context, mChannel, false);
            return;
        }
        ArrayList<String> array = new ArrayList<>();
        // Resumes from the saved cursor. When a group's last permission is visited, seconds
        // reaches the group length, index advances and seconds resets to 0, so the next group's
        // inner loop starts at 0. Example: for a two-permission group, seconds goes to 1, then 2,
        // then index rises by one and seconds returns to 0. After a full walk, index equals the
        // list size, so a later call scans only groups appended since then.
        for (int i = index; i < arrayList.size(); i++) {
            String[] arrayGroup = arrayList.get(i);
            for (int j = seconds; j < arrayGroup.length; j++) {
                seconds++;
                if (seconds >= arrayGroup.length) {
                    index++;
                    seconds = 0;
                }
                if (!checkPermission(context, arrayGroup[j])) {
                    array.add(arrayGroup[j]);
                }
            }
        }

        String[] pers = new String[array.size()];

        for (int i = 0; i < array.size(); i++) {
            pers[i] = array.get(i);
        }
        // With nothing missing, the local flag is saved and activation starts at once; otherwise
        // activation waits for onRequestPermissionsResult.
        if (pers.length > 0) {
            requestPermission(context, pers);
        } else {
            //初始化完毕保存到本地
            AppPreference.getInstance(context).putBoolean("brearcatinited", true);
            Log.i("libMaster", "请求初始化激活数据");
            DataAnalysis.initActivation(context, mChannel, false);
        }
    }

    /**
     * Ignored below Android 6.0, where initPermission skips the list entirely.
     */
    public static void addPermissionGroup(String[] groupPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            arrayList.add(groupPermission);
        }
    }

    public static boolean checkPermission(Activity context, String permission) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static void requestPermission(Activity context, String[] permissions) {
        // Request code 1001 must match the case in onRequestPermissionsResult, which ignores
        // results with any other code.
        ActivityCompat.requestPermissions(context, permissions, 1001);
    }

    /**
     * 返回申请权限结果
     */
    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Only the first result is checked, and only for logging; activation follows on
                // both branches.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意申请权限
                    Log.i("libMaster", "同意授权");
                } else {
                    //用户已经拒绝授权！
                    Log.i("libMaster", "不同意授权");

                }
                Log.i("libMaster", "请求授权完激活数据");
                DataAnalysis.initActivation(context, mChannel, false);
                break;

        }
    }

}
