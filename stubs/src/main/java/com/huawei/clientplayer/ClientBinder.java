package com.huawei.clientplayer;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;

import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.remoteplayer.RemoteParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the client player's binding to the player service: the "service" runs in this
 * process and plays each handle with a stand-in player (MediaFactory), reporting to the handle's
 * listener.
 */
public final class ClientBinder {
    private static final String TAG = "ClientBinder";
    private static ClientBinder instance;

    private final RemotePlayerService service = new RemotePlayerService();

    private ClientBinder() {
    }

    public static synchronized ClientBinder getInstance(Context context) {
        if (instance == null) {
            instance = new ClientBinder();
        }
        return instance;
    }

    public RemotePlayerService getService() {
        return service;
    }

    /**
     * @return the new player's handle
     */
    public int createPlayer(DmpListener listener, int playerType, String libPath) {
        DmpPlayer player = MediaFactory.create(null, playerType, null);
        player.setOnPreparedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnSeekListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        return service.add(player);
    }

    public void releasePlayer(int handle) {
        DmpPlayer player = service.players.remove(handle);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Runs a service command (see CommonActionType); the stand-in has no DRM agent or debug agent
     * and uses no CPU of its own, so every command answers "0".
     */
    public String executeCommand(int action, RemoteParameter parameter) {
        Log.d(TAG, "executeCommand " + action);
        return "0";
    }

    /**
     * The player service: each call names the player by its handle; an unknown handle throws.
     */
    public static final class RemotePlayerService {
        private final Map<Integer, DmpPlayer> players = new HashMap<Integer, DmpPlayer>();
        private int lastHandle = 0;

        synchronized int add(DmpPlayer player) {
            players.put(++lastHandle, player);
            return lastHandle;
        }

        private synchronized DmpPlayer get(int handle) {
            DmpPlayer player = players.get(handle);
            if (player == null) {
                throw new IllegalStateException("no player " + handle);
            }
            return player;
        }

        public void setMediaUrl(int handle, String url) {
            get(handle).setDataSource(url);
        }

        public void setSurfaceSize(int handle, Surface surface, Rect rect) {
            get(handle).setSurfaceSize(surface, rect);
        }

        public void prepare(int handle) {
            get(handle).prepare();
        }

        public void start(int handle) {
            get(handle).start();
        }

        public void pause(int handle) {
            get(handle).pause();
        }

        public void suspend(int handle) {
            get(handle).suspend();
        }

        public void resume(int handle, int tag) {
            get(handle).resume(tag);
        }

        public void stop(int handle) {
            get(handle).stop();
        }

        public void seek(int handle, int msec, int style) {
            get(handle).seekTo(msec, style);
        }

        public int getVideoWidthByBitrate(int handle, int bitrate) {
            return get(handle).getVideoWidthByBitrate(bitrate);
        }

        public int getVideoHeightByBitrate(int handle, int bitrate) {
            return get(handle).getVideoHeightByBitrate(bitrate);
        }

        /**
         * @return the property named by its HAGetParam value, or null when the player has none
         */
        public RemoteParameter getParameter(int handle, int key) {
            for (HAGetParam param : HAGetParam.values()) {
                if (param.getValue() == key) {
                    Object value = get(handle).getProperties(param);
                    return value != null ? new RemoteParameter(value) : null;
                }
            }
            return null;
        }

        public void setParameter(int handle, int key, RemoteParameter value) {
            for (HASetParam param : HASetParam.values()) {
                if (param.getValue() == key) {
                    get(handle).setProperties(param, value.getValue());
                    return;
                }
            }
        }
    }
}
