/*
 * Opens the detail page of VOD 10004 through a deep link and starts its download. It then polls
 * the download database and manager until the task reports state "3", and checks that the
 * downloaded file exists. Next it goes to My downloads, selects all and deletes. Finally it checks
 * that the empty view shows and that the record, the task list and the file are gone.
 */
package com.huawei.videocloud.ui.content.secondary.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;

import epgserver.EpgServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Deleting a download in "My downloads" removes the task, its record and its file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class DownloadDeleteTest {

    @Test
    public void deletedDownloadAndItsFileAreGone() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            // The deep link names VOD 10004. settleUntil waits for the detail activity's class
            // name in the dump.
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004")
                    .settleUntil("activity: " + PhoneVodDetailActivity.class.getName(), 20000);
            driver.settle(3000);
            // The first tap opens the download choice and the second confirms it, so the order of
            // the two taps matters.
            driver.act("tap:activity_vod_detail_iv_download").act("tap:tv_download");
            DownloadDbHelper store = DownloadDbHelper.getInstance(RuntimeEnvironment.getApplication());
            // Polls at most 30 times with 500 ms settles, about 15 seconds, until a record exists
            // and the manager reports state "3" for its contentId. The null check comes first, so
            // getRecord's result is never dereferenced while it is null.
            for (int i = 0; i < 30 && (store.getRecord("10004") == null || !"3".equals(DownloadManagerHolder
                    .getDownloadManager().getOption(DownloadParameter.EOP_DOWNLOAD_STATE, store.getRecord("10004").contentId))); i++) {
                driver.settle(500);
            }
            // The path is the app's external files Download folder with the record's contentId as
            // the file name, so the record must exist at this point.
            File file = new File(Environment.getExternalStorageDirectory(), "Android/data/"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/files/Download/"
                    + store.getRecord("10004").contentId);
            assertTrue(file.exists());

            // Back leaves the detail page. menu_main#4 picks a main menu entry by its number, and
            // download_layout opens the downloads list.
            driver.act("back").act("tap:menu_main#4").settle(1000).act("tap:download_layout").settle(2000);
            String screen = driver.act("tap:common_title_end_tv").act("tap:col_select_all").describe();
            // The delete label counts the selected items, so "(1)" shows that select-all picked
            // exactly the one download.
            assertTrue(screen, screen.contains("#col_delete \"Delete (1)\""));
            screen = driver.act("tap:col_delete").settle(2000).describe();

            // The empty view's text must show and the downloaded title must be absent from the
            // list.
            assertTrue(screen, screen.contains("\"No content yet\"") && !screen.contains("The Cheerful Baker"));
            assertNull(store.getRecord("10004"));
            assertEquals("", DownloadManagerHolder.getDownloadManager().getTaskList());
            // This is the same file whose existence was asserted before the delete, so the delete
            // must have removed it.
            assertFalse(file.exists());
        } finally {
            server.stop();
        }
    }
}
