/*
 * Runs the server on a modified copy of the bundled catalogue that offers a newer client version,
 * so the upgrade check the main screen starts opens the upgrade dialog. The test taps OK and waits
 * for the main activity to come back. It then checks that the downloaded package in the app's
 * files directory has the expected size. The temporary catalogue is deleted in finally with the
 * server stopped.
 */
package com.huawei.videocloud.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

/**
 * The upgrade check the main screen starts: with a newer client in the server's data the upgrade
 * dialog opens, and OK downloads the package and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class UpgradeTest {

    @Test
    public void newerVersionOpensTheUpgradeDialogAndOkDownloadsIt() throws Exception {
        String data;
        try (InputStream in = EpgServer.class.getResourceAsStream("/epgserver/catalogue.xml");
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // Raising the client versioncode from 1 to 2 is what makes the server offer an
            // upgrade; replace changes every such occurrence.
            data = scanner.next().replace("<client versioncode=\"1\"", "<client versioncode=\"2\"");
        }
        File dataFile = File.createTempFile("catalogue", ".xml");
        try (FileOutputStream out = new FileOutputStream(dataFile)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        // A server built directly on the temp file is used instead of ContentServer.start, as the
        // data differs.
        EpgServer server = new EpgServer(0, dataFile.getPath());
        server.start();
        try {
            // The app is pointed at this server's port before launch, so its first requests
            // already reach it.
            ContentServer.pointAppAt(server.getPort());
            Application app = RuntimeEnvironment.getApplication();
            AppDriver driver = new AppDriver().launch(null);
            String dialog = driver.settleUntil("UpgradeActivityDialog", 20000).describe();
            assertTrue(dialog, dialog.contains("UpgradeActivityDialog") && dialog.contains("#ok_btn"));
            String after = driver.act("tap:ok_btn").settleUntil("PhoneMainActivity", 20000).describe();
            // 256 × 1024 = 262144 bytes is the size the package must have after the download.
            assertEquals(256 * 1024, new File(app.getFilesDir(), "update/viedoCloud.apk").length());
            assertTrue(after, after.contains("PhoneMainActivity"));
        } finally {
            server.stop();
            dataFile.delete();
        }
    }
}
