/*
 * Shows the detail page for one video-on-demand title and plays it in an embedded player, with
 * episodes, stills, trailers, recommendations, favorites, sharing, downloading and casting.
 * handleIntent reads the title from the launching intent and either tries a login or asks
 * detailController for the details and downloadRight for the play rights. The controller then
 * calls back into showVodDetail, showSitcomList, sitcomIsInBookmark and showRecmVod, which fill
 * the page and start playback through playVod. Receivers registered in onCreate and onResume
 * change shared state such as rights, readiness flags, network state and screen state, and
 * onDestroy unregisters them. The download button becomes fully opaque only after dataLoaded and
 * dataReady are both set and play rights and login are confirmed.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.controller.product.TimeUtil;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayBufferDelayEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.cast.CastHelper;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.audio.AudioService;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.core.playback.MediaFileSelector;
import com.huawei.videocloud.logic.impl.player.right.data.CheckStatusResult;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.player.right.data.PlayProductInfo;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.right.DownloadRightVod;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.EpisodeAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.StillAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.VodRecommendAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.callback.ClickCallback;
import com.huawei.videocloud.ui.content.secondary.vod.view.HorizontalListView;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyScrollview;
import com.huawei.videocloud.ui.content.secondary.vod.view.ShareDialogView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodDetailTextView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodDownloadMovieView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodEpisodMoreView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodRecommendMoreView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodSynopsisView;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.VodPlayerController;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.listener.OnItemSelectedListener;
import com.huawei.videocloud.ui.player.view.CastPlayerMutipleView;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.huawei.videocloud.util.TimeThrottle;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.dialog.CustomDialog;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.plugable.ServiceError;
import com.elrotec.framework.plugable.ServiceException;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.IMineCallback;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Acts as the detail presenter's callback and as the player's episode selection listener, so
 * server results and the player's episode panel both lead into the same page methods.
 */
