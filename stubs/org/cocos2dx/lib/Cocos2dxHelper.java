/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: no native engine, only log lines and the
 * activity that Cocos2dxActivity registers.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    static Activity sActivity = null;

    public static void initNative() {
        Log.d(TAG, "initNative");
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void end() {
        Log.d(TAG, "end");
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
