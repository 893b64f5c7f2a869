package com.huawei.playerinterface;

import android.content.Context;

/**
 * Stand-in for the player SDK's player factory: every codec and URL gets a PowerPlayer, the
 * stand-in renderer.
 */
public final class MediaFactory {
    private MediaFactory() {
    }

    /**
     * @param codec 1 for the PE engine, 2 for the device's hardware decoder; the stand-in decodes
     *              nothing, so both give the same player.
     */
    public static DmpPlayer create(Context context, int codec, String url) {
        return new PowerPlayer(context, 0, codec);
    }
}
