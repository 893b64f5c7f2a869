package com.huawei.clientplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Parcelable;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.huawei.oneKey.OneKeyPopWindow;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.sqm.SQMManager;
import com.huawei.vr.VRPosition;

/**
 * Player客户端,用户应该直接调用这个类<br>
 * DmpClient is a player for developer. It provide many features such as: video playback,
 * subtitle, VR and so on.
 */
public class DmpClient implements SensorEventListener, DmpListener, DmpPlayer {
    private static final String TAG = "Haplayer_DmpClient";
    private static final float NS2S = 1e-9f;

    /**
     * -1 means no one-key mode. Only 0 and 1 are ever stored as active modes.
     */
    private int oneKeyMode = -1;
    private int playerHandle = 0;
    private ClientBinder binder = null;
    private SurfaceView surfaceView = null;
    private TextureView textureView = null;
    private SurfaceHolder surfaceHolder = null;
    private DisPlayController displayController = null;
    /**
     * Accumulated rotation in radians around the x, y and z axes.
     */
    private float[] rotation = new float[3];
    /**
     * Zero means no gyroscope sample has been seen yet.
     */
    private long lastSensorTimestamp;
    private Context context = null;
    private SensorManager sensorManager = null;
    /**
     * Set by suspend and cleared by resume. While true, VR rotation updates are not sent to the
     * player.
     */
    boolean suspended = false;
    DmpPlayer.OnInfoListener onInfoListener = null;
    DmpPlayer.OnErrorListener onErrorListener = null;
    DmpPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = null;
    DmpPlayer.OnSeekListener onSeekListener = null;
    DmpPlayer.OnBufferingUpdateListener onBufferingUpdateListener = null;
    DmpPlayer.OnCompletionListener onCompletionListener = null;
    DmpPlayer.OnPreparedListener onPreparedListener = null;
    /**
     * Local flag set by start and resume and cleared by pause and suspend. stop leaves it
     * unchanged, and it is independent of the service-side IS_PLAYING value.
     */
    boolean playing = false;
    PointF lastPosition = null;
    protected OneKeyPopWindow oneKeyPopWindow;

    /**
     * 构造方法,实例化DmpClient<br>
     * Player contruction method, Using the constructor, Player could be instance
     * @param context application context
     * @param playerType player type
     * @param libPath path passed to the player service
     */
    public DmpClient(Context context, int playerType, String libPath) {
        // If player creation throws, playerHandle stays 0 and displayController may stay null.
        // Later calls then pass handle 0 to the service.
        binder = ClientBinder.getInstance(context);
        this.context = context;
        String folderPath = libPath;
        try {
            playerHandle = binder.createPlayer(this, playerType, folderPath);
            SQMManager.notifyCreate();
            displayController = new DisPlayController(this);
            displayController.show();
        } catch (Exception e) {
            Log.e(TAG, "DmpClient init", e);
        }
        Log.i(TAG, "DmpClient new Instance:" + playerHandle);
    }
 
    /**
     * 注册VeriMatrix DRM信息
     * @param drmInfo DRMInfo
     */
    public static void registVeriMatrix(DRMInfo drmInfo) {
        // The error is logged and swallowed here, unlike the debug-agent and CPU commands, which
        // let exceptions propagate to the caller.
        ClientBinder cb = ClientBinder.getInstance(null);
        try {
            cb.executeCommand(1102, new RemoteParameter(drmInfo));
        } catch (Exception e) {
            Log.e(TAG, "registVeriMatrix", e);
        }
    }

    /**
     * Start player's debug agent.
     * @param dataPath file saving path
     */
    public static void startDebugAgent(String dataPath) {
        ClientBinder cb = ClientBinder.getInstance(null);
        cb.executeCommand(1103, new RemoteParameter(dataPath));
    }

