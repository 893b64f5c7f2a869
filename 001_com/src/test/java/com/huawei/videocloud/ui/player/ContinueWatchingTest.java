package com.huawei.videocloud.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At a start after a film was left half watched, the main screen's banner offers it, and tapping
 * it opens the film, which plays on from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class ContinueWatchingTest {

    @Test
    public void theStartShowsTheLastFilmInTheBannerWhichOpensItWhereItWasLeft() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            leftAt(server, "10004", 420);
            // The banner hides 5 s after it shows: the tap comes once it shows.
            AppDriver driver = new AppDriver().launch(null).settleUntil("#main_history_time", 20000);
            String screen = driver.describe();
            assertTrue(screen, screen.contains("#main_history_name \"The Cheerful Baker\""));
            assertTrue(screen, screen.contains("#main_history_time \"07:00 / 88:00\""));

            driver.act("tap:main_history_layout");
            PlayerPage.waitForTime(driver, 15);
            screen = driver.describe();
            assertTrue(screen, screen.contains("#activity_vod_detail_tv_movie_name \"The Cheerful Baker\""));
            assertEquals(screen, "07:0", PlayerPage.time(driver).substring(0, 4));
        } finally {
            server.stop();
        }
    }


    /**
     * What an earlier start of the app left on the server when the guest left the film after
     * seconds: its Authenticate, then the bookmark.
     */
    static void leftAt(EpgServer server, String contentId, int seconds) throws IOException {
        String session = post(server, "Authenticate",
                "<AuthenticateReq><userid></userid><terminaltype>AndroidPhone</terminaltype></AuthenticateReq>", null);
        post(server, "BookmarkManagement", "<BMMgmtReq><action>ADD</action><bookmarktype>0</bookmarktype><contentid>"
                + contentId + "</contentid><time>" + seconds + "</time></BMMgmtReq>", session);
    }

    /** Posts a request; returns the session cookie the answer sets, if any. */
    private static String post(EpgServer server, String name, String body, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.getPort() + "/EPG/XML/" + name).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(name, 200, connection.getResponseCode());
        String set = connection.getHeaderField("Set-Cookie");
        connection.disconnect();
        return set == null ? null : set.split(";")[0];
    }
}
