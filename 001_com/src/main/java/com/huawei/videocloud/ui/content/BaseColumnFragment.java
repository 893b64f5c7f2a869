/*
 * Builds a scrollable page of content columns for one tab from data posted by a content service
 * found through Framework. onCreateView registers a Handler with the service through tabIdWrapper
 * and builds the loading, empty, error and pull-to-refresh views. initData reads per-category
 * layout and refresh types and then starts a FIRST request. Each category-list message creates an
 * empty placeholder column per new category through createColumnView. Each content message then
 * fills the matching columns through showColumnContents. requestDataMode records whether a first
 * load, pull-down refresh or pull-up load is in flight, and onRequestEnd resets it to NONE.
 */
package com.huawei.videocloud.ui.content;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.ShowHomeDelayEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.base.ColumnInfo;
import com.huawei.videocloud.ui.content.adapter.HorizontalVodAdapter;
import com.huawei.videocloud.ui.content.adapter.OneVodAdapter;
import com.huawei.videocloud.ui.content.adapter.OtherVodAdapter;
import com.huawei.videocloud.ui.content.listener.LoadFailListener;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.view.NetworkExceptionView;
import com.huawei.videocloud.framework.widget.refresh.core.ILoadingLayout;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.ui.content.view.pullrefresh.PullToRefreshScrollView;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.content.data.CategoryWrapper;
import com.elrotec.plugable.api.content.data.ContentWrapper;
import com.elrotec.plugable.api.content.data.TabIdWrapper;
import com.elrotec.plugable.api.content.data.TabMsgObjWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base fragment that loads categories and displays column views.
 */
public abstract class BaseColumnFragment extends BaseFragment {
    private static final String TAG = "BaseColumnFragment";
    /**
     * Millisecond timestamps used once, when the first content page arrives, to compute the
     * home-show delay that is reported to StatManager.
     */
    private long homeEndTime;
    private long homeStartTime;
    /**
     * Which request is in flight. FIRST comes from startFirstRequest, REFRESH from pull-down and
     * LOAD from pull-up. NONE is set by onRequestEnd and by the failure path. The handler branches
     * on this value to close the matching refresh indicator.
     */
    private enum RequestDataMode {
        FIRST, REFRESH, LOAD, NONE
    }

    /**
     * Starts the first data request.
     */
    protected final class RequestProxy {
        /**
         * Indirection used by initData. It starts the FIRST request on the enclosing fragment
         * after the layout maps are ready.
         */
        public final void requestFirstData() {
            BaseColumnFragment.this.startFirstRequest();
        }
    }

    /**
     * Holder for the top layout and image pair.
     */
    static final class TopLayoutHolder {
        /**
         * Carried as message.obj for the handler's default case, which hides both views. Either
         * field may be null, and that view is then left alone.
         */
        LinearLayout topLayout;
        ImageView topImage;
    }

