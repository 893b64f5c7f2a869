/*
 * Second-level browse page that fills in the hooks of BaseColumnFragment for one category column,
 * whose id and name come from the fragment arguments "CategoryId" and "CategoryName". setupViews
 * builds the scroll view, an ad banner with page dots and a hidden horizontal genre strip inside
 * the refresh layout. When the base class delivers a VOD list, onVodListUpdated fills the banner
 * with up to twelve posters and decides whether the genre strip shows. Category taps and genre
 * taps both open VodScreenActivity with filter extras. genreInfos is shared by setup, the genre
 * tap handler and onVodListUpdated, so setupViews must run before any list update arrives.
 */
package com.huawei.videocloud.ui.content;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.BannerClickEvent;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.player.report.HiAnalyticsUtil;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.adapter.GenreAdapter;
import com.huawei.videocloud.ui.content.listener.LoadCountListener;
import com.huawei.videocloud.ui.content.bean.CategoryBean;
import com.huawei.videocloud.ui.content.secondary.vod.VodScreenActivity;
import com.huawei.videocloud.ui.content.util.PosterUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.MyScrollView;
import com.huawei.videocloud.ui.content.view.banner.browse.AdsBanner;
import com.huawei.videocloud.ui.content.view.banner.browse.AdsBannerPoint;
import com.huawei.videocloud.ui.content.view.horizontallist.browse.listener.OnItemSelectListener;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * Browse2级页面
 */
public class BrowseSubFragment extends BaseColumnFragment {
    /**广告条布局*/
    private AdsBanner adsBanner;
    /**广告条点*/
    private AdsBannerPoint adsBannerPoint;
    /** ads_column_layout-> */
    private RelativeLayout adsColumnLayout;
    /** 展示类型列表 */
    private RecyclerView genreRecyclerView;
    /** 展示类型列表适配器 */
    private GenreAdapter genreAdapter;
    /** 类型对象数据 */
    List<CategoryBean> genreInfos;
    /**
     * Holds the refresh layout's inner scroll view; it stays null until setupViews runs.
     */
    private ScrollView scrollView2 = null;

