package com.huawei.playerinterface;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

/**
 * Stand-in for the player SDK's PE player, the renderer: it takes a data source, "prepares" it,
 * keeps a position that advances with the clock while playing and reports through the listeners
 * on the main thread. Of an HLS stream it reads the playlist, for the length of an ended one;
 * nothing is decoded, so every stream has the same plain size and bitrate, and a stream whose
 * length it cannot read a plain duration. Subclasses (the tree's DASH and HSS players) change how
 * it starts and seeks.
 */
public class PowerPlayer implements DmpPlayer {
    private static final String TAG = "HAPlayer_PowerPlayer";

    /** Length of a stream without a readable one (a time-shift window overrides it). */
    static final int DEFAULT_DURATION = 10 * 60 * 1000;
    static final int BITRATE = 2000000;
    static final int WIDTH = 1280;
    static final int HEIGHT = 720;
    private static final double FRAME_RATE = 25.0;
    /** Buffer claimed ahead of the position, in ms. */
    private static final int BUFFER_AHEAD = 30000;
    /** Error reported when prepare finds no data source. */
    private static final int ERROR_NO_SOURCE = 101;
    /** Error reported when the playlist cannot be fetched, with the HTTP status (0 for none). */
    private static final int ERROR_HTTP = 105;
    private static final int TICK = 500;

    private static final int MSG_PREPARED = 1;
    private static final int MSG_TICK = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_SEEK_COMPLETE = 4;

    /** The engine; null once released. */
    protected PEPlayer pePlayer = new PEPlayer();
    protected final PlayPara playPara = new PlayPara();
    protected final SeekHelper seekHelper = new SeekHelper();
    protected final PlayState playState = new PlayState();
    /** 100 once the stream is prepared. */
    protected int startupProgress = 0;
    protected NetMedia netMedia = NetMedia.HLS;

    private String url;
    private int historyPoint;
    private boolean startReported;

