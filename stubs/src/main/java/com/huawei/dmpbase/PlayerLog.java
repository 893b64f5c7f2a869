package com.huawei.dmpbase;

import android.util.Log;

/**
 * Stand-in for the player SDK's log: writes to the Android log.
 */
public final class PlayerLog {
    private PlayerLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
