/*
 * Launches the app against the local content server and waits up to 20 seconds for the first
 * poster title. One text dump of the screen is then checked for each tab label, the banner title,
 * a column name and a poster title. The server is stopped afterwards whether or not a check fails.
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
 * The home tab from the start: login to the content server, its tabs and the posters of the
 * first tab's columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class HomeTabTest {

    @Test
    public void homeTabShowsTheCataloguesTabsAndPosters() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            // Waiting for the poster name view means the checks run only after the first tab's
            // columns have been filled.
            String screen = new AppDriver().launch(null).settleUntil("#tv_poster_name", 20000).describe();
            for (String shown : new String[] {"\"Home\"", "\"Featured\"", "\"Movies\"", "\"Series\"", "\"Kids\"",
                    "#ads_banner_name_browse \"The Lighthouse Keeper's Map\"", "#category_name \"New this week\"",
                    "#tv_poster_name \"Twelve Minutes to Noon\""}) {
                // The message carries the expected text and the whole dump, so a failure shows
                // what was on screen.
                assertTrue(shown + " in\n" + screen, screen.contains(shown));
            }
        } finally {
            server.stop();
        }
    }
}
