/*
 * Drives the app against a content server on a free port. It opens a series detail page by deep
 * link, taps its download icon to reach the episode chooser, picks episodes 2 and 4, and starts
 * the download. It then polls the download manager until both tasks report the state counted as
 * done. The server is stopped in finally, so a failed assertion still frees it.
 */
package com.huawei.videocloud.ui.content.secondary.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.vod.VodDownloadEpisodeActivity;

import epgserver.EpgServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Episodes of a series chosen on the episode download screen all download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class DownloadEpisodesTest {

    @Test
    public void twoChosenEpisodesBothDownload() throws Exception {
        // Port 0 lets the server take any free port; the test never needs to know which one.
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10201")
                    .settleUntil("activity: " + PhoneVodDetailActivity.class.getName(), 20000);
            // The extra settle after the detail activity appears gives the page time to load
            // before the download icon is tapped.
            driver.settle(3000);
            String chooser = driver.act("tap:activity_vod_detail_iv_download").settle(1000).describe();
            assertTrue(chooser, driver.top() instanceof VodDownloadEpisodeActivity
                    && chooser.contains("#episod \"4\"") && chooser.contains("#standard_definition \"SD\""));

            // Tapping two episodes should raise the counter on the download button to 2, which the
            // next line reads from the rendered text.
            driver.act("tap:episod#2").act("tap:episod#4");
            assertTrue(driver.describe(), driver.describe().contains("#download_num \"Download (2)\""));
            driver.act("tap:download_num");

            List<String> done = new ArrayList<>();
            // Polls at most 30 times at 500 ms each, about 15 s of settled time, and stops early
            // once two tasks are done.
            for (int i = 0; i < 30 && done.size() < 2; i++) {
                driver.settle(500);
                // The list is rebuilt on each pass, so a task already seen as done is not counted
                // twice.
                done.clear();
                for (DownloadTask task : DownloadManagerHolder.getInstance().getTasks(false)) {
                    if ("3".equals(DownloadManagerHolder.getDownloadManager().getOption(
                            DownloadParameter.EOP_DOWNLOAD_STATE, task.contentId))) {
                        done.add(task.vodid + " " + task.taskSitcom);
                    }
                }
            }
            // Each entry is the task's vod id and episode number, so 1020102 is the second episode
            // and 1020104 the fourth, in the task list's order.
            assertEquals("[1020102 2, 1020104 4]", done.toString());
        } finally {
            server.stop();
        }
    }
}
