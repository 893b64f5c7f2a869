/*
 * Runs VOD playback for a PlayerMultipleView on a detail page, a full-screen page or a
 * still/trailer page. It listens to the view's buttons, gestures and settings. It starts a play
 * right check through the PlayerSession with a VOD, trailer or series right controller, and takes
 * the result through PlayRightCallback. The player core reports back by posting numbered messages
 * to viewHandler, whose switch drives preparation, the quality list, errors, buffering and the end
 * of play. While the player is prepared, a single-thread scheduler posts progress message 100
 * every 1000 ms, message 200 refreshes the quality overlay every 2 s, and each play sends start
 * and stop records and a play time event, subject to canRecord. The constructor registers
 * receivers and listeners, onResume and onPause follow the page, and release undoes all of it and
 * nulls playerView, after which most entry points return at once.
 */
package com.huawei.videocloud.ui.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.cmpak.R;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.util.DebugLog;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.adapter.player.dlna.DlnaCallback;
import com.huawei.videocloud.adapter.player.dlna.DlnaParseController;
import com.huawei.videocloud.adapter.player.record.PlayRecordController;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.product.TimeUtil;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayTimeEvent;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.PlayerSession;
import com.huawei.videocloud.logic.impl.player.audio.AudioService;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.playback.BitrateSelector;
import com.huawei.videocloud.logic.impl.player.core.constant.EnumPlayerState;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.core.guide.GuideListStore;
import com.huawei.videocloud.logic.impl.player.core.orientation.OrientationListener;
import com.huawei.videocloud.logic.impl.player.report.HiAnalyticsUtil;
import com.huawei.videocloud.logic.impl.player.report.PlayerReporter;
import com.huawei.videocloud.logic.impl.player.right.PlayRightSeries;
import com.huawei.videocloud.logic.impl.player.right.PlayRightTrailer;
import com.huawei.videocloud.logic.impl.player.right.PlayRightVod;
import com.huawei.videocloud.logic.impl.player.right.callback.PlayRightCallback;
import com.huawei.videocloud.logic.impl.player.right.data.CheckStatusResult;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.player.right.task.GetPlayUrlTask;
import com.huawei.videocloud.logic.impl.player.state.PlayerStateManager;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.sdk.mem.request.PlayRecordRequest;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.secondary.vod.VodSingleStillOrTrailerActivity;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyScrollview;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.ui.player.view.QualityMonitorView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Player controller for vod playing.
 */
