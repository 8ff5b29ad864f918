/*
 * Stand-in for the Qianyou SDK's request holder: it keeps the application it is given.
 */
package com.pgame.sdkall.sdk.activity;

import android.app.Application;
import android.util.Log;

public class RequestInctence {
    private static final RequestInctence INSTANCE = new RequestInctence();
    private Application application;

    public static RequestInctence getInstance() {
        return INSTANCE;
    }

    public void initApp(Application application) {
        this.application = application;
        Log.d("RequestInctence", "initApp " + application.getPackageName());
    }
}
