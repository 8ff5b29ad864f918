package com.cs.master.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the CSMaster settings from the manifest's application meta-data.
 */
public class ConfigUtil {

    public static String getAppgameAppId(Context context) {
        return getMetaData(context, "CSMASTER_GAME_ID");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "CSMASTER_CHANNEL_ID");
    }

    /**
     * aapt stores a numeric value as a number, so the value is read as an object; a missing key gives "".
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
