/*
 * Bookmarks an episode on the server, as an earlier session would have, and then starts the app.
 * The main screen's banner must offer that episode by name. Tapping the banner must open the
 * series detail with all four episodes and play the bookmarked one. It reuses the bookmark helper
 * of ContinueWatchingTest and the player waits of PlayerPage.
 */
package com.huawei.videocloud.ui.player;

import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A series left at a later episode: the banner opens the series with that episode chosen in the
 * episode strip, and it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class ContinueWatchingEpisodeTest {

    @Test
    public void theBannerOpensTheSeriesAtTheEpisodeThatWasLeft() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            // This authenticates, then bookmarks episode 1020103 at 420 s, which is 7 minutes in,
            // before the app starts.
            ContinueWatchingTest.leftAt(server, "1020103", 420);
            // The banner hides a few seconds after it shows, so the tap follows right after the
            // wait for it.
            AppDriver driver = new AppDriver().launch(null).settleUntil("#main_history_time", 20000);
            String screen = driver.describe();
            assertTrue(screen, screen.contains("#main_history_name \"Market Day\""));

            driver.act("tap:main_history_layout");
            // This waits until the player shows playback before the screen is described.
            PlayerPage.waitForTime(driver, 15);
            screen = driver.describe();
            assertTrue(screen, screen.contains("#activity_vod_detail_tv_episode \"All 4 episodes\""));
            assertTrue(screen, screen.contains("#player_title \"Market Day\""));
        } finally {
            server.stop();
        }
    }
}