public class PhoneVodDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
    VodDetailCallback, OnItemSelectedListener {
    public Playable playable;
    /**
     * The episode chosen inside a series. When it is null, the code falls back to currentVod2,
     * which holds the whole title.
     */
    Vod currentVod;
    /**
     * The title the page is about, which is the parent for a series. It starts from the intent and
     * is replaced by the detail response in showVodDetail.
     */
    Vod currentVod2;
    /**
     * Source name from the "vodFrom" extra. It is given to the player controller and is also
     * reported as the source in buffer-delay statistics.
     */
    String vodFrom;
    /**
     * Episode index from the "vodIndex" extra, where -1 means none was given. setupEpisodes uses
     * it only when it is below the episode count.
     */
    private int vodIndexExtra = -1;
    @InjectView(R.id.activity_vod_detail_myscrollview)
    public MyScrollview scrollView;
    /**
     * Filter and receiver for connectivity changes. They only refresh the cast route button and
     * are separate from NetWorkStateReceiver.
     */
    private IntentFilter connectivityFilter = null;
    private MediaRouteReceiver connectivityReceiver = null;
    /**
     * 判断mMediaRouteButton是否需要消失
     */
    public boolean mediaRouteVisible = false;
    /**
     * Reacts to each connectivity change by queueing five refreshes of the cast button. The button
     * and handler are kept in static fields, so the most recently constructed receiver decides the
     * targets for every instance.
     */
    private static final class MediaRouteReceiver extends BroadcastReceiver {
        static Handler handler;
        static MediaRouteButton routeButton;

        public MediaRouteReceiver(MediaRouteButton mediaRouteButton, Handler messageHandler) {
            routeButton = mediaRouteButton;
            handler = messageHandler;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any action other than a connectivity change is ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (routeButton == null) {
                    Logger.d(TAG, "mediaRouteButton is null!");
                }
                if (handler == null) {
                    Logger.d(TAG, "mHandler is null!");
                }
                // The loop runs for i = 0..4 and sends message 1 after 0, 1000, 2000, 3000 and
                // 4000 ms, so the route button is checked again five times over four seconds.
                for (int i = 0; i < 5; i++) {
                    handler.sendEmptyMessageDelayed(1, i * 1000);
                }
            }
        }
    }

    /**
     * Shows the route button only while mediaRouteVisible is set and the button itself is enabled.
     * Otherwise the button is set to GONE, so it takes up no layout space.
     */
    public final void updateMediaRouteButton() {
        if (mediaRouteButton == null) {
            Logger.d(TAG, "mMediaRouteButton is null");
        } else {
            // For example, if mediaRouteVisible is true but the button is disabled, the result is
            // GONE.
            int visible = (mediaRouteVisible && mediaRouteButton.isEnabled()) ? View.VISIBLE : View.GONE;
            mediaRouteButton.setVisibility(visible);
        }
    }

    /**
     * 播放上下文
     */
    public VodPlayerController playerControl = null;

    /**
     * 集数的索引，全局
     */
    public int episodeIndex = 0;
    /**
     * The episode index last chosen in the full episode panel. The horizontal strip scrolls back
     * to it when that panel closes.
     */
    private int selectedEpisode = 0;
    /**
     * Comes from the "isFromShortVideo" extra. When it is set, leaving the page or opening a
     * recommendation caches the playback position through the player service.
     */
    private boolean isFromShortVideo;
    /**
     * One of the two flags that refreshDownloadButton(true) waits for. It is set by a rights
     * result, by a successful purchase and by setupEpisodes, and cleared in onDestroy.
     */
    private boolean dataLoaded = false;
    /**
     * Page number passed to the recommendation and episode list requests.
     */
    private int pageIndex = 0;

    @InjectView(R.id.activity_vod_detail_tv_movie_name)
    private TextView movieNameView;
    @InjectView(R.id.activity_vod_detail_tv_movie_synopsis)
    private TextView synopsisTextView;
    @InjectView(R.id.activity_vod_detail_iv_download)
    private ImageView downloadButton;
    @InjectView(R.id.activity_vod_detail_tv_playtimes)
    private TextView playTimesView;
    @InjectView(R.id.activity_vod_detail_tv_year)
    private VodDetailTextView yearView;
    @InjectView(R.id.activity_vod_detail_tv_totaltime)
    private VodDetailTextView totalTimeView;
    @InjectView(R.id.activity_vod_detail_tv_language)
    private TextView languageView;
    /**
     * A grid with a single row whose column count equals the episode count. It sits inside
     * episodeScrollView, so the episodes scroll sideways.
     */
    @InjectView(R.id.activity_vod_detail_horizontalListView_episod)
    private GridView episodeGrid;
    @InjectView(R.id.content_scroll_layout)
    private LinearLayout contentScrollLayout;
    /**
     * Replaces the episode grid for series whose extension subType is "music".
     */
    @InjectView(R.id.activity_vod_detail_lv_musics)
    private ListView musicListView;
    @InjectView(R.id.activity_vod_detail_hs_episod)
    private HorizontalScrollView episodeScrollView;
    @InjectView(R.id.activity_vod_detail_ll_episod)
    private LinearLayout episodeLayout;
    @InjectView(R.id.activity_vod_detail_ll_more)
    private LinearLayout moreEpisodesLayout;
    @InjectView(R.id.activity_vod_detail_recycler_recommend)
    private RecyclerView recommendRecycler;
    @InjectView(R.id.activity_vod_detail_ll_recommend_more)
    private LinearLayout recommendMoreLayout;
    @InjectView(R.id.vod_detail_still_ll)
    private LinearLayout stillLayout;
    @InjectView(R.id.vod_detail_recommend_ll)
    private LinearLayout recommendLayout;

    @InjectView(R.id.activity_vod_detail_iv_share)
    private ImageView shareButton;
    /**
     * Built on the first share click. Its dismiss listener sets it back to null, so the next click
     * builds a new dialog.
     */
    AlertDialog shareDialog;
    @InjectView(R.id.activity_vod_detail_iv_arrow)
    private RelativeLayout arrowLayout;
    @InjectView(R.id.vod_detail_rl_vip)
    private RelativeLayout vipLayout;
    @InjectView(R.id.downloadmovie_view)
    VodDownloadMovieView downloadMovieView;
    @InjectView(R.id.synopsis_view)
    private VodSynopsisView synopsisView;
    @InjectView(R.id.episodmore_view)
    private VodEpisodMoreView episodeMoreView;
    @InjectView(R.id.recommendmore_view)
    private VodRecommendMoreView recommendMoreView;
    @InjectView(R.id.no_net_view)
    private RelativeLayout noNetView;
    @InjectView(R.id.vod_detail_rl_split1)
    private View splitLine;
    @InjectView(R.id.activity_vod_detail_tv_episode)
    private TextView episodeTitleView;
    @InjectView(R.id.player_title_bar)
    private View titleBar;
    /**
     * Registered in onResume and unregistered in onDestroy. The receiverRegistered flag keeps
     * those two calls paired, so a repeated onResume does not register the receiver twice.
     */
    private NetWorkStateReceiver networkReceiver;
    private boolean receiverRegistered;
    @InjectView(R.id.activity_vod_detail_iv_favorite)
    ImageView favoriteButton;
    /**
     * Created when a purchase succeeds if it is still null. onResume sends it with the "startplay"
     * broadcast.
     */
    private PlayCheckStatus playCheckStatus = null;
    /**
     * Set in showVodDetail for vod types 1 and 2. While it is true, playVod gives the controller
     * the parent, the episode and the episode list instead of a single vod.
     */
    public boolean seriesMode = false;
    /**
     * From the "isFromBoot" extra. When it is set, handleIntent loads the login parameters before
     * any request.
     */
    private boolean fromBoot;
    private Context context;
    private VodDetailController detailController;
    /**
     * Cleared when the screen turns off and set again on user present. onResume skips all of its
     * playback work while this flag is false.
     */
    private boolean screenOn = true;
    private ScreenChangeReceiver screenReceiver;
    /**
     * From the "isFromPush" extra. When it is set, back opens the main activity with
     * "isFromRemote" and then finishes this page.
     */
    private boolean fromPush = false;
    private boolean dialogShowing = false;
    private IServiceMine mineService;
    /**
     * Prevents a second favorite request while one is pending. It is cleared just before the
     * service call and set again in both callbacks.
     */
    boolean favoriteEnabled = true;
    /**
     * The vod last handed to playVod from the page. It is replayed when Wi-Fi comes back after a
     * player error and when the user returns from the still or trailer screen.
     */
    private Vod selectedVod;
    private DownloadDbHelper downloadManager;
    /**
     * The full-page spinner. showLoading makes it swallow touches so the content underneath cannot
     * be tapped while it is shown.
     */
    private PullProgressView loadingView;
    private AudioService audioService;
    /**
     * 计算一个条目的长度
     */
    private int episodeItemWidth;
    /**
     * 计算一个条目间的间隔
     */
    private int episodeItemGap;
    /**
     * 推荐的列表
     */
    private List<Vod> recommendList;
    /**
     * Set after every rights result. When there is no play right, startDownload shows the purchase
     * dialog only if this flag is set.
     */
    private boolean purchaseNeeded = false;
    /**
     * Handles the VIP order success broadcast. It shows either the VIP banner or the split line
     * based on the current VIP state, and it sets orderRefresh so the next onResume refreshes the
     * order status instead of restarting the surface.
     */
    private BroadcastReceiver vipReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            IServiceSubscribe sub = (IServiceSubscribe) Framework.getInstance().findService(
                "subscribe.IServiceSubscribe");
            if (sub.isVip()) {
                vipLayout.setVisibility(View.GONE);
                splitLine.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.GONE);
            }
            orderRefresh = true;
        }
    };
    /**
     * 是否需要刷新的Flag
     */
    private boolean orderRefresh = false;
    /**
     * The download record of the vod being played. A record with status 1 and a content id,
     * together with a play right, sends playback to the offline path.
     */
    private DownloadRecord bookmarkInfo;
    private BroadcastReceiver timeTickReceiver;
    /**
     * Runs the cast button refreshes queued by MediaRouteReceiver. Only message 1 does anything,
     * and onDestroy removes any still pending.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                updateMediaRouteButton();
                if (playerView != null) {
                    playerView.refreshCastButton();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 登录回调
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context intentContext, Intent intent) {
            if (intentContext == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Any other action, or a missing context, intent or action, is ignored.
            if (action.equals("user_login_success")) {
                Logger.d(TAG, "login success");
                if (playerView != null) {
                    if (playerView.isBuyViewShowing()) {
                        downloadRight.queryRight(currentVod2);
                        playerView.replay();
                    }
                    playerView.hideBuyNowBtn();
                }
                loadVodDetail(currentVod2);
            }
        }
    };
    /**
     * 购买广播
     */
    private BroadcastReceiver buyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context intentContext, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();

            Logger.i(TAG, "action:" + action);
            // With no player view, the method returns before dismissing the blocking progress
            // dialog.
            if (null == playerView) {
                Logger.d(TAG, "Plz attention, buyBroadCastReceiver, null == playerMultipleView");
                return;
            }
            if (action.equals("com.top.authorization.buysuccess")) {

                playerView.hasPlayRight = true;

                // Marking the data as loaded lets refreshDownloadButton continue, but it still
                // also needs dataReady.
                dataLoaded = true;
                refreshDownloadButton(true);
                if (null == playCheckStatus) {
                    playCheckStatus = new PlayCheckStatus();
                }
                playCheckStatus.rightsStatus = CheckStatusResult.SUCCESS;

                Logger.i("", "times:isShowingDialog");
                if (!dialogShowing) {
                }
            } else {
                playerView.onBuyResult(false);
            }
            // Reached for success, failure and cancel alike, so the blocking progress dialog
            // closes after any purchase outcome.
            BlockedProgressDialog.dismissProgress();
        }
    };
    /**
     * Receives the rights results from DownloadRightVod, which was built with this handler in
     * onCreate. Each message code fills in authResult on downloadRight, and the common tail then
     * pushes the outcome to the player view and refreshes the download button.
     */
    private ViewHandler authHandler = new ViewHandler() {
        // Set to true only for the code logged as authorization success. It is passed to
        // setAuthResult to say whether playback may go ahead.
        private boolean mCheckPlay = false;

        @Override
        public final void handleMessage(Message msg) {
            if (null == playerView) {
                Logger.d(TAG, "Plz attention, handler handleMessage, null == playerMultipleView");
                return;
            }

            // A local alias of the shared downloadRight, which the player view also receives
            // below.
            DownloadRightVod downloadRightVod = downloadRight;
            switch (msg.what) {
            case 5000:
                Logger.i("DownloadRightVod", "saveAuthResult(), AUTHORIZATION_SUCCESS");
                downloadRightVod.authResult = DownloadRightVod.AuthResult.success;
                this.mCheckPlay = true;
                break;
            case 5001:
                Logger.i("DownloadRightVod", "saveAuthResult(), AUTHORIZATION_FAILED");
                downloadRightVod.authResult = DownloadRightVod.AuthResult.other;
                downloadRightVod.authFailed = true;
                this.mCheckPlay = false;
                break;
            case 5002:
                // A product result without a PlayProductInfo object maps to the other result.
                if (msg.obj instanceof PlayProductInfo) {
                    Logger.i("DownloadRightVod", "saveAuthResult(), AUTHORIZATION_FAILED_WITH_PRODUCT");
                    PlayProductInfo playProductInfo = (PlayProductInfo) msg.obj;
                    if (playProductInfo == null) {
                        Logger.d("DownloadRightVod", "doVipAndGuestPrice, subscribe product is null, other.");
                        downloadRightVod.authResult = DownloadRightVod.AuthResult.other;
                    } else {
                        // The info's primaryProducts list is checked first. If it is not empty,
                        // its first product becomes the one-time product and the result is
                        // needSubscribeOnce. Otherwise a non-empty secondaryProducts list gives
                        // needSubscribeMonth, and if neither list has products the result is
                        // other.
                        List<Product> subscribePrimaryProducts = playProductInfo.secondaryProducts;
                        List<Product> subscribeSecondaryProducts = playProductInfo.primaryProducts;
                        if (subscribeSecondaryProducts != null && !subscribeSecondaryProducts.isEmpty()) {
                            Logger.d("DownloadRightVod", "doVipAndGuestPrice, needSubscribeOnce.");
                            downloadRightVod.onceProduct = subscribeSecondaryProducts.get(0);
                            downloadRightVod.isMonthly = false;
                            downloadRightVod.authResult = DownloadRightVod.AuthResult.needSubscribeOnce;
                        } else if (subscribePrimaryProducts != null && !subscribePrimaryProducts.isEmpty()) {
                            Logger.d("DownloadRightVod", "doVipAndGuestPrice, needSubscribeMonth.");
                            downloadRightVod.isMonthly = true;
                            downloadRightVod.authResult = DownloadRightVod.AuthResult.needSubscribeMonth;
                        } else {
                            Logger.d("DownloadRightVod", "doVipAndGuestPrice, no product for subscribe, other.");
                            downloadRightVod.authResult = DownloadRightVod.AuthResult.other;
                        }
                    }
                } else {
                    Logger.i("DownloadRightVod",
                        "saveAuthResult(), AUTHORIZATION_FAILED_WITH_PRODUCT, no SubscribeProduct");
                    downloadRightVod.authResult = DownloadRightVod.AuthResult.other;
                }
                this.mCheckPlay = false;
                break;
            case 5003:
                Logger.i("DownloadRightVod", "saveAuthResult(), CONDITION_FAILED_WITH_PRODUCT");
                downloadRightVod.authFailed = true;
                downloadRightVod.authResult = DownloadRightVod.AuthResult.other;
                this.mCheckPlay = false;
                break;
            case 5004:
                Logger.i("DownloadRightVod", "saveAuthResult(), AUTHORIZATION_FAILED_NO_PERMISSION");
                downloadRightVod.authResult = DownloadRightVod.AuthResult.noPermission;
                this.mCheckPlay = false;
                break;
            case 5005:
                Logger.i("DownloadRightVod", "saveAuthResult(), LOCALTION_AUTHORIZE_FAILED");
                downloadRightVod.authFailed = true;
                downloadRightVod.authResult = DownloadRightVod.AuthResult.locationAuthorizeFailed;
                this.mCheckPlay = false;
                break;
            case 5006:
                Logger.i("DownloadRightVod", "saveAuthResult(), DEVICE_DENIED");
                downloadRightVod.authFailed = true;
                downloadRightVod.authResult = DownloadRightVod.AuthResult.deviceDenied;
                this.mCheckPlay = false;
                break;
            // Unknown codes change no field and only block playback through mCheckPlay.
            default:
                Logger.i("DownloadRightVod", "saveAuthResult(), default");
                this.mCheckPlay = false;
                break;
            }
            // The steps below run after every code, so any rights answer makes the purchase dialog
            // possible and refreshes the download button.
            purchaseNeeded = true;
            // This only ever sets the player's authFailed flag. It never clears it here.
            if (downloadRight.authFailed) {
                playerView.authFailed = true;
            }
            playerView.setAuthResult(currentVod2, mCheckPlay);
            playerView.setDownloadVod(downloadRight);
            playerView.refreshDownloadRight();
            // Sets the first readiness flag. The button still stays dim until dataReady is also
            // set.
            dataLoaded = true;
            refreshDownloadButton(true);
            Logger.d(TAG, "setDownloadBtnLight!");
        }
    };
    /**
     * Built in onCreate before handleIntent, because handleIntent and the later reloads call
     * queryRight on it.
     */
    DownloadRightVod downloadRight;
    /**
     * The episode list delivered by showSitcomList. Indices from the grid, the music list, the
     * full episode panel and the player all point into this list.
     */
    public List<Vod> sitcomList;
    @InjectView(R.id.number_watched_tv)
    private TextView watchedCountView;
    private StillAdapter stillAdapter;
    private String contentId;
    /**
     * The second readiness flag for the download button. It is set after a non-series title is
     * shown or after episodes are set up.
     */
    boolean dataReady = false;
    /**
     * Set when the still or trailer screen opens. The next onResume then shows buffering and
     * replays selectedVod instead of only resuming, and clears the flag.
     */
    boolean returnFromStill = false;
    public PlayerMultipleView playerView;

    /**
     * The address of what plays now, for casting; empty when nothing plays.
     */
    public String playUrl = "";

    /**
     * Keep playing over mobile data without the tip.
     */
    public boolean autoPlay = false;
    private String loginOccasion;
    /**
     * The "all N episodes" title built from the episode count.
     */
    private String allSerialsText;
    /**
     * From the "isFullScreen" extra. playVod enters full screen once and then clears it.
     */
    private boolean fullScreenExtra;
    /**
     * When it is set, onResume broadcasts "startplay" with playCheckStatus and clears it.
     */
    private boolean pendingStartPlay = false;
    /**
     * Set by the "set_player_pause" broadcast. While it is set, onResume and onPause skip their
     * playback work. onResume clears it for VIP users.
     */
    private boolean pausedByUser = false;
    private EpisodeAdapter episodeAdapter;
    private AudioManager mAudioManager;
    /**
     * The media file chosen by MediaFileSelector the first time it is needed, from the episode if
     * one is chosen or else from the title. Its isdownload flag decides whether downloading is
     * allowed.
     */
    private VodMediaFile downloadedFile = null;
    /**
     *
     * 网络状态变化的广播.
     *
     */
    private final class NetWorkStateReceiver extends BroadcastReceiver {

        /**
         * On a connectivity change with a network available, a Wi-Fi connection after a player
         * error replays selectedVod and returns at once. Otherwise, if a no-network overlay is
         * showing, it retries login or reloads details and rights, then hides the overlays.
         * Without a network it shows the overlay while playing. From the second broadcast on, the
         * controller is told about the change.
         */
        @Override
        public void onReceive(Context context, final Intent intent) {

            /**
             * 获得当前正在播放的影片
             */
            Vod currentMedia;
            // Uses the episode when one is chosen, otherwise the title.
            if (currentVod == null) {
                currentMedia = currentVod2;
            } else {
                currentMedia = currentVod;
            }
            if (playerView == null) {
                Logger.d(TAG, "Plz attention, NetWorkStateReceiver onReceive, null == playerMultipleView");
                return;
            }
            /**
             * 选取合适的码流
             */
            if (downloadedFile == null && currentMedia != null) {
                downloadedFile = MediaFileSelector.getInstance().selectMediaFile(currentMedia.getMediaFiles());
            }

            if (null != intent.getAction() && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetWorkUtils.getInstance().isNetworkAvailable(PhoneVodDetailActivity.this)) {
                    // All four conditions are needed: Wi-Fi, a controller that exists, a
                    // controller error flag that is set, and a vod to replay.
                    if (ConnectivityManager.TYPE_WIFI == NetWorkUtils.getCurrentNetType(PhoneVodDetailActivity.this.context)
                        && playerControl != null && playerControl.errorOccurred && selectedVod != null) {
                        playVod(selectedVod);
                        playerView.showNoNetwork(false);
                        playerControl.errorOccurred = false;
                        return;
                    }
                    if (!playerView.isNoNetworkShowing() && noNetView.getVisibility() != View.VISIBLE) {
                        if (playerView.isNoNetworkShowing()) {
                            playerView.showNoNetwork(false);
                            noNetView.setVisibility(View.GONE);
                            if (!playerView.hasPlayRight) {
                                playerView.showBuyView();
                            }
                        }
                    } else {
                        // Reached when either overlay is visible. Now that the network is back,
                        // the page retries login or reloads the details and rights.
                        if (needLogin()) {
                            LoginTool.getInstance().tryLogin();
                        } else {
                            loadVodDetail(currentVod2);
                            downloadRight.queryRight(currentVod2);
                        }
                        playerView.showNoNetwork(false);
                        noNetView.setVisibility(View.GONE);
                    }

                    int net = NetWorkUtils.getCurrentNetType(PhoneVodDetailActivity.this.context);

                    // Any network type other than -1 hides the page overlay.
                    if (net != -1) {
                        noNetView.setVisibility(View.GONE);
                    }
                    playerView.showNoNetwork(false);
                }
                boolean networkDisconnected = !NetWorkUtils.getInstance().isNetworkAvailable(
                    PhoneVodDetailActivity.this);
                if (networkDisconnected) {
                    // The overlay is shown only when the player state is not 0, the controller
                    // exists and has not already shown its own network error. This keeps it away
                    // from offline playback, where playOffline sets networkErrorShown.
                    if (playerView.getPlayState() != 0 && playerControl != null && !playerControl.networkErrorShown) {
                        playerView.showNoNetwork(true);
                        noNetView.setVisibility(View.VISIBLE);
                        playerView.bufferView.setVisibility(View.GONE);
                    }
                    hideLoading();
                }
                // Connectivity changes are sticky broadcasts, so one arrives at registration. That
                // first delivery only sets mediaLoaded, and later ones reach onNetChanged.
                if (mediaLoaded && playerControl != null) {
                    playerControl.onNetChanged();
                }

                mediaLoaded = true;
            }
        }
    }

    /**
     * False until the first connectivity broadcast has been handled by NetWorkStateReceiver.
     */
    private boolean mediaLoaded = false;
    /**
     * When system dialogs are closed, the controller is marked as paused by the user.
     */
    BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && playerControl != null) {
                playerControl.pausedByUser = true;
            }
        }
    };
    /**
     * The status bar backing view. It is hidden below KitKat.
     */
    public View statusBarBg;
    private static final String TAG = "PhoneVodDetailActivity";
    /**
     * "set_player_pause" stops the player surface and marks the page as paused by the user.
     * "set_player_play" restarts the surface. Each one also sets the controller's inBackground
     * flag as shown.
     */
    private final BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context intentContext, Intent intent) {
            if (!(intentContext == null || intent == null)) {
                String action = intent.getAction();
                if ((action == null) || (playerControl == null)) {
                    return;
                }
                if (action.equals("set_player_pause")) {
                    Logger.d(TAG, "Get pause-broadcast!");
                    pausedByUser = true;
                    playerControl.stopSurface();
                    playerControl.inBackground = false;
                } else if (action.equals("set_player_play")) {
                    Logger.d(TAG, "setPlayerPauseReceiver:restartSurface()");
                    playerControl.restartSurface();
                    playerControl.inBackground = true;
                }
            }
        }
    };
    public CastPlayerMutipleView castPlayerView;
    public MediaRouteButton mediaRouteButton;
    public CastHelper castHelper;
    /**
     * Raw x position at ACTION_DOWN, used in onTouch to measure horizontal drags.
     */
    float touchDownX;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_detail);
        context = this;
        // Pixel sizes for episode items, computed once from the screen density.
        episodeItemWidth = (int) (45.0F * ViewUtil.getInstance().getDensity());
        episodeItemGap = (int) (27.75 * ViewUtil.getInstance().getDensity());

        Logger.i("playtime", "get in vod detail: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
        statusBarBg = findViewById(R.id.detail_status_bg);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBarBg.setVisibility(View.GONE);
        }
        loadingView = (PullProgressView) findViewById(R.id.detail_mul_buffer_pv);
        IServiceSubscribe subService = (IServiceSubscribe) Framework.getInstance().findService(
            "subscribe.IServiceSubscribe");
        // The VIP banner is shown only to users who are not VIP.
        if (subService.isVip()) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }
        String supportDownload = (String) ConfigCenterWrapper.getInstance().get("top_cfg_support_download");
        // A config value of "0" hides the download button, and any other value, including a
        // missing one, shows it.
        if ("0".equals(supportDownload)) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
        // The spinner stays until a detail, recommendation, network error or login failure
        // callback hides it.
        showLoading();
        // Created before handleIntent, which calls queryRight on it.
        downloadRight = new DownloadRightVod(this, authHandler);
        loginOccasion = SessionService.getInstance().getSession().getLoginOccasion();
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Returning false leaves touch handling to the scroll view itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Each scroll refreshes the player's cast button.
        scrollView.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                if (PhoneVodDetailActivity.this.playerView != null) {
                    PhoneVodDetailActivity.this.playerView.refreshCastButton();
                }
            }
        });
        detailController = ContentPresenterFactory.createVodDetailPresenter(this, this);
        downloadManager = DownloadDbHelper.getInstance(App.getContext());
        playerView = (PlayerMultipleView) findViewById(R.id.player_mul_view);

        // The controller must exist before handleIntent, which sets its start time and source and
        // may play a Playable right away. Buffer-end reports are passed to sendPlayBufferEvent.
        playerControl = new VodPlayerController(playerView, new VodPlayerController.BufferListener() {

            @Override
            public void onBufferEnd(long bufferTime) {
                sendPlayBufferEvent(bufferTime);
            }
        });
        Logger.i("playtime", "start create play: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
        downloadButton.setImageDrawable(getResources().getDrawable(R.mipmap.vod_download));
        // The download button starts dimmed until refreshDownloadButton confirms the conditions.
        downloadButton.setAlpha(0.5f);
        mAudioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioService = new AudioService(mAudioManager);

        scrollView.setPlayerView(titleBar, playerView, this);
        handleIntent();
        favoriteButton.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        moreEpisodesLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        recommendMoreLayout.setOnClickListener(this);
        // The no-network overlay swallows every touch, so the content underneath cannot be used
        // while it is visible.
        noNetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(timeTickReceiver, filter);

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("user_login_success");

        // Login, buy, pause and VIP events come through BroadcastManagerUtil, while system and
        // screen events use the activity's own registerReceiver. Each one is unregistered through
        // the same path in onDestroy.
        BroadcastManagerUtil.registerReceiver(this, loginReceiver, loginFilter);

        Logger.i(TAG, "PhoneVodDetailActivity->registerScreenChangeReceiver().");
        IntentFilter protetedIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // 添加系统广播的屏息亮起熄灭解锁屏幕
        protetedIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        protetedIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenChangeReceiver();
        registerReceiver(screenReceiver, protetedIntentFilter);

        IntentFilter buyFilter = new IntentFilter();
        buyFilter.addAction("com.top.authorization.buysuccess");
        buyFilter.addAction("com.top.authorization.buyfail");
        buyFilter.addAction("com.top.authorization.buycancel");
        BroadcastManagerUtil.registerReceiver(this, buyReceiver, buyFilter);
        registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // The activity's onTouch decides when a sideways drag on the still strip keeps the touch
        // from the parent scroll view.
        stillListView.setOnTouchListener(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Removes the full-screen flag and the no-limits layout flag, so the page lays out below
        // the status bar.
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 注册广播
        IntentFilter switchFilter = new IntentFilter();
        switchFilter.addAction("set_player_pause");
        switchFilter.addAction("set_player_play");
        BroadcastManagerUtil.registerReceiver(this, pauseReceiver, switchFilter);

        // 注册广播获得vip时自动刷新页面
        IntentFilter vipFilter = new IntentFilter();
        vipFilter.addAction("order_vip_package_success");
        // Registered on the application context, unlike the other local receivers.
        BroadcastManagerUtil.registerReceiver(getApplicationContext(), vipReceiver, vipFilter);

        castPlayerView = (CastPlayerMutipleView) findViewById(R.id.castPlayerMutipleView);
        mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        castHelper = CastHelper.newInstance(mediaRouteButton, castPlayerView.getCastListener(), PhoneVodDetailActivity.this);
        // Without a cast helper, the route button stays hidden.
        if (castHelper == null) {
            Logger.e(TAG, "Cast Helper is null");
            mediaRouteButton.setVisibility(View.GONE);
        }
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Building the receiver replaces the static button and handler with this page's ones.
        connectivityReceiver = new MediaRouteReceiver(mediaRouteButton, messageHandler);
        registerReceiver(connectivityReceiver, connectivityFilter);
        castPlayerView.setActivity(this);
    }

    /**
     * Reports how long playback buffered, together with the title, source, type, user type and
     * bitrate. Nothing is sent without a title or when the bitrate is -1. For type 1, the episode
     * must be known and the name becomes parent name, a dash, and the episode number.
     */
    private void sendPlayBufferEvent(long bufferTime) {
        Logger.d(TAG, "buffer_play event start.");
        if (currentVod2 == null) {
            Logger.d(TAG, "receivedVod is null.");
            return;
        }
        int currentBitrate = 0;
        if (playerControl != null) {
            currentBitrate = playerControl.getCurrentBitrate();
        }
        if (-1 == currentBitrate) {
            Logger.d(TAG, "currentBitrate is -1, internal error, sendPlayBufferEvent return.");
            return;
        }
        VideoPlayBufferDelayEvent event = new VideoPlayBufferDelayEvent();
        if (1 == currentVod2.getVodType()) {
            if (currentVod == null) {
                Logger.d(TAG, "this is series, but thi currentVod is null, sendPlayBufferEvent return.");
                return;
            }
            event.setTableName(currentVod.getId());
            event.setFatherId(currentVod2.getId());
            event.setMovieName(currentVod2.getName() + "-" + currentVod.getSitcomNumber());
        } else {
            event.setMovieName(currentVod2.getName());
            event.setTableName(currentVod2.getId());
        }
        event.setSource(vodFrom);
        event.setMovieType(ColumnHelpUtils.getVodTypeString(currentVod2));
        event.setUserType(BuypointUtil.getUserType());
        // The duration is sent in whole seconds. For example, 2500 ms becomes "2".
        event.setBufferingDuration("" + bufferTime / 1000L);
        event.setBitrate(String.valueOf(currentBitrate));
        StatManager.getInstance().sendEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (playerControl != null) {
            playerControl.resetPlayerCore();
        }
        if (playerView != null) {
            playerView.hideBuyViews();
        }
        setIntent(intent);
        handleIntent();
    }

    /**
     * Reads the launch extras into page state. A Playable extra starts playback at once. Otherwise
     * "fvod" of type 1 or 2 becomes the title with "mvod" kept as the episode to preselect, or
     * "mvod" alone becomes the title. If a network type is known, it then tries login or loads
     * details and rights, and finally sets the share button for the title type.
     */
    private void handleIntent() {
        // handle extra from other activity
        Intent intent = getIntent();
        if (intent != null) {
            fromPush = intent.getBooleanExtra("isFromPush", false);
            fromBoot = intent.getBooleanExtra("isFromBoot", false);
            // A launch from boot loads login parameters before needLogin is checked.
            if (fromBoot) {
                LoginTool.getInstance().getLoginParameters();
            }
            vodIndexExtra = intent.getIntExtra("vodIndex", -1);
            isFromShortVideo = intent.getBooleanExtra("isFromShortVideo", false);
            int vodStartPlayTime = intent.getIntExtra("shortVideoPlayTime", 0);
            playerControl.setStartPlayTime(vodStartPlayTime);
            Playable intentPlayable = (Playable) intent.getParcelableExtra("Playable");
            fullScreenExtra = intent.getBooleanExtra("isFullScreen", false);
            vodFrom = intent.getStringExtra("vodFrom");
            playerControl.sourceName = vodFrom;
            if (null != intentPlayable) {
                currentVod2 = intentPlayable.vod;
                playerControl.playPlayable(intentPlayable);
            } else {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    Vod temp = (Vod) bundle.getSerializable("mvod");
                    Vod tempFvod = (Vod) bundle.getSerializable("fvod");
                    // A parent of type 1 or 2 makes the page a series page. mvod is then kept in
                    // seriesVod so setupEpisodes can select it.
                    if (tempFvod != null
                        && (tempFvod.getVodType() == 1 || tempFvod.getVodType() == 2)) {
                        currentVod2 = tempFvod;
                        seriesVod = temp;
                    } else {
                        currentVod2 = temp;
                    }

                    if (playerView != null) {
                        playerView.showBuffering();
                    } else {
                        Logger.d(TAG, "Plz attention, getIntentFromActivity, null == playerMultipleView");
                    }

                }
            }
            if (playerView != null && currentVod2 != null) {
                playerView.setInit(currentVod2);
            }

            // Requests go out only when the network type is not -1.
            if (-1 != NetWorkUtils.getCurrentNetType(context)) {

                if (needLogin()) {
                    LoginTool.getInstance().tryLogin();
                } else {
                    loadVodDetail(currentVod2);
                    downloadRight.queryRight(currentVod2);
                    if (playerView != null) {
                        playerView.showNoNetwork(false);
                    }
                }
            }

            // Without a title, the share button is left as it is.
            if (currentVod2 == null) {
                return;
            }

            int vodType = ColumnHelpUtils.getVodType(currentVod2);
            String sysLanguage = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            boolean facebookShow = ShareManager.getInstance().supportFacebookShare();
            boolean twitterShow = ShareManager.getInstance().supportTwitterShare();
            boolean shareShow = facebookShow || twitterShow;

            Map<String, String> shareTextMap;
            // Each type reads its own share-text map from config, keyed by the app's system
            // language. The button shows only when the text for that language is not empty and at
            // least one share channel is supported. For example, a map with text under "en", with
            // "en" as the language and one channel, shows it.
            if (vodType == 1002) {

                shareTextMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get(
                    "cfg_top_playlet_share_text_map");
                if (shareTextMap != null) {
                    if (!TextUtils.isEmpty(shareTextMap.get(sysLanguage)) && shareShow) {
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + shareTextMap.get(sysLanguage));
                        shareButton.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Logger.d(TAG, "getIntentFromActivity,share.gone," + shareTextMap.get(sysLanguage));
                    }
                }
                shareButton.setVisibility(View.GONE);
            } else if (currentVod2.getVodType() == 1 || currentVod2.getVodType() == 2) {

                shareTextMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get(
                    "cfg_top_serial_share_text_map");
                if (shareTextMap != null) {
                    if (!TextUtils.isEmpty(shareTextMap.get(sysLanguage)) && shareShow) {
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + shareTextMap.get(sysLanguage));
                        shareButton.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Logger.d(TAG, "getIntentFromActivity,share.gone," + shareTextMap.get(sysLanguage));
                    }
                }
                shareButton.setVisibility(View.GONE);
            } else if (currentVod2.getVodType() == 0) {
                shareTextMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get(
                    "cfg_top_vod_share_text_map");
                if (shareTextMap != null) {
                    if (!TextUtils.isEmpty(shareTextMap.get(sysLanguage)) && shareShow) {
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + shareTextMap.get(sysLanguage));
                        shareButton.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Logger.d(TAG, "getIntentFromActivity,share.gone" + shareTextMap.get(sysLanguage));
                    }
                }
                shareButton.setVisibility(View.GONE);
            }

        } else {
            // Without an intent, the main content is hidden.
            movieNameView.setVisibility(View.INVISIBLE);
            synopsisTextView.setVisibility(View.INVISIBLE);
            playTimesView.setVisibility(View.INVISIBLE);
            stillListView.setVisibility(View.INVISIBLE);
            recommendRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * The episode passed as "mvod" together with a series parent. setupEpisodes uses it to choose
     * the starting episode.
     */
    private Vod seriesVod;

    /**
     * Plays a vod either offline or online. One call is consumed when skipNextPlay is set. A
     * finished download record, a play right and a content id choose offline playback. Its start
     * position comes from the server bookmark when logged in, or from local history otherwise.
     * Every other case hands the vod to the controller for online playback.
     */
    private void playVod(final Vod vod) {
        if (skipNextPlay) {
            skipNextPlay = false;
            return;
        }
        // 如果是从离线观影进来的,直接播放
        if (vod != null) {
            bookmarkInfo = downloadManager.getRecord(vod.getId());
        }

        if (null != bookmarkInfo && bookmarkInfo.contentId != null && playerView != null && bookmarkInfo.status == 1
            && playerView.hasPlayRight) {
            if (vod != null) {
                // For titles of type 0 or 101, the episode list and initial view state are set
                // before offline playback.
                if (currentVod2.getVodType() == 0 || currentVod2.getVodType() == 101) {
                    playerControl.setSeriesList(sitcomList);
                    playerView.setInitStatus(vod);
                }

                // Reset to 0 so that a failed or missing bookmark starts playback from the
                // beginning.
                bookmarkTime = 0;
                if (LoginTool.getInstance().checkLogin()) {
                    // Both the success and the error callback lead to playOffline, so the bookmark
                    // lookup never blocks playback.
                    bookmarkQuery = ContentPresenterFactory.createBookmarkPresenter(new BookmarkCallback() {
                        @Override
                        public void onQueryBookmark(int bookmark) {
                            // The server bookmark is in seconds, so 90 becomes 90000 ms. On a
                            // query error, playback starts at 0.
                            bookmarkTime = bookmark * 1000;
                            playOffline(vod, bookmarkTime, bookmarkInfo);
                        }

                        @Override
                        public void onAddBookmarkResult(boolean success) {
                        }

                        @Override
                        public void onQueryBookmarkException(Exception exception) {
                            playOffline(vod, bookmarkTime, bookmarkInfo);
                        }
                    }, this);
                    bookmarkQuery.queryBookmark(vod.getId());
                } else {
                    // Guests read the bookmark from local history. For types other than 0 and 101
                    // it is looked up by vod id, otherwise by content id, and seconds are
                    // converted to ms. For example, 42 becomes 42000.
                    if (currentVod2.getVodType() != 0 && currentVod2.getVodType() != 101) {
                        HistoryEntity entity = HistoryDao.getInstance(this).getHistoryByVodId(vod.getId());
                        ComboBookmark combo = entity == null ? null : SerializeUtil.deserializeBookmark(entity.bookmarkData);
                        if (combo != null) {
                            bookmarkTime = combo.bookmark.getTime() * 1000;
                        }
                    } else {
                        HistoryEntity entity = HistoryDao.getInstance(this).getHistoryByContentId(vod.getId());
                        ComboBookmark combo = entity == null ? null : SerializeUtil.deserializeBookmark(entity.bookmarkData);
                        if (combo != null) {
                            bookmarkTime = combo.bookmark.getTime() * 1000;
                        }
                    }
                    playOffline(vod, bookmarkTime, bookmarkInfo);
                }
            }
        } else {
            Logger.i(TAG, "play online");
            /**
             * 根据影片类型选择加载方式
             */
            if (vod != null) {
                // Online playback allows network error display again. playOffline sets the flag to
                // true.
                playerControl.networkErrorShown = false;
                // Series pages give the controller the parent, the episode and the whole list, so
                // it can step between episodes.
                if (seriesMode) {
                    playerControl.setSeriesVod(currentVod2, vod, sitcomList);
                } else {
                    playerControl.setVod2(vod);
                }
            }

        }
        // Full screen from the launch extra applies once, on the first play after the intent.
        if (fullScreenExtra) {
            playerControl.startFullScreen();
            fullScreenExtra = false;
        }
    }

    /**
     * When it is set, the next playVod call does nothing except clear it.
     */
    boolean skipNextPlay = false;
    private void playOffline(final Vod vod, int bookmarkTime, DownloadRecord info) {
        Logger.i(TAG, "play offline");
        Playable playable = new Playable();
        playable.vod = vod;
        playable.videoType = VideoEnum.VOD;
        playable.title = "offline://" + info.contentId;
        // 离线观影时，强制设为收藏状态
        playable.isFavorite = true;
        // 开始播放时间点
        playable.playPosition = bookmarkTime;
        playerControl.networkErrorShown = true;
        playerControl.playPlayable(playable);
        if (null == playerView) {
            Logger.d(TAG, "Plz attention, initDownloadVodAndPlay, null == playerMultipleView");
        } else {
            playerView.setOfflineInitStatus(vod);
        }
    }

    /**
     * Hides the no-network overlay and shows the spinner even when the request is then skipped for
     * a null vod, a missing controller or an empty id. The result arrives later in showVodDetail.
     */
    private void loadVodDetail(final Vod vod) {
        noNetView.setVisibility(View.GONE);
        showLoading();
        if (vod == null || detailController == null) {
            return;
        }
        String vodId = vod.getId();
        if (vodId == null || "".equals(vodId)) {
            return;
        }
        detailController.loadVodDetail(vodId);
        Logger.i("playtime", "开始调用详情: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
    }

    @InjectView(R.id.activity_vod_detail_horizontalListView_still)
    private HorizontalListView stillListView;

    /**
     * Shows or hides the whole scrolling content area.
     */
    public final void setContentHidden(final boolean hidden) {
        if (hidden) {
            contentScrollLayout.setVisibility(View.GONE);
        } else {
            contentScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Routes taps from the favorite, download, share, VIP, synopsis, episode panel and
        // recommendation buttons, all of which were registered in onCreate.
        switch (v.getId()) {
        // 跳转到下载任务页面
        case R.id.download_progress:
            startActivity(new Intent(this, DownloadActivity.class));
            break;
        // 删除或者添加收藏按钮
        case R.id.activity_vod_detail_iv_favorite:
            Logger.d(TAG, "onClickFavoriteBtn start.");
            if (null == currentVod2) {
                break;
            }
            // Guests are sent to login with "play", a type label (movie for 0, series for 1,
            // playlet for 1002, or empty), and the title name.
            if (!LoginTool.getInstance().checkLogin()) {
                int vodType = ColumnHelpUtils.getVodType(currentVod2);
                String startFrom = "";
                if (vodType == 0) {
                    startFrom = "movie";
                } else if (vodType == 1) {
                    startFrom = "series";
                } else if (vodType == 1002) {
                    startFrom = "playlet";
                }
                LoginTool.getInstance().startLoginActivity("play", startFrom, currentVod2.getName());
                break;
            }
            // The button state flips at once, and each onException callback sets it back.
            boolean currentState = favoriteButton.isSelected();
            favoriteButton.setSelected(!currentState);
            final String idFavorite = currentVod2.getId();

            // The title's favorited flag chooses between a delete and an add. The matching success
            // callback updates that flag.
            if (currentVod2.isVodFavorited()) {
                Logger.d(TAG, "deleteFavorite start.");
                if (favoriteEnabled) {
                    boolean isNull = StringUtil.isEmpty(idFavorite);
                    if (isNull) {
                        Logger.d(TAG, "the contentId is empty.");
                    } else {
                        List<String> deletedIds = new ArrayList<>();
                        deletedIds.add(idFavorite);
                        if (mineService == null) {
                            mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
                        }
                        favoriteEnabled = false;
                        mineService.deleteFavorites(deletedIds, new IMineCallback<Map<String, ServiceError>>() {

                            @Override
                            public void onSuccess(Map<String, ServiceError> result) {
                                favoriteEnabled = true;
                                if (currentVod2 != null) {
                                    currentVod2.setFavorited(0);
                                }
                            }

                            @Override
                            public void onException(ServiceException exception) {
                                favoriteEnabled = true;
                                favoriteButton.setSelected(true);
                                if (currentVod2 != null) {
                                    currentVod2.setFavorited(1);
                                }
                                Logger.e(TAG, "onException returned from favoriteService");
                            }
                        });
                    }
                }
            } else {
                Logger.d(TAG, "addToFavorite start.");
                if (favoriteEnabled) {
                    boolean isNull = StringUtil.isEmpty(idFavorite);
                    if (isNull) {
                        Logger.d(TAG, "the contentId is empty.");
                    } else {
                        if (mineService == null) {
                            mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
                        }
                        favoriteEnabled = false;
                        mineService.addFavorite(idFavorite, new IMineCallback<String>() {

                            @Override
                            public void onSuccess(String t) {
                                favoriteEnabled = true;
                                if (currentVod2 != null) {
                                    currentVod2.setFavorited(1);
                                }

                            }

                            @Override
                            public void onException(ServiceException exception) {
                                favoriteEnabled = true;
                                favoriteButton.setSelected(false);
                                if (currentVod2 != null) {
                                    currentVod2.setFavorited(0);
                                }
                                Logger.e(TAG, "onException returned from favoriteService");
                            }
                        });
                    }
                }
            }
            break;
        case R.id.activity_vod_detail_iv_download:
            // Taps less than 800 ms apart are ignored.
            if (!TimeThrottle.checkElapsed(800L)) {
                break;
            }
            // Without a selected media file, the tap does nothing.
            if (downloadedFile == null) {
                break;
            }
            if (!NetWorkUtils.getInstance().isNetworkAvailable(this)) {
                ToastUtil.showToast(this, getString(R.string.m_network_error));
                break;
            }
            boolean downloadCheck = LoginTool.getInstance().checkLogin();
            // When the user is not logged in, the tap has no effect.
            if (downloadCheck) {
                // A file that does not allow download dims the button and stops here.
                if (downloadedFile != null && downloadedFile.getIsdownload() == 0) {
                    downloadButton.setImageDrawable(getResources().getDrawable(R.mipmap.vod_download));
                    downloadButton.setAlpha(0.5f);
                    break;
                }
                boolean networkAvailable = true;

                ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
                // With an active network, startDownload(false) runs. Without one, a toast is shown
                // and the code goes on to the task check, which either reports an existing
                // download or calls startDownload(true).
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info == null) {
                    networkAvailable = false;
                    hideLoading();
                    ToastUtil.showToast(this, getString(R.string.m_network_error));

                }

                if (networkAvailable) {
                    startDownload(false);
                    break;
                }
                // 查询已经下载过的影片列表
                if ((currentVod2 != null && downloadManager.hasTask(currentVod2.getId()))) {
                    ToastUtil.showToast(this, getString(R.string.m_detail_arleadydownload));
                } else {
                    startDownload(true);
                }
            }

            break;
        case R.id.activity_vod_detail_iv_share:
            ShareDialogView.OnShareButtonClickListener shareListener = new ShareDialogView.OnShareButtonClickListener() {
                @Override
                public void onClickButton(int id) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            };

            ShareDialogView shareDialogView = new ShareDialogView(this, currentVod2, shareListener);
            if (shareDialog == null) {
                // The dialog is created and shown once, and its content is then replaced with the
                // share view.
                shareDialog = new AlertDialog.Builder(this).show();
            }
            shareDialog.setContentView(shareDialogView);
            shareDialog.getWindow().setBackgroundDrawable(null);
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dropping the reference on dismiss makes the next share tap build a new
                    // dialog.
                    shareDialog = null;
                }
            });
            shareDialog.show();
            AlertDialog dialog = shareDialog;
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            lp.x = 0;
            // The window is placed at x 0 and at a y of screen height minus 680 px. For example, a
            // 1920 px tall screen gives y 1240.
            lp.y = dm.heightPixels - 680;
            dialog.onWindowAttributesChanged(lp);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is widened to the full screen after showing.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
            break;
        case R.id.vod_detail_rl_vip:
            // Opens the subscribe page with "play", the title name or an empty string, and a type
            // label (playlet for 1002, series for 1, movie for 0, else empty).
            String startFrom = currentVod2.getName();
            int vodType = currentVod2.getVodType();
            String classify = "";
            if (vodType == 1002) {
                classify = "playlet";
            } else if (vodType == 1) {
                classify = "series";
            } else if (vodType == 0) {
                classify = "movie";
            }
            SubscribeHelper.getInstance().openSubscribePage(PhoneVodDetailActivity.this, "play",
                StringUtil.isEmpty(startFrom) ? "" : startFrom, classify);
            break;
        case R.id.activity_vod_detail_iv_arrow:
            // The handler passed in closes the synopsis panel when the panel sends any message.
            synopsisView.bindVod(currentVod2, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    hideView(synopsisView);
                }
            });
            showView(synopsisView);
            break;
        // Opens the full episode panel with the current episode selected. Choosing an episode
        // plays it without scrolling the strip. When the panel closes, a message with what 1
        // carries the new index in obj, and the strip scrolls to it.
        case R.id.activity_vod_detail_ll_more:
            if (getChannelVodType() == 101) {
                episodeMoreView.setEpoisodType(VodEpisodMoreView.EpoisodType.VARIETY);
            } else {
                episodeMoreView.setEpoisodType(VodEpisodMoreView.EpoisodType.SERIAL);
            }
            episodeMoreView.setVodList(sitcomList);
            episodeMoreView.selectEpisode(episodeIndex);
            selectedEpisode = episodeIndex;
            episodeMoreView.setOnEpisodeSelectedListener(new VodEpisodMoreView.OnEpisodeSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    selectedEpisode = index;
                    Vod selectedvod = sitcomList.get(index);
                    selectEpisode(selectedvod, index, false);
                }
            });
            episodeMoreView.setHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    hideView(episodeMoreView);
                    if (1 == msg.what) {
                        selectedEpisode = (Integer) msg.obj;
                    }
                    scrollToEpisode(selectedEpisode);
                }
            });
            episodeMoreView.setIsSearch(false);
            showView(episodeMoreView);
            break;
        case R.id.activity_vod_detail_ll_recommend_more:
            // A fast repeated tap does not open the recommendation panel.
            if (!StaticClass.isFastClick()) {
                recommendMoreView.bindOnCloseListener(recommendList, this, landscapePoster, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        hideView(recommendMoreView);
                    }
                });
                showView(recommendMoreView);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Attaches the enter animation before making the view visible, so the panel slides in as it
     * appears.
     */
    private void showView(View view) {
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim));
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim));
        view.setVisibility(View.GONE);
    }

    /**
     * Needs a play right. Channel type 1 opens the episode download screen, handing over the list
     * through a static setter. Type 0 reports an existing task or opens the download panel for the
     * episode or the title. Without a right, if a rights answer has arrived, it leaves full screen
     * and shows a purchase dialog where both buttons only dismiss.
     */
    private void startDownload(final boolean isPreDownload) {
        if (playerView != null && playerView.hasPlayRight) {
            if (getChannelVodType() == 1) {
                Intent intent = new Intent();
                intent.setClass(this, VodDownloadEpisodeActivity.class);
                // The static list is cleared in onDestroy through clearEpisodeList.
                VodDownloadEpisodeActivity.setEpisodeList(sitcomList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ReceivedVod", currentVod2);
                intent.putExtra("bundle", bundle);
                intent.putExtra("isPreDownload", isPreDownload);
                startActivity(intent);
                // Playback stops while the download screen is in front.
                if (playerControl != null) {
                    playerControl.stopSurface();
                }
            } else if (getChannelVodType() == 0) {
                // 查询已经下载过的影片列表
                if (currentVod2 != null && downloadManager.hasTask(currentVod2.getId())) {
                    ToastUtil.showToast(this, getString(R.string.m_detail_arleadydownload));
                } else {
                    Vod downloadVod;
                    if (currentVod == null) {
                        downloadVod = currentVod2;
                    } else {
                        downloadVod = currentVod;
                    }
                    VodDownloadMovieView.DownloadDialogListener downloadListener = new VodDownloadMovieView.DownloadDialogListener() {
                        @Override
                        public void onClick(int index) {
                            if (playerControl != null) {
                                playerControl.stopSurface();
                            }
                        }
                    };
                    downloadMovieView.bindVodAndHandler(this, downloadVod, downloadListener);
                    showView(downloadMovieView);
                }
            }
        } else if (this.purchaseNeeded) {
            // In full screen, onBackPressed is called first so the dialog is shown outside the
            // player.
            if (playerView != null && playerView.isFullScreen()) {
                onBackPressed();
            }
            Logger.d(TAG, "Showing the dialog remind user of purchasing !");
            String message = getString(R.string.m_detail_download_definition);
            Logger.e(TAG,
                "Error, this case is decrept, original getString(R.string.bt_before_download1) + getString(R.string.bt_before_download2)");
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.message = message;
            builder.setPositiveButton(R.string.m_detail_purchase, positiveListener);
            builder.setNegativeButton(R.string.oper_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Returns 0 only for a known title of vod type 0. Every other case returns 1, including a null
     * title and types 2 or 1002.
     */
    public final int getChannelVodType() {
        int channelType;
        if (currentVod2 != null && currentVod2.getVodType() == 0) {
            channelType = 0;
        } else {
            channelType = 1;
        }
        return channelType;
    }

    /**
     * Resumes casting before super.onResume, and does playback work only while the screen is on
     * and the user has not paused. It sends any pending start broadcast and registers the network
     * receiver once. Then it either refreshes the order status after a VIP order or restarts the
     * surface and replays or resumes.
     */
    @Override
    protected void onResume() {

        // Cast
        if (castHelper != null) {
            castHelper.onResumeCast();
        }
        super.onResume();
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }
        if (screenOn) {
            /**
             * 高级用户点播详情暂停时
             */
            IServiceSubscribe sub = (IServiceSubscribe) Framework.getInstance().findService(
                "subscribe.IServiceSubscribe");
            // VIP users always resume, even after a user pause.
            if (sub.isVip()) {
                Logger.d(TAG, "isVipUser");
                pausedByUser = false;
            }
            if (pausedByUser) {
                Logger.d(TAG, "onResume");
            } else {
                if (pendingStartPlay) {
                    Intent startplayintent = new Intent();
                    startplayintent.putExtra("playrightcheckstatus", playCheckStatus);
                    startplayintent.setAction("startplay");
                    BroadcastManagerUtil.sendBroadcast(this, startplayintent);
                    pendingStartPlay = false;
                }
                if (receiverRegistered) {
                    Logger.d(TAG, "NetWorkStateReceiver has already registered , return");
                } else {
                    networkReceiver = new PhoneVodDetailActivity.NetWorkStateReceiver();
                    /**
                     * 创建IntentFilter过滤connection状态
                     */
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, intentFilter);
                    receiverRegistered = true;
                }
                boolean tempResult = orderRefresh;
                // After a VIP order, only the order status is refreshed, and the surface restart
                // is skipped for that one resume.
                if (tempResult) {
                    orderRefresh = false;
                    if (playerView != null) {
                        Logger.d(TAG, "getOrderStatusRecevier");
                        playerView.refreshOrderStatus();
                    }
                } else if (playerControl != null) {
                    playerControl.needResumeProgress = isPlayPush;
                    Logger.d(TAG, "onResume:restartSurface()");
                    playerControl.restartSurface();
                    // After returning from a still or trailer, selectedVod is played again from
                    // the start of the play path instead of resuming.
                    if (selectedVod != null && returnFromStill) {
                        playerView.showBuffering();
                        playVod(selectedVod);
                    } else {
                        playerControl.onResume();
                    }
                }
                isPlayPush = false;
                returnFromStill = false;
            }

        }
    }

    /**
     * Saves the bookmark unless back was pressed, because onBackPressed has already saved it. It
     * then pauses the controller and stops the surface unless the activity is finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (castHelper != null) {
            castHelper.onPauseCast();
        }
        if (pausedByUser) {
            Logger.d(TAG, "onPause");
            super.onPause();
        } else {
            if (playerControl != null) {
                PlayerCore core = playerControl.getCore();
                if (null != core && !backPressed) {
                    if (playerView != null) {
                        playerView.prepareBookmark();
                    }
                    core.updateBookmark();
                }
                playerControl.onPause();
                if (!isFinishing()) {
                    playerControl.stopSurface();
                }
            }
        }
    }

    /**
     * For pages opened from the short video list, sends the current position and duration to the
     * player service under the title's id.
     */
    private void cacheShortViewBookmark() {
        Logger.d(TAG, "cacheShortViewBookmark");
        if (playerControl == null) {
            Logger.d(TAG, "multipleViewControl is empty, return.");
            return;
        }

        if (isFromShortVideo) {
            Logger.d(TAG, "this is from short video list, should cache bookmark.");
            int currentPlayTime = playerControl.getCurrentPosition();
            int totalTime = playerControl.getDuration();
            IServicePlayer playerService = (IServicePlayer) Framework.getInstance().findService(
                "player.IServicePlayer");
            playerService.cacheVodBookmark(currentVod2.getId(), currentPlayTime, totalTime);
        } else {
            Logger.d(TAG, "it is not from short video, no need to cache bookmark.");
        }
    }

    /**
     * Releases casting, cancels queued route refreshes, clears readiness flags and unregisters
     * receivers through the same path used to register them. The controller is then released and
     * both player references are set to null, so late callbacks that check for null return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (castHelper != null) {
            castHelper.onDestroyCast();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (messageHandler != null) {
            // Drops the refreshes still queued by MediaRouteReceiver, so none reach the released
            // views.
            messageHandler.removeMessages(1);
        }
        dataReady = false;
        dataLoaded = false;
        if (networkReceiver != null && receiverRegistered) {
            unregisterReceiver(networkReceiver);
            // 为了确保注册和反注册必须成对出现，这里加上

            receiverRegistered = false;
        }

        if (pauseReceiver != null) {
            BroadcastManagerUtil.unregisterReceiver(this, pauseReceiver);
        }
        if (loginReceiver != null) {
            BroadcastManagerUtil.unregisterReceiver(this, loginReceiver);
        }
        if (vipReceiver != null) {
            BroadcastManagerUtil.unregisterReceiver(this, vipReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        // 播放器销毁
        if (playerControl != null) {
            // 停止一切操作
            playerControl.release();
            playerControl = null;
        }
        if (playerView != null) {
            // The flag is set before the reference is dropped, so a series load still in progress
            // sees it on the view.
            playerView.seriesLoadCancelled = true;
            playerView = null;
        }
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(systemDialogReceiver);
        BroadcastManagerUtil.unregisterReceiver(this, buyReceiver);
        if (detailController != null) {
            detailController.cancelAllTask();
            detailController = null;
        }

        // 需要将集的列表清空
        VodDownloadEpisodeActivity.clearEpisodeList();

        if (null != mAudioManager) {
            mAudioManager = null;
        }
        if (null != audioService) {
            audioService = null;
        }

    }

    /**
     * 全局的backPressed标记
     */
    private boolean backPressed = false;

    /**
     * Each press first closes one open panel, in this order: episode, synopsis, recommendation,
     * download. With no panel open, it saves the short video and player bookmarks and finishes in
     * portrait. When the player is locked, it shows an unlock hint at most every 2 s. A push
     * launch goes back to the main activity.
     */
    @Override
    public void onBackPressed() {
        boolean back = false;
        if (isViewVisible(episodeMoreView)) {
            hideView(episodeMoreView);
            scrollToEpisode(selectedEpisode);
            back = true;
        } else if (isViewVisible(synopsisView)) {
            hideView(synopsisView);
            back = true;
        } else if (isViewVisible(recommendMoreView)) {
            hideView(recommendMoreView);
            back = true;
        } else if (isViewVisible(downloadMovieView)) {
            hideView(downloadMovieView);
            // The download panel's storage receiver is unregistered when the panel closes.
            downloadMovieView.unRegisterStorageReceiver();
            back = true;
        } else {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
        if (back) {
            return;
        }
        cacheShortViewBookmark();
        // Tells onPause that the bookmark has already been saved.
        backPressed = true;
        if (playerControl != null) {
            playerControl.handDataBeforeBack();
        }
        if (playerControl != null) {

            if (null == playerView) {
                Logger.d(TAG, "Plz attention, onBackPressed, null == playerMultipleView");
                return;
            }

            PlayerCore core = playerControl.getCore();

            // The page counts as portrait when the player is neither full screen nor locked.
            if (!playerView.isFullScreen() && !playerView.locked) {
                playerControl.isPortrait = true;
            }

            // In full screen with the buy view showing, back unlocks the player and leaves full
            // screen instead of finishing.
            if (playerView.isFullScreen() && playerView.isBuyViewShowing()) {
                playerView.setLocked(false);
                playerView.lockButton.setImageResource(R.mipmap.player_unlock);
                playerControl.exitFullScreen();
                playerControl.isFullScreen = false;
            }

            if (null != core) {
                playerView.prepareBookmark();
                core.updateBookmark();
            }

            if (playerControl.isPortrait) {
                playerView.setSurfaceViewbg(true);
                finish();
                overridePendingTransition(0, R.anim.out_to_right);
            } else if (playerView.locked) {
                // Presses less than 2000 ms apart show no hint.
                if (!TimeThrottle.checkElapsed(2000L)) {
                    return;
                }
                ToastUtil.showToast(this, getString(R.string.d_unlock));
            }
        }
        if (fromPush) {
            fromPush = false;
            Intent intent = new Intent(this, PhoneMainActivity.class);
            intent.putExtra("isFromRemote", true);
            startActivity(intent);
            finish();
        }
        dialogShowing = false;
    }

    /**
     * Scrolls the episode strip so the item at index sits near the center, and records index as
     * episodeIndex. The target left edge is (screen width − item width) / 2 − 12 dp. For example,
     * with 1080 px, 90 px items and density 2, that is 495 − 24 = 471. An item at 600 with scrollX
     * 100 then scrolls by 29. The grid child must already be laid out.
     */
    private void scrollToEpisode(final int index) {
        // Music series use the list instead of the grid, so there is nothing to scroll.
        if (isMusicVideo) {
            Logger.i(TAG, "isMusicVideo");
            return;
        }
        int src = episodeScrollView.getScrollX();
        int dst = (int) ((ViewUtil.getInstance().getWidth() - episodeItemWidth) / 2 - 12.0F * (ViewUtil
            .getInstance().getDensity()));
        int offset = episodeGrid.getChildAt(index).getLeft() - src - dst;
        episodeScrollView.smoothScrollBy(offset, 0);
        episodeIndex = index;
    }

    /**
     * Switches playback to the episode at index. It marks the episode in the adapter, optionally
     * scrolls to it, gives it the parent's vod type, resets the controller and seek bar, and plays
     * it through playVod. The index must be valid in sitcomList.
     */
    public final void selectEpisode(final Vod vod, int index, boolean needScroll) {
        currentVod = vod;
        episodeAdapter.setSelectedPosition(index);
        episodeAdapter.notifyDataSetChanged();
        if (needScroll) {
            scrollToEpisode(index);
        }
        if (currentVod2 != null) {
            // Copying the parent's type onto the episode lets playVod and the controller treat it
            // as part of the series.
            sitcomList.get(index).setVodType(currentVod2.getVodType());
        }
        if (playerControl != null) {
            playerControl.resetPlayerCore();
            playerControl.stopSurface();
            playerControl.reSetPlayControl();
        }

        if (null != playerView) {
            playerView.updateSeekProgress(0, 0);
            playerView.showBuffering();
        }

        selectedVod = sitcomList.get(index);
        if (playerView != null) {
            playerView.setInit(currentVod);
        }
        playVod(currentVod);
    }

    /**
     * Requests the recommendation list for the vod, and records its id in contentId. The id must
     * be numeric, because Integer.parseInt throws otherwise. An empty id sends nothing.
     */
    private void loadBookmark(Vod vod) {
        contentId = vod.getId();
        if (!TextUtils.isEmpty(contentId)) {
            int id = Integer.parseInt(vod.getId());
            if (detailController != null) {
                detailController.loadRecmVodList(id, pageIndex);
            }
        }
    }

    /**
     * The spinner uses ConsumeTouchListener, so touches under it are swallowed until hideLoading.
     */
    private void showLoading() {
        loadingView.startAnimation(true);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setClickable(true);
        loadingView.setOnTouchListener(new ConsumeTouchListener());
    }

    private void hideLoading() {
        loadingView.stopAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 截图列表
     */
    ArrayList<Picture> stills;

    /**
     * 构建默认剧照，截图
     *
     * @param mediaFiles
     */
    private List<Picture> buildStills(Vod vod, List<VodMediaFile> mediaFiles) {
        // Each entry of the comma-separated still list becomes one Picture. For example,
        // "a.jpg,b.jpg" gives two. If there are fewer stills than media files, blank Pictures are
        // added. For example, two stills and three files give three items. The list is also kept
        // in stills for the still viewer.
        stills = new ArrayList<Picture>();
        if (vod.getPicture() != null && vod.getPicture().getStillRaw() != null) {
            String stillRaw = vod.getPicture().getStillRaw();
            String[] rawItems = stillRaw.split(",");
            if (rawItems.length > 0) {
                for (int i = 0; i < rawItems.length; i++) {
                    Picture item = new Picture();

                    item.setStill(rawItems[i]);
                    stills.add(item);
                }

                if (mediaFiles != null && !mediaFiles.isEmpty() && stills.size() < mediaFiles.size()) {
                    for (int i = 0; i < mediaFiles.size() - stills.size(); i++) {
                        Picture item = new Picture();
                        stills.add(item);
                    }
                }
            }
        }

        return stills;
    }

    /**
     * With isShow true, nothing changes until both readiness flags are set. The button is fully
     * opaque only when the selected file allows download, the player has a play right and the user
     * is logged in. Otherwise it is drawn at half opacity.
     */
    public final void refreshDownloadButton(final boolean isShow) {
        // 条件还未加载完毕时不显示
        if (isShow && (!dataLoaded || !dataReady)) {
            return;
        }
        Vod downloadVod;
        if (currentVod == null) {
            downloadVod = currentVod2;
        } else {
            downloadVod = currentVod;
        }

        if (downloadedFile == null && downloadVod != null) {
            downloadedFile = MediaFileSelector.getInstance().selectMediaFile(downloadVod.getMediaFiles());
        }

        // Only the opacity differs between the two branches, because the icon is the same.
        if (downloadedFile != null && downloadedFile.getIsdownload() == 1 && playerView.hasPlayRight
            && LoginTool.getInstance().checkLogin()) {
            downloadButton.setImageDrawable(getResources().getDrawable(R.mipmap.vod_download));
            downloadButton.setAlpha(1f);
        } else {
            downloadButton.setImageDrawable(getResources().getDrawable(R.mipmap.vod_download));
            downloadButton.setAlpha(0.5f);
        }
    }

    /**
     * Set in showVodDetail from the title's poster kind. When it is true, recommendations use 3
     * columns instead of 2, and it is also passed to the recommendation adapters and panel.
     */
    private boolean landscapePoster = false;

    /**
     * Fills the page from the detail response: the trailer and still strip, the watch count, the
     * name, synopsis, rating, year, duration and language. A series then requests its episode
     * list, while a single title starts playing at once and marks the page ready. The spinner is
     * hidden and the favorite state updated at the end.
     */
    @Override
    public void showVodDetail(final Vod vod) {
        Logger.i("playtime", "详情接口调用成功: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
        noNetView.setVisibility(View.GONE);
        List<VodMediaFile> mediaFiles = currentVod2.getMediaFiles();
        int vodType = ColumnHelpUtils.getVodType(vod);
        landscapePoster = !ColumnHelpUtils.isLandscopePoster(vodType);

        if (vod != null) {
            List<Picture> pictures = buildStills(vod, mediaFiles);
            final List<VodMediaFile> clips = getClipFiles(vod);
            // Clips come first in the strip and stills after them, which the click handler below
            // depends on.
            List<Object> items = new ArrayList<>();
            items.addAll(clips);
            items.addAll(pictures);
            if (items.size() != 0) {
                stillLayout.setVisibility(View.VISIBLE);
                stillAdapter = new StillAdapter(this, items);
                stillListView.setAdapter(stillAdapter);
                // The first item is measured with unspecified size, so the strip's height equals
                // one item's natural height.
                View itemView = stillListView.getAdapter().getView(0, null, stillListView);
                itemView.measure(0, 0);
                // 测量高度
                int height = 0;
                ViewGroup.LayoutParams para = stillListView.getLayoutParams();
                height = itemView.getMeasuredHeight() + height;
                para.height = height;
                stillListView.setLayoutParams(para);
            } else {
                stillLayout.setVisibility(View.GONE);
            }
            stillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Positions below the clip count open trailers. The rest open stills with the
                    // clip count subtracted. For example, with 2 clips, position 3 opens still 1.
                    if (position < clips.size()) {
                        openSingleStillOrTrailerActivity(vod, position, false);
                    } else {
                        openSingleStillOrTrailerActivity(vod, position - clips.size(), true);
                        returnFromStill = true;
                    }

                }

                private void openSingleStillOrTrailerActivity(Vod currentVod, int position, boolean isStill) {
                    returnFromStill = true;
                    // The bookmark is saved before leaving for the other screen.
                    PlayerCore core = playerControl.getCore();
                    if (core != null) {
                        core.updateBookmark();
                    }

                    Intent intent = new Intent(PhoneVodDetailActivity.this, VodSingleStillOrTrailerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    if (!isStill) {
                        // Trailer mode reaches the next screen as vod type 1001, set on a copy of
                        // the vod, so that this page still plays the vod itself on return.
                        Parcel parcel = Parcel.obtain();
                        currentVod.writeToParcel(parcel, 0);
                        parcel.setDataPosition(0);
                        Vod trailerVod = Vod.CREATOR.createFromParcel(parcel);
                        parcel.recycle();
                        trailerVod.setVodType(1001);
                        bundle.putSerializable("mvod", trailerVod);
                        bundle.putInt("position", position);
                        bundle.putBoolean("isStill", isStill);
                    } else {
                        bundle.putSerializable("mvod", currentVod);
                        bundle.putSerializable("stillList", stills);
                        bundle.putInt("position", position);
                        bundle.putBoolean("isStill", isStill);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            });

            // The watch count is the server's visit times plus a configured base plus the
            // extension value "visitAdjustTimes". Empty or non-numeric parts are skipped. For
            // example, 120, 1000 and 5 give 1125.
            String onlineString = vod.getVisitTimes();
            String dotLogString = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "visitAdjustTimes");
            String configString = (String) ConfigCenterWrapper.getInstance().get("cfg_top_base_visit_times");
            int playCountNumber = 0;
            if (!StringUtil.isEmpty(onlineString) && StringUtil.isNumber(onlineString)) {
                int times = Integer.valueOf(onlineString);
                playCountNumber += times;
            }
            if (!StringUtil.isEmpty(configString) && StringUtil.isNumber(configString)) {
                int times = Integer.valueOf(configString);
                playCountNumber += times;
            }
            if (!StringUtil.isEmpty(dotLogString) && StringUtil.isNumber(dotLogString)) {
                int times = Integer.valueOf(dotLogString);
                playCountNumber += times;
            }
            String watchedText = String.valueOf(playCountNumber);
            watchedCountView.setText(watchedText);
        }
        // The response replaces the title. The local currentVod below shadows the episode field
        // for the rest of this method.
        currentVod2 = vod;
        Vod currentVod = currentVod2;
        if (currentVod != null) {
            movieNameView.setText(currentVod.getName().replace("·", "  ·  "));
            synopsisTextView.setText(StringUtils.isBlank(currentVod.getIntroduce()) ? getString(R.string.m_detail_no_synopsis) : currentVod.getIntroduce());
            IServiceUserMgr service =
                    (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
            String ratingName = service.getRatingName(currentVod.getRatingId());
            Logger.i(TAG, "ratingName: " + ratingName);
            if (!TextUtils.isEmpty(ratingName)) {
                playTimesView.setText(ratingName);
                playTimesView.setVisibility(View.VISIBLE);
            } else {
                playTimesView.setVisibility(View.GONE);
            }

            StringBuffer yearStringBuffer = new StringBuffer();
            // Only the first four characters of a date longer than four are shown. For example,
            // "20190315" shows "2019".
            if (currentVod.getProduceDate() != null && currentVod.getProduceDate().length() > 4) {
                yearStringBuffer.append(currentVod.getProduceDate().substring(0, 4));
            }
            if (TextUtils.isEmpty(yearStringBuffer.toString())) {
                yearView.setVisibility(View.GONE);
            } else {
                yearView.setVisibility(View.VISIBLE);
                String yearText = yearStringBuffer.toString().replace(",", " · ");
                yearView.setTextValue(yearText);
            }
            if (currentVod.getMediaFiles() != null && currentVod.getMediaFiles().size() > 0) {
                totalTimeView.setVisibility(View.VISIBLE);
                // The duration shown is that of the first media file.
                totalTimeView
                        .setTextValue(TimeFormatUtil.formatDuration((long) currentVod.getMediaFiles().get(0)
                                .getElapsetime()));
            } else {
                totalTimeView.setVisibility(View.GONE);
            }
            // Without languages, the separator after the last visible field is hidden. That field
            // is the duration if it is shown, otherwise the year.
            if (TextUtils.isEmpty(currentVod.getLanguages())) {
                if (totalTimeView.getVisibility() == View.VISIBLE) {
                    totalTimeView.hideSeparator();
                } else {
                    yearView.hideSeparator();
                }
            } else {
                String languages = currentVod.getLanguages();
                // 语言默认显示逗号前面的第一个,添加判断是否有逗号
                if (languages.contains(","))
                    languages = languages.split(",")[0];
                languageView.setText(languages);
            }
        }
        contentScrollLayout.setVisibility(View.VISIBLE);
        Logger.i(TAG, "show basicInfo and introduce");

        Vod vod2 = currentVod2;

        // Types 1 and 2 are series. The extension subType "music" switches from the horizontal
        // grid to the vertical list.
        if (vod2.getVodType() == 1 || vod2.getVodType() == 2) {
            seriesMode = true;
            String subType = StaticClass.getNamedParameterValue(vod2.getExtensionInfo(), "subType");
            if (subType != null && subType.equals("music")) {
                episodeScrollView.setVisibility(View.GONE);
                musicListView.setVisibility(View.VISIBLE);
                isMusicVideo = true;
            } else {
                episodeScrollView.setVisibility(View.VISIBLE);
                musicListView.setVisibility(View.GONE);
                episodeGrid.setVisibility(View.VISIBLE);
                isMusicVideo = false;
            }
            playerView.setIsMusicVideo(isMusicVideo);
            // 分季查询
            if (detailController != null) {
                // The episode list arrives later in showSitcomList, and playback starts from
                // setupEpisodes.
                detailController.loadSitcomListPage(vod2.getId(), pageIndex, vod2.getSitcomNumber());
            }
        } else {
            isMusicVideo = false;
            seriesMode = false;
            episodeGrid.setVisibility(View.GONE);
            episodeLayout.setVisibility(View.GONE);
            // A single title plays right away, and the page then counts as ready for the download
            // button.
            loadBookmark(currentVod2);
            selectedVod = currentVod2;
            playVod(currentVod2);
            dataReady = true;
            refreshDownloadButton(true);
        }

        hideLoading();
        if (currentVod2 != null && currentVod2.isVodFavorited()) {
            favoriteButton.setSelected(true);
        } else {
            favoriteButton.setSelected(false);
        }
    }

    private boolean isMusicVideo = false;

    /**
     * Stores the episode list and finds the episode to start from. Logged-in users ask the server,
     * whose answer comes back in sitcomIsInBookmark. Guests read it from local history and
     * continue directly to setupEpisodes. A null list is ignored.
     */
    @Override
    public void showSitcomList(final List<Vod> vodList) {
        if (vodList != null) {
            sitcomList = vodList;
            episodeLayout.setVisibility(View.VISIBLE);
            if (currentVod2 == null) {
                return;
            }
            if (LoginTool.getInstance().checkLogin() && detailController != null) {
                detailController.checkSitcomInBookmark(currentVod2.getId());
            } else {
                // 未登录时从MenHistoryEntity中判断哪一集观看过
                HistoryEntity entity = HistoryDao.getInstance(PhoneVodDetailActivity.this).getHistoryByVodId(currentVod2.getId());
                ComboBookmark combo = entity == null ? null : SerializeUtil.deserializeBookmark(entity.bookmarkData);
                if (combo != null) {
                    // The history's own vod id is looked up in the list. An id that is not found
                    // gives episode 0.
                    String contentId = "" + combo.myself.getId();
                    episodeIndex = findSitcomIndex(contentId);
                } else {
                    episodeIndex = 0;
                }
                setupEpisodes(vodList);
            }
        }
    }

    private void setupEpisodes(List<Vod> sitcomList) {

        // An explicit vodIndex extra within the list wins. Otherwise, for a type 0 parent, the last
        // episode whose id matches seriesVod is chosen.
        if (vodIndexExtra == -1) {
            if (currentVod2 != null && currentVod2.getVodType() == 0
                && seriesVod != null) {
                for (int i = 0; i < sitcomList.size(); i++) {
                    if (sitcomList.get(i).getId().equals(seriesVod.getId())) {
                        episodeIndex = i;
                    }
                }
            }
        } else if (vodIndexExtra < sitcomList.size()) {
            episodeIndex = vodIndexExtra;
        }

        // currentVod is set from episodeIndex, so the index must be within the list.
        // findSitcomIndex returns 0 when nothing matches.
        if (!sitcomList.isEmpty()) {
            currentVod = sitcomList.get(episodeIndex);
        }
        if (currentVod2 != null) {
            int vodType = getChannelVodType();
            final int episodesNumber = sitcomList.size();
            if (episodesNumber != 0) {
                if (vodType != 101) {
                    if (!isMusicVideo) {
                        // The title is formatted with the episode count. For example, 24 episodes
                        // puts 24 into the format string.
                        allSerialsText = String.format(getResources().getString(R.string.m_detail_allserials),
                            episodesNumber);
                        episodeTitleView.setText(allSerialsText);
                    }
                    episodeAdapter = new EpisodeAdapter(sitcomList, this, isMusicVideo);
                    episodeAdapter.setSelectedPosition(episodeIndex);
                } else {
                    if (!isMusicVideo) {
                        episodeTitleView.setText(allSerialsText);
                    }

                    episodeAdapter = new EpisodeAdapter(sitcomList, this, isMusicVideo);
                    episodeAdapter.setSelectedPosition(episodeIndex);
                }

                // The first episode whose id matches seriesVod. Only a match after position 0
                // triggers a reselection and scroll below.
                int mainIndex = 0;
                if (seriesVod != null) {
                    for (int i = 0; i < sitcomList.size(); i++) {
                        if (sitcomList.get(i).getId().equals(seriesVod.getId())) {
                            mainIndex = i;
                            break;
                        }
                    }
                }

                if (isMusicVideo) {
                    moreEpisodesLayout.setVisibility(View.GONE);
                    musicListView.setVisibility(View.VISIBLE);
                    musicListView.setAdapter(episodeAdapter);
                    musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectEpisode(PhoneVodDetailActivity.this.sitcomList.get(position), position, true);
                        }
                    });

                } else {
                    moreEpisodesLayout.setVisibility(View.VISIBLE);
                    episodeScrollView.setVisibility(View.VISIBLE);
                    episodeGrid.setAdapter(episodeAdapter);
                    ViewGroup.LayoutParams params = episodeGrid.getLayoutParams();
                    // The grid width is n items plus n − 1 gaps. For example, 10 episodes with 90
                    // px items and 55 px gaps give 900 + 495 = 1395 px, and setting n columns
                    // keeps them in one row.
                    params.width = episodeItemWidth * episodesNumber + (episodesNumber - 1) * episodeItemGap;
                    episodeGrid.setLayoutParams(params);
                    episodeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    episodeGrid.setNumColumns(episodesNumber);
                    if (mainIndex > 0) {
                        episodeAdapter.setSelectedPosition(mainIndex);
                        episodeAdapter.notifyDataSetChanged();
                        // The grid has no children until its next layout, so the scroll waits for it.
                        final int scrollIndex = mainIndex;
                        episodeGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToEpisode(scrollIndex);
                            }
                        });
                    }
                    episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectEpisode(PhoneVodDetailActivity.this.sitcomList.get(position), position, true);
                        }
                    });
                }

                // The chosen episode takes the parent's type and is played through playVod, which
                // is the first playback for a series page.
                sitcomList.get(episodeIndex).setVodType(currentVod2.getVodType());
                selectedVod = sitcomList.get(episodeIndex);
                playVod(sitcomList.get(episodeIndex));
            }
            // Recommendations are requested for the parent title, and then both readiness flags
            // are set.
            loadBookmark(currentVod2);
            dataLoaded = true;
            dataReady = true;
            refreshDownloadButton(true);
        }

    }

    /**
     * Returns the position of the first episode whose id equals contentId. A null id or no match
     * gives 0.
     */
    private int findSitcomIndex(String contentId) {
        if (contentId != null) {
            for (int i = 0; i < sitcomList.size(); i++) {
                String id = sitcomList.get(i).getId();
                if (contentId.equals(id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Copies the title's trailer files into a new list, or returns an empty list for a null vod or
     * no clips, so the strip code can always call size on it.
     */
    private List<VodMediaFile> getClipFiles(Vod vod) {
        List<VodMediaFile> list = new ArrayList<VodMediaFile>();
        if (vod != null) {
            List<VodMediaFile> tempList = vod.getClipFiles();
            if (tempList != null) {
                for (VodMediaFile item : tempList) {
                    list.add(item);
                }
            }

        }
        return list;
    }

    /**
     * Replaces the recommendation list with the new results. An empty or null result leaves the
     * old list and layout as they are.
     */
    @Override
    public void showRecmVod(final List<Vod> vodList, int size) {
        if (vodList == null || vodList.isEmpty()) {
            Logger.i(TAG, "showRecmVod vodlist is empty.");
            return;
        }
        if (recommendList == null) {
            recommendList = new ArrayList<Vod>();
        } else {
            recommendList.clear();
        }

        recommendList.addAll(vodList);
        showRecommend(size);
    }

    /**
     * Shows at most six recommendations. The "more" entry appears when either the server total or
     * the list size is 7 or more. For example, 9 items show 6 with "more", and 5 items with a
     * total of 10 show all 5 with "more".
     */
    private void showRecommend(int total) {
        Logger.i(TAG, "show recmVodlist");
        recommendLayout.setVisibility(View.VISIBLE);
        List<Vod> vodList = recommendList;
        int mSize = vodList.size();
        if (total < 7 && mSize < 7) {
            recommendMoreLayout.setVisibility(View.GONE);
        } else {
            recommendMoreLayout.setVisibility(View.VISIBLE);
        }

        VodRecommendAdapter recAdapter;
        if (mSize < 7) {
            recAdapter = new VodRecommendAdapter(vodList, context, landscapePoster, new ClickCallback() {
                @Override
                public void onClicked() {
                    cacheShortViewBookmark();
                }
            });
        } else {
            List<Vod> list = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                list.add(recommendList.get(i));
            }
            recAdapter = new VodRecommendAdapter(list, context, landscapePoster, new ClickCallback() {
                @Override
                public void onClicked() {
                    cacheShortViewBookmark();
                }
            });
        }

        GridLayoutManager manager;
        int count = (landscapePoster) ? 3 : 2;
        // Vertical scrolling is turned off, so the page's scroll view moves the whole grid.
        manager = new GridLayoutManager(context, count, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendRecycler.addItemDecoration(new GridSpacingDecoration(count));
        recommendRecycler.setLayoutManager(manager);

        // Opening a recommendation releases the cast helper.
        recAdapter.setOnItemClickListener(new VodRecommendAdapter.ItemClickListener() {
            @Override
            public void onItemClicked() {
                if (castHelper != null) {
                    castHelper.release();
                }
            }
        });

        recommendRecycler.setAdapter(recAdapter);
        hideLoading();
    }

    /**
     * Server answer to the bookmark check. The bookmarked episode becomes the current index before
     * the episode strip is built.
     */
    @Override
    public void sitcomIsInBookmark(String contentId) {
        episodeIndex = findSitcomIndex(contentId);
        setupEpisodes(sitcomList);
    }

    /**
     * A failed request only hides the spinner and logs the message.
     */
    @Override
    public void onException(String message) {
        hideLoading();
        Logger.i(TAG, "onException:" + message);
    }

    public final void onPlayerTick(int duration) {
    }

    @Override
    public void showDownloadUrl(String urlMap) {
    }

    /**
     * An episode picked in the player's episode panel plays like one picked on the page.
     */
    @Override
    public void onItemSelected(int position) {
        // A missing list or a position outside 0 to size − 1 is ignored.
        if (sitcomList != null && position >= 0 && position < sitcomList.size()) {
            selectEpisode(sitcomList.get(position), position, true);
        }
    }

    /**
     * After a successful login, the details and rights are reloaded for the episode or the title,
     * a login success broadcast is sent and player gestures are enabled. A failed login only hides
     * the spinner.
     */
    @Override
    public void loginFinish(String result, boolean success) {
        super.loginFinish(result, success);
        if (success) {
            HandlerUtil.handleMessage(new HandlerUtil.HandlerCallBack() {
                @Override
                public void handleMessage(Object[] params) {
                    loadVodDetail(currentVod == null ? currentVod2 : currentVod);
                    downloadRight.queryRight(currentVod == null ? currentVod2 : currentVod);
                }
            });

            Intent loginSuc = new Intent();
            loginSuc.setAction("android.himove.LOGIN_SUCCESS");
            BroadcastManagerUtil.sendBroadcast(this, loginSuc);
            Logger.d(TAG, "onLoginFinalSuccess");
            if (null != playerView) {
                playerView.setGestureEnable(true);
            }
        } else {
            hideLoading();
        }

    }

    /**
     * Shows the no-network overlay only when there really is no network and the player is not full
     * screen. The spinner is hidden in either case.
     */
    @Override
    public void handleNetworkException(String message) {
        if (!NetWorkUtils.getInstance().isNetworkAvailable(this)) {
            if (null != playerView && !playerView.isFullScreen()) {
                noNetView.setVisibility(View.VISIBLE);
            }
        }
        hideLoading();
    }

    /**
     * Once a drag moves more than 50 px sideways from the touch-down point, the touched strip
     * keeps the gesture from its parent scroll view. For example, down at 100 and then at 160
     * gives 60, which is enough. Every event is reported as consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = event.getRawX();
            break;

        case MotionEvent.ACTION_MOVE:
            float moveDistence = event.getRawX() - touchDownX;
            if (Math.abs(moveDistence) > 50) {
                switch (view.getId()) {
                case R.id.activity_vod_detail_horizontalListView_episod:
                    episodeGrid.requestDisallowInterceptTouchEvent(true);
                    break;
                case R.id.activity_vod_detail_lv_musics:
                    musicListView.requestDisallowInterceptTouchEvent(true);
                    break;
                case R.id.activity_vod_detail_horizontalListView_still:
                    stillListView.requestDisallowInterceptTouchEvent(true);
                    break;
                default:
                    break;
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * True only for VISIBLE. INVISIBLE and GONE both count as hidden.
     */
    private static boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Swallows every touch it receives, so views under the loading spinner get none.
     */
    private static final class ConsumeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Acts only while this activity is on top. Screen off stops the surface and clears screenOn.
     * User present sets screenOn again and calls onResume directly, so playback work resumes after
     * unlocking.
     */
    public final class ScreenChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, "->ScreenChangeReceiver(): action = " + action);

            if (PhoneVodDetailActivity.this.isTopActivity()) {
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    screenOn = false;

                    if (null != playerView && null != playerControl) {
                        playerControl.stopSurface();
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    screenOn = false;
                } else if (Intent.ACTION_USER_PRESENT.equals(action)
                    && PhoneVodDetailActivity.this.isTopActivity()) {
                    screenOn = true;
                    PhoneVodDetailActivity.this.onResume();
                }
            }
        }
    }

    /**
     * The start position in ms for offline playback. It is shared with the asynchronous bookmark
     * callback in playVod.
     */
    int bookmarkTime = 0;
    /**
     * The bookmark presenter built in playVod for logged-in offline playback.
     */
    BookmarkController bookmarkQuery = null;

}
