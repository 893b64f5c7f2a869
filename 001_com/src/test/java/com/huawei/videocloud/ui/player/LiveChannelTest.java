/*
 * Starts the app with no deep link, switches tab through menu_main#2 and taps the channel by its
 * shown text. It then waits up to about 15 seconds for a play time. The screen description is
 * passed as the message of each assertion, so a failure prints what was on screen.
 */
package com.huawei.videocloud.ui.player;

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
 * A channel chosen on the Live tab plays, titled with its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class LiveChannelTest {

    @Test
    public void aChosenChannelPlaysWithItsName() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).settle(3000);
            driver.act("tap:menu_main#2").act("wait:2000");
            driver.act("taptext:Meadow Kids");
            PlayerPage.waitForTime(driver, 15);
            String screen = driver.describe();
            assertTrue(screen, screen.contains("PlayerFullActivity"));
            assertTrue(screen, screen.contains("#player_title \"Meadow Kids"));
            // PlayerPage.time gives "00:00" when no player view is found, so this fails both when
            // playback never started and when no player is shown.
            assertNotEquals(screen, "00:00", PlayerPage.time(driver));
        } finally {
            server.stop();
        }
    }
}
