package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sharing a film from its detail page: the share texts shipped in the app's settings show the
 * share button, its dialog opens, and a target gets the film's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class VodShareTest {

    @Test
    public void shareDialogOpensAndHandsOnTheFilmsText() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            keepShippedSettings(server.getPort());
            AppDriver driver = new AppDriver().launch("videocloud://mvideocloud/vod/10004");
            DetailPages.waitFor(driver, "activity_vod_detail_iv_share");
            driver.act("tap:activity_vod_detail_iv_share");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog != null && dialog.isShowing());
            dialog.findViewById(R.id.img_twitter).performClick();
            Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(shared);
            assertEquals("I am watching the film The Cheerful Baker.", Uri.parse(shared.getDataString()).getQueryParameter("text"));
        } finally {
            server.stop();
        }
    }

    /** The local settings that point the app at the server keep the shipped ones (the share texts). */
    private static void keepShippedSettings(int port) throws Exception {
        String shipped;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("vc_config.json")) {
            shipped = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("config"), "vc_config.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(shipped.replace("127.0.0.1:8080", "127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
        }
    }
}
