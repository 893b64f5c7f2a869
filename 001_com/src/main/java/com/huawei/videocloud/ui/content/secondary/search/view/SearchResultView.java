/*
 * Runs a keyword search over up to four result tabs (movies, series, playlets, live programs) and
 * shows the first tab that has results. A search runs for the stage held in searchStage. When
 * autoSearch is on and that stage comes back empty, onSearchedSuccess advances searchStage and
 * categoryType and searches the next category. The playlet stage is skipped when no playlet
 * category id is configured, and the program stage is skipped when the live switch is off. Tab
 * clicks turn autoSearch off and search that tab's category directly. Fragments ask for later
 * pages through pageRequestListener. A broadcast with action search_program_success reports
 * whether programs were found. When all four no*Data flags are true, the activity's no-data view
 * is shown.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.controller.content.impl.SearchController;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.SearchKeywordsEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchPagerAdapter;
import com.huawei.videocloud.ui.content.secondary.search.fragment.BaseSearchResultFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchAlbumLoadTask;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchLiveLoadTask;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultAlbumFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultLiveFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultProgramFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultVodFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchVodLoadTask;
import com.huawei.videocloud.ui.main.view.CustomViewPager;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果展示界面
 */
public class SearchResultView extends FrameLayout {

    /**
     * Set in the constructor from the config center. Only the value "1" enables the program tab,
     * the program fragment and the program stage.
     */
    public boolean liveFuncEnabled = false;
    /**
     * Empty flags, one per tab, set from each stage's result or by the skip paths. When all four
     * are true, the no-data view is shown.
     */
    public boolean noMovieData = false;
    public boolean noSeriesData = false;
    public boolean noPlayletData = false;
    public boolean noProgramData = false;
    /**
     * Current stage: 0 movies, 1 series, 2 playlets, 3 programs. Any other value falls to the last
     * branch of onSearchedSuccess, which loads the movie tab. The callback reads it when the reply
     * arrives, so it must be set before search is called.
     */
    public int searchStage = 0;
    /**
     * Sent with every request and kept in step with searchStage: "6" movies, "4" series, "4,6"
     * playlets, "0" programs.
     */
    public String categoryType = "6";
    /**
     * Page size for every request. pageIndex stays 0 here, so search always asks for the first
     * page, and later pages use the fragment's start index.
     */
    private int pageSize = 12;
    private int pageIndex = 0;
    private String videoType = "VIDEO_VOD";
    private Context context;
    private FragmentManager fragmentManager;
    private SearchResultVodFragment movieFragment;
    private SearchResultLiveFragment seriesFragment;
    private SearchResultAlbumFragment playletFragment;
    private SearchResultProgramFragment programFragment;
    private List<Fragment> fragments;
    private RelativeLayout moviesTab;
    private RelativeLayout seriesTab;
    private RelativeLayout playletTab;
    private RelativeLayout programTab;
    private CustomViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    private SearchController searchController;
    private String keyword;
    /**
     * When true, an empty stage moves on to the next tab automatically. Every tab click sets it to
     * false.
     */
    private boolean autoSearch = true;
    /**
     * Reported only in the statistics events, unlike keywordSource, which goes to the controller.
     */
    private String searchWordFrom = "";
    private SearchKeywordsEvent searchEvent;
    private SearchFilterPopup filterPopup;
    private ImageView filterButton;
    private LinearLayout categoryLayout;
    /**
     * Category of the last search. pageRequestListener and the filter reuse it.
     */
    private String currentCategoryId;
    private String movieCategoryId; //电影
    private String seriesCategoryId; //剧集
    private String playletCategoryId; //短剧
    private String programCategory;// 直播节目单

