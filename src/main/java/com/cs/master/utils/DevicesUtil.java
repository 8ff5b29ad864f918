/*
 * Collects device descriptors from Build constants, display metrics and the telephony and
 * connectivity services, and reduces each to a string or a small int. Every method is static and
 * reads the current state when called, and nothing is cached.
 */
package com.cs.master.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;

public class DevicesUtil {
    // SIM operator codes (MCC + MNC) of the three Chinese carriers
    private static final List<String> CHINA_MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    private static final List<String> CHINA_UNICOM = Arrays.asList("46001", "46006", "46009");
    private static final List<String> CHINA_TELECOM = Arrays.asList("46003", "46005", "46011");

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "WIDTHxHEIGHT" of the display in pixels.
     */
    public static String getDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A screen 1080 pixels wide and 2340 tall gives "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 anything else.
     */
    public static int getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the operator stays null, and contains(null) is false for these
        // lists, so the result falls through to 0, as it also does for an empty operator when no
        // SIM is present.
        String operator = tm == null ? null : tm.getSimOperator();
        // For example, "46001" misses the first list and matches the second, giving 2.
        if (CHINA_MOBILE.contains(operator)) {
            return 1;
        } else if (CHINA_UNICOM.contains(operator)) {
            return 2;
        } else if (CHINA_TELECOM.contains(operator)) {
            return 3;
        }
        return 0;
    }

    /**
     * The active network's kind: "wifi", "mobile", "other", or "none".
     */
    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, and the next check
        // turns that into "none".
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only Wi-Fi and mobile get their own names, and Ethernet, VPN and every other type become
        // "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * Throws SecurityException without the phone-state permission.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