    private DmpPlayer.OnPreparedListener preparedListener;
    private DmpPlayer.OnCompletionListener completionListener;
    private DmpPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private DmpPlayer.OnSeekListener seekListener;
    private DmpPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private DmpPlayer.OnErrorListener errorListener;
    private DmpPlayer.OnInfoListener infoListener;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PowerPlayer.this.handleMessage(msg);
        }
    };

    /**
     * @param dataSourceType where the source comes from (0 a URL)
     * @param codec          1 for the PE engine, 2 for the hardware decoder
     */
    public PowerPlayer(Context context, int dataSourceType, int codec) {
        PlayerLog.i(TAG, "create, source type " + dataSourceType + ", codec " + codec);
    }

    @Override
    public void setDataSource(String url) {
        PlayerLog.d(TAG, "setDataSource " + url);
        this.url = url;
    }

    /**
     * The stand-in engine takes every URL as it is.
     */
    protected String convertUrl(String url) {
        return url;
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        // nothing is drawn
    }

    @Override
    public void setTextureView(TextureView textureView, Surface surface) {
        // nothing is drawn
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect rect) {
        // nothing is drawn
    }

    @Override
    public void prepare() {
        if (pePlayer == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            reportError(ERROR_NO_SOURCE);
            return;
        }
        pePlayer.pePlayer_Open();
        if (!url.startsWith("http") || !url.split("\\?")[0].endsWith(".m3u8")) {
            handler.sendEmptyMessage(MSG_PREPARED);
            return;
        }
        final String playlist = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                readPlaylist(playlist);
            }
        }, "PowerPlayer-open").start();
    }

    /**
     * Fetches an HLS playlist and reports it prepared with the length of an ended one in ms
     * (0 for a live one), or an error when it cannot be fetched.
     */
    private void readPlaylist(String playlist) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(playlist).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                sendMessage(MSG_ERROR, ERROR_HTTP, connection.getResponseCode(), null);
                return;
            }
            double seconds = 0;
            boolean ended = false;
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), StandardCharsets.UTF_8));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                    } else if (line.startsWith("#EXT-X-ENDLIST")) {
                        ended = true;
                    }
                }
            } finally {
                reader.close();
            }
            sendMessage(MSG_PREPARED, ended ? (int) Math.round(seconds * 1000) : 0, null);
        } catch (IOException | NumberFormatException e) {
            PlayerLog.e(TAG, "cannot read " + playlist + ": " + e);
            sendMessage(MSG_ERROR, ERROR_HTTP, 0, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void start() {
        doStart();
    }

    /**
     * Starts the engine once prepared; a start that comes earlier is kept and done when prepared.
     */
    protected void doStart() {
        if (pePlayer == null) {
            return;
        }
        playPara.setPlaying(true);
        if (startupProgress < 100 || pePlayer.pePlayer_GetState() == PEPlayer.STATE_OPENING) {
            return;
        }
        startPEPlayer();
    }

    protected void startPEPlayer() {
        if (pePlayer == null || pePlayer.pePlayer_GetState() == PEPlayer.STATE_PLAYING) {
            return;
        }
        pePlayer.pePlayer_Play();
        playPara.setPaused(false);
        playState.setState(PEPlayer.STATE_PLAYING);
        if (!startReported) {
            startReported = true;
            notifyBufferingUpdate(100);
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onStartPlaying(this);
            }
        }
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessageDelayed(MSG_TICK, TICK);
    }

    @Override
    public void pause() {
        if (pePlayer == null) {
            return;
        }
        pePlayer.pePlayer_Pause();
        playPara.setPlaying(false);
        playPara.setPaused(true);
        playState.setState(PEPlayer.STATE_PAUSED);
        handler.removeMessages(MSG_TICK);
    }

    @Override
    public void suspend() {
        pause();
    }

    @Override
    public void resume(int tag) {
        doStart();
    }

    @Override
    public void stop() {
        if (pePlayer == null) {
            return;
        }
        pePlayer.pePlayer_Stop();
        playPara.setPlaying(false);
        playState.setState(PEPlayer.STATE_STOPPED);
        handler.removeMessages(MSG_TICK);
    }

    @Override
    public void release() {
        PlayerLog.i(TAG, "release");
        handler.removeCallbacksAndMessages(null);
        if (pePlayer != null) {
            pePlayer.pePlayer_Stop();
        }
        pePlayer = null;
    }

    @Override
    public void seekTo(int msec, int style) {
        if (pePlayer != null) {
            seekToOnly(msec);
            // Once playback has begun, a seek plays on from the new position, paused or not, as
            // the app counts a seek as playing.
            if (startReported) {
                startPEPlayer();
            }
        }
    }

    protected void seekToOnly(int ms) {
        notifySeekStart(this);
        pePlayer.pePlayer_SeekTo(Math.min(ms, playPara.getDuration()));
        playPara.setSeekPosition(ms);
        sendMessage(MSG_SEEK_COMPLETE, 0, 0, null);
    }

    /**
     * Takes the offset of UTC from local time, in seconds, for time-shift streams; the stand-in
     * plays no live stream and only logs it.
     */
    protected void setTimeZoneSecond(int offset) {
        PlayerLog.d(TAG, "time zone offset " + offset);
    }

    @Override
    public int getDuration() {
        return playPara.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (pePlayer == null) {
            return 0;
        }
        return (int) Math.min(pePlayer.pePlayer_GetPosition(), playPara.getDuration());
    }

    @Override
    public boolean isPlaying() {
        return pePlayer != null && pePlayer.pePlayer_GetState() == PEPlayer.STATE_PLAYING;
    }

    @Override
    public int getVideoWidth() {
        return WIDTH;
    }

    @Override
    public int getVideoHeight() {
        return HEIGHT;
    }

    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        return bitrate == BITRATE ? WIDTH : 0;
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        return bitrate == BITRATE ? HEIGHT : 0;
    }

    @Override
    public Object getProperties(HAGetParam item) {
        switch (item) {
            case CURRENT_POSITION:
                return getCurrentPosition();
            case MEDIA_DURATION:
                return getDuration();
            case MEDIA_WIDTH:
                return WIDTH;
            case MEDIA_HEIGHT:
                return HEIGHT;
            case IS_PLAYING:
                return isPlaying();
            case PLAY_BITRATE:
            case REAL_TIME_BITRATE:
            case DOWNLOAD_SPEED:
                return BITRATE;
            case MEDIA_BITRATES:
                return new int[] {BITRATE};
            case BUFFER_LENTH:
                return Math.min(BUFFER_AHEAD, getDuration() - getCurrentPosition());
            case VIDEO_INFO_FPS:
                return FRAME_RATE;
            case MEDIA_CODEC_TYPE:
                return "H264";
            case AUDIO_TRACK_INFO:
            case SUBTITLES_TRACK_INFO:
                return new String[0];
            default:
                return null;
        }
    }

    @Override
    public int setProperties(HASetParam item, Object value) {
        PlayerLog.d(TAG, "setProperties " + item + " = " + value);
        switch (item) {
            case VIDEO_TYPE:
                playPara.setContentType(((Number) value).intValue());
                break;
            case HISTORY_PLAY_POINT:
                historyPoint = ((Number) value).intValue();
                break;
            case TSTV_LENGTH:
                playPara.setDuration(((Number) value).intValue());
                break;
            case TIME_DIFF_UTC:
                setTimeZoneSecond(((Number) value).intValue());
                break;
            default:
                // nothing is fetched or drawn, so the other settings change nothing
                break;
        }
        return 0;
    }

    @Override
    public void setOnPreparedListener(DmpPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(DmpPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(DmpPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekListener(DmpPlayer.OnSeekListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(DmpPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(DmpPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(DmpPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Posts a message to the main thread: 4 reports a finished seek, codes the player does not
     * handle itself go to the info listener.
     */
    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    protected void sendMessage(int what, int arg1, Object obj) {
        sendMessage(what, arg1, 0, obj);
    }

    protected void reportError(int code) {
        sendMessage(MSG_ERROR, code, 0, null);
    }

    protected void notifySeekStart(DmpPlayer mp) {
        if (seekListener != null) {
            seekListener.onSeekStart(mp);
        }
    }

    private void notifyBufferingUpdate(int percent) {
        if (bufferingUpdateListener != null) {
            bufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    private void handleMessage(Message msg) {
        if (pePlayer == null) {
            return;
        }
        switch (msg.what) {
            case MSG_PREPARED:
                // an on-demand stream takes the length its playlist gives
                if (msg.arg1 > 0 && playPara.getContentType() == 0) {
                    playPara.setDuration(msg.arg1);
                }
                onOpened();
                break;
            case MSG_TICK:
                onTick();
                break;
            case MSG_ERROR:
                stop();
                if (errorListener != null) {
                    errorListener.onError(this, msg.arg1, msg.arg2, msg.obj);
                }
                break;
            case MSG_SEEK_COMPLETE:
                if (seekListener != null) {
                    seekListener.onSeekComplete(this);
                }
                break;
            default:
                if (infoListener != null) {
                    infoListener.onInfo(this, msg.what, msg.arg1, msg.obj);
                }
                break;
        }
    }

    /**
     * The stream is open: it waits at the history point, and starts at once if a start came
     * while it opened.
     */
    private void onOpened() {
        pePlayer.pePlayer_Opened();
        pePlayer.pePlayer_SeekTo(Math.min(historyPoint, playPara.getDuration()));
        startupProgress = 100;
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(this, WIDTH, HEIGHT);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
        if (pePlayer != null && playPara.isPlaying()) {
            startPEPlayer();
        }
    }

    /**
     * Ends playback when the position reaches the end.
     */
    private void onTick() {
        if (pePlayer.pePlayer_GetPosition() < playPara.getDuration()) {
            handler.sendEmptyMessageDelayed(MSG_TICK, TICK);
            return;
        }
        pePlayer.pePlayer_SeekTo(playPara.getDuration());
        stop();
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    /**
     * What is being played: its length, its content type (0 on demand, 2 time-shift, as the
     * video type sets it), where the last seek went, and whether it plays or is paused.
     */
    public static final class PlayPara {
        private int duration = DEFAULT_DURATION;
        private int contentType;
        private int seekPosition;
        private boolean playing;
        private boolean paused;

        public int getDuration() {
            return duration;
        }

        void setDuration(int duration) {
            this.duration = duration;
        }

        public int getContentType() {
            return contentType;
        }

        void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public void setSeekPosition(int seekPosition) {
            this.seekPosition = seekPosition;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isPaused() {
            return paused;
        }

        void setPaused(boolean paused) {
            this.paused = paused;
        }
    }

    /**
     * A position that moves on with the clock from the time it was last reset, for streams whose
     * position counts back from the live edge.
     */
    public static final class SeekHelper {
        private int position;
        private long time = SystemClock.uptimeMillis();

        public void setPosition(int position) {
            this.position = position;
        }

        public void resetTime() {
            time = SystemClock.uptimeMillis();
        }

        public void updatePosition() {
            long now = SystemClock.uptimeMillis();
            position += (int) (now - time);
            time = now;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * The player's last state as a PEPlayer state code (1 also while a seek starts).
     */
    public static final class PlayState {
        private int state;

        public void setState(int state) {
            this.state = state;
        }
    }
}
