/*
 * Runnable that asks a SearchHotView's controller to fetch hot keywords again, requesting that
 * view's hotKeywordCount.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

/**
 * 刷新热搜关键词
 */
public final class HotKeywordRefresher implements Runnable {
    final SearchHotView hotView;

    public HotKeywordRefresher(SearchHotView view) {
        hotView = view;
    }

    @Override
    public void run() {
        hotView.keywordController.fetchHotKeywords(hotView.hotKeywordCount);
    }
}
