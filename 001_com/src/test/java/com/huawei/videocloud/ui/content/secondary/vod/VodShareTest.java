package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sharing a film from its detail page: the share texts shipped in the app's settings show the
 * share button, its dialog opens, and a target gets the film's text and the film's share link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class VodShareTest {

    @Test
    public void shareDialogOpensAndHandsOnTheFilmsText() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004");
            ConfigCenterWrapper.getInstance().set("cfg_top_vod_tw_share_url", "https://share.example/film");
            ConfigCenterWrapper.getInstance().set("cfg_top_serial_tw_share_url", "https://share.example/series");
            String screen = driver.act("waitfor:#activity_vod_detail_iv_share").act("tap:activity_vod_detail_iv_share").describe();
            assertTrue(screen, screen.contains("#img_facebook") && screen.contains("#img_twitter"));
            // The finger's tap alone: the share intent leaves the app, and the next settle drops it.
            driver.tap(driver.view("img_twitter"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(shared);
            assertEquals("I am watching the film The Cheerful Baker.", Uri.parse(shared.getDataString()).getQueryParameter("text"));
            assertEquals("https://share.example/film", Uri.parse(shared.getDataString()).getQueryParameter("url"));
        } finally {
            server.stop();
        }
    }
}
