/*
 * Application subclass that runs the parent's onCreate first, then passes itself to
 * RequestInctence's initApp.
 */
package com.lib.csmaster.sdk;

import com.pgame.sdkall.sdk.activity.QYApplication;
import com.pgame.sdkall.sdk.activity.RequestInctence;

/**
 * 千游sdk 初始化，继承QYApplication
 */

public class CSMasterApplication extends QYApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        RequestInctence.getInstance().initApp(this);
    }
}
