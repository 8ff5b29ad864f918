/*
 * Gives the install a random identifier, made on the first request and kept in its own preferences
 * file, which later calls read back.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CSUniqueIDUtil {
    private static final String PREFS = "cs_master_unique_id";
    private static final String KEY = "unique_id";

    /**
     * Made once and kept, so the device keeps its id between starts.
     */
    public static String getUniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            // The 36-character UUID loses its four hyphens, leaving 32 lowercase hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply stores the value in memory at once, so later calls in this process find it
            // even before it reaches disk.
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
