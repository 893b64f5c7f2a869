package com.huawei.dmpbase;

import android.util.Log;

/**
 * Stand-in for the player SDK's base log: writes to the Android log.
 */
public final class DmpLog {
    private DmpLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
