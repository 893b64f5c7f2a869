package com.huawei.videocloud.ui.mine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's shipped settings (assets/vc_config.json) as its local configuration, with the content
 * server's address on the given port; ContentServer.pointAppAt writes the server keys only.
 */
final class ShippedSettings {
    private ShippedSettings() {
    }

    static void pointAppAt(int port) throws IOException {
        String json;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("vc_config.json");
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            json = scanner.next().replace("//127.0.0.1:8080", "//127.0.0.1:" + port);
        }
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("config");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "vc_config.json"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