    /** Listener passed to the one-item adapters. */
    protected LoadFailListener categoryActionListener;
    /**
     * Looked up from the root layout in onCreateView. It is hidden whenever a banner column
     * (layout type -1) is built or filled, and when a column's total is -1.
     */
    protected View subVodUpLoadLayout;
    public Map<String, String> extras = new HashMap<>();
    /**
     * Written by createColumnView for each banner category from LoginConfig.hasGenre. Each banner
     * overwrites it, so the last banner built decides it. When true, it turns the spacer on in
     * every ordinary content column.
     */
    public boolean hasGenre = false;
    /**
     * Vertical container inside the scroll view. It holds one view per category and, at most once
     * per request cycle, the bottom no-content footer.
     */
    protected LinearLayout columnContainer;
    protected RequestProxy requestProxy;
    protected IServiceContent serviceContent;
    /**
     * True only for a DiscoverFragment. Banner categories are then converted as ordinary ones and
     * never take the banner-content branch, and the fetcher type is CommonFetcher.
     */
    protected boolean fromDiscover;
    PullToRefreshScrollView refreshLayout;
    ScrollView scrollView;
    NetworkExceptionView serverFailedView;
    /**
     * Records an externalInitFragment call made before onViewCreated so that onViewCreated can
     * replay it.
     */
    private boolean pendingExternalInit;
    /**
     * Identifies this tab to the service: the column id, the fetcher type and the handler that
     * results are posted to. The same instance is used for register, unregister, fetch and
     * has-more calls.
     */
    protected TabIdWrapper tabIdWrapper;
    private FrameLayout rootLayout;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private boolean isLoadingAnimating;
    private View noDataLayout;
    private String columnId;
    /**
     * Scratch reference set by the handler and by showColumnContents to the column being filled.
     * It is not meant to be read across calls.
     */
    private ColumnInfo currentColumnInfo;
    /**
     * Maps category id to layout type, parsed by ColumnHelpUtils.parseCategoryLayout. Ids with no
     * entry get layout 1 in createColumnView.
     */
    private Map<String, Integer> layoutTypes;
    /**
     * Maps category id to refresh flag. A value of 1 shows and wires the per-column shuffle
     * button, and a missing entry counts as 0.
     */
    private Map<String, Integer> refreshTypes;
    /**
     * Maps category name to category and is filled by both result cases. The more-arrow click
     * looks up the column by its displayed title here, so two categories with the same name
     * resolve to whichever was stored last. clearColumns does not empty it.
     */
    private Map<String, Category> categoryMap;
    /**
     * Maps category id to the column view added to the container. findColumnKey searches it to
     * decide whether a category already has a column.
     */
    private Map<String, View> columnViews;
    /**
     * Maps category id to the ColumnInfo holding the view and its adapters. createColumnView
     * writes it, showColumnContents and the content handler read it, and clearColumns empties it.
     */
    private Map<String, ColumnInfo> columnInfoMap;
    /**
     * Placeholder list rebuilt by each createColumnView call. The adapters built there receive
     * slices of it until real content replaces their data.
     */
    private List<Vod> vodList;
    /**
     * Keeps the bottom no-content footer from being appended twice. Pull-down and
     * startFirstRequest reset it, and clearColumns removes the footer view itself.
     */
    boolean bottomNoContentShown;
    /**
     * Ensures the first-content event is handled only once per fragment instance, even across
     * refreshes.
     */
    private boolean hasShownContent;
    RequestDataMode requestDataMode;
    /**
     * Set when a FIRST request's category list has been shown. After that, externalInitFragment
     * skips initData unless needsReload is set.
     */
    private boolean firstDataLoaded;
    /**
     * Once true, showNoData does nothing. createColumnView always sets it, because it uses 9 or 1
     * placeholders and so always takes its success branch.
     */
    private boolean hasColumnResult;
    /**
     * Set when either success message arrives. After that, a failed first load with no columns no
     * longer switches to the error view.
     */
    private boolean hasCategoryLoaded;
    private boolean viewCreated;
    /**
     * Set by the error view's retry click. It makes the next externalInitFragment run initData
     * again even after a good first load.
     */
    boolean needsReload;
    /**
     * True once a banner category appears on page 1. clearColumns resets it, and it is passed to
     * onContentShown.
     */
    private boolean hasBanner;
    /**
     * Total item count last computed for a column in the content handler. It is shared scratch
     * between branches and is not tied to a single column.
     */
    private int contentTotal;
    /**
     * Banner total from the last page-1 banner. It survives later pages, so it keeps affecting
     * isShowMore for every column shown after the banner.
     */
    private int bannerCountTotal;
    /**
     * Handed to every HorizontalVodAdapter that is created for layout type 4.
     */
    private List<Category> genreCategories;
    /**
     * Handles the category and content results posted by the content service.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Four paths: a failure code, a content result, a category-list result, and any other
            // code, which is treated as a request to hide a top layout.
            switch (message.what) {
                // The pull-down indicator is always closed, and a failed load-more also closes the
                // pull-up footer and returns to NONE. The rest runs only when no column is
                // on screen. A failed refresh just returns to NONE and leaves the current state. A
                // failed first load shows the error view only if no category message has ever
                // arrived. With columns already shown, other modes are left as they were.
                case 60000005:
                    refreshLayout.onPullDownRefreshComplete();
                    if (requestDataMode == RequestDataMode.LOAD) {
                        refreshLayout.onPullUpRefreshComplete();
                        onRequestEnd();
                    }
                    Logger.i("DebugProcedure", "onGetCategoryListExecption" + columnContainer.getChildCount());

                    if (columnContainer.getChildCount() == 0) {
                        if (requestDataMode == RequestDataMode.REFRESH) {
                            requestDataMode = RequestDataMode.NONE;
                        } else {
                            requestDataMode = RequestDataMode.NONE;

                            if (!hasCategoryLoaded) {
                                showNetworkError();
                            }
                        }
                    }
                    break;
                // Content result. It fills columns that already exist. Content is shown only for
                // category ids already present in columnViews, so the category-list message must
                // have created those columns first.
                case 60000007:
                    TabMsgObjWrapper tabMsgObjWrapper = (TabMsgObjWrapper) message.obj;
                    // Marks that at least one category message has arrived, which stops a later
                    // failed first load from showing the error view.
                    hasCategoryLoaded = true;
                    List<CategoryWrapper> categoryWrapperList = tabMsgObjWrapper.getAllCategoryWrapperList();
                    int categoryWrapperListSize = categoryWrapperList.size();
                    List<Category> categoryList;
                    Logger.i("DebugProcedure", "content--onGetCategoryContentSuccess");
                    // An empty full category list takes the else branch to showNoData. A non-empty
                    // list whose current page is empty shows nothing and changes no view.
                    if (categoryWrapperListSize > 0 && categoryWrapperList != null && !categoryWrapperList.isEmpty()) {
                        List<CategoryWrapper> curCategoryWrapperList = tabMsgObjWrapper.getCurCategoryWrapperList();
                        categoryList = new ArrayList<>();
                        // Page number parsed from the current page identifier. It stays 0 when the
                        // identifier has 2 characters or fewer. For example, "tab@3" has length 5,
                        // splits into "tab" and "3", and gives page 3. Banner handling needs page
                        // 1.
                        int page = 0;
                        if (curCategoryWrapperList != null && !curCategoryWrapperList.isEmpty()) {
                            if (tabMsgObjWrapper.getCurrentPageIdentifier().length() > 2) {
                                String[] strs = tabMsgObjWrapper.getCurrentPageIdentifier().split("@");
                                page = Integer.valueOf(strs[1]);
                                Logger.d(BaseColumnFragment.TAG, "strs==========" + page);
                            }

                            // First pass: registers each non-null wrapper's category by name and
                            // notes whether a banner appears on page 1.
                            for (int i = 0; i < curCategoryWrapperList.size(); ++i) {
                                if (curCategoryWrapperList.get(i) != null) {
                                    CategoryWrapper categoryWrapper = (CategoryWrapper) curCategoryWrapperList.get(i);
                                    if (page == 1 && categoryWrapper.isBanner()) {
                                        hasBanner = true;
                                    }
                                    Category category = new Category();
                                    // Outside the discover fragment, banner wrappers use the
                                    // banner conversion, and every other wrapper uses the ordinary
                                    // one.
                                    if (categoryWrapper.isBanner() && !fromDiscover) {
                                        category = Category.transferBannerCategory(categoryWrapper.getCategory());
                                    } else {
                                        category = Category.transferLogicCategory(categoryWrapper.getCategory());
                                    }

                                    categoryMap.put(category.getName(), category);
                                    categoryList.add(category);
                                }
                            }

                            Logger.d(BaseColumnFragment.TAG, "getColumnID() content:" + getColumnId() + ",localContentCategoryList:" + categoryList + ",currentContentCCategoryList:" + curCategoryWrapperList);

                            Logger.d(BaseColumnFragment.TAG, "page:" + page + ",hasBanner:" + hasBanner);

                            // 主要包括图片轮播框的显示，推荐等的显示
                            CategoryWrapper categoryWrapper;
                            Logger.d(TAG, "isFromDiscover" + fromDiscover);
                            if (curCategoryWrapperList != null && !curCategoryWrapperList.isEmpty()) {
                                // Runs on the first content page with categories and then never
                                // again for this fragment.
                                if (!hasShownContent) {
                                    String showConntentView = (String) ConfigCenterWrapper.getInstance().get("show_contentview");
                                    Logger.d(BaseColumnFragment.TAG, "showConntentView" + showConntentView);
                                    // show_contentview is held in the shared ConfigCenterWrapper.
                                    // Only the first fragment to reach this point posts
                                    // show_content and reports the delay, and then it sets the key
                                    // to "show".
                                    if (StringUtil.isEmpty(showConntentView)) {
                                        EventMessage event = new EventMessage("show_content");
                                        EventBusFactory.getInstance().getCommon().getPublisher().post(event);
                                        ConfigCenterWrapper.getInstance().set("show_contentview", "show");
                                        // The delay is now minus App.getHomeStartTime(). For
                                        // example, a start of 1000 ms and an end of 3500 ms send
                                        // the string "2500".
                                        homeStartTime = App.getHomeStartTime();
                                        homeEndTime = System.currentTimeMillis();
                                        Logger.i(TAG, "start to sendEvent : " + "usertype = " + BuypointUtil.getUserType() + "homeEndTime:" + homeEndTime + ",homeStartTime:" + homeStartTime + ",time:" + (homeEndTime - homeStartTime));
                                        ShowHomeDelayEvent showHomeDelayEvent = new ShowHomeDelayEvent();
                                        showHomeDelayEvent.setUserType(BuypointUtil.getUserType());
                                        showHomeDelayEvent.setTime(homeEndTime - homeStartTime + "");
                                        StatManager.getInstance().sendEvent(showHomeDelayEvent);
                                    }
                                    hasShownContent = true;
                                }

                                // Second pass: converts each wrapper again and fills its column. A
                                // wrapper whose id has no entry in columnViews makes findColumnKey
                                // return the literal "null" and is skipped.
                                for (int index = 0; index < curCategoryWrapperList.size(); ++index) {
                                    categoryWrapper = (CategoryWrapper) curCategoryWrapperList.get(index);
                                    Category category = new Category();
                                    if (categoryWrapper.isBanner() && !fromDiscover) {
                                        category = Category.transferBannerCategory(categoryWrapper.getCategory());
                                    } else {
                                        category = Category.transferLogicCategory(categoryWrapper.getCategory());
                                    }
                                    Logger.d(BaseColumnFragment.TAG, "category.getCategoryId()===" + category.getCategoryId() + ",categoryWrapper.isBanner()" + categoryWrapper.isBanner());
                                    if (!"null"
                                            .equals(findColumnKey(category.getCategoryId()))) {
                                        {
                                            List<Vod> vodListContent;
                                            // A page-1 banner outside discover has its VAS and VOD
                                            // entries converted to Vod and shown. Entries of any
                                            // other wrapper type are dropped.
                                            if (page == 1 && (categoryWrapper.isBanner() && !fromDiscover)) {
                                                List<ContentWrapper> contentList = categoryWrapper.getContentWrapperList();
                                                vodListContent = new ArrayList();
                                                if (contentList != null && contentList.size() != 0) {
                                                    for (int j = 0; j < contentList.size(); ++j) {
                                                        ContentWrapper contentWrapper = new ContentWrapper();
                                                        contentWrapper = (ContentWrapper) contentList.get(j);
                                                        Vod vod;
                                                        if (contentWrapper.getType() == ContentWrapper.ContentWrapperType.VasContentWrapper) {
                                                            vod = new Vod();
                                                            vod = Vod.transferLogicVas(contentWrapper.getVas());
                                                            vodListContent.add(vod);
                                                        } else if (contentWrapper.getType() == ContentWrapper.ContentWrapperType.VodContentWrapper) {
                                                            vod = new Vod();
                                                            vod = Vod.transferLogicVod(contentWrapper.getVod());
                                                            vodListContent.add(vod);
                                                        }
                                                    }

                                                    // The banner total is the category's content number
                                                    // when present. For example, "12" gives 12. When it
                                                    // is empty, the total is the converted list size,
                                                    // for example 5.
                                                    if (StringUtil.isEmpty(category.getContentNum())) {
                                                        bannerCountTotal = vodListContent.size();
                                                    } else {
                                                        bannerCountTotal = Integer.parseInt(category.getContentNum());
                                                    }
                                                }

                                                Logger.d(BaseColumnFragment.TAG, "doGetColumnContentsSuccess-" + category + ",categoryId:" + category.getCategoryId() + ",vodListContent" + vodListContent + ",bannerCountTotal" + bannerCountTotal);
                                                View columnView = new View(mContext);
                                                //进入showColumnContents()展示下载轮播框和推荐框
                                                BaseColumnFragment.this.showColumnContents(category, vodListContent, bannerCountTotal, false);
                                            } else if (1 == category.getHasChildren()) {
                                                if (categoryWrapper.getCategoryList() != null && !categoryWrapper.getCategoryList().isEmpty()) {
                                                    List<com.elrotec.plugable.api.videosdk.data.Category> rawList = categoryWrapper.getCategoryList();
                                                    List<Category> vodContentTypeCategoryList = new ArrayList();

                                                    for (int j = 0; j < rawList.size(); ++j) {
                                                        Category subCategory = new Category();
                                                        subCategory = Category.transferLogicCategory((com.elrotec.plugable.api.videosdk.data.Category) rawList.get(j));
                                                        vodContentTypeCategoryList.add(subCategory);
                                                    }

                                                    contentTotal = vodContentTypeCategoryList.size();
                                                    View columnView = new View(mContext);
                                                    int type = contentTotal;
                                                    // The column must have been created by a
                                                    // category-list message. columnInfoMap is read
                                                    // directly here without a null check.
                                                    currentColumnInfo = (ColumnInfo) columnInfoMap.get(category.getCategoryId());
                                                    Logger.d(BaseColumnFragment.TAG, "doGetSubColumnListSuccess---columnInfo" + currentColumnInfo.columnView + "categoryList" + vodContentTypeCategoryList);
                                                    View rootView = currentColumnInfo.columnView;
                                                    View noList = rootView.findViewById(R.id.view_for_no_data);
                                                    View resultLayout = rootView.findViewById(R.id.has_result_layout);
                                                    View refreshLayout = rootView.findViewById(R.id.column_refresh_layout);
                                                    View more = rootView.findViewById(R.id.tv_more);
                                                    View titltTextLayout = rootView.findViewById(R.id.title_tv_layout);
                                                    TextView name = (TextView) rootView.findViewById(R.id.category_name);
                                                    name.setText(category.getName());
                                                    //栏目分类获取失败
                                                    if (-1 == type) {
                                                        rootView.setVisibility(View.GONE);
                                                        noList.setVisibility(View.VISIBLE);
                                                        resultLayout.setVisibility(View.GONE);
                                                        titltTextLayout.setVisibility(View.GONE);
                                                        subVodUpLoadLayout.setVisibility(View.GONE);
                                                    } else {
                                                        //栏目分类获取成功，但数量为0
                                                        if (type == 0 || vodContentTypeCategoryList.isEmpty()) {
                                                            rootView.setVisibility(View.GONE);
                                                            noList.setVisibility(View.GONE);
                                                            resultLayout.setVisibility(View.GONE);
                                                            titltTextLayout.setVisibility(View.GONE);
                                                        } else {
                                                            hasColumnResult = true;
                                                            titltTextLayout.setVisibility(View.VISIBLE);
                                                            resultLayout.setVisibility(View.VISIBLE);
                                                            // typeInt is an Integer tag read from the column
                                                            // view under a fixed key. A value of -1 sends the
                                                            // sub-categories to onCategoryListUpdated and hides
                                                            // the column's parts.
                                                            int typeInt = (Integer) rootView.getTag(-16777215);
                                                            int refreshInt = (Integer) rootView.getTag(-16777214);
                                                            if (typeInt == -1) {
                                                                onCategoryListUpdated(vodContentTypeCategoryList);
                                                                rootView.setVisibility(View.GONE);
                                                                noList.setVisibility(View.GONE);
                                                                resultLayout.setVisibility(View.GONE);
                                                                titltTextLayout.setVisibility(View.GONE);
                                                                subVodUpLoadLayout.setVisibility(View.GONE);
                                                            }

                                                            more.setVisibility(View.VISIBLE);
                                                            rootView.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }
                                            } else if (!Boolean.valueOf(categoryWrapper.isVodListSuccess())) {
                                                //如果栏目分类栏目内容获取失败，则删除该目录
                                                if (columnInfoMap.containsKey(category.getCategoryId())) {
                                                    BaseColumnFragment.this.columnViews.remove(category.getCategoryId());
                                                    columnContainer.removeView(BaseColumnFragment.this.getColumnInfo(category.getCategoryId()).columnView);
                                                    BaseColumnFragment.this.columnInfoMap.remove(category.getCategoryId());
                                                }

                                                Logger.d(BaseColumnFragment.TAG, "categoryWrapper.getVodList() is not isGetSuccess");
                                            } else if (categoryWrapper.getVodList() != null && !categoryWrapper.getVodList().isEmpty()) {
                                                List<com.elrotec.plugable.api.videosdk.data.Vod> rawList = categoryWrapper.getVodList();
                                                vodListContent = new ArrayList();

                                                for (int j = 0; j < rawList.size(); ++j) {
                                                    Vod vod = new Vod();
                                                    vod = Vod.transferLogicVod((com.elrotec.plugable.api.videosdk.data.Vod) rawList.get(j));
                                                    vodListContent.add(vod);
                                                }

                                                if (StringUtil.isEmpty(category.getContentNum())) {
                                                    contentTotal = vodListContent.size();
                                                } else {
                                                    contentTotal = Integer.parseInt(category.getContentNum());
                                                }

                                                if (category.getHasChildren() == -1) {
                                                    contentTotal = categoryWrapper.getVodCountTotal();
                                                }

                                                Logger.d(BaseColumnFragment.TAG, "category.getCategoryId()" + category.getCategoryId() + "countTotal" + contentTotal);

                                                // Spacer rule: (hasBanner && bannerCountTotal != 0)
                                                // || index != 1 || hasGenre. With no banner total
                                                // and no genre, only the entry at index 1 gets
                                                // false. With a banner of 10 items on page 1, every
                                                // entry gets true.
                                                boolean isShowMore = hasBanner && bannerCountTotal != 0 || index != 1 || hasGenre;

                                                View columnView = new View(mContext);
                                                BaseColumnFragment.this.showColumnContents(category, vodListContent, contentTotal, isShowMore);
                                            } else {
                                                Logger.d(BaseColumnFragment.TAG, "categoryWrapper.getVodList() is null");
                                            }
                                        }
                                    }
                                }
                            }
                            // Returning here skips the break. Both paths end the message the same
                            // way.
                            return;
                        }
                    } else {
                        Logger.w(getFragmentName(), "content--root category list callback, no data.");
                        showNoData();
                    }
                    break;
                // Category-list result. It creates an empty column for each new category, switches
                // from loading to the content view, and closes the indicator for the current
                // request mode.
                case 60000004:
                    TabMsgObjWrapper listTabMsgObjWrapper = (TabMsgObjWrapper) message.obj;
                    hasCategoryLoaded = true;
                    List<CategoryWrapper> listCategoryWrapperList = listTabMsgObjWrapper.getAllCategoryWrapperList();
                    int listCategoryWrapperListSize = listCategoryWrapperList.size();
                    Logger.i("DebugProcedure", "content--onGetCategoryListSuccess");
                    List<Category> listCategoryList;
                    if (listCategoryWrapperListSize > 0 && listCategoryWrapperList != null && !listCategoryWrapperList.isEmpty()) {
                        List<CategoryWrapper> curListCategoryWrapperList = listTabMsgObjWrapper.getCurCategoryWrapperList();
                        listCategoryList = new ArrayList<>();
                        int listPage = 0;
                        if (curListCategoryWrapperList != null && !curListCategoryWrapperList.isEmpty()) {
                            // Same page parsing as the content case. For example, "tab@1" gives
                            // page 1, which lets banners set hasBanner.
                            if (listTabMsgObjWrapper.getCurrentPageIdentifier().length() > 2) {
                                String[] listPageParts = listTabMsgObjWrapper.getCurrentPageIdentifier().split("@");
                                listPage = Integer.valueOf(listPageParts[1]);
                                Logger.d(BaseColumnFragment.TAG, "strs==========" + listPage);
                            }

                            for (int i = 0; i < curListCategoryWrapperList.size(); ++i) {
                                if (curListCategoryWrapperList.get(i) != null) {
                                    CategoryWrapper listCategoryWrapper = (CategoryWrapper) curListCategoryWrapperList.get(i);
                                    if (listPage == 1 && listCategoryWrapper.isBanner()) {
                                        hasBanner = true;
                                    }

                                    Category category = new Category();
                                    if (listCategoryWrapper.isBanner() && !fromDiscover) {
                                        category = Category.transferBannerCategory(listCategoryWrapper.getCategory());
                                    } else {
                                        category = Category.transferLogicCategory(listCategoryWrapper.getCategory());
                                    }

                                    // The map is filled even for categories that end up filtered
                                    // or already have a column, so title lookups still work for
                                    // them.
                                    categoryMap.put(category.getName(), category);
                                    listCategoryList.add(category);
                                }
                            }

                            Logger.d(BaseColumnFragment.TAG, "getColumnID() list:" + getColumnId() + "," + "localListCategoryList:" + listCategoryList + ",currentListCategoryList:" + curListCategoryWrapperList);

                            // A column is created only for a category that the subclass does not
                            // filter and that has no ColumnInfo yet. A page received twice
                            // therefore adds no duplicate columns.
                            for (int j = 0; j < listCategoryList.size(); ++j) {
                                Category category = (Category) listCategoryList.get(j);
                                boolean isFiltered = isCategoryFiltered(category);
                                if (!isFiltered && getColumnInfo(category.getCategoryId()) == null) {
                                    // A layout-8 category is built only if its hasChildren is not
                                    // -1, or if LoginConfig shows it or marks it as a banner.
                                    // Other layouts and ids with no layout entry are always built.
                                    // For example, layout 8 with hasChildren -1 and both flags
                                    // false is skipped.
                                    boolean isShowEight = true;
                                    if (BaseColumnFragment.this.layoutTypes.get(category.getCategoryId()) != null) {
                                        Logger.d(TAG, "category.getCategoryId()-id值" + category.getCategoryId() + "布局类型" + BaseColumnFragment.this.layoutTypes.get(category.getCategoryId()) + "是否要筛选" + (category.getHasChildren() == -1) + "是否展示" + LoginConfig.getInstance().showCategory(category.getCategoryId()));
                                        isShowEight = !layoutTypes.get(category.getCategoryId()).equals(8) || category.getHasChildren() != -1 || LoginConfig.getInstance().showCategory(category.getCategoryId()) || LoginConfig.getInstance().isBanner(category.getCategoryId());

                                    }

                                    Logger.d(TAG, "isShowEight" + isShowEight);
                                    if (isShowEight) {
                                        // create the column view and add it to the container
                                        ColumnInfo columnInfo = BaseColumnFragment.this.createColumnView(category);
                                        View columnView = columnInfo.columnView;
                                        // Adds the view to the container and records it in
                                        // columnViews, which the content case checks before
                                        // filling.
                                        if ("null"
                                                .equals(findColumnKey(category.getCategoryId()))) {
                                            columnViews.put(category.getCategoryId(), columnView);
                                            columnContainer.addView(columnView);
                                        }
                                    }
                                }
                            }

                            Logger.e(TAG, "showContentView");
                            // Leaves the loading state and shows the scroll view. This is the
                            // reverse of showLoading.
                            loadingAnimation.stop();
                            isLoadingAnimating = false;
                            loadingLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.GONE);
                            serverFailedView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            onContentShown(hasBanner);
                            Logger.e(TAG, "showContentView--requestDataEnd" + requestDataMode);
                            // Closes the indicator for the mode in flight. Each branch calls
                            // onRequestEnd, which sets NONE, so at most one of the three branches
                            // runs per message.
                            if (requestDataMode == RequestDataMode.FIRST) {
                                firstDataLoaded = true;
                                onRequestEnd();
                            }

                            if (requestDataMode == RequestDataMode.REFRESH) {
                                Logger.d(TAG, "requestDataMode-requestDataEnd" + requestDataMode);
                                refreshLayout.onPullDownRefreshComplete();
                                onRequestEnd();
                            }

                            if (requestDataMode == RequestDataMode.LOAD) {
                                refreshLayout.onPullUpRefreshComplete();
                                scrollView.setFocusable(false);
                                // Posting to the view's queue makes the 80 px smooth scroll run
                                // after this message finishes, so the newly added columns are in
                                // place first.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        scrollView.smoothScrollTo(0, scrollView.getScrollY() + 80);
                                    }
                                });
                                onRequestEnd();
                            }

                            return;
                        }
                    } else {
                        Logger.w(BaseColumnFragment.this.getFragmentName(), "content--root category list callback, no data.");
                        BaseColumnFragment.this.showNoData();
                    }
                    break;
                // Any other code is handled as a hide request. message.obj must be a
                // TopLayoutHolder. The layout fades from alpha 1 to 0 over 250 ms and keeps the
                // end state, and the image is hidden at once.
                default:
                    Logger.d("myHandler", "hide topLayout");
                    TopLayoutHolder topLayoutHolder = (TopLayoutHolder) message.obj;
                    LinearLayout topLayout = topLayoutHolder.topLayout;
                    ImageView topImage = topLayoutHolder.topImage;
                    if (topLayout != null) {
                        topLayout.setVisibility(View.INVISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(250);
                        animation.setFillAfter(true);
                        topLayout.startAnimation(animation);
                    }

                    if (topImage != null) {
                        topImage.setVisibility(View.INVISIBLE);
                    }
            }

        }
    };

    /**
     * Sets defaults only. View fields stay null until onCreateView, and serviceContent stays null
     * until then as well.
     */
    public BaseColumnFragment() {
        this.columnContainer = null;
        this.requestProxy = new RequestProxy();
        this.serviceContent = null;
        this.fromDiscover = false;
        this.scrollView = null;
        this.layoutTypes = new HashMap();
        this.refreshTypes = new HashMap();
        this.categoryMap = new HashMap();
        this.columnViews = new HashMap();
        this.columnInfoMap = new HashMap();
        this.vodList = new ArrayList<>();
        this.bottomNoContentShown = false;
        this.hasShownContent = false;
        this.requestDataMode = RequestDataMode.NONE;
        this.firstDataLoaded = false;
        this.hasColumnResult = false;
        this.hasCategoryLoaded = false;
        this.viewCreated = false;
        this.needsReload = false;
        this.hasBanner = false;
        this.contentTotal = 0;
        this.bannerCountTotal = 0;
        this.genreCategories = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service lookup and handler registration happen before any view work. The service
        // must already hold this fragment's handler when a request is sent.
        this.serviceContent = (IServiceContent) Framework.getInstance().findService("content.IServiceContent");
        // Only the discover subclass switches to the discover behaviour, which changes both the
        // fetcher type and the banner conversion.
        if (this instanceof DiscoverFragment) {
            this.fromDiscover = true;
        }

        Logger.d(BaseColumnFragment.TAG, "isFromDiscover=onCreateView" + this.fromDiscover);
        this.tabIdWrapper = new TabIdWrapper();
        this.tabIdWrapper.setTabId(this.getColumnId());
        if (this.fromDiscover) {
            this.tabIdWrapper.setFetcherType(TabIdWrapper.FETCHER_TYPE.CommonFetcher);
        } else {
            this.tabIdWrapper.setFetcherType(TabIdWrapper.FETCHER_TYPE.EnhanceFetcher);
        }

        this.tabIdWrapper.setHandler(this.handler);
        this.serviceContent.registerTabHandler(this.tabIdWrapper);
        // Inflated with a null parent, so the root view takes no layout parameters from the
        // container.
        View root = this.getActivity().getLayoutInflater().inflate(R.layout.fragment_columns_common_layout, null);
        this.rootLayout = (FrameLayout) root;
        this.loadingLayout = (RelativeLayout) root.findViewById(R.id.loading_layout);
        // 定义动画
        this.loadingImage = (ImageView) root.findViewById(R.id.iv_loading);
        // If the animation drawable cannot be found, the error is logged and loadingAnimation
        // stays null.
        try {
            this.loadingAnimation = (AnimationDrawable) this.getResources().getDrawable(R.drawable.loadingview_anim);
            this.loadingImage.setImageDrawable(this.loadingAnimation);
        } catch (Resources.NotFoundException ex) {
            Logger.e("", ex.toString());
        }

        this.noDataLayout = root.findViewById(R.id.no_data_layout);
        this.serverFailedView = (NetworkExceptionView) root.findViewById(R.id.server_failed_layout);
        // Retry on the error view. When getNetWorkState returns -1 the error view stays up.
        // Otherwise loading is shown. needsReload is set in both cases so that initData runs
        // again.
        this.serverFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetStateUtils.getNetWorkState(BaseColumnFragment.this.mContext) == -1) {
                    BaseColumnFragment.this.serverFailedView.setVisibility(View.VISIBLE);
                } else {
                    BaseColumnFragment.this.serverFailedView.setVisibility(View.GONE);
                    BaseColumnFragment.this.showLoading();
                }

