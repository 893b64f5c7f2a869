package com.huawei.videocloud.controller.personal.b;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;

import java.util.List;

/**
 * In BookmarkController, onException always receives 0, for every operation, and the exception is
 * only logged.
 */
public interface BookmarkCallbackInterface {

    /**
     * get bookmark list successfully
     * 
     * @param bookmarks
     */
    void getBookmarkSucceed(List<ComboBookmark> bookmarks);

    /**
     * delete bookmarks successfully
     */
    void deleteBookmarkSucceed();

    /**
     * occur exception
     * 
     * @param event
     */
    void onException(int event);

    /**
     * clearing bookmarks failed
     * 
     * @param taskid
     * @param error
     */
    void clearBookmarkFailed(int taskid, ErrorResult error);

    /**
     * Called only when the clear response reports success.
     */
    void clearBookmarkSucceed();
}
