/*
 * Plays a video full-screen in landscape from the Playable passed in the intent, and for a series
 * builds an episode list, either from the server through the detail presenter or, with no network,
 * from finished download tasks. onCreate wires the player view to a VodPlayerController and
 * registers screen, clock and battery receivers; onResume adds a connectivity receiver that
 * onPause removes. showSitcomList and loadSitcomFromDownloads both fill sitcomList, locate the
 * launch episode in it and hand the list to the controller. playEpisode then picks an episode by
 * position, and playVod plays it from its download record, starting at a bookmark from local
 * history or a remote query, or else falls back to online playback.
 */
package com.huawei.videocloud.ui.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.huawei.android.cmpak.R;
import com.huawei.download.DownloadManager;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.core.playback.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.player.VodPlayerController;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.view.PlayerFullMultipleView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.framework.plugable.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏播放Activity
 */
public class PlayerFullActivity extends BaseActivity implements VodDetailCallback{

    private static final String TAG = "PlayerFullActivity;";

    /**
     * Full-screen view from the layout, updated by playback, the receivers and the
     * episode-selection paths.
     */
    private PlayerFullMultipleView playerView;

    /**
     * Released and set to null in onPause when the activity is finishing, which is why later code
     * checks it for null.
     */
    private VodPlayerController viewControl;

    private ConnectivityReceiver connectivityReceiver;

    private VodDetailController vodController;

    /**
     * Media file chosen by ConnectivityReceiver from the selected episode, or from currentVod if
     * none was selected.
     */
    private VodMediaFile mediaFile;

    /**
     * Holds playable.nextVod while onCreate decides how to handle a series, then is overwritten
     * with offlineVod; getListMode and playEpisode read that later value.
     */
    private Vod currentVod;

    /**
     * The episode given at launch (playable.vod); indexOfVod looks for it to set currentIndex.
     */
    private Vod offlineVod;

    /**
     * Last episode picked in playEpisode; ConnectivityReceiver prefers it over currentVod.
     */
    private Vod selectedVod;

    /**
     * Episode that ConnectivityReceiver replays when a playback error is pending and the network
     * comes back.
     */
    private Vod playingVod;

    /**
     * Page passed to loadSitcomList; the shown code never changes it from 0.
     */
    private int pageIndex = 0;

    /**
     * Chooses, for online playback in playVod, between setSeriesVod with the episode list and a
     * plain setVod2.
     */
    private boolean isSeries = false;

    /**
     * Read from the intent extra "finish"; when true, the end of playback closes the activity.
     */
    private boolean finishRequested = false;

    /**
     * Download record of the last non-null vod passed to playVod; it keeps its old value when
     * playVod gets null.
     */
    public DownloadRecord offlineInfo;

    public DownloadDbHelper offlineCache;

    /**
     * False until the first connectivity broadcast; later broadcasts also call onNetChanged on the
     * controller.
     */
    private boolean pendingRefresh;

    private Context context;

    private ScreenStateReceiver screenReceiver;

    private boolean screenOn = false;

    /**
     * Launch item from the intent; playOffline rewrites and replays this same object for each
     * offline episode.
     */
    Playable playable;

    /**
     * Registered in onCreate for minute ticks and battery changes, and unregistered in onDestroy.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // Formats the clock as 24-hour hours and minutes, so 9:05 pm shows as 21:05.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String time = format.format(new Date());
                playerView.setTimeText(time);
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Missing extras default to level 0 out of scale 100; a status of 2 is treated as
                // plugged in.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                int status = intent.getIntExtra("status", 1);
                boolean isPlugged = status == 2;
                playerView.updatePowerProgress(level, scale, isPlugged);
            }
        }
    };

    /**
     * Position of the current episode in sitcomList, set by indexOfVod and playEpisode.
     */
    public int currentIndex = 0;

    private int retryCount = 0;

    /**
     * Created anew on each logged-in call to playVod that takes the offline path.
     */
    BookmarkController bookmarkQuery = null;

    // for unfinished video
    int bookmarkPosition = 0;

    /**
     * Episode list, replaced by showSitcomList or loadSitcomFromDownloads; playEpisode indexes
     * into it, so it must be filled first.
     */
    public List<Vod> sitcomList;

    private final int pageSize = 3;

    private Vod pendingVod = null;

