/*
 * Runs the browse screen: a top bar, a row of category tabs and a pager of per-category child
 * fragments, switching among loading, network-error, no-data and content views. Once the view
 * exists, externalInitFragment asks the content service for the home tab list using the stored
 * home id. The reply arrives at messageHandler, which builds the shared static categories list,
 * sizes the tab strip from the measured title width and wires adapter, pager and tab strip
 * together. Page changes reported by the tab strip reach onPageSelected, which unselects the
 * previous child and initialises and selects the new one. An event-bus subscriber refreshes the
 * VIP icon on login, logout and VIP purchase events.
 */
package com.huawei.videocloud.ui.content;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.controller.content.bean.VodCategory;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.framework.widget.NoDataView;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.adapter.CategoryPagerAdapter;
import com.huawei.videocloud.ui.content.view.LoadingView;
import com.huawei.videocloud.ui.content.view.NetworkExceptionView;
import com.huawei.videocloud.ui.content.view.PagerSlidingTabStrip;
import com.huawei.videocloud.ui.content.view.RecommendTopBar;
import com.huawei.videocloud.ui.content.view.horizontallist.browse.BrowseScrollListener;
import com.huawei.videocloud.ui.main.view.CustomViewPager;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.List;

public final class BrowseFragment extends BaseFragment implements ViewPager.OnPageChangeListener, BrowseScrollListener.OnItemSelectListener {

    private ImageView vipIcon;
    private ImageView downloadIcon;

    private LinearLayout contentLayout;
    private RelativeLayout tabContainer;
    CategoryPagerAdapter pagerAdapter;
    private RelativeLayout tabLayout;
    PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    private ImageView dragView;

    private NetworkExceptionView networkExceptionView;
    private LoadingView loadingView;
    private NoDataView noDataView;

    private RecommendTopBar topBar;
    private View topView;

    /**
     * Static, so it is shared by every instance; it is replaced as a whole each time a tab list
     * arrives and is read by TabClickListener and the selection callbacks. It is null until the
     * first list arrives.
     */
    static List<VodCategory> categories = null;
    /**
     * Set by TabClickListener to the category of the tapped tab.
     */
    VodCategory currentCategory;
    /**
     * Set true after any tab list reply has been handled, whether or not it held tabs.
     */
    private boolean dataLoaded = false;

    // Set by the retry button so the next init reloads the tabs
    Boolean needsReinit = false;

    // Whether tabs have been successfully loaded from server
    private boolean tabsReady = false;

    // Current tab position
    int currentPosition = 0;
    // Whether the view is created
    private boolean viewCreated = false;
    // Width of the tab strip
    private float tabStripWidth = 0.0F;
    // Tab titles concatenated
    private String tabTitles = "";
    // Currently selected tab position
    private int selectedPosition = -1;
    // Event subscriber
    private Subscriber eventSubscriber;

