/*
 * Launches the app against the local content server, waits for the home posters, opens the Shorts
 * tab and waits for a known short title. It then opens that title and, after four seconds, reads
 * the player's title and current time from the screen dump.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tab's short-video page: the playlet category's tab lists the short videos, and one
 * opens on its detail page, where it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class ShortsTabTest {

    @Test
    public void shortsTabListsTheShortVideosAndOneOpensAndPlays() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null);
            String screen = driver.act("waitfor:#tv_poster_name").act("taptext:Shorts").act("waitfor:Tiny Trails").describe();
            // Both short titles must be listed, so the tab shows more than the single item about
            // to be opened.
            assertTrue(screen, screen.contains("\"One-Minute Kitchen\"") && screen.contains("\"Tiny Trails\""));
            screen = driver.act("taptext:Tiny Trails").act("wait:4000").describe();
            // The time must start with "00:0" but not be "00:00", so playback has moved. For a
            // mm:ss display, "00:03" passes while "00:00" or "00:12" fail.
            assertTrue(screen, screen.contains("#player_title \"Tiny Trails\"") && screen.contains("#player_current_time \"00:0")
                    && !screen.contains("#player_current_time \"00:00\""));
        } finally {
            server.stop();
        }
    }
}
