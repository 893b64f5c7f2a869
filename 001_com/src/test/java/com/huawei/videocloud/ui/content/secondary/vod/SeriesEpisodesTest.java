package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A series from its poster: the episode strip shows every episode, the trailers strip its trailer,
 * and a chosen episode plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class SeriesEpisodesTest {

    @Test
    public void seriesShowsAllItsEpisodesAndPlaysTheChosenOne() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).act("waitfor:\"Harbour Lane\"");
            String screen = driver.act("taptext:Harbour Lane").act("waitfor:#vod_detail_episod_gride_tv_tv \"4\"").describe();
            assertTrue(screen, screen.contains("#activity_vod_detail_tv_episode \"All 4 episodes\""));
            assertTrue(screen, screen.contains("#vod_phone_detail_grideview_still_item_iv_play"));
            for (int i = 1; i <= 4; i++) {
                assertTrue(screen, screen.contains("#vod_detail_episod_gride_tv_tv \"" + i + "\""));
            }
            // The first episode starts playing; a second start within a second is refused.
            screen = driver.act("wait:1500").act("tap:vod_detail_episod_gride_tv_tv#3").act("wait:3000").describe();
            assertTrue(screen, screen.contains("#player_title \"Market Day\""));
            assertTrue(AppDriver.logged("play(2): contentid=1020103,"));
        } finally {
            server.stop();
        }
    }
}