    @Override
    protected final void setupViews() {
        // The refreshable view is cast to ScrollView here and to MyScrollView below, so the
        // refresh layout must host a MyScrollView or setup fails with a ClassCastException.
        scrollView2 = (ScrollView)refreshLayout.getRefreshableView();
        scrollView2.setVerticalScrollBarEnabled(false);
        scrollView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((MyScrollView)scrollView2).setOnScrollListener(new MyScrollView.OnScrollListener() {
            /** 底部Y坐标阀值 */
            private int bottomThreshold = ViewUtil.getInstance().getScaleNum(120);
            
            @Override
            public void onScrollStopped(ScrollView scrollView) {
                // The bottom-distance check only runs while the pull-up load layout is visible.
                boolean pullToLoadModel = subVodUpLoadLayout.getVisibility() == View.VISIBLE ? true : false;
                if (pullToLoadModel) {
                    View contentView = scrollView.getChildAt(0);
                    int diff = -1;
                    if (contentView != null) {
                        // diff is the distance left to the bottom edge. For example, content 2000
                        // px, viewport 800 px and scrollY 1150 give 50, which is under the scaled
                        // 120 threshold. diff stays -1 when there is no child, so the check below
                        // fails.
                        diff = contentView.getHeight() - scrollView.getHeight() - scrollView.getScrollY();
                    }
                    // The lower bound excludes negative values, which arise from the -1 default or
                    // from scrolling past the content end.
                    if (diff < bottomThreshold && diff >= 0) {
                        Logger.d(getFragmentName(), "yyy pullUpRefresh : " + diff);
                    }
                }
            }

            @Override
            public void onScrollPositionChanged(ScrollView scrollView, int position,
                    int scrollY) {
            }
        });
        // Makes the scroll view fill its FrameLayout parent in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView2.setLayoutParams(params);
        adsColumnLayout = (RelativeLayout)refreshLayout.findViewById(R.id.ads_column_layout);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With attachToRoot true, inflate returns adsColumnLayout itself, so the lookups below
        // search the whole column layout.
        View view = inflater.inflate(R.layout.browse_ads_layout, adsColumnLayout, true);
        adsBanner = (AdsBanner)view.findViewById(R.id.ads_banner_for_big_poster);
        // The banner is as wide as the screen; StaticClass derives the height from that width.
        RelativeLayout.LayoutParams adsBannerLayoutParam = new RelativeLayout.LayoutParams(StaticClass.getDisplayMetricsWidth(), StaticClass.getAdbannerHeight(StaticClass.getDisplayMetricsWidth(), 2));
        Logger.d(getFragmentName(), "mAdsBannerLayout高度" + StaticClass.getDisplayMetricsWidth() + "--height" + StaticClass.getAdbannerHeight(StaticClass.getDisplayMetricsWidth(), 2));
        adsBanner.setLayoutParams(adsBannerLayoutParam);
        adsBannerPoint = (AdsBannerPoint)view.findViewById(R.id.ads_banner_point_for_big_poster_browse);
        //导航类型
        genreRecyclerView = (RecyclerView)view.findViewById(R.id.video_genres);
        // The genre list is read once here; its order defines the indexes the tap handler uses
        // below.
        genreInfos = (LoginConfig.getInstance().getAllGenreInfos(getContext()));
        Logger.d(getFragmentName(), "genreInfoList" + genreInfos);
        // The adapter reports a tap through onCountLoaded, and count is used as the index into
        // genreInfos.
        genreAdapter = new GenreAdapter(getActivity(), genreInfos,new LoadCountListener() {
            @Override
            public void onCountLoaded(int count) {
                // Taps are ignored while StaticClass.isFastClick returns true.
                if (!StaticClass.isFastClick()) {
                    Logger.d(getFragmentName(), "onPause==onItemClick");
                    Intent intent = new Intent(getActivity(), VodScreenActivity.class);
                    // count must be a valid index into genreInfos, otherwise get throws.
                    CategoryBean x = genreInfos.get(count);
                    String name = null;
                    if (x != null) {
                        name = x.categoryName;
                        Logger.d(getFragmentName(), "teleGenre"+name);
                    }
                    // When the genre name is empty, no extras are added but the activity is still
                    // started below.
                    if (!TextUtils.isEmpty(name)) {
                        intent.putExtra("position", count);
                        intent.putExtra("genre", name);
                        intent.putExtra("categoryName", getArguments().getString("CategoryName"));
                        boolean isPLaylet = LoginConfig.getInstance().isPlaylet(getColumnId());
                        intent.putExtra("isPLaylet", isPLaylet);
                        Logger.d(getFragmentName(), "categoryId====" + getArguments().getString("CategoryId"));
                        Logger.d(getFragmentName(), "categoryId====scope" + LoginConfig.getInstance().getScope(getArguments().getString("CategoryId")));
                        // The "categoryId" extra carries the scope that LoginConfig maps from the
                        // argument id, not the raw category id.
                        intent.putExtra("categoryId", LoginConfig.getInstance().getScope(getArguments().getString("CategoryId")));
                    }
    	            startActivity(intent);
                }
            }
        });
        LinearLayoutManager genreLinearLayoutManager = new LinearLayoutManager(getContext());
        genreRecyclerView.setAdapter(genreAdapter);
        genreLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        genreRecyclerView.setNestedScrollingEnabled(true);
        genreRecyclerView.setLayoutManager(genreLinearLayoutManager);
        // The strip starts hidden; onVodListUpdated decides its final visibility once data
        // arrives.
        genreRecyclerView.setVisibility(View.GONE);
        
    }

    @Override
    protected final String getColumnId() {
        // Requires arguments to be set with a "CategoryId" entry; getColumnId feeds the playlet
        // lookups in both tap handlers.
        return getArguments().getString("CategoryId");
    }

    @Override
    protected final int getPageIndex() {
        // This fragment always reports page index 1 to the base class.
        return 1;
    }

    @Override
    protected final String getFragmentName() {
        // This string is the tag for every log call in the fragment.
        return "BaseBrowseSubFragment";
    }

    @Override
    protected final String getSourceName() {
        return "home";
    }