    /**
     * The subscriber is built here so it exists before onCreateView registers it; the listener
     * reacts only to the three event types below and ignores any other.
     */
    public BrowseFragment() {
        eventSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
            @Override
            public final void handlerMessage(EventMessage message) {
                String eventType = message.getType();
                Logger.d("BrowseFragment", "eventType = " + eventType);
                switch (eventType) {
                    case "event_login_success":
                    case "event_logout_success":
                    case "order_vip_package_success":
                        // vipIcon is already assigned by the time the subscriber is registered in
                        // onCreateView.
                        refreshVipIcon();
                        break;
                }
            }
        });
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d("BrowseFragment", "onCreateView start,");
        // The layout is inflated with a null parent, so layout params on its root are not resolved
        // against a container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_browse_layout, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        networkExceptionView = (NetworkExceptionView) view.findViewById(R.id.network_exception_layout);
        // Tapping the error view hands the retry to BrowseRetryListener, which sets needsReinit
        // and asks the activity to re-initialise.
        networkExceptionView.setOnClickListener(new BrowseRetryListener(this));
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        noDataView = (NoDataView) view.findViewById(R.id.no_data_layout);
        topView = (View) view.findViewById(R.id.view_top);
        // The spacer's parent is a RelativeLayout, so its params are cast to
        // RelativeLayout.LayoutParams; moving it to another parent type would make this cast
        // throw.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();

        // From KitKat on, the top spacer takes the status bar height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            linearParams.width = ScreenUtils.getDisplayWidth();
            linearParams.height = ScreenUtils.getStatusBarHeight();
            topView.setLayoutParams(linearParams);
        }else {
            linearParams.width = ScreenUtils.getDisplayWidth();
            linearParams.height = 0;
            topView.setLayoutParams(linearParams);
        }
        Logger.w("BrowseFragment", "ScreenUtils: " + linearParams.width + ", " + linearParams.height);
        dragView = (ImageView) view.findViewById(R.id.imagebtn_dragview);

        topBar = (RecommendTopBar) view.findViewById(R.id.browse_tab_search);
        vipIcon = (ImageView) topBar.findViewById(R.id.iv_vip);
        downloadIcon = (ImageView) topBar.findViewById(R.id.iv_download);
        // Sets the icons before the first resume; onResume and externalInitFragment refresh them
        // again.
        refreshVipIcon();
        refreshDownloadIcon();
        topBar.setOnTopBarItemSelectedListener(new TopBarListener(this));

        tabLayout = (RelativeLayout) view.findViewById(R.id.browse_tab_layout);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabLayout);
        // Fixed tab styling: size 15 for both normal and selected text, a 3 dp indicator,
        // transparent dividers, c1 for selected text and indicator, c2 for normal text and c3 for
        // the underline.
        tabStrip.setTextSize(15);
        tabStrip.setSelectedTextSize(15);
        tabStrip.setDividerPadding(0);
        tabStrip.setIndicatorHeight(ScreenUtils.dip2px(getContext(), 3));
        tabStrip.setDividerColor(android.R.color.transparent);
        tabStrip.setTextColorResource(R.color.c2);
        tabStrip.setSelectedTextColorResource(R.color.c1);
        tabStrip.setIndicatorColorResource(R.color.c1);
        tabStrip.setUnderlineColorResource(R.color.c3);
        tabStrip.setTypeface(Typeface.SANS_SERIF, 0);

        tabContainer = (RelativeLayout) view.findViewById(R.id.relative_browse_tab);
        viewPager = (CustomViewPager) view.findViewById(R.id.tab_pager);
        viewPager.setScanScroll(true);

        // Registered here and unregistered in onDestroy.
        eventSubscriber.register();
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        // viewCreated must be set before externalInitFragment, or that call would return at once;
        // the adapter starts with whatever categories holds now and receives the real list later
        // through setData.
        viewCreated = true;
        pagerAdapter = new CategoryPagerAdapter(getActivity().getSupportFragmentManager(), categories, this);
        externalInitFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        Logger.d("BrowseFragment", "browser onResume");
        refreshVipIcon();
        refreshDownloadIcon();

        super.onResume();
    }

    @Override
    public final void onPause() {
        Logger.d("BrowseFragment", "browser onPause");
        super.onPause();
    }

    @Override
    public final void setScrollParams(float left, float top, float right, float bottom) {
        // Copies the zone bounds straight into the pager's fields; viewPager is assigned in
        // onCreateView, so this needs the view to exist.
        viewPager.zoneLeft = left;
        viewPager.zoneTop = top;
        viewPager.zoneRight = right;
        viewPager.zoneBottom = bottom;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public final void onFragmentSelected() {
        // Forwards selection to the child at selectedPosition, which stays -1 until the first
        // onPageSelected; an out-of-range position or a child that is not yet created ends the
        // call with only a log line.
        if (selectedPosition < 0 || selectedPosition > categories.size() - 1) {
            Logger.d("BrowseFragment", "curPosition is out of mListVodCategory, return.");
            return;
        }
        BaseFragment curFragment = (BaseFragment) pagerAdapter.getFragment(selectedPosition);
        if (curFragment == null) {
            Logger.d("BrowseFragment", "curFragment is null, return.");
            return;
        }
        curFragment.onFragmentSelected();
    }

    @Override
    public final void onFragmentUnSelected() {
        // Mirror of onFragmentSelected for unselection, with the same range and null checks.
        if (selectedPosition < 0 || selectedPosition > categories.size() - 1) {
            Logger.d("BrowseFragment", "curPosition is out of mListVodCategory, return.");
            return;
        }
        BaseFragment curFragment = (BaseFragment) pagerAdapter.getFragment(selectedPosition);
        if (curFragment == null) {
            Logger.d("BrowseFragment", "curFragment is null, return.");
            return;
        }
        curFragment.onFragmentUnSelected();
    }

    @Override
    public final void onPageSelected(int position) {
        // The previous child is unselected only when one was recorded and it differs from the new
        // page. For example, moving from page 1 to page 3 unselects child 1, then initialises and
        // selects child 3; selecting page 3 again skips the unselect.
        if (selectedPosition != -1 && selectedPosition != position) {
            BaseFragment lastFragment = (BaseFragment) pagerAdapter.getFragment(selectedPosition);
            if (lastFragment != null) {
                lastFragment.onFragmentUnSelected();
            }
        }

        // Recorded before the child lookup, so later onFragmentSelected and onFragmentUnSelected
        // calls target this page even if its child is not created yet.
        selectedPosition = position;

        BaseFragment curFragment = (BaseFragment) pagerAdapter.getFragment(position);
        if (curFragment != null) {
            // Initialisation is requested on every selection; each child decides what to do with
            // repeated calls.
            curFragment.externalInitFragment();
            curFragment.onFragmentSelected();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Refresh VIP icon visibility based on user VIP status.
     */
    private void refreshVipIcon() {
        // VIP users get the icon hidden and everyone else sees it; the subscribe service is looked
        // up by name on every call.
        boolean isVip = ((IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe")).isVip();
        Logger.d("BrowseFragment", "VipUtil.getInstance().isVipUser()" + isVip);
        if (isVip) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh download icon based on config.
     */
    private void refreshDownloadIcon() {
        // Only the exact string "0" hides the download icon; a null or any other value shows it.
        String supportDownload = (String) ConfigCenterWrapper.getInstance().get("top_cfg_support_download");
        Logger.d("BrowseFragment", "supportDownload" + supportDownload);
        if ("0".equals(supportDownload)) {
            downloadIcon.setVisibility(View.GONE);
        } else {
            downloadIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show loading view, hide other views.
     */
    final void showLoading() {
        // Package-private so BrowseRetryListener can call it. Like showNetworkError, showNoData
        // and the content branch of messageHandler, it makes one view visible and hides the other
        // three.
        contentLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        networkExceptionView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Show network error view.
     */
    private void showNetworkError() {
        contentLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkExceptionView.setVisibility(View.VISIBLE);
        // With a connection the error view shows its network-error variant; without one it shows
        // the no-network variant.
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            networkExceptionView.showNetworkErrorView();
        } else {
            networkExceptionView.showNetworkNoView();
        }
    }

    /**
     * Show no data view.
     */
    private void showNoData() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkExceptionView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void externalInitFragment() {
        Logger.d("BrowseFragment", "externalInitFragment start,");
        // Calls made before onViewCreated are dropped, not queued; onViewCreated calls this method
        // itself once the views exist.
        if (!viewCreated) {
            Logger.d("BrowseFragment", "view not init yet.");
            return;
        }
        // A retry reloads regardless of tabsReady and without refreshing the icons. Otherwise tabs
        // are requested again on each call until a reply with at least one tab has set tabsReady.
        if (needsReinit) {
            needsReinit = false;
            loadHomeTabs();
        } else if (!tabsReady) {
            refreshVipIcon();
            refreshDownloadIcon();
            loadHomeTabs();
        }
    }

    /**
     * Load home tabs from the server.
     */
    private void loadHomeTabs() {
        Logger.d("BrowseFragment", "initData start.");
        boolean isLoggedIn = false;
        // A null or empty home id shows the network-error view and sends no request.
        String homeId = LoginConfig.getInstance().getHomeId();
        if (null != homeId && !homeId.equals("")) {
            isLoggedIn = true;
        } else {
            showNetworkError();
        }

        if (isLoggedIn) {
            Logger.d("BrowseFragment", "ctx" + (getActivity() == null ? EnvironmentEx.getApplicationContext() : getActivity()));
            Logger.d("BrowseFragment", "sendRequest start.");
            String browseTabID = LoginConfig.getInstance().getHomeId();
            // The reply comes back through messageHandler, which onDestroy removes from the
            // content service.
            Logger.d("BrowseFragment", "browsecategoryid" + browseTabID);

            ((IServiceContent) Framework.getInstance().findService("content.IServiceContent")).getHomeSecondTabList(browseTabID, messageHandler);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. Messages with any other what value are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message){
            switch (message.what) {
                // tab list request failed
                case 60000002:
                    showNetworkError();
                    break;

                // tab list received
                case 60000001:
                case 60000003:

                    // Null entries are skipped, so tempList can be shorter than homeList.
                    // tabTitles joins the names with no separator so their total width can be
                    // measured in one call.
                    List<Category> homeList = (List<Category>) message.obj;
                    Logger.d("BrowseFragment", "homeList" + homeList);
                    List<VodCategory> tempList = new ArrayList<>();
                    tabTitles = "";
                    for (Category category : homeList) {
                        if (category != null) {
                            VodCategory vodCategory = new VodCategory(category.getId(), category.getName());
                            tempList.add(vodCategory);
                            tabTitles = tabTitles + vodCategory.name;
                        }
                    }
                    // The static list is replaced before the emptiness check, so an empty reply
                    // leaves categories empty rather than keeping the earlier tabs.
                    categories = tempList;
                    Logger.d("BrowseFragment", "tabStrpString : " + tabTitles + ", mListVodCategory.size : " + categories.size());
                    // Content is shown only when at least one non-null category survived;
                    // otherwise the no-data view shows and tabsReady keeps its earlier value.
                    if (homeList.size() > 0 && !tempList.isEmpty()) {
                        tabsReady = true;
                        loadingView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                        networkExceptionView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        tabStripWidth = StaticClass.getCharacterWidth(tabTitles, ScreenUtils.dip2px(mContext, 15));
                        int displayWidth = StaticClass.getDisplayMetricsWidth() - ScreenUtils.dip2px(mContext, 24);
                        // distance spreads the space left after the titles over 2 × (n + 1) slots.
                        // Example: a 1080 px screen at 3x density gives 1080 − 72 = 1008; titles
                        // measuring 408 px across 3 tabs give (1008 − 408) / 8 = 75.
                        float distance = (float)(displayWidth - tabStripWidth) / (float)((categories.size() + 1) * 2);
                        Logger.d("BrowseFragment", "pinmuWidth=" + displayWidth + "tabStripWidth=" + tabStripWidth + "getCount=" + categories.size() + "distance=" + distance);
                        // One tab hides the strip. Four or more tabs use a fixed 6 dp padding. Two
                        // or three tabs are spaced by distance, falling back to the 6 dp padding
                        // when distance is below 28.
                        if (categories.size() == 1) {
                            tabLayout.setVisibility(View.GONE);
                        } else if (categories.size() != 2 && categories.size() != 3) {
                            tabLayout.setVisibility(View.VISIBLE);
                            tabStrip.setTabpaddingLeftRight(ScreenUtils.dip2px(mContext, 6));
                            tabStrip.setPadding(ScreenUtils.dip2px(mContext, 6), 0, 0, 0);
                            tabStrip.setisSet(ScreenUtils.dip2px(mContext, 6));
                        } else {
                            tabLayout.setVisibility(View.VISIBLE);
                            if (distance < 28.0F) {
                                tabStrip.setTabpaddingLeftRight(ScreenUtils.dip2px(mContext, 6));
                                tabStrip.setPadding(ScreenUtils.dip2px(mContext, 6), 0, 0, 0);
                                tabStrip.setisSet(ScreenUtils.dip2px(mContext, 6));
                            } else {
                                tabStrip.setTabpaddingLeftRight((int)distance);
                                // The strip's outer padding is distance plus 24 px on each side.
                                tabStrip.setPadding((int)distance + 24, 0, (int)distance + 24, 0);
                                tabStrip.setisSet((int)distance);
                            }
                        }
                        // The adapter gets the new list before it is attached, so the pager builds
                        // pages for these categories. currentPosition restores the last tapped tab
                        // without animation.
                        pagerAdapter.setData(categories);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentPosition, false);
                        // The tab strip is bound after the adapter is set, and this fragment is
                        // its page-change listener, so onPageSelected is driven from the strip.
                        tabStrip.setViewPager(viewPager);
                        tabStrip.setOnPageChangeListener(BrowseFragment.this);
                        dragView.setOnClickListener(new EmptyClickListener(BrowseFragment.this));

                        tabStrip.setOnTabClickListener(new TabClickListener(BrowseFragment.this));
                        Logger.d("BrowseFragment", "mListVodCategory=========" + categories.size() + "adapter.getCount" + pagerAdapter.getCount());
                        if (categories.size() > 0) {
                            // DelayedInitTask initialises the child at currentPosition 100 ms
                            // later, posted to this thread's looper.
                            new Handler().postDelayed(new DelayedInitTask(BrowseFragment.this), 100);
                        }else {
                            showNoData();
                        }
                    }else {
                        showNoData();
                    }

                    // Set after any handled reply, including empty ones.
                    dataLoaded = true;
                    break;
            }
        }
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches messageHandler from the content service; the event subscriber registered in
        // onCreateView is released next.
        if (messageHandler != null) {
            ((IServiceContent) Framework.getInstance().findService("content.IServiceContent")).removeHandler(messageHandler);
        }
        eventSubscriber.unregister();
    }
}
