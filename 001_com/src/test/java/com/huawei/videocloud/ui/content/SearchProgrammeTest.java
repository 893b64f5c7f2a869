package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
            // The live functions on, in the app's local configuration beside the server's address.
            File config = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("config"), "vc_config.json");
            String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
            Files.write(config.toPath(), json.replaceFirst("\\{", "{\"cfg_open_live_func_switch\":\"1\",")
                    .getBytes(StandardCharsets.UTF_8));
            AppDriver driver = new AppDriver().launch(null).settle(3000).act("tap:iv_search").settle(2000);
            String screen = driver.act("type:et_search=matinee").act("tap:search_go").settle(4000).describe();
            assertTrue(screen, screen.contains("#search_result_view") && screen.contains("\"Morning Matinee\""));
        } finally {
            server.stop();
        }
    }
}
