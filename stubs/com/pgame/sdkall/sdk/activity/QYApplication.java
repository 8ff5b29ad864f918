/*
 * Stand-in for the Qianyou SDK's Application base class.
 */
package com.pgame.sdkall.sdk.activity;

import android.app.Application;

public class QYApplication extends Application {
}
