/*
 * Groups Android permission names into four constant arrays, storage, phone, microphone and
 * location, which callers pass as whole sets.
 */
package com.cs.master.utils;

import android.Manifest;

/**
 * The permission groups that CSPermissionUtil walks, in that order.
 */
public class CSPermissionGroup {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE
    };
    public static final String[] MICROPHONE = {
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Both location levels sit in one group, so asking for this group requests fine and coarse
     * location together.
     */
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
