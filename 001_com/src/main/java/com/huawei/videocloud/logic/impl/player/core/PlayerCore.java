/*
 * Plays one Playable on a SurfaceView through a single static DmpPlayer and turns player callbacks
 * into numbered ViewHandler messages for the UI. The constructor only registers for surface
 * callbacks and derives the video type. prepare (through initHAPlayer) creates the player, and the
 * surface callbacks drive the rest. surfaceCreated runs startHAPlayer, which sets listeners, data
 * source, DRM and start position and then prepares. onPrepared starts playback, surfaceDestroyed
 * suspends, and a later surfaceCreated resumes. onError maps the player's codes to application
 * errors, saves the bookmark and releases the player. Static fields hold timing, error codes and
 * lists of SQM statistic records that outlive any single instance.
 */
package com.huawei.videocloud.logic.impl.player.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.sqm.SQMGetParam;
import com.huawei.sqm.SQMManager;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.conf.error.ErrorMapper;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.adapter.ntp.NtpTimeService;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.api.ContentControllerInterface;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.report.PlayerReporter;
import com.huawei.videocloud.logic.impl.player.core.playback.PlaybackConfig;
import com.huawei.videocloud.logic.impl.player.core.playback.PlaybackSession;
import com.huawei.videocloud.logic.impl.player.core.helper.VideoTypeMapper;
import com.huawei.videocloud.logic.impl.player.core.constant.EnumDmpPlayerEventId;
import com.huawei.videocloud.logic.impl.player.core.constant.EnumPlayerState;
import com.huawei.videocloud.logic.impl.player.core.constant.PlayerErrorHelper;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.core.orientation.SensorHandler;
import com.huawei.videocloud.logic.impl.player.stats.SqmReporter;
import com.huawei.videocloud.logic.impl.player.stats.VmosManager;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.bean.PlayerEventInfo;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class PlayerCore implements SurfaceHolder.Callback, DmpPlayer.OnBufferingUpdateListener,
        DmpPlayer.OnCompletionListener, DmpPlayer.OnErrorListener,
        DmpPlayer.OnInfoListener, DmpPlayer.OnPreparedListener, DmpPlayer.OnSeekListener,
        DmpPlayer.OnVideoSizeChangedListener,
        BookmarkCallback, VodDetailCallback{
    private static final String TAG = "PlayerCore";
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public ViewHandler viewHandler;
    public SensorHandler playerConfig;
    /**
     * Static, so every instance and every static helper works on the same player; release sets it
     * back to null, and the static getters then return defaults such as -1, 0 or 720.
     */
    public static DmpPlayer player;

    /**
     * Set by start, resume, pause, seekTo and suspend; surfaceCreated checks it for
     * SUSPEND_PLAYERSTATE to decide whether a re-created surface should resume playback.
     */
    protected EnumPlayerState playerState;

    /**
     * Filled by savePlayPosition; when above zero, the next startHAPlayer uses it instead of
     * playable.playPosition and then resets it to 0, so it applies to one start only.
     */
    private int pendingPosition = 0;

    /**
     * Offtime of the last chapter in milliseconds, set only when the "autoJumptitle" preference is
     * on; otherwise 0.
     */
    public int autoJumpTime = 0;

    /**
     * Mapped error from the last onError; initHAPlayer clears it to null for a new player.
     */
    public ErrorResult playerError;

    private boolean playFinishedFlag = false;

    private boolean surfaceSetFlag = false;

    /**
     * Set while no surface exists; onPrepared checks it so that it does not start a player that
     * has nothing to draw on.
     */
    protected boolean surfaceDestroyedFlag = false;

    private Playable playable;

    /**
     * Position in milliseconds handed to the player as HISTORY_PLAY_POINT and logged with
     * bookmarks.
     */
    private int playStartPosition = 0;

    private PlayerReporter bookmarkService = null;

    protected String[] audioTracks = null;

    protected String[] subtitleTracks = null;

    private PlayerEventInfo playerEvent;

    /**
     * Result of VideoTypeMapper for the playable's type; the value 2 turns on the time-shift
     * settings in startHAPlayer.
     */
    private int videoType = 0;

    /**
     * True from initHAPlayer until startHAPlayer has called prepare; surfaceCreated uses it to
     * choose between a first start and re-attaching the display.
     */
    private boolean playerIdle = true; // player Init State

    protected int currentPosition = 0;

    /**
     * startHAPlayer does nothing until this is true, so a player cannot be prepared before a
     * surface has appeared.
     */
    public boolean surfaceCreatedFlag = false;

    private boolean resumeFlag = true;

    /**
     * Holds the time-shift window length in milliseconds that initPlayerParaData2 computes from
     * the channel.
     */
    private PlaybackConfig timeShiftInfo = new PlaybackConfig();

    public final Context context;

    private boolean errorFlag = false;

    /**
     * Last value given to setScreenMode or setScreenModeValue; starts as 1.
     */
    private static int screenMode = 1;

    private static boolean fullToSmall = false;
    
    /**
     * When true, the next surfaceCreated only re-attaches the display to the existing player and
     * clears the flag, instead of starting or resuming.
     */
    private static boolean fullToSmallFlag = false;
    /**
     * When true, the next surfaceDestroyed skips the suspend and clears the flag.
     */
    private static boolean skipSuspendFlag = false;

    private ComboBookmark comboBookmark;

    private ContentControllerInterface bookmarkTask;

    private App app;

    private HistoryDao dbHelper;

    private HistoryEntity bookmarkBean;

    /**
     * Set by onSeekComplete and pause, passed to the VMOS manager at the next onStartPlaying and
     * cleared there.
     */
    private boolean seekingFlag = false;
    
    private boolean startPendingFlag = true;

    /**
     * Exists only when SQM reporting is enabled at player creation; release ends its statistics
     * and drops it.
     */
    private VmosManager vmosManager;

    private int bufferPercent;

    /**
     * Taken from the playable's title in setPlayable; when null or empty, initHAPlayer leaves the
     * player null.
     */
    private String playUrl;

    private boolean blackOut;

    /**
     * Start time in milliseconds given through setStartTime; the SQM records measure playout delay
     * and the first report cycle from it.
     */
    private static long startTimeMillis;

    /**
     * 0 means no frame has been reported since resetFirstPlayTime; onStartPlaying fills it only
     * once.
     */
    private static long firstPlayTime;

    private static long playoutDelay;

    private static String contentId;

    /**
     * Stream URL identifier set by setVideoUrlId and written to the "URL" field of every SQM
     * record.
     */
    private static int streamUrl;

    /**
     * Stream kind code: 31 and 32 report DASH, 22 and 32 report H.265; the default 21 reports HLS
     * with H.264.
     */
    private static int streamType = 21;

    /**
     * Periodic and final SQM records, added by reportSqmPeriodic and reportSqmFinal and kept until
     * clearPlayInfoList.
     */
    private static ArrayList<HashMap<String, Object>> playInfoList = new ArrayList<HashMap<String, Object>>();

    /**
     * Per-playback SQM records added by addSqmQueryOnce and kept until clearQueryList.
     */
    private static ArrayList<HashMap<String, Object>> queryList = new ArrayList<HashMap<String, Object>>();

    /**
     * Set by initHAPlayer and by every getCurrentPosition call while a player exists; only
     * clearSeekFlag resets it.
     */
    private static boolean seekFlag = false;

    /**
     * Shared finish flag that decides the "State" and "EndTime" fields of the SQM records;
     * initHAPlayer resets it for each new player.
     */
    public static boolean playFinished = false;

    /**
     * Raw player error and sub error from the last onError, kept for the SQM records until
     * setErrorCodes resets them.
     */
    private static int errorCode = 0;

    private static int subErrorCode = 0;

    /**
     * Copied from playable.isFavorite in initHAPlayer; when true, reportSqmPeriodic and the SQM
     * work in onCompletion are skipped.
     */
    public static boolean liveFlag = false;

    private boolean seekPending;

    /**
     * Builds the controller without creating a player; callers must call prepare, and playback
     * begins only once a surface exists.
     */
    public PlayerCore(Context context, Playable playable, SurfaceView surfaceView,
            SurfaceHolder surfaceHolder) {
        Logger.i(TAG, "PlayerCore()");
        this.context = context;
        setPlayable(playable);
        this.surfaceView = surfaceView;
        this.surfaceHolder = surfaceHolder;
        this.surfaceHolder.removeCallback(this);
        this.surfaceHolder.addCallback(this);
        // Runs before the app and database fields are set, so it uses only the playable.
        initPlayerParaData2(playable);
        app = App.getContext();
        dbHelper = HistoryDao.getInstance(context);
        bookmarkBean = new HistoryEntity();
    }

    /**
     * Keeps the position for the next startHAPlayer, for example before the player is re-created.
     */
    public void savePlayPosition() {
        pendingPosition = getCurrentPosition();
    }

    /**
     * A null playable is stored but leaves the previous playUrl in place.
     */
    public void setPlayable(Playable playable) {
        this.playable = playable;

        if (this.playable != null) {
            playUrl = this.playable.title;
        }
    }

    /**
     * Reads the shared player, so it reports false whenever no player exists.
     */
    public static boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * Tells the view that playback is running (message 4 with true) and then sends message 9; the
     * flag set here reaches the VMOS manager on the next first-frame callback.
     */
    @Override
    public void onSeekComplete(DmpPlayer mp) {
        Logger.d(TAG, "PlayerCore->onSeekComplete()");
        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.SEEK_COMPLETE);
        if (viewHandler != null) {
            Message message = new Message();
            message.what = 4;
            message.obj = true;
            viewHandler.sendMessage(message);
            viewHandler.sendEmptyMessage(9);
        }
        seekingFlag = true;
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer mp, int width, int height) {
        Logger.d(TAG, "onVideoSizeChanged()->arg1= " + width + ", arg2= " + height);
    }

    /**
     * Every info code except 903 is forwarded as message 8 with the code in arg1; the method
     * always returns false.
     */
    @Override
    public boolean onInfo(DmpPlayer mp, int what, int extra, Object info) {
        Logger.d(TAG, "onInfo()->arg1= " + what + ", arg2= " + extra + ", arg3= " + info);
        if (903 == what) {
            return false;
        }

        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.PLAY_INFO_EVENT);
        if (viewHandler != null) {
            Message message = new Message();
            message.what = 8;
            message.arg1 = what;
            viewHandler.sendMessage(message);
        }

        return false;
    }

    /**
     * Saves the bookmark first, because release below clears the shared player and updateBookmark
     * reports nothing without one.
     */
    @Override
    public boolean onError(DmpPlayer mp, int error, int subError, Object detail) {
        updateBookmark();
        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.PLAY_ERROR_EVENT);
        int errorCode;
        // Clears the full-to-small flag so that the next surface creation takes the full start
        // path instead of only re-attaching a display.
        if(fullToSmall){
            fullToSmallFlag = false;
        }
        PlayerErrorHelper.reset();
        // Map the player's error and sub error to the application's error code
        switch (error) {
        // Each top-level error maps to one code; only 105 and 107 look at the sub error. For
        // example, 105 with 404 gives 107404, 107 with 35 gives 105403, and an unlisted error such
        // as 110 gives 107009.
        case 100:
            errorCode = 107003;
            break;
        case 101:
            errorCode = 107004;
            break;
        case 102:
            errorCode = 107005;
            break;
        case 103:
            errorCode = 107002;
            break;
        case 104:
            errorCode = 107001;
            break;
        case 105:
            switch (subError) {
            case 400:
                errorCode = 107400;
                break;
            case 403:
                errorCode = 107403;
                break;
            case 404:
                errorCode = 107404;
                break;
            case 500:
                errorCode = 107500;
                break;
            case 503:
                errorCode = 107503;
                break;
            default:
                errorCode = 107000;
                break;
            }
            break;
        case 106:
            errorCode = 107006;
            break;
        case 107:
            switch (subError) {
            case 1:
                errorCode = 105405;
                break;
            case 27:
            case 35:
                errorCode = 105403;
                break;
            case 33:
                errorCode = 105402;
                break;
            case 12289:
                errorCode = 105404;
                break;
            default:
                errorCode = 105401;
                break;
            }
            break;
        case 108:
            errorCode = 107007;
            break;
        case 109:
            errorCode = 107008;
            break;
        case 111:
            errorCode = 107011;
            break;
        default:
            errorCode = 107009;
            break;
        }
        // Looks up the message text for the mapped code in the "Dmpplayer" error domain.
        playerError = ErrorMapper.getError("Dmpplayer", errorCode);
        Logger.d(TAG, "onError() ->errorMessage=" + playerError.description);
        Logger.i(TAG, "arg1,arg2,arg3: " + error + " " + subError + " " + detail + "errorCode: "
                + errorCode + "errorString: " + playerError);
        playerEvent.config = playerError;
        if (viewHandler != null) {
            Message message = new Message();
            // Message 1 carries the mapped code in arg1 and the error object in obj for the UI.
            message.what = 1;
            message.arg1 = errorCode;
            message.obj = playerError;
            viewHandler.sendMessage(message);
        }

        // Stores the player's raw codes, not the mapped ones, for the SQM records.
        setErrorCodes(error, subError);

        // The player is released after every error, so a new playback needs prepare again.
        release();
        errorFlag = true;

        return false;
    }

    /**
     * Sends the percent as message 7; any value below 100 also counts as a stall for the VMOS
     * statistics, while 100 ends buffering.
     */
    @Override
    public void onBufferingUpdate(DmpPlayer mp, int percent) {
        Logger.d(TAG, "PlayerCore->onBufferingUpdate()->arg1= " + percent);
        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.START_BUFFERING_EVENT);
        bufferPercent = percent;
        if (viewHandler != null) {
            Message message = new Message();
            message.what = 7;
            message.arg1 = percent;
            viewHandler.sendMessage(message);
        }

        if (percent < 100) {
            playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.START_BUFFERING_EVENT);
            playerEvent.progress = percent;
        } else {
            playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.END_BUFFERING_EVENT);
            playerEvent.progress = 100;
        }

        if (vmosManager != null) {
            if (percent < 100) {
                vmosManager.onBuffering();
            }
        }
    }

    /**
     * Marks both the instance and the shared finish flag, then notifies the view with message 3.
     */
    @Override
    public void onCompletion(DmpPlayer mp) {
        Logger.d(TAG, "PlayerCore->onCompletion()");
        playFinishedFlag = true;
        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.END_PLAY_EVENT);
        if (viewHandler != null) {
            Message message = new Message();
            message.what = 3;
            viewHandler.sendMessage(message);
        }
        
        playFinished = true;
        // For non-live content with reporting on, one final record and one query record are added,
        // and then the error codes are reset so the next playback starts with 0 and 0.
        if (!liveFlag && SqmReporter.getInstance().reportEnabled) {
            reportSqmFinal();
            addSqmQueryOnce();
            setErrorCodes(0, 0);
        }
    }

    /**
     * Reads the track lists again on each call and makes their first entries the current audio and
     * subtitle names; the current bitrate is reset to 0 and the view gets message 0.
     */
    @Override
    public void onPrepared(DmpPlayer mp) {
        Logger.d(TAG, "PlayerCore->onPrepared()  getBookmark:" + playable.playPosition);

        app.setCurAudioTrackInfo(getAudioTrackInfo2());
        if (getAudioTrackInfo2() != null && !getAudioTrackInfo2().isEmpty()) {
            app.setCurAudioName(getAudioTrackInfo2().get(0));
        }

        app.setCurSubtitleTrackInfo(getSubtitleTrackInfo2());
        if (getSubtitleTrackInfo2() != null && !getSubtitleTrackInfo2().isEmpty()) {
            app.setCurSubtitleName(getSubtitleTrackInfo2().get(0));
        }

        app.setCurBitrate(0);

        if (viewHandler != null) {
            viewHandler.sendEmptyMessage(0);
        }

        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.PREPARED_PLAY_EVENT);

        // When the surface was destroyed while preparing, start is skipped and the living flag is
        // still set.
        if (!surfaceDestroyedFlag) {
            start();
        }
        App.getContext().setLiving(true);
    }

    /**
     * Re-sizes the video to the new surface. Hard decoding resizes the view itself from the stream
     * size; soft decoding passes the surface frame to the player.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d(TAG, "PlayerCore->surfaceChanged() format= " + format + ", width= " + width
                + ", height= " + height);
        if (player != null) {
            if (isHardDecode()) {
                Logger.d(TAG, "Hard decode, need scaleWindowSize.");
                if(player != null) {
                    View view = surfaceView;
                    // Assumes the view sits in a RelativeLayout, because the parent's size is the
                    // area the video must fit into.
                    RelativeLayout parent = (RelativeLayout)view.getParent();
                    int oldWidth = view.getWidth();
                    int oldHeight = view.getHeight();

                    Integer bitRate = (Integer) player.getProperties(HAGetParam.PLAY_BITRATE);
                    if (null != bitRate) {
                        int videoWidth = player.getVideoWidthByBitrate(bitRate);
                        int videoHeight = player.getVideoHeightByBitrate(bitRate);

                        // A zero or negative product means the size is not known yet, and it would
                        // make the divisions below fail.
                        if ((videoHeight * videoWidth) <= 0) {
                            return;
                        }
                        Logger.d(TAG, "VideoHeight:" + videoHeight + " videoWidth:" + videoWidth);

                        // Fit the video into the parent while keeping its aspect ratio
                        int maxWidth = parent.getHeight()*videoWidth;
                        int maxHeight = parent.getWidth()*videoHeight;

                        int max = maxWidth < maxHeight ? maxWidth : maxHeight;

                        // Example with a 1000 x 1000 parent and a 1280 x 720 video: maxWidth =
                        // 1,280,000 and maxHeight = 720,000, so max = 720,000, the width becomes
                        // 1000 and the height becomes 562 after integer division.
                        int newVideoWidth = max/videoHeight;

                        int newVideoHeight = max/videoWidth;

                        // A difference of 2 pixels or less keeps the current layout, so rounding
                        // alone does not trigger a new layout pass.
                        if ((Math.abs(oldWidth - newVideoWidth) > 2)
                                || (Math.abs(oldHeight - newVideoHeight) > 2)) {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = newVideoWidth;
                            layoutParams.height = newVideoHeight;
                            Logger.d(TAG, "view:" + oldWidth + "x" + oldHeight + " video:" + videoWidth
                                    + "x" + videoHeight + " new:" + newVideoWidth + "x"
                                    + newVideoHeight);
                            Logger.d(TAG, "Frame:" + oldWidth + "X" + oldHeight + "  NEW:"
                                    + newVideoWidth + "X" + newVideoHeight);
                            view.setLayoutParams(layoutParams);
                        }
                        // The player gets the computed size even when the layout stays the same.
                        player.setSurfaceSize(surfaceView.getHolder().getSurface(), new Rect(0, 0, newVideoWidth, newVideoHeight));
                    }
                }
            } else {
                Logger.d(TAG, "Soft decode, call setProperties.");
                Rect surfaceRect = holder.getSurfaceFrame();
                player.setProperties(HASetParam.SET_SURFACE_SIZE, surfaceRect);
            }
        }
    }

    /**
     * Has three paths: re-attach after a full-to-small switch, first start of a prepared but idle
     * player, or re-attach and possibly resume after the surface came back.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "PlayerCore->surfaceCreated()->playerIdleState = " + playerIdle
                + "bookmark" + playable.playPosition + "--PlayerCore=" + this);
        surfaceDestroyedFlag = false;

        Logger.i(TAG, "[initSurfaceCreateAttrs] isFullToSmall = " + fullToSmallFlag);
        if (fullToSmallFlag) {
            if (player != null) {
                player.setDisplay(surfaceView);
            }
            fullToSmallFlag = false;
        } else {
            surfaceCreatedFlag = true;
            Logger.i(TAG, "[initSurfaceCreateAttrs] mHasSurfaceCreated = "
                    + surfaceCreatedFlag);
            if (playerIdle) {
                // startHAPlayer returns early when initHAPlayer created no player; playerIdle is
                // then still set to false.
                startHAPlayer();
                playerIdle = false;
            } else {
                Logger.d(TAG, "PlayerCore->surfaceCreated()->playFinished = " + playFinishedFlag);
                if (player != null) {
                    Logger.d(TAG, "PlayerCoresetDisplay....");
                    player.setDisplay(surfaceView);
                }

                // A suspended player resumes here and returns early, because resume sends its own
                // message 4.
                if (playerState == EnumPlayerState.SUSPEND_PLAYERSTATE) {
                    resume();
                    return;
                }
            }
        }

        // Message 4 tells the view whether playback is running at this moment.
        if (viewHandler != null) {
            Message message = new Message();
            message.what = 4;
            message.obj = playerState == EnumPlayerState.PLAYING_PLAYERSTATE;
            Logger.i(TAG, "ViewHandler - handleMessage  playerState=" + playerState);
            viewHandler.sendMessage(message);
        }
    }

    /**
     * Sets the flag before suspending so that an onPrepared arriving later does not start playback
     * on a missing surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyedFlag = true;
        Logger.d(TAG, "PlayerCore->surfaceDestroyed()-> suspend player");
        if(skipSuspendFlag) {
            skipSuspendFlag = false;
        } else {
            suspend();
        }
    }

    /**
     * Creates a fresh shared player, releasing whatever player any instance had left. It then
     * resets the per-playback flags and marks the player idle until startHAPlayer prepares it.
     */
    public void initHAPlayer() {
        Logger.d(TAG, "PlayerCore->initHAPlayer...");
        if (player != null) {
            release();
        }
        if ((playUrl == null) || "".equalsIgnoreCase(playUrl)) {
            return;
        }
        int codec = 1;

        // Always creates a codec 1 player first; a device that qualifies for hard decoding gets
        // that player released and replaced by a codec 2 one.
        player = MediaFactory.create(context, codec, playUrl);

        Logger.d(TAG, "default init PLAYER_CODEC_PE player");

        if (isHardDecode()) {
            codec = 2;
            player.release();
            player = MediaFactory.create(context, codec, playUrl);

            Logger.d(TAG, "support hard decode, init PLAYER_CODEC_MEDIACODE player");
        }

        // The buffer size is set on whichever player survived the codec choice.
        player.setProperties(HASetParam.DEFAULT_BUFFER_SIZE, 800);
        if (SqmReporter.getInstance().reportEnabled) {
            vmosManager = new VmosManager(this);
        }
        playerIdle = true;

        playFinishedFlag = false;

        seekPending = false;

        errorFlag = false;

        playerError = null;

        Logger.d(TAG, "->initHAPlayer()-> initHAPlayer over...");

        seekFlag = true;
        playFinished = false;
        // The favorite flag of the playable becomes the shared live flag that gates SQM reporting.
        liveFlag = playable.isFavorite;
    }

    /**
     * Creates the player for the current playable. It is prepared when the surface is created, or
     * at once when the surface already exists (surfaceCreated is then not called again for this
     * instance); onPrepared then starts playback.
     */
    public void prepare() {
        initHAPlayer();
        Surface surface = surfaceHolder.getSurface();
        if (surface != null && surface.isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    /**
     * Needs both a surface and a player; it wires this object as the only listener and configures
     * the stream, DRM and start position. It ends with player.prepare, whose result arrives in
     * onPrepared.
     */
    public void startHAPlayer() {
        Logger.d(TAG, "PlayerCore->startHAPlayer() " + playable.videoType);
        Logger.d(TAG, "mHasSurfaceCreated = " + surfaceCreatedFlag);
        if (!surfaceCreatedFlag || player == null) {
            return;
        }

        Logger.d(TAG, "PlayerCore->initHAPlayerListener().");
        if (player != null) {
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnInfoListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekListener(this);
            player.setOnVideoSizeChangedListener(this);
        }

        Logger.d(TAG, "PlayerCore->initHAPlayerVideoPara().");

        if (playUrl != null) {
            player.setDataSource(playUrl);
        }
        player.setDisplay(surfaceView);
        player.setProperties(HASetParam.VIDEO_TYPE, videoType);
        player.setProperties(HASetParam.SET_THREE_TCP_THREADS, 3);
        // Time-shift streams get the window length and the gap between NTP time and local time in
        // seconds.
        if (videoType == 2) {
            player.setProperties(HASetParam.TSTV_LENGTH, timeShiftInfo.timeoutMillis);
            long ntpTime = NtpTimeService.queryNtpTime();
            Date date = new Date(ntpTime);
            boolean isdst = TimeZone.getDefault().inDaylightTime(date);
            // The local time adds the zone's raw offset, plus the daylight saving offset when the
            // NTP date falls in daylight time. Example: in a zone 8 hours ahead without daylight
            // saving, with the clock matching NTP, the gap is about -28800 seconds.
            long localTime = 0;
            if (isdst) {
                localTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings();
            } else {
                localTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
            }
            player.setProperties(HASetParam.TIME_DIFF_UTC,
                    (NtpTimeService.queryNtpTime() - localTime) / 1000);
        }

        // Starts each playback in scale mode 1.
        setScreenMode(1);

        Logger.d(TAG, "PlayerCore->initHAPlayerBitrate().");

        // A pending position replaces the playable's stored position once and is then cleared.
        playStartPosition = playable.playPosition;
        if (pendingPosition > 0) {
            playStartPosition = pendingPosition;
        }
        pendingPosition = 0;

        autoJumpTime = 0;
        // With the preference on, a start before the end of the first chapter jumps to that end.
        // Example: chapter offtimes of 90 and 1300 seconds and a bookmark at 0 give a start of
        // 90000 ms and an autoJumpTime of 1300000 ms.
        if (Preferences.getBoolean("autoJumptitle")) {
            int offFlyTime = getChapterOffTime(true);
            if (playStartPosition < offFlyTime) {
                playStartPosition = offFlyTime;
            }

            autoJumpTime = getChapterOffTime(false);
        }

        Logger.d(TAG, "PlayerCore->initHAPlayerCA()." + playStartPosition);

        DRMInfo mDRMConfig = null;

        // The DRM settings come from a new playback session for every start.
        PlaybackSession session = new PlaybackSession(context);
        mDRMConfig = session.getDRMConfig();

        Logger.d(TAG, "mDRMConfig :" + mDRMConfig.toString());

        if (player != null) {

            player.setProperties(HASetParam.DRM, mDRMConfig);
            // Live and time-shift TV get no history point, so they do not start from a stored
            // position.
            if (playable.videoType != VideoEnum.TSTV && playable.videoType != VideoEnum.TV) {
                player.setProperties(HASetParam.HISTORY_PLAY_POINT, playStartPosition);
            }
        }

        Logger.d(TAG,"PlayerCore->initHAPlayerCA():server = "
                + mDRMConfig.getServer()
                + ", company = "
                + mDRMConfig.getCompanyName()
                + ", logPath = "
                + mDRMConfig.getLogPath());

        if (viewHandler != null) {
            // Message 5 reaches the view before prepare is called.
            viewHandler.sendEmptyMessage(5);
        }

        // The black switch is set only for TV and time-shift TV.
        if (VideoEnum.TSTV == playable.videoType || VideoEnum.TV == playable.videoType) {
            Logger.i(TAG, "[blackOut] block=true");
            blackOut = true;
            if (null != player) {
                player.setProperties(HASetParam.SET_BLACK_SWITCH, 1);
            }
        }

        if (player != null) {
            // prepare runs after all properties are set, since onPrepared may start playback right
            // away.
            player.prepare();
            playerIdle = false;
        }

        // Favorite playables do not start VMOS statistics and keep the previous content id.
        if (!playable.isFavorite) {
            if (vmosManager != null) {
                vmosManager.onStartPlay();
            }
            if (null != playable.vod) {
                contentId = playable.vod.getId();
            }
        }
    }

    /**
     * Maps the playable's type through VideoTypeMapper. For type 2 it turns the channel's
     * time-shift length from seconds to milliseconds, for example 7200 to 7200000; null input does
     * nothing.
     */
    public void initPlayerParaData2(Playable playable) {
        if (playable == null) {
            return;
        }
        Logger.d(TAG, "PlayerCore->initPlayerParaData()->playType: " + playable.videoType);

        VideoTypeMapper.init();
        videoType = VideoTypeMapper.toVideoType(playable.videoType);

        if (videoType == 2) {
            Channel mChannelInfo = playable.channel;
            if (null != mChannelInfo) {
                timeShiftInfo.timeoutMillis = mChannelInfo.getPltvLength() * 1000;
            }
        }
    }

    /**
     * With true, returns the first chapter's offtime in milliseconds. With false, returns the last
     * chapter's offtime, or 0 when there is exactly one chapter. Without a vod or chapters the
     * result is 0.
     */
    private int getChapterOffTime(boolean isOffFlyTime) {
        int chapterTime = 0;
        if (playable.vod != null) {
            List<Chapter> chapters = playable.vod.getChapters();
            if (chapters != null && !chapters.isEmpty()) {

                if (isOffFlyTime) {
                    chapterTime = chapters.get(0).getOfftime() * 1000;
                } else {
                    if (chapters.size() == 1) {
                        return chapterTime;
                    }

                    chapterTime = chapters.get(chapters.size() - 1).getOfftime() * 1000;
                }
            }
        }
        return chapterTime;
    }

    /**
     * Returns -1 without a player.
     */
    public static int getDuration() {
        int duration = -1;
        if (player != null) {
            duration = player.getDuration();
            Logger.d(TAG, "PlayerCore->duration=" + duration);
        }
        return duration;
    }

    /**
     * Falls back to the stored "playHADuration" preference, which is itself -1 when absent,
     * whenever the player gives no duration.
     */
    private static int getPlayerDuration() {
        int duration = -1;
        if (player != null) {
            duration = player.getDuration();
            Logger.d(TAG, "PlayerCore->duration=" + duration);
        }

        if (duration == -1) {
            return Preferences.getInt("playHADuration", -1);
        }

        return duration;
    }

    /**
     * Pass-through to the shared player; without one, reads return null and writes are dropped.
     */
    public static Object getPlayerProperty(HAGetParam key) {
    	return player != null ? player.getProperties(key) : null;
    }
    
    public static void setPlayerProperty(HASetParam key, Object value) {
        if (player != null) {
            Logger.d(TAG, "PlayerCore->param = " + key + ",value = " + value);
            player.setProperties(key, value);
        }
    }
    
    /**
     * Falls back to a height of 720 when no player exists.
     */
    public static int getVideoHeightByBitrate(int bitRate) {
    	int videoHeight = 720;

    	if (player != null) {
    	    Logger.d(TAG, "PlayerCore->param = " + bitRate);
    	    videoHeight = player.getVideoHeightByBitrate(bitRate);
        }

        return videoHeight;
    }

    /**
     * Sends message -1 with true before starting; without a player the state stays as it was.
     */
    public void start() {
        if (player != null) {
            Logger.d(TAG, "PlayerCore->start...");
            if (viewHandler != null) {
                Message message = new Message();
                message.what = -1;
                message.obj = true;
                viewHandler.sendMessage(message);
            }
            player.start();
            playerState = EnumPlayerState.PLAYING_PLAYERSTATE;
        }
    }

    public void resume() {
        if (player != null) {
            Logger.d(TAG, "PlayerCore->resume...");
            playerState = EnumPlayerState.PLAYING_PLAYERSTATE;
            App.getContext().setLiving(true);
            // The -1 argument goes straight to the player's resume; message 4 then tells the view
            // that playback runs again.
            player.resume(-1);

            if (viewHandler != null) {
                Message message = new Message();
                message.what = 4;
                message.obj = true;
                viewHandler.sendMessage(message);
            }

            resumeFlag = true;
        }
    }

    /**
     * Marks the pause as a seek-like break for the next first-frame callback and sends message 6.
     */
    public void pause() {
        if (player != null) {
            Logger.d(TAG, "PlayerCore->pause...");
            player.pause();
            App.getContext().setLiving(false);
            playerState = EnumPlayerState.PAUSEING_PLAYERSTATE;

            if (viewHandler != null) {
                Message message = new Message();
                message.what = 6;
                viewHandler.sendMessage(message);
            }
            seekingFlag = true;
        }
    }

    /**
     * Stops the shared player without releasing it or changing playerState.
     */
    public static void stop() {
        if (player != null) {
            Logger.d(TAG, "PlayerCore->stop...");
            player.stop();
            App.getContext().setLiving(false);
        }
    }

    /**
     * Stores the position in the field as a side effect and sets the shared seek flag on every
     * call that reaches a player; without a player it returns 0.
     */
    public int getCurrentPosition() {
        if (player != null) {
            currentPosition = player.getCurrentPosition();
            seekFlag = true;
            return currentPosition;
        } else {
            currentPosition = 0;
            return currentPosition;
        }
    }

    /**
     * Seek mode 1 is passed to the player; the state becomes playing and the finished flag is
     * cleared even when the player was paused.
     */
    public void seekTo(int progress) {
        if (player != null) {
            Logger.d(TAG, "->seekTo, time = " + progress);
            player.seekTo(progress, 1);
            playFinishedFlag = false;
            playerState = EnumPlayerState.PLAYING_PLAYERSTATE;
        }
    }

    /**
     * Without a player nothing changes, so playerState keeps its previous value.
     */
    public void suspend() {
        if (player != null) {
            Logger.d(TAG, "PlayerCore->suspend...");
            player.suspend();
            App.getContext().setLiving(false);
            playerState = EnumPlayerState.SUSPEND_PLAYERSTATE;
        }
    }

    public EnumPlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Ends the VMOS statistics before releasing; because the player is shared, this ends playback
     * for every instance.
     */
    public void release() {
        endVmosStatistics();
        if (player != null) {
            Logger.d(TAG, "PlayerCore->changeRelease...");
            player.release();
        }
        player = null;
    }

    /**
     * Returns null when there is no player or no track; otherwise a fixed-size list view over the
     * array, which also stays in the field.
     */
    private List<String> getSubtitleTrackInfo2() {
        List<String> subtitleTrackList = null;
        if (player != null) {
            subtitleTracks = (String[]) player
                    .getProperties(HAGetParam.SUBTITLES_TRACK_INFO);
            Logger.i(TAG,
                    "PlayerCore->getSubtitleTrackInfo():" + Arrays.toString(subtitleTracks));
            if (subtitleTracks != null && subtitleTracks.length > 0) {
                subtitleTrackList = Arrays.asList(subtitleTracks);
            }
        }
        return subtitleTrackList;
    }

    private List<String> getAudioTrackInfo2() {
        List<String> audioTrackList = null;
        if (player != null) {
            audioTracks = (String[]) player.getProperties(HAGetParam.AUDIO_TRACK_INFO);
            Logger.i(TAG, "PlayerCore->getAudioTrackInfo():" + Arrays.toString(audioTracks));
            if (audioTracks != null && audioTracks.length > 0) {
                audioTrackList = Arrays.asList(audioTracks);
            }
        }
        return audioTrackList;
    }

    /**
     * Returns -1 without a player or when the bitrate property is null.
     */
    public static int getCurrentBitrate() {
        int bitrate = -1;
        if (player != null) {
            Integer value = (Integer) player.getProperties(HAGetParam.PLAY_BITRATE);
            if (value != null) {
                bitrate = value;
            }
            Logger.d(TAG, "PlayerCoregetCurrentBitrate:" + bitrate);
        }
        return bitrate;
    }

    /**
     * Saves or removes the server bookmark for the current position. Clips, NPVR, downloaded items
     * and a zero duration are skipped; TVOD uses the program id with type 3, everything else needs
     * a vod.
     */
    public void updateBookmark() {
        String fatherId = null;
        int bookmarkType = 0;
        String vodId = null;
        Logger.i(TAG, "get mark : " + playable.isFavorite);
        
        if ((playable == null || getDuration() == 0 
                || (VideoEnum.CLIPS == playable.videoType) 
                || (playable.videoType == VideoEnum.NPVR)) 
                || playable.isDownloaded) {
            return;
        }
        
        if (playable.videoType == VideoEnum.TVOD) {
            bookmarkType = 3;
            vodId = playable.playBill.getId();
        } else {
            if (playable.vod == null) {
                return;
            }

            vodId = playable.vod.getId();
        }

        bookmarkService = new PlayerReporter((Activity) context);

        // The next episode's id serves as the father id; without one, the first parent series of
        // the vod is used, and a parent with a null or empty id stops the method.
        if (playable.nextVod != null) {
            fatherId = playable.nextVod.getId();
        }

        if (playable.vod != null) {
            if (playable.nextVod == null) {
                // Use the first parent series of the vod as father id
                if (playable.vod.getFatherVodList() != null && !playable.vod.getFatherVodList().isEmpty()) {
                    if (((Sitcom) playable.vod.getFatherVodList().get(0)).getVodid() != null) {
                        if (!"".equals(((Sitcom) playable.vod.getFatherVodList().get(0)).getVodid())) {
                            fatherId = ((Sitcom) playable.vod.getFatherVodList()
                                    .get(0)).getVodid();
                            bookmarkType = 0;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
        // A vod type of 0 clears the father id, whichever way it was found.
        if (playable.vod != null) {
            if (playable.vod.getVodType() == 0) {
                fatherId = null;
            }
        }

        if (null != player) {
            int progressTime = getCurrentPosition();

            Logger.i(TAG, "small addRemoveBookmark progressTime:" + progressTime);
            Logger.i(TAG, "small addRemoveBookmark Vod id=" + vodId);
            Logger.i(TAG, "small addRemoveBookmark Vod PlayType=" + playable.videoType.name());
            Logger.i(TAG, "small addRemoveBookmark Vod playStart=" + playStartPosition);
            Logger.i(TAG, "book start or end time" + Playable.getBookmarkStartMillis()
                    + ":" + Playable.getBookmarkEndMillis());

            bookmarkTask = new VodDetailController(this, context);

            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // Nothing is sent unless the user is logged in and an active network exists.
            if (LoginTool.getInstance().checkLogin() && netInfo != null) {
                PlayerReporter report = bookmarkService;
                // Series progress is reported only when a father id exists, and is never removed
                // near the end.
                if (VideoEnum.SERIES == playable.videoType) {
                    if (fatherId != null && fatherId.length() > 0) {
                        report.reportEvent(vodId, fatherId, progressTime, bookmarkType);
                    }
                } else {
                    // Progress beyond the duration is clamped to it. With, for example, a duration
                    // of 3600000 and an end margin of 60000, 3570000 removes the bookmark and
                    // 1000000 saves it if it is above the start margin; progress at or below the
                    // start margin does nothing.
                    if (progressTime > getPlayerDuration()) {
                        progressTime = getPlayerDuration();
                    }
                    // Near the end the bookmark is removed, in between it is saved
                    if (getPlayerDuration() - Playable.getBookmarkEndMillis() < progressTime) {
                        report.removeEvent(vodId, fatherId, bookmarkType);
                    } else if (progressTime > Playable.getBookmarkStartMillis()
                            && progressTime <= getPlayerDuration()
                                    - Playable.getBookmarkEndMillis()) {

                        report.reportEvent(vodId, fatherId, progressTime, bookmarkType);
                    }
                }
            }
        }
    }

    @Override
    public void onQueryBookmark(int percent) {
    }

    @Override
    public void onException(final String exception) {
    }

    @Override
    public void onQueryBookmarkException(Exception e) {
    }

    @Override
    public void onAddBookmarkResult(final boolean result) {
    }

    /**
     * The flag is stored only while no player exists.
     */
    public void setLiveFlag(Boolean flag) {
        if(null == player) {
            errorFlag = flag;
        }
    }

    public static boolean isFullToSmall() {
        return fullToSmall;
    }

    public static void setFullToSmall(boolean mFullToSmall) {
        fullToSmall = mFullToSmall;
    }

    /**
     * The mode is stored even without a player; only 1 and 0 are passed to the player as scale
     * modes.
     */
    public static void setScreenMode(int type) {
        screenMode = type;
        if (player == null) {
            Logger.w(TAG, "setScreenMode, mHAPlayer == null. return");
            return;
        }

        if (type == 1) {
            player.setProperties(HASetParam.SCALE_MODE, 1);
        } else if (type == 0) {
            player.setProperties(HASetParam.SCALE_MODE, 0);
        }
    }

    @Override
    public void showRecmVod(List<Vod> vods, int index) {
    }

    /**
     * Writes the history row for the returned vod. An existing row with the same vod id, or else
     * with the same father id, is removed before the insert, so one row remains per vod or series.
     */
    @Override
    public void showVodDetail(Vod mVod) {
        comboBookmark.parent = mVod;
        bookmarkBean.userId = SessionService.getInstance().getSession().getUserIdValue();
        bookmarkBean.vodId = mVod.getId();
        bookmarkBean.serializableStr = SerializeUtil.serializeBookmark(comboBookmark);
        HistoryDao historyDao = dbHelper;
        HistoryEntity bean = bookmarkBean;
        try {
            ContentValues value = new ContentValues();
            value.put("vodid", bean.vodId);
            value.put("Serializable_str", bean.serializableStr);
            value.put("contentid", bean.contentId);
            value.put("fatherid", bean.fatherId);
            value.put("progress_time", bean.progressTime);
            value.put("bookmark_type", bean.bookmarkType);
            value.put("has_login", bean.hasLogin);
            value.put("has_delete", bean.hasDelete);
            value.put("userid", bean.userId);

            // Replace an existing history entry of the same vod or series before inserting
            if (!historyDao.hasHistory(bean.vodId, "vodid")) {
                if (bean.fatherId != null && historyDao.hasHistory(bean.fatherId, "fatherid")) {
                    historyDao.removeHistory(bean.fatherId, "fatherid");
                    historyDao.database.insert("history", null, value);
                } else {
                    historyDao.database.insert("history", null, value);
                }
            } else {
                historyDao.removeHistory(bean.vodId, "vodid");
                historyDao.database.insert("history", null, value);
            }
        } catch (Exception e) {
            // A database failure is only logged; the success broadcast below is still sent.
            Logger.e("DatabaseHelper", e.toString());
        }
        
        Intent intent = new Intent("com.huawei.addbookmarksuccess");
        BroadcastManagerUtil.sendBroadcast(context, intent);
    }

    @Override
    public void showSitcomList(List<Vod> vods) {
    }

    @Override
    public void sitcomIsInBookmark(String vodId) {
    }

    @Override
    public void showDownloadUrl(String url) {
    }
    
    /**
     * Hands the seek flag to the VMOS statistics and clears it. The first call after
     * resetFirstPlayTime fixes the playout delay, for example 12500 - 10000 = 2500 ms.
     */
    @Override
    public void onStartPlaying(DmpPlayer mp) {
        if (vmosManager != null) {
            vmosManager.onStartPlaying(seekingFlag);
        }
        seekingFlag = false;
        startPendingFlag = false;
        if (firstPlayTime == 0) {
            firstPlayTime = System.currentTimeMillis();
            playoutDelay = firstPlayTime - startTimeMillis;
            Logger.d(TAG, "playoutDelay = " + playoutDelay);
        }
    }

    /**
     * Adds one periodic record unless playback is live. It counts as the first cycle while less
     * than statCycle seconds have passed since the start, for example 45 seconds into a 60-second
     * cycle.
     */
    public static void reportSqmPeriodic() {
        if (!liveFlag) {
            long playDuration = System.currentTimeMillis() - startTimeMillis;
            int cycle = SqmReporter.getInstance().config.statCycle;
            boolean start = playDuration < cycle * 1000L;
            HashMap<String, Object> playInfo = new HashMap<String, Object>();
            playInfo.put("ContentID", contentId);
            playInfo.put("URL", streamUrl);
            playInfo.put("StreamType", streamType);
            playInfo.put("ServerIP",
                    (String) SQMManager.getParamThroughSQM(SQMGetParam.LAST_SLICE_IP_ADDRESS));
            playInfo.put("ServiceType", "VOD");
            // 1/2: within the first report cycle, 3/4: later; 1/3 when playback finished
            playInfo.put("State", start ? (playFinished ? 1 : 2) : (playFinished ? 3 : 4));
            playInfo.put("Result", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_GET_RESULT)).intValue());
            playInfo.put("ErrorCode", errorCode);
            playInfo.put("SubError", subErrorCode);
            // Error codes are reset once read, so each error appears in one periodic record only.
            setErrorCodes(0, 0);
            // Start time, redirect count and playout delay appear only in records from the first
            // cycle.
            if (start) {
                playInfo.put("StartTime", startTimeMillis);
            }
            if (start) {
                playInfo.put("RedirectTimes", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_REDIRECTIMES)).intValue());
                playInfo.put("PlayoutDelay", playoutDelay);
            }
            playInfo.put("PlayDuration", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_PLAYDURATION)).intValue());
            playInfo.put("PlayDurationHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER));
            playInfo.put("ProfileSwitchDown", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_REDUCE_NUMBER)).intValue());
            playInfo.put("ProfileSwitchUp", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_INCREASE_NUMBER)).intValue());
            playInfo.put("DownloadSpeed", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_AVG)).intValue());
            playInfo.put("DownloadSpeedHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_HISTOGRAM));
            playInfo.put("StallingHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_NODATA_HISTOGRAM));
            playInfo.put("MOSHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_HISTOGRAM));
            playInfo.put("MOSAvg", roundMos((Double)SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE)));

            addToPlayInfoList(playInfo);
        }
    }

    public static void clearPlayInfoList() {
        playInfoList.clear();
    }

    /**
     * Unlike the periodic record, it runs for live content too, keeps the error codes and adds an
     * end time when playback finished.
     */
    public static void reportSqmFinal() {
        long playDuration = System.currentTimeMillis() - startTimeMillis;
        int cycle = SqmReporter.getInstance().config.statCycle;
        boolean start = playDuration < cycle * 1000L;
        HashMap<String, Object> playInfo = new HashMap<String, Object>();
        playInfo.put("ContentID", contentId);
        playInfo.put("URL", streamUrl);
        playInfo.put("StreamType", streamType);
        playInfo.put("ServerIP",
                (String) SQMManager.getParamThroughSQM(SQMGetParam.LAST_SLICE_IP_ADDRESS));
        playInfo.put("ServiceType", "VOD");
        playInfo.put("State", start ? (playFinished ? 1 : 2) : (playFinished ? 3 : 4));
        playInfo.put("Result", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_GET_RESULT)).intValue());
        playInfo.put("ErrorCode", errorCode);
        playInfo.put("SubError", subErrorCode);
        if (start) {
            playInfo.put("StartTime", startTimeMillis);
        }
        if (playFinished) {
            playInfo.put("EndTime", System.currentTimeMillis());
        }
        if (start) {
            playInfo.put("RedirectTimes", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_REDIRECTIMES)).intValue());
            playInfo.put("PlayoutDelay", playoutDelay);
        }
        playInfo.put("PlayDuration", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_PLAYDURATION)).intValue());
        playInfo.put("PlayDurationHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER));
        playInfo.put("ProfileSwitchDown", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_REDUCE_NUMBER)).intValue());
        playInfo.put("ProfileSwitchUp", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_INCREASE_NUMBER)).intValue());
        playInfo.put("DownloadSpeed", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_AVG)).intValue());
        playInfo.put("DownloadSpeedHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_HISTOGRAM));
        playInfo.put("StallingHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_NODATA_HISTOGRAM));
        playInfo.put("MOSHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_HISTOGRAM));
        playInfo.put("MOSAvg", roundMos((Double)SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE)));

        addToPlayInfoList(playInfo);
    }

    public static void clearQueryList() {
        queryList.clear();
    }

    /**
     * Builds one record from the per-playback SQM counters, including stall count and duration,
     * and adds it to queryList instead of playInfoList.
     */
    public static void addSqmQueryOnce() {
        long queryDuration = System.currentTimeMillis() - startTimeMillis;
        int cycle = SqmReporter.getInstance().config.statCycle;
        boolean start = queryDuration < cycle * 1000L;
        HashMap<String, Object> queryInfo = new HashMap<String, Object>();
        queryInfo.put("ContentID", contentId);
        queryInfo.put("URL", streamUrl);
        queryInfo.put("StreamType", streamType);
        queryInfo.put("ServerIP",
                (String) SQMManager.getParamThroughSQM(SQMGetParam.LAST_SLICE_IP_ADDRESS));
        queryInfo.put("ServiceType", "VOD");
        queryInfo.put("Result", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_GET_RESULT_CYCLE)).intValue());
        queryInfo.put("ErrorCode", errorCode);
        queryInfo.put("SubError", subErrorCode);
        if (start) {
            queryInfo.put("StartTime", startTimeMillis);
        }
        if (playFinished) {
            queryInfo.put("EndTime", System.currentTimeMillis());
        }
        if (start) {
            queryInfo.put("RedirectTimes", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_REDIRECTIOMES_ONCE)).intValue());
            queryInfo.put("PlayoutDelay", playoutDelay);
        }
        queryInfo.put("PlayDuration", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_PLAYDURATION_ONCE)).intValue());
        queryInfo.put("PlayDurationHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER_ONCE));
        queryInfo.put("ProfileSwitchDown", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_REDUCE_NUMBER_ONCE)).intValue());
        queryInfo.put("ProfileSwitchUp", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_INCREASE_NUMBER_ONCE)).intValue());
        queryInfo.put("DownloadSpeed", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_AVG_ONCE)).intValue());
        queryInfo.put("DownloadSpeedHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE));
        queryInfo.put("StallingCount", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGCOUNT_NUMBER_ONCE)).intValue());
        queryInfo.put("StallingDuration", ((Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGDURATION_TIME_ONCE)).intValue());
        queryInfo.put("StallingHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_NODATA_HISTOGRAM_ONCE));
        queryInfo.put("MOSHistogram", (String) SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_HISTOGRAM_ONCE));
        queryInfo.put("MOSAvg", roundMos((Double)SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE_ONCE)));
        queryList.add(queryInfo);
    }

    /**
     * Dropping the manager after onEnd means later buffering or start callbacks no longer reach it
     * until initHAPlayer creates a new one.
     */
    public void endVmosStatistics() {
        if (vmosManager != null) {
            vmosManager.onEnd();
        }
        vmosManager = null;
    }

    public static void setStreamType(int type) {
        streamType = type;
    }

    /**
     * Only the codes 31 and 32 count as DASH; every other code reports HLS.
     */
    public static String getStreamingType() {
        if (streamType == 32 || streamType == 31) {
            return "DASH";
        }
        return "HLS";
    }

    /**
     * Only the codes 32 and 22 count as H.265; every other code reports H.264.
     */
    public static String getVideoCodec() {
        if (streamType == 32 || streamType == 22) {
            return "H.265";
        }
        return "H.264";
    }

    /**
     * A missing bitrate becomes 0 before the height lookup; without a player the result is 0.
     */
    public static int getCurrentVideoHeight() {
        if (player != null) {
            Integer bitrate = (Integer)(player.getProperties(HAGetParam.PLAY_BITRATE) != null
                    ? player.getProperties(HAGetParam.PLAY_BITRATE)
                    : 0);
            return getVideoHeightByBitrate(bitrate);
        }
        return 0;
    }

    public static int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    /**
     * Integer division turns bits per second into a whole kilobit figure, for example 2500999 into
     * "2500Kbps"; a missing value gives "0Kbps".
     */
    public static String getBitrateText() {
        Integer bitrate = null;
        if (player != null) {
            bitrate = (Integer)player.getProperties(HAGetParam.REAL_TIME_BITRATE);
            Logger.d(TAG, "PlayerCoregetCurrentBitrate:" + bitrate);
        }
        return String.valueOf(bitrate != null ? bitrate / 1000 : 0) + "Kbps";
    }

    public static String getDownloadSpeedText() {
        Integer downloadSpeed = null;
        if (player != null) {
            downloadSpeed = (Integer)player.getProperties(HAGetParam.DOWNLOAD_SPEED);
        }
        return String.valueOf(downloadSpeed != null ? downloadSpeed / 1000 : 0) + "Kbps";
    }

    public static long getPlayoutDelay() {
        return playoutDelay;
    }

    /**
     * Returns 0 when SQM reporting is disabled, without querying SQM.
     */
    public static int getStallingCount() {
        return SqmReporter.getInstance().reportEnabled ? (Integer) SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGCOUNT_NUMBER_ONCE) : 0;
    }

    public static double getMosAverage() {
        return SqmReporter.getInstance().reportEnabled ? roundMos((Double)SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE_ONCE)) : 0;
    }

    /**
     * Rounds half up to two decimals, for example 3.456 to 3.46 and 3.451 to 3.45.
     */
    private static double roundMos(double mos) {
        BigDecimal decimal = new BigDecimal(mos);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    @Override
    public void onSeekStart(DmpPlayer mp) {

    }
    
    /**
     * Hard decoding needs a config map with exactly one entry. Its key, split on "|", must have a
     * part equal to "vod", for example "live|vod" but not "vodx". Its value must contain the
     * device model as a substring.
     */
    private static boolean isHardDecode() {
        boolean supportHardDecode = false;
        Map<String, String> hardDecodeDeviceMap = (Map<String, String>) ConfigCenterWrapper
                .getInstance()
                .get("top_cfg_hard_decode_devices");

        // A missing or empty config means soft decoding.
        if (hardDecodeDeviceMap == null || hardDecodeDeviceMap.size() == 0) {
            Logger.d(TAG, "hardDecodeDeviceMap is empty, return false.");
            return supportHardDecode;
        }

        if (hardDecodeDeviceMap.size() > 1) {
            Logger.d(TAG, "hardDecodeDeviceMap is more than one, return false.");
        } else {
            String key = "";
            String value = "";

            for (Map.Entry<String, String> entry : hardDecodeDeviceMap.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
            }

            // The contains check only filters out keys quickly; the exact part match below
            // decides.
            if (TextUtils.isEmpty(key) || !key.contains("vod")) {
                Logger.d(TAG, "key is empty or not contains vod, return false.");
            } else {
                String[] mKeyRes = key.split("\\|");
                boolean match = false;
                for (int i = 0; i < mKeyRes.length; i++) {
                    match = mKeyRes[i].equals("vod") ? true : false;
                    if (match) {
                        break;
                    }
                }

                if (!match) {
                    Logger.d(TAG, "Exact match vod is failed, return false.");
                } else {
                    if (TextUtils.isEmpty(value)) {
                        Logger.d(TAG, "value is empty, return false.");
                    } else {
                        // The configured value lists the device models that support hard decoding
                        if (value.contains(String.valueOf(Build.MODEL))) {
                            supportHardDecode = true;
                        }
                        Logger.d(TAG, "supportHardDecode :" + supportHardDecode);
                    }
                }
            }
        }
        return supportHardDecode;
    }

    public static DmpPlayer getPlayer() {
        return player;
    }

    /**
     * Sets the base time for playout delay and for the first-cycle test in the SQM records.
     */
    public static void setStartTime(long time) {
        startTimeMillis = time;
    }

    /**
     * Lets the next onStartPlaying record a new first-frame time and playout delay.
     */
    public static void resetFirstPlayTime() {
        firstPlayTime = 0;
    }

    public static void clearSeekFlag() {
        seekFlag = false;
    }

    public static boolean isSeekFlagSet() {
        return seekFlag;
    }

    public static void setPlayFinished() {
        playFinished = true;
    }

    public static boolean isPlayFinished() {
        return playFinished;
    }

    /**
     * Stores raw player codes; 0 and 0 mean no error in the SQM records.
     */
    public static void setErrorCodes(int error, int subError) {
        errorCode = error;
        subErrorCode = subError;
    }

    public static void setVideoUrlId(int urlId) {
        streamUrl = urlId;
    }

    /**
     * Returns the shared list itself, so changes by the caller affect the next report.
     */
    public static ArrayList<HashMap<String, Object>> getPlayInfoList() {
        return playInfoList;
    }

    public static ArrayList<HashMap<String, Object>> getQueryList() {
        return queryList;
    }

    private static void addToPlayInfoList(HashMap<String, Object> item) {
        playInfoList.add(item);
    }

    public static int getScreenMode() {
        return screenMode;
    }

    public static void setScreenModeValue(int value) {
        screenMode = value;
    }
}
