/*
 * Shows a filterable grid of video-on-demand items for one category. Five option rows (genre,
 * language, area, year, sort order) are built from option maps held by LoginConfig. The chosen
 * options are written into a shared VodFilter, which requestVodList hands to VodMainController
 * together with an item offset. The controller answers through onVodsLoaded, which appends a page
 * to vodList and creates the grid adapter on the first non-empty page, and through onCountLoaded,
 * which ends pending loads and shows the empty state. Scroll callbacks on the outer ScrollView
 * toggle a sticky filter summary built from screenTitles and drive a pull-up footer that requests
 * the next page. Pull-down refresh, a no-network retry panel and a login retry all restart the
 * same request path.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.content.api.VodMainControllerInterface;
import com.huawei.videocloud.controller.content.bean.VodCategory;
import com.huawei.videocloud.controller.content.bean.VodFilter;
import com.huawei.videocloud.controller.content.callback.RecommendCallback;
import com.huawei.videocloud.controller.content.impl.VodMainController;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.FilterContentEvent;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.adapter.OtherVodAdapter;
import com.huawei.videocloud.ui.content.bean.OrderInfo;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyVodScrollView;
import com.huawei.videocloud.ui.content.secondary.vod.view.PullToRefreshLayout;
import com.huawei.videocloud.ui.content.secondary.vod.view.SwipeBackLayout;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.view.FullyGridLayoutManager;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.util.TimeThrottle;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Vod screen.
 */
