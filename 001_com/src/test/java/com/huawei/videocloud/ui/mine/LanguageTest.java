/*
 * Opens Me, then settings, and checks the language, agreement and about rows with English as the
 * current language. The language picker must offer English and French. Choosing French restarts
 * the main screen, whose tab names must then come out in French from the login configuration
 * served by the content server.
 */
package com.huawei.videocloud.ui.mine;

import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Me, settings, language: the languages of the shipped range; choosing the second one restarts
 * the main screen with the tab names of the login configuration in that language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class LanguageTest {

    @Test
    public void choosingTheSecondLanguageShowsTheTabsInIt() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).settleUntil("#menu_main", 20000);
            driver.act("tap:menu_main#4");
            String settings = driver.act("tap:setting_layout").describe();
            // Each expected entry is asserted on its own, so a failure names the missing one and
            // prints the whole screen.
            for (String shown : new String[] {"#setting_language", "#setting_cur_language \"English\"",
                    "#setting_agreement", "#setting_about"}) {
                assertTrue(shown + " in\n" + settings, settings.contains(shown));
            }
            String languages = driver.act("tap:setting_language").describe();
            assertTrue(languages, languages.contains("#english \"English\"") && languages.contains("#french \"French\""));
            // The 2 s settle covers the restart of the main screen after the language change.
            String screen = driver.act("tap:select_fr").settle(2000).describe();
            // Only these three tab names are checked in French.
            for (String shown : new String[] {"#menu_name \"Accueil\"", "#menu_name \"Direct\"",
                    "#menu_name \"Découvrir\""}) {
                assertTrue(shown + " in\n" + screen, screen.contains(shown));
            }
        } finally {
            server.stop();
        }
    }
}
