package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust attribution SDK: it records and sends nothing; it logs the start and,
 * at verbose level, each session resume and pause.
 */
public final class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "attribution off (stand-in), token " + adjustConfig.appToken + ", " + adjustConfig.environment);
    }

    public static void onResume() {
        if (config != null && config.logLevel == LogLevel.VERBOSE) {
            Log.v(TAG, "session resumed");
        }
    }

    public static void onPause() {
        if (config != null && config.logLevel == LogLevel.VERBOSE) {
            Log.v(TAG, "session paused");
        }
    }
}
