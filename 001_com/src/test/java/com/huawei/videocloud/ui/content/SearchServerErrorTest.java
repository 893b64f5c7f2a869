/*
 * Reaches the search page with the local content server running, then stops it. A JDK HttpServer
 * is bound on the same port and answers every request with status 500 and no body. The search that
 * follows goes to this failing server. The test checks that the page is still the search activity
 * with its network error view, and that the busy message is among the toasts shown.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.cmpak.R;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import com.sun.net.httpserver.HttpServer;

import epgserver.EpgServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A search that the server answers with an error (HTTP 500) shows the message mapped to it, and
 * the search page stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class SearchServerErrorTest {

    @Test
    public void aServerErrorShowsItsMessageAndThePageStays() throws Exception {
        EpgServer server = ContentServer.start(0);
        // The port is read before stopping, so the failing server can take over the address the
        // app is configured with.
        int port = server.getPort();
        AppDriver driver;
        try {
            driver = new AppDriver().launch(null).settleUntil("#tv_poster_name", 20000).act("tap:iv_search").settle(2000);
        } finally {
            // Stopping here, right after the search page is reached, means only the search request
            // meets the failing server.
            server.stop();
        }
        HttpServer failing = HttpServer.create(new InetSocketAddress(port), 0);
        failing.createContext("/", exchange -> {
            // A response length of -1 means no body, so the app sees only the 500 status.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            String screen = driver.act("type:et_search=harbour").act("tap:search_go").settle(3000).describe();
            assertTrue(screen, screen.contains("SearchActivityNow") && screen.contains("#search_network_error"));
            // The mapped message is the first of the two toasts (the search's own network hint follows).
            List<String> toasts = new ArrayList<>();
            // Each toast's text is read from the message TextView in its view, collected in the
            // order shown.
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                toasts.add(((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
            }
            // The check uses contains rather than a position, so the toast that follows does not
            // affect it.
            assertTrue(toasts.toString(), toasts.contains("The server is busy. Please try again later."));
        } finally {
            // Stopping with no delay frees the port at the end, also when an assertion fails.
            failing.stop(0);
        }
    }
}
