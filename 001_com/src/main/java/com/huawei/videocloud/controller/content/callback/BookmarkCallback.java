/*
 * Receives bookmark query results, query exceptions and add-bookmark outcomes.
 */
package com.huawei.videocloud.controller.content.callback;

public interface BookmarkCallback
{
    void onQueryBookmark(int queryType);

    void onQueryBookmarkException(Exception exception);

    void onAddBookmarkResult(boolean result);
}
