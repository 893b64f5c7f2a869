/*
 * Shows a list of hot search keywords fetched from a SearchController and reports taps on them.
 * The constructor inflates the list, creates the controller with a callback and requests
 * hotKeywordCount keywords at once. On success the callback tells the hosting SearchActivityNow to
 * show its default view, fills the adapter and puts the first keyword into the search box as its
 * hint. A null or empty result hides the view. A result-code failure asks the activity to show its
 * network error view with the HOTKEYWORD refresh type. HotKeywordRefresher can repeat the fetch
 * through the package-private controller and count.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.controller.content.impl.SearchController;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.secondary.search.adapter.HotSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词搜索及热词显示列表
 */
public class SearchHotView extends FrameLayout {
    /**
     * Number of hot keywords requested. It is package-private so HotKeywordRefresher sends the
     * same count when it retries.
     */
    int hotKeywordCount = 10;
    SearchController keywordController;
    private Context context;
    private ListView hotListView;
    private HotSearchAdapter hotAdapter;
    private OnHotItemClickListener hotClickListener;

    public SearchHotView(Context context) {
        this(context, null);
    }

    public SearchHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.custom_search_hot, this, true);
        hotListView = (ListView) view.findViewById(R.id.lv_search_hot);
        // An empty View is added as the list footer before setAdapter is called, the order
        // ListView requires on older platform versions.
        View v = new View(context);
        hotListView.addFooterView(v);
        List<String> data = new ArrayList<>();
        hotAdapter = new HotSearchAdapter(this.context, data);
        hotListView.setAdapter(hotAdapter);
        // Every callback that reaches the activity casts the context to SearchActivityNow, so this
        // view works only when that activity hosts it.
        keywordController = new SearchController(context, new SearchCallback() {
            @Override
            public void onSearchedSuccess(String keyword, ContentPage contentPage) {
            }

            @Override
            public void onSearchedException(Exception exception) {
            }

            @Override
            public void onGetHotKeywordsSuccess(int totalCount, List<String> keywordList) {
                ((SearchActivityNow) context).showSearchDefaultView();
                // For example, a list of ten keywords replaces the adapter data and its first
                // entry becomes the search field hint. A null or empty list only hides the view.
                if (keywordList != null && keywordList.size() > 0) {
                    hotAdapter.setData(keywordList);
                    setVisibility(VISIBLE);
                    ((SearchActivityNow) context).getEtSearch().setHint(keywordList.get(0));
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onQueryHotKeySuccess(List<String> list) {
            }

            // A result-code failure shows the activity's network error view with the HOTKEYWORD
            // refresh type instead of hiding this view.
            @Override
            public void onException(int resultCode) {
                ((SearchActivityNow) context).showNetworkErrorView(SearchActivityNow.TouchRefreshType.HOTKEYWORD);
            }

            @Override
            public void onQueryHotKeyException(Exception e) {
            }
        });
        // The fetch starts inside the constructor, before any tap listener can be set. Results
        // arrive only through the callback above.
        keywordController.fetchHotKeywords(hotKeywordCount);
        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until a listener is set. The keyword is read from the adapter
                // at the tapped position.
                if (hotClickListener != null) {
                    hotClickListener.onKeywordSelected(
                            (String) hotAdapter.getItem(position));
                }
            }
        });
    }

    public void setOnHotItemClickListener(OnHotItemClickListener listener) {
        this.hotClickListener = listener;
    }

    public interface OnHotItemClickListener {
        /**
         * 热词条目点击回调函数
         *
         * @param item 点击的条目
         */
        void onKeywordSelected(String item);
    }

}
