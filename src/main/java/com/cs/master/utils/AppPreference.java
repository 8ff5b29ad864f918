/*
 * Wraps one private preferences file that holds the activation flag and any other booleans written
 * through putBoolean. setNeedActivation writes with apply, which updates the in-memory copy at
 * once and the disk later, so a read right after sees the new value.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The CSMaster flags kept in the app's SharedPreferences.
 */
public class AppPreference {
    private static final String PREFS = "cs_master";
    private static final String NEED_ACTIVATION = "need_activation";

    private final SharedPreferences prefs;

    private AppPreference(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AppPreference getInstance(Context context) {
        // Nothing is cached, so each call builds a new wrapper over the same named file, and
        // wrappers share state only through the preferences.
        return new AppPreference(context);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * True until an activation has succeeded.
     */
    public boolean isNeedActivation() {
        // A missing key reads as true, so a fresh install reports that activation is needed.
        return prefs.getBoolean(NEED_ACTIVATION, true);
    }

    public void setNeedActivation(boolean needActivation) {
        putBoolean(NEED_ACTIVATION, needActivation);
    }
}
