package com.huawei.videocloud.ui.content.secondary.vod;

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
 * A series' trailer: its detail page shows the trailer before the stills, and tapping it plays
 * the clip in trailer mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class TrailerTest {

    @Test
    public void seriesTrailerPlaysItsClip() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            DetailPages.inFront(PhoneVodDetailActivity.class);
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10201");
            DetailPages.waitFor(driver, "vod_phone_detail_grideview_still_item_iv_play").act("wait:1500");
            DetailPages.inFront(VodSingleStillOrTrailerActivity.class);
            String screen = driver.act("tap:vod_phone_detail_grideview_still_item_iv_play").act("wait:5000").describe();
            assertTrue(screen, screen.startsWith("activity: " + VodSingleStillOrTrailerActivity.class.getName()));
            assertTrue(screen, screen.contains("#player_current_time") && !screen.contains("#player_current_time \"00:00\""));
            boolean played = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                played |= item.msg.equals("play(2): contentid=10201, mediaid=1020109, playtype=5");
            }
            assertTrue(played);
        } finally {
            server.stop();
        }
    }
}
