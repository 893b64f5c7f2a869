package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Cast's remote media client under the name CastHelper uses, with the members it
 * calls by their internal names: the stand-in receiver's player. It decodes nothing; what load
 * gives it plays on a clock, from the given position over the stream's duration. Each change of
 * state reaches the status listeners on the main thread, as a receiver's answer would.
 */
public class b extends RemoteMediaClient {
    /** Progress task of each progress listener. */
    public final Map<d, h> b_3 = new HashMap<d, h>();
    /** Progress task of each update period. */
    public final Map<Long, h> c_3 = new HashMap<Long, h>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<a> listeners = new ArrayList<a>();
    private MediaInfo media;
    /** 1 idle, 2 playing, 3 paused. */
    private int playerState = 1;
    /** Position in ms at clockBase. */
    private long basePosition;
    private long clockBase;

    /**
     * @return the receiver's player state (1 idle, 2 playing, 3 paused); a stream played to its
     *         end leaves the player idle
     */
    public int g() {
        long duration = media == null ? 0 : media.getStreamDuration();
        if (playerState == 2 && duration > 0 && position() >= duration) {
            setState(duration, 1);
        }
        return playerState;
    }

    /** Pauses. */
    public void a() {
        if (playerState == 2) {
            setState(position(), 3);
        }
    }

    @Override
    public void play() {
        if (media != null && playerState != 2) {
            setState(position(), 2);
        }
    }

    @Override
    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        media = mediaInfo;
        setState(Math.max(0, playPosition), autoplay ? 2 : 3);
    }

    @Override
    public PendingResult<Result> seek(final long position) {
        setState(Math.max(0, position), playerState);
        return new PendingResult<Result>() {
            @Override
            public void setResultCallback(final ResultCallback<? super Result> callback) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Result() {
                            @Override
                            public String toString() {
                                return "seeked to " + position + " ms";
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    public void addListener(a listener) {
        listeners.add(listener);
    }

    /** Removes a status listener. */
    public void b(a listener) {
        listeners.remove(listener);
    }

    /**
     * Adds a progress listener, reported every periodMs while playing (0: every second).
     */
    @Override
    public void addProgressListener(d listener, long periodMs) {
        h task = c_3.get(periodMs);
        if (task == null) {
            task = new h(periodMs);
            c_3.put(periodMs, task);
        }
        task.a.add(listener);
        b_3.put(listener, task);
    }

    /**
     * Ends this client with its session: the player stops and reports nothing more.
     */
    public void end() {
        media = null;
        playerState = 1;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private long position() {
        return playerState == 2 ? basePosition + SystemClock.uptimeMillis() - clockBase : basePosition;
    }

    private void setState(long position, int state) {
        basePosition = position;
        clockBase = SystemClock.uptimeMillis();
        playerState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (a listener : new ArrayList<a>(listeners)) {
                    listener.a();
                    listener.c();
                }
            }
        });
    }

    /**
     * Status listener.
     */
    public interface a {
        /** Status updated. */
        void a();

        /** Metadata updated. */
        void b();

        /** Queue status updated. */
        void c();

        /** Preload status updated. */
        void d();

        /** Sending a remote media request. */
        void e();

        /** Ad break status updated. */
        void f();
    }

    /**
     * Progress listener.
     */
    public interface d {
        void a(long progressMs, long durationMs);
    }

    /**
     * Task that reports the position and duration to its listeners every b_3 ms while playing.
     */
    public class h implements Runnable {
        public final Set<d> a = new HashSet<d>();
        public long b_3;

        h(long periodMs) {
            b_3 = periodMs;
            handler.postDelayed(this, period());
        }

        @Override
        public void run() {
            if (g() == 2) {
                long position = position();
                for (d listener : new ArrayList<d>(a)) {
                    listener.a(position, media.getStreamDuration());
                }
            }
            handler.postDelayed(this, period());
        }

        /** Stops the task. */
        public void b() {
            handler.removeCallbacks(this);
        }

        private long period() {
            return b_3 > 0 ? b_3 : 1000;
        }
    }
}
