/*
 * Runs the discover page on top of BaseColumnFragment, which supplies the column id, page index
 * and names and then hands back category lists and clicks. Up to 12 categories become pages of an
 * ad banner with indicator dots. Categories without content are filtered out unless they are
 * banners. The top bar has a gradient and a search button, slides away when the user scrolls down
 * and returns on scroll up, and a footer loading indicator reacts near the bottom. Taps open
 * DiscoverNormalMoreActivity, and onCategoryListUpdated relies on setupViews having already
 * assigned adsBanner and adsBannerPoint.
 */
package com.huawei.videocloud.ui.content;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.BannerClickEvent;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.ui.content.secondary.DiscoverNormalMoreActivity;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.util.PosterUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.MyScrollView;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.ui.content.view.banner.browse.AdsBanner;
import com.huawei.videocloud.ui.content.view.banner.browse.AdsBannerPoint;
import com.huawei.videocloud.ui.content.view.pullrefresh.PullToRefreshScrollView;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.TimeThrottle;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 发现界面UI
 */
public final class DiscoverFragment extends BaseColumnFragment {

    /**
     * Container that receives the inflated banner layout; assigned in setupViews.
     */
    private RelativeLayout adsColumnLayout;
    private AdsBanner adsBanner;
    private AdsBannerPoint adsBannerPoint;
    /**
     * Overlay bar created in setupViews and animated by the scroll listener, which shares it with
     * topBarHidden.
     */
    View topBarView;
    private ImageView searchButton;
    /**
     * True while the slide-up animation is holding the bar off screen; it keeps the same animation
     * from restarting on every scroll event.
     */
    boolean topBarHidden = false;
    /**
     * The pull-to-refresh's inner scroll view, cast to MyScrollView to receive scroll callbacks.
     */
    ScrollView scrollView3 = null;

    @Override
    protected String getColumnId() {
        // The discover column id comes from LoginConfig, not from this class.
        return LoginConfig.getInstance().getDiscoverId();
    }

    @Override
    protected int getPageIndex() {
        return 3;
    }

    @Override
    protected String getFragmentName() {
        return "DiscoverFragment";
    }

    @Override
    protected String getSourceName() {
        return "discover";
    }

    @Override
    protected void onCategoryListUpdated(final List<Category> list) {
        // An empty list changes nothing, so the banner keeps whatever visibility and data it had
        // before.
        if (!list.isEmpty()) {
            int pagerSize;
            // pagerSize is the list size capped at 12, so 20 categories give 12 banner pages and 5
            // give 5.
            if (list.size() < 12) {
                pagerSize = list.size();
            } else {
                pagerSize = 12;
            }

            Logger.d("DiscoverFragment", "categoryList.size" + list.size() + "categoryList" + list);

            adsBanner.setVisibility(View.VISIBLE);
            // With a single page the dots are hidden; otherwise they are sized to pagerSize and
            // the banner shares the dots' adapter so it can move the highlight.
            if (list.size() == 1) {
                adsBannerPoint.setVisibility(View.GONE);
            } else {
                adsBannerPoint.setVisibility(View.VISIBLE);
                adsBannerPoint.setPosterSize(pagerSize);
                adsBanner.pointAdapter = adsBannerPoint.getPointAdapter();
            }

            adsBanner.initBanner(pagerSize,
                    new AdsBanner.OnBannerListener() {
                        @Override
                        public void onBannerSelected(int location) {
                            Category info = null;
                            // location is checked against the full list because the banner may
                            // report an index the list does not cover.
                            if (location < list.size()) {
                                info = list.get(location);
                            }
                            if (info != null)
                                Logger.d("DiscoverFragment", "category.getName()" + info.getName());
                        }

                        @Override
                        public void onBannerClicked(int location) {
                            // The click statistic is sent on every valid tap, even when the
                            // throttle below rejects the navigation.
                            if (location < list.size()) {
                                Category info = list.get(location);
                                if (info != null) {
                                    BannerClickEvent event = new BannerClickEvent();
                                    event.setContentName(info.getName());
                                    event.setUserType(BuypointUtil.getUserType());
                                    StatManager.getInstance().sendEvent(event);

                                    // Same 500 ms TimeThrottle check as onCategoryClicked, so
                                    // banner taps and list taps go through one guard.
                                    if (TimeThrottle.checkElapsed(500L))
                                        createColumnView(info);
                                }
                            }
                        }
                    });


            // Both arrays are keyed by banner index 0..pagerSize-1; a null category leaves its
            // index absent from both, and a category without a picture maps to an empty URL.
            SparseArray<String> url = new SparseArray<String>();
            SparseArray<String> name = new SparseArray<String>();
            for (int i = 0; i < pagerSize; i++) {
                Logger.d("DiscoverFragment", "i" + i);

                String location = "";
                if (list.get(i) != null) {
                    Picture picture = list.get(i).getPicture();
                    String strAd = "";
                    if (null != picture) {
                        // The original-size picture title is turned into a phone-terminal ad URL
                        // by PosterUtils.
                        strAd = picture.getTitleOfSize(Picture.PictureSize.ORIGINAL);

                        // 分辨率
                        location = PosterUtils.getPictureAdUrl(PosterUtils.Terminal.Phone, strAd);

                        Logger.d("DiscoverFragment", "location" + i
                                + "strAd" + strAd + "urlString" + location);
                    }

                    url.put(i, location);
                    name.put(i, list.get(i).getName());
                }
            }
            adsBanner.setBannerData(url, name, null);
        }
    }

