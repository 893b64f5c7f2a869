package com.huawei.videocloud.controller.personal.a;

import com.huawei.videocloud.controller.TaskCanceller;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;

import java.util.List;

/**
 * Each operation runs as a task and returns its id at once; results and errors arrive through
 * BookmarkCallbackInterface.
 */
public abstract interface BookmarkControllerInterface extends TaskCanceller {

    /**
     * get all bookmarks
     * 
     * @param bookmarkType
     * @param isSubDomainEnable
     * @return task id
     */
    int getBookmarks(BookmarkType bookmarkType, boolean isSubDomainEnable);

    /**
     * delete bookmarks
     * 
     * @param bookmarks
     * @return task id
     */
    int deleteBookmarks(List<ComboBookmark> bookmarks);

    /**
     * clear bookmarks
     * 
     * @return task id
     */
    int clearBookmarks();
}