    /**
     * Sets up the view and controller, reads the launch Playable, starts playback and prepares the
     * episode list for a series, then registers the screen and clock receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks landscape before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_full_player);
        // presenter
        vodController = ContentPresenterFactory.createVodDetailPresenter(this, this);

        offlineCache = DownloadDbHelper.getInstance(App.getContext());

        playerView = (PlayerFullMultipleView) findViewById(R.id.player_full_mul_view);
        // 下载列表进入播放
        playerView.showLimitedControls();
        // Controller whose end-of-playback hook closes the screen only when the launch intent
        // asked for it.
        viewControl = new VodPlayerController(playerView, null) {
            @Override
            public void onEndPlayed() {
                if (finishRequested == true) {
                    PlayerFullActivity.this.finish();
                }
            }
        };
        // While this stays true, ConnectivityReceiver does not show the no-network overlay on
        // disconnect.
        viewControl.networkErrorShown = true;
        playerView.setIsOffLine(true);
        playerView.showTitle();
        context = PlayerFullActivity.this;
        if (getIntent() != null) {
            playable = (Playable) getIntent().getParcelableExtra("Playable");
            Bundle e = getIntent().getExtras();
            // getBoolean returns false when the "finish" extra is absent.
            this.finishRequested = e.getBoolean("finish");
            if (playable != null) {
                this.currentVod = playable.nextVod;
                // Playback starts right away; series handling below only prepares the episode list
                // and controls.
                viewControl.playPlayable(playable);
                if (playable.vod != null) {
                    this.offlineVod = playable.vod;
                    playerView.setOfflineInitStatus(playable.vod);
                    // With no series attached, the title comes straight from the launch episode.
                    if (this.currentVod == null) {
                        playerView.setInit(playable.vod);
                        playerView.refreshTitle();
                    }
                } else if (playable.channel != null) {
                    playerView.setChannelInitStatus(playable.channel, playable.playBill);
                }
                if (this.currentVod != null) {
                    // Any non-zero type counts as a series; a network type of -1 takes the local
                    // path, which fills the list synchronously, while the online path waits for
                    // showSitcomList.
                    if (currentVod.getVodType() != 0) {
                        isSeries = true;
                        if (-1 == NetWorkUtils.getCurrentNetType(this)) {
                            // 断网，本地拉去电视剧列表并设置全屏状态
                            loadSitcomFromDownloads(currentVod.getId());
                            playerView.setInitStatus(playable.vod);
                            playerView.refreshTitle();
                            // 计算index
                            indexOfVod(sitcomList, offlineVod);
                            viewControl.setSeriesVod(currentVod, offlineVod, sitcomList);
                            playerView.setControlsVisible(true);
                        } else {
                            if (vodController != null) {
                                vodController.loadSitcomList(currentVod.getId(), pageIndex);
                            }
                        }
                    } else {
                        this.isSeries = false;
                    }
                } else {
                    // A single video with no series gets no episode controls.
                    playerView.setControlsVisible(false);
                }
                // From here on, currentVod is the launch episode, not the series.
                this.currentVod = offlineVod;
            }
        }

        // Screen on, off and unlock events go to ScreenStateReceiver, which stops the surface when
        // the screen turns off.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        this.screenReceiver = new ScreenStateReceiver();
        registerReceiver(this.screenReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_TIME_TICK);
        filter2.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(timeReceiver, filter2);
        // Immersive sticky mode hides the navigation bar until the user swipes it in.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Creates and registers a fresh connectivity receiver on each resume, matched by the
     * unregister in onPause; the surface is restarted after the controller resumes.
     */
    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter e = new IntentFilter();
        e.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(connectivityReceiver, e);
        if (null != viewControl) {
            viewControl.onResume();
            viewControl.restartSurface();
        }
    }

    /**
     * Unregisters the connectivity receiver; when finishing, it releases the controller here and
     * nulls it, so onDestroy skips a second release.
     */
    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (null != viewControl) {
            viewControl.onPause();
            if (isFinishing()) {
                Logger.d("PlayerFullActivity", "onPause-isFinishing-multipleViewControl.release()-");
                viewControl.release();
                viewControl = null;
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * While the view is locked, back only shows an unlock hint; otherwise the player saves its
     * bookmark before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (null != this.viewControl && playerView.locked) {
            ToastUtil.showToast(PlayerFullActivity.this, getString(R.string.d_unlock));
            return;
        }
        if (viewControl != null) {
            // The main player's core may be absent, for example before playback has started.
            PlayerCore player = viewControl.mainPlayer.core;
            if (null != player) {
                player.updateBookmark();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (this.screenReceiver != null) {
            this.unregisterReceiver(this.screenReceiver);
        }
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
        }
        if (null != viewControl) {
            viewControl.release();
        }
        super.onDestroy();
    }

    /**
     * The detail callbacks other than showSitcomList are left empty here.
     */
    @Override
    public void showVodDetail(Vod vod) {

    }

    /**
     * Result of the online sitcom request from onCreate; it repeats the steps of the offline path.
     * A null list leaves everything unchanged.
     */
    @Override
    public void showSitcomList(List<Vod> vodList) {
        if (vodList != null) {
            // getListMode now reads the launch episode's type; mode 101 sorts episodes by
            // production date, oldest first.
            if (getListMode() == 101) {
                Collections.sort(vodList, new MyComparator());
            }
            sitcomList = vodList;
            playerView.setInitStatus(playable.vod);
            playerView.refreshTitle();
            indexOfVod(sitcomList, offlineVod);
            viewControl.setSeriesVod(currentVod, offlineVod, sitcomList);
            playerView.setControlsVisible(true);
        }
    }

    @Override
    public void showRecmVod(List<Vod> vodList, int pro) {

    }

    @Override
    public void sitcomIsInBookmark(String vodId) {

    }

    @Override
    public void showDownloadUrl(String url) {

    }

    @Override
    public void onException(String error) {

    }

    /**
     * 下载列表进入时，返回对应的播放类型
     */
    public final int getListMode() {
        if (currentVod != null) {
            if (currentVod.getVodType() == 0) {
                return 0;
            } else if (currentVod.getVodType() != 1) {
                return 101;
            }
        }
        return 1;
    }

    /**
     * 播放某集
     */
    public final void playEpisode(Vod vod, int position) {
        selectedVod = vod;
        currentIndex = position;
        if (currentVod != null) {
            // Gives the chosen episode the same type as currentVod.
            Vod temp = sitcomList.get(position);
            temp.setVodType(currentVod.getVodType());
        }
        if (null != viewControl) {
            // The old surface and controls are reset, and progress is zeroed with buffering shown,
            // before the new episode loads.
            viewControl.stopSurface();
            viewControl.reSetPlayControl();
        }
        playerView.updateSeekProgress(0, 0);
        playerView.showBuffering();
        playingVod = sitcomList.get(position);
        playVod(sitcomList.get(position));
    }

    /**
     * Plays from the download record when it has a content id, a status of 1 and the view is
     * offline; otherwise it hands the episode to the controller for online play.
     */
    private void playVod(final Vod vod) {
        if (vod != null) {
            offlineInfo = offlineCache.getRecord(vod.getId());
        }
        if (offlineInfo != null && offlineInfo.contentId != null && offlineInfo.status == 1
                && playerView.offline) {
            if (vod == null) {
                return;
            }
            // Modes 0 and 101 push the episode list to the controller and reset the view for the
            // new episode.
            if (getListMode() == 0 || getListMode() == 101) {
                viewControl.setSeriesList(sitcomList);
                playerView.setInitStatus(vod);
            }
            // Reset so a missing bookmark starts playback at zero rather than at the last
            // episode's position.
            bookmarkPosition = 0;
            // When not logged in, the bookmark comes from local history, looked up by content id
            // in modes 0 and 101 and by vod id otherwise.
            if (!LoginTool.getInstance().checkLogin()) {
                if (getListMode() == 0 || getListMode() == 101) {
                    HistoryEntity historyEntity = HistoryDao.getInstance(this).getHistoryByContentId(
                            vod.getId());
                    ComboBookmark combo = historyEntity == null ? null : SerializeUtil.deserializeBookmark(historyEntity.serializedBookmark);
                    if (combo != null) {
                        // Bookmarks are stored in seconds and the player takes milliseconds: 95
                        // becomes 95000. If no history row exists, playback starts from the
                        // beginning.
                        bookmarkPosition = combo.bookmark.getTime() * 1000;
                    }
                } else {
                    HistoryEntity item = HistoryDao.getInstance(this).getHistoryByVodId(vod.getId());
                    ComboBookmark combo = item == null ? null : SerializeUtil.deserializeBookmark(item.serializedBookmark);
                    if (combo != null) {
                        bookmarkPosition = combo.bookmark.getTime() * 1000;
                    }
                }
                playOffline(vod, bookmarkPosition, offlineInfo);
            } else {
                // When logged in, the bookmark is queried asynchronously and playback starts only
                // in the callback; a reply of 120 seconds starts at 120000 ms.
                bookmarkQuery = ContentPresenterFactory.createBookmarkPresenter(new BookmarkCallback() {
                    @Override
                    public void onQueryBookmark(int bookmark) {
                        bookmarkPosition = bookmark * 1000;
                        playOffline(vod, bookmarkPosition, offlineInfo);
                    }

                    @Override
                    public void onQueryBookmarkException(Exception e) {
                        // A failed query still plays, starting from the beginning.
                        playOffline(vod, bookmarkPosition, offlineInfo);
                    }

                    @Override
                    public void onAddBookmarkResult(boolean isSuccess) {

                    }
                }, PlayerFullActivity.this);
                bookmarkQuery.queryBookmark(vod.getId());
            }
        } else {
            Logger.i(TAG, "play online");
            if (vod != null) {
                if (isSeries) {
                    // Series play passes the launch series, the episode and the current list
                    // together.
                    viewControl.setSeriesVod(playable.nextVod, vod, sitcomList);
                } else {
                    viewControl.setVod2(vod);
                }
            }
        }
    }

    private void playOffline(Vod vod, int bookmarkPosition, DownloadRecord offlineInfo) {
        Logger.i(TAG, "play offline");
        playable.vod = vod;
        playable.videoType = VideoEnum.VOD;
        playable.title = "offline://" + offlineInfo.contentId;
        playable.isFavorite = true;
        playable.playPosition = bookmarkPosition;
        viewControl.playPlayable(playable);
        playerView.setOfflineInitStatus(vod);
    }

    /**
     * Refreshes the media file on every broadcast, then, on reconnect, either replays an episode
     * that failed or hides the no-network overlay; on disconnect it may show that overlay.
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Vod tempSelectedVod = selectedVod;
            if (tempSelectedVod == null) {
                tempSelectedVod = currentVod;
            }
            if (tempSelectedVod != null) {
                mediaFile = MediaFileSelector.getInstance().selectMediaFile(tempSelectedVod.getMediaFiles());
            }

            // The media file is updated even for broadcasts this check then ignores.
            if (intent.getAction() == null || !intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                // With network type 1, a pending error and a known episode, it replays that
                // episode, clears the error and returns before pendingRefresh is touched.
                if (1 == NetWorkUtils.getCurrentNetType(PlayerFullActivity.this.context) && viewControl != null
                        && viewControl.errorOccurred && playingVod != null) {
                    playVod(playingVod);
                    playerView.showNoNetwork(false);
                    viewControl.errorOccurred = false;
                    return;
                }
                if (playerView.isNoNetworkShown()) {
                    playerView.showNoNetwork(false);
                    if (!playerView.offline) {
                        // The buy view is only reconsidered for online playback.
                        playerView.showBuyViewIfNeeded();
                    }
                }
            }
            netInfo = ((ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (!(netInfo != null && netInfo.isConnected())) {
                // The overlay is shown only while the view reports a non-zero buffer state.
                if (playerView.getBufferState() != 0 && !viewControl.networkErrorShown) {
                    playerView.showNoNetwork(true);
                }
            }
            if (pendingRefresh) {
                viewControl.onNetChanged();
            }
            pendingRefresh = true;
        }
    }

    /**
     * Orders Vods by production date parsed as year.month.day, earliest first; an unparseable date
     * counts as missing. The date fields are reset on each call, so only one comparison may run at
     * a time.
     */
    private static class MyComparator implements Serializable, Comparator<Object> {

        private static final long serialVersionUID = -1L;
        Date date0;
        Date date1;

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareProduceDate((Vod) obj1, (Vod) obj2);
        }

        private int compareProduceDate(Vod vod1, Vod vod2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            date0 = null;
            date1 = null;
            try {
                if (vod1.getProduceDate() != null) {
                    date0 = sdf.parse(vod1.getProduceDate());
                }
            } catch (ParseException e) {
                Logger.e(TAG, e.toString());
            }
            try {
                if (vod2.getProduceDate() != null) {
                    date1 = sdf.parse(vod2.getProduceDate());
                }
            } catch (ParseException e) {
                Logger.e(TAG, e.toString());
            }
            if (date0 != null && date1 != null) {
                return date0.compareTo(date1);
            }
            // Entries without a usable date are placed after dated ones.
            if (date0 != null) {
                return -1;
            }
            if (date1 != null) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * 查找剧集在列表中的位置并记为当前位置，未找到返回-1
     */
    private int indexOfVod(List<Vod> data, Vod vod) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(vod.getId())) {
                currentIndex = i;
                return i;
            }

        }
        return -1;
    }

    /**
     * Ignored unless this activity is on top; screen off stops the surface, which onResume later
     * restarts.
     */
    public final class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!isTopActivity()) {
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                if (playerView == null) {
                    return;
                }
                if (viewControl != null) {
                    viewControl.stopSurface();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                screenOn = true;
            }
        }
    }

    /**
     * Reused buffer, cleared on each load.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();

    private String downloadParamsJson;

    /**
     * Rebuilds sitcomList from download tasks whose father id equals vodId, skipping null tasks,
     * tasks without a content id and father entries, then sorts by episode number.
     */
    private synchronized void loadSitcomFromDownloads(String vodId) {
        downloadTasks.clear();
        sitcomList = new ArrayList<Vod>();
        downloadTasks.addAll(DownloadManagerHolder.getInstance().getTasks(false));
        for (DownloadTask task : downloadTasks) {
            if (task == null || task.contentId == null) {
                continue;
            }
            // 父节点（电视剧）
            if ("NA_FATEHER_ID".equals(task.fatherVodid)) {
                // 略过父节点
            } else if (vodId.equals(task.fatherVodid)) {
                // 加入剧集列表

                DownloadManagerHolder.getDownloadManager();
                // Requests chunk status for the task and reads Status from the first entry of
                // GetChunkOptsResult; only status 3 becomes an episode.
                downloadParamsJson = DownloadManager.getDownloadParamsJson(task.contentId,
                        "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}");

                try {
                    JSONObject obj = new JSONObject(downloadParamsJson);
                    JSONArray array = obj.getJSONArray("GetChunkOptsResult");
                    JSONObject item = (JSONObject) array.get(0);
                    int status = item.getInt("Status");
                    switch (status) {
                        case 3:
                            Vod vod = new Vod();
                            vod.setId(task.vodid);
                            vod.setName(task.name);

                            // 图像
                            Picture picture = new Picture();
                            picture.setTitle(task.mTitle);
                            picture.setPoster(task.mPosterUri);

                            vod.setPicture(picture);

                            // The two chapters hold the task's start offset and end offset, in
                            // that order.
                            List<Chapter> cps = new ArrayList<Chapter>();
                            cps.add(new Chapter(task.startOfftime));
                            cps.add(new Chapter(task.offtime));
                            vod.setChapters(cps);

                            if (!"NA_FATEHER_ID".equals(task.fatherVodid)) {
                                Vod fatherVod = new Vod();
                                fatherVod.setId(task.fatherVodid);
                                fatherVod.setName(task.fatherVodname);

                                fatherVod.setPicture(picture);

                                // Type and episode number are parsed from the task's text fields.
                                fatherVod.setVodType(Integer.parseInt(task.taskType));

                                vod.setVodType(Integer.parseInt(task.taskType));

                                vod.setSitcomNumber(Integer.parseInt(task.taskSitcom));

                                if (task.taskTime != null) {
                                    // Hyphens are removed from the stored time before it becomes
                                    // the production date.
                                    vod.setProduceDate(task.taskTime.replace("-", ""));
                                }

                                sitcomList.add(vod);
                            }

                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    // Skips a malformed result and moves on to the next task.
                    Logger.e(TAG, e.toString());
                    continue;
                }

            }
        }
        // Sorted by episode number, so indexOfVod and playEpisode positions follow episode order.
        Collections.sort(sitcomList, new MyComparatorTwo());

    }

    /**
     * Orders Vods by episode number, ascending; Collections.sort is stable, so equal numbers keep
     * their download order.
     */
    private static class MyComparatorTwo implements Serializable, Comparator<Object> {

        private static final long serialVersionUID = -1L;

        @Override
        public int compare(Object obj1, Object obj2) {
            Vod vod1 = (Vod) obj1;
            Vod vod2 = (Vod) obj2;
            if (vod1.getSitcomNumber() < vod2.getSitcomNumber()) {
                return -1;
            } else if (vod1.getSitcomNumber() == vod2.getSitcomNumber()) {
                return 0;
            } else { // vod1.getSitcomNumber() > vod2.getSitcomNumber()
                return 1;
            }
        }
    }

}
