package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertFalse;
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
 * A paid film opened from its poster: its rights are asked, the pay overlay offers its price, and
 * buying reaches the billing stand-in, which answers unpaid; no play URL is asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class PaidVodTest {

    @Test
    public void paidFilmFromItsPosterOffersItsPriceAndPlaysNothing() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).act("waitfor:#main_layout");
            String screen = driver.act("tap:main_layout").act("waitfor:#subscribe_pay").describe();
            assertTrue(screen, screen.contains("#activity_vod_detail_tv_movie_name \"Twelve Minutes to Noon\""));
            assertTrue(screen, screen.contains("#subscribe_pay \"Buy for 199.0\""));
            screen = driver.act("tap:subscribe_pay").describe();
            assertTrue(screen, screen.contains("last toast: Subscription is not available here."));
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.endsWith("url:/EPG/XML/Play"));
            }
        } finally {
            server.stop();
        }
    }
}
