/*
 * Opens a film's detail page through a deep link and waits for playback before tapping the full
 * screen button. The test then checks that the activity reports landscape and that the player view
 * exactly covers the content view. It taps the guide and the player's back button, and checks that
 * the detail activity is on top in portrait with the player shorter than the screen. Finally it
 * checks that the shown time still advances. The content server is stopped in finally, whether or
 * not an assertion fails.
 */
package com.huawei.videocloud.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's full screen button turns the screen and the player fills it; its back button
 * turns it back to the page, the film playing on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class FullScreenTest {

    @Test
    public void fullScreenTurnsTheScreenAndBackReturnsToThePagePlaying() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004").settle(5000);
            // The result is ignored: this only gives playback up to about 10 seconds to start, and
            // the test goes on even if the time stays at 00:00.
            PlayerPage.waitForTime(driver, 10);

            driver.act("tap:player_fullscreen").act("wait:1000");
            View screen = driver.top().findViewById(android.R.id.content);
            View player = driver.view("player_mul_view");
            assertEquals(Configuration.ORIENTATION_LANDSCAPE, driver.top().getResources().getConfiguration().orientation);
            // Checks that the laid-out content view is wider than tall, so the layout followed the
            // rotation and not only the configuration value.
            assertTrue(screen.getWidth() > screen.getHeight());
            assertEquals(screen.getWidth(), player.getWidth());
            assertEquals(screen.getHeight(), player.getHeight());

            // the guide shown at the first full screen closes at a tap
            driver.act("tap:player_guide").act("tap:player_back").act("wait:1000");
            assertTrue(driver.describe(), driver.top() instanceof PhoneVodDetailActivity);
            assertEquals(Configuration.ORIENTATION_PORTRAIT, driver.top().getResources().getConfiguration().orientation);
            // Reuses the two views looked up while in full screen, now measured again after the
            // return to portrait.
            assertTrue(player.getHeight() < screen.getHeight());
            String before = PlayerPage.time(driver);
            driver.act("wait:3000");
            // Two reads 3 seconds apart must differ; "playing on" is the failure message.
            assertNotEquals("playing on", before, PlayerPage.time(driver));
        } finally {
            server.stop();
        }
    }

}