    /**
     * Stop player's debug agent.
     */
    public static void stopDebugAgent() {
        ClientBinder cb = ClientBinder.getInstance(null);
        cb.executeCommand(1104, null);
    }

    /**
     * Get player's cpu usage rate.
     * @return Player CPU usage rate
     */
    public static int getPlayerCPU() {
        ClientBinder cb = ClientBinder.getInstance(null);
        // NumberFormatException propagates if the service returns text that is not a decimal
        // integer.
        return Integer.parseInt(cb.executeCommand(1105, null));
    }

    /**
     * The SurfaceView is preferred when both a SurfaceView and a TextureView have been set.
     */
    private View getActiveView() {
        return surfaceView != null ? surfaceView : textureView;
    }

    /**
     * 为player设置SurfaceView，需要用户调用<br>
     * Initializes the player's surfaceview, Should call this method by user
     * @param surfaceView SurfaceView
     */
    @Override
    public void setDisplay(SurfaceView surfaceView) {
        Log.d(TAG, "setDisplay:" + surfaceView);
        // The field, the display controller and the pop window are all updated before the null
        // check, so a null view is stored before the exception is thrown.
        this.surfaceView = surfaceView;
        if (displayController != null) {
            displayController.setView(surfaceView);
            displayController.show();
        }
        resetOneKeyPop(textureView,surfaceView);
        if (surfaceView != null) {
            surfaceHolder = surfaceView.getHolder();
            setSurfaceSize(surfaceHolder.getSurface(), surfaceHolder.getSurfaceFrame());
        } else {
            throw new RuntimeException("setDisplay  surfaceView is null!!!");
        }
    }

    /**
     * 为player设置TextureView，需要用户调用<br>
     * Initializes the player's textureview, Should call this method by user
     * @param textureView TextureView
     * @param surface TextureView's Surface
     */
    @Override
    public void setTextureView(TextureView textureView, Surface surface) {
        Log.d(TAG, "setTextureView:" + textureView);
        this.textureView = textureView;
        if (displayController != null) {
            displayController.setView(textureView);
            displayController.show();
        }
        resetOneKeyPop(surfaceView,textureView);
        if (surface != null && textureView != null) {
            // The drawing area is taken from the view's current width and height, so a view that
            // is not yet laid out gives a 0 x 0 rect.
            setSurfaceSize(surface, new Rect(0, 0, textureView.getWidth(), textureView.getHeight()));
        } else {
            throw new RuntimeException("setTextureView  textureView  or surface is null!!!");
        }
    }

    /**
     * 为player设置surface的范围<br>
     * Set player's surface size.
     * @param surface Surface
     * @param rect Surface area, it used to draw pictures
     */
    @Override
    public void setSurfaceSize(Surface surface, Rect rect) {
        try {
            Log.d(TAG, "setSurfaceSize surface:" + surface + " rect:" + rect);
            binder.getService().setSurfaceSize(playerHandle, surface, rect);
        } catch (Exception e) {
            Log.e(TAG, "setSurfaceSize", e);
        }
    }

    /**
     * 获取player的相关参数，可以获取的参数在HAGetParam类中定义<br>
     * Get player's parameter. Player's parameters are defined in HAGetParam.
     * @param haParam const in HAGetParam
     * @return  Object, or null if not available
     */
    @Override
    public Object getProperties(HAGetParam haParam) {
        Log.i(TAG, "getProperties:" + haParam + " begin");
        try {
            RemoteParameter value = binder.getService().getParameter(playerHandle, haParam.getValue());
            if (value != null) {
                Log.i(TAG, "getProperties:" + haParam + " value:" + value.getValue());
                return value.getValue();
            }
        } catch (Exception e) {
            Log.e(TAG, "getProperties", e);
        }
        return null;
    }

