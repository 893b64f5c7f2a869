/*
 * Opens the search page from the home top bar with the local content server running, and counts
 * the hot words in its text dump.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search page, opened from the home top bar, shows every hot word that the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class SearchHotWordsTest {

    @Test
    public void allTenHotWordsShow() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            String screen = new AppDriver().launch(null).settleUntil("#tv_poster_name", 20000).act("tap:iv_search").settle(2000).describe();
            // Splitting on the marker gives one more piece than there are occurrences: ten
            // "#tv_word " entries give eleven pieces, and subtracting one gives 10.
            assertEquals(screen, 10, screen.split("#tv_word ").length - 1);
            // The rank label "10" and one named word check the content of the list as well as its
            // length.
            assertTrue(screen, screen.contains("#tv_number \"10\"") && screen.contains("#tv_word \"Explorers\""));
        } finally {
            server.stop();
        }
    }
}
