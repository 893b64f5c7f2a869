package com.huawei.playerinterface;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

/**
 * Stand-in for the player SDK's player interface: what the app asks of a player and the
 * listeners through which a player reports back.
 */
public interface DmpPlayer {

    void setDataSource(String url);

    void setDisplay(SurfaceView surfaceView);

    void setTextureView(TextureView textureView, Surface surface);

    void setSurfaceSize(Surface surface, Rect rect);

    /**
     * Prepares asynchronously; the prepared listener hears when the player is ready.
     */
    void prepare();

    void start();

    void pause();

    /**
     * Pauses while the surface is away; resume continues.
     */
    void suspend();

    void resume(int tag);

    void stop();

    void release();

    void seekTo(int msec, int style);

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoWidthByBitrate(int bitrate);

    int getVideoHeightByBitrate(int bitrate);

    /**
     * @return the property's value, or null when the player has none
     */
    Object getProperties(HAGetParam item);

    int setProperties(HASetParam item, Object value);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekListener(OnSeekListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(DmpPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(DmpPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(DmpPlayer mp, int percent);

        /**
         * The first picture is on screen.
         */
        void onStartPlaying(DmpPlayer mp);
    }

    interface OnSeekListener {
        void onSeekStart(DmpPlayer mp);

        void onSeekComplete(DmpPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(DmpPlayer mp, int width, int height);
    }

    interface OnErrorListener {
        boolean onError(DmpPlayer mp, int what, int extra, Object message);
    }

    interface OnInfoListener {
        boolean onInfo(DmpPlayer mp, int what, int extra, Object message);
    }
}
