/*
 * Points the app at a free port where nothing listens, so the first home load fails and shows the
 * error view. A tap on that view while nothing listens leaves it up. An EpgServer is then started
 * on that same port, and one more tap must replace the error view with the Featured tab and its
 * posters.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A home tab that failed to load shows the error view, and its retry loads again once the
 * content server answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class HomeRetryTest {

    @Test
    public void retryLoadsTheHomeTabOnceTheServerAnswers() throws Exception {
        int port = ContentServer.freePort();
        // pointAppAt only writes the configuration, so the app is aimed at this port while no
        // server listens there yet.
        ContentServer.pointAppAt(port);
        AppDriver driver = new AppDriver().launch(null).settle(2000);
        assertTrue(driver.describe().contains("#network_exception_layout"));
        driver.act("tap:network_exception_layout").settle(1500);
        assertTrue(driver.describe().contains("#network_exception_layout"));

        // This is the same port the configuration names, so the app's retry reaches this server
        // with no new configuration written.
        EpgServer server = new EpgServer(port, null);
        server.start();
        try {
            driver.act("tap:network_exception_layout").settle(3000);
            String screen = driver.describe();
            assertFalse(screen, screen.contains("#network_exception_layout"));
            assertTrue(screen, screen.contains("\"Featured\"") && screen.contains("#tv_poster_name \"Twelve Minutes to Noon\""));
        } finally {
            // Stopped in finally, so the port is released even if the retry's checks fail.
            server.stop();
        }
    }
}
