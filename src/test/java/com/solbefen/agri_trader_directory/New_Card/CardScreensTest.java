/*
 * Walks the three card screens by their buttons: a name from the gallery must reach the third
 * screen's company field, the third screen's button must lead to the gallery, and the up arrow
 * must finish each screen.
 */
package com.solbefen.agri_trader_directory.New_Card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solbefen.agri_trader_directory.Background_Image.Background_Activity;
import com.solbefen.agri_trader_directory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    /**
     * setup runs the activity through create, start and resume, so its views and listeners exist.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the intent the click started, or null if it started none.
     */
    private static Intent next(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theNameChosenInTheGalleryReachesTheThirdScreen() {
        // The same extra the gallery's Downloader sets.
        Intent fromGallery = new Intent().putExtra("db_name", "Green Fields");
        First_Screen_Card first = open(First_Screen_Card.class, fromGallery);
        // Each screen opens with the intent the previous one started, so the name must survive two
        // hand-overs.
        Second_Screen_Card second = open(Second_Screen_Card.class, next(first, R.id.ok));
        Third_Screen_Card third = open(Third_Screen_Card.class, next(second, R.id.ok));

        assertEquals("Green Fields", ((EditText) third.findViewById(R.id.co_name)).getText().toString());
    }

    @Test
    public void theThirdScreensButtonOpensTheGallery() {
        Third_Screen_Card third = open(Third_Screen_Card.class, new Intent());

        assertEquals(Background_Activity.class.getName(),
                next(third, R.id.back_img_btn).getComponent().getClassName());
    }

    @Test
    public void theUpArrowClosesEachScreen() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                First_Screen_Card.class, Second_Screen_Card.class, Third_Screen_Card.class)) {
            Activity card = open(screen, new Intent());
            // Delivers android.R.id.home to onOptionsItemSelected, which calls onBackPressed and
            // so finishes the screen.
            shadowOf(card).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), card.isFinishing());
        }
    }
}