public class VodScreenActivity extends BaseActivity implements View.OnClickListener,
    RecommendCallback {
    /**
     * Inner rows that hold one inflated item per option; addCategoryViews clears and refills them
     * on every rebuild.
     */
    LinearLayout languageLayout;
    LinearLayout areaLayout;
    LinearLayout yearLayout;
    LinearLayout orderLayout;
    private final String TAG = "VodScreenActivity";

    /**
     * Category id taken from the intent extra categoryId and sent unchanged with every page
     * request.
     */
    private String categoryId;
    private LinearLayout genreResetLayout;
    private LinearLayout languageResetLayout;
    private LinearLayout areaResetLayout;
    private LinearLayout yearResetLayout;
    private LinearLayout orderResetLayout;

    /**
     * Initial sort order from the intent extra order, or a default named by m_new with value 0.
     * addCategoryViews sets its value to -1 once the matching order item is highlighted, so later
     * rebuilds no longer match it.
     */
    private OrderInfo orderInfo;

    /**
     * Pass in position and move the item list position to selected genre.
     */
    private int position = 0;

    /**
     * Created once, on the first non-empty page, because the column count and poster shape come
     * from that page's first item; later pages only call setData.
     */
    private OtherVodAdapter vodAdapter;
    private LayoutInflater layoutInflater;

    /**
     * Item views currently drawn in the highlight colour, one per row; highlightCategory replaces
     * them and resets the previous one. addCategoryViews receives the field's value at call time,
     * so each click listener keeps the view that was selected when its row was last built.
     */
    View genreSelectedView;
    View languageSelectedView;
    View areaSelectedView;
    View yearSelectedView;
    View orderSelectedView;

    /**
     * Chosen option per row. addCategoryViews compares these by id to re-highlight after a
     * rebuild, and the click handler compares them to ignore a repeat click on the same option.
     */
    VodCategory selectedGenre;
    VodCategory selectedLanguage;
    VodCategory selectedArea;
    VodCategory selectedYear;
    VodCategory selectedOrder;

    /**
     * Display text per filter key, shown in the sticky summary and sent in the statistics event;
     * an absent key means that filter is at All.
     */
    Map<Integer, String> screenTitles = new HashMap<Integer, String>();

    /**
     * Options per row. A non-empty genre, language, area or year list starts with an All entry
     * whose two fields both hold the m_browse_all text; the order list has no All entry.
     */
    List<VodCategory> genreCategories = new ArrayList<VodCategory>();
    List<VodCategory> languageCategories = new ArrayList<VodCategory>();
    List<VodCategory> areaCategories = new ArrayList<VodCategory>();
    List<VodCategory> yearCategories = new ArrayList<VodCategory>();
    List<VodCategory> orderCategories = new ArrayList<VodCategory>();

    /**
     * Shared request filter: onCreate seeds it from the intent extras, and each option click
     * overwrites one field before requestVodList sends it.
     */
    VodFilter filterParams = new VodFilter();

    /**
     * Initial selections from the intent. addCategoryViews highlights the option whose name
     * matches and then empties the string, so the match happens on the first build only; a null
     * extra matches no option.
     */
    private String genre = "";
    private String language = "";
    private String area = "";
    private String year = "";
    /**
     * From the intent extra isPLaylet. It hides the year row, and onVodsLoaded uses it to force
     * vodType to 1002.
     */
    private boolean isPlaylet;
    /**
     * Last item inflated by addCategoryViews. It is overwritten on each loop iteration, so a
     * deferred callback must copy it first, as the genre scroll does with fview.
     */
    private LinearLayout currentItemView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private View statusBarView;
    /**
     * Floating copy of the filter summary. It is shown once the in-page filter header has scrolled
     * above the viewport.
     */
    LinearLayout stickyHeader;
    private LoadingProgressDialog loadingDialog;

    /**
     * -1 when the extra is missing. A value of 0 hides the filter header and the sticky strip and
     * skips header measurement; any other value shows them.
     */
    int hasChildren = -1;
    private VodMainController controller;// interface between UI and data
    private LinearLayout screenContainer;
    private LinearLayout filterHeaderLayout;
    private Map<String, String> areaNameMap = new HashMap<String, String>();

    /**
     * All loaded items in page order. Its size is the offset for the next page and is compared
     * with totalCount to decide whether the footer stays.
     */
    List<Vod> vodList = new ArrayList<Vod>();

    private int lastScrollY = -1; //最近一次，滚动的位置，这个是用来判断是否滚动停止下来的
    private int currentScrollY = 0; //当前滚动的位置。
    private boolean isLoading = false;

    RecyclerView recyclerView;

    /**
     * Message code for the scroll-settle check; the handler ignores any other code.
     */
    private int scrollCheckWhat = -9983761;
    private View noWifiLayout;
    private View showContentView;
    LinearLayout noResultLayout;
    ScrollView contentScrollView;
    HorizontalScrollView genreScrollView;
    HorizontalScrollView languageScrollView;
    private HorizontalScrollView areaScrollView;
    HorizontalScrollView yearScrollView;
    private HorizontalScrollView orderScrollView;
    /** 下拉刷新布局 */
    PullToRefreshLayout refreshLayout;
    private LinearLayout orderContainer;
    /** 筛选布局 */
    private LinearLayout genreContainer;
    private LinearLayout languageContainer;
    private LinearLayout areaContainer;
    private LinearLayout yearContainer;
    LinearLayout genreLayout;
    View pullFooterView;
    /**  统计事件 */
    FilterContentEvent filterEvent;


    /**
     * Total item count reported by the last onVodsLoaded; the footer loads more only while vodList
     * is shorter than this.
     */
    int totalCount;
    /**
     * Offset passed to loadVodList. It is 0 for a fresh list and otherwise the number of items
     * already loaded, e.g. 30 after three pages of 10.
     */
    int pageIndex;
    /**
     * True from the footer's next-page request until either callback returns. It blocks both
     * another footer load and a pull-down refresh.
     */
    boolean isLoadingMore = false;
    boolean needReload;
    /** 标记筛选栏是否改变 */
    boolean filterChanged = false;
    /**
     * True during a pull-down refresh until a controller callback finishes it.
     */
    boolean refreshing = false;
    /**
     * Replaced in onCreate by the m_browse_all text; option names are compared against it to
     * recognise the All entry.
     */
    String allLabel = "all";

    /**
     * Measured filter header height plus 20 dp, set by measureFilterHeader. The sticky strip
     * appears only once scrollY passes the grid top by more than this.
     */
    int filterHeaderHeight = 0;

    /**
     * Swipe-to-go-back layout attached in onCreate. The scroll code calls setFlag(false) when the
     * content is near the top or has stopped moving.
     */
    SwipeBackLayout scrollHelper;

    /**
     * Handler for scroll.
     */
    ViewHandler scrollHandler = new ViewHandler() {

        @Override
        public final void handleMessage(Message msg) {

            // Polling loop for the settle check. While the offset still differs from the last
            // reading, the handler re-posts itself after 5 ms and records the new offset. Once two
            // readings match, the scroll is treated as settled and the strip is shown or hidden.
            if (msg.what == scrollCheckWhat) {

                if (currentScrollY == contentScrollView.getScrollY()) {

                    Logger.d(TAG, "height==handleStop" + filterHeaderHeight);
                    if (hasChildren == 0) {
                        Logger.d(TAG, "mHasChildren is 0, hide everything!");
                        stickyHeader.setVisibility(View.GONE);
                    } else {

                        Logger.d(TAG,
                                "handleStop,height:" + filterHeaderHeight + ",mRecyclerView.getY()"
                                        + recyclerView.getY() + ",mScrollContent.getScrollY()" + contentScrollView
                                .getScrollY());
                        // Example: with the grid at y=400 and a 300 px header, scrollY must exceed
                        // 700 before the strip can show.
                        if (contentScrollView.getScrollY() > recyclerView.getY() + filterHeaderHeight) {
                            // The strip also stays hidden while the in-page summary is itself
                            // visible on screen.
                            if (!isLoading && !screenContainer.isShown()) {
                                refreshFilterTitles();
                                stickyHeader.setVisibility(View.VISIBLE);
                            }
                        } else {
                            stickyHeader.setVisibility(View.GONE);
                        }
                    }
                } else {

                    scrollHandler.sendEmptyMessageDelayed(
                            scrollCheckWhat, 5);
                    currentScrollY = contentScrollView.getScrollY();
                }

                // Equal successive offsets mean scrolling has stopped, so the swipe-back flag is
                // cleared.
                currentScrollY = contentScrollView.getScrollY();
                if (lastScrollY == currentScrollY) {
                    scrollHelper.setFlag(false);
                }
                lastScrollY = currentScrollY;

            }
        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set. The swipe layout is
        // attached ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        scrollHelper = new SwipeBackLayout(this);
        scrollHelper.attachToActivity(this);
        super.onCreate(savedInstanceState);
        // Must be set before the option lists are built, because every All entry and comparison
        // uses this text.
        allLabel = getString(R.string.m_browse_all);
        setContentView(R.layout.vod_screen);
        backLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        statusBarView = findViewById(R.id.system_status_bar);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.common_back_iv);
        Drawable drawable = imageView.getDrawable();
        // setAutoMirrored exists from API 19; it flips the back arrow in right-to-left layouts,
        // while older devices keep the unflipped arrow.
        if (drawable != null && Build.VERSION.SDK_INT >= 19) {
            drawable.setAutoMirrored(true);
        }

        stickyHeader = (LinearLayout) findViewById(R.id.vod_screen_out);
        screenContainer = (LinearLayout) findViewById(R.id.vod_screen);
        filterHeaderLayout = (LinearLayout) findViewById(R.id.vod_screen_filter_header_layout);
        recyclerView = (RecyclerView) findViewById(R.id.vod_recycler_view);
        contentScrollView = (ScrollView) findViewById(R.id.content_scrollview);
        orderContainer = (LinearLayout) findViewById(R.id.vodscreen_order);
        genreContainer = (LinearLayout) findViewById(R.id.vodscreen_genre);
        languageContainer = (LinearLayout) findViewById(R.id.vodscreen_language);
        areaContainer = (LinearLayout) findViewById(R.id.vodscreen_area);
        yearContainer = (LinearLayout) findViewById(R.id.vodscreen_year);
        genreScrollView = (HorizontalScrollView) findViewById(R.id.vod_genre_scrollview);
        languageScrollView = (HorizontalScrollView) findViewById(R.id.vod_language_scrollview);
        areaScrollView = (HorizontalScrollView) findViewById(R.id.vod_area_scrollview);
        yearScrollView = (HorizontalScrollView) findViewById(R.id.vod_year_scrollview);
        orderScrollView = (HorizontalScrollView) findViewById(R.id.vod_order_scrollview);
        genreLayout = (LinearLayout) findViewById(R.id.vod_genre_layout);
        languageLayout = (LinearLayout) findViewById(R.id.vod_language_layout);
        areaLayout = (LinearLayout) findViewById(R.id.vod_area_layout);
        yearLayout = (LinearLayout) findViewById(R.id.vod_year_layout);
        orderLayout = (LinearLayout) findViewById(R.id.vod_order_layout);
        noResultLayout = (LinearLayout) findViewById(R.id.no_result_textview);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        showContentView = findViewById(R.id.show_content);
        noWifiLayout = findViewById(R.id.no_wifi_layout);
        genreResetLayout = (LinearLayout) findViewById(R.id.vod_genre_reset_layout);
        languageResetLayout = (LinearLayout) findViewById(R.id.vod_language_reset_layout);
        areaResetLayout = (LinearLayout) findViewById(R.id.vod_area_reset_layout);
        yearResetLayout = (LinearLayout) findViewById(R.id.vod_year_reset_layout);
        orderResetLayout = (LinearLayout) findViewById(R.id.vod_order_reset_layout);
        pullFooterView = findViewById(R.id.pull_to_load_footer);

        // Turns off the edge glow on the five option strips.
        genreScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        languageScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        areaScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        yearScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        orderScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        layoutInflater = LayoutInflater.from(this);
        loadingDialog = new LoadingProgressDialog(VodScreenActivity.this);

        backLayout.setOnClickListener(this);
        screenContainer.setOnClickListener(this);
        noWifiLayout.setOnClickListener(this);
        contentScrollView.setOnClickListener(this);

        ((MyVodScrollView) contentScrollView).setOnScrollListener(new MyVodScrollView.ScrollListener() {

            private PullProgressView progressView;

            // Pull distance, in scaled pixels, over which the footer fills up; a gap to the bottom
            // larger than this is ignored.
            private int THRESHOLD = ViewUtil.getInstance().getScaleNum(120);

            //滚动过程中
            @Override
            public final void onScrolled(ScrollView view) {
                // Clears the swipe-back flag whenever the view is scrolled no further than the
                // grid top.
                if (contentScrollView.getScrollY() <= recyclerView.getY()) {
                    scrollHelper.setFlag(false);
                }

                Logger.d(TAG,
                        "onScrolling height:" + filterHeaderHeight + ",mRecyclerView.getY()"
                                + recyclerView.getY() + ",mScrollContent.getScrollY()" + contentScrollView
                        .getScrollY());
                // Past the header, a pending filter change rebuilds the strip once; the strip is
                // shown unless hasChildren is 0.
                if (contentScrollView.getScrollY() > recyclerView.getY() + filterHeaderHeight) {
                    if (filterChanged) {
                        refreshFilterTitles();
                    }
                    filterChanged = false;
                    if (hasChildren != 0) {// hidden everything if 0

                        stickyHeader.setVisibility(View.VISIBLE);
                    } else {
                        stickyHeader.setVisibility(View.GONE);
                    }
                } else {
                    stickyHeader.setVisibility(View.GONE);
                }

                //如果footer没有显示出来，直接跳出就好
                if (!isFooterVisible()) {
                    return;
                }

                // Remaining scroll distance to the bottom; -1 (no child) and gaps over THRESHOLD
                // leave the footer untouched.
                int h = getBottomGap(view);
                if (h > THRESHOLD || h < 0) {
                    return;
                }

                // Progress runs from 0 at a gap equal to THRESHOLD up to 1 at the very bottom;
                // e.g. THRESHOLD 120 and a gap of 30 give 0.75.
                float prograss = ((float) THRESHOLD - h) / THRESHOLD;
                if (progressView == null) {
                    progressView = (PullProgressView) pullFooterView
                            .findViewById(R.id.pull_to_load_footer_progress_view);

                }

                // Converts progress to a step count: 0.75 gives (int)(6 × 0.55) = 3. Progress must
                // reach about 0.87 (a gap of 16 or less when THRESHOLD is 120) before n reaches 4
                // and the spinner starts.
                int n = (int) (6 * (prograss - 0.2f));
                updateFooterProgress(n);

                if (n >= 4) {
                    if (!progressView.animating) {
                        progressView.startAnimation(true);
                    }

                } else {
                    if (progressView.animating) {
                        progressView.stopAnimation();
                    }
                }
            }

            private boolean isFooterVisible() {
                return pullFooterView.getVisibility() == View.VISIBLE;
            }

            // Child height minus viewport height minus scroll offset. It is 0 at the bottom and
            // positive above it, e.g. 2000 − 800 − 1150 = 50; it is -1 when the view has no child.
            private int getBottomGap(ScrollView view) {
                View child = view.getChildAt(0);
                if (child != null) {
                    return child.getHeight() - view.getHeight() - view.getScrollY();
                }
                return -1;
            }

            //滑动停止后，依据用户的行为，去处理吧
            @Override
            public final void onScrollStopped(ScrollView view) {

                // Acts only when the footer is visible and no next-page request is in flight.
                if (!isLoadingMore && isFooterVisible()) {
                    int h = getBottomGap(view);

                    if (h >= THRESHOLD || h < 0) {
                        return;
                    }

                    // A release in the lower half of the pull zone (e.g. a gap under 60 of 120)
                    // scrolls the remaining gap so the footer is fully shown. It then loads the
                    // next page if more items exist.
                    if (h < THRESHOLD / 2) {
                        view.smoothScrollBy(0, h); //往上回弹到完全显示出来
                        //进行加载下一页的动作
                        if (!vodList.isEmpty() && vodList.size() < totalCount) {
                            isLoadingMore = true;
                            pageIndex = vodList.size();
                            requestVodList();
                        } else {
                            //没有更多数据返回
                            view.smoothScrollBy(0, -(THRESHOLD - h)); //往下回弹到隐藏起来
                            pullFooterView.setVisibility(View.GONE);
                            // With nothing left to load, bottom pulls are handed back to the
                            // refresh layout.
                            refreshLayout.setSupportUp(true);
                        }
                    } else {
                        //往下回弹到隐藏起来
                        view.smoothScrollBy(0, -(THRESHOLD - h));
                    }

                }

            }

            // For n from 1 to 4 the progress view advances four steps per scroll event whatever n
            // is; n of 0 or less, or above 4, does nothing.
            private void updateFooterProgress(int n) {
                if (n <= 0) {
                    return;
                }
                if (n <= 4) {
                    for (int i = 0; i < 4; ++i) {
                        progressView.step();
                    }
                }
            }
        });

        PullToRefreshLayout.RefreshListener rollListener = new PullToRefreshLayout.RefreshListener() {

            @Override
            public final void onRefresh() {
                // Ignored while a refresh or a next-page load is running, so two requests do not
                // append to the same list.
                if (isLoadingMore || refreshing) {
                    return;
                }
                refreshing = true;
                vodList.clear();
                pageIndex = 0;
                requestVodList();
                // Bottom pulls stay disabled until onVodsLoaded decides from the new totals.
                refreshLayout.setSupportUp(false);
            }

            @Override
            public final void onLoadMore() {
                // The layout's own load-more is closed at once; paging runs through the scroll
                // footer instead.
                refreshLayout.finishLoadMore();
            }
        };

        // Pull-down starts enabled and pull-up disabled; later results and network checks switch
        // both.
        refreshLayout.setSupportDown(true);
        refreshLayout.setSupportUp(false);
        refreshLayout.setOnRefreshListener(rollListener);
        refreshLayout.progressVisible = true;
        refreshLayout.timeKey = "screen";

        // Besides the load callbacks, showNoNetwork and loginFinish also hide this dialog.
        showLoading(); //在加载回调中再隐藏loading对话框

        if (getIntent().getExtras() != null) {

            categoryId = getIntent().getStringExtra("categoryId");

            genre = getIntent().getStringExtra("genre");
            isPlaylet = getIntent().getBooleanExtra("isPLaylet", false);
            titleView.setText(getIntent().getStringExtra("categoryName"));
            hasChildren = getIntent().getIntExtra("hasChildren", -1);
            position = getIntent().getIntExtra("position", -1);
            orderInfo = (OrderInfo) getIntent().getSerializableExtra("order");
            // Defaults to the m_new order with value 0 when no order extra was passed.
            if (orderInfo == null) {
                orderInfo = new OrderInfo();
                orderInfo.setName(getString(R.string.m_new));
                orderInfo.setValue(0);
            }
            language = getIntent().getStringExtra("language");
            area = getIntent().getStringExtra("area");
            year = getIntent().getStringExtra("year");

            // Playlet categories have no year row.
            if (isPlaylet) {
                findViewById(R.id.vodscreen_year).setVisibility(View.GONE);
            } else {
                findViewById(R.id.vodscreen_year).setVisibility(View.VISIBLE);
            }
        }

        // Runs before the option rows are filled; showNoNetwork measures again when it needs the
        // height.
        measureFilterHeader();

        /**
         * <ul>
         * <li>no children yet, hide everything</li>
         * </ul>
         */
        if (hasChildren == 0) {
            filterHeaderLayout.setVisibility(View.GONE);
        } else {
            /**
             * has children, load local data
             */
            filterHeaderLayout.setVisibility(View.VISIBLE);
            // Each of the four dictionary rows gets a leading All entry followed by the map's
            // entries in stored order; an empty map hides the whole row.
            LinkedHashMap<String, String> allGenre = new LinkedHashMap<String, String>();
            allGenre = LoginConfig.getInstance().getAllGenres(this);
            if (allGenre.size() == 0) {
                genreContainer.setVisibility(View.GONE);
            } else {
                genreContainer.setVisibility(View.VISIBLE);
                Logger.d(TAG, "");
                Iterator<Map.Entry<String, String>> iter = allGenre.entrySet().iterator();
                genreCategories
                        .add(new VodCategory(
                                        allLabel,
                                        getResources().getString(R.string.m_browse_all)
                                )
                        );

                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    VodCategory changeCat = new VodCategory(name, value);
                    genreCategories.add(changeCat);
                }
            }

            LinkedHashMap<String, String> allLanguage = new LinkedHashMap<String, String>();
            allLanguage = LoginConfig.getInstance().getAllLanguage(this);
            if (allLanguage.size() == 0) {
                languageContainer.setVisibility(View.GONE);

            } else {
                languageContainer.setVisibility(View.VISIBLE);
                Iterator<Map.Entry<String, String>> iter = allLanguage.entrySet().iterator();
                languageCategories
                        .add(new VodCategory(
                                        allLabel,
                                        getResources().getString(R.string.m_browse_all)
                                )
                        );
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    VodCategory changeCat = new VodCategory(name, value);
                    languageCategories.add(changeCat);
                }
            }

            LinkedHashMap<String, String> allArea = new LinkedHashMap<String, String>();
            allArea = LoginConfig.getInstance().getAllArea(this);
            if (allArea.size() == 0) {
                areaContainer.setVisibility(View.GONE);
            } else {
                areaContainer.setVisibility(View.VISIBLE);
                Iterator<Map.Entry<String, String>> iter = allArea.entrySet().iterator();
                areaCategories
                        .add(new VodCategory(
                                        allLabel,
                                        getResources().getString(R.string.m_browse_all)
                                )
                        );
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    VodCategory changeCat = new VodCategory(name, value);
                    areaCategories.add(changeCat);
                    // Area names are also kept keyed by name in areaNameMap.
                    areaNameMap.put(name, value);
                }
            }

            LinkedHashMap<String, String> allYear = new LinkedHashMap<String, String>();
            allYear = LoginConfig.getInstance().getAllYears(this);
            if (allYear.size() == 0) {
                yearContainer.setVisibility(View.GONE);
            } else {
                yearContainer.setVisibility(View.VISIBLE);
                Iterator<Map.Entry<String, String>> iter = allYear.entrySet().iterator();
                yearCategories
                        .add(new VodCategory(
                                        allLabel,
                                        getResources().getString(R.string.m_browse_all)
                                )
                        );
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    VodCategory changeCat = new VodCategory(name, value);
                    yearCategories.add(changeCat);
                }
            }

            // Sort options get no All entry; a null or empty list hides the order row.
            List<OrderInfo> allorderInfo = LoginConfig.getInstance().getAllOrderInfo();
            if (allorderInfo == null || allorderInfo.size() == 0) {
                orderContainer.setVisibility(View.GONE);
            } else {
                orderContainer.setVisibility(View.VISIBLE);
                for (OrderInfo item : allorderInfo) {
                    orderCategories
                            .add(new VodCategory(item.getName(), String.valueOf(item.getValue())));
                }
            }

            // screenTitles keys drive the summary strip and the statistics event: 0 order, 1
            // genre, 2 language, 3 area, 4 year. The filter fields used are keyword for genre,
            // region for language, categoryId for area, sortKey for year and selectedIndex for
            // order. The click handler and requestVodList's log use the same mapping.
            // The genre strip's "All" filters no genre, as the row's own "All" does not.
            if (genre != null && !genre.equals(allLabel)) {
                filterParams.keyword = genre;
                screenTitles.put(1, genre);
            }

            // Unlike genre, a non-null language, area or year extra is applied even when it equals
            // the All text.
            if (language != null) {
                filterParams.region = language;
                screenTitles.put(2, language);
            }

            if (area != null) {
                filterParams.categoryId = area;
                screenTitles.put(3, area);
            }

            if (year != null) {
                filterParams.sortKey = year;
                screenTitles.put(4, year);
            }

            // In this branch the order filter and its summary title are set on every start, from
            // the intent or from the default.
            filterParams.selectedIndex = orderInfo.getValue();
            screenTitles.put(0, orderInfo.getName());

            // add default tag
            if (genreCategories != null && !genreCategories.isEmpty()) {
                // Each row first selects its first entry (All, or the first sort option);
                // addCategoryViews then moves the selection to an intent match if one exists.
                selectedGenre = genreCategories.get(0);//All
                addCategoryViews(genreCategories, genreLayout, 0,
                        genreSelectedView);
            }
            if (languageCategories != null && !languageCategories.isEmpty()) {
                selectedLanguage = languageCategories.get(0);//All
                addCategoryViews(languageCategories, languageLayout,
                        1,
                        languageSelectedView);
            }
            if (areaCategories != null && !areaCategories.isEmpty()) {
                selectedArea = areaCategories.get(0);//All
                addCategoryViews(areaCategories, areaLayout, 2,
                        areaSelectedView);
            }
            if (yearCategories != null && !yearCategories.isEmpty()) {
                selectedYear = yearCategories.get(0);//All
                addCategoryViews(yearCategories, yearLayout, 3,
                        yearSelectedView);
            }

            if (orderCategories != null && !orderCategories.isEmpty()) {
                selectedOrder = orderCategories.get(0);
                addCategoryViews(orderCategories, orderLayout, 4,
                        orderSelectedView);
            }


        }


        // Issues the first request, or shows the no-network panel, once the rows exist.
        startLoad();
        scrollHelper.setScrollView(contentScrollView);
    }

    /**
     * Sizes the placeholder under the status bar. From API 19 it takes the status bar height;
     * below that it collapses to zero height at full width.
     */
    @Override
    protected void setTranslucentStatus(boolean translucent) {
        super.setTranslucentStatus(translucent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView
                .getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            params.width = ScreenUtils.getDisplayWidth();
            params.height = ScreenUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(params);
        } else {
            params.width = ScreenUtils.getDisplayWidth();
            params.height = 0;
            statusBarView.setLayoutParams(params);
        }
    }

    /**
     * Returns true when there is no active network. In that case it also disables pull-down and
     * hides the footer; with a network it re-enables pull-down.
     */
    final boolean checkNetwork() {
        boolean flag = false;
        Context context = getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork == null) {
            flag = true;
            refreshLayout.setSupportDown(false);
            pullFooterView.setVisibility(View.GONE);
        } else {
            refreshLayout.setSupportDown(true);
        }
        return flag;
    }

    /**
     * Replaces the grid with the retry panel, placed below the header with a top margin of the
     * measured header height plus 30 px, e.g. 350 for a 320 px header. The -1, -1 layout size
     * means match parent in both directions.
     */
    final void showNoNetwork() {
        recyclerView.setVisibility(View.GONE);
        showContentView.setVisibility(View.VISIBLE);
        noWifiLayout.setVisibility(View.VISIBLE);
        hideLoading();
        measureFilterHeader();
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        mLayoutParams.setMargins(0, filterHeaderHeight + 30, 0, 0);
        noWifiLayout.setLayoutParams(mLayoutParams);
    }

    /**
     * Creates a new controller on every call, with this activity as both context and result
     * callback, then either requests or shows the retry panel.
     */
    private void startLoad() {
        controller = new VodMainController(this, this);
        boolean flag = checkNetwork();
        if (flag) {
            showNoNetwork();
            needReload = false;
        } else {
            noWifiLayout.setVisibility(View.GONE);
            requestVodList();
        }
    }

    /**
     * Linear search returning the first key whose title equals value, or null when none does.
     * HashMap iteration order decides which key wins if two titles are equal.
     */
    private Integer findFilterKey(String value) {
        Iterator<Map.Entry<Integer, String>> iter = screenTitles.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iter.next();
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Rebuilds the summary strip from screenTitles sorted by key, so items read order, genre,
     * language, area, year.
     */
    final void refreshFilterTitles() {

        screenContainer.removeAllViews();

        Logger.d(TAG, "mScreen-BEFORE" + screenTitles);
        //update screenTitles 
        if (screenTitles.size() == 1) {
            // Example: with only the order title present, an All title is added under the genre
            // key, so the strip reads "New | All". With more than two titles, one All title is
            // removed; {0:New, 1:All, 2:English} becomes "New | English".
            screenTitles.put(1, "" + getResources().getString(R.string.m_browse_all));
        } else if ((screenTitles.size() > 2) && screenTitles.
                containsValue("" + getResources().getString(R.string.m_browse_all))) {
            screenTitles.remove(findFilterKey("" + getResources().getString(R.string.m_browse_all)));
        }

        Logger.d(TAG, "mScreen-AFTER" + screenTitles);
        LinearLayout currentItemView;
        // Sorting through a TreeMap fixes the strip order regardless of HashMap iteration.
        List<String> list = new ArrayList<String>(new TreeMap<Integer, String>(screenTitles).values());
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String value = list.get(i);
                // Empty titles produce no item.
                if (value.isEmpty()) {
                    continue;
                }
                currentItemView = (LinearLayout) layoutInflater
                        .inflate(R.layout.vod_screen_title_item, null);
                TextView name = (TextView) currentItemView.findViewById(R.id.vod_name);
                ImageView line = (ImageView) currentItemView.findViewById(R.id.vod_line);
                name.setText(list.get(i));
                // The divider is hidden for the entry whose index equals the map size minus one,
                // i.e. the last entry of the sorted list.
                if (i == screenTitles.size() - 1) {
                    line.setVisibility(View.GONE);
                }
                screenContainer.addView(currentItemView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            for (int i = 0; i < screenTitles.size(); i++) {
                if (getString(R.string.m_browse_all).equals(screenTitles.get(i))) {
                    continue;
                }
                currentItemView = (LinearLayout) layoutInflater
                        .inflate(R.layout.vod_screen_title_item, null);
                TextView name = (TextView) currentItemView.findViewById(R.id.vod_name);
                ImageView line = (ImageView) currentItemView.findViewById(R.id.vod_line);
                name.setText(screenTitles.get(i));
                if (i == screenTitles.size() - 1) {
                    line.setVisibility(View.GONE);
                }
                screenContainer.addView(currentItemView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Adds 20 dp to the measured header height, e.g. 280 px plus 40 px at density 2 gives 320.
     * When hasChildren is 0 the previous value is kept.
     */
    private void measureFilterHeader() {
        if (hasChildren != 0) {
            filterHeaderLayout.measure(-1, -2);
            filterHeaderHeight = filterHeaderLayout.getMeasuredHeight() + ScreenUtils
                    .dip2px(getApplicationContext(), 20);
            Logger.d(TAG, "height==getMeasuredHeight" + filterHeaderHeight);
        }
    }

    /**
     * get vod content by categoryId.
     */
    final void requestVodList() {
        // Without a controller (before startLoad or after onDestroy) nothing is requested, but the
        // filter is still logged. Results return through onVodsLoaded or onCountLoaded.
        if (controller != null) {
            controller.loadVodList(categoryId, filterParams, pageIndex);
        }
        Logger.i(TAG, "order:" + filterParams.selectedIndex + "\nGenreId:" + filterParams.keyword
                + "\nLanguage:" + filterParams.region + "\nZoneId:" + filterParams.categoryId + "\nYear()" +
                ":" + filterParams.sortKey + "\n");
    }

    /**
     * Clears a row and inflates one item per option, highlighting the current selection and any
     * intent match. Each item gets a click listener that rewrites the filter, rebuilds all five
     * rows and reloads from page 0. The type argument numbers the rows 0 genre, 1 language, 2
     * area, 3 year, 4 order; this differs from the screenTitles keys.
     */
    final void addCategoryViews(final List<VodCategory> list, final LinearLayout container,
                                final int type, final View selectedView) {

        container.removeAllViews();
        // Every row rebuild hides the load-more footer.
        pullFooterView.setVisibility(View.GONE);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            currentItemView = (LinearLayout) layoutInflater
                    .inflate(R.layout.vod_screen_category_item, null);
            final TextView itemTextView = (TextView) currentItemView
                    .findViewById(R.id.vod_category_item_textview);
            final VodCategory category = list.get(i);
            if (category != null) {
                // The item displays the category's id; its name is what intent values, allLabel
                // and the filter fields are compared with.
                itemTextView.setText(category.id);
                final String name = category.name;
                if (0 == type && name.equals(genre)) {
                    selectedGenre = category;
                    highlightCategory(itemTextView, type, genreSelectedView);
                    // Emptied so later rebuilds no longer force this intent match.
                    genre = "";
                    Logger.d(TAG, "position:" + position + ",(categorySize/2)" + (len / 2));
                    if (len >= 2) {
                        // Example: with 10 genres, len / 2 − 1 is 4, so only a position of 5 or
                        // more scrolls the strip.
                        if (position > ((len / 2) - 1)) {

                            // Copied because currentItemView is overwritten by the next loop
                            // iteration before the deferred callback runs.
                            final View fview = currentItemView;
                            Logger.d(TAG, "position==getLocation");
                            HandlerUtil.handleMessage(300, new HandlerUtil.HandlerCallBack() {

                                @Override
                                public final void handleMessage(Object[] args) {
                                    View view = (View) args[0];
                                    Rect r = new Rect();
                                    view.getHitRect(r);
                                    switch (type) {
                                        case 1:
                                            languageScrollView.scrollTo(view.getLeft(), 0);
                                            break;
                                        case 2:
                                            areaLayout.scrollTo(view.getLeft(), 0);
                                            break;
                                        case 3:
                                            yearScrollView.scrollTo(view.getLeft(), 0);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Scrolls the genre strip so the matched item's left edge sits
                                    // at the strip's start.
                                    genreScrollView.scrollTo(view.getLeft(), 0);

                                }
                            }, new Object[]{fview});
                        }
                    }
                }

                if (1 == type && name.equals(language)) {
                    selectedLanguage = category;
                    highlightCategory(itemTextView, type, languageSelectedView);
                    language = "";
                }

                if (2 == type && name.equals(area)) {
                    selectedArea = category;
                    highlightCategory(itemTextView, type, areaSelectedView);
                    area = "";
                }

                if (3 == type && name.equals(year)) {
                    selectedYear = category;
                    highlightCategory(itemTextView, type, yearSelectedView);
                    year = "";
                }

                // Order items match when their name equals the intent order value as text, e.g.
                // value 0 matches name "0"; the -1 written afterwards prevents further matches.
                if (4 == type && name
                        .equals(String.valueOf(orderInfo.getValue()))) {
                    selectedOrder = category;
                    highlightCategory(itemTextView, type, orderSelectedView);
                    orderInfo.setValue(-1);
                }

                // Re-highlights the stored selection after each rebuild by comparing ids.
                switch (type) {
                    case 0:
                        Logger.d(TAG, "case SELECT_ID_FOR_GENRE.");
                        if (category.id.equals(selectedGenre.id)) {
                            Logger.d(TAG, "execute method setVariable.");
                            highlightCategory(itemTextView, type, selectedView);
                        }
                        break;
                    case 1:
                        if (category.id.equals(selectedLanguage.id)) {
                            highlightCategory(itemTextView, type, selectedView);
                        }
                        break;
                    case 2:
                        if (category.id.equals(selectedArea.id)) {
                            highlightCategory(itemTextView, type, selectedView);
                        }
                        break;
                    case 3:
                        if (category.id.equals(selectedYear.id)) {
                            highlightCategory(itemTextView, type, selectedView);
                        }
                        break;
                    case 4:
                        if (category.id.equals(selectedOrder.id)) {
                            highlightCategory(itemTextView, type, selectedView);
                        }
                    default:
                        break;
                }
            }

            currentItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Too fast click is not allowed.
                    if (TimeThrottle.isWithinInterval(500L)) {
                        return;
                    }

                    // Highlighting happens before the repeat check, so clicking the current option
                    // re-marks it and sets filterChanged but does not reload.
                    highlightCategory(view
                                    .findViewById(R.id.vod_category_item_textview),
                            type, selectedView);
                    switch (type) {
                        case 0:
                            if (category.id
                                    .equals(selectedGenre.id)) {
                                return;
                            }
                            selectedGenre = category;
                            // Choosing All clears the filter field and drops the summary key. Any
                            // other option writes its name into the filter and its displayed id
                            // into the summary.
                            if (!category.name.equals(allLabel)) {
                                filterParams.keyword = category.name;
                                screenTitles.put(1, category.id);
                            } else {
                                filterParams.keyword = "";
                                if (screenTitles.containsKey(1)) {
                                    screenTitles.remove(1);
                                }
                            }
                            sendFilterEvent();
                            break;

                        case 1:
                            if (category.id
                                    .equals(selectedLanguage.id)) {
                                return;
                            }
                            selectedLanguage = category;
                            if (!category.name.equals(allLabel)) {
                                filterParams.region = category.name;
                                screenTitles.put(2, category.id);
                            } else {
                                filterParams.region = "";
                                if (screenTitles.containsKey(2)) {
                                    screenTitles.remove(2);
                                }
                            }
                            sendFilterEvent();
                            break;

                        case 2:
                            if (category.id
                                    .equals(selectedArea.id)) {
                                return;
                            }
                            selectedArea = category;
                            // A null area name is treated like All.
                            if ((category.name != null)
                                    && (!category.name.equals(allLabel))) {
                                filterParams.categoryId = category.name;
                                screenTitles.put(3, category.id);
                            } else {
                                filterParams.categoryId = "";
                                if (screenTitles.containsKey(3)) {
                                    screenTitles.remove(3);
                                }
                            }
                            sendFilterEvent();
                            break;

                        case 3:
                            if (category.id
                                    .equals(selectedYear.id)) {
                                return;
                            }
                            selectedYear = category;
                            if ((selectedYear.name != null)
                                    && (!category.name.equals(allLabel))) {
                                // Picking a year also sets filterType to INCLUDE; going back to
                                // All clears sortKey but leaves filterType as it was.
                                filterParams.filterType = VodMainControllerInterface.FilterType.INCLUDE;
                                filterParams.sortKey = selectedYear.name;
                                screenTitles.put(4, category.id);
                            } else {
                                filterParams.sortKey = "";
                                if (screenTitles.containsKey(4)) {
                                    screenTitles.remove(4);
                                }
                            }
                            sendFilterEvent();
                            break;
                        case 4:
                            if (category.id
                                    .equals(selectedOrder.id)) {
                                return;
                            }
                            selectedOrder = category;
                            // The order value is parsed from the option name; a non-numeric name
                            // yields 0.
                            filterParams.selectedIndex = parseIntSafe(category.name);
                            screenTitles.put(0, category.id);
                            sendFilterEvent();
                            break;
                        default:
                            break;
                    }
                    // Hides the sticky strip, no-result panel and footer, then rebuilds every row
                    // so the highlights follow the new selections.
                    stickyHeader.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                    pullFooterView.setVisibility(View.GONE);
                    // add default tag
                    addCategoryViews(genreCategories, genreLayout,
                            0, genreSelectedView);
                    addCategoryViews(languageCategories, languageLayout,
                            1,
                            languageSelectedView);
                    addCategoryViews(areaCategories, areaLayout,
                            2, areaSelectedView);
                    addCategoryViews(yearCategories, yearLayout,
                            3, yearSelectedView);
                    addCategoryViews(orderCategories, orderLayout,
                            4, orderSelectedView);

                    // A filter change restarts from the first page and blocks bottom pulls until
                    // results arrive.
                    vodList.clear();
                    pageIndex = 0;
                    refreshLayout.setSupportUp(false);
                    // Without a network the retry panel is shown and needReload is set. Otherwise
                    // the grid hides behind the loading dialog and the request is sent; when
                    // needLogin requires it, a login runs first and loginFinish continues with
                    // startLoad.
                    boolean flag = checkNetwork();
                    if (flag) {
                        showNoNetwork();
                        needReload = true;

                    } else {
                        refreshLayout.footerProgress.setVisibility(
                                View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        showLoading(); //在加载回调中再隐藏loading对话框
                        boolean needLogin = needLogin();
                        if (needLogin) {
                            LoginTool.getInstance().tryLogin();
                        } else {
                            requestVodList();
                        }
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inserting at index i keeps items in list order.
            container.addView(currentItemView, i, layoutParams);
        }
    }

    /**
     * Colours currentView with c1 and resets the previously selected view to c6 with no
     * background. It records currentView as the row's selected view and sets filterChanged, so the
     * sticky strip is rebuilt on the next scroll past the header.
     */
    final void highlightCategory(final View currentView, final int type, final View selectedView) {
        switch (type) {
            case 0:
                genreSelectedView = currentView;
                if (selectedView != null) {
                    selectedView.setBackgroundResource(0);
                    ((TextView) (selectedView
                            .findViewById(R.id.vod_category_item_textview)))
                            .setTextColor(getResources().getColor(
                                    R.color.c6));
                }
                ((TextView) (currentView
                        .findViewById(R.id.vod_category_item_textview)))
                        .setTextColor(getResources().getColor(R.color.c1));
                break;
            case 1:
                languageSelectedView = currentView;
                if (selectedView != null) {
                    selectedView.setBackgroundResource(0);
                    ((TextView) (selectedView
                            .findViewById(R.id.vod_category_item_textview)))
                            .setTextColor(getResources().getColor(
                                    R.color.c6));
                }
                ((TextView) (currentView
                        .findViewById(R.id.vod_category_item_textview)))
                        .setTextColor(getResources().getColor(R.color.c1));
                break;
            case 2:
                areaSelectedView = currentView;
                if (selectedView != null) {
                    selectedView.setBackgroundResource(0);
                    ((TextView) (selectedView
                            .findViewById(R.id.vod_category_item_textview)))
                            .setTextColor(getResources().getColor(
                                    R.color.c6));
                }
                ((TextView) (currentView
                        .findViewById(R.id.vod_category_item_textview)))
                        .setTextColor(getResources().getColor(R.color.c1));
                break;
            case 3:
                yearSelectedView = currentView;
                if (selectedView != null) {
                    selectedView.setBackgroundResource(0);
                    ((TextView) (selectedView
                            .findViewById(R.id.vod_category_item_textview)))
                            .setTextColor(getResources().getColor(
                                    R.color.c6));
                }
                ((TextView) (currentView
                        .findViewById(R.id.vod_category_item_textview)))
                        .setTextColor(getResources().getColor(R.color.c1));
                break;
            case 4:
                orderSelectedView = currentView;

                // Selecting an order also hides the retry panel if a network is now available.
                boolean mFlag = checkNetwork();
                if (!mFlag && noWifiLayout.isShown()) {
                    noWifiLayout.setVisibility(View.GONE);
                }
                if (selectedView != null) {
                    selectedView.setBackgroundResource(0);
                    ((TextView) (selectedView
                            .findViewById(R.id.vod_category_item_textview)))
                            .setTextColor(getResources().getColor(
                                    R.color.c6));
                }
                ((TextView) (currentView
                        .findViewById(R.id.vod_category_item_textview)))
                        .setTextColor(getResources().getColor(R.color.c1));
                break;
            default:
                Logger.d(TAG, "do nothing!");
                break;
        }
        filterChanged = true;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Retry: when needLogin requires it, the dialog is shown and a login is attempted,
            // after which loginFinish calls startLoad; otherwise it loads directly.
            case R.id.no_wifi_layout:
                noWifiLayout.setVisibility(View.GONE);
                showContentView.setVisibility(View.VISIBLE);
                boolean needLogin = needLogin();
                if (needLogin) {
                    showLoading();
                    LoginTool.getInstance().tryLogin();
                } else {
                    startLoad();
                }
                break;
            case R.id.common_back_layout:
                finish();
                // Replaces the default close animation with a slide out to the right.
                overridePendingTransition(0, R.anim.out_to_right);
                break;
            case R.id.vod_screen:
                // Tapping the summary strip scrolls back to the top, where the full option rows
                // are.
                contentScrollView.smoothScrollTo(0, 0);
                break;
            default:
                Logger.d(TAG, "do nothing!");
                break;
        }
    }

    /**
     * Safe to call repeatedly; an already visible dialog is left as is.
     */
    final void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Appends one page of results. The first non-empty page picks the grid shape from its first
     * item: landscape posters get 2 columns, others 3. Playlet categories use type 1002 whatever
     * the item says.
     */
    @Override
    public final void onVodsLoaded(List<Vod> vodSet, int totalNum) {
        totalCount = totalNum;
        if (vodSet != null && !vodSet.isEmpty()) {
            if (vodAdapter == null) {

                Vod vodTemp = vodSet.get(0);
                int vodType = ColumnHelpUtils.getVodType(vodTemp);

                if (isPlaylet) {
                    vodType = 1002;
                }

                boolean isLandScope = ColumnHelpUtils.isLandscopePoster(vodType);
                vodAdapter = new OtherVodAdapter(vodList, this, !isLandScope, "home");
                int spanCount = 3;
                if (isLandScope) {
                    spanCount = 2;
                }

                FullyGridLayoutManager manager = new FullyGridLayoutManager(this, spanCount,
                        StaggeredGridLayoutManager.VERTICAL, false);
                // The spacing decoration and layout manager are added once, together with the
                // adapter, so later pages do not stack extra decorations.
                recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount));
                // Nested scrolling is off so the outer ScrollView does all the scrolling that
                // drives the footer and sticky strip.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(manager);

                recyclerView.setAdapter(vodAdapter);
                Logger.d(TAG, "firstVod:" + vodTemp + ",vodType:" + vodType + ", isLandScope:" + isLandScope);
            } else {
                Logger.d(TAG, "mVodOtherAdapter has inited, skip adaper step.");
            }

            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            //更新数据时，才添加vod，不要在初始化时就添加好了
            vodList.addAll(vodSet);
            vodAdapter.setData(vodList);
            // The footer stays only while more items remain: total 50 with 30 loaded shows it,
            // while 50 of 50 hides it and lets the refresh layout take upward pulls.
            if (totalNum <= vodList.size()) {
                pullFooterView.setVisibility(View.GONE);
                refreshLayout.setSupportUp(true);
            } else {
                pullFooterView.setVisibility(View.VISIBLE);
                refreshLayout.setSupportUp(false);
            }

            // A first page (refresh or filter change) scrolls back to the top.
            if (pageIndex == 0) {
                contentScrollView.smoothScrollTo(0, 0);
            }
        } else {

            // An empty or null page hides the grid and shows the no-result panel.
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            pullFooterView.setVisibility(View.GONE);
            refreshLayout.setSupportUp(false);
        }
        if (refreshing) {
            refreshLayout.finishRefresh(0);
            refreshing = false;
        }
        // Clearing these lets the footer and pull-down start new requests.
        isLoadingMore = false;
        isLoading = false;
        hideLoading();
    }


    /**
     * Ends any pending load: it hides the dialog, shows the no-result panel when nothing is
     * loaded, closes the refresh animation, hides the footer and clears the loading flags.
     */
    @Override
    public final void onCountLoaded(final int taskId) {
        Log.e("DevTrace", "taskId=" + taskId);
        hideLoading();
        if (vodList == null || vodList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams noResultParams = (LinearLayout.LayoutParams) noResultLayout
                    .getLayoutParams();

            // Without a filter header the panel fills the parent with no margin; otherwise it sits
            // 20 dp below the header.
            if (hasChildren == 0) {
                noResultLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                noResultParams.setMargins(0, 0, 0, 0);
            } else {
                noResultLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                noResultParams.setMargins(0, ScreenUtils.dip2px(getApplicationContext(), 20), 0, 0);
            }

            noResultLayout.setLayoutParams(noResultParams);

            if (refreshLayout != null) {
                refreshLayout.setSupportUp(false);
            }
        }

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(1);
        }
        if (refreshing && refreshLayout != null) {
            refreshLayout.finishRefresh(1);
            refreshing = false;
        }

        pullFooterView.setVisibility(View.GONE);

        isLoadingMore = false;
        isLoading = false;
    }


    /**
     * Returns 0 for null, empty or non-numeric text, since Integer.parseInt throws in those cases;
     * e.g. "2" gives 2 and "abc" gives 0.
     */
    static int parseIntSafe(String str) {
        int reInt = 0;
        try {
            reInt = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return reInt;
    }

    /**
     * Dismisses the dialog, cancels controller tasks and drops the controller so later
     * requestVodList calls do nothing. It also removes pending scroll checks and cancels the
     * refresh layout's timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideLoading();

        if (controller != null) {
            //clear controller
            controller.cancelAllTask();
            controller = null;
        }
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        if (refreshLayout != null && refreshLayout.getTimer() != null) {
            refreshLayout.getTimer().cancel();
        }
    }

    /**
     * Runs when a login attempt ends, whether or not flag reports success, and reloads through
     * startLoad.
     */
    @Override
    public void loginFinish(String userID, boolean flag) {
        super.loginFinish(userID, flag);
        hideLoading();
        startLoad();
    }

    /**
     * 发送筛选event
     */
    final void sendFilterEvent() {
        if (filterEvent == null) {
            filterEvent = new FilterContentEvent();
        }
        StringBuffer filterItem = new StringBuffer();
        StringBuffer filterValues = new StringBuffer();
        Iterator<Map.Entry<Integer, String>> iter = screenTitles.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            Integer key = entry.getKey();
            String value = entry.getValue();
            if (key == 0 || StringUtil.isEmpty(value)) {
                continue;
            }
            if (key == 1) {
                filterItem.append("Genre ");
                filterValues.append(value + " ");
            }
            if (key == 2) {
                filterItem.append("Language ");
                filterValues.append(value + " ");
            }
            if (key == 3) {
                filterItem.append("Area ");
                filterValues.append(value + " ");
            }
            if (key == 4) {
                filterItem.append("Year ");
                filterValues.append(value + " ");
            }
        }
        filterEvent.setTableName(filterItem.toString());
        filterEvent.setUserType(BuypointUtil.getUserType());
        filterEvent.setFilterValues(filterValues.toString());
        // The movie type is the category title shown in the header.
        filterEvent.setMovieType(titleView.getText().toString());
        StatManager.getInstance().sendEvent(filterEvent);
    }

}
