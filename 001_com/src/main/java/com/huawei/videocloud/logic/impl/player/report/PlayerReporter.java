package com.huawei.videocloud.logic.impl.player.report;

import android.app.Activity;
import android.content.Context;

import com.huawei.videocloud.adapter.player.record.PlayRecordController;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;
import com.huawei.videocloud.controller.content.impl.DeleteBookmarkTask;

public final class PlayerReporter {

    /**
     * player
     */
    public BookmarkController player = null;

    /**
     * sends the play records
     */
    public PlayRecordController playRecordController = null;

    public PlayerReporter(Activity activity) {
        // Passes a null BookmarkCallback, with the activity used as the Context.
        player = ContentPresenterFactory.createBookmarkPresenter((BookmarkCallback) null, (Context) activity);
        playRecordController = new PlayRecordController(activity);
    }

    /**
     * 
     * @param offerId ID
     * @param sceneCode CCI
     * @param duration time in milliseconds
     * @param status status
     */
    public final void reportEvent(String offerId, String sceneCode, int duration, int status) {
        // Converts milliseconds to whole seconds by integer division, so 2999 ms becomes 2.
        player.addBookmark(offerId, sceneCode, duration / 1000, status);
    }

    /**
     * Deletes the bookmark of a content, for example when it was watched to the end.
     *
     * @param offerId ID
     * @param sceneCode the parent series ID, or null
     * @param status the bookmark type
     */
    public final void removeEvent(String offerId, String sceneCode, int status) {
        new DeleteBookmarkTask(player, player.context, status, offerId, sceneCode).execute();
    }
}