    /**
     * 设置player的相关参数，可以设置的参数在HASetParam类中定义<br>
     * Player's parameters are defined in HASetParam.
     * @param haParam  const in HASetParam
     * @param value  Object played by haParam
     * @return  Current implementation always return 0。
     */
    @Override
    public int setProperties(HASetParam haParam, Object value) {
        Log.d(TAG, "setProperties:" + haParam + " value:" + value);
        RemoteParameter config = new RemoteParameter(value);
        // Without a display controller, none of the local handling runs and every parameter goes
        // straight to the service.
        if (displayController != null) {
            displayController.setProperties(haParam, value);
            // FINGER_PRINT and SET_SHOW_HARD_SUBTITLE are handled locally and return before
            // reaching the service. They are enabled only when value equals Integer 1, so Long 1
            // or Boolean true disables them.
            switch (haParam) {
                case FINGER_PRINT:
                    displayController.setWindowEnabled(WindowType.FINGER_PRINT, value.equals(1));
                    Log.d(TAG, "set FingerPrint switch");
                    return 0;
                case SET_SHOW_HARD_SUBTITLE:
                    displayController.setWindowEnabled(WindowType.SUBTITLE, value.equals(1));
                    return 0;
                case USE_VR_SURFACE:
                    // Only a positive Integer registers the gyroscope. The value is still
                    // forwarded to the service afterwards.
                    if (value instanceof Integer) {
                        if ((int) value > 0) {
                            registerVrSensor();
                        }
                    }
                    break;
                case ONE_KEY_SWITCH:
                    // A non-Integer value returns without forwarding. An Integer value falls
                    // through to the default branch and is then also sent to the service.
                    if(value instanceof Integer) {
                        int v = (int)value;
                        // Modes 0 and 1 create or reuse the pop window. Any other integer resets
                        // the mode to -1 and tears the window down.
                        switch (v) {
                            case 0:
                            case 1:
                                oneKeyMode = v;
                                if (getActiveView() != null) {
                                    OneKeyPopWindow window = createOneKeyPop(oneKeyMode);
                                    if (window.isShowable()) {
                                        window.show();
                                    }
                                }
                                break;
                            default:
                                oneKeyMode = -1;
                                releaseOneKeyPop();
                        }
                    }else {
                        Log.e(TAG,"value not instance of Integer");
                        return 0;
                    }
                default:
                    break;
            }
        }
        try {
            binder.getService().setParameter(playerHandle, haParam.getValue(), config);
        } catch (Exception e) {
            Log.e(TAG, "setProperties", e);
        }
        return 0;
    }

