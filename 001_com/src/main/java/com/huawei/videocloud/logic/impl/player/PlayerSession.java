package com.huawei.videocloud.logic.impl.player;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.right.PlayRight;
import com.huawei.videocloud.logic.impl.player.right.callback.PlayRightCallback;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

/**
 * holds the state of a player session
 */

@SuppressWarnings("deprecation")
public final class PlayerSession {

    /**
     * TAG
     */
    public static final String TAG = PlayerSession.class.getName();

    /**
     * the view to display the content
     */
    public SurfaceView surfaceView;

    public boolean prepared;

    /**
     * indicates whether the play should seek to a position
     */
    public boolean needsSeek;

    /**
     * the instance of player
     */
    public PlayerCore core;

    /**
     * the controller of play right
     */
    public PlayRight rightController;

    /**
     * the playable for the content
     */
    public Playable playable;

    public boolean buffering;

    /**
     * the handler to update view about the player
     */
    public ViewHandler viewHandler;

    /**
     * the context of the view
     */
    public Context context;

    /**
     * the listener to listen the playright result
     */
    public PlayRightCallback listener = null;

    /**
     * result about playright
     */
    public PlayCheckStatus checkStatus;

    /**
     * set when the session starts playing in the small player view
     */
    public boolean launched = false;

    public boolean released = false;

    public boolean paused;

    private long lastStartTime = 0;

    /**
     * get the current position
     * 
     * @return int
     */
    public int getPosition() {
        // Returns 0 when no core exists.
        int position = 0;
        if (core != null) {
            position = core.getCurrentPosition();
        }
        return position;
    }

    public int getDuration() {
        // Returns -1 when no core exists. The duration comes from a static PlayerCore call, so the
        // core field only gates that call.
        int duration = -1;
        if (core != null) {
            duration = PlayerCore.getDuration();
        }
        return duration;
    }

    /**
     * get the position at which the end titles are skipped
     * 
     * @return int auto jump time, 0 when none
     */
    public int getAutoJumpTime() {
        // Returns 0 without a core.
        int autoJumpTime = 0;
        if (null != core) {
            autoJumpTime = core.autoJumpTime;
        }
        return autoJumpTime;
    }

    /**
     * is playing or not
     * 
     * @return FALSE-->UNPLAYING
     */
    public boolean isPlaying() {
        if (null != core) {
            return PlayerCore.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * pause playing
     */
    public void pause() {
        if (null != core) {
            core.pause();
            paused = false;
        }
    }

    /**
     * resume playing
     */
    public void resume() {
        if (null != core) {
            core.start();
            paused = true;
        }
    }

    /**
     * set the time to seek
     * 
     * @param time to play
     */
    public void seekTo(int time) {
        if (core != null) {
            core.seekTo(time);
            // needsSeek is cleared once the seek is issued, so the pending seek is not issued
            // again.
            paused = true;
            needsSeek = false;
        }
    }

    /**
     * @param result show error message if not null
     */
    public void onPlayRightFailed(ErrorResult result) {
        // The listener hears of the failure even without a core. Core state is updated only when
        // one exists.
        if (listener != null) {
            listener.onPlayRightFailed(result);
        }
        if (core != null) {
            core.setLiveFlag(true);
            core.playerError = result;
        }
    }

    /**
     * whether we can start player or not
     * 
     * @return true if more than a second passed since the last start
     */
    public boolean canStartPlayer() {
        // Allows a start only if more than 1000 ms have passed since the last allowed start. With
        // a last start at 5000, a call at 5800 returns false and one at 6001 returns true. Refused
        // calls leave lastStartTime unchanged, so they do not extend the wait. The first call
        // always passes because lastStartTime starts at 0.
        long startTime = System.currentTimeMillis();
        long interval = startTime - lastStartTime;
        boolean canStart = false;
        Logger.i(TAG, "->checkStartPlayerTime:  interval = " + interval);
        if (interval > 1000) {
            canStart = true;
            lastStartTime = startTime;
        }
        return canStart;
    }
}
