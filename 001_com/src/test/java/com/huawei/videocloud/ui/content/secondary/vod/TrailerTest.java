/*
 * Opens a film's detail page by deep link and taps the play button on the trailer strip. It checks
 * that the trailer activity plays with a moving clock and that its play request asks for the
 * trailer media. After back, the last play request must be for the film's own media again.
 * lastPlay reads the app's log to see which play request came last.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A film's trailer: tapping it in the detail page's strip plays the clip in trailer mode, and
 * back on the page the film itself is played again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class TrailerTest {

    @Test
    public void trailerPlaysItsClipAndThePageThenTheFilm() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004");
            // Waits for the strip's play button, then 1.5 s more before tapping it.
            driver.act("waitfor:#vod_phone_detail_grideview_still_item_iv_play").act("wait:1500");
            String screen = driver.act("tap:vod_phone_detail_grideview_still_item_iv_play").act("wait:5000").describe();
            assertTrue(screen, screen.startsWith("activity: " + VodSingleStillOrTrailerActivity.class.getName()));
            // Any time other than 00:00 shows the clip has actually advanced.
            assertTrue(screen, screen.contains("#player_current_time") && !screen.contains("#player_current_time \"00:00\""));
            // The trailer asks for media 1000409 with playtype 5; after back, the film asks for
            // media 1000403 with playtype 1.
            assertEquals("play(2): contentid=10004, mediaid=1000409, playtype=5", lastPlay());
            driver.act("back").act("wait:1000");
            assertEquals("play(2): contentid=10004, mediaid=1000403, playtype=1", lastPlay());
        } finally {
            server.stop();
        }
    }

    /** The last play URL the app asked for. */
    private static String lastPlay() {
        String last = null;
        // Scans every log line and keeps the last one that starts with "play(2): ". It returns
        // null if none does, which would fail the assertEquals calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("play(2): ")) {
                last = item.msg;
            }
        }
        return last;
    }
}
