/*
 * Exposes one fixed player version string through a static accessor.
 */
package com.huawei.playerinterface.version;

public final class PlayerVersion {
    public static final String PLAYER_VERSION = "20.0.17.16";

    public static String getVersion() {
        return PLAYER_VERSION;
    }
}