    @Override
    protected void onCategoryClicked(Category category) {
        if (TimeThrottle.checkElapsed(500L))
            createColumnView(category);
    }

    @Override
    protected boolean isCategoryFiltered(Category category) {
        // A category is filtered only when it is not a banner and its contentNum is empty or at
        // most zero: "0" is dropped, "5" is kept, and a banner with no count is kept.
        boolean isBanner = LoginConfig.getInstance().isBanner(category.getCategoryId());
        String contentNum = category.getContentNum();
        return !isBanner && (TextUtils.isEmpty(contentNum) || Integer.valueOf(contentNum) <= 0);
    }

    @Override
    protected void setupViews() {
        FrameLayout.LayoutParams params;
        PullToRefreshScrollView refreshLayout = this.refreshLayout;

        // Inflated without a parent and added to the refreshable view's wrapper, so the bar sits
        // over the scroll content instead of scrolling with it.
        topBarView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_phone_discover_topbar, null);
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        topBarView.setLayoutParams(params);
        refreshLayout.getRefreshableViewWrapper().addView(topBarView);
        //添加渐变色，动画等
        Logger.d("DiscoverFragment", "ScreenUtils.getStatusBarHeight()" + ScreenUtils.getStatusBarHeight());
        // Padding is a fixed 40 px top and 10 px bottom, not taken from the status bar height
        // logged above.
        topBarView.setPadding(0, 40, 0, 10);
        // A vertical gradient from semi-opaque black at the top to fully transparent at the bottom
        // keeps the bar readable over banner images.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xb4000000, 0x00000000});
        topBarView.setBackgroundDrawable(drawable);


        searchButton = (ImageView) topBarView.findViewById(R.id.discover_header_search);

        searchButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {

                        // The search button only opens SearchActivityNow, with no extras.
                        Intent intent = new Intent(getActivity(), SearchActivityNow.class);
                        getActivity().startActivity(intent);

                    }
                }

        );
        adsColumnLayout = (RelativeLayout) refreshLayout.findViewById(R.id.ads_column_layout);
        // attachToRoot is true, so the returned view is adsColumnLayout itself and the lookups
        // below search the inflated banner layout inside it.
        View content = LayoutInflater.from(getActivity()).inflate(
                R.layout.browse_ads_layout, adsColumnLayout, true);    // 填充广告列布局
        adsBanner = (AdsBanner) content.findViewById(R.id.ads_banner_for_big_poster);
        RecyclerView genresRecyclerView = (RecyclerView) content.findViewById(R.id.video_genres);
        // The banner is screen-wide, with a height from StaticClass.getAdbannerHeight for that
        // width and the argument 2.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(StaticClass.getDisplayMetricsWidth(), StaticClass.getAdbannerHeight(StaticClass.getDisplayMetricsWidth(), 2));
        Logger.d("DiscoverFragment", "mAdsBannerLayout高度" + StaticClass.getDisplayMetricsWidth() + "--height" + StaticClass.getAdbannerHeight(StaticClass.getDisplayMetricsWidth(), 2));
        adsBanner.setLayoutParams(mParams);
        // The genre list in the shared banner layout is not used on this page.
        genresRecyclerView.setVisibility(View.GONE);

        adsBannerPoint = (AdsBannerPoint) content.findViewById(R.id.ads_banner_point_for_big_poster_browse);

        // The refreshable view must also be a MyScrollView, because it is cast to that type when
        // the scroll listener is set below.
        scrollView3 = (ScrollView) refreshLayout.getRefreshableView();
        scrollView3.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView3.setVerticalScrollBarEnabled(false);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView3.setLayoutParams(params);
        ((MyScrollView) scrollView3).setOnScrollListener(new MyScrollView.OnScrollListener() {
            // Scroll distance from the bottom in which the footer indicator reacts, scaled from
            // 120 by ViewUtil.
            private int triggerDistance = ViewUtil.getInstance().getScaleNum(120);

            private void updateFooterProgress(int progressIndex) {
                // Only indices 1..4 advance the indicator, by four steps per scroll event; zero
                // and negative indices leave it still.
                if (progressIndex > 0 && progressIndex <= 4) {//0<progressIndex<=4
                    for (int i = 0; i < 4; i++) {
                        footerProgressView.step();//loading效果
                    }
                }
            }

            // Remaining scroll is child height minus viewport height minus scrollY: a 2000 px
            // child in an 800 px view scrolled to 1150 leaves 50. It returns -1 when there is no
            // child, and callers reject that with their remain >= 0 check.
            private int getRemainingScroll(ScrollView scrollView3) {
                View scrollViewChild = scrollView3.getChildAt(0);
                if (null != scrollViewChild) {
                    //判断是否到底，方法：scrollViewChild(一个scrollView只有一个子布局，一般是个linearlayout,)的高度-scrollView高度-已经走过的高度（scrollY 已经走过得高度）
                    return scrollViewChild.getHeight() - scrollView3.getHeight() - scrollView3.getScrollY();
                }
                return -1;
            }

            // Looked up lazily from subVodUpLoadLayout the first time the bottom comes within
            // triggerDistance.
            PullProgressView footerProgressView;//loading快转的菊花效果，是脚部下方的view

            // 查询subVodUpLoadLayout是否显示
            private boolean isFooterVisible() {
                return subVodUpLoadLayout.getVisibility() == View.VISIBLE;
            }//可点击布局

            @Override
            public void onScrollPositionChanged(ScrollView scrollView, int currentY, int oldY) {
                //当前y比老的y大10以上时隐藏顶部栏，反之显示
                if (currentY > oldY && currentY - oldY > 10 && !topBarHidden) {
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                            -1.0f);
                    animation.setDuration(200);
                    // fillAfter keeps the bar at the end position of the animation after it
                    // finishes.
                    animation.setFillAfter(true);
                    topBarView.startAnimation(animation);
                    topBarHidden = true;
                } else if (oldY > currentY && oldY - currentY > 10 && topBarHidden) {
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                            0.0f);
                    // Showing slides the bar back down from one height above, slightly slower at
                    // 300 ms.
                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    topBarView.startAnimation(animation);
                    topBarHidden = false;
                }
                //可点击部分出现了
                if (isFooterVisible()) {
                    //计算scroll的child的高度和自己高度相减，
                    // 剩余高度为remain<=triggerDistance&&remain>=0
                    int remain = getRemainingScroll(scrollView);
                    if (remain <= triggerDistance && remain >= 0) {
                        // progress goes from 0 at triggerDistance above the bottom to 1 at the
                        // bottom; with triggerDistance 120 and remain 30 it is 0.75.
                        float progress = (triggerDistance - remain) * 1.0f / triggerDistance;
                        if (footerProgressView == null) {
                            footerProgressView = (PullProgressView) subVodUpLoadLayout.findViewById(R.id.pull_to_load_footer_progress_view);//可快转的菊花布局
                        }
                        // The index is (int)(6 * (progress - 0.2)), from -1 to 4: progress 0.75
                        // gives 3 (steps only), and progress 1 gives 4, which starts the loading
                        // animation.
                        int progressIndex = (int) (6 * (progress - 0.2f));//滑的越多，越多
                        //菊花（loading）快转
                        updateFooterProgress(progressIndex);
                        // Loading starts once the index reaches 4 and stops again when the user
                        // scrolls back above that point. The animating checks stop each call from
                        // repeating.
                        if (progressIndex >= 4) {
                            if (!footerProgressView.animating) {
                                footerProgressView.startAnimation(true);//让下拉布局 上面的菊花做loading效果
                            }
                        } else {//（progressIndex<4）
                            if (footerProgressView.animating) {//正在loading
                                footerProgressView.stopAnimation();//停止loading效果
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStopped(ScrollView scrollView) {
                //可点击布局（下拉加载更多）出现了
                if (isFooterVisible()) {
                    //计算scroll的child的高度和自己高度相减，
                    // 剩余高度为remain<triggerDistance&&remain>=0
                    int remain = getRemainingScroll(scrollView3);
                    // The check here uses a strict < while onScrollPositionChanged uses <=; this
                    // callback only logs the remaining distance.
                    if (remain < triggerDistance && remain >= 0) {
                        Logger.d("DiscoverFragment", "yyy pullUpRefresh : " + remain);
                    }
                }
            }


        });
    }

    /**
     * A null category or a detached fragment returns without navigating; otherwise a buy-point
     * record is made and DiscoverNormalMoreActivity is started.
     */
    void createColumnView(Category vodCategory) {
        if (null == vodCategory) {
            Logger.d("DiscoverFragment", "goToDiscoverNormalMoreActivity() null == vodCategory,return...");
            return;
        }
        String vodCategoryName = vodCategory.getName();
        //获取栏目 ID
        String vodCategoryId = vodCategory.getCategoryId();
        Logger.d("DiscoverFragment", "goToDiscoverNormalMoreActivity() categoryName:" + vodCategoryName
                + ",categoryId:" + vodCategoryId);

        FragmentActivity context = getActivity();

        if (null == context) {
            return;
        }
        // The buy-point record is made only once the activity is known to be attached, and before
        // the activity is started.
        VodUtil.getInstance().topicsDetailBuyPoints("discover", vodCategoryId, vodCategoryName);
        Intent intent = new Intent(context, DiscoverNormalMoreActivity.class);

        Bundle bundle = new Bundle();
        // The id and name travel as Serializable strings, and is_from_discover marks the launch as
        // coming from this page.
        bundle.putSerializable("vod_category_id", vodCategoryId);
        bundle.putSerializable("vod_category_name", vodCategoryName);
        bundle.putBoolean("is_from_discover", true);

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
