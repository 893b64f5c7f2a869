/*
 * Opens search from the home screen and runs two searches on the same page, each time typing a
 * keyword into et_search and tapping search_go. The second search's results must replace the
 * first's. Clearing the field must then show both keywords among the history words.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A search for a film and then for a series: each shows in its tab, and both are in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class SearchFilmAndSeriesTest {

    @Test
    public void aFilmAndThenASeriesShowInTheirTabsAndInTheHistory() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).settleUntil("#tv_poster_name", 20000).act("tap:iv_search").settle(2000);
            String screen = driver.act("type:et_search=quiet").act("tap:search_go").settle(3000).describe();
            assertTrue(screen, screen.contains("#tv_name \"Quiet Harbour\""));
            screen = driver.act("type:et_search=lane").act("tap:search_go").settle(3000).describe();
            // Quiet Harbour must be gone, so the results show only the latest search rather than
            // adding to the earlier one.
            assertTrue(screen, screen.contains("#tv_name \"Harbour Lane\"") && !screen.contains("Quiet Harbour"));
            // No settle follows this tap, so the history words must be on screen in the state the
            // tap itself leaves.
            screen = driver.act("tap:search_clear").describe();
            assertTrue(screen, screen.contains("#tv_word \"lane\"") && screen.contains("#tv_word \"quiet\""));
        } finally {
            server.stop();
        }
    }
}
