/*
 * Stand-in for the channel SDK's common SdkInfo: the game id, a manifest setting (JUNHAI_GAME_ID)
 * read through the context that the channel SDK registers at start-up.
 */
package com.ijunhai.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();
    private Context context;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getGameId() {
        return getMetaData(context, "JUNHAI_GAME_ID");
    }

    /** A manifest setting as a string ("" when missing); aapt keeps numeric values as numbers. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
