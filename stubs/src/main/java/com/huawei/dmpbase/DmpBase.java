package com.huawei.dmpbase;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for the player SDK's base library: no native library is loaded; it keeps the context
 * to answer the device id and reports the MAC address that Android gives apps.
 */
public final class DmpBase {
    private static final String TAG = "DmpBase";
    /** Android has answered this fixed address to apps since 6.0. */
    private static final String WIFI_MAC = "02:00:00:00:00:00";
    private static Context appContext;

    private DmpBase() {
    }

    /**
     * Opens the base library with a log level and a log folder; the stand-in logs to the Android
     * log only.
     */
    public static void open(Context context, int logLevel, String logPath) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i(TAG, "open, log level " + logLevel + ", log path " + logPath);
    }

    /**
     * Returns the device's Android id, or "" before open.
     */
    public static String getDevUid() {
        if (appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getWifiMac() {
        return WIFI_MAC;
    }
}
