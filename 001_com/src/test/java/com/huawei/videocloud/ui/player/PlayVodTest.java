/*
 * Opens the free film's detail page by deep link and requires the play time to leave 00:00 within
 * about 10 seconds. It then taps play to pause, waits a second, and requires the time to hold
 * still over 3 more seconds. Going back and opening the history must show the film's name and a
 * "Watched" date line.
 */
package com.huawei.videocloud.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A free film plays on its detail page, pauses, and leaving the page writes its bookmark, which
 * the watch history lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class PlayVodTest {

    @Test
    public void aFreeFilmPlaysPausesAndIsListedInTheHistoryAfterLeaving() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004").settle(5000);
            assertNotEquals("time moves while playing", "00:00", PlayerPage.waitForTime(driver, 10));

            // The shown time may still take the tick that was under way.
            driver.act("tap:player_play").act("wait:1000");
            String paused = PlayerPage.time(driver);
            driver.act("wait:3000");
            // The first read comes after the one-second wait, so a tick already under way has
            // landed and cannot make the two reads differ.
            assertEquals("time stands while paused", paused, PlayerPage.time(driver));

            driver.act("back");
            driver.act("tap:iv_history");
            driver.act("wait:2000");
            String screen = driver.describe();
            assertTrue(screen, screen.contains("MyHistoryActivity"));
            assertTrue(screen, screen.contains("#history_name \"The Cheerful Baker\""));
            // Only the prefix is matched, so the check does not depend on which date is written.
            assertTrue(screen, screen.contains("#history_date \"Watched "));
        } finally {
            server.stop();
        }
    }

}
