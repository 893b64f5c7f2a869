/*
 * Searches for a keyword that only programmes match, then waits until a programme title appears in
 * the results view. The server runs only for the length of the test.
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
 * With the live functions on, a first search whose keyword only programmes match lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class SearchProgrammeTest {

    @Test
    public void aProgrammeOnlyKeywordListsItsProgrammes() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).settleUntil("#iv_search", 20000).act("tap:iv_search");
            // settleUntil waits for the programme title itself, up to 20 seconds, instead of a
            // fixed delay.
            String screen = driver.act("type:et_search=matinee").act("tap:search_go")
                    .settleUntil("\"Morning Matinee\"", 20000).describe();
            assertTrue(screen, screen.contains("#search_result_view") && screen.contains("\"Morning Matinee\""));
        } finally {
            server.stop();
        }
    }
}
