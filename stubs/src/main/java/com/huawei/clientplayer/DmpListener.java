package com.huawei.clientplayer;

import com.huawei.playerinterface.DmpPlayer;

/**
 * Stand-in for the client player's callback interface: the player service reports each event of
 * a player to it.
 */
public interface DmpListener extends DmpPlayer.OnPreparedListener, DmpPlayer.OnCompletionListener,
        DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnSeekListener, DmpPlayer.OnVideoSizeChangedListener,
        DmpPlayer.OnErrorListener, DmpPlayer.OnInfoListener {

    /**
     * @return the player the events are about
     */
    DmpPlayer getDmpPlayer();
}