public class VodPlayerController implements
        DlnaCallback,
        OrientationListener.OrientationChangeListener,
        PlayRightCallback,
        PlayerMultipleView.GestureResponseListener,
        PlayerMultipleView.PlayProgressListener,
        PlayerMultipleView.PlayButtonListener,
        PlayerMultipleView.SettingsResponseListener {

    /**
     * The tag of this class.
     */
    private static final String TAG = "MultipleViewControl";

    /**
     * Defines activity which carries control.
     */
    Activity activity;

    /**
     * The vod in play, set by setVod2, setSeriesVod and playPlayable; while it is null,
     * playWithStatus refuses to start and canRecord returns false.
     */
    public Vod currentVod;

    /**
     * Accelerometer listener that onResume registers with the sensor manager and release
     * unregisters; it reports to onOrientationChanged only when the view supports gestures.
     */
    private OrientationListener orientationListener;

    /**
     * String resource IDs of the offered qualities, rebuilt on message 0 in the order auto, SD,
     * HD, SHD, 2K; index 0 is the default choice, and onRateClick shows a copy of the list.
     */
    List<Integer> bitrateOptions = new ArrayList<Integer>();

    /**
     * Set back to true whenever the page returns to portrait; this class does not read it.
     */
    public boolean isPortrait = true;

    /**
     * 锁屏
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 电源管理
     */
    protected PowerManager powerManager = null;

    /**
     * True when the first media file's preview flag equals 1; together with a positive
     * previewEndTime it puts the controller in preview mode.
     */
    private boolean isPreview = false;

    /**
     * End of the free part in milliseconds, parsed from the media file and compared with player
     * positions, which are also in milliseconds.
     */
    protected long previewEndTime = 0;

    /**
     * Passed to PlayRightVod as its start time on the next VOD check; a negative value is logged
     * and not passed on.
     */
    public int startPlayTime = 0;

    /**
     * 用户拖动目标位置
     */
    private int movedPosition;

    /**
     * Accumulated offset of a horizontal drag in ms; each scroll event moves it by 10000, and it
     * is reset to 0 when onSpeedSeekEnd applies the seek.
     */
    private int seekOffset;
    /**
     * 待播放节目类型
     */
    public int vodType = -100;

    /**
     * Last orientation acted on; onOrientationChanged switches screens only when a report differs
     * from it.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * 所选影片到集索引
     */
    public int seriesIndex;

    /**
     * 影片集数据
     */
    private List<Vod> seriesList;

    /**
     * 影片集父对象
     */
    public Vod parentVod;

    /**
     * 用户点击暂停
     */
    public boolean pausedByUser = false;

    /**
     * Read only in onResume, where a true value sets the buffer progress to 100.
     */
    public boolean needResumeProgress;

    /**
     * Set by onLockChanged and cleared by handlePlayEnd; while it is true, rotation is ignored
     * unless the buy button has been clicked.
     */
    public boolean isEndPlayed;

    /**
     * Set at the end of a non-series play. The next message 0 seeks to 0 and clears it, and while
     * it is set the network tips of message 20160401, of the startplay broadcast and of
     * onNetChanged are skipped.
     */
    boolean endPlayed = false;

    /**
     * When true, message 5 keeps the surface running even if this page is not the top activity.
     */
    public boolean inBackground = false;

    /**
     * Reported as the source of the play time event.
     */
    public String sourceName;

    /**
     * Page handler given to the constructor. It gets message 2 with the startup cost once and an
     * empty message 1 after each prepare; it may be null.
     */
    public Handler uiHandler;

    /**
     * Statistics overlay taken from the view and shown only while the vmosDisplay preference is
     * set; updateQualityMonitor fills it only when it is not GONE.
     */
    private QualityMonitorView qualityMonitorView;

    /**
     * When true, onPlayStateChange shows no network error toast when the network is lost.
     */
    public boolean networkErrorShown = false;

    /**
     * Set by player error message 1 and never cleared in this class; it blocks the automatic
     * resume in onNetChanged and onWifiContinue.
     */
    public boolean errorOccurred;

    /**
     * Created lazily by startProgressTimer; release shuts it down and nulls it, so a later start
     * creates a new one.
     */
    private ScheduledExecutorService scheduler;

    /**
     * The latest fixed-rate progress task; it is cancelled before a new one is scheduled and by
     * stopProgressTimer.
     */
    private ScheduledFuture<?> progressTask;

    /**
     * Cleared by the startplay broadcast; while it is true, turning to landscape does not open the
     * full player.
     */
    boolean pendingStart;

    /**
     * Paired with canStartRecord so that start and stop records alternate. startRecord needs
     * canStartRecord, stopRecord needs isRecording, and each flips both flags.
     */
    private boolean isRecording = false;

    /**
     * True until a start record is sent, and true again after the matching stop record.
     */
    private boolean canStartRecord = true;

    /**
     * 用户播放影片开始时间
     */
    private long playStartTime = -100;

    /**
     * 用户播放影片停止时间
     */
    private long playStopTime = -300;

    /**
     * 播放器创建成功的时间
     */
    long playerCreateTime = 0;

    /**
     * Limits the startup cost message to one per controller; release resets it.
     */
    private boolean durationSent = false;

    /**
     * Toggled by the play button while the view is projecting, in which case the local player is
     * left untouched.
     */
    private boolean isProjectionPaused = false;

    /**
     * 播放Use Case
     */
    public PlayerSession mainPlayer;

    /**
     * 播放录制
     */
    private PlayerReporter recordController;

    /**
     * Dlna播放adapter
     */
    public DlnaParseController dlnaAdapter = null;

    /**
     * Keeps the headset receiver registered at most once, and lets release unregister it only
     * after it was registered.
     */
    private boolean headsetReceiverRegistered = false;

    /**
     * The "state" extra of the last headset plug broadcast, 0 until one arrives; it is sent in the
     * SQM event.
     */
    int headsetState = 0;

    /**
     * First media file of the current vod, starting as an empty instance; setVod2 keeps the
     * previous one when a vod has no media files.
     */
    private VodMediaFile mediaFile = new VodMediaFile();

    /**
     * 当前音量
     */
    private int originalVolume;

    /**
     * Brightness percent at gesture start, the base that a brightness drag offsets; -1 until it is
     * known.
     */
    private int originalBrightness = -1;

    /**
     * Current window brightness percent, from 2 to 100 once set; -1 until the first brightness
     * gesture reads the system setting.
     */
    private int brightnessValue = -1;

    /**
     * 音频焦点
     */
    private AudioManager audioManager;

    /**
     * Wraps audioManager to read and set the volume percent used by the volume gesture and the SQM
     * event.
     */
    private AudioService audioService;

    /**
     * 处理View事件
     */
    public PlayerMultipleView playerView;

    /**
     * Set by playPlayable and onPlayRightSuccess and never cleared here. It gates the progress
     * messages, the quality overlay, the play/pause toggle, the resume in switchBitrate and
     * restartSurface.
     */
    boolean playerPrepared;

    /**
     * Current playback data from onPlayRightSuccess or playPlayable. canRecord treats its
     * isFavorite flag as offline playback, and its sessionId becomes the record's product ID.
     */
    Playable playable;
    /**
     * Check status given to the last playWithStatus; the preview gates in message 100 and onSeekTo
     * write its reserved flag, and the startplay broadcast falls back to it.
     */
    PlayCheckStatus playCheckStatus;

    /**
     * 播放数据就绪回调
     */
    public interface PlayableListener {

        /**
         * Called from onPlayRightSuccess only when the playable has a non-empty title.
         */
        void onPlayable(Playable playable);
    }

    /**
     * Optional listener, may be null; it is told of each playable that passes onPlayRightSuccess
     * with a title.
     */
    public PlayableListener playableListener;

    /**
     * UI handler of the detail page: receives the startup cost of each playback (message 2, in ms)
     * as onBufferEnd.
     */
    public abstract static class BufferListener extends Handler {

        /**
         * Receives the startup cost in ms, measured from player creation (message 5) to the start
         * of play (message -1).
         */
        public abstract void onBufferEnd(long bufferTime);

        @Override
        public void handleMessage(Message msg) {
            // Other messages, and message 2 without a Long payload, are dropped.
            if (msg.what == 2 && msg.obj instanceof Long) {
                onBufferEnd((Long) msg.obj);
            }
        }
    }

    /**
     * Set by the detail page when it leaves full screen itself.
     */
    public boolean isFullScreen;

    /**
     * Ranges built from the prepared player on message 0, or on message 8 with type 811 when still
     * null; switchBitrate reads the array of the chosen quality.
     */
    BitrateSelector bitrateRange;

    /**
     * URL of the last 8000 message, handed to a new DlnaParseController.
     */
    String dlnaPlayUrl = null;

    /**
     * 处理播放handler
     */
    ViewHandler viewHandler = new ViewHandler() {
        // Player events from PlayerCore and from this class arrive here by code. Handler messages
        // run one at a time on the handler's thread, so the cases below read and write the shared
        // flags without overlapping each other.
        @Override
        public final void handleMessage(Message msg)
        {
            int msgWhat = msg.what;

            Logger.i(TAG, "MultihandleMessage what=" + msgWhat);

            // release nulls playerView, so messages still queued after it are dropped here.
            if (null == playerView)
            {
                Logger.d(TAG, "Error, playerMultipleView is null.");
                return;
            }

            switch (msgWhat)
            {
                // 开始播放
                case -1:
                {
                    // Startup cost is now minus playerCreateTime from message 5: created at 1000
                    // and started at 1850 gives 850 ms, sent once as message 2.
                    if (!durationSent && uiHandler != null)
                    {
                        durationSent = true;
                        Message startCostMsg = new Message();
                        startCostMsg.what = 2;
                        startCostMsg.obj = System.currentTimeMillis() - playerCreateTime;
                        uiHandler.sendMessage(startCostMsg);
                    }
                    Logger.i("playtime", "开始播放 " + TimeUtil.stampToDate("" + System.currentTimeMillis())
                            + "isAuthSuccess:" + playable.isTrailer);
                    // A trailer sets the view's offline flag, which isAuthorized returns, so the
                    // preview limits no longer stop it.
                    if (playable.isTrailer)
                    {
                        playerView.offline = true;
                    }
                    playerView.updateVodInfo(currentVod);
                    if (!VodUtil.getInstance().isFromStill())
                    {
                        playerView.setSurfaceViewbg(false);
                    }
                    // In this class mainPlayer.paused is true while playing: onPlayStateChange
                    // sets it to true after start and to false after pause, and the play button is
                    // given that value.
                    mainPlayer.paused = true;
                    playerView.setPlayButtonStatus(mainPlayer.paused);
                    DebugLog.info(TAG, "MultipleViewControl->getPlayUrlVodTask()");
                    // vodHandler is passed in; it turns 8000 messages carrying a URL into a
                    // DlnaParseController.
                    new GetPlayUrlTask(activity, vodHandler);
                    // Starts the play record and reports the SQM "play" event; startRecord itself
                    // filters by canRecord and its flags.
                    startRecord();
                    sendSqmEvent("play");
                    break;
                }
                // 初始化播放成功
                case 0:
                {
                    Logger.i("playtime",
                            "准备播放: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
                    // Restarts from 0 when the view asks for a restart, unless the view's offline
                    // flag is set.
                    if (playerView.needsRestart() && !playerView.offline)
                    {
                        mainPlayer.seekTo(0);
                    }
                    // After a finished play, the next prepare starts at 0 and clears the end flag.
                    if (endPlayed)
                    {
                        mainPlayer.seekTo(0);
                        endPlayed = false;
                    }
                    // Without this, an unauthorized resume at or beyond previewEndTime would start
                    // inside the paid part; without a preview the resume point stays.
                    if (playable != null && isPreviewMode() && playable.playPosition >= previewEndTime
                            && !isAuthorized())
                    {
                        // Example: preview end 300000 ms, resume position 420000 ms, not
                        // authorized, so the play starts at 0 instead.
                        mainPlayer.seekTo(0);
                    }

                    // The duration in ms is also stored in preferences under playHADuration.
                    playerView.updateProgress(mainPlayer.getPosition(), mainPlayer.getDuration());
                    Preferences.putInt("playHADuration", mainPlayer.getDuration());
                    // The selector is built from this player and handed to VodUtil before the
                    // option list is made from it.
                    bitrateRange = new BitrateSelector(mainPlayer);
                    // 设置清晰度
                    VodUtil.getInstance().setResolution2BitRate(bitrateRange);
                    bitrateOptions.clear();
                    // Auto is offered only when the player supports automatic bitrate. Each fixed
                    // quality is added when its range check passes, and 2K needs a non-zero lower
                    // bound.
                    if (BitrateSelector.supportsAutoBitrate())
                    {
                        bitrateOptions.add(R.string.m_player_auto);
                    }

                    if (bitrateRange.hasLowRange())
                    {
                        bitrateOptions.add(R.string.m_detail_sd_sx);
                    }
                    if (bitrateRange.hasSdRange())
                    {
                        bitrateOptions.add(R.string.m_detail_hd_sx);
                    }
                    if (bitrateRange.hasHdRange())
                    {
                        bitrateOptions.add(R.string.m_detail_shd_sx);
                    }
                    if (bitrateRange.fullHdRange[0] != 0)
                    {
                        bitrateOptions.add(R.string.m_detail_2k_sx);
                    }

                    // With just auto and one fixed quality, auto is dropped: [auto, SD] becomes
                    // [SD].
                    if(bitrateOptions.size() == 2 
                            && bitrateOptions.contains(R.string.m_player_auto))
                    {
                        bitrateOptions.remove(bitrateOptions.indexOf(R.string.m_player_auto));
                    }

                    // Restores the saved choice when it is offered and otherwise takes the first:
                    // saved SHD with options [auto, SD, HD] selects auto.
                    if (bitrateOptions.size() > 0)
                    {
                        if (bitrateOptions.contains(Preferences.getInt("playerBitrate", -1)))
                        {
                            switchBitrate(Preferences.getInt("playerBitrate", bitrateOptions.get(0)));
                        }
                        else
                        {
                            switchBitrate(bitrateOptions.get(0));
                        }
                    }

                    // Tells the page that the player is prepared.
                    if (uiHandler != null)
                    {
                        uiHandler.sendEmptyMessage(1);
                    }
                    
                    // Applies the saved preference again after the choice above stored it. When no
                    // option exists and nothing was saved, this passes -1, which matches no
                    // quality, so both limits stay 0.
                    switchBitrate(Preferences.getInt("playerBitrate", -1));

                    // 更新按钮状态
                    playerView.setPlayButtonStatus(mainPlayer.paused);
                    break;
                }
                // 播放出错
                case 1:
                {
                    errorOccurred = true;
                    // 获取错误码
                    int errorCode = msg.arg1;
                    Logger.i(TAG, "ON_ERROR, errorCode = " + errorCode);

                    // 视频不可用
                    if (errorCode != 107002 && errorCode != 107000)
                    {
                        // Any error code other than 107002 and 107000 takes this branch: a
                        // not-available text and image, a full buffer bar, no buy button, the
                        // record stopped and buffering hidden. The other two codes fall to the
                        // network path below.
                        playerView.noNetworkText.setText(R.string.m_detail_video_no_available);
                        playerView.noNetworkImage.setImageResource(R.mipmap.vod_play_error);
                        playerView.noNetworkLayout.setVisibility(View.VISIBLE);
                        playerView.setBufferProgress(100, false);
                        playerView.hideBuyButton();
                        stopRecord();
                        playerView.hideBuffering();
                        break;
                    }

                    // 网络错误
                    ToastUtil.showToast(playerView.getContext(),
                            activity.getResources().getString(R.string.m_network_error));
                    // Network path: after a toast, the no-network view appears only when the net
                    // type is -1 and the playable is not a favorite; the play record keeps running
                    // here.
                    if (-1 == NetWorkUtils.getCurrentNetType(activity) && null != playable && !playable.isFavorite)
                    {
                        playerView.showNoNetwork(true);
                    }
                    playerView.setBufferProgress(100, false);
                    playerView.hideBuyButton();
                    break;
                }
                // End of stream: handlePlayEnd picks the next episode, exits or resets, and then
                // the SQM "stop" event is sent.
                case 3:
                {
                    handlePlayEnd();
                    sendSqmEvent("stop");
                    break;
                }
                // Playback resumed: the view updates, the screen is kept on and the progress timer
                // restarts; msg.obj is only logged.
                case 4:
                {
                    Logger.i("playtime",
                            "设置播放参数: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
                    playerView.onPlayResume();
                    acquireWakeLock();
                    Boolean isStart = (Boolean) msg.obj;
                    Logger.i(TAG, "MultihandleMessage isPlay=" + isStart);
                    startProgressTimer();
                    break;
                }
                // 播放器创建成功
                case 5:
                {
                    // Marks the start of the startup cost that message -1 measures.
                    playerCreateTime = System.currentTimeMillis();
                    Logger.i("playtime",
                            "播放器创建成功: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));

                    // 判断当前播放详情页在不在最前端
                    String activityClassName = activity.getComponentName().getClassName();
                    // getRunningTasks(1) returns only the top task. When its top activity is not
                    // this page and background play is off, the surface is stopped.
                    List<ActivityManager.RunningTaskInfo> tasksInfo = ((ActivityManager) activity
                            .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                    String topActivityClass = null;
                    if (null != tasksInfo && !tasksInfo.isEmpty())
                    {
                        topActivityClass = tasksInfo.get(0).topActivity.getClassName();
                    }
                    boolean isDetail = (topActivityClass != null) ? topActivityClass.equals(activityClassName)
                            : false;
                    // 如果当前播放详情页不在最前端 并且没有后台播放 停止播放器
                    if(!isDetail && !inBackground)
                    {
                        Logger.d(TAG, "ON_INIT_PLAYSUC --- stopSurface");
                        stopSurface();
                    }
                    
                    break;
                }
                // The view runs its play-click path and the record is stopped.
                case 6:
                {
                    playerView.onPlayClick();
                    stopRecord();
                    break;
                }
                // 缓冲百分比
                case 7:
                {
                    // Buffer percent comes from arg1; for plays from the still page, the surface
                    // background is removed once any buffer arrives, because message -1 skips that
                    // for them.
                    int percent = msg.arg1;
                    playerView.setBufferProgress(percent, true);
                    if (VodUtil.getInstance().isFromStill() && percent > 0)
                    {
                        playerView.setSurfaceViewbg(false);
                    }
                    break;
                }
                // 更换码率
                case 8:
                {
                    // Only type 811 is handled. It makes sure bitrateRange exists and, when auto
                    // is saved and options exist, writes auto into index 0.
                    int type = msg.arg1;
                    int bitrate = Preferences.getInt("playerBitrate", -1);
                    if (811 == type)
                    {
                        PlayerCore core = mainPlayer.core;
                        if (null == bitrateRange)
                        {
                            bitrateRange = new BitrateSelector(mainPlayer);
                        }
                        if (bitrate == R.string.m_player_auto && !bitrateOptions.isEmpty())
                        {
                            bitrateOptions.set(0, R.string.m_player_auto);
                        }
                    }
                    break;
                }
                // Starts the play record again; the flags in startRecord and its 100 ms gap keep
                // it from opening a second record.
                case 9:
                {
                    startRecord();
                    break;
                }
                // 更新播放器进度数据
                case 100:
                {
                    // Preview gate on each tick: at or past previewEndTime without authorization,
                    // a playing core is paused, the buy views are shown and the timer is stopped,
                    // so the ticks end. Example: end 360000 ms, position 360500 ms pauses.
                    if (isPreviewMode() && (mainPlayer.getPosition() >= previewEndTime) && !isAuthorized())
                    {
                        if ((mainPlayer.core != null) && (mainPlayer.core
                                .getPlayerState() == EnumPlayerState.PLAYING_PLAYERSTATE))
                        {
                            mainPlayer.pause();
                            playerView.hideBuyButton();
                            Logger.d(TAG, "ConstantUtil.PROGRESS_UPDATA,showBuyViews()");
                            playerView.showBuyViews2();
                        }
                        playerView.setPlayButtonStatus(false);
                        playCheckStatus.reserved = false;
                        stopProgressTimer();
                        playerView.onPlayPaused();
                    }

                    if (!VodUtil.getInstance().isFromStill())
                    {
                        playerView.setSurfaceViewbg(false);
                    }

                    playerView.setTempBitratieList(bitrateOptions);
                    // Buffered length from the static player property; 0 without a core or when
                    // the property is null.
                    int bufferLength = (null == mainPlayer.core) ? 0
                            : (PlayerCore.getPlayerProperty(HAGetParam.BUFFER_LENTH) == null) ? 0
                                    : ((Integer) PlayerCore.getPlayerProperty(HAGetParam.BUFFER_LENTH))
                                            .intValue();

                    playerView.updateSeekProgress(mainPlayer.getPosition(), bufferLength);

                    playerView.updateBitrateText();

                    // Auto jump: a positive jump time ends the play once it is passed. Jump time
                    // 1500000 ms and position 1500400 ms call handlePlayEnd, which for a series
                    // starts the next episode.
                    if (mainPlayer.getAutoJumpTime() > 0 && mainPlayer.getPosition() > mainPlayer.getAutoJumpTime())
                    {
                        handlePlayEnd();
                    }
                    break;
                }
                // updateQualityMonitor posts 200 again after 2 s, so this chain runs until
                // stopQualityMonitor removes it.
                case 200:
                {
                    updateQualityMonitor();
                    break;
                }
                // Seeks to 0. Then, on a net type other than 1 and -1, for a non-favorite on a
                // detail page without auto play and with a visible surface, it shows the network
                // tips and pauses a playing core.
                case 20160401:
                {
                    mainPlayer.seekTo(0);
                    playerView.setPlayButtonStatus(mainPlayer.paused);

                    if ((1 != NetWorkUtils.getCurrentNetType(activity))
                            && (-1 != NetWorkUtils.getCurrentNetType(activity))
                            && !endPlayed
                            && (null != playable) && !playable.isFavorite
                            && activity instanceof PhoneVodDetailActivity
                            && !((PhoneVodDetailActivity) activity).autoPlay
                            && playerView.getSurfaceView().getVisibility() == View.VISIBLE)
                    {
                        Logger.d(TAG, "REVIEW_MOVIE,showNetTipsView(),show buy_top");
                        playerView.updateNetTipsView(true);
                        playerView.hideBuyButton();
                        if (mainPlayer.core != null && mainPlayer.core
                                .getPlayerState() == EnumPlayerState.PLAYING_PLAYERSTATE)
                        {
                            playerView.setPlayButtonStatus(false);
                            mainPlayer.pause();
                        }
                    }

                    break;
                }
                // Posted by handlePlayEnd after the screen-off timeout and removed by
                // acquireWakeLock, so a new play keeps its lock.
                case 20170516:
                {
                    releaseWakeLock();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Local "startplay" broadcast, registered in the constructor and unregistered in release; it
     * passes a successful purchase result to the view and starts the play.
     */
    private BroadcastReceiver startPlayReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if ((context == null) || (intent == null))
            {
                return;
            }

            String action = intent.getAction();

            if (action == null)
            {
                return;
            }

            if (null == playerView)
            {
                Logger.d(TAG, "Plz attention, startPlayReceiver onReceive, null == playerMultipleView");
                return;
            }

            DebugLog.info(TAG, "action:" + action);
            if (action.equals("startplay"))
            {
                // Clears pendingStart so that landscape can open the full player again.
                pendingStart = false;
                playerView.onPurchaseResult(true);
                playerView.setGestureEnable(true);
                
                // The broadcast may carry its own check status; otherwise the last one is used,
                // and either way it is marked SUCCESS before use.
                PlayCheckStatus checkStatus = (PlayCheckStatus) intent.getParcelableExtra("playrightcheckstatus");
                
                if (null == checkStatus)
                {
                    checkStatus = playCheckStatus;
                }

                checkStatus.rightsStatus = CheckStatusResult.SUCCESS;

                // Same network test as message 20160401, but skipped while the pay view is shown.
                // When it holds, the tips replace the play and the surface is stopped; otherwise
                // the play starts with the marked status.
                if ((1 != NetWorkUtils.getCurrentNetType(activity))
                        && (-1 != NetWorkUtils.getCurrentNetType(activity))
                        && !endPlayed
                        && (null != playable) && !playable.isFavorite
                        && activity instanceof PhoneVodDetailActivity
                        && !((PhoneVodDetailActivity) activity).autoPlay
                        && !playerView.isPayViewShown())
                {
                    playerView.updateNetTipsView(true);
                    playerView.hideBuyButton();
                    if (mainPlayer.core != null && mainPlayer.core
                            .getPlayerState() == EnumPlayerState.PLAYING_PLAYERSTATE)
                    {
                        playerView.setPlayButtonStatus(false);
                        mainPlayer.pause();
                    }
                    stopSurface();
                }
                else
                {
                    playWithStatus(checkStatus);
                    startProgressTimer();
                }
            }
        }
    };

    /**
     * Handles get-URL replies grouped by thousands: 8000 / 1000 = 8 selects the inner switch,
     * which acts only on 8000 and 8001.
     */
    private ViewHandler vodHandler = new ViewHandler() {
        @Override
        public final void handleMessage(Message msg)
        {
            Logger.i(TAG, "[vodHandler][handleMessage]-->msg.what = " + msg.what);

            switch (msg.what / 1000)
            {
                // vod
                case 8:
                {
                    switch (msg.what)
                    {
                        case 8000:
                        {
                            // A non-empty URL creates a DlnaParseController that reports to this
                            // class as DlnaCallback, and runs its parse task under the adapter's
                            // own task ID.
                            if (!TextUtils.isEmpty((String) msg.obj))
                            {
                                dlnaPlayUrl = (String) msg.obj;
                                Logger.i(TAG, "dlnaPlayUrl = " + dlnaPlayUrl);
                                
                                dlnaAdapter = new DlnaParseController(activity.getApplicationContext(),
                                        VodPlayerController.this, dlnaPlayUrl);
                                DlnaParseController adapter = dlnaAdapter;
                                AsyncLoadTask parseTask = new DlnaParseController.ParseUrlTask(adapter,
                                        adapter.playUrl);
                                adapter.registeTask(adapter.taskId, parseTask);
                                parseTask.execute();
                            }
                            return;
                        }
                        case 8001:
                        {
                            Logger.i(TAG, "get dlna paly url failed ... ");
                            return;
                        }
                        default:
                        {
                            return;
                        }
                    }
                }
                default:
                {
                    Logger.e(TAG, "MultipleViewControl" + "vodHandler->handleMessage: uncatch case");
                    break;
                }
            }
        }
    };

    /**
     * Records the headset plug state for the SQM event; the constructor registers it on the
     * activity.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                DebugLog.warn(TAG, "intent is null.");
                return;
            }
            
            String action = intent.getAction();
            DebugLog.info(TAG, "Receive " + action);
            
            if (Intent.ACTION_HEADSET_PLUG.equals(action))
            {
                // Extras are read through SafeIntent; a missing "state" reads as 0, as
                // Bundle.getInt returns for a missing key.
                SafeIntent safeIntent = new SafeIntent(intent);
                Bundle extra = safeIntent.getExtras();
                if (extra != null)
                {
                    int getState = extra.getInt("state");
                    headsetState = getState;
                }
            }
        }
    };

    /**
     * The view's context must be an Activity, because it is cast here. The constructor registers
     * both receivers and the view listeners, so each controller needs a matching release.
     */
    public VodPlayerController(PlayerMultipleView playerView, Handler uiHandler)
    {
        this.uiHandler = uiHandler;
        this.playerView = playerView;
        this.activity = (Activity) playerView.getContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("startplay");
        BroadcastManagerUtil.registerReceiver(activity, startPlayReceiver, intentFilter);
        // The flag check keeps the headset receiver to a single registration.
        if (null != headsetPlugReceiver && !headsetReceiverRegistered)
        {
            IntentFilter mediaFilter = new IntentFilter();
            mediaFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            activity.registerReceiver(headsetPlugReceiver, mediaFilter);
            headsetReceiverRegistered = true;
        }

        // The controller serves all four listener roles of the view.
        playerView.setPlayButtonListener(this);
        playerView.setPlayProgressListener(this);
        playerView.setGestureResponseListener(this);
        playerView.setSettingsResponseListener(this);
        mainPlayer = new PlayerSession();
        recordController = new PlayerReporter(activity);
        
        audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioService = new AudioService(audioManager);
        // Initial volume percent; it is also the volume field of the SQM event until a gesture
        // reads it again.
        originalVolume = audioService.getAjusetVoice();
        
        orientationListener = new OrientationListener(App.getContext());
        // Rotation reaches onOrientationChanged only for views with gestures.
        if(playerView.isGestureSupported()){
            orientationListener.orientationChangeListener = this;
        }
        qualityMonitorView = playerView.getQualityMonitorView();
        // The vmosDisplay preference sets the overlay visibility once here; updateQualityMonitor
        // then skips a GONE overlay.
        if (Preferences.getBoolean("vmosDisplay"))
        {
            qualityMonitorView.setVisibility(View.VISIBLE);
        }
        else
        {
            qualityMonitorView.setVisibility(View.GONE);
        }
    }

    /**
     * 上报SQM事件
     */
    private void sendSqmEvent(String playState)
    {
        // Fields are joined with "|": headset state 1 and volume 40 at start give
        // "10000|SQM|1|40|play".
        HiAnalyticsUtil.getInstance().onEvent("key_sqm",
                new StringBuffer().append("10000").append("|").append("SQM").append("|").append(headsetState)
                        .append("|").append(originalVolume).append("|").append(playState).toString());
    }

    /**
     * 配置上一集/下一集显示可用状态,在初始化/切集之后调用
     */
    private void updateLastEpisodeFlag()
    {
        // Next is disabled when the page's index is the last one: size 10 and index 9 disable it,
        // and index 3 enables it. Nothing changes without a series list or on other pages.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, isLast, null == playerMultipleView");
            return;
        }

        if (null != seriesList)
        {
            if (playerView.getContext() instanceof PhoneVodDetailActivity)
            {
                if (seriesList.size() == ((PhoneVodDetailActivity) playerView.getContext()).episodeIndex + 1)
                {
                    playerView.nextDisabled = true;
                }
                else
                {
                    playerView.nextDisabled = false;
                }
            }
            else if (playerView.getContext() instanceof PlayerFullActivity)
            {
                if (seriesList.size() == ((PlayerFullActivity) playerView.getContext()).currentIndex + 1)
                {
                    playerView.nextDisabled = true;
                }
                else
                {
                    playerView.nextDisabled = false;
                }
            }
        }
    }

    /**
     * Reacts to a network change in three branches. No network (-1) while playing changes nothing
     * here. A type other than 1 resumes on some pages. Type 1 resumes a paused core, or retries
     * when nothing is loaded.
     */
    public void onNetChanged()
    {
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, netChangePlayState, null == playerMultipleView");
            return;
        }

        if ((-1 == NetWorkUtils.getCurrentNetType(activity)) && mainPlayer.isPlaying())
        {
            if ((playable != null) && !playable.isFavorite && !errorOccurred)
            {
            }
        }
        else if ((1 != NetWorkUtils.getCurrentNetType(activity))
                && (-1 != NetWorkUtils.getCurrentNetType(activity))
                && !endPlayed
                && (null != playable) && !playable.isFavorite)
        {
            // On a detail page without auto play and without the pay view, the tips and buy button
            // are hidden, and a core in the PLAYING state is resumed with play button status true.
            if (activity instanceof PhoneVodDetailActivity
                    && !((PhoneVodDetailActivity) activity).autoPlay
                    && !playerView.isPayViewShown())
            {
                playerView.updateNetTipsView(false);
                playerView.hideBuyButton();
                if (mainPlayer.core != null
                        && mainPlayer.core.getPlayerState() == EnumPlayerState.PLAYING_PLAYERSTATE)
                {
                    playerView.setPlayButtonStatus(true);
                    mainPlayer.resume();
                }
            }
            else if (activity instanceof VodSingleStillOrTrailerActivity
                    && !((VodSingleStillOrTrailerActivity) activity).enabled
                    && playerView.getSurfaceView().getVisibility() == View.VISIBLE)
            {
                // On a still/trailer page with enabled false and a visible surface, the same
                // happens, except that the play button is not changed.
                playerView.updateNetTipsView(false);
                playerView.hideBuyButton();
                if (mainPlayer.core != null
                        && mainPlayer.core.getPlayerState() == EnumPlayerState.PLAYING_PLAYERSTATE)
                {
                    mainPlayer.resume();
                }
            }
        }
        else if (1 == NetWorkUtils.getCurrentNetType(activity))
        {
            // On type 1, a paused core without an error resumes, with buffering shown for
            // non-favorites; the buy views return when unauthorized and the bottom cover is not
            // shown.
            if (null != mainPlayer.core
                    && mainPlayer.core.getPlayerState() == EnumPlayerState.PAUSEING_PLAYERSTATE
                    && !errorOccurred)
            {
                playerView.setPlayButtonStatus(true);
                mainPlayer.resume();
                playerView.updateNetTipsView(false);
                if ((null != playable) && !playable.isFavorite)
                {
                    playerView.showBuffering();
                }
                if(!isAuthorized() && !playerView.isCoverBottomShown())
                {
                    playerView.showBuyViewIfNeeded();
                }
            }
            else if (mainPlayer.playable == null)
            {
                // Nothing loaded yet on type 1, so the view retries the play.
                playerView.retryPlay();
            }
        }
    }

    private void acquireWakeLock()
    {
        // Removes a pending release message first; otherwise a delayed 20170516 from an earlier
        // end would drop this new lock.
        viewHandler.removeMessages(20170516);
        Logger.d(TAG, "openWakeUp");
        
        // The manager and the lock are created lazily. releaseWakeLock nulls the lock, so a new
        // one is made on the next acquire; SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright.
        if(null == powerManager)
        {
            powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        }
        if(null == wakeLock)
        {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyTag");
        }

        // The isHeld check keeps this reference-counted lock at a single hold, so one release
        // frees it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    final void releaseWakeLock()
    {
        Logger.d(TAG, "closeWakeUp");
        // Only a held lock is released, and it is then nulled.
        if ((wakeLock != null) && wakeLock.isHeld())
        {
            wakeLock.release();
            wakeLock = null;
        }
    }
    
    /**
     * Screen-off timeout in ms from the system settings, or 0 when it cannot be read;
     * handlePlayEnd uses it as the delay before the wake lock is released, so 0 releases on the
     * next handler turn.
     */
    private int getScreenOffTime()
    {
        int screenOffTime = 0;
        try
        {
            screenOffTime = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        }
        catch (Exception e)
        {
        	screenOffTime = 0;
        }
        
        Logger.d(TAG, "getScreenOffTime : " + screenOffTime);
        return screenOffTime;
    }

    /**
     * 设置播放数据
     * 
     * @param vod 单视频（直播、网络开关、点播单视频）
     */
    public void setVod2(Vod vod)
    {
        // Returns before changing anything once release has nulled the view.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, setVodAndPlay, null == playerMultipleView");
            return;
        }

        currentVod = vod;
        vodType = vod.getVodType();
        
        // The first media file drives the preview data; with a null or empty list, the mediaFile
        // held before stays in use.
        if(!(vod.getMediaFiles() == null || vod.getMediaFiles().isEmpty()))
        {
            mediaFile = (VodMediaFile) vod.getMediaFiles().get(0);
        }
        if(null != mediaFile)
        {
            // Preview end in ms; a value of 0 or less turns preview mode off even when the preview
            // flag is 1.
            previewEndTime = TimeFormatUtil.parseTimeToMillis(mediaFile.getPreviewEndTime());
            isPreview = mediaFile.getPreview() == 1;
            // Asks the view to start playing with the new data.
            playerView.retryPlay();
        }
    }

    /**
     * 设置剧集数据
     * 
     * @param parentVod 父剧情数据
     * @param vod 子剧情数据
     * @param seriesList 剧集
     */
    public void setSeriesVod(Vod parentVod, Vod vod, List<Vod> seriesList)
    {
        // Unlike setVod2, the fields are set before any view check, so they change even after
        // release.
        vodType = vod.getVodType();
        this.seriesList = seriesList;
        this.parentVod = parentVod;
        currentVod = vod;

        // 判断当前剧集是否最后一集
        updateLastEpisodeFlag();

        // The view is reset. If the vod has media files, preview data is taken from the first one
        // and the view retries the play; without media files nothing is started.
        if (null != playerView)
        {
            playerView.setInitStatus(vod);

            if(!(vod.getMediaFiles() == null || vod.getMediaFiles().isEmpty()))
            {
                mediaFile = (VodMediaFile) vod.getMediaFiles().get(0);
                if(null != mediaFile)
                {
                    previewEndTime = TimeFormatUtil.parseTimeToMillis(mediaFile.getPreviewEndTime());
                    isPreview = mediaFile.getPreview() == 1;
                }

                // The title is refreshed only in full screen.
                if (playerView.isFullScreen())
                {
                    playerView.refreshTitle();
                }
                playerView.retryPlay();
            }
        }
    }
    
    /**
     * Starts a play right check chosen by vodType: 1 or 2 use PlayRightSeries with parentVod and
     * seriesList, 0 uses PlayRightVod with startPlayTime, 1001 uses PlayRightTrailer with
     * seriesIndex, and any other type starts nothing. Each path fills the session, then asks
     * canStartPlayer, which refuses taps that come too fast. Results return through
     * onPlayRightSuccess or onPlayRightFailed.
     */
    void playWithStatus(PlayCheckStatus playCheckStatus){
        if (null == currentVod)
        {
            Logger.e(TAG, "vod is null, invoke setVod(Vod vod) first");
            return;
        }
        
        if (null == playerView)
        {
            Logger.d(TAG, "Error, playerMultipleView == null.");
            return;
        }
        
        // Stored before the type switch, so the preview gates see this status even when no check
        // starts.
        this.playCheckStatus = playCheckStatus;
        
        mainPlayer.checkStatus = playCheckStatus;
        mainPlayer.checkStatus = playCheckStatus;
        // The session reports rights to this controller and player events to viewHandler.
        mainPlayer.listener = this;
        mainPlayer.viewHandler = viewHandler;
        
        if (vodType != 1 && vodType != 2)
        {
            if (vodType == 0)
            {
                PlayerSession session = mainPlayer;
                SurfaceView surfaceView = playerView.getSurfaceView();
                Logger.i(PlayerSession.TAG, "->launchFromSmallVideoView");
                session.launched = true;
                session.surfaceView = surfaceView;
                session.context = activity;
                // canStartPlayer throttles repeated taps. A refused tap starts nothing, and the
                // session fields above stay set.
                if (!session.canStartPlayer())
                {
                    Logger.i(PlayerSession.TAG, "->launchFromSmallVideoView,click too fast,do nothing");
                }
                else
                {
                    // A session without a status gets a fresh one marked autoCreated; the two
                    // other branches do the same.
                    if (session.checkStatus == null)
                    {
                        session.checkStatus = new PlayCheckStatus();
                        session.checkStatus.autoCreated = true;
                    }
                    session.rightController = new PlayRightVod(activity, session.checkStatus, session);
                    PlayRightVod playRightVod = (PlayRightVod) session.rightController;
                    // Example: startPlayTime 95 is passed on, while -1 leaves the PlayRightVod
                    // default.
                    if (startPlayTime < 0)
                    {
                        Logger.d("PlayRightVod", "input startPlayTime is invalid, return.");
                    }
                    else
                    {
                        playRightVod.mStartPlayTime = startPlayTime;
                    }
                    session.rightController.authorizationVod(currentVod);
                }
            }
            else if (vodType == 1001)
            {
                PlayerSession session = mainPlayer;
                SurfaceView surfaceView = playerView.getSurfaceView();
                Logger.i(PlayerSession.TAG, "->launchFromSmallSeriesView");
                session.launched = true;
                session.surfaceView = surfaceView;
                session.context = activity;
                if (!session.canStartPlayer())
                {
                    Logger.i(PlayerSession.TAG, "->launchFromSmallVideoView,click too fast,do nothing");
                }
                else
                {
                    if (session.checkStatus == null)
                    {
                        session.checkStatus = new PlayCheckStatus();
                        session.checkStatus.autoCreated = true;
                    }
                    // Trailer check on the current vod at seriesIndex, which setVodAndPlay sets.
                    session.rightController = new PlayRightTrailer(activity, session.checkStatus, session);
                    session.rightController.authorizationTrailer(currentVod, seriesIndex);
                }
            }
        }
        else
        {
            PlayerSession session = mainPlayer;
            SurfaceView surfaceView = playerView.getSurfaceView();
            Logger.i(PlayerSession.TAG, "->launchFromSmallSeriesView");
            session.launched = true;
            session.surfaceView = surfaceView;
            session.context = activity;
            if (!session.canStartPlayer())
            {
                Logger.i(PlayerSession.TAG, "->launchFromSmallVideoView,click too fast,do nothing");
            }
            else
            {
                if (session.checkStatus == null)
                {
                    session.checkStatus = new PlayCheckStatus();
                    session.checkStatus.autoCreated = true;
                }
                // The series check gets the parent, the list and the chosen episode.
                session.rightController = new PlayRightSeries(activity, session.checkStatus, session);
                session.rightController.authorizationSeries(parentVod, seriesList, currentVod);
            }
        }
    }

    /**
     * 开始播放
     * 
     * @param playable 播放参数
     */
    public void playPlayable(Playable playable)
    {
        // Plays a ready playable without a right check. It reuses the session core or builds a new
        // PlayerCore on the view's surface, routes its events to viewHandler and prepares it.
        this.playable = playable;
        currentVod = playable.vod;

        if (null != playerView)
        {
            PlayerSession session = mainPlayer;
            SurfaceView surfaceView = playerView.getSurfaceView();
            ViewHandler handler = viewHandler;
            Logger.i(PlayerSession.TAG, "->launchFromSmallVideoView");
            session.launched = true;
            session.surfaceView = surfaceView;
            session.context = activity;
            if (!session.canStartPlayer())
            {
                Logger.i(PlayerSession.TAG, "->launchFromSmallVideoView,click too fast,do nothing");
            }
            else
            {
                // An existing core only swaps its playable; otherwise a new core takes the surface
                // and its holder.
                if (session.core != null)
                {
                    session.core.setPlayable(playable);
                }
                else
                {
                    session.core = new PlayerCore(session.context, playable, session.surfaceView,
                            session.surfaceView.getHolder());
                }
                // viewHandler is attached before prepare, so messages from the prepare reach this
                // class.
                session.core.viewHandler = handler;
                session.core.prepare();
                PlayerCore core = session.core;
                if (core.surfaceView != null)
                {
                    core.surfaceView.setVisibility(View.VISIBLE);
                }
            }
            // Set even when canStartPlayer refused, so progress ticks and toggles act on whatever
            // core exists.
            playerPrepared = true;
            playerView.enableVerticalGesture();
        }
    }

    /**
     * 根据Vod跳转全屏页面
     * 
     * @param screenOrientation Activity方向
     */
    private void jumpToFullPlayer(int screenOrientation)
    {
        // Enters full screen by marking PlayerCore as full-to-small and requesting the given
        // orientation.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, jumpToFullPlayer, null == playerMultipleView");
            return;
        }
        
        if (activity instanceof PhoneVodDetailActivity)
        {
            // On a detail page, the full player guide shows only the first time, as recorded in
            // GuideListStore; the hide after 15 s is posted every time.
            if (!GuideListStore.getInstance().isGuideShown("GuideFullPlayer"))
            {
                playerView.guideView.setVisibility(View.VISIBLE);
                GuideListStore.getInstance().setGuideShown("GuideFullPlayer");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run()
                {
                    // Checked because release may null the view within the 15 s.
                    if (playerView != null)
                    {
                        playerView.guideView.setVisibility(View.GONE);
                    }
                }
            }, 15 * 1000);
        }
        // onFullScreenEnter reads this flag to choose between entering and leaving full screen.
        PlayerCore.setFullToSmall(true);
        activity.setRequestedOrientation(screenOrientation);
    }
    
    /**
     * Exit full screen.
     */
    public void exitFullScreen()
    {
        // Clears the flag that onFullScreenEnter tests and returns to portrait.
        PlayerCore.setFullToSmall(false);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        if (activity instanceof PhoneVodDetailActivity)
        {
        	((PhoneVodDetailActivity) activity).getGuideview();
        }
    }

    /**
     * 加入audio音频焦点，启动进度更新,注册Orientation Sensor
     */
    public void onResume()
    {
        // Needs the view, so after release this does nothing.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onResume, null == playerMultipleView");
            return;
        }
        
        // Gains focus on the music stream without a listener; onPause abandons it.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        startProgressTimer();
        // The sensor manager and accelerometer are looked up once, and the listener is registered
        // at normal rate; release unregisters it.
        OrientationListener listener = orientationListener;
        if (listener.sensorManager == null)
        {
            listener.sensorManager = (SensorManager) listener.context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (listener.sensorManager != null && listener.sensor == null)
        {
            listener.sensor = listener.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (listener.sensorManager != null && listener.sensor != null)
        {
            listener.sensorManager.registerListener(listener, listener.sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // A user pause is forgotten when the page returns.
        if (pausedByUser)
        {
            pausedByUser = false;
        }

        if (needResumeProgress)
        {
            playerView.setBufferProgress(100, false);
        }

        playerView.setFullScreenUi();

        // The play button follows the player's real state, not the paused field.
        playerView.setPlayButtonStatus(mainPlayer.isPlaying());
    }
    
    /**
     * Page pause drops the wake lock, the audio focus and the progress timer, and pauses the
     * player; onResume restarts the timer but not the player.
     */
    public void onPause()
    {
        releaseWakeLock();
        audioManager.abandonAudioFocus(null);
        stopProgressTimer();

        if (mainPlayer != null)
        {
            mainPlayer.pause();
        }

        Logger.d(TAG, "release audio focus");
    }
    
    /**
     * 返回当前bitrate
     * 
     * @return int
     */
    public int getCurrentBitrate()
    {
        // Returns -1 without a session or core, and sendContentPlayEvent stops on -1; otherwise
        // the rate comes from the static PlayerCore.
        if (mainPlayer == null)
        {
            Logger.d(TAG, "mainPlayer is empty, return -1.");
            return -1;
        }
        PlayerCore mPlayerCore = mainPlayer.core;
        if (mPlayerCore == null)
        {
            Logger.d(PlayerSession.TAG, "mPlayerCore is empty, return -1.");
            return -1;
        }

        return PlayerCore.getCurrentBitrate();
    }

    /**
     * 返回播放器时长
     * 
     * @return 播放时长
     */
    public int getDuration()
    {
        // Returns 0 without a session, otherwise the session's duration in ms.
        if (mainPlayer == null)
        {
            Logger.d(TAG, "mainPlayer is empty, return 0.");
            return 0;
        }

        return mainPlayer.getDuration();
    }
    
    /**
     * Tears down in order: timers and scheduler, quality messages, sensor, then the player and
     * right controller, then the receivers and the view. Afterwards playerView is null, so later
     * calls and queued messages return early, and playing again needs a new controller.
     */
    public void release()
    {
        durationSent = false;
        stopProgressTimer();
        // shutdownNow also stops the running progress task; nulling the field lets
        // startProgressTimer create a new scheduler.
        if (scheduler != null)
        {
            scheduler.shutdownNow();
            scheduler = null;
        }
        stopQualityMonitor();
        OrientationListener listener = orientationListener;
        if (listener.sensorManager != null)
        {
            listener.sensorManager.unregisterListener(listener);
        }

        PlayerSession session = mainPlayer;
        // The core is paused before its surface goes away, and paused is set to false, which means
        // stopped in this class.
        if (session.core != null)
        {
            session.core.pause();
            session.paused = false;
        }
        // The session is marked released before the core is torn down.
        session.released = true;
        if (session.core != null)
        {
            if (session.surfaceView != null)
            {
                Logger.i(PlayerSession.TAG, "releaseSmallVideoResource: " + session.surfaceView);
                session.core.surfaceDestroyed(session.surfaceView.getHolder());
            }
            PlayerCore core = session.core;
            Logger.d("PlayerCore", "PlayerCore->release...");
            // Detaches the core from the surface holder callbacks before it is released.
            core.surfaceHolder.removeCallback(core);
            // The shared static player is stopped only when the state manager asks for a reset.
            if (PlayerStateManager.getInstance().needReset)
            {
                PlayerCore.stop();
            }
            // The static player is released and nulled whenever a core existed, whether or not it
            // was stopped above; this also ends the VMOS statistics.
            core.release();
        }
        // The session is cleared, so a later launch builds a new core.
        session.launched = false;
        session.core = null;
        session.surfaceView = null;

        PlayerSession currentSession = mainPlayer;
        // The right controller gets onRelease and is dropped.
        if (currentSession.rightController != null)
        {
            currentSession.rightController.onRelease();
        }
        session.rightController = null;

        if (null != startPlayReceiver)
        {
            BroadcastManagerUtil.unregisterReceiver(activity, startPlayReceiver);
        }
        
        // Sets the view's seriesLoadCancelled flag, then drops the reference that every null check
        // in this class tests.
        if(playerView != null)
        {
            playerView.seriesLoadCancelled = true;
            playerView = null;
        }
        
        if (audioManager != null)
        {
            audioManager = null;
        }
        
        if(audioService != null)
        {
            audioService = null;
        }

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and logged; the flag is cleared either way.
        if (headsetPlugReceiver != null && headsetReceiverRegistered)
        {
            try
            {
                activity.unregisterReceiver(headsetPlugReceiver);
            }
            catch (IllegalArgumentException e)
            {
                DebugLog.debug(TAG, "HeadsetPlugReceiver already unregistered." + e);
            }
            headsetReceiverRegistered = false;
        }
    }

    /**
     * 开始播放录制<br>
     */
    public void startRecord()
    {
        // Needs canRecord, no open record, and more than 100 ms since the last stop time: a stop
        // at 5000 ms blocks starts until 5101 ms. It marks the start time and sends record type 4.
        if (canRecord() && canStartRecord && System.currentTimeMillis() - playStopTime > 100)
        {
            Logger.d("playRecord", "vodPlayRecord start.");
            canStartRecord = false;
            isRecording = true;
            playStartTime = System.currentTimeMillis();
            sendRecordRequest(4);
        }
    }

    /**
     * 结束播放录制<br>
     */
    public void stopRecord()
    {
        if (canRecord() && isRecording)
        {
            Logger.d("playRecord", "vodStopRecord start.");
            // 确保一定可以发送结束录制请求
            isRecording = false;
            // Flags are reset before sending, so the next start is allowed; then the play time
            // event and record type 5 are sent.
            canStartRecord = true;
            sendContentPlayEvent();
            sendRecordRequest(5);
        }
    }

    /**
     * Reports how long the current vod played, with name, source, type, user type and bitrate. It
     * returns early without a vod, with bitrate -1, with a bad start time, or for a series without
     * a parent.
     */
    private void sendContentPlayEvent()
    {
        Logger.d(TAG, "content_play event start.");
        if (null == currentVod)
        {
            Logger.d(TAG, "receivedVod is null.");
            return;
        }

        int currentBitrate = getCurrentBitrate();
        if(-1 == currentBitrate){
            Logger.d(TAG, "currentBitrate is -1, internal error, sendContentPlayEvent return.");
            return;
        }
        
        // The stop time is set before the checks below, so the 100 ms gap in startRecord counts
        // from here even when no event is sent.
        playStopTime = System.currentTimeMillis();

        // A start time of 0 or less, such as the initial -100, or one not before the stop time,
        // sends nothing.
        if ((playStopTime <= playStartTime) || (playStartTime <= 0))
        {
            Logger.d(TAG, "playStopTime early than mPlayStartTime or mPlayStartTime is not inited,return.");
            return;
        }

        VideoPlayTimeEvent videoPlayTimeEvent = new VideoPlayTimeEvent();
        // Type 1 is named parent plus episode number, such as "Show-3", with the parent's ID;
        // other types use their own name.
        if (1 == currentVod.getVodType())
        {
            if (null == parentVod)
            {
                Logger.d(TAG, "this is series, but thi currentVod is null, sendContentPlayEvent return.");
                return;
            }
            else
            {
                videoPlayTimeEvent.setMovieName(parentVod.getName() + "-" + currentVod.getSitcomNumber());
                videoPlayTimeEvent.setId(parentVod.getId());
            }
        }
        else
        {
            videoPlayTimeEvent.setMovieName(currentVod.getName());
        }
        videoPlayTimeEvent.setSource(sourceName);
        videoPlayTimeEvent.setMovieType(ColumnHelpUtils.getVodTypeString(currentVod));
        videoPlayTimeEvent.setUserType(BuypointUtil.getUserType());

        videoPlayTimeEvent.setTableName(currentVod.getId());
        // Play time is in whole seconds: 125400 ms between start and stop gives "125".
        videoPlayTimeEvent.setPlayTime(String.valueOf((playStopTime - playStartTime) / 1000L));
        videoPlayTimeEvent.setBitrate(String.valueOf(currentBitrate));

        StatManager.getInstance().sendEvent(videoPlayTimeEvent);
    }
    
    /**
     * 发送录制请求
     * 
     * @param type 请求类型
     */
    private void sendRecordRequest(int type)
    {
        // Trailers (1001) and an unset type (-100) send no record.
        if (vodType == 1001 || vodType == -100)
        {
            return;
        }
        Logger.i("playRecord", "vodStopRecord: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
        // 录制参数
        String productId = playable.sessionId;
        String recordType = String.valueOf(type);
        String channelId = currentVod.getId();
        String nextChannelId = null;
        PlayRecordController controller = recordController.playRecordController;
        Logger.d("PlayerRecordController", "PlayerRecordControllerrecordtype = " + recordType + ", channel = "
                + channelId + ", playtype = 3, nextchannel =" + nextChannelId + ", productId =" + productId);

        PlayRecordRequest request = new PlayRecordRequest();
        request.setRecordtype(recordType);
        request.setChannel(channelId);
        // The channel is the vod ID, the next channel is null and the play type is "3".
        request.setPlaytype("3");
        request.setNextchannel(nextChannelId);
        if (!TextUtils.isEmpty(productId))
        {
            request.setProductId(productId);
        }
        // The task is registered under a fresh ID before it runs.
        int taskId = PlayRecordController.generateTaskId();
        AsyncLoadTask recordTask = new PlayRecordController.RecordTask(controller, controller.context, request);
        controller.registeTask(taskId, recordTask);
        recordTask.execute();
    }

    /**
     * 是否可以发起录制<br>
     */
    private boolean canRecord()
    {
        // Records only for a known vod and playable, not for favorites (logged as offline), not
        // for trailers, and not while an unauthorized preview plays.
        if (null == currentVod)
        {
            Logger.i("playRecord", "vod is null, no need to record.");
            return false;
        }

        if (playable == null)
        {
            Logger.i("playRecord", "playable is null, no need to record.");
            return false;
        }

        if (playable.isFavorite)
        {
            Logger.i("playRecord", "playable is offline, no need to record.");
            return false;
        }

        if (1001 == vodType)
        {
            Logger.i("playRecord", "vod type is trailer, no need to record.");
            return false;
        }

        if (isPreviewMode() && !isAuthorized())
        {
            Logger.i("playRecord", "vod play is preview, no need to record.");
            return false;
        }

        return true;
    }
    
    final void startProgressTimer()
    {
        // The scheduler is created once and reused; release shuts it down.
        if(null == scheduler)
        {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        // Each call cancels any earlier task and schedules a new 1000 ms fixed-rate task, starting
        // at once, on the single scheduler thread. progressTask keeps only the latest one, and
        // that is the one stopProgressTimer cancels.
        if (progressTask != null)
        {
            this.progressTask.cancel(true);
        }
        this.progressTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public final void run()
            {
                // Ticks before the player is prepared post nothing. The tick runs on the scheduler
                // thread and hands the work to viewHandler.
                if (playerPrepared)
                {
                    viewHandler.sendEmptyMessage(100);
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);

        // With the overlay enabled, the quality overlay chain restarts as well.
        if (Preferences.getBoolean("vmosDisplay"))
        {
            updateQualityMonitor();
        }
    }
    
    final void stopProgressTimer()
    {
        // Cancels the task and drops the 100 messages already queued.
        if (progressTask != null)
        {
            this.progressTask.cancel(true);
        }

        viewHandler.removeMessages(100);
    }
    
    /**
     * Ends a play according to vodType. A series (1) moves the page to the next episode, wrapping
     * to the first. A trailer (1001) leaves the page. Anything else rewinds the view to a stopped
     * start state.
     */
    final void handlePlayEnd()
    {
        if (vodType == 1)
        {
            if (null == playerView)
            {
                Logger.d(TAG, "Plz attention, onReallyEndPlay, int, null == playerMultipleView");
                return;
            }

            // The page's index is raised first and then compared with the list size.
            if (playerView.getContext() instanceof PhoneVodDetailActivity)
            {
                ((PhoneVodDetailActivity) playerView.getContext()).episodeIndex = ((PhoneVodDetailActivity) playerView
                        .getContext()).episodeIndex + 1;
            }
            else if (playerView.getContext() instanceof PlayerFullActivity)
            {
                ((PlayerFullActivity) playerView.getContext()).currentIndex = ((PlayerFullActivity) playerView
                        .getContext()).currentIndex + 1;
            }

            Vod playVod = null;

            if (null != seriesList)
            {
                if (playerView.getContext() instanceof PhoneVodDetailActivity)
                {
                    // Example: with 5 episodes, index 4 becomes 5, equal to the size, so episode 0
                    // plays; index 2 becomes 3, so episode 3 plays.
                    if (seriesList.size() == ((PhoneVodDetailActivity) playerView.getContext()).episodeIndex)
                    {
                        playVod = seriesList.get(0);
                        ((PhoneVodDetailActivity) playerView.getContext()).selectEpisode(playVod, 0, true);
                    }
                    else
                    {
                        playVod = seriesList.get(((PhoneVodDetailActivity) playerView.getContext()).episodeIndex);
                        int episodeIndex = ((PhoneVodDetailActivity) playerView.getContext()).episodeIndex;
                        if (null != playVod)
                        {
                            ((PhoneVodDetailActivity) playerView.getContext()).selectEpisode(playVod, episodeIndex,
                                    true);
                        }
                    }
                }
                else if (playerView.getContext() instanceof PlayerFullActivity)
                {
                    if (seriesList.size() == ((PlayerFullActivity) playerView.getContext()).currentIndex)
                    {
                        playVod = seriesList.get(0);
                        ((PlayerFullActivity) playerView.getContext()).playEpisode(playVod, 0);
                    }
                    else
                    {
                        playVod = seriesList.get(((PlayerFullActivity) playerView.getContext()).currentIndex);
                        int index = ((PlayerFullActivity) playerView.getContext()).currentIndex;
                        if (null != playVod)
                        {
                            ((PlayerFullActivity) playerView.getContext()).playEpisode(playVod, index);
                        }
                    }
                }
            }
        }
        else if (vodType == 1001)
        {
            onExit();
        }
        else
        {
            if (null == playerView)
            {
                Logger.d(TAG, "Plz attention, endPlay, null == playerMultipleView");
                return;
            }
            // Unlocks and leaves full screen, then clears isEndPlayed, which holds the lock state.
            playerView.setLocked(false);
            exitFullScreen();
            isEndPlayed = false;
            
            PlayerSession session = mainPlayer;
            if (session.core != null)
            {
                session.core.pause();
                // needsSeek makes the next play toggle seek to 0 instead of resuming.
                session.needsSeek = true;
                session.paused = false;
            }
            
            playerView.onPlayPaused();
            // The timer stops after 1 s, so the last progress ticks still arrive.
            viewHandler.postDelayed(new Runnable() {
                @Override
                public final void run()
                {
                    stopProgressTimer();
                }
            }, 1000);
            
            if ((playable != null) && !playable.isFavorite)
            {
                playerView.setPlayCoverVisibility(true);
            }
            // Progress shows the start position, and endPlayed makes the next prepare seek to 0.
            playerView.updateSeekProgress(0, 100);
            endPlayed = true;

            // The wake lock release waits for the system screen-off timeout, unless a new play
            // removes the message first.
            viewHandler.sendEmptyMessageDelayed(20170516, getScreenOffTime());

            stopQualityMonitor();
            // Hook for subclasses; it is empty here.
            onEndPlayed();
        }
    }

    /**
     * 子类重载
     */
    public void onEndPlayed()
    {
        
    }
    
    /**
     * Authorization is read from the view's offline flag, which message -1 sets for trailers;
     * without a view it is false.
     */
    final boolean isAuthorized()
    {
        if (playerView == null)
        {
            Logger.d(TAG, "Plz attention, endPlay, null == playerMultipleView");
            return false;
        }
        return playerView.offline;
    }

    /**
     * Right check passed: the playable and core become current, and the buy and pay views go away.
     * Casting is offered only for a VOD trailer, which also shows the media route button on a
     * detail page; the listener is called only for a non-empty title.
     */
    @Override
    public final void onPlayRightSuccess(Playable playable, PlayerCore playCore)
    {
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onSuccess, null == playerMultipleView");
            return;
        }

        this.playable = playable;
        mainPlayer.core = playCore;
        playerPrepared = true;
        playerView.hideBuyViews();
        playerView.hidePayView();

        if (playable != null && !TextUtils.isEmpty(playable.title))
        {
            if (playable.videoType == VideoEnum.VOD && playable.isTrailer)
            {
                playerView.castAvailable = true;
                playerView.updateCastButton();

                if (null != activity && (activity instanceof PhoneVodDetailActivity))
                {
                    ((PhoneVodDetailActivity) activity).mediaRouteVisible = true;
                }

                if (null != activity && (activity instanceof PhoneVodDetailActivity))
                {
                    PhoneVodDetailActivity detailActivity = (PhoneVodDetailActivity) activity;
                    if (playable != null)
                    {
                        // The playable's title is used as the cast URL of the detail page.
                        detailActivity.playUrl = playable.title;
                        detailActivity.playable = playable;
                    }
                    else
                    {
                        detailActivity.playUrl = "";
                    }
                    if (detailActivity.mediaRouteButton != null)
                    {
                        detailActivity.mediaRouteButton.setVisibility(detailActivity.mediaRouteVisible
                                && detailActivity.mediaRouteButton.isEnabled() ? View.VISIBLE : View.GONE);
                    }
                }
            }
            else
            {
                if ((null != activity) && (activity instanceof PhoneVodDetailActivity))
                {
                    ((PhoneVodDetailActivity) activity).mediaRouteVisible = false;
                }
                
                playerView.castAvailable = false;
            }

            if (null != playableListener)
            {
                playableListener.onPlayable(playable);
            }

            Logger.d(TAG, "url:" + playable.title);
        }
    }

    /**
     * Right check failed: the progress dialog is dismissed, and with an error result the surface
     * is stopped and a view is shown according to the code.
     */
    @Override
    public final void onPlayRightFailed(ErrorResult errorResult)
    {
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onFailed, null == playerMultipleView");
            return;
        }

        BlockedProgressDialog.dismissProgress();
        if (null != errorResult)
        {
            stopSurface();

            int errorCode = (int) errorResult.code;
            switch (errorCode)
            {
                // 403, 117571586 and any unlisted code show the buy views; 85983372 shows the
                // play-disabled view and 85983382 the not-available view.
                case 403:
                {
                    Logger.d(TAG, "ErrorCode.AUTHORIZATION_FAILED_NO_PERMISSION-showBuyViews()");
                    playerView.showBuyViews2();
                    break;
                }
                case 85983372:
                {
                    playerView.updatePlayDisableView(true);
                    break;
                }
                case 85983382:
                {
                    playerView.updateNotAvailableView(true);
                    break;
                }
                case 117571586:
                {
                    Logger.d(TAG, "ErrorCode.AUTHORIZATION_FAILED_WITH_PRODUCT-showBuyViews()");
                    playerView.showBuyViews2();
                    break;
                }
                default:
                {   
                    Logger.d(TAG, "ErrorCode.default-showBuyViews(),errorCode" + errorCode);
                    playerView.showBuyViews2();
                    break;
                }
            }
        }
    }

    /**
     * Seek from the progress bar in ms. In preview mode without authorization, a target at or past
     * previewEndTime pauses and offers purchase instead: with end 300000, a seek to 310000 does
     * not move the player.
     */
    @Override
    public final void onSeekTo(int position)
    {
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onSeekTo, null == playerMultipleView");
            return;
        }

        if (isPreviewMode() && (position >= previewEndTime) && !isAuthorized())
        {
            if ((mainPlayer.core != null) && (mainPlayer.core.getPlayerState() == EnumPlayerState.PLAYING_PLAYERSTATE))
            {
                mainPlayer.pause();
            }
            playerView.setPlayButtonStatus(false);
            Logger.d(TAG, "onSeekTo-showBuyViews()");

            playerView.showBuyViews2();
            playerView.showPayView();
            playCheckStatus.reserved = false;
            stopProgressTimer();
            playerView.onPlayPaused();
        } else{
            // The play button afterwards follows mainPlayer.paused.
            mainPlayer.seekTo(position);
            playerView.setPlayButtonStatus(mainPlayer.paused);
        }

    }

    /**
     * Takes the current volume and brightness as the bases for this gesture's scroll offsets.
     */
    @Override
    public final void onGestureStart()
    {
        originalVolume = audioService.getAjusetVoice();
        originalBrightness = brightnessValue;
    }

    @Override
    public final void onGestureScroll(float displacementX, float displacementY, float brightnessDisplacement)
    {
        DebugLog.debug(TAG, "MulOnScroll response a" + displacementX + " b" + displacementY + " c" + brightnessDisplacement);
        
        // Only one axis acts per event, in the order horizontal seek, vertical volume, brightness.
        if(displacementX != 0)
        {
            if (null == playerView)
            {
                Logger.d(TAG, "Plz attention, onSpeedSliding, null == playerMultipleView");
                return;
            }
            
            // Each event moves 10 s whatever the distance: at 60000 ms, three rightward events
            // give 90000 ms.
            if (displacementX > 0)
            {
                seekOffset += 10 * 1000;
            }
            else if (displacementX < 0)
            {
                seekOffset -= 10 * 1000;
            }

            // 获取播放时间
            int duration = mainPlayer.getDuration();
            // The target is the current position plus the offset, clamped to 0 and the duration.
            movedPosition = mainPlayer.getPosition() + seekOffset;
            // 判断时间范围
            if (movedPosition >= duration)
            {
                movedPosition = duration;
            }
            else if (movedPosition <= 0)
            {
                movedPosition = 0;
            }
            
            playerView.updateSpeedViews(displacementX, movedPosition);
        }
        else if(displacementY != 0)
        {
            if (null == playerView)
            {
                Logger.d(TAG, "Plz attention, onVolumeSliding, null == playerMultipleView");
                return;
            }
            
            // The volume percent is the displacement times 100 added to the gesture-start volume:
            // 0.25 on 40 gives 65, and -0.6 on 40 clamps to 0.
            int percent = (int)(displacementY * 100);
            percent += originalVolume;
            if (percent > 100)
            {
                percent = 100;
            }
            else if (percent < 0)
            {
                percent = 0;
            }
            DebugLog.info(TAG, "onVolumeSlide c: " + originalVolume + " percent: " + displacementY + " volume: " + percent);
            // Set through AudioService as a percent string.
            audioService.setStreamVolume(String.valueOf(percent));
            playerView.showVolumePercent(percent);
        }
        else if(brightnessDisplacement != 0)
        {
            if (null == activity)
            {
                return;
            }
            if (null == playerView)
            {
                Logger.d(TAG, "Plz attention, adjustBrightness, float, null == playerMultipleView");
                return;
            }
            
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            
            // The first brightness gesture reads the system brightness of 0 to 255 as a percent,
            // so 128 gives 50; automatic mode or a missing setting also give 50.
            if (-1 == brightnessValue)
            {
                try
                {
                    brightnessValue = (Settings.System.getInt(activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) * 100) / 255;
                    /**
                     * 当亮度模式为自动调节时，当前亮度取中间值
                     */
                    if (1 == Settings.System.getInt(activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE))
                    {
                        brightnessValue = 50;
                    }
                }
                catch (Settings.SettingNotFoundException e)
                {
                    DebugLog.warn(TAG, "Failed to get Settings.System.SCREEN_BRIGHTNESS");
                    brightnessValue = 50;
                }

                originalBrightness = brightnessValue;
            }

            // The delta is the displacement as a percent of the view height: 200 px on an 800 px
            // view gives 25, so a base of 50 becomes 75; the result is clamped to 2 to 100.
            int delta = (int) (100 * brightnessDisplacement / playerView.getHeight());
            DebugLog.warn(TAG, "mBrightnessSize = " + brightnessValue + ", displacement = "
                    + brightnessDisplacement + ", delta = " + delta);
            int percent = originalBrightness + delta;
            if (percent > 100)
            {
                percent = 100;
            }
            else if ((percent < 2))
            {
                percent = 2;
            }

            // Only a change is written to the window attributes, as a fraction, 0.75 for 75.
            if (percent != brightnessValue)
            {
                brightnessValue = percent;
                // 设置屏幕亮度
                lp.screenBrightness = brightnessValue / 100.0F;
                activity.getWindow().setAttributes(lp);
            }
            
            // The percent is shown even when it did not change.
            playerView.showBrightnessPercent(brightnessValue);
        }
    }

    @Override
    public final void onSpeedSeekEnd(int what)
    {
        // Ends a gesture: 0 applies the seek target and resets the offset, and 1 reads the volume
        // again as the next base.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onTabUp, null == playerMultipleView");
            return;
        }
        
        DebugLog.info(TAG, "onTabUp: " + what);
        switch (what)
        {
            // 进度拖动
            case 0:
            {
                seekOffset = 0;
                mainPlayer.seekTo(movedPosition);
                Logger.d(TAG, "onTabUp movedPosition = " + movedPosition);
                playerView.setSeekProgress(movedPosition);
                playerView.setPlayButtonStatus(mainPlayer.paused);
                break;
            }
            // 音量调节
            case 1:
            {
                originalVolume = audioService.getAjusetVoice();
                break;
            }
            default:
                break;
        }
        
    }
    
    @Override
    public final void onOrientationChanged(int screenOrientation)
    {
        // Switches screens on rotation. It is ignored without a view, while isEndPlayed holds
        // unless buy was clicked, while the disabled or not-available views show, and for a
        // repeated orientation. Landscape with no pending start, a vod or a favorite playable, and
        // no network tips opens the full player, and portrait leaves it.
        if(this.playerView != null){
            if (!isEndPlayed || playerView.getClickedBuy())
            {
                if (!playerView.playDisableShown && !playerView.playNotAvailable)
                {
                    DebugLog.info(TAG, "oritation : " + orientation + " " + screenOrientation);
                    if (activity instanceof PhoneVodDetailActivity)
                    {
                        // The detail page's scroll view gets its portrait flag and returns to its
                        // last scroll position.
                        if (((PhoneVodDetailActivity) activity).scrollView != null)
                        {
                            MyScrollview scrollView = ((PhoneVodDetailActivity) activity).scrollView;
                            scrollView.isPortrait = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            scrollView.scrollTo(0, scrollView.lastScrollY);
                        }
                    }
                    if (orientation != screenOrientation)
                    {
                        orientation = screenOrientation;
                        if ((screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                && ((pendingStart == false) && ((currentVod != null) || ((playable != null)
                                        && (playable.isFavorite == true))) && !playerView.isNetTipsShown()))
                        {
                            if (mainPlayer.core != null)
                            {
                                DebugLog.info(TAG, "player state : " + mainPlayer.core.getPlayerState());
                            }
                            jumpToFullPlayer(screenOrientation);
                        }
                        else
                        {
                            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            {
                                isPortrait = true;
                                exitFullScreen();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cover tap: a detail page that needs login starts the login instead of playing; otherwise the
     * view retries the play.
     */
    @Override
    public final void onPlayCoverClick()
    {
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onPlayCoverClick, null == playerMultipleView");
            return;
        }
        
        if(activity != null && (activity instanceof PhoneVodDetailActivity)){
            PhoneVodDetailActivity phone = (PhoneVodDetailActivity) activity;
            if(phone.needLogin()){
                LoginTool.getInstance().tryLogin();
            }else{
                playerView.retryPlay();
            }
        }else{
            playerView.retryPlay();
        }
    }

    /**
     * Play button: true starts a new right check, and false toggles pause on a prepared player.
     */
    @Override
    public final void onPlayStateChange(boolean start)
    {
        // Toasts on net type -1 unless networkErrorShown is set; the action continues either way.
        if ((-1 == NetWorkUtils.getCurrentNetType(activity)) && (false == networkErrorShown))
        {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.m_network_error));
        }
        
        if (start)
        {
            PlayCheckStatus status = new PlayCheckStatus();
            //预览情况不拉起鉴权流程 防止DA出错
            if(isPreviewMode() && !isAuthorized())
            {
                status.reserved = true;
            }
            
            playWithStatus(status);
        }
        else if(playerPrepared)
        {
            if (null == playerView)
            {
                Logger.d(TAG, "Plz attention, playPause, null == playerMultipleView");
                return;
            }

            // While projecting, only isProjectionPaused flips and the local player is untouched.
            if (playerView.getIsProjection())
            {
                if (isProjectionPaused)
                {
                    isProjectionPaused = false;
                }
                else
                {
                    isProjectionPaused = true;
                }
            }
            else
            {
                boolean reseted = false;
                if (mainPlayer.core != null)
                {
                    // After an end, needsSeek makes this toggle seek to 0 and mark the player as
                    // playing instead of resuming; the progress then shows 0.
                    if (mainPlayer.needsSeek)
                    {
                        if (null != mainPlayer.core)
                        {
                            mainPlayer.core.seekTo(0);
                            mainPlayer.paused = true;
                            mainPlayer.needsSeek = false;
                        }
                        reseted = true;
                    }
                    else{
                        // paused true, which means playing, pauses the core; false starts it.
                        if(mainPlayer.paused){
                            mainPlayer.core.pause();
                            mainPlayer.paused = false;
                        } else{
                            mainPlayer.core.start();
                            mainPlayer.paused = true;
                        }
                    }
                }
                
                if (reseted)
                {
                    playerView.updateSeekProgress(0, 0);
                }
                
                // Playing keeps the screen on, runs the ticks and hides the controls
                // automatically; pausing releases the lock and stops the ticks.
                if (mainPlayer.paused)
                {
                    this.acquireWakeLock();
                    this.startProgressTimer();
                    playerView.setControlsAutoHide(true);
                }
                else
                {
                	this.releaseWakeLock();
                    this.stopProgressTimer();
                    playerView.setControlsAutoHide(false);
                }
                
                playerView.setPlayButtonStatus(mainPlayer.paused);
            }
        }
    }

    @Override
    public final void onSettingsClick()
    {
        // Settings opens the track selector.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onPlayerSettingClick, null == playerMultipleView");
            return;
        }
        
        playerView.showTrackSelector();
    }

    /**
     * Enters landscape full screen unless already marked full-to-small, and only for a vod or a
     * favorite playable; otherwise it leaves full screen.
     */
    @Override
    public final void onFullScreenEnter()
    {
        if ((PlayerCore.isFullToSmall() == false)&& (currentVod != null)
                || ((PlayerCore.isFullToSmall() == false)
                        && (playable != null) && (playable.isFavorite == true)))
        {
            jumpToFullPlayer(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            exitFullScreen();
        }
    }

    /**
     * The back press goes to the activity, and false is returned to the view.
     */
    @Override
    public final boolean onExit()
    {
        activity.onBackPressed();
        return false;
    }
    
    /**
     * 网络环境切换了，继续播放
     */
    @Override
    public final void onWifiContinue()
    {
        // The user chose to continue on the current network. Buy views show when unauthorized, and
        // the tips and cover are hidden; a paused core without an error and with a static player
        // resumes, and otherwise the view retries.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onCountinuePlayClick, null == playerMultipleView");
            return;
        }
        
        if(!isAuthorized() && !playerView.isCoverBottomShown())
        {
            Logger.d(TAG, "visibleBuyView(),show buy_top");
            playerView.showBuyViewIfNeeded();
        }

        Logger.d(TAG, "showNetTipsView(),show buy_top");
        playerView.updateNetTipsView(false);
        playerView.setPlayCoverVisibility(false);

        if ((null != mainPlayer.core) && (EnumPlayerState.PAUSEING_PLAYERSTATE == mainPlayer.core.getPlayerState())
                && (false == errorOccurred)
                && (PlayerCore.getPlayer() != null))
        {
            mainPlayer.resume();

            playerView.setPlayButtonStatus(mainPlayer.paused);
            if ((null != playable) && !playable.isFavorite)
            {
                playerView.showBuffering();
            }
            return;
        }

        playerView.retryPlay();
    }

    /**
     * A playing core is paused before the view resets.
     */
    @Override
    public final void onPrepareReset()
    {
        if ((mainPlayer.core != null) && (mainPlayer.core.getPlayerState() == EnumPlayerState.PLAYING_PLAYERSTATE))
        {
            mainPlayer.pause();
        }
    }
    
    /**
     * A settings request starts a right check with reserved false.
     */
    @Override
    public final void onSettingsRequest()
    {
        PlayCheckStatus status = new PlayCheckStatus();
        status.reserved = false;
        playWithStatus(status);
    }
    
    /**
     * Shows a copy of the options with the saved choice marked, and tells the view whether the
     * screen is large; with no options nothing is shown.
     */
    @Override
    public final void onRateClick()
    {
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onBitrateClick, null == playerMultipleView");
            return;
        }
        
        List<Integer> bitrateList = new ArrayList<Integer>();
        if (bitrateOptions.size() > 0)
        {
            int currentBitrate = Preferences.getInt("playerBitrate", -1);
            bitrateList.addAll(bitrateOptions);
            playerView.showBitrateList(bitrateList, currentBitrate, BitrateSelector.isLargeScreen());
        }
    }

    /**
     * Ignores 2K on screens that are not large, and ignores re-selecting the saved choice.
     */
    @Override
    public final void onBitrateSelected(int bitrateName)
    {
    	// 非大屏设备不能选择2K清晰度
    	if ((!BitrateSelector.isLargeScreen()) && (bitrateName == R.string.m_detail_2k_sx))
        {
            return;
        }
        
        if (Preferences.getInt("playerBitrate", -1) == bitrateName)
        {
            DebugLog.debug(TAG, "the same bitrateName, no need to switch");
            return;
        }
        
        switchBitrate(bitrateName);
    }
    
    /**
     * 设置清晰度
     * 
     * @param name 清晰度名称资源ID
     */
    final void switchBitrate(int name)
    {
        // Both limits stay 0 for a name that matches no quality, such as -1.
        int minBitrate = 0;
        int maxBitrate = 0;
        // Auto uses the selector's selected range. The fixed qualities are shifted one step: SD
        // uses the low range, HD the SD range, SHD the HD range and 2K the full HD range.
        if (name == R.string.m_player_auto)
        {
            minBitrate = bitrateRange.selectedRange[0];
            maxBitrate = bitrateRange.selectedRange[1];
        }

        if (name == R.string.m_detail_sd_sx)
        {
            minBitrate = bitrateRange.lowRange[0];
            maxBitrate = bitrateRange.lowRange[1];
        }

        if (name == R.string.m_detail_hd_sx)
        {
            minBitrate = bitrateRange.sdRange[0];
            maxBitrate = bitrateRange.sdRange[1];
        }

        if (name == R.string.m_detail_shd_sx)
        {
            minBitrate = bitrateRange.hdRange[0];
            maxBitrate = bitrateRange.hdRange[1];
        }

        if (name == R.string.m_detail_2k_sx)
        {
            minBitrate = bitrateRange.fullHdRange[0];
            maxBitrate = bitrateRange.fullHdRange[1];
        }
        
        // Saved before it is applied, even without a core, so message 0 and onRateClick see it.
        Preferences.putInt("playerBitrate", name);

        if (BitrateSelector.supportsAutoBitrate())
        {
            if (mainPlayer.core != null)
            {
                Logger.d(TAG, "setVideoBitrate: " + minBitrate + " " + maxBitrate);
                // The limits get 100 of margin on each side: a range of 800 to 1500 becomes 700 to
                // 1600, and the smooth switch starts from the lower bound.
                PlayerCore.setPlayerProperty(HASetParam.MIN_PLAYER_BITRATE, minBitrate - 100);
                PlayerCore.setPlayerProperty(HASetParam.MAX_PLAYER_BITRATE, maxBitrate + 100);
                PlayerCore.setPlayerProperty(HASetParam.SWITCH_BANDWIDTH_SMOOTH, minBitrate);
                App.getContext().setCurBitrate(minBitrate);
            }
        }
        else
        {
            // Without automatic bitrate support, the core is suspended while the limits and
            // default rate are set, and is resumed only when prepared; gestures and the timer are
            // off in between.
            if (mainPlayer.core != null)
            {
                if (mainPlayer.core != null)
                {
                    DebugLog.debug(TAG, "suspend()...");
                    mainPlayer.core.suspend();
                }
                
                if (null == playerView)
                {
                    Logger.d(TAG, "Plz attention, suspend, null == playerMultipleView");
                }
                else
                {
                    playerView.setGestureEnable(false);
                    stopProgressTimer();
                }

                PlayerCore.setPlayerProperty(HASetParam.MIN_PLAYER_BITRATE, minBitrate - 100);
                PlayerCore.setPlayerProperty(HASetParam.MAX_PLAYER_BITRATE, maxBitrate + 100);
                PlayerCore.setPlayerProperty(HASetParam.DEFAULT_BITRATE, minBitrate);

                if (playerPrepared)
                {
                    if (null != mainPlayer.core)
                    {
                        Logger.d(TAG, "resume()...");
                        mainPlayer.core.resume();
                    }
                    else
                    {
                        Logger.d(TAG, "mainPlayer.getPlayCore() = null...");
                    }

                    if (null == playerView)
                    {
                        Logger.d(TAG, "Plz attention, resume, null == playerMultipleView");
                    }
                    else
                    {
                        playerView.setGestureEnable(true);
                        this.startProgressTimer();
                    }
                }
            }
        }
        
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, setBitRateRange, null == playerMultipleView");
            return;
        }
        
        // The view shows the chosen name last.
        playerView.setBitrateViewsChange(name);
    }
    
    @Override
    public final void onScreenModeChanged(boolean fullscreen)
    {
        // Back on the small screen, the portrait flag is restored and the buy views show again if
        // the pay view was visible.
        if (null == playerView)
        {
            return;
        }
        
        if (fullscreen)
        {
        	if (mainPlayer.core != null)
        	{
        		Logger.i(TAG, " playstate : " + mainPlayer.core.getPlayerState());
        	}        	
        }
        else
        {
            isPortrait = true;
            if(playerView.isPayViewVisible()){
                Logger.d(TAG, "onScreenRotated-showBuyViews()");
                playerView.showBuyViews2();
            }
        }
    }
    
    @Override
    public final void onLockChanged(boolean locked)
    {
        // The lock state is kept in isEndPlayed, which blocks rotation and is cleared by
        // handlePlayEnd.
        isEndPlayed = locked;
    }
    
    @Override
    public final void onSeriesSelected(Vod vod, int index)
    {
        // Episode picked from the list. On the full-screen page, an episode without an offline
        // record and with no network shows a toast and stops; otherwise the player pauses, the
        // page gets the episode and the next flag is updated.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, onSeriesItemClick, null == playerMultipleView");
            return;
        }

        // 没网收藏校验
        if (playerView.getContext() instanceof PlayerFullActivity)
        {
            PlayerFullActivity theActivity = (PlayerFullActivity) playerView.getContext();
            boolean noNetPlayInvaid = false;
            if (null != vod)
            {
                theActivity.offlineInfo = theActivity.offlineCache.getRecord(vod.getId());
            }
            if (null == theActivity.offlineInfo
                    && -1 == NetWorkUtils
                            .getCurrentNetType(theActivity))
            {
                ToastUtil.showToast(theActivity, theActivity.getString(R.string.m_network_error));
                noNetPlayInvaid = true;
            }

            if (noNetPlayInvaid)
            {
                return;
            }
        }

        mainPlayer.pause();
        if (this.playerView.getContext() instanceof PhoneVodDetailActivity)
        {
            ((PhoneVodDetailActivity) this.playerView.getContext()).selectEpisode(vod, index, true);
        }
        else if (this.playerView.getContext() instanceof PlayerFullActivity)
        {
            ((PlayerFullActivity) this.playerView.getContext()).playEpisode(vod, index);
        }
        updateLastEpisodeFlag();
    }

    /**
     * Clears pending 200 messages first, so only one chain runs. It fills the overlay from static
     * player statistics when prepared, visible and with a core, and posts 200 after 2 s in both
     * branches.
     */
    final void updateQualityMonitor()
    {
        stopQualityMonitor();

        PlayerCore core = mainPlayer.core;
        if (playerPrepared && (qualityMonitorView != null) && (qualityMonitorView.getVisibility() != View.GONE)
                && (core != null))
        {
            qualityMonitorView.setFileFormat(PlayerCore.getStreamingType());
            qualityMonitorView.setVideoCodec(PlayerCore.getVideoCodec());
            qualityMonitorView.setVideoHeight(PlayerCore.getCurrentVideoHeight());
            qualityMonitorView.setPlayBitrate(PlayerCore.getBitrateText());
            qualityMonitorView.setDownloadSpeed(PlayerCore.getDownloadSpeedText());
            qualityMonitorView.setPlayoutDelay(PlayerCore.getPlayoutDelay());
            qualityMonitorView.setStallingCount(PlayerCore.getStallingCount());
            qualityMonitorView.setMosAvg(PlayerCore.getMosAverage());
            qualityMonitorView.invalidate();
            viewHandler.sendEmptyMessageDelayed(200, 2 * 1000);
        }
        else
        {
            viewHandler.sendEmptyMessageDelayed(200, 2 * 1000);
        }
    }

    /**
     * Hides the surface, disables gestures and stops the ticks and buffering; the player keeps its
     * state, and restartSurface undoes the visible part.
     */
    public void stopSurface()
    {
        if (playerView != null)
        {
            Logger.d(TAG, "stopSurface...");
            // 关闭小屏播放器显示
            ViewUtils.setVisibility(playerView.getSurfaceView(), false);
            playerView.setGestureEnable(false);
            stopProgressTimer();
            playerView.hideBuffering();
        }
    }
    
    public void restartSurface()
    {
        Logger.d(TAG, "restartSurface...");
        // Only for a prepared player with a view.
        if (playerPrepared && playerView != null)
        {
            ViewUtils.setVisibility(playerView.getSurfaceView(), true);
            playerView.setGestureEnable(true);
            startProgressTimer();
        }
    }

    private void stopQualityMonitor()
    {
        // Drops pending 200 messages, which ends the 2 s chain.
        this.viewHandler.removeMessages(200);
    }

    /**
     * 重置时间进度条
     */
    public void reSetPlayControl()
    {
        // Does nothing after release.
        if (null == playerView)
        {
            Logger.d(TAG, "Plz attention, reSetPlayControl, null == playerMultipleView");
            return;
        }
        
        playerView.resetTimeDisplay();
    }

    @Override
    public final void onSpeedClick()
    {
        // The speed control ends the play the same way the end of the stream does.
        handlePlayEnd();
    }
    
    /**
     * Sets vodType to 0, so the next check takes the VOD path even with a series list.
     */
    public void setSeriesList(List<Vod> seriesList)
    {
        vodType = 0;
        this.seriesList = seriesList;
    }
    
    /**
     * Releases the session core without clearing session.core.
     */
    public void resetPlayerCore()
    {
        if(mainPlayer.core != null)
        {
        	mainPlayer.core.release();
        }
    }
    
    /**
     * Plays a vod from its trailer (clip) with the given index, as the still and trailer page does.
     */
    public void setVodAndPlay(Vod vod, int index)
    {
        // seriesIndex is what the trailer check passes along with the vod.
        seriesIndex = index;
        setVod2(vod);
    }

    /**
     * Start position in seconds for the next VOD play right check, for example where the short
     * video list stopped. Negative values are ignored.
     */
    public void setStartPlayTime(int startPlayTime)
    {
        this.startPlayTime = startPlayTime;
    }

    /**
     * Null before a play and after release.
     */
    public PlayerCore getCore()
    {
        return mainPlayer.core;
    }

    /**
     * @return the play position in ms, 0 without a player
     */
    public int getCurrentPosition()
    {
        return mainPlayer.getPosition();
    }

    /**
     * Ends the play record and reports the play time before the page is left.
     */
    public void handDataBeforeBack()
    {
        stopRecord();
    }

    /**
     * Enters full screen at once, as the page asks when it was opened that way.
     */
    public void startFullScreen()
    {
        jumpToFullPlayer(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Back button of a view over the player, such as the cast view: as the player's own.
     */
    public void onBackClicked()
    {
        if (null != playerView)
        {
            playerView.onBackClicked();
        }
    }

    /**
     * Full screen button of a view over the player: enters full screen or leaves it.
     */
    public void onFullScreenClicked()
    {
        onFullScreenEnter();
    }

    /**
     * Preview needs both the flag and a positive end: a flag of 1 with an end of 0 is not preview.
     */
    private boolean isPreviewMode()
    {
        return isPreview && (previewEndTime > 0);
    }
}
