/*
 * Starts the local content server and launches the app. Once a poster title shows, it opens the
 * Movies tab and taps All. The resulting list screen is then checked twice: by its text dump, and
 * by the item count of the recycler view's adapter.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.ContentServer;

import epgserver.EpgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The genre strip's "All" on the Movies tab lists every film of the category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class GenreAllTest {

    @Test
    public void allListsEveryFilmOfMovies() throws Exception {
        EpgServer server = ContentServer.start(0);
        try {
            AppDriver driver = new AppDriver().launch(null).settleUntil("#tv_poster_name", 20000).act("taptext:Movies").settle(2000);
            String screen = driver.act("taptext:All").settle(3000).describe();
            assertTrue(screen, screen.contains("VodScreenActivity") && screen.contains("\"Paper Boats\""));
            // The adapter count includes rows the recycler view has not laid out, which a screen
            // dump cannot show, so all 12 films are counted.
            assertEquals(screen, 12, ((RecyclerView) driver.view("vod_recycler_view")).getAdapter().getItemCount());
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            server.stop();
        }
    }
}
