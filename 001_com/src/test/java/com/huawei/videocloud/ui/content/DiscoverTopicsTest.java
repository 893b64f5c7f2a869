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
 * The Discover tab's topic banner: the topics of its column of layout -1, each with its title
 * picture; tapping the shown one lists its VODs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class DiscoverTopicsTest {

    @Test
    public void topicBannerShowsATopicAndTappingItListsItsVods() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).settleUntil("#menu_main", 20000);
            String discover = driver.act("tap:menu_main#3").settleUntil("#ads_banner_name_browse", 20000).describe();
            // the banner slides on by itself: the topic shown is the one tapped
            boolean farJourneys = discover.contains("#ads_banner_name_browse \"Far journeys\"");
            assertTrue(discover, farJourneys || discover.contains("#ads_banner_name_browse \"Laughs for all\""));
            String topic = driver.act("tap:ads_banner_for_big_poster").settle(1000).describe();
            String[] shown = farJourneys
                    ? new String[] {"\"Far journeys\"", "\"Beyond the Salt Flats\"", "\"Mountain Roads\""}
                    : new String[] {"\"Laughs for all\"", "\"The Cheerful Baker\"", "\"Captain Pebble\""};
            assertTrue(topic, topic.contains("DiscoverNormalMoreActivity"));
            for (String text : shown) {
                assertTrue(text + " in\n" + topic, topic.contains(text));
            }
        } finally {
            server.stop();
        }
    }
}
