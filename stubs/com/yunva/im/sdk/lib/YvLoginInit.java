/*
 * Stand-in for the Yunva voice-IM SDK's start-up call: it only logs the app id that it got.
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {

    public static void initApplicationOnCreate(Application application, String appId) {
        Log.d("YvLoginInit", "initApplicationOnCreate appId=" + appId);
    }
}
