/*
 * Stand-in for the Qianyou SDK's start-up settings: the context it works in.
 */
package com.pgame.sdkall.entity;

import android.content.Context;

public class SdkInitInfo {
    private Context mCtx;

    public Context getmCtx() {
        return mCtx;
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
}
