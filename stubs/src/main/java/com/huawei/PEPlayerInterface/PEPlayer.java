package com.huawei.PEPlayerInterface;

import android.os.SystemClock;

/**
 * Stand-in for the PE playback engine: no decoding, only a state and a position that advances
 * with the clock while playing.
 */
public class PEPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    /** Opening the stream; a start must wait. */
    public static final int STATE_OPENING = 4;

    private int state = STATE_IDLE;
    /** Position in ms at clockBase. */
    private long basePosition;
    private long clockBase;

    public synchronized int pePlayer_GetState() {
        return state;
    }

    public synchronized void pePlayer_Open() {
        state = STATE_OPENING;
        basePosition = 0;
    }

    /**
     * Ends opening: the stream waits paused at the start position.
     */
    public synchronized void pePlayer_Opened() {
        state = STATE_PAUSED;
    }

    public synchronized void pePlayer_Play() {
        if (state != STATE_PLAYING) {
            clockBase = SystemClock.uptimeMillis();
            state = STATE_PLAYING;
        }
    }

    public synchronized void pePlayer_Pause() {
        if (state == STATE_PLAYING) {
            basePosition = pePlayer_GetPosition();
            state = STATE_PAUSED;
        }
    }

    public synchronized void pePlayer_Stop() {
        basePosition = pePlayer_GetPosition();
        state = STATE_STOPPED;
    }

    /**
     * @return 0 when the position is taken
     */
    public synchronized int pePlayer_SeekTo(int ms) {
        basePosition = Math.max(0, ms);
        clockBase = SystemClock.uptimeMillis();
        return 0;
    }

    public synchronized long pePlayer_GetPosition() {
        if (state == STATE_PLAYING) {
            return basePosition + (SystemClock.uptimeMillis() - clockBase);
        }
        return basePosition;
    }

    /**
     * Takes an engine setting; the stand-in has none to change.
     *
     * @return 0, accepted
     */
    public int pePlayer_SetParam(int key, int value) {
        return 0;
    }

    /**
     * @return the engine's figure for the key; the stand-in keeps none and answers 0
     */
    public long pePlayer_GetInfo(int key) {
        return 0;
    }
}
