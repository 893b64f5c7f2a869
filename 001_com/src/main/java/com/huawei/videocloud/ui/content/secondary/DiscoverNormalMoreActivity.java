/*
 * Shows one video category as a paged poster grid inside a scroll view. The category id and name
 * come from the launching intent; after a connectivity check, VodSubItemController is asked for
 * items from the current offset, and results come back through onVodListLoaded or onFailure. Every
 * page is appended to vodList, and the grid adapter is built once from the first item's poster
 * type. More pages load when a scroll stops near the footer while fewer than totalCount items are
 * held, and pull-down refresh clears the list and restarts at offset zero. The loading and
 * refreshing flags keep these two request paths from overlapping.
 */
package com.huawei.videocloud.ui.content.secondary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.controller.content.callback.VodListCallback;
import com.huawei.videocloud.controller.content.impl.VodSubItemController;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.adapter.OtherVodAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyVodScrollView;
import com.huawei.videocloud.ui.content.secondary.vod.view.PullToRefreshLayout;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.view.FullyGridLayoutManager;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.ui.content.view.TouchFinishLayout;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public class DiscoverNormalMoreActivity extends BaseActivity implements VodListCallback {

    private String logTag = "DiscoverNormalMoreActivity";

    private String categoryId;

    private String categoryName;

    private View searchLayout;

    private TextView titleView;

    private View backLayout;
    private ImageView backIcon;
    private TouchFinishLayout touchFinishLayout;

    private RecyclerView recyclerView;
    PullToRefreshLayout refreshLayout;
    private View noDataLayout;

    private OtherVodAdapter adapter;
    private ScrollView scrollView;
    private LinearLayout noWifiLayout;
    private View statusBar;

    private VodSubItemController contentController;
    private LoadingProgressDialog loadingDialog;

    /**
     * Items gathered from every page since the last refresh; the adapter is given this list, and
     * its size becomes the next request offset.
     */
    List<Vod> vodList = new ArrayList<>();

    View loadFooter;

    /**
     * Start index of the next page: zero at creation and on refresh, otherwise set to
     * vodList.size() just before a load-more.
     */
    int offset = 0;

    /**
     * True until the first non-empty result after creation or a refresh; only that result can hide
     * the footer for a short list.
     */
    private boolean firstLoad = true;

    /**
     * Set when a load-more starts and cleared by both result callbacks; while set, further
     * load-more and refresh requests are ignored.
     */
    boolean loading = false;

    /**
     * Set by pull-down refresh so that the result callback knows to end the refresh animation.
     */
    private boolean refreshing = false;

    /**
     * Total reported with each successful result; load-more continues only while vodList holds
     * fewer items than this.
     */
    int totalCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without extras both fields stay null, so the title falls back to an empty string and the
        // request carries a null category id.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            categoryId = bundle.getString("vod_category_id");
            categoryName = bundle.getString("vod_category_name");

        }

        setContentView(R.layout.activity_phone_recommended_normal_more);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        searchLayout = findViewById(R.id.common_search_layout);
        searchLayout.setVisibility(View.GONE);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (PullToRefreshLayout)findViewById(R.id.discover_more_pulltorefresh_layout);
        noDataLayout = (View) findViewById(R.id.no_data_or_exception_layout);
        touchFinishLayout = (TouchFinishLayout) findViewById(R.id.discover_normal_more_layout);
        scrollView = (ScrollView) findViewById(R.id.myscroll_view);
        noWifiLayout = (LinearLayout) findViewById(R.id.no_wifi_layout);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        loadFooter = findViewById(R.id.pull_to_load_footer);

        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        backLayout = findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);
        backLayout.setOnClickListener(clickListener);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        // setAutoMirrored needs API 19, so only there does the back arrow flip in right-to-left
        // layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            backIcon.getDrawable().setAutoMirrored(true);
        }

        statusBar = findViewById(R.id.system_status_bar);

        // Pull-up stays off while more pages may follow, because paging runs through the scroll
        // footer instead.
        refreshLayout.setSupportUp(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        noWifiLayout.setOnClickListener(clickListener);
        refreshLayout.progressVisible = true;
        refreshLayout.timeKey = "discoverNormalMore";

        touchFinishLayout.setOnSildingFinishListener(new TouchFinishLayout.SlideFinishListener() {
            @Override
            public void onSlideFinish() {
                DiscoverNormalMoreActivity.this.finish();
            }
        });

        ((MyVodScrollView) scrollView).setOnScrollListener(new MyVodScrollView.ScrollListener() {

            // Distance from the bottom, scaled once by ViewUtil, inside which the footer reacts to
            // scrolling.
            private int scrollThreshold = ViewUtil.getInstance().getScaleNum(120);

            private PullProgressView progressView;

            @Override
            public void onScrolled(ScrollView scrollView) {
                if (!isFooterVisible()) {
                    return;
                }
                int delta = getRemainingScroll(scrollView);
                // A negative distance means the scroll view has no child, so only the last
                // scrollThreshold pixels drive the indicator.
                if (delta > scrollThreshold || delta < 0) {
                    return;
                }
                // 0~1
                float scale = (scrollThreshold - delta) / (float) scrollThreshold;

                if (progressView == null) {
                    progressView = (PullProgressView) loadFooter.findViewById(R.id.pull_to_load_footer_progress_view);
                }

                // Maps closeness to a step level: threshold 120 and delta 30 give scale 0.75 and
                // (int)(6*0.55)=3; delta 0 gives scale 1 and (int)(6*0.8)=4. Any scale below about
                // 0.37 yields 0.
                int currentPercentage = (int) (6 * (scale - 0.2f));

                // Any level from 1 to 4 advances the view four steps, whatever the exact level.
                if (currentPercentage > 0 && currentPercentage <= 4) {
                    for (int i = 0; i < 4; i++) {
                        progressView.step();
                    }
                }

                // The animation runs only at level 4, right at the bottom, and stops once the user
                // scrolls back.
                if (currentPercentage >= 4) {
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
                return loadFooter.getVisibility() == View.VISIBLE;
            }

            // Pixels left to scroll: content height minus viewport height minus scrollY, or -1
            // when there is no child.
            private int getRemainingScroll(ScrollView scrollView) {
                View contentView = scrollView.getChildAt(0);
                return contentView != null ? contentView.getHeight() - scrollView.getHeight() - scrollView.getScrollY() : -1;
            }

            @Override
            public void onScrollStopped(ScrollView scrollView) {
                // Stops are ignored while a page is in flight or once the footer is hidden after
                // everything has loaded.
                if (loading || !isFooterVisible()) {
                    return;
                }

                int delta = getRemainingScroll(scrollView);
                if (delta >= scrollThreshold || delta < 0) {
                    return;
                }

                // Stopping within half the threshold snaps to the bottom. Then either the next
                // page is fetched or, with nothing left, the view scrolls back and the footer is
                // hidden.
                if (delta < scrollThreshold / 2) {
                    scrollView.smoothScrollBy(0, delta);

                    // An empty list never triggers load-more. With 12 of 30 loaded, offset becomes
                    // 12, so the next page starts right after the held items.
                    if (!vodList.isEmpty() && vodList.size() < totalCount) {
                        loading = true;
                        offset = vodList.size();
                        loadVodList();
                    } else {
                        // Undoes the snap by scrolling up the rest of the threshold, then hands
                        // pull-up back to the refresh layout.
                        scrollView.smoothScrollBy(0, -(scrollThreshold - delta));
                        loadFooter.setVisibility(View.GONE);
                        refreshLayout.setSupportUp(true);
                    }
                } else {
                    // Stopping in the outer half bounces back up, so the footer is not left partly
                    // shown without loading.
                    scrollView.smoothScrollBy(0, -(scrollThreshold - delta));

                }
            }
        });

        titleView.setText(TextUtils.isEmpty(categoryName) ? "" : categoryName);

        // The dialog is shown before the first request; checkNetworkAndLoad hides it again at once
        // when offline.
        loadingDialog = new LoadingProgressDialog(this);
        showLoading();

        // Created only after every view is bound, since its results update those views.
        contentController = new VodSubItemController(this, this);
        checkNetworkAndLoad();
    }

    /**
     * Sizes the status-bar placeholder to screen width by status-bar height on API 19 and above,
     * and to zero height below.
     */
    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.width = ScreenUtils.getDisplayWidth();
            params.height = ScreenUtils.getStatusBarHeight();
            statusBar.setLayoutParams(params);
        } else {
            params.width = ScreenUtils.getDisplayWidth();
            params.height = 0;
            statusBar.setLayoutParams(params);
        }
    }

    /**
     * Shared by the back button and the no-network prompt and dispatched on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_back_layout:
                    finish();
                    break;

                // Retry from the no-network prompt: when needLogin is true, the prompt is hidden
                // and a login is attempted, otherwise connectivity is checked again. The scroll
                // view is made visible after either branch.
                case R.id.no_wifi_layout:
                    showLoading();
                    if (needLogin()) {
                        noWifiLayout.setVisibility(View.GONE);
                        LoginTool.getInstance().tryLogin();
                    } else {
                        checkNetworkAndLoad();
                    }
                    scrollView.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Offline is judged only by getActiveNetworkInfo returning null. With any active network, the
     * content is shown and the page at the current offset is requested.
     */
    private void checkNetworkAndLoad() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            hideLoading();
            scrollView.setVisibility(View.GONE);
            noWifiLayout.setVisibility(View.VISIBLE);
            noWifiLayout.setPadding(0, ViewUtil.getInstance().getScaleNum(410), 0, 0);
            noWifiLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView noWifiTextView = (TextView) findViewById(R.id.no_wifi_textview);
            noWifiTextView.setText(getResources().getText(R.string.m_no_date));
            TextView noWifiTextView2 = (TextView) noWifiLayout.findViewById(R.id.no_wifi_textview2);
            // LinkMovementMethod makes links in the second message clickable.
            noWifiTextView2.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            scrollView.setVisibility(View.VISIBLE);
            noWifiLayout.setVisibility(View.GONE);
            loadVodList();
        }
    }

    /**
     * Requests one page for categoryId starting at offset; the result arrives in onVodListLoaded
     * or onFailure.
     */
    final void loadVodList() {
        contentController.loadSubVodItemList(categoryId, offset);
    }

    /**
     * Once login finishes, the page at the current offset is requested again.
     */
    @Override
    public void loginFinish(String partyId, boolean logInFlag) {
        super.loginFinish(partyId, logInFlag);
        loadVodList();
    }

    PullToRefreshLayout.RefreshListener refreshListener = new PullToRefreshLayout.RefreshListener() {

        @Override
        public void onRefresh() {
            // Refresh is skipped while a load-more or another refresh is pending, so two results
            // never append to vodList at once.
            if (loading || refreshing) {
                return;
            }
            // Resets to a first load: clears the items, restarts at offset zero and disables
            // pull-up until the result decides again.
            firstLoad = true;
            refreshLayout.setSupportUp(false);
            refreshing = true;
            vodList.clear();
            offset = 0;
            loadVodList();
        }

        // Pull-up loading is not used here; it is ended at once because scroll-stop handling does
        // the paging.
        @Override
        public void onLoadMore() {
            refreshLayout.finishLoadMore();
        }
    };

    /**
     * Cancels pending controller tasks and the refresh layout's timer when the screen goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentController != null) {
            contentController.cancelAllTask();
        }
        if (refreshLayout != null && refreshLayout.getTimer() != null) {
            refreshLayout.getTimer().cancel();
        }
    }

    private void showLoading() {
        // These guards make repeated show or hide calls harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onVodListLoaded(int totalCount, List<Vod> list) {

        hideLoading();
        this.totalCount = totalCount;

        // A null or empty result shows the empty-state layout and disables both pull directions,
        // even when earlier pages are already shown.
        if (list == null || list.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setSupportUp(false);
            refreshLayout.setSupportDown(false);
        } else {
            // The grid is set up only once, from the first item of the first non-empty result;
            // later pages reuse it.
            if (adapter == null) {
                Vod firstVod = list.get(0);
                int vodType = ColumnHelpUtils.getVodType(firstVod);

                //短剧栏目按短剧海报类型展示
                if (LoginConfig.getInstance().isPlaylet(categoryId))
                    vodType = 1002;

                boolean isLongScope = ColumnHelpUtils.isLandscopePoster(vodType);

                adapter = new OtherVodAdapter(vodList, this, !isLongScope, "home");

                // Landscape posters get two columns, others three, and the same count feeds both
                // the layout manager and the spacing.
                int spanCount = isLongScope ? 2 : 3;
                FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
                GridSpacingDecoration decor = new GridSpacingDecoration(spanCount);

                recyclerView.addItemDecoration(decor);
                // With nested scrolling off, the grid moves with the enclosing ScrollView, whose
                // scroll events drive paging.
                recyclerView.setNestedScrollingEnabled(false);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
                Logger.d(logTag, "firstVod:" + firstVod + ",vodType:" + vodType + ", isLandScope:" + isLongScope);
            } else {
                Logger.d(logTag, "mVodOtherAdapter has inited, skip adaper step.");
            }

            loadFooter.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            vodList.addAll(list);
            // Only the first result can end paging early: with fewer than 12 items, for example 8,
            // the footer is hidden and pull-up enabled. Later pages just rebind the grown list.
            if (firstLoad) {
                firstLoad = false;
                adapter.setData(vodList);
                if (vodList.size() < 12) {
                    loadFooter.setVisibility(View.GONE);
                    refreshLayout.setSupportUp(true);
                }
            } else {
                if (adapter != null) {
                    adapter.setData(vodList);
                }
            }

        }
        // Ends the pull-down animation only when this result answers a refresh.
        if (refreshing) {
            refreshLayout.finishRefresh(0);
            refreshing = false;
        }
        // Cleared on every path so that the next scroll stop can request again.
        loading = false;
    }

    @Override
    public final void onFailure() {
        hideLoading();
        // The footer is hidden only when getCurrentNetType returns -1.
        if (NetWorkUtils.getCurrentNetType(this) == -1) {
            loadFooter.setVisibility(View.GONE);
        }
        // Every failure disables pull-down and ends the refresh state with code 1, and any pending
        // refresh flag is cleared.
        if (refreshLayout != null) {
            refreshLayout.setSupportDown(false);
            refreshLayout.finishRefresh(1);
        }
        if (refreshing && refreshLayout != null) {
            refreshLayout.finishRefresh(1);
            refreshing = false;
        }
        loading = false;
    }
}