    @Override
    protected final void onVodListUpdated(final List<Vod> vodList) {
        // A null list is logged as size 0.
        Logger.d(getFragmentName(), "loadDataOnPoster" + (vodList == null ? 0 : vodList.size()) + "vodList" + vodList);
        if (vodList != null && !vodList.isEmpty()) {
            Logger.d(getFragmentName(), "vodList.size()" + vodList.size());
            // posterSize becomes min(size, 12): a 20-item list gives 12, a 5-item list gives 5.
            int posterSize = vodList.size();
            if (vodList.size() < 12) {
                posterSize = vodList.size();
            } else {
                posterSize = 12;
            }
            Logger.d(getFragmentName(), "posterSize" + posterSize);
            adsBanner.setVisibility(View.VISIBLE);
            // A single item hides the dots. posterSize is at least 1 here, so testing vodList.size
            // matches testing posterSize.
            if (vodList.size() == 1) {
                adsBannerPoint.setVisibility(View.GONE);
            } else {
                adsBannerPoint.setVisibility(View.VISIBLE);
                adsBannerPoint.setPosterSize(posterSize);
                // The banner shares the dots' adapter so that page changes can move the indicator.
                adsBanner.pointAdapter = adsBannerPoint.getPointAdapter();
            }
            adsBanner.initBanner(posterSize, new AdsBanner.OnBannerListener() {
                @Override
                public void onBannerClicked(final int position) {
                    // position indexes vodList directly. Items whose name is empty or a single
                    // space ignore clicks.
                    if (!com.huawei.videocloud.ability.util.StringUtils.isEmpty(vodList.get(position).getName()) && !" ".equals(vodList.get(position).getName())) {
                        Vod rightVod = vodList.get(position);
                        
                        BannerClickEvent event = new BannerClickEvent();
                        event.setContentName(rightVod.getName());
                        event.setUserType(BuypointUtil.getUserType());
                        StatManager.getInstance().sendEvent(event);
                        
                        // vasType 0 opens the normal VOD detail page; any other value is handled
                        // as a value-added item below.
                        int vasType = rightVod.getVasType();
                        if (vasType == 0) {
                            rightVod.setTitleOrPoster(true);
                            VodUtil.getInstance().goToVodDetail(getActivity(), rightVod, "home", "", "");
                            String contentCode = rightVod.getId();
                            // The analytics value is pipe-joined. Position 2 with content id "abc"
                            // gives "10001|RECOMMEND_PHONE|2|abc".
                            HiAnalyticsUtil.getInstance().onEvent("key_recommend_phone",
                                    "10001" + "|" +
                                    "RECOMMEND_PHONE" + "|" +
                                    position + "|" + contentCode);
                            
                        } else {
                            Intent intent;
                            List<NamedParameter> extensionInfo = rightVod.getNames();
                            // Entries with a null or empty key are skipped. Any "jumppage" entry
                            // with value "1" sets the flag, and later entries never clear it.
                            int isJumpPage = 0;
                            if (extensionInfo != null && !extensionInfo.isEmpty()) {
                                for (int i = 0; i < extensionInfo.size(); i++) {
                                    NamedParameter namedParameter = extensionInfo.get(i);
                                    if (namedParameter.getKey() != null && !namedParameter.getKey().isEmpty()) {
                                        if ("jumppage".equals(namedParameter.getKey())) {
                                            if ("1".equals(namedParameter.getValue())) {
                                                isJumpPage = 1;
                                            }
                                        }
                                    }
                                }
                            }
                            // A flagged item opens the VIP page; otherwise its VAS URL is shown in
                            // AgreementActivity, with "isSetting" set to 1.
                            if (isJumpPage == 1) {
                                SubscribeHelper.getInstance().openVipPage("other");
                            } else {
                                intent = new Intent(getActivity(), AgreementActivity.class);
                                intent.putExtra("isSetting", 1);
                                intent.putExtra("url", rightVod.getVasUrl());
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onBannerSelected(int position) {
                    // Called with the banner's current page index, which also indexes vodList.
                    Vod bannerVod = vodList.get(position);
                    if (bannerVod != null) {
                        Picture picture = bannerVod.getPicture();
                        if (picture != null) {
                            bannerVod.setTitleOrPoster(true);
                            String title = picture.getAdOfSize(Picture.PictureSize.M);
                            title = PosterUtils.getPictureAdUrl(PosterUtils.Terminal.Phone, title);
                            List<NamedParameter> extensionInfo = bannerVod.getExtensionInfo();
                            String intro = StaticClass.getNamedParameterValue(extensionInfo, "subtitle");
                        }
                        Logger.d(getFragmentName(), "vod.getName()" + bannerVod.getName() + "vod.getPrice()" + bannerVod.getPrice());
                    }
                }
            });
            //大海报
            String pictureTitleUrl;
            // The three sparse arrays are keyed by list index. Null vods are skipped, so the keys
            // can have gaps, while the arrays passed to the banner keep the same keys.
            SparseArray<String> updateImageUrl = new SparseArray<String>();
            SparseArray<String> updateImageName = new SparseArray<String>();
            SparseArray<Vod> vodSparseArray = new SparseArray<Vod>();
            for (int i = 0; i < posterSize; i++) {
                if (vodList.get(i) != null) {
                    Picture picture = vodList.get(i).getPicture();
                    if (picture != null) {
                        String pictureTitle = picture.getTitleOfSize(Picture.PictureSize.ORIGINAL);
                        pictureTitleUrl = PosterUtils.getPictureAdUrl(PosterUtils.Terminal.Phone, pictureTitle);
                    } else {
                        // A vod without a picture still gets an entry, with an empty URL.
                        pictureTitleUrl = "";
                    }
                    updateImageUrl.put(i, pictureTitleUrl);
                    updateImageName.put(i, vodList.get(i).getName());
                    vodSparseArray.put(i, vodList.get(i));
                    Logger.d(getFragmentName(), "vodList.get(i).getName()" + vodList.get(i).getName() + "nameMap" + updateImageName);
                }
            }
            Logger.d(getFragmentName(), "updateImageUrl.size" + updateImageUrl.size() + "updateImageUrl" + updateImageUrl);
            adsBanner.setBannerData(updateImageUrl, updateImageName,vodSparseArray);
            Logger.d(getFragmentName(), "showgenre"+hasGenre);
            // The genre strip shows only when the genre list is non-empty and the inherited
            // hasGenre flag is set; otherwise it is hidden.
            if (genreInfos.size()!=0) {
                if (hasGenre) {
                    genreRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    genreRecyclerView.setVisibility(View.GONE);
                }
            } else {
                genreRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides the banner and its dots. The genre strip keeps the
            // visibility it already had.
            adsBanner.setVisibility(View.GONE);
            adsBannerPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onCategoryClicked(Category category) {
        // The category id is sent as-is only for leaf categories; otherwise it is replaced by its
        // scope below.
        String categoryId = category.getCategoryId();
        int hasChildren = category.getHasChildren(); 
        Intent intent = new Intent(getActivity(), VodScreenActivity.class);
        intent.putExtra("hasChildren", hasChildren);
        boolean isPLaylet = LoginConfig.getInstance().isPlaylet(getColumnId());
        intent.putExtra("isPLaylet", isPLaylet);
        Logger.d(getFragmentName(), "Start VodScreenActivity, hasChildren :" + hasChildren + ",");
        // hasChildren 0 sends the raw id with the category's own name. Any other value maps the
        // configured filters onto intent extras.
        if (hasChildren == 0) {
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryName", category.getName());
            Logger.d(getFragmentName(), "hasChildren is 0, need not put genre, language, area, year, order and isPLaylet.");
        } else {
            List<FilterParameter> filterList = LoginConfig.getInstance().getCategoryActionById(categoryId);
            // Only the keys Genre, Language, Producezone and Publishdate are copied; any other key
            // is ignored. A repeated key overwrites the earlier extra.
            for (int i = 0; i < filterList.size(); i++) {
                FilterParameter filter = filterList.get(i);
                if (filter.getKey().equals("Genre")) {
                    intent.putExtra("genre", filter.getValue());
                }
                else if (filter.getKey().equals("Language")) {
                    intent.putExtra("language", filter.getValue());
                }
                else if (filter.getKey().equals("Producezone")) {
                    intent.putExtra("area", filter.getValue());
                }
                else if (filter.getKey().equals("Publishdate")) {
                    intent.putExtra("year", filter.getValue());
                }
            }
			// In the filtered case, the name comes from the fragment arguments rather than from
			// the tapped category.
			intent.putExtra("categoryName", getArguments().getString("CategoryName"));
            intent.putExtra("order", LoginConfig.getInstance().getOrderInfoByID(categoryId));
            intent.putExtra("categoryId", LoginConfig.getInstance().getScopeById(categoryId));
        }
    	// The activity starts in both branches, so a non-leaf category with no filters still opens
    	// with order, scope and name extras.
    	startActivity(intent);
    }

    @Override
    protected final boolean isCategoryFiltered(Category category) {
        // Banner categories are never hidden, whatever their hasChildren value.
        if (LoginConfig.getInstance().isBanner(category.getCategoryId())) {
            Logger.d(getFragmentName(), "isBanner, directly return false!");
            return false;
        }
        int hasChildren = category.getHasChildren(); 
        if (hasChildren == 0) {
            Logger.d(getFragmentName(), "hasChildren = 0, directly call VodList without action!");
            return false;
        }
        if (1 == hasChildren) {
            Logger.d(getFragmentName(), "hasChildren = 1, continue call CategoryList!");
            return false;
        }
        // Any hasChildren value other than 0 or 1 reaches this point. Such a category is hidden
        // only when it has no scope; for example, hasChildren -1 with an empty scope returns true.
        Logger.d(getFragmentName(), "hasChildren = -1, search action for VodList!");
        if (TextUtils.isEmpty(LoginConfig.getInstance().getScopeById(category.getCategoryId()))) {
            Logger.d(getFragmentName(), "No scope info, hidden this category!");
            return true;
        }
        return false;
    }

    @Override
    protected final void onContentShown(boolean hasContent) {
        // The ad column follows the base class's content state, so the banner and genre strip
        // disappear together when there is nothing to show.
        if (hasContent) {
            adsColumnLayout.setVisibility(View.VISIBLE);
        } else {
            adsColumnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * OnItemSelectListener
     */
    public OnItemSelectListener horizontalList;

    /**
     * Only delegates to the base class and adds no behaviour of its own.
     */
    @Override
    protected final void onRequestEnd() {
        super.onRequestEnd();
    }

    /**
     * After the base init, an attached horizontal list listener is sent an all-zero scroll change;
     * when none is set, nothing else happens.
     */
    @Override
    public void externalInitFragment() {
        super.externalInitFragment();
        if (horizontalList != null) {
            horizontalList.onScrollChanged(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

}
