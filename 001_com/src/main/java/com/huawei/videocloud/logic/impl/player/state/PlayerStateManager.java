package com.huawei.videocloud.logic.impl.player.state;

/**
 * Player state shared by every player page of the process.
 */
public final class PlayerStateManager {

    private static PlayerStateManager instance;

    /**
     * Whether releasing a player page also stops the shared player. True unless a page hands the
     * running player on to another one.
     */
    public boolean needReset = true;

    private PlayerStateManager() {
    }

    public static synchronized PlayerStateManager getInstance() {
        if (instance == null) {
            instance = new PlayerStateManager();
        }
        return instance;
    }
}