    private void registerVrSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor velocity_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(this, velocity_sensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void releaseOneKeyPop() {
        if(oneKeyPopWindow != null) {
            oneKeyPopWindow.dismiss();
            oneKeyPopWindow.release();
            oneKeyPopWindow = null;
        }
    }

    /**
     * Creates the one key pop window if it does not exist yet.
     *
     * @param oneKeyMode oneKeyMode
     */
    public OneKeyPopWindow createOneKeyPop(int oneKeyMode) {
        Log.d(TAG,"createOneKeyPop 1");
        // An existing window is returned as is, even if oneKeyMode differs from the mode it was
        // built with.
        if(oneKeyPopWindow != null) {
            return oneKeyPopWindow;
        }
        // The SurfaceView wins when both views are set, which matches getActiveView. Otherwise
        // textureView must be non-null.
        if(surfaceView != null) {
            oneKeyPopWindow = new OneKeyPopWindow(surfaceView.getContext(),surfaceView,binder,playerHandle,oneKeyMode);
        }else {
            oneKeyPopWindow = new OneKeyPopWindow(textureView.getContext(),textureView,binder,playerHandle,oneKeyMode);
        }
        return oneKeyPopWindow;
    }

    /**
     * 准备播放<br>
     * Prepare playback now
     */
    @Override
    public void prepare() {
        try {
            Log.d(TAG, "prepare:");
            SQMManager.notifyPrepare();
            binder.getService().prepare(playerHandle);
        } catch (Exception e) {
            Log.e(TAG, "prepare", e);
        }
    }

    /**
     * 播放， 需要用户调用<br>
     * Start playtask,Should call this method
     */
    @Override
    public void start() {
        playing = true;
        if (displayController != null) {
            displayController.show();
        }
        try {
            Log.d(TAG, "start:");
            binder.getService().start(playerHandle);
        } catch (Exception e) {
            Log.e(TAG, "start", e);
        }
    }

    /**
     * 暂停播放<br>
     * Pause playback
     */
    @Override
    public void pause() {
        playing = false;
        try {
            Log.d(TAG, "pause:");
            binder.getService().pause(playerHandle);
        } catch (Exception e) {
            Log.e(TAG, "pause", e);
        }
    }

    @Override
    public void seekTo(int msec, int style) {
        try {
            Log.d(TAG, "seekTo:");
            binder.getService().seek(playerHandle, msec, style);
        } catch (Exception e) {
            Log.e(TAG, "seekTo", e);
        }
    }

    /**
     * 挂起播放，需要用户调用<br>
     * Suspend playback, Should call this method
     */
    @Override
    public void suspend() {
        playing = false;
        // suspended gates the VR rotation push in onSensorChanged.
        suspended = true;
        if (displayController != null) {
            displayController.hide();
        }
        try {
            Log.d(TAG, "suspend:");
            binder.getService().suspend(playerHandle);
        } catch (Exception e) {
            Log.e(TAG, "suspend", e);
        }
    }

    /**
     * 重新进入播放
     * Resume playback
     */
    @Override
    public void resume(int tag) {
        playing = true;
        suspended = false;
        if (displayController != null) {
            displayController.show();
        }
        try {
            Log.d(TAG, "resume:");
            binder.getService().resume(playerHandle, tag);
        } catch (Exception e) {
            Log.e(TAG, "resume", e);
        }
    }

    /**
     * Stop playback, Need user call
     */
    @Override
    public void stop() {

        // stop only hides the display and stops the service. The playing and suspended flags keep
        // their previous values.
        if (displayController != null) {
            displayController.hide();
        }
        try {
            Log.d(TAG, "stop:");
            binder.getService().stop(playerHandle);
        } catch (Exception e) {
            Log.e(TAG, "stop", e);
        }
    }

    /**
     * 释放播放资源，需要用户调用<br>
     * Release player's resources, Should call this method
     */
    @Override
    public void release() {
        // The remote player is released before the local resources. A failure there is logged
        // and the local cleanup still runs.
        SQMManager.notifyRelease();
        try {
            Log.d(TAG, "_release_ begin");
            binder.releasePlayer(playerHandle);
        } catch (Exception e) {
            Log.e(TAG, "release", e);
        }
        try {
            Log.d(TAG, "remove surface's callback(" + this + ")");
            if (surfaceHolder != null) {
                surfaceHolder = null;
            }
            if (displayController != null) {
                displayController.release();
                displayController = null;
            }
            if (sensorManager != null) {
                Log.d(TAG, " unregisterListener sensor");
                // This removes the gyroscope listener added by registerVrSensor, so no sensor
                // callbacks arrive after release.
                sensorManager.unregisterListener(this);
                sensorManager = null;
            }
            releaseOneKeyPop();
            Log.d(TAG, "_release_ end");
        } catch (Exception e) {
            Log.e(TAG, "release", e);
        }
    }

    /**
     * 获取视频高度<br>
     * get video's Height
     * @return video height, 0 if not available
     */
    @Override
    public int getVideoHeight() {
        try {
            Log.d(TAG, "getVideoHeight:");
            RemoteParameter config = binder.getService().getParameter(playerHandle, HAGetParam.MEDIA_HEIGHT.getValue());
            if (config != null) {
                // A value that is not an Integer throws ClassCastException, which the catch turns
                // into a return of 0.
                return (int) config.getValue();
            }
        } catch (Exception e) {
            Log.e(TAG, "getVideoHeight", e);
        }
        return 0;
    }

    /**
     * 获取视频宽度<br>
     * Get video's width
     * @return  video's width, 0 if not available
     */
    @Override
    public int getVideoWidth() {
        try {
            Log.d(TAG, "getVideoWidth:");
            RemoteParameter config = binder.getService().getParameter(playerHandle, HAGetParam.MEDIA_WIDTH.getValue());
            if (config != null) {
                return (int) config.getValue();
            }
        } catch (Exception e) {
            Log.e(TAG, "getVideoWidth", e);
        }
        return 0;
    }

    /**
     * 获取视频播放总时长<br>
     * Get Duration of the current Media
     * @return  duration of the video, 0 if not available
     */
    @Override
    public int getDuration() {
        try {
            RemoteParameter config = binder.getService().getParameter(playerHandle, HAGetParam.MEDIA_DURATION.getValue());
            if (config != null) {
                int value = (int) config.getValue();
                Log.d(TAG, "getDuration:" + value);
                return value;
            }
        } catch (Exception e) {
            Log.e(TAG, "getDuration", e);
        }
        return 0;
    }

    /**
     * 当前播放位置
     * Get the current Position of Media
     * @return  current Position, 0 if not available
     */
    @Override
    public int getCurrentPosition() {
        try {
            RemoteParameter config = binder.getService().getParameter(playerHandle, HAGetParam.CURRENT_POSITION.getValue());
            if (config != null) {
                int value = (int) config.getValue();
                Log.d(TAG, "getCurrentPosition:" + value);
                return value;
            }
        } catch (Exception e) {
            Log.e(TAG, "getCurrentPosition", e);
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            Log.d(TAG, "isPlaying:");
            // This queries the service, whereas isPlayStatus returns the local playing flag, and
            // the two can disagree.
            RemoteParameter config = binder.getService().getParameter(playerHandle, HAGetParam.IS_PLAYING.getValue());
            if (config != null) {
                return (boolean) config.getValue();
            }
        } catch (Exception e) {
            Log.e(TAG, "isPlaying", e);
        }
        return false;
    }

    /**
     * 设置准备完成监听<br>
     * Notifies you when the media file is ready for playback.
     * @param listener
     */
    @Override
    public void setOnPreparedListener(DmpPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    /**
     * 设置播放结束监听，需要用户调用，用来接收播放完成回调<br>
     * Notifies you when the media file is complete
     * @param listener  you can get onComplete callback
     */
    @Override
    public void setOnCompletionListener(DmpPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * 设置缓冲监听，需要用户调用，用来得到缓冲百分比<br>
     * Notifies you when stream's buffer update.Report the percent of the buffer update
     * @param listener  you can get onBufferingUpdate callback
     */
    @Override
    public void setOnBufferingUpdateListener(DmpPlayer.OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    /**
     * 设置seek监听，需要用户调用，用来接收seek完成回调<br>
     * Set the Seek method listener, need user set it
     * @param listener  you can get onSeek callback
     */
    @Override
    public void setOnSeekListener(DmpPlayer.OnSeekListener listener) {
        this.onSeekListener = listener;
    }

    /**
     * 设置视频大小变化监听，需要用户调用，视频分辨率变化回调<br>
     * Set the video size changed listener, needed when the video resolution changes
     * @param listener  you can get onVideoSizeChanged callback
     */
    @Override
    public void setOnVideoSizeChangedListener(DmpPlayer.OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    /**
     * 设置播放错误监听，监听播放过程中的错误信息<br>
     * Set the error listener, listened the error and report them
     * @param listener  you can get onError callback
     */
    @Override
    public void setOnErrorListener(DmpPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * other event's information listener<br>
     * Set other listen ,notify you other infomation by callback
     * @param listener
     */
    @Override
    public void setOnInfoListener(DmpPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    /**
     * 获取播放清晰度对应的分辨率 高<br>
     * Get video's height by bitrate
     * @param bitrate bitrate
     * @return  video height for the bitrate, 0 on failure
     */
    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        int height = 0;
        try {
            Log.i(TAG, "getVideoHeightByBitrate:");
            height = binder.getService().getVideoHeightByBitrate(playerHandle, bitrate);
        } catch (Exception e) {
            Log.e(TAG, "getVideoHeightByBitrate", e);
        }
        return height;
    }
 
    /**
     * 获取播放清晰度对应的分辨率 宽<br>
     * Get video's width by bitrate
     * @param bitrate bitrate
     * @return video width for the bitrate, 0 on failure
     */
    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        int wide = 0;
        try {
            Log.d(TAG, "getVideoWidthByBitrate:");
            wide = binder.getService().getVideoWidthByBitrate(playerHandle, bitrate);
        } catch (Exception e) {
            Log.e(TAG, "getVideoWidthByBitrate", e);
        }
        return wide;
    }

    /**
     * 传递播放url，需要用户调用<br>
     * set source url
     * @param url  media resource url
     */
    @Override
    public void setDataSource(String url) {
        try {
            binder.getService().setMediaUrl(playerHandle, url);
        } catch (Exception e) {
            Log.e(TAG, "setDataSource", e);
        }
    }

    @Override
    public boolean onInfo(DmpPlayer dmpPlayer, int what, int nPlayHandle, Object obj) {
        Log.d(TAG, "onInfo what:" + what + " extra:" + nPlayHandle + " obj:" + obj);
        // For what 805, obj must be a Parcelable[] and displayController must be non-null. The
        // event is consumed here and not passed to onInfoListener.
        if (what == 805) {
            displayController.setAttachments((Parcelable[]) obj);
            return false;
        }
        // For what 820, nPlayHandle carries a flag rather than a handle. A value of 1 paints the
        // active view black, 0 clears its background, and other values leave it unchanged. The
        // event is still forwarded either way.
        if (what == 820) {
            View view = getActiveView();
            if (view != null) {
                if (nPlayHandle == 1) {
                    Log.d(TAG, "handleMessage black out ");
                    view.setBackgroundColor(Color.BLACK);
                } else if (nPlayHandle == 0) {
                    Log.d(TAG, "handleMessage black in ");
                    view.setBackgroundColor(0);
                }
            }
            return onInfoListener != null? onInfoListener.onInfo(dmpPlayer, what, nPlayHandle, obj):false;
        }
        return onInfoListener != null? onInfoListener.onInfo(dmpPlayer, what, nPlayHandle, obj):false;
    }

    @Override
    public boolean onError(DmpPlayer dmpPlayer, int what, int nPlayHandle, Object descript) {
        Log.d(TAG, "onError:" + what + " extra:" + nPlayHandle);
        SQMManager.notifyError();
        return onErrorListener != null? onErrorListener.onError(dmpPlayer, what, nPlayHandle, descript):false;
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer dmpPlayer, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged:");
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(dmpPlayer, width, height);
        }
    }

    @Override
    public void onSeekComplete(DmpPlayer dmpPlayer) {
        Log.d(TAG, "onSeekComplete:");
        if (onSeekListener != null) {
            onSeekListener.onSeekComplete(dmpPlayer);
        }
    }

    @Override
    public void onSeekStart(DmpPlayer dmpPlayer) {
        Log.d(TAG, "onSeekStart:");
        if (onSeekListener != null) {
            onSeekListener.onSeekStart(dmpPlayer);
        }
    }

    /**
     * 是否播放中
     * @return true is started
     */
    public boolean isPlayStatus() {
        return playing;
    }

    /**
     * 缓冲百分比
     * @param percent percent 0-100
     */
    public void reportBufferUpdate(int percent) {
        Log.d(TAG, "onSQMBufferUpdate:" + percent + "  isPlayStatus:" + playing);
        // 还在播放状态，而且缓冲百分比没满的情况视为缓冲中
        if (percent < 100 && playing) {
            SQMManager.notifyStartBuffer();
        } else if (percent >= 100 && playing) {
            SQMManager.notifyBufferFinish();
            SQMManager.notifyPlay();
        }
    }

    @Override
    public void onBufferingUpdate(DmpPlayer dmpPlayer, int nPlayHandle) {
        Log.d(TAG, "_onBufferingUpdate_:" + nPlayHandle + "  isPlayStatus:" + playing);
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(dmpPlayer, nPlayHandle);
        }
    }
    @Override
    public void onStartPlaying(DmpPlayer dmpPlayer) {
        Log.d(TAG, "onStartPlaying:");
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onStartPlaying(dmpPlayer);
        }
    }

    @Override
    public void onCompletion(DmpPlayer dmpPlayer) {
        Log.d(TAG, "onCompletion:");
        SQMManager.notifyComplete();
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(dmpPlayer);
        }
    }

    @Override
    public void onPrepared(DmpPlayer dmpPlayer) {
        Log.d(TAG, "onPrepared:");
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(dmpPlayer);
        }
    }

