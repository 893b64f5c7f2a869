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
 * A home column holding more VODs than its layout shows has its "more" arrow, which opens the
 * column's full list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class HomeMoreTest {

    @Test
    public void moreArrowOpensTheColumnsFullList() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).settleUntil("#ll_iv_more", 20000);
            String screen = driver.act("tap:ll_iv_more").settle(1000).describe();
            // "Popular now" shows six of its seven VODs; the seventh is listed here
            for (String shown : new String[] {"VodScreenActivity", "#common_title_center_tv \"Popular now\"",
                    "#tv_poster_name \"The Lighthouse Keeper's Map\"", "#tv_poster_name \"Little Explorers\""}) {
                assertTrue(shown + " in\n" + screen, screen.contains(shown));
            }
        } finally {
            server.stop();
        }
    }
}
