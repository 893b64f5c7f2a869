package com.huawei.videocloud.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import epgserver.EpgServer;

import org.robolectric.RuntimeEnvironment;

/**
 * The content server replacement on a free local port, with the app's local configuration
 * (config/vc_config.json in its external files folder) pointing at it.
 */
public final class ContentServer {
    private ContentServer() {
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Writes the app's local configuration: the shipped settings, with the server on this port;
     * nothing need listen yet.
     */
    public static void pointAppAt(int port) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("config");
        dir.mkdirs();
        String json;
        try (Scanner in = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("vc_config.json"),
                "UTF-8").useDelimiter("\\A")) {
            json = in.next().replace("//127.0.0.1:8080", "//127.0.0.1:" + port);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "vc_config.json"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static EpgServer start(int port) throws IOException {
        EpgServer server = new EpgServer(port, null);
        server.start();
        pointAppAt(server.getPort());
        return server;
    }
}
