package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report SDK's starter (name as the app calls it): it records and
 * uploads nothing; crashes go to the Android log as usual.
 */
public final class d {
    private static final String TAG = "Bugly";

    private d() {
    }

    /**
     * Registers a module.
     */
    public static void a(b module) {
        Log.d(TAG, "crash module registered");
    }

    /**
     * Starts crash reporting for an app id.
     */
    public static void a(Context context, String appId) {
        Log.i(TAG, "crash reporting off (stand-in), app id " + appId);
    }
}
