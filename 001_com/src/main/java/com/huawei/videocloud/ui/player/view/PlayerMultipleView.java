package com.huawei.videocloud.ui.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.right.DownloadRightVod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.adapter.AudioAdapter;
import com.huawei.videocloud.ui.player.adapter.BitrateAdapter;
import com.huawei.videocloud.ui.player.adapter.EpisodeListAdapter;
import com.huawei.videocloud.ui.player.adapter.ScreenScaleAdapter;
import com.huawei.videocloud.ui.player.adapter.SubtitleAdapter;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 多屏播放控制条(小屏播放时)
 * <p>
 * The player view: the surface the engine draws on, the controls over it (top bar with title,
 * bottom bar with play, next, progress, quality, series and full screen), gestures (seek, volume,
 * brightness), and the overlays for buffering, no network, mobile data, play rights and purchase
 * (TopPayVideoView). It only shows state; what a control does is reported to the listeners, which
 * the VodPlayerController sets.
 */
public class PlayerMultipleView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "PlayerMultipleView";

    /**
     * Controls hide this long after the last touch while auto hide is on.
     */
    private static final long CONTROLS_HIDE_DELAY = 5000L;

    /**
     * Gesture modes of a drag.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;

    /**
     * Responses to drags on the player.
     */
    public interface GestureResponseListener {
        /**
         * A drag starts.
         */
        void onGestureStart();

        /**
         * A drag moves: displacementX is a seek step (its sign gives the direction), displacementY
         * the volume change as a fraction of the view height, brightnessDisplacement the brightness
         * change in pixels. Only one of them is not 0.
         */
        void onGestureScroll(float displacementX, float displacementY, float brightnessDisplacement);

        /**
         * A drag ends: 0 after seeking, 1 after a volume change, 2 after a brightness change.
         */
        void onSpeedSeekEnd(int what);
    }

    /**
     * Responses to the progress bar.
     */
    public interface PlayProgressListener {
        /**
         * The user moved the progress bar to a position in ms.
         */
        void onSeekTo(int position);
    }

    /**
     * Responses to the play controls.
     */
    public interface PlayButtonListener {
        /**
         * true starts a new playback (with its play right check), false pauses or resumes the
         * prepared one.
         */
        void onPlayStateChange(boolean start);

        void onPlayCoverClick();

        /**
         * Enters full screen, or leaves it when in it.
         */
        void onFullScreenEnter();

        boolean onExit();

        /**
         * The user chose to go on playing over mobile data.
         */
        void onWifiContinue();

        /**
         * Playback is about to restart from the beginning.
         */
        void onPrepareReset();

        /**
         * The next button.
         */
        void onSpeedClick();

        void onLockChanged(boolean locked);

        void onScreenModeChanged(boolean fullscreen);

        void onSeriesSelected(Vod vod, int index);
    }

    /**
     * Responses to the settings of the player.
     */
    public interface SettingsResponseListener {
        /**
         * The settings button: screen scale, audio and subtitles.
         */
        void onSettingsClick();

        /**
         * Play again after a purchase, with a new play right check.
         */
        void onSettingsRequest();

        /**
         * The quality button.
         */
        void onRateClick();

        /**
         * A quality was chosen (its label resource id).
         */
        void onBitrateSelected(int bitrateName);
    }

    /**
     * Play state changes that the page around the player follows.
     */
    public interface PlayStatusListener {
        /**
         * A playback (with its play right check) starts.
         */
        void onCheckStart();

        /**
         * The user paused or resumed.
         */
        void onPlayToggle();

        /**
         * Playback stopped by itself (preview end, end of the video).
         */
        void onPlayPausedState();
    }

    /**
     * Set when the playable may be played in full (bought, offline or a trailer); the preview
     * gates of the controller apply while it is false.
     */
    public boolean offline = false;

    /**
     * Whether the user has the right to play (and download) the VOD.
     */
    public boolean hasPlayRight = false;

    public boolean authFailed = false;

    /**
     * Disables the next button, at the last episode.
     */
    public boolean nextDisabled = false;

    public boolean locked = false;

    /**
     * Whether the playable may be cast; the page's route button follows it.
     */
    public boolean castAvailable = false;

    /**
     * Set when the page is closed, so series loading done later is dropped.
     */
    public boolean seriesLoadCancelled = false;

    /**
     * Set while the region message is shown.
     */
    public boolean playDisableShown = false;

    /**
     * Set while the device message is shown.
     */
    public boolean playNotAvailable = false;

    /**
     * Whether the series controls (next, series list) apply.
     */
    public boolean seriesAvailable = false;

    /**
     * True for the view of the full screen player page, which is always in full screen.
     */
    protected boolean fullScreen = false;

    protected Vod vod;

    public View guideView;

    public View lockImageView;

    public ImageView lockButton;

    public View nextButton;

    public View seriesButton;

    public View backButton;

    public View bufferView;

    public View powerTimeLayout;

    public View noNetworkLayout;

    public ImageView noNetworkImage;

    public TextView noNetworkText;

    public TextView movieNameText;

    private SurfaceView surfaceView;

    private View coverView;

    private TextView bufferText;

    private TextView gestureTipText;

    private View topBar;

    private View bottomBar;

    private ImageView playButton;

    private ImageView fullscreenButton;

    private View settingButton;

    private TextView bitrateText;

    private TextView currentTimeText;

    private TextView totalTimeText;

    private SeekBar seekBar;

    private TextView timeText;

    private ProgressBar batteryBar;

    private View netTipsLayout;

    private TextView unavailableText;

    private View buyNowButton;

    private TopPayVideoView payView;

    private QualityMonitorView qualityMonitorView;

    private PlayerSeriesLayout seriesLayout;

    private ListView bitratePanel;

    private View trackPanel;

    private ListView scaleList;

    private ListView audioList;

    private ListView subtitleList;

    private ScreenScaleAdapter scaleAdapter;

    private AudioAdapter audioAdapter;

    private SubtitleAdapter subtitleAdapter;

    private GestureResponseListener gestureResponseListener;

    private PlayProgressListener playProgressListener;

    private PlayButtonListener playButtonListener;

    private SettingsResponseListener settingsResponseListener;

    private PlayStatusListener playStatusListener;

    private DownloadRightVod downloadRightVod;

    private GestureDetector gestureDetector;

    /**
     * 0 before anything was played, then 1 playing and 2 paused.
     */
    private int playState = 0;

    private int duration = 0;

    private int lastPosition = 0;

    private boolean gestureEnabled = false;

    private boolean verticalGestureEnabled = false;

    /**
     * False while the video is cast: the local player takes no touches.
     */
    private boolean touchable = true;

    private boolean controlsVisible = true;

    private boolean controlsAutoHide = false;

    private boolean clickedBuy = false;

    private boolean restartRequested = false;

    private boolean musicVideo = false;

    /**
     * Playback from the download list: no quality, settings or cast.
     */
    private boolean limitedControls = false;

    private boolean seeking = false;

    /**
     * Whether this view hid the status bar for full screen.
     */
    private boolean windowFullScreen = false;

    private int gestureMode = GESTURE_NONE;

    /**
     * Horizontal travel of the current seek drag not yet turned into seek steps.
     */
    private float seekTravel = 0;

    private List<Integer> bitrateList = new ArrayList<Integer>();

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (!seeking && gestureMode == GESTURE_NONE) {
                updateControlsVisibility(false, true);
            }
        }
    };

    private final Runnable hideGestureTipTask = new Runnable() {
        @Override
        public void run() {
            gestureTipText.setVisibility(View.GONE);
        }
    };

    public PlayerMultipleView(Context context) {
        super(context);
        init();
    }

    public PlayerMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerMultipleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Nothing is inflated in the layout editor.
        if (isInEditMode()) {
            return;
        }
        initViews();
        bindListeners();
    }

    /**
     * Inflates the player and finds its views. Subclasses set their flags before calling it.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_multiple_view, this, true);
        surfaceView = (SurfaceView) findViewById(R.id.player_surface);
        coverView = findViewById(R.id.player_cover);
        bufferView = findViewById(R.id.player_buffer);
        bufferText = (TextView) findViewById(R.id.player_buffer_text);
        gestureTipText = (TextView) findViewById(R.id.player_gesture_tip);
        topBar = findViewById(R.id.player_top_bar);
        backButton = findViewById(R.id.player_back);
        movieNameText = (TextView) findViewById(R.id.player_title);
        powerTimeLayout = findViewById(R.id.player_power_time);
        timeText = (TextView) findViewById(R.id.player_time);
        batteryBar = (ProgressBar) findViewById(R.id.player_battery);
        settingButton = findViewById(R.id.player_setting);
        bottomBar = findViewById(R.id.player_bottom_bar);
        playButton = (ImageView) findViewById(R.id.player_play);
        nextButton = findViewById(R.id.player_next);
        currentTimeText = (TextView) findViewById(R.id.player_current_time);
        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        totalTimeText = (TextView) findViewById(R.id.player_total_time);
        bitrateText = (TextView) findViewById(R.id.player_bitrate);
        seriesButton = findViewById(R.id.player_series);
        fullscreenButton = (ImageView) findViewById(R.id.player_fullscreen);
        lockImageView = findViewById(R.id.player_lock_layout);
        lockButton = (ImageView) findViewById(R.id.player_lock);
        guideView = findViewById(R.id.player_guide);
        noNetworkLayout = findViewById(R.id.player_no_network);
        noNetworkImage = (ImageView) findViewById(R.id.player_no_network_image);
        noNetworkText = (TextView) findViewById(R.id.player_no_network_text);
        netTipsLayout = findViewById(R.id.player_net_tips);
        unavailableText = (TextView) findViewById(R.id.player_unavailable);
        buyNowButton = findViewById(R.id.player_buy_now);
        payView = (TopPayVideoView) findViewById(R.id.player_pay_view);
        qualityMonitorView = (QualityMonitorView) findViewById(R.id.player_quality_monitor);
        seriesLayout = (PlayerSeriesLayout) findViewById(R.id.player_series_layout);
        bitratePanel = (ListView) findViewById(R.id.player_bitrate_panel);
        trackPanel = findViewById(R.id.player_track_panel);
        scaleList = (ListView) findViewById(R.id.player_scale_list);
        audioList = (ListView) findViewById(R.id.player_audio_list);
        subtitleList = (ListView) findViewById(R.id.player_subtitle_list);

        payView.setPlayMultipleView(this);
        // Kept for a purchase that completes after the page dropped its player view.
        payView.backupPlayerMultipleView = this;
        scaleAdapter = new ScreenScaleAdapter(getContext());
        scaleList.setAdapter(scaleAdapter);
        audioAdapter = new AudioAdapter(getContext());
        audioList.setAdapter(audioAdapter);
        subtitleAdapter = new SubtitleAdapter(getContext());
        subtitleList.setAdapter(subtitleAdapter);

        powerTimeLayout.setVisibility(View.GONE);
        lockImageView.setVisibility(View.GONE);
        lockButton.setImageResource(R.mipmap.player_unlock);
        setPlayButtonStatus(false);
        resetTimeDisplay();
        hideAllOverlays();
        setFullScreenUi();
    }

    /**
     * Connects the controls. Subclasses may add their own after calling it.
     */
    protected void bindListeners() {
        View[] clickable = {playButton, nextButton, seriesButton, fullscreenButton, backButton, lockButton,
                settingButton, bitrateText, coverView, noNetworkLayout, buyNowButton, guideView,
                findViewById(R.id.player_net_continue)};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTimeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
                removeCallbacks(hideControlsTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                if (playProgressListener != null) {
                    playProgressListener.onSeekTo(bar.getProgress());
                }
                scheduleControlsHide();
            }
        });
        seriesLayout.setOnSeriesChangedListener(new PlayerSeriesLayout.OnSeriesChangedListener() {
            @Override
            public void onSeriesSelected(Vod selected, int position) {
                seriesLayout.setVisibility(View.GONE);
                if (playButtonListener != null) {
                    playButtonListener.onSeriesSelected(selected, position);
                }
            }
        });
        bitratePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                bitratePanel.setVisibility(View.GONE);
                if (item instanceof Integer && settingsResponseListener != null) {
                    settingsResponseListener.onBitrateSelected((Integer) item);
                }
            }
        });
        scaleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first entry fills the screen (mode 1), the second keeps the video's ratio.
                PlayerCore.setScreenMode(position == 0 ? 1 : 0);
                scaleAdapter.notifyDataSetChanged();
            }
        });
        audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                audioAdapter.selectedPosition = position;
                App.getContext().setCurAudioName(audioAdapter.items.get(position));
                audioAdapter.notifyDataSetChanged();
            }
        });
        subtitleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subtitleAdapter.selectedPosition = position;
                App.getContext().setCurSubtitleName(subtitleAdapter.items.get(position));
                subtitleAdapter.notifyDataSetChanged();
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
                return onDrag(start, current, distanceX);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.player_play) {
            if (playState == 0) {
                retryPlay();
            } else if (playButtonListener != null) {
                playButtonListener.onPlayStateChange(false);
                if (playStatusListener != null) {
                    playStatusListener.onPlayToggle();
                }
            }
        } else if (id == R.id.player_next) {
            if (!nextDisabled && playButtonListener != null) {
                playButtonListener.onSpeedClick();
            }
        } else if (id == R.id.player_series) {
            showSeriesList();
        } else if (id == R.id.player_fullscreen) {
            onFullScreenClicked();
        } else if (id == R.id.player_back) {
            onBackClicked();
        } else if (id == R.id.player_lock) {
            setLocked(!locked);
            if (playButtonListener != null) {
                playButtonListener.onLockChanged(locked);
            }
        } else if (id == R.id.player_setting) {
            if (settingsResponseListener != null) {
                settingsResponseListener.onSettingsClick();
            }
        } else if (id == R.id.player_bitrate) {
            if (settingsResponseListener != null) {
                settingsResponseListener.onRateClick();
            }
        } else if (id == R.id.player_cover) {
            if (playButtonListener != null) {
                playButtonListener.onPlayCoverClick();
            }
        } else if (id == R.id.player_no_network) {
            retryPlay();
        } else if (id == R.id.player_net_continue) {
            if (playButtonListener != null) {
                playButtonListener.onWifiContinue();
            }
        } else if (id == R.id.player_buy_now) {
            clickedBuy = true;
            showBuyViews2();
        } else if (id == R.id.player_guide) {
            guideView.setVisibility(View.GONE);
        }
        scheduleControlsHide();
    }

    public void setGestureResponseListener(GestureResponseListener listener) {
        this.gestureResponseListener = listener;
    }

    public void setPlayProgressListener(PlayProgressListener listener) {
        this.playProgressListener = listener;
    }

    public void setPlayButtonListener(PlayButtonListener listener) {
        this.playButtonListener = listener;
    }

    public void setSettingsResponseListener(SettingsResponseListener listener) {
        this.settingsResponseListener = listener;
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        this.playStatusListener = listener;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public QualityMonitorView getQualityMonitorView() {
        return qualityMonitorView;
    }

    /**
     * Whether drags and rotation drive the player.
     */
    public boolean isGestureSupported() {
        return true;
    }

    public void setGestureEnable(boolean enable) {
        this.gestureEnabled = enable;
    }

    /**
     * Volume and brightness drags work outside full screen too.
     */
    public void enableVerticalGesture() {
        this.verticalGestureEnabled = true;
    }

    /**
     * While the video is cast the local player takes no touches.
     */
    public void setmTouchable(boolean touchable) {
        this.touchable = touchable;
        if (!touchable) {
            hidePanels();
        }
    }

    /**
     * @return whether the video is cast to another device
     */
    public boolean getIsProjection() {
        return !touchable;
    }

    // ---- playback state ----

    /**
     * Starts the playback anew: error views go, buffering shows and the controller checks the play
     * right and plays.
     */
    public void retryPlay() {
        showNoNetwork(false);
        updateNetTipsView(false);
        updatePlayDisableView(false);
        updateNotAvailableView(false);
        setPlayCoverVisibility(false);
        showBuffering();
        if (playStatusListener != null) {
            playStatusListener.onCheckStart();
        }
        if (playButtonListener != null) {
            playButtonListener.onPlayStateChange(true);
        }
    }

    /**
     * Plays again from the beginning.
     */
    public void replay() {
        restartRequested = true;
        if (playButtonListener != null) {
            playButtonListener.onPrepareReset();
        }
        retryPlay();
    }

    /**
     * @return whether the prepared playback starts from the beginning (asked once by replay)
     */
    public boolean needsRestart() {
        boolean restart = restartRequested;
        restartRequested = false;
        return restart;
    }

    /**
     * @param playing true shows the pause button, false the play button
     */
    public void setPlayButtonStatus(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.play_stop : R.drawable.play_icon_play);
        if (playing) {
            playState = 1;
        } else if (playState != 0) {
            playState = 2;
        }
    }

    /**
     * @return 0 before anything was played, 1 playing, 2 paused
     */
    public int getPlayState() {
        return playState;
    }

    /**
     * The player plays (again): the cover and the buffering go.
     */
    public void onPlayResume() {
        setPlayCoverVisibility(false);
        hideBuffering();
        if (playState == 0) {
            playState = 1;
        }
        scheduleControlsHide();
    }

    /**
     * The player paused: the play button shows and the controls stay.
     */
    public void onPlayClick() {
        setPlayButtonStatus(false);
        removeCallbacks(hideControlsTask);
        updateControlsVisibility(true, false);
    }

    /**
     * Playback stopped by itself, at the preview end or the end of the video.
     */
    public void onPlayPaused() {
        setPlayButtonStatus(false);
        hideBuffering();
        removeCallbacks(hideControlsTask);
        updateControlsVisibility(true, false);
        if (playStatusListener != null) {
            playStatusListener.onPlayPausedState();
        }
    }

    public void setPlayCoverVisibility(boolean visible) {
        coverView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param black true covers the surface, so no stale frame shows before the video starts
     */
    public void setSurfaceViewbg(boolean black) {
        surfaceView.setBackgroundColor(black ? Color.BLACK : Color.TRANSPARENT);
    }

    public void showBuffering() {
        bufferText.setText("");
        bufferView.setVisibility(View.VISIBLE);
    }

    public void hideBuffering() {
        bufferView.setVisibility(View.GONE);
    }

    /**
     * @param percent buffered part, 100 when done
     * @param show false hides the buffering whatever the percent
     */
    public void setBufferProgress(int percent, boolean show) {
        if (show && percent < 100) {
            bufferText.setText(percent + "%");
            bufferView.setVisibility(View.VISIBLE);
        } else {
            hideBuffering();
        }
    }

    /**
     * @return 1 while buffering, 0 otherwise
     */
    public int getBufferState() {
        return bufferView.getVisibility() == View.VISIBLE ? 1 : 0;
    }

    /**
     * Shows or hides the no network view, which retries on a tap.
     */
    public void showNoNetwork(boolean show) {
        if (show) {
            noNetworkText.setText(R.string.m_network_error);
            noNetworkImage.setImageResource(R.drawable.no_network_player);
            noNetworkLayout.setVisibility(View.VISIBLE);
            hideBuffering();
        } else {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    public boolean isNoNetworkShowing() {
        return noNetworkLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isNoNetworkShown() {
        return isNoNetworkShowing();
    }

    /**
     * Shows or hides the note that the video plays over mobile data, with its continue button.
     */
    public void updateNetTipsView(boolean show) {
        netTipsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            hideBuffering();
        }
    }

    public boolean isNetTipsShown() {
        return netTipsLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The video may not be played in the user's region.
     */
    public void updatePlayDisableView(boolean show) {
        playDisableShown = show;
        showUnavailable(show, R.string.m_player_area_disable);
    }

    /**
     * The video may not be played on this device.
     */
    public void updateNotAvailableView(boolean show) {
        playNotAvailable = show;
        showUnavailable(show, R.string.m_detail_video_no_available);
    }

    private void showUnavailable(boolean show, int textId) {
        if (show) {
            unavailableText.setText(textId);
            unavailableText.setVisibility(View.VISIBLE);
            hideBuffering();
        } else if (!playDisableShown && !playNotAvailable) {
            unavailableText.setVisibility(View.GONE);
        }
    }

    // ---- play rights and purchase ----

    /**
     * Rights answer of the page: the VOD and whether it may be played.
     */
    public void setAuthResult(Vod vod, boolean playable) {
        payView.vod = vod;
        hasPlayRight = playable;
        if (playable) {
            hideBuyViews();
        }
    }

    public void setDownloadVod(DownloadRightVod downloadRightVod) {
        this.downloadRightVod = downloadRightVod;
        payView.downloadRightVod = downloadRightVod;
    }

    /**
     * The rights answer arrived: a purchase view asked for before it is shown now.
     */
    public void refreshDownloadRight() {
        if (payView.needBlurCover || isPayViewShown()) {
            showBuyViews2();
        }
    }

    /**
     * Shows what the rights answer asks for: login, purchase, VIP or why the video cannot be
     * played, over the player.
     */
    public void showBuyViews2() {
        // The page's VOD (set with the rights answer) names what is bought; the playing one
        // stands in until then.
        if (payView.vod == null) {
            payView.vod = vod;
        }
        payView.downloadRightVod = downloadRightVod;
        buyNowButton.setVisibility(View.GONE);
        hideBuffering();
        hidePanels();
        payView.setVisibility(View.VISIBLE);
        payView.showBlurCover2();
        // A granted right leaves nothing to show.
        if (downloadRightVod != null && DownloadRightVod.AuthResult.success == downloadRightVod.authResult) {
            payView.setVisibility(View.GONE);
        }
    }

    public void showBuyView() {
        showBuyViews2();
    }

    /**
     * During a preview without play right the buy button shows over the player.
     */
    public void showBuyViewIfNeeded() {
        if (!offline && !hasPlayRight) {
            buyNowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return whether the buy button shows over the player
     */
    public boolean isCoverBottomShown() {
        return buyNowButton.getVisibility() == View.VISIBLE;
    }

    public void hideBuyButton() {
        buyNowButton.setVisibility(View.GONE);
    }

    public void hideBuyNowBtn() {
        hideBuyButton();
    }

    public void showPayView() {
        payView.setVisibility(View.VISIBLE);
    }

    public void hidePayView() {
        payView.setVisibility(View.GONE);
    }

    public boolean isPayViewShown() {
        return payView.getVisibility() == View.VISIBLE;
    }

    public boolean isPayViewVisible() {
        return isPayViewShown();
    }

    public boolean isBuyViewShowing() {
        return isPayViewShown();
    }

    public void hideBuyViews() {
        hidePayView();
        hideBuyButton();
    }

    /**
     * @return whether the user tapped the buy button since the last purchase result
     */
    public boolean getClickedBuy() {
        return clickedBuy;
    }

    /**
     * A purchase ended; a successful one grants the play right.
     */
    public void onPurchaseResult(boolean success) {
        clickedBuy = false;
        if (success) {
            hasPlayRight = true;
            hideBuyViews();
        }
    }

    public void onBuyResult(boolean success) {
        onPurchaseResult(success);
    }

    /**
     * After a purchase: plays again, with a new play right check.
     */
    public void openSettings() {
        hideBuyViews();
        if (settingsResponseListener != null) {
            settingsResponseListener.onSettingsRequest();
        }
    }

    /**
     * After a VIP subscription: as openSettings.
     */
    public void refreshOrderStatus() {
        openSettings();
    }

    /**
     * Draws the player (its views, not the video) into a bitmap, for the background of the pay
     * view.
     */
    public Bitmap getBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---- content ----

    /**
     * The VOD of the page, before anything plays.
     */
    public void setInit(Vod vod) {
        this.vod = vod;
        updatePlayDisableView(false);
        updateNotAvailableView(false);
        refreshTitle();
    }

    /**
     * The VOD (episode) about to play.
     */
    public void setInitStatus(Vod vod) {
        this.vod = vod;
        List<Vod> episodes = pageEpisodes();
        seriesAvailable = episodes != null && episodes.size() > 1;
        setFullScreenUi();
        refreshTitle();
        if (seriesLayout.getVisibility() == View.VISIBLE) {
            showSeriesList();
        }
    }

    /**
     * The downloaded VOD about to play; a local file cannot be cast and has one quality.
     */
    public void setOfflineInitStatus(Vod vod) {
        this.vod = vod;
        castAvailable = false;
        bitrateText.setVisibility(View.GONE);
        refreshTitle();
    }

    /**
     * The VOD that started playing.
     */
    public void updateVodInfo(Vod vod) {
        if (vod != null) {
            this.vod = vod;
        }
        refreshTitle();
    }

    public void refreshTitle() {
        if (vod != null && vod.getName() != null) {
            movieNameText.setText(vod.getName());
        }
    }

    /**
     * The live channel about to play: its name and the programme on air, if any, as the title.
     */
    public void setChannelInitStatus(Channel channel, PlayBill onAir) {
        movieNameText.setText(onAir == null || onAir.getName() == null ? channel.getName()
                : channel.getName() + "  ·  " + onAir.getName());
    }

    public void showTitle() {
        movieNameText.setVisibility(View.VISIBLE);
    }

    public void setIsMusicVideo(boolean isMusicVideo) {
        this.musicVideo = isMusicVideo;
    }

    public void setIsOffLine(boolean isOffLine) {
        this.offline = isOffLine;
        seriesLayout.setIsOffLine(isOffLine);
    }

    /**
     * Shows the episodes of the page's series next to the player; a choice plays it.
     */
    private void showSeriesList() {
        List<Vod> episodes = pageEpisodes();
        if (episodes == null || episodes.isEmpty()) {
            Logger.d(TAG, "no episodes to show.");
            return;
        }
        seriesLayout.vodList = episodes;
        seriesLayout.vod = vod;
        seriesLayout.adapter = new EpisodeListAdapter(getContext(), episodes, seriesLayout, musicVideo);
        seriesLayout.adapter.selectedVod = vod;
        seriesLayout.musicVideoLayout.setVisibility(musicVideo ? View.VISIBLE : View.GONE);
        seriesLayout.normalSeriesLayout.setVisibility(musicVideo ? View.GONE : View.VISIBLE);
        if (musicVideo) {
            seriesLayout.musicVideoList.setAdapter(seriesLayout.adapter);
        } else {
            seriesLayout.seriesGrid.setAdapter(seriesLayout.adapter);
        }
        updateControlsVisibility(false, false);
        seriesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @return the episodes of the page's series, null when it has none
     */
    private List<Vod> pageEpisodes() {
        if (getContext() instanceof PhoneVodDetailActivity) {
            return ((PhoneVodDetailActivity) getContext()).sitcomList;
        } else if (getContext() instanceof PlayerFullActivity) {
            return ((PlayerFullActivity) getContext()).sitcomList;
        }
        return null;
    }

    // ---- progress ----

    /**
     * The player is prepared: its duration and start position.
     */
    public void updateProgress(int position, int duration) {
        this.duration = Math.max(duration, 0);
        seekBar.setMax(this.duration);
        totalTimeText.setText(formatTime(this.duration));
        updateSeekProgress(position, 0);
        hideBuffering();
    }

    /**
     * A progress tick: the position and the buffered length after it, in ms.
     */
    public void updateSeekProgress(int position, int bufferLength) {
        if (!seeking && gestureMode != GESTURE_SEEK) {
            seekBar.setProgress(position);
            currentTimeText.setText(formatTime(position));
        }
        seekBar.setSecondaryProgress(position + bufferLength);
        // The position moved on, so the player is not buffering.
        if (position > lastPosition) {
            hideBuffering();
        }
        lastPosition = position;
    }

    /**
     * A seek drag ended at this position.
     */
    public void setSeekProgress(int position) {
        seekBar.setProgress(position);
        currentTimeText.setText(formatTime(position));
        lastPosition = position;
    }

    public void resetTimeDisplay() {
        lastPosition = 0;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(duration));
    }

    /**
     * A seek drag moves: the target position shows over the player and on the progress bar.
     */
    public void updateSpeedViews(float displacementX, int movedPosition) {
        String direction = displacementX > 0 ? ">> " : "<< ";
        showGestureTip(direction + formatTime(movedPosition) + " / " + formatTime(duration));
        seekBar.setProgress(movedPosition);
        currentTimeText.setText(formatTime(movedPosition));
    }

    public void showVolumePercent(int percent) {
        showGestureTip(getContext().getString(R.string.m_player_volume, percent));
    }

    public void showBrightnessPercent(int percent) {
        showGestureTip(getContext().getString(R.string.m_player_brightness, percent));
    }

    private void showGestureTip(String text) {
        removeCallbacks(hideGestureTipTask);
        gestureTipText.setText(text);
        gestureTipText.setVisibility(View.VISIBLE);
    }

    /**
     * Writing the bookmark takes the player's position, so a seek that is still being dragged is
     * applied first.
     */
    public void prepareBookmark() {
        if (seeking) {
            seeking = false;
            if (playProgressListener != null) {
                playProgressListener.onSeekTo(seekBar.getProgress());
            }
        }
        if (gestureMode != GESTURE_NONE) {
            endGesture();
        }
    }

    // ---- quality, tracks, time and battery ----

    /**
     * The qualities of the video (label resource ids); the quality button shows when there are
     * any.
     */
    public void setTempBitratieList(List<Integer> bitrates) {
        bitrateList = new ArrayList<Integer>();
        if (bitrates != null) {
            bitrateList.addAll(bitrates);
        }
        bitrateText.setVisibility(bitrateList.isEmpty() || limitedControls ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the chosen quality on the quality button.
     */
    public void updateBitrateText() {
        if (bitrateList.isEmpty()) {
            return;
        }
        int chosen = Preferences.getInt("playerBitrate", -1);
        bitrateText.setText(bitrateList.contains(chosen) ? chosen : bitrateList.get(0));
    }

    /**
     * Lists the qualities to choose from.
     */
    public void showBitrateList(List<Integer> bitrates, int current, boolean allow2k) {
        BitrateAdapter adapter = new BitrateAdapter(getContext(), bitrates);
        adapter.selectedBitrate = current;
        adapter.allow2k = allow2k;
        bitratePanel.setAdapter(adapter);
        updateControlsVisibility(false, false);
        bitratePanel.setVisibility(View.VISIBLE);
    }

    /**
     * A quality was set.
     */
    public void setBitrateViewsChange(int bitrateName) {
        bitratePanel.setVisibility(View.GONE);
        if (bitrateList.contains(bitrateName)) {
            bitrateText.setText(bitrateName);
        }
    }

    /**
     * Shows the screen scale and the audio and subtitle tracks of the video.
     */
    public void showTrackSelector() {
        fillTracks(audioAdapter.items, App.getContext().getCurAudioTrackInfo());
        audioAdapter.selectedPosition = Math.max(0, audioAdapter.items.indexOf(App.getContext().getCurAudioName()));
        audioList.setVisibility(audioAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        audioAdapter.notifyDataSetChanged();
        fillTracks(subtitleAdapter.items, App.getContext().getCurSubtitleTrackInfo());
        subtitleAdapter.selectedPosition = Math.max(0,
                subtitleAdapter.items.indexOf(App.getContext().getCurSubtitleName()));
        subtitleList.setVisibility(subtitleAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        subtitleAdapter.notifyDataSetChanged();
        scaleAdapter.notifyDataSetChanged();
        updateControlsVisibility(false, false);
        trackPanel.setVisibility(View.VISIBLE);
    }

    private static void fillTracks(List<String> items, List<String> tracks) {
        items.clear();
        if (tracks != null) {
            items.addAll(tracks);
        }
    }

    public void setTimeText(String time) {
        timeText.setText(time);
    }

    public void updateTime(String time) {
        setTimeText(time);
    }

    /**
     * The battery level out of scale.
     */
    public void updatePowerProgress(int level, int scale, boolean charging) {
        batteryBar.setMax(scale > 0 ? scale : 100);
        batteryBar.setProgress(level);
    }

    public void updateBattery(int level, int scale, boolean charging) {
        updatePowerProgress(level, scale, charging);
    }

    // ---- controls and screen mode ----

    public boolean isFullScreen() {
        return fullScreen
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Lays the player out for the screen mode: the whole screen in full screen, a 16:9 band across
     * the top otherwise.
     */
    public void setFullScreenUi() {
        boolean full = isFullScreen();
        fullscreenButton.setImageResource(full ? R.drawable.player_zoom_selector : R.drawable.fullscreen_selector);
        powerTimeLayout.setVisibility(full ? View.VISIBLE : View.GONE);
        lockImageView.setVisibility(full && controlsVisible ? View.VISIBLE : View.GONE);
        seriesButton.setVisibility(full && seriesAvailable ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(seriesAvailable ? View.VISIBLE : View.GONE);
        settingButton.setVisibility(full && !limitedControls ? View.VISIBLE : View.GONE);
        if (fullScreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        Point screen = ScreenUtils.getScreenSize(getContext());
        int shortSide = Math.min(screen.x, screen.y);
        if (params != null && shortSide > 0) {
            params.height = full ? shortSide : shortSide * 9 / 16;
            setLayoutParams(params);
        }
        // The status bar, and the detail page's background under it, are hidden in full screen
        // and shown again when leaving it.
        if (full != windowFullScreen && getContext() instanceof Activity) {
            windowFullScreen = full;
            if (full) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (getContext() instanceof PhoneVodDetailActivity
                    && ((PhoneVodDetailActivity) getContext()).statusBarBg != null) {
                ((PhoneVodDetailActivity) getContext()).statusBarBg.setVisibility(full ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isInEditMode()) {
            return;
        }
        setFullScreenUi();
        refreshCastButton();
        if (playButtonListener != null) {
            playButtonListener.onScreenModeChanged(isFullScreen());
        }
    }

    /**
     * Shows or hides the top and bottom bars.
     */
    public void updateControlsVisibility(boolean visibility, boolean isShowAnimation) {
        controlsVisible = visibility && !locked;
        int state = controlsVisible ? View.VISIBLE : View.GONE;
        topBar.setVisibility(state);
        bottomBar.setVisibility(state);
        lockImageView.setVisibility(visibility && isFullScreen() ? View.VISIBLE : View.GONE);
        if (isShowAnimation && controlsVisible) {
            // The bars fade in.
            topBar.setAlpha(0f);
            bottomBar.setAlpha(0f);
            topBar.animate().alpha(1f).setDuration(200);
            bottomBar.animate().alpha(1f).setDuration(200);
        }
        refreshCastButton();
        scheduleControlsHide();
    }

    /**
     * @param autoHide true while playing: the controls hide a while after the last touch
     */
    public void setControlsAutoHide(boolean autoHide) {
        controlsAutoHide = autoHide;
        removeCallbacks(hideControlsTask);
        if (autoHide) {
            scheduleControlsHide();
        } else {
            updateControlsVisibility(true, false);
        }
    }

    private void scheduleControlsHide() {
        removeCallbacks(hideControlsTask);
        if (controlsAutoHide && controlsVisible) {
            postDelayed(hideControlsTask, CONTROLS_HIDE_DELAY);
        }
    }

    /**
     * Playback from the download list: the quality, settings and cast controls do not apply.
     */
    public void showLimitedControls() {
        limitedControls = true;
        bitrateText.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        castAvailable = false;
    }

    /**
     * Enables or disables the play controls.
     */
    public void setPlayControllable(boolean enable) {
        playButton.setEnabled(enable);
        nextButton.setEnabled(enable);
        seekBar.setEnabled(enable);
    }

    /**
     * A locked player shows only its lock button and takes no other touch.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        lockButton.setImageResource(locked ? R.mipmap.player_lock : R.mipmap.player_unlock);
        if (locked) {
            hidePanels();
        }
        updateControlsVisibility(true, false);
    }

    public void onFullScreenClicked() {
        if (playButtonListener != null) {
            playButtonListener.onFullScreenEnter();
        }
    }

    /**
     * Back closes an open list first, then leaves full screen, then the page.
     */
    public void onBackClicked() {
        if (hidePanels()) {
            return;
        }
        if (playButtonListener == null) {
            return;
        }
        if (isFullScreen() && !fullScreen) {
            playButtonListener.onFullScreenEnter();
        } else {
            playButtonListener.onExit();
        }
    }

    /**
     * Shows the page's cast button only while the playable may be cast and the player with its
     * controls is fully on screen.
     */
    public void refreshCastButton() {
        if (!(getContext() instanceof PhoneVodDetailActivity)) {
            return;
        }
        PhoneVodDetailActivity activity = (PhoneVodDetailActivity) getContext();
        View routeButton = activity.mediaRouteButton;
        if (routeButton == null) {
            return;
        }
        boolean show = castAvailable && activity.mediaRouteVisible && routeButton.isEnabled() && controlsVisible
                && getTranslationY() == 0 && getVisibility() == View.VISIBLE;
        routeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateCastButton() {
        refreshCastButton();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isInEditMode() || !touchable) {
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureMode != GESTURE_NONE) {
            endGesture();
        }
        return handled || super.onTouchEvent(event);
    }

    private void onSingleTap() {
        if (hidePanels()) {
            return;
        }
        if (locked) {
            // Only the lock button shows or hides.
            lockImageView.setVisibility(lockImageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        updateControlsVisibility(!controlsVisible, true);
    }

    /**
     * A drag: horizontal seeks; vertical changes the volume on the right half and the brightness
     * on the left half.
     */
    private boolean onDrag(MotionEvent start, MotionEvent current, float distanceX) {
        if (start == null || !gestureEnabled || locked || gestureResponseListener == null) {
            return false;
        }
        float dx = current.getX() - start.getX();
        float dy = current.getY() - start.getY();
        if (gestureMode == GESTURE_NONE) {
            if (Math.abs(dx) > Math.abs(dy)) {
                gestureMode = GESTURE_SEEK;
            } else if (verticalGestureEnabled || isFullScreen()) {
                gestureMode = start.getX() > getWidth() / 2f ? GESTURE_VOLUME : GESTURE_BRIGHTNESS;
            } else {
                return false;
            }
            seekTravel = 0;
            gestureResponseListener.onGestureStart();
        }
        if (gestureMode == GESTURE_SEEK) {
            // One seek step for each 1/40 of the width the finger travels.
            float step = Math.max(getWidth() / 40f, 1f);
            seekTravel -= distanceX;
            while (Math.abs(seekTravel) >= step) {
                float direction = Math.signum(seekTravel);
                seekTravel -= direction * step;
                gestureResponseListener.onGestureScroll(direction, 0, 0);
            }
        } else if (gestureMode == GESTURE_VOLUME && getHeight() > 0 && dy != 0) {
            gestureResponseListener.onGestureScroll(0, -dy / getHeight(), 0);
        } else if (gestureMode == GESTURE_BRIGHTNESS && dy != 0) {
            gestureResponseListener.onGestureScroll(0, 0, -dy);
        }
        return true;
    }

    private void endGesture() {
        int mode = gestureMode;
        gestureMode = GESTURE_NONE;
        if (gestureResponseListener != null) {
            if (mode == GESTURE_SEEK) {
                gestureResponseListener.onSpeedSeekEnd(0);
            } else if (mode == GESTURE_VOLUME) {
                gestureResponseListener.onSpeedSeekEnd(1);
            } else {
                gestureResponseListener.onSpeedSeekEnd(2);
            }
        }
        postDelayed(hideGestureTipTask, 1000);
        scheduleControlsHide();
    }

    /**
     * Hides an open list (series, qualities, settings).
     *
     * @return whether one was open
     */
    private boolean hidePanels() {
        boolean open = false;
        View[] panels = {seriesLayout, bitratePanel, trackPanel};
        for (View panel : panels) {
            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
                open = true;
            }
        }
        return open;
    }

    private void hideAllOverlays() {
        View[] overlays = {coverView, bufferView, gestureTipText, guideView, noNetworkLayout, netTipsLayout,
                unavailableText, buyNowButton, payView, seriesLayout, bitratePanel, trackPanel, bitrateText};
        for (View overlay : overlays) {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideControlsTask);
        removeCallbacks(hideGestureTipTask);
        super.onDetachedFromWindow();
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour; for example 3725000 ms gives "1:02:05".
     */
    private static String formatTime(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        String time = TimeFormatUtil.padTwoDigits(minutes) + ":" + TimeFormatUtil.padTwoDigits(seconds);
        return hours > 0 ? hours + ":" + time : time;
    }
}
