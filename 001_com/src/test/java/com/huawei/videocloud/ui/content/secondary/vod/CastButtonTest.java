package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Casting a playing film: the cast button shows in the player's top bar and offers the Cast
 * stand-in's receiver; choosing it loads the film there, the cast view follows its time and pauses
 * and resumes it, and stopping the cast hands the film back to the phone's player at the
 * receiver's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class CastButtonTest {

    @Test
    public void castingPlaysTheFilmOnTheReceiverAndHandsItBack() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004");
            String screen = driver.act("waitfor:#media_route_button").describe();
            int button = screen.indexOf("#media_route_button");
            assertTrue(screen, screen.indexOf("#player_top_bar") < button && button < screen.indexOf("#player_bottom_bar"));
            driver.act("tap:media_route_button").act("taptext:Stand-in receiver").act("wait:5000");
            assertEquals("Casting to TV", text(driver, "tv_attention"));
            int cast = seconds(text(driver, "tv_cast_current_time"));
            assertTrue(cast > 0);

            driver.act("tap:iv_cast_play");
            int paused = seconds(text(driver, "tv_cast_current_time"));
            driver.act("wait:3000");
            assertEquals(paused, seconds(text(driver, "tv_cast_current_time")));
            driver.act("tap:iv_cast_play").act("wait:3000");
            int receiver = seconds(text(driver, "tv_cast_current_time"));
            assertTrue(receiver >= paused + 2);

            driver.act("tap:media_btn_cast").act("taptext:Stop casting");
            assertTrue(driver.top().findViewById(R.id.castPlayerMutipleView).getVisibility() == View.GONE);
            // The phone's player shows its time at its next tick, each second of real time.
            int phone = seconds(text(driver, "player_current_time"));
            for (int i = 0; i < 30 && phone < receiver; i++) {
                phone = seconds(text(driver.settle(100), "player_current_time"));
            }
            assertTrue(phone + " after " + receiver, phone >= receiver && phone <= receiver + 2);
        } finally {
            server.stop();
        }
    }

    private static String text(AppDriver driver, String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    /** Seconds of a shown time, "mm:ss" or "hh:mm:ss". */
    private static int seconds(String time) {
        int seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return seconds;
    }
}
