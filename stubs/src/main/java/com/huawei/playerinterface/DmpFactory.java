package com.huawei.playerinterface;

import android.util.Log;

/**
 * Stand-in for the player SDK's factory facts: the player version is the one the tree's
 * com.huawei.playerinterface.version.PlayerVersion states (read by name, as that class is in the
 * app).
 */
public final class DmpFactory {
    private DmpFactory() {
    }

    public static String getHAPlayerVersion() {
        try {
            return (String) Class.forName("com.huawei.playerinterface.version.PlayerVersion")
                    .getMethod("getVersion").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e("DmpFactory", "no player version: " + e);
            return "";
        }
    }
}
