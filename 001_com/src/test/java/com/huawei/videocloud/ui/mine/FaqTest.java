/*
 * Starts a content server, opens the Me tab and taps FAQ. It checks that the agreement activity
 * shows a "FAQ" title and that its web view loaded the server's FAQ page for English. It then
 * fetches that same address directly to confirm the server really answers with the FAQ page.
 */
package com.huawei.videocloud.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Me, FAQ: the web page under the shipped mobile web address, in the app's language, from the
 * content server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class FaqTest {

    @Test
    public void faqOpensItsPageFromTheServer() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            // This waits up to 20 s for the main tabs before tapping the fourth (Me) tab.
            AppDriver driver = new AppDriver().launch(null).settleUntil("#menu_main", 20000);
            driver.act("tap:menu_main#4");
            String screen = driver.act("tap:faq_layout").describe();
            assertTrue(screen, screen.contains("AgreementActivity") && screen.contains("#common_title_center_tv \"FAQ\""));
            // The Robolectric shadow records the last URL handed to the web view, as no page is
            // really rendered.
            String url = shadowOf((WebView) driver.view("agreement_content")).getLastLoadedUrl();
            // The expected address is built from the server's actual port, with lang=en for the
            // app's English.
            assertEquals("http://127.0.0.1:" + server.getPort() + "/web/faq.html?lang=en", url);
            // The \A delimiter makes next() return the whole response body as one token.
            try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                assertTrue(page.next().contains("<title>FAQ</title>"));
            }
        } finally {
            server.stop();
        }
    }
}