    /**
     * Source sent to the controller. The filter overrides it with "8" or "4", and the program
     * stage uses "1".
     */
    private String keywordSource = "";

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_search_result, this, true);
        movieCategoryId = LoginConfig.getInstance().getAllMoviesCategoryId();
        seriesCategoryId = LoginConfig.getInstance().getAllSeriesCategoryId();
        playletCategoryId = LoginConfig.getInstance().getAllPlayletCategoryId();
        programCategory = "program";
        currentCategoryId = movieCategoryId;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("search_program_success");
        // Registered here and unregistered in onDetachedFromWindow.
        BroadcastManagerUtil.registerReceiver(this.context, searchResultReceiver, intentFilter);

        liveFuncEnabled = "1".equals(ConfigCenterWrapper.getInstance().get("cfg_open_live_func_switch"));
        // The cast requires the hosting context to be SearchActivityNow.
        fragmentManager = ((SearchActivityNow) this.context).getSupportFragmentManager();// 和继承Actvity有关
        movieFragment = new SearchResultVodFragment();
        seriesFragment = new SearchResultLiveFragment();
        playletFragment = new SearchResultAlbumFragment();
        // Pager pages follow this order. The playlet page is left out when no playlet category id
        // is configured, and the program page is added only when live is enabled.
        fragments = new ArrayList<>();
        fragments.add(movieFragment);
        fragments.add(seriesFragment);
        if (!StringUtil.isEmpty(playletCategoryId)) {
            fragments.add(playletFragment);
        }
        if (liveFuncEnabled) {
            programFragment = new SearchResultProgramFragment();
            fragments.add(programFragment);
        }

        filterButton = (ImageView) findViewById(R.id.iv_filter);
        categoryLayout = (LinearLayout) findViewById(R.id.lin_category);
        moviesTab = (RelativeLayout) findViewById(R.id.rel_movies);
        seriesTab = (RelativeLayout) findViewById(R.id.rel_series);
        playletTab = (RelativeLayout) findViewById(R.id.rel_playlet);
        // The playlet tab stays in categoryLayout while hidden, so setCurrentItem still styles it.
        if (StringUtil.isEmpty(playletCategoryId)) {
            playletTab.setVisibility(GONE);
        }

        programTab = (RelativeLayout) findViewById(R.id.rel_program);
        if (liveFuncEnabled) {
            programTab.setVisibility(VISIBLE);
        } else {
            programTab.setVisibility(GONE);
        }

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SearchPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        filterPopup = new SearchFilterPopup(this.context);
        searchController = new SearchController(this.context, new SearchCallback() {
            @Override
            public void onGetHotKeywordsSuccess(int totalCount, List<String> keywordList) {

            }

            @Override
            public void onSearchedSuccess(String title, ContentPage contentPage) {
                // Each success sends a "succ" statistics event, including an empty stage that only
                // starts the next one. The event object is created once and reused.
                if (searchEvent == null) {
                    searchEvent = new SearchKeywordsEvent();
                }
                searchEvent.setTableName(keyword);
                searchEvent.setUserType(BuypointUtil.getUserType());
                searchEvent.setSearchResults("succ");
                searchEvent.setKeywordSource(searchWordFrom);
                StatManager.getInstance().sendEvent(searchEvent);
                // The vods list may be null. The empty checks treat null like an empty list, and
                // the load branches swap in an empty list before handing it to a fragment.
                List<Vod> videoList = contentPage.vods;
                if (searchStage == 0) {
                    if (videoList == null || videoList.size() == 0) {
                        noMovieData = true;
                    } else {
                        noMovieData = false;
                    }
                    // Example: a movie search that returns 0 vods with autoSearch on sets stage 1
                    // and categoryType "4", then searches the series category. The result view is
                    // not shown until a stage returns data or the chain ends.
                    if (noMovieData && autoSearch) {
                        searchStage = 1;
                        categoryType = "4";
                        search(keyword, seriesCategoryId, keywordSource);
                    } else {
                        ((SearchActivityNow) context).showSearchResultView();
                        setCurrentItem(moviesTab);
                        if (videoList == null) {
                            videoList = new ArrayList<>();
                        }
                        viewPager.setCurrentItem(0);
                        movieFragment.setCountListener(pageRequestListener);
                        // The fragment gets the server total and the page listener, through which
                        // it asks for later pages.
                        movieFragment.totalCount = contentPage.total;
                        // Loading is posted through a new Handler rather than run inline. The
                        // movie tab posts with no delay; the series and playlet tabs wait 100 ms.
                        new Handler().postDelayed(new SearchVodLoadTask(movieFragment, videoList), 0L);
                    }

                } else if (1 == searchStage) {
                    if (videoList == null || videoList.size() == 0) {
                        noSeriesData = true;

                    } else {
                        noSeriesData = false;
                    }
                    // An empty series stage goes straight to the program step when no playlet
                    // category exists, marking playlets empty. Otherwise it searches playlets as
                    // stage 2.
                    if (noSeriesData && autoSearch && StringUtil.isEmpty(playletCategoryId)) {
                        // Without a playlet category the playlet stage is skipped and counted as
                        // empty.
                        noPlayletData = true;
                        searchProgramsAfterPlaylets();
                    } else if (noSeriesData && autoSearch) {
                        searchStage = 2;
                        categoryType = "4,6";
                        search(keyword, playletCategoryId, keywordSource);
                    } else {
                        ((SearchActivityNow) context).showSearchResultView();
                        setCurrentItem(seriesTab);
                        if (videoList == null) {
                            videoList = new ArrayList<>();
                        }
                        viewPager.setCurrentItem(1);
                        seriesFragment.setCountListener(pageRequestListener);
                        seriesFragment.totalCount = contentPage.total;
                        new Handler().postDelayed(new SearchLiveLoadTask(seriesFragment, videoList), 100L);
                    }
                } else if (2 == searchStage) {
                    if (videoList == null || videoList.size() == 0) {
                        noPlayletData = true;
                    } else {
                        noPlayletData = false;
                    }
                    // Empty playlets lead to the program step, which either searches programs or
                    // marks them empty.
                    if (noPlayletData && autoSearch) {
                        searchProgramsAfterPlaylets();
                    } else {
                        ((SearchActivityNow) context).showSearchResultView();
                        setCurrentItem(playletTab);
                        if (videoList == null) {
                            videoList = new ArrayList<>();
                        }
                        viewPager.setCurrentItem(2);
                        playletFragment.setCountListener(pageRequestListener);
                        playletFragment.totalCount = contentPage.total;
                        new Handler().postDelayed(new SearchAlbumLoadTask(playletFragment, videoList), 100L);
                    }
                } else if (3 == searchStage) {
                    // The program stage hides the filter and hands the keyword to the program
                    // fragment. The outcome comes back later through searchResultReceiver.
                    Logger.d("SearchResultView", "$$$$ currentSearchCategoryID.equals(program)");
                    ((SearchActivityNow) context).showSearchResultView();
                    setCurrentItem(programTab);
                    viewPager.setCurrentItem(3);
                    if (filterButton.getVisibility() == VISIBLE) {
                        filterButton.setVisibility(GONE);
                    }
                    programFragment.flushResult(keyword);
                } else {
                    // Any other stage value loads the movie tab but does not ask the activity to
                    // show the result view.
                    setCurrentItem(moviesTab);
                    if (videoList == null) {
                        videoList = new ArrayList<>();
                    }
                    viewPager.setCurrentItem(0);
                    movieFragment.setCountListener(pageRequestListener);
                    movieFragment.totalCount = contentPage.total;
                    new Handler().postDelayed(new SearchVodLoadTask(movieFragment, videoList), 0L);
                }
                // Checked after every success. Example: with live off and no playlet id, a series
                // stage with 0 vods after empty movies sets noPlayletData and then noProgramData
                // in the same call, so this check passes.
                if (noMovieData && noSeriesData && noPlayletData && noProgramData) {
                    ((SearchActivityNow) context).showSearchDefaultNoDataView();
                    filterButton.setVisibility(VISIBLE);
                    Logger.d("SearchResultView", "Show no data view, set ivFilter VISIBLE.");
                }
            }

            @Override
            public void onSearchedException(Exception exception) {
                // The exception kind is matched on its string form. Only InterruptedException
                // skips the toast, and only NetworkException also switches to the network error
                // view.
                if (!exception.toString().contains("InterruptedException")) {
                    ToastUtil.showToastWithLimit(context, context.getResources().getString(R.string.m_network_error));
                }
                if (exception.toString().contains("NetworkException")) {
                    ((SearchActivityNow) context).showNetworkErrorView(SearchActivityNow.TouchRefreshType.SEARCHR);
                }

                if (searchEvent == null) {
                    searchEvent = new SearchKeywordsEvent();
                }
                searchEvent.setTableName(keyword);
                searchEvent.setUserType(BuypointUtil.getUserType());
                searchEvent.setSearchResults("fail");
                searchEvent.setKeywordSource(searchWordFrom);
                StatManager.getInstance().sendEvent(searchEvent);
                // Stops the loading state of the tab whose stage failed. The program stage has
                // nothing to stop here.
                switch (searchStage) {
                    case 0:
                        movieFragment.listView.finishLoad();
                        break;
                    case 1:
                        seriesFragment.listView.finishLoad();
                        break;
                    case 2:
                        playletFragment.finishLoad();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onException(int resultCode) {

            }

            @Override
            public void onQueryHotKeySuccess(List<String> list) {

            }

            @Override
            public void onQueryHotKeyException(Exception e) {

            }

        });
        moviesTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click sets that tab's stage and categoryType and turns autoSearch off,
                // so an empty result stays on that tab. It then reruns the current keyword in the
                // tab's category with the current keyword source.
                if (filterButton.getVisibility() == GONE) {
                    filterButton.setVisibility(VISIBLE);
                }
                searchStage = 0;
                viewPager.setCurrentItem(0);
                setCurrentItem(moviesTab);
                autoSearch = false;
                categoryType = "6";
                search(keyword, movieCategoryId, keywordSource);

            }
        });
        seriesTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterButton.getVisibility() == GONE) {
                    filterButton.setVisibility(VISIBLE);
                }
                searchStage = 1;
                viewPager.setCurrentItem(1);
                setCurrentItem(seriesTab);
                autoSearch = false;
                categoryType = "4";
                search(keyword, seriesCategoryId, keywordSource);

            }
        });
        playletTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterButton.getVisibility() == GONE) {
                    filterButton.setVisibility(VISIBLE);
                }
                searchStage = 2;
                viewPager.setCurrentItem(2);
                setCurrentItem(playletTab);
                autoSearch = false;
                categoryType = "4,6";
                search(keyword, playletCategoryId, keywordSource);

            }
        });

        programTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The program tab hides the filter and does not call search. It passes the keyword
                // directly to the program fragment, which exists only when live is enabled.
                if (filterButton.getVisibility() == VISIBLE) {
                    filterButton.setVisibility(GONE);
                }
                searchStage = 3;
                setCurrentItem(programTab);
                viewPager.setCurrentItem(3);
                autoSearch = false;
                categoryType = "0";
                if (programFragment != null) {
                    programFragment.flushResult(keyword);
                }
            }
        });

        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the filter popup as a drop-down under the category row.
                SearchFilterPopup popup = filterPopup;
                View parent = categoryLayout;

                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    popup.showAsDropDown(parent);
                }

            }
        });
        filterPopup.listener = new SearchFilterPopup.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int index) {
                // Index 0 reruns the search with source "8" and index 1 with source "4", keeping
                // the current category, stage and categoryType. Any other index only dismisses the
                // popup.
                filterPopup.dismiss();
                if (index == 0) {
                    search(keyword, currentCategoryId, "8");
                } else if (index == 1) {
                    search(keyword, currentCategoryId, "4");
                }
            }
        };
    }

    /**
     * The playlet stage found nothing: the program stage follows when live is on.
     */
    private void searchProgramsAfterPlaylets() {
        // The program stage searches the "program" category with keyword source "1".
        if (liveFuncEnabled) {
            searchStage = 3;
            categoryType = "0";
            search(keyword, programCategory, "1");
        } else {
            // Without live support the program stage is skipped and counted as
            // empty, so the all-empty check in onSearchedSuccess can pass.
            noProgramData = true;
        }
    }

    public void search(String keyword, String currentCategoryID, String keywordSource) {
        // Pending controller tasks are cancelled before the new request. The category, keyword and
        // source are then stored, so pageRequestListener repeats them for later pages.
        searchController.cancelAllTask();
        this.currentCategoryId = currentCategoryID;
        this.keyword = keyword;
        this.keywordSource = keywordSource;
        searchController.search(keyword, videoType, currentCategoryID, pageSize, pageIndex, keywordSource, categoryType);
    }

    private BroadcastReceiver searchResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // hasContent defaults to true, so a broadcast without the extra counts as having
            // programs.
            noProgramData = !intent.getBooleanExtra("hasContent", true);
            Logger.d("SearchResultView", "noProgramData = " + noProgramData);
            switch (action) {
                case "search_program_success":
                    if (noProgramData) {
                        // noProgramData was just set to true, so only the other three flags decide
                        // this check.
                        if (noMovieData && noSeriesData && noPlayletData && noProgramData) {
                            ((SearchActivityNow) SearchResultView.this.context).showSearchDefaultNoDataView();
                            filterButton.setVisibility(VISIBLE);
                            Logger.d("SearchResultView", "Show no data view, set ivFilter VISIBLE.");
                        }
                    } else {
                        ((SearchActivityNow) SearchResultView.this.context).showSearchResultView();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The view leaves its window when the search screen is destroyed; the receiver registered by
     * the constructor goes with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the receiver the constructor registered, before the view leaves its window.
        BroadcastManagerUtil.unregisterReceiver(context, searchResultReceiver);
        super.onDetachedFromWindow();
    }

    public void setSearchWordFrom(String from) {
        this.searchWordFrom = from;
    }

    private void setCurrentItem(RelativeLayout newTab) {
        // Highlights newTab with color c1 and shows its indicator, and resets every other child to
        // c2. Every child of categoryLayout must be a RelativeLayout whose first child is a
        // TextView and whose second child is the indicator, hidden tabs included.
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            if (categoryLayout.getChildAt(i) == newTab) {
                TextView textView = (TextView) newTab.getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.c1));
                View imageView = newTab.getChildAt(1);
                imageView.setVisibility(VISIBLE);
            } else {
                RelativeLayout tab = (RelativeLayout) categoryLayout.getChildAt(i);
                TextView textView = (TextView) tab.getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.c2));
                View imageView = tab.getChildAt(1);
                imageView.setVisibility(GONE);
            }
        }
    }

    /**
     * Fragments call this with the start index of the next page. It repeats the last search's
     * keyword, category, source and categoryType without cancelling pending tasks.
     */
    private BaseSearchResultFragment.ResultCountListener pageRequestListener = new BaseSearchResultFragment.ResultCountListener() {
        @Override
        public void onCountChanged(int startIndex) {
            searchController.search(SearchResultView.this.keyword, SearchResultView.this.videoType, SearchResultView.this.currentCategoryId, SearchResultView.this.pageSize, startIndex, keywordSource, categoryType);
        }
    };

    /**
     * Set before a search to choose whether empty stages advance automatically. A later tab click
     * sets it to false again.
     */
    public void setIsAutoSearch(boolean isAutoSearch) {
        this.autoSearch = isAutoSearch;
    }
}
