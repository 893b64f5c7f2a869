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
 * Casting a playing film: the cast button shows in the player's top bar, offers the Cast
 * stand-in's receiver, and choosing it makes the page's cast helper go through a failed session
 * start back to the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class CastButtonTest {

    @Test
    public void castButtonShowsOverThePlayerAndOffersTheReceiver() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004");
            String screen = driver.act("waitfor:#media_route_button").describe();
            int button = screen.indexOf("#media_route_button");
            assertTrue(screen, screen.indexOf("#player_top_bar") < button && button < screen.indexOf("#player_bottom_bar"));
            screen = driver.act("tap:media_route_button").describe();
            assertTrue(screen, screen.contains("\"Cast to\"") && screen.contains("\"Stand-in receiver\""));
            driver.act("taptext:Stand-in receiver").act("wait:1000");
            assertTrue(AppDriver.logged("castStatusChanged, status:Connecting")
                    && AppDriver.logged("castStatusChanged, status:Disconnect, preStatus:Connecting"));
        } finally {
            server.stop();
        }
    }
}
