/*
 * Downloads a free film from its detail page and checks the whole chain. The downloaded file must
 * match the bytes the server serves. The film must then appear in the Me tab's preview and in the
 * download list, and tapping its row must start the full player on an offline address. All steps
 * share one running server and one driver, so each step starts from the screen the previous one
 * left.
 */
package com.huawei.videocloud.ui.content.secondary.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;

import epgserver.EpgServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A free film downloaded from its detail page: the panel, the download, the Me tab's preview,
 * "My downloads" and offline playback of the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class DownloadFilmTest {

    @Test
    public void freeFilmDownloadsCompletesAndPlaysOffline() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004")
                    .settleUntil("activity: " + PhoneVodDetailActivity.class.getName(), 20000);
            driver.settle(3000);
            // The panel is described right after the tap, without a settle, and must already show
            // the SD choice and the download button.
            String panel = driver.act("tap:activity_vod_detail_iv_download").describe();
            assertTrue(panel, panel.contains("VodDownloadMovieView #downloadmovie_view")
                    && panel.contains("#standard_definition \"SD\"") && panel.contains("#tv_download"));

            driver.act("tap:tv_download");
            DownloadRecord record = null;
            // The loop goes on while no record exists or its state option is not "3". The null
            // check comes first, so record.contentId is never read on a null record. There are up
            // to 30 passes of 500 ms.
            for (int i = 0; i < 30 && (record == null || !"3".equals(DownloadManagerHolder.getDownloadManager()
                    .getOption(DownloadParameter.EOP_DOWNLOAD_STATE, record.contentId))); i++) {
                driver.settle(500);
                // The record is looked up by the film's content id "10004" on each pass, as it
                // appears only once the download has been queued.
                record = DownloadDbHelper.getInstance(RuntimeEnvironment.getApplication()).getRecord("10004");
            }
            // This builds the path where the download lands: the app's external files directory
            // under Download, named by the record's content id.
            File file = new File(Environment.getExternalStorageDirectory(), "Android/data/"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/files/Download/" + record.contentId);
            byte[] served;
            // The same media is fetched straight from the server, so the next assertion proves the
            // file on disk is byte-for-byte what was served.
            try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/media/1000403.mp4").openStream()) {
                served = in.readAllBytes();
            }
            assertArrayEquals(served, Files.readAllBytes(file.toPath()));

            // The Me tab's preview reloads every five seconds.
            String me = driver.act("back").act("tap:menu_main#4")
                    .settleUntil("#name \"The Cheerful Baker\"", 8000).describe();
            // The trailing newline makes the match end at the list view's own line.
            assertTrue(me, me.contains("RecyclerView #download_list_view\n") && me.contains("#name \"The Cheerful Baker\""));
            // The download list must show the film with its size of 515 kB.
            String list = driver.act("tap:download_layout").settle(2000).describe();
            assertTrue(list, list.contains(DownloadActivity.class.getName())
                    && list.contains("#vod_name \"The Cheerful Baker\"") && list.contains("#vod_size \"515 kB\""));

            driver.act("tap:parent_layout").settle(2000);
            assertTrue(driver.describe(), driver.top() instanceof PlayerFullActivity);
            Playable playing = driver.top().getIntent().getParcelableExtra("Playable");
            assertEquals("offline://" + record.contentId, playing.title);
        } finally {
            server.stop();
        }
    }
}
