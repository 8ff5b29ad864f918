/*
 * Stand-in for the CSMaster platform's broadcast helper: there are no receivers to remove.
 */
package com.cs.master.utils;

import android.content.Context;
import android.util.Log;

public class BroadCastUtils {

    public static void destoryBroadcast(Context context) {
        Log.d("BroadCastUtils", "destoryBroadcast");
    }
}
