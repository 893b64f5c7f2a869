package com.huawei.videocloud.logic.impl.player.core.constant;

import com.huawei.videocloud.logic.impl.player.core.PlayerCore;

/**
 * Error state of the player engine kept for the SQM reports.
 */
public final class PlayerErrorHelper {

    private PlayerErrorHelper() {
    }

    /**
     * Clears the error codes of an earlier error, so a new error is reported on its own.
     */
    public static void reset() {
        PlayerCore.setErrorCodes(0, 0);
    }
}
