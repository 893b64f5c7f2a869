/*
 * Receives search results per content type, hot keyword lists with an add flag, and several kinds
 * of failure. It also defines two boxed Integer constants, KEYWORD_LIMIT 1 and RESULT_LIMIT 4.
 */
package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.controller.content.bean.ContentPage;

import java.util.List;

public interface SearchCallback
{
    public static final Integer KEYWORD_LIMIT = 1;

    public static final Integer RESULT_LIMIT = 4;

    void onSearchedSuccess(String contentType, ContentPage contentPage);

    void onException(int type);

    void onSearchedException(Exception e);

    void onQueryHotKeyException(Exception e);

    void onQueryHotKeySuccess(List<String> result);

    void onGetHotKeywordsSuccess(int addFlag, List<String> result);
}