    @Override
    public DmpPlayer getDmpPlayer() {
        Log.d(TAG, "getDmpPlayer:");
        return this;
    }

    /**
     * An existing window is released here. A window is then created for the active view when a
     * mode of 0 or 1 was set earlier.
     */
    private void resetOneKeyPop(View oldView,View newView) {
        Log.d(TAG,"resetOnekeyPop 1");
        if(oneKeyPopWindow != null) {
            releaseOneKeyPop();
        }
        if((oneKeyMode == 0 || oneKeyMode == 1) && getActiveView() != null) {
            OneKeyPopWindow window = createOneKeyPop(oneKeyMode);
            if (window.isShowable()) {
                window.show();
            }
        }
    }

    /**
     * VR传感器回调，请忽略此方法<br>
     * @param sensorEvent SensorEvent
     * @apiNote Sensor callback,please ignore this method
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // The first gyroscope event only records its timestamp, because there is no earlier
            // sample to measure an interval from.
            if (lastSensorTimestamp != 0) {
                // Gyroscope rates are in rad/s and timestamps are in ns. For example, events
                // 20,000,000 ns apart give dT = 0.02 s, so a rate of 1.5 rad/s adds 0.03 rad,
                // about 1.72 degrees.
                final float dT = (sensorEvent.timestamp - lastSensorTimestamp) * NS2S; // ns to s
                this.rotation[0] += sensorEvent.values[0] * dT;
                this.rotation[1] += sensorEvent.values[1] * dT;
                this.rotation[2] += sensorEvent.values[2] * dT;
                float x = (float) Math.toDegrees(this.rotation[0]),
                        y = (float) Math.toDegrees(this.rotation[1]);
                // The y angle is negated here and in the VRPosition below, so the pushed value and
                // the stored point use the same sign.
                PointF p = new PointF(x, -y);
                // A new rotation is pushed only once the (x, -y) point has moved more than 0.1
                // degrees from the last pushed point. This keeps tiny jitter from sending a
                // parameter on every sensor event.
                if (lastPosition == null || Math.hypot((lastPosition.x - p.x), (lastPosition.y - p.y)) > 0.1) {
                    // While suspended, rotation keeps accumulating and lastPosition still
                    // advances. Nothing reaches the player, so resuming continues from the
                    // integrated angle without a jump.
                    if (!suspended) {
                        setProperties(HASetParam.SET_VR_ROTATE, new VRPosition(x, -y));
                    }
                    lastPosition = p;
                }

            }
            // The timestamp is updated on every gyroscope event, even when nothing is pushed, so
            // each dT covers one sample interval only.
            lastSensorTimestamp = sensorEvent.timestamp;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
