/*
 * Drives the background gallery: one test goes from the card screen's button through the download
 * into the grid and back to a card, the other checks a failed download. Background work waits in a
 * paused executor until finishDownload runs it.
 */
package com.solbefen.agri_trader_directory.Background_Image;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.solbefen.agri_trader_directory.New_Card.First_Screen_Card;
import com.solbefen.agri_trader_directory.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The background gallery against the backend stand-in (stubs/start-backend.sh). */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void runTasksOnDemand() {
        // Set before each test so each Downloader's doInBackground queues here instead of running
        // at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * runAll performs doInBackground; idling the main looper afterwards delivers onPostExecute,
     * which fills the grid or shows the toast.
     */
    private void finishDownload() {
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheServersImagesAndATapOpensTheCardWithOne() {
        First_Screen_Card card = Robolectric.setupActivity(First_Screen_Card.class);
        card.findViewById(R.id.back_img_btn).performClick();
        Intent toGallery = shadowOf(card).getNextStartedActivity();
        Background_Activity gallery = Robolectric.buildActivity(Background_Activity.class, toGallery).setup().get();
        finishDownload();

        GridView grid = gallery.findViewById(R.id.gv);
        // The server lists every file of that folder, one cell each.
        assertEquals(new File("stubs/images").list().length, grid.getAdapter().getCount());
        // Position 1 is the second file of the server's sorted listing, which the assertions
        // expect to be green.png.
        grid.performItemClick(null, 1, 1);

        Intent toCard = shadowOf(gallery).getNextStartedActivity();
        assertEquals(First_Screen_Card.class.getName(), toCard.getComponent().getClassName());
        assertEquals("https://backend.example/android_app/images/green.png", toCard.getStringExtra("imageUrl"));
        assertEquals("green", toCard.getStringExtra("db_name"));
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesTheGridEmpty() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        GridView grid = new GridView(screen);

        // No handler answers this path, so the request fails, JSONParser parses an empty answer
        // and the task yields null.
        new Downloader(screen, "https://backend.example/android_app/no-such-list.php", grid).execute();
        finishDownload();

        assertEquals("Could not load the background images.", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
    }
}