                BaseColumnFragment.this.needsReload = true;
                // A CategoryFragment whose name is BaseBrowseSubFragment also flags its
                // browseFragment for reinit and reinitializes whatever the network state. Other
                // fragments reinitialize only when the state is not -1.
                if ("BaseBrowseSubFragment".equals(BaseColumnFragment.this.getFragmentName()) && BaseColumnFragment.this instanceof CategoryFragment) {
                    CategoryFragment brwoseFragment = (CategoryFragment) BaseColumnFragment.this;
                    brwoseFragment.browseFragment.needsReinit = true;
                    brwoseFragment.externalInitFragment();
                } else if (NetStateUtils.getNetWorkState(BaseColumnFragment.this.mContext) != -1) {
                    BaseColumnFragment.this.externalInitFragment();
                }

            }
        });
        this.refreshLayout = (PullToRefreshScrollView) root.findViewById(R.id.scrollview_layout);
        // The page index comes from the subclass and is handed to the pull-to-refresh view.
        this.refreshLayout.setPage(this.getPageIndex());
        this.refreshLayout.setPullRefreshEnabled(true);
        this.refreshLayout.setPullLoadEnabled(true);
        // Starts the header in its reset state so that no refresh indicator shows before the first
        // pull.
        this.refreshLayout.headerLoadingLayout.setState(ILoadingLayout.State.RESET);
        this.refreshLayout.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ScrollView>() {
            @Override
            public final void onPullDownToRefresh() {
                Log.d("DebugProcedure", "RequestProxy refresh");
                BaseColumnFragment.this.requestDataMode = RequestDataMode.REFRESH;
                BaseColumnFragment.this.bottomNoContentShown = false;
                BaseColumnFragment.this.clearColumns();
                BaseColumnFragment.this.sendRequest();

                // Pull-up is re-enabled, since the previous cycle may have ended at the last page.
                BaseColumnFragment.this.refreshLayout.setPullLoadEnabled(true);
            }

            /**
             * 加载更多回调
             */
            @Override
            public final void onPullUpToRefresh() {
                Logger.d(BaseColumnFragment.TAG, "ISMORE" + BaseColumnFragment.this.serviceContent.tabCategoryHasMore(
                        BaseColumnFragment.this.tabIdWrapper));
                if (BaseColumnFragment.this.serviceContent.tabCategoryHasMore(BaseColumnFragment.this.tabIdWrapper)) {
                    BaseColumnFragment.this.refreshLayout.getFooterLoadingLayout().setVisibility(View.VISIBLE);
                    BaseColumnFragment.this.requestDataMode = RequestDataMode.LOAD;
                    Logger.e(TAG, "requestDataMode-doLoadRequest" + requestDataMode);
                    int result = BaseColumnFragment.this.sendRequest();
                    // A return of 0 leaves the footer open for the handler to close. Any other
                    // value closes it immediately, and requestDataMode remains LOAD.
                    if (result == 0) {
                        refreshLayout.setPullLoadEnabled(true);
                    } else {
                        BaseColumnFragment.this.refreshLayout.onPullUpRefreshComplete();
                    }
                } else {
                    BaseColumnFragment.this.refreshLayout.getFooterLoadingLayout().setVisibility(View.GONE);
                    if (!BaseColumnFragment.this.bottomNoContentShown) {
                        // The footer becomes a child of columnContainer, so clearColumns removes
                        // it along with the columns.
                        View bottomLayout = LayoutInflater.from(BaseColumnFragment.this.mContext).inflate(R.layout.bottom_no_content, null);
                        BaseColumnFragment.this.columnContainer.addView(bottomLayout);
                        BaseColumnFragment.this.bottomNoContentShown = true;
                        BaseColumnFragment.this.scrollView.setFocusable(false);
                        BaseColumnFragment.this.scrollView.post(new Runnable() {
                            @Override
                            public final void run() {
                                // Scrolls down by the footer's measured height. It is posted so
                                // that the scroll runs after the view has had a chance to be
                                // measured.
                                scrollView.smoothScrollTo(0, scrollView.getScrollY() + bottomLayout.getMeasuredHeight());
                            }
                        });
                    }

                    BaseColumnFragment.this.refreshLayout.onPullUpRefreshComplete();
                }

            }
        });
        View contentView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_columns_content_layout, null);
        ((ScrollView) this.refreshLayout.getRefreshableView()).addView(contentView);
        this.columnContainer = (LinearLayout) contentView.findViewById(R.id.column_layout_container);
        this.subVodUpLoadLayout = this.rootLayout.findViewById(R.id.category_sub_vod_up_load);
        this.scrollView = ((ScrollView) this.refreshLayout.getRefreshableView());
        // The subclass hook runs last, after every base view field has been assigned.
        this.setupViews();
        Logger.e("TIMECOUNT", "fragment oncreate" + System.currentTimeMillis());
        return root;
    }

    /**
     * Shows loading and marks the view as ready before the superclass call. It then replays any
     * externalInitFragment that arrived before this point.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.showLoading();
        this.viewCreated = true;
        super.onViewCreated(view, bundle);
        if (this.pendingExternalInit) {
            this.externalInitFragment();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Entry point for the host to start loading. Before onViewCreated it only records the call.
     * Afterwards it runs initData when a reload was requested or when no first load has finished.
     * Otherwise, repeated calls after a good load do nothing.
     */
    @Override
    public void externalInitFragment() {
        Logger.e(BaseColumnFragment.TAG, "TIMECOUNT.external:" + System.currentTimeMillis());
        if (!this.viewCreated) {
            this.pendingExternalInit = true;
        } else {
            this.pendingExternalInit = false;
            if (this.needsReload) {
                this.needsReload = false;
                this.initData();
            } else if (!this.firstDataLoaded) {
                this.initData();
            }
        }
    }

    /**
     * Needs a non-empty column id, and shows the error view otherwise. On success it rebuilds both
     * layout maps and then starts the FIRST request through requestProxy.
     */
    private void initData() {
        Logger.d("BaseColumnFragment", "initData start.");
        this.columnId = this.getColumnId();
        boolean ret = true;
        if (TextUtils.isEmpty(this.columnId)) {
            this.showNetworkError();
            ret = false;
        } else {
            ScrollView scrollView = (ScrollView) this.refreshLayout.getRefreshableView();
            scrollView.setOnTouchListener(null);
            ret = true;
        }

        if (!ret) {
            Logger.i(this.getFragmentName(), "initView, preCheck return false.");
        } else {
            // Both maps are cleared first so that entries from an older configuration cannot
            // survive into the new parse.
            this.layoutTypes.clear();
            this.refreshTypes.clear();
            String layoutConfig = LoginConfig.getInstance().getAllCategoryLayout();
            ColumnHelpUtils.parseCategoryLayout(layoutConfig, this.layoutTypes, this.refreshTypes);
            // A live configuration is saved only if it yields layouts, so an empty live config
            // never overwrites a good saved copy.
            if (!this.layoutTypes.isEmpty()) {
                // if layout type nonempty, store layout
                StaticClass.saveSPData(this.getActivity(), "category_layout", layoutConfig);
            }

            // Falls back to the copy saved in shared preferences when the live configuration
            // parses to nothing. If neither has entries, every category gets layout 1.
            if (this.layoutTypes.isEmpty()) {
                String configPref = (String) StaticClass.getSPData(this.getActivity(), "category_layout", null);
                ColumnHelpUtils.parseCategoryLayout(configPref, layoutTypes, refreshTypes);
            }

            this.requestProxy.requestFirstData();
        }
    }

    /**
     * Called at the end of onCreateView, when the container, scroll view and error views already
     * exist.
     */
    protected abstract void setupViews();

    /**
     * Called from the more arrow with the category found by its title, which is null when no name
     * matches. Layout-8 adapters also call it through their LoadFailListener.
     */
    protected abstract void onCategoryClicked(Category category);

    /**
     * Used as the tab id at registration and checked in initData. An empty value shows the error
     * view and stops loading.
     */
    protected abstract String getColumnId();

    /**
     * Passed to the pull-to-refresh view in onCreateView.
     */
    protected abstract int getPageIndex();

    /**
     * Used as the log tag, and compared with "BaseBrowseSubFragment" in the retry click.
     */
    protected abstract String getFragmentName();

    /**
     * Passed as the source name to every adapter that createColumnView builds.
     */
    protected abstract String getSourceName();

    /**
     * Hides loading, empty and content views and shows the error view.
     * NetWorkUtils.isNetworkAvailable chooses between the error form and the no-network form.
     */
    protected final void showNetworkError() {
        this.loadingAnimation.stop();
        this.isLoadingAnimating = false;
        this.loadingLayout.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
        this.serverFailedView.setVisibility(View.VISIBLE);
        if (NetWorkUtils.isNetworkAvailable(this.getActivity())) {
            this.serverFailedView.showNetworkErrorView();
        } else {
            this.serverFailedView.showNetworkNoView();
        }

    }

    /**
     * Does nothing once any column has been built, so an empty later page never replaces content
     * that is already shown with the empty view.
     */
    protected final void showNoData() {
        if (!this.hasColumnResult) {
            this.serverFailedView.setVisibility(View.GONE);
            this.loadingAnimation.stop();
            this.isLoadingAnimating = false;
            this.loadingLayout.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.GONE);
            this.noDataLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * isLoadingAnimating keeps start() from being called again on an animation that is already
     * running.
     */
    protected final void showLoading() {
        this.serverFailedView.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        if (!this.isLoadingAnimating) {
            this.loadingAnimation.start();
        }

        this.isLoadingAnimating = true;
    }

    /**
     * Fills an existing column with real vods. The column must already be in columnInfoMap under
     * the category id. A total of -1 hides the column and shows its no-data view. A total of 0 or
     * an empty list hides it. Otherwise the layout type chooses the adapters and the number of
     * vods shown.
     */
    private void showColumnContents(final Category category, final List<Vod> columnVods, final int countTotal, boolean isShowMore) {
        this.currentColumnInfo = this.columnInfoMap.get(category.getCategoryId());
        View columnView = this.currentColumnInfo.columnView;
        Logger.d(BaseColumnFragment.TAG, "doGetColumnContentsSuccess---parentCategory" +
                category.getCategoryId() + "columnInfo-getColumnView" + this.currentColumnInfo.columnView);
        // colType and refreshInt are Integer tags read from the column view under fixed keys.
        // refreshInt 1 enables the shuffle button.
        int colType = (Integer) columnView.getTag(-16777215);
        int refreshInt = (Integer) columnView.getTag(-16777214);
        final View noList = columnView.findViewById(R.id.view_for_no_data);
        final View resultLayout = columnView.findViewById(R.id.has_result_layout);
        final View refreshLayout = columnView.findViewById(R.id.column_refresh_layout);
        View more = columnView.findViewById(R.id.tv_more);
        View jiangeLayou = columnView.findViewById(R.id.jiange);
        View titltTextLayout = columnView.findViewById(R.id.title_tv_layout);
        LinearLayout ivMorLayout = (LinearLayout) columnView.findViewById(R.id.ll_iv_more);
        ImageView ivMore = (ImageView) columnView.findViewById(R.id.iv_more);
        ivMore.setImageResource(R.mipmap.common_right);
        // Auto-mirroring the arrow drawable needs API 19 or later, so older devices keep it
        // unmirrored.
        if (Build.VERSION.SDK_INT >= 19) {
            ivMore.getDrawable().setAutoMirrored(true);
        }

        final TextView name = (TextView) columnView.findViewById(R.id.category_name);
        name.setText(category.getName());
        RecyclerView horizListView = (RecyclerView) columnView.findViewById(R.id.horiz_list_view);
        RecyclerView horizListView1 = (RecyclerView) columnView.findViewById(R.id.horiz_list_view1);
        HorizontalVodAdapter horizalAdapter = this.currentColumnInfo.horizalAdapter;
        final OneVodAdapter oneItemAdapter = this.currentColumnInfo.oneItemAdapter;
        final OtherVodAdapter otherAdapter = this.currentColumnInfo.otherAdapter;
        if (-1 == countTotal) {
            //column and category's vod list both request failed
            columnView.setVisibility(View.GONE);
            noList.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            titltTextLayout.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            this.subVodUpLoadLayout.setVisibility(View.GONE);
        } else if (countTotal != 0 && (!columnVods.isEmpty())) {
            this.hasColumnResult = true;
            titltTextLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            if (refreshLayout != null && refreshInt == 1) {
                refreshLayout.setVisibility(View.VISIBLE);
            }

            more.setVisibility(View.VISIBLE);
            columnView.setVisibility(View.VISIBLE);
            // Layout 8 hides both the spacer and the title. Any layout other than -1 and 8 shows
            // the spacer only when isShowMore is true.
            if (colType == 8) {
                jiangeLayou.setVisibility(View.GONE);
                titltTextLayout.setVisibility(View.GONE);
            } else if (colType != -1) {
                if (isShowMore) {
                    jiangeLayou.setVisibility(View.VISIBLE);
                } else {
                    jiangeLayou.setVisibility(View.GONE);
                }
            }

            if (colType == -1) {
                //轮播框，推荐
                this.onVodListUpdated(columnVods);
                columnView.setVisibility(View.GONE);
                noList.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                titltTextLayout.setVisibility(View.GONE);
                ivMorLayout.setVisibility(View.GONE);
                this.subVodUpLoadLayout.setVisibility(View.GONE);
            } else if (colType == 1) {
                // The more arrow appears only when the total exceeds what the layout displays. For
                // layout 1, a countTotal of 10 shows it and a countTotal of 6 hides it.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 6));
                if (countTotal <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // shuffle reorders columnVods in place, and that is the list passed in
                            // by the caller. Each tap reorders the previous order again, and the
                            // adapters are refilled from the new order.
                            Collections.shuffle(columnVods);
                            ImageView imageView = (ImageView) v.findViewById(R.id.column_refresh_image);
                            // One full turn of the refresh icon around its own center over 500 ms.
                            // Pivot type 1 is Animation.RELATIVE_TO_SELF and 0.5 is the middle.
                            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotate.setDuration(500L);
                            rotate.setRepeatCount(0);
                            imageView.startAnimation(rotate);
                            otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 6));
                            horizListView.setAdapter(otherAdapter);
                        }
                    });
                }
            } else if (colType == 2) {
                // Layout 2: the first vod goes to the one-item list and a further slice to the
                // grid. A total above 3 shows the arrow.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 1, 3));
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 1));
                if (countTotal <= 3) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both lists are refilled from the same shuffled list, so the featured
                            // vod and the grid never show the same position.
                            Collections.shuffle(columnVods);
                            ImageView imageView = (ImageView) v.findViewById(R.id.column_refresh_image);
                            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotate.setDuration(500L);
                            rotate.setRepeatCount(0);
                            imageView.startAnimation(rotate);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 1));
                            horizListView1.setAdapter(oneItemAdapter);
                            otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 1, 3));
                            horizListView.setAdapter(otherAdapter);
                        }
                    });
                }
            } else if (colType == 3) {
                // Layout 3: a single one-item list takes a 0-to-3 slice. A total above 3 shows the
                // arrow, for example 4.
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 3));
                if (countTotal <= 3) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Collections.shuffle(columnVods);
                            ImageView imageView = (ImageView) v.findViewById(R.id.column_refresh_image);
                            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotate.setDuration(500L);
                            rotate.setRepeatCount(0);
                            imageView.startAnimation(rotate);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 3));
                            horizListView1.setAdapter(oneItemAdapter);
                            // Refilling the adapter and notifying it keeps the one-item list in
                            // step with the new order.
                            oneItemAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (colType == 4) {
                // Layout 4: a horizontal list whose adapter list is replaced in place. A null
                // slice leaves the placeholders as they are. A total above 6 shows the arrow.
                if (countTotal <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                List<Vod> horizalVods = ColumnHelpUtils.getVodList(columnVods, 0, 6);
                if (horizalVods == null) {
                    Logger.d("VodHorizalAdapter", "HORIZAL==setData is empty, return.");
                } else {
                    horizalAdapter.vodList.clear();
                    horizalAdapter.vodList.addAll(horizalVods);
                    horizalAdapter.notifyDataSetChanged();
                    Logger.d("VodHorizalAdapter", "HORIZAL==setData===data" + horizalVods);
                }

                horizListView.addItemDecoration(new GridSpacingDecoration(6));
            } else if (colType == 5) {
                // Layout 5: the grid takes a 0-to-4 slice. A total of 5 or more shows the arrow.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 4));
                if (countTotal <= 4) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Collections.shuffle(columnVods);
                            ImageView imageView = (ImageView) v.findViewById(R.id.column_refresh_image);
                            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotate.setDuration(500L);
                            rotate.setRepeatCount(0);
                            imageView.startAnimation(rotate);
                            otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 4));
                            horizListView.setAdapter(otherAdapter);
                        }
                    });
                }
            } else if (colType == 6) {
                // Layout 6: the three-column grid takes a 0-to-6 slice. A total above 6 shows the
                // arrow.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 6));
                if (countTotal <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Collections.shuffle(columnVods);
                            ImageView imageView = (ImageView) v.findViewById(R.id.column_refresh_image);
                            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotate.setDuration(500L);
                            rotate.setRepeatCount(0);
                            imageView.startAnimation(rotate);
                            otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 6));
                            horizListView.setAdapter(otherAdapter);
                        }
                    });
                }
            } else if (colType == 7) {
                // Layout 7: the first vod is featured and a 1-to-5 slice fills the grid. A total
                // above 5 shows the arrow.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 1, 5));
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 1));
                if (countTotal <= 5) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Collections.shuffle(columnVods);
                            ImageView imageView = (ImageView)
                                    v.findViewById(R.id.column_refresh_image);
                            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotate.setDuration(500L);
                            rotate.setRepeatCount(0);
                            imageView.startAnimation(rotate);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 1));
                            horizListView1.setAdapter(oneItemAdapter);
                            otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 1, 5));
                            horizListView.setAdapter(otherAdapter);
                        }
                    });
                }
            } else if (colType == 8) {
                // Layout 8 sets no adapter data here, so its one-item list keeps the placeholder
                // from createColumnView.
                titltTextLayout.setVisibility(View.GONE);
            } else if (colType == 9) {
                // Layout 9: the first vod is featured and a 1-to-9 slice fills the grid. A total
                // above 9 shows the arrow. This layout has no shuffle button.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 1, 9));
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 1));
                if (countTotal <= 9) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }
            } else if (colType == 10) {
                // Layout 10: the first vod is featured and a 1-to-4 slice fills the three-column
                // grid. A total above 4 shows the arrow.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 1, 4));
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 1));
                if (countTotal <= 4) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Collections.shuffle(columnVods);
                            ImageView imageView = (ImageView)
                                    v.findViewById(R.id.column_refresh_image);
                            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                            rotate.setDuration(500L);
                            rotate.setRepeatCount(0);
                            imageView.startAnimation(rotate);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 1));
                            horizListView1.setAdapter(oneItemAdapter);
                            otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 1, 4));
                            horizListView.setAdapter(otherAdapter);
                        }
                    });
                }
            } else {
                // Any other type gets a 0-to-6 slice with no arrow rule. Its shuffle refills the
                // grid without the rotate animation.
                otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 6));
                if (refreshLayout != null && refreshInt == 1) {
                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Collections.shuffle(columnVods);
                            otherAdapter.setData(ColumnHelpUtils.getVodList(columnVods, 0, 6));
                            horizListView.setAdapter(otherAdapter);
                        }
                    });
                }
            }
        } else {
            // Hide branch for an empty total or an empty list. A banner column (type -1) still
            // hands its list to onVodListUpdated before every part is hidden.
            if (colType == -1) {
                this.onVodListUpdated(columnVods);
            }

            columnView.setVisibility(View.GONE);
            noList.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            titltTextLayout.setVisibility(View.GONE);
            ivMorLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Linear search of the columnViews keys. It returns the matching key, or the literal string
     * "null" when the id is absent, and callers compare against that string rather than a null
     * reference.
     */
    private String findColumnKey(String categoryId) {
        String key = "null";
        for (Object element : this.columnViews.keySet()) {
            String columnKey = element.toString();
            if (columnKey.equals(categoryId)) {
                key = columnKey;
                break;
            }
        }

        return key;
    }

    /**
     * An empty or null id returns null without touching the map. Otherwise the ColumnInfo last
     * stored for the id is returned, or null if there is none.
     */
    private ColumnInfo getColumnInfo(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            Logger.d(BaseColumnFragment.TAG, "input categoryId is empty, return null.");
            return null;
        }
        Logger.d(BaseColumnFragment.TAG, "testColumnInfoList" + this.columnInfoMap);
        return this.columnInfoMap.get(categoryId);
    }


    /**
     * Hook for banner columns (layout -1). It first receives the placeholders from
     * createColumnView and later the real vods from showColumnContents.
     */
    protected void onVodListUpdated(List<Vod> list) {
    }

    /**
     * Hook that receives the sub-categories of a column whose type tag is -1.
     */
    protected void onCategoryListUpdated(List<Category> list) {
    }

    /**
     * Returning true keeps a category from getting a column. The default filters nothing.
     */
    protected boolean isCategoryFiltered(Category category) {
        return false;
    }

    /**
     * Called every time a category list is shown, with whether page 1 carried a banner.
     */
    protected void onContentShown(boolean hasBanner) {
    }

    /**
     * Builds a column for a category before its content arrives. It picks the layout and refresh
     * types, inflates the view with ColumnHelpUtils.getViewByType, fills the adapters with blank
     * placeholders, and stores the ColumnInfo under the category id, replacing any older entry.
     */
    private ColumnInfo createColumnView(final Category category) {
        ColumnInfo columnInfo = new ColumnInfo();
        String categoryId = category.getCategoryId();
        Integer layoutType = (Integer) this.layoutTypes.get(categoryId);
        Integer refreshType = (Integer) this.refreshTypes.get(categoryId);
        Logger.d(this.getFragmentName(), "getColumnView: " + layoutType + ", refresh: " + refreshType);
        // Defaults: a category with no configured layout gets layout 1, and one with no refresh
        // entry gets 0, which means no shuffle button.
        if (layoutType == null) {
            layoutType = 1;
        }

        if (refreshType == null) {
            refreshType = 0;
        }

        // A banner category in LoginConfig overrides any configured layout with -1 and turns off
        // refresh. It also overwrites hasGenre, so the last banner built decides it.
        if (LoginConfig.getInstance().isBanner(categoryId)) {
            layoutType = -1;
            refreshType = 0;
            if (LoginConfig.getInstance().hasGenre(categoryId)) {
                hasGenre = true;
            } else {
                hasGenre = false;
            }
        }

        View columnView = ColumnHelpUtils.getViewByType(this.getActivity(), layoutType, refreshType);
        columnInfo.columnView = columnView;
        // The category object is stored as the view's plain tag. The keyed type tags read later
        // are separate tags.
        columnView.setTag(category);
        View loadLayout = columnView.findViewById(R.id.load_data_container);
        loadLayout.setVisibility(View.GONE);
        final View noList = columnView.findViewById(R.id.view_for_no_data);
        noList.setVisibility(View.GONE);
        final View resultLayout = columnView.findViewById(R.id.has_result_layout);
        resultLayout.setVisibility(View.GONE);
        final View refreshLayout = columnView.findViewById(R.id.column_refresh_layout);
        final View more = columnView.findViewById(R.id.tv_more);
        more.setVisibility(View.GONE);
        View titltTextLayout = columnView.findViewById(R.id.title_tv_layout);
        final LinearLayout ivMorLayout = (LinearLayout) columnView.findViewById(R.id.ll_iv_more);
        ImageView ivMore = (ImageView) columnView.findViewById(R.id.iv_more);
        ivMore.setImageResource(R.mipmap.common_right);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ivMore.getDrawable().setAutoMirrored(true);
        }
        final TextView name = (TextView) columnView.findViewById(R.id.category_name);
        name.setText(category.getName());
        RecyclerView horizListView = (RecyclerView) columnView.findViewById(R.id.horiz_list_view);
        RecyclerView horizListView1 = (RecyclerView) columnView.findViewById(R.id.horiz_list_view1);
        // Nine placeholders, or one for a banner column. The arrow thresholds below compare
        // against this number until real content arrives.
        int vodlistCount = 9;
        if (layoutType == -1) {
            vodlistCount = 1;
        }

        // placeholder items shown until the real content arrives
        this.vodList.clear();

        // Blank entries (a single-space name, empty id and empty title) let the adapters draw
        // empty cells of the right size.
        for (int index = 0; index < vodlistCount; index++) {
            Vod vod = new Vod();
            Picture picture = new Picture();
            picture.setTitle("");
            vod.setPicture(picture);
            vod.setName(" ");
            vod.setId("");
            this.vodList.add(vod);
        }

        Logger.d(BaseColumnFragment.TAG, "vodlistCount" + vodlistCount);
        if (-1 == vodlistCount) {
            columnView.setVisibility(View.GONE);
            noList.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            titltTextLayout.setVisibility(View.GONE);
            this.subVodUpLoadLayout.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        } else if (vodlistCount == 0) {
            columnView.setVisibility(View.GONE);
            noList.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            titltTextLayout.setVisibility(View.GONE);
            ivMorLayout.setVisibility(View.GONE);
        } else {
            // Marks that a column exists, which from now on makes showNoData a no-op.
            this.hasColumnResult = true;
            titltTextLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            if (refreshLayout != null && refreshType == 1) {
                refreshLayout.setVisibility(View.VISIBLE);
            }

            Logger.d(BaseColumnFragment.TAG, "vodlistCount" + vodlistCount + "countTotal:" + vodlistCount +
                    "getName:" + category.getName() + "type==1:" + layoutType + "number=6" +
                    "refresh" + refreshType);
            // Banner placeholders go to the subclass hook, and the column and the upload layout
            // stay hidden.
            if (layoutType == -1) {
                this.onVodListUpdated(this.vodList);
                columnView.setVisibility(View.GONE);
                noList.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                titltTextLayout.setVisibility(View.GONE);
                ivMorLayout.setVisibility(View.GONE);
                this.subVodUpLoadLayout.setVisibility(View.GONE);
            } else if (layoutType == 1) {
                // Layout 1: a two-column grid with the 0-to-6 placeholder slice. With 9
                // placeholders, 9 is above 6, so the arrow starts visible.
                OtherVodAdapter vodAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList,
                        0, 6), this.getContext(), false, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 2, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(vodAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(2));
                horizListView.setNestedScrollingEnabled(false);
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 1;
                columnInfo.otherAdapter = vodAdapter;
                columnInfo.horizListView = horizListView;
            } else if (layoutType == 2) {
                // Layout 2: a vertical one-item list holds the featured slice and a two-column
                // grid holds the rest. With 9 placeholders, the threshold of 3 leaves the arrow
                // visible.
                OneVodAdapter oneItemAdapter = new OneVodAdapter(this.getActivity(),
                        2, this.fromDiscover, this.categoryActionListener);
                oneItemAdapter.sourceTag = this.getSourceName();
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(this.vodList, 0, 1));
                LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
                horizListView1.setAdapter(oneItemAdapter);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                horizListView1.setNestedScrollingEnabled(false);
                horizListView1.setLayoutManager(manager);
                if (vodlistCount <= 3) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                OtherVodAdapter otherAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList,
                        1, 3), this.getContext(), false, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 2, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(otherAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(2));
                horizListView.setNestedScrollingEnabled(false);
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 3) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 2;
                columnInfo.otherAdapter = otherAdapter;
                columnInfo.oneItemAdapter = oneItemAdapter;
                columnInfo.horizListView = horizListView;
                columnInfo.horizListContainer = horizListView1;
            } else if (layoutType == 3) {
                // Layout 3: only the vertical one-item list is used, with the 0-to-3 slice. 9
                // placeholders exceed 3, so the arrow starts visible.
                OneVodAdapter oneItemAdapter = new OneVodAdapter(this.getActivity(), 3, this.fromDiscover,
                        this.categoryActionListener);
                oneItemAdapter.sourceTag = this.getSourceName();
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(this.vodList, 0, 3));
                LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
                horizListView1.setAdapter(oneItemAdapter);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                horizListView1.setNestedScrollingEnabled(false);
                horizListView1.setLayoutManager(manager);
                if (vodlistCount <= 3) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 3;
                columnInfo.oneItemAdapter = oneItemAdapter;
                columnInfo.horizListContainer = horizListView1;
            } else if (layoutType == 4) {
                // Layout 4: a horizontal list with nested scrolling left on, so it scrolls
                // sideways inside the page.
                if (vodlistCount <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                HorizontalVodAdapter horizalAdapter = new HorizontalVodAdapter(ColumnHelpUtils.getVodList(this.vodList, 0,
                        6), this.getContext(), this.getSourceName(), this.genreCategories);
                LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
                horizListView.setAdapter(horizalAdapter);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                horizListView.setNestedScrollingEnabled(true);
                horizListView.setLayoutManager(manager);
                if (vodlistCount <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 4;
                columnInfo.horizalAdapter = horizalAdapter;
                columnInfo.horizListView = horizListView;
            } else if (layoutType == 5) {
                // Layout 5: a two-column grid with the 0-to-4 slice. 9 is above 4, so the arrow
                // starts visible.
                OtherVodAdapter otherAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList, 0, 4),
                        this.getContext(), false, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 2, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(otherAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(2));
                horizListView.setNestedScrollingEnabled(false);
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 4) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 5;
                columnInfo.otherAdapter = otherAdapter;
                columnInfo.horizListView = horizListView;
            } else if (layoutType == 6) {
                // Layout 6: a three-column grid with the 0-to-6 slice. 9 is above 6, so the arrow
                // starts visible.
                OtherVodAdapter otherAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList, 0, 6),
                        this.getContext(), true, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 3, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(otherAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(3));
                horizListView.setNestedScrollingEnabled(false);
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 6;
                columnInfo.otherAdapter = otherAdapter;
                columnInfo.horizListView = horizListView;
            } else if (layoutType == 7) {
                // Layout 7: a featured item plus a two-column grid with the 1-to-5 slice. It
                // records columnType 2, the same value that layout 2 records.
                OneVodAdapter oneItemAdapter = new OneVodAdapter(this.getActivity(), 7, this.fromDiscover,
                        this.categoryActionListener);
                oneItemAdapter.sourceTag = this.getSourceName();
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(this.vodList, 0, 1));
                LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
                horizListView1.setAdapter(oneItemAdapter);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                horizListView1.setNestedScrollingEnabled(false);
                horizListView1.setLayoutManager(manager);
                if (vodlistCount <= 5) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                OtherVodAdapter otherAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList, 1, 5),
                        this.getContext(), false, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 2, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(otherAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(2));
                horizListView.setNestedScrollingEnabled(false);
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 5) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 2;
                columnInfo.otherAdapter = otherAdapter;
                columnInfo.oneItemAdapter = oneItemAdapter;
                columnInfo.horizListView = horizListView;
                columnInfo.horizListContainer = horizListView1;
            } else if (layoutType == 8) {
                // Layout 8: the one-item adapter gets its own listener that opens this category,
                // and its title is hidden. The arrow keeps whatever visibility the inflated view
                // gave it.
                OneVodAdapter oneItemAdapter = new OneVodAdapter(this.getActivity(), 8, this.fromDiscover, new LoadFailListener() {
                    @Override
                    public final void onLoadFailed() {
                        BaseColumnFragment.this.onCategoryClicked(category);
                    }
                });
                oneItemAdapter.category = category;
                oneItemAdapter.sourceTag = this.getSourceName();
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(this.vodList, 0, 1));
                LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
                horizListView1.setAdapter(oneItemAdapter);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                horizListView1.setNestedScrollingEnabled(false);
                horizListView1.setLayoutManager(manager);
                titltTextLayout.setVisibility(View.GONE);
                columnInfo.columnType = 8;
                columnInfo.oneItemAdapter = oneItemAdapter;
                columnInfo.horizListContainer = horizListView1;
            } else if (layoutType == 9) {
                // Layout 9: a featured item plus a two-column grid with the 1-to-9 slice. 9
                // placeholders do not exceed 9, so the arrow starts hidden.
                OneVodAdapter oneItemAdapter = new OneVodAdapter(this.getActivity(), 9, this.fromDiscover, this.categoryActionListener);
                oneItemAdapter.sourceTag = this.getSourceName();
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(this.vodList, 0, 1));
                LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
                horizListView1.setAdapter(oneItemAdapter);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                horizListView1.setNestedScrollingEnabled(false);
                horizListView1.setLayoutManager(manager);
                OtherVodAdapter otherAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList, 1, 9), this.getContext(), false, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 2, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(otherAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(2));
                horizListView.setNestedScrollingEnabled(false);
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 9) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 9;
                columnInfo.oneItemAdapter = oneItemAdapter;
                columnInfo.otherAdapter = otherAdapter;
                columnInfo.horizListView = horizListView;
                columnInfo.horizListContainer = horizListView1;
            } else if (layoutType == 10) {
                // Layout 10: a featured item plus a three-column grid with the 1-to-4 slice. 9 is
                // above 4, so the arrow starts visible.
                OneVodAdapter oneItemAdapter = new OneVodAdapter(this.getActivity(), 10, this.fromDiscover, this.categoryActionListener);
                oneItemAdapter.sourceTag = this.getSourceName();
                oneItemAdapter.setData(ColumnHelpUtils.getVodList(this.vodList, 0, 1));
                LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
                horizListView1.setAdapter(oneItemAdapter);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                horizListView1.setNestedScrollingEnabled(false);
                horizListView1.setLayoutManager(manager);
                OtherVodAdapter otherAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList, 1, 4), this.getContext(), true, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 3, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(otherAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(3));
                horizListView.setNestedScrollingEnabled(false);
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 4) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 10;
                columnInfo.oneItemAdapter = oneItemAdapter;
                columnInfo.otherAdapter = otherAdapter;
                columnInfo.horizListView = horizListView;
                columnInfo.horizListContainer = horizListView1;
            } else {
                // Unknown layout values get the layout-1 grid and record columnType 1. Nested
                // scrolling is left at its default here.
                OtherVodAdapter otherAdapter = new OtherVodAdapter(ColumnHelpUtils.getVodList(this.vodList, 0, 6),
                        this.getContext(), false, this.getSourceName());
                GridLayoutManager grid = new GridLayoutManager(this.mContext, 2, LinearLayoutManager.VERTICAL, false);
                horizListView.setAdapter(otherAdapter);
                horizListView.addItemDecoration(new GridSpacingDecoration(2));
                horizListView.setLayoutManager(grid);
                if (vodlistCount <= 6) {
                    ivMorLayout.setVisibility(View.GONE);
                } else {
                    ivMorLayout.setVisibility(View.VISIBLE);
                }

                columnInfo.columnType = 1;
                columnInfo.otherAdapter = otherAdapter;
                columnInfo.horizListView = horizListView;
            }

            more.setVisibility(View.VISIBLE);
            columnView.setVisibility(View.VISIBLE);
            // A value of 0 is View.VISIBLE, so columns whose arrow is shown get a click
            // listener, as do layout 9 columns, whose arrow may be shown once content arrives.
            if (ivMorLayout.getVisibility() == View.VISIBLE || layoutType == 9) {
                ivMorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // StaticClass.isFastClick filters out quick repeated taps, so one tap
                        // opens the category once.
                        if (!StaticClass.isFastClick()) {
                            Category clickedCategory = null;
                            // The category is found by the column's title text matched against the
                            // categoryMap keys. If no key matches, onCategoryClicked receives
                            // null.
                            String key = name.getText().toString();

                            for (Object element : categoryMap.keySet()) {
                                String mapKey = element.toString();
                                if (mapKey.equals(key)) {
                                    clickedCategory = categoryMap.get(mapKey);
                                    break;
                                }
                            }

                            BaseColumnFragment.this.onCategoryClicked(clickedCategory);
                        }

                    }
                });
            }
        }

        // Stored even for ids that already had an entry, so the newest ColumnInfo replaces the old
        // one.
        this.columnInfoMap.put(category.getCategoryId(), columnInfo);
        Logger.d(BaseColumnFragment.TAG, "getColumnView===testColumnInfoList" + this.columnInfoMap);
        return columnInfo;
    }

    /**
     * Removes every child of the container, including the no-content footer, and empties
     * columnViews and columnInfoMap. categoryMap and the layout maps are kept, and hasBanner is
     * reset.
     */
    final void clearColumns() {
        Logger.d(BaseColumnFragment.TAG, "wo remove " + this.requestDataMode);
        this.hasBanner = false;
        if (this.columnContainer.getChildCount() != 0) {
            this.columnContainer.removeAllViews();
        }

        if (this.columnViews.size() != 0) {
            this.columnViews.clear();
        }

        if (!this.columnInfoMap.isEmpty()) {
            this.columnInfoMap.clear();
        }

    }

    /**
     * Resets to FIRST mode and clears all columns before requesting. Because columnInfoMap is then
     * empty, sendRequest re-registers the handler.
     */
    protected final void startFirstRequest() {
        this.requestDataMode = RequestDataMode.FIRST;
        this.bottomNoContentShown = false;
        this.clearColumns();
        this.sendRequest();
    }

    /**
     * Returns the mode to NONE and dismisses the host's waiting indicator. When attached, the host
     * activity must be a PhoneMainActivity for the cast to succeed.
     */
    protected void onRequestEnd() {
        Logger.d(BaseColumnFragment.TAG, "requestDataMode-doRequestEnd" + this.requestDataMode);
        this.requestDataMode = RequestDataMode.NONE;
        if (this.getActivity() != null) {
            ((PhoneMainActivity) this.getActivity()).dismissWaiting();
        }

    }

    /**
     * Re-registers the handler before a REFRESH request, and before a FIRST request when no column
     * exists. LOAD keeps the current registration. It then asks the service for the tab's
     * categories and returns the service's result code unchanged.
     */
    final int sendRequest() {
        Logger.d(TAG, "RequestDataMode-sendRequest" + this.requestDataMode + ",columnInfoMap.isEmpty():" + this.columnInfoMap.isEmpty());
        if (this.requestDataMode == RequestDataMode.REFRESH) {
            this.serviceContent.unRegisterTabHandler(this.tabIdWrapper);
            this.serviceContent.registerTabHandler(this.tabIdWrapper);
        } else if (this.requestDataMode == RequestDataMode.FIRST && this.columnInfoMap.isEmpty()) {
            this.serviceContent.unRegisterTabHandler(this.tabIdWrapper);
            this.serviceContent.registerTabHandler(this.tabIdWrapper);
        }

        return this.serviceContent.fetcherTabCategoryList(this.tabIdWrapper);
    }

    /**
     * Unregisters the tab so the service stops posting to this fragment's handler once the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        this.serviceContent.unRegisterTabHandler(this.tabIdWrapper);
        super.onDestroy();
    }

}
