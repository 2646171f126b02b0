/*
 * Fills in and submits MainActivity2's registration form, then checks what the server stored by
 * reading its registrations file; blank fields or no network must keep anything from being sent.
 * Every AsyncTask waits in a paused executor, so answer() decides when the upload runs, and
 * runAll's count shows whether one was started.
 */
package com.solbefen.agri_trader_directory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The registration form against the backend stand-in (stubs/start-backend.sh). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {

    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Each test's record is found by this number, since the file keeps records of earlier runs;
     * nanoTime 123456789012 gives 6789012 and so 03006789012.
     */
    private final String mobile = "0300" + System.nanoTime() % 10000000;
    private MainActivity2 form;

    @Before
    public void openForm() {
        // Overridden before the form is built, so any task its onCreate starts also waits.
        ShadowPausedAsyncTask.overrideExecutor(background);
        form = Robolectric.buildActivity(MainActivity2.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /**
     * The city's trailing space checks that the form trims values, as the stored "Karachi" shows.
     */
    private void fillIn(String companyName) {
        type(R.id.co_name, companyName);
        type(R.id.fullname, "Ahmed Khan");
        type(R.id.district, "Multan");
        type(R.id.city, "Karachi ");
        type(R.id.mobile_no, mobile);
    }

    private String upload() {
        form.findViewById(R.id.btnUpload).performClick();
        return answer();
    }

    /**
     * runAll performs the upload's background work; idling the main looper then delivers its
     * result, whose toast text is returned.
     */
    private String answer() {
        background.runAll();
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each line holds URL-encoded name=value pairs joined by &, split at the first '='. Returns
     * null when the file is missing or no line has this test's mobile number.
     */
    private Map<String, String> storedRegistration() throws Exception {
        File store = new File("target/backend/registrations.txt");
        for (String line : store.exists() ? Files.readAllLines(store.toPath()) : Collections.<String>emptyList()) {
            Map<String, String> record = new HashMap<>();
            for (String pair : line.split("&")) {
                String[] parts = pair.split("=", 2);
                record.put(parts[0], URLDecoder.decode(parts[1], "UTF-8"));
            }
            if (mobile.equals(record.get("mobile_no"))) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void uploadsTheFormWithItsPhotoAndOpensAFreshForm() throws Exception {
        // The form marks the company field before anything is typed.
        assertNotNull(((EditText) form.findViewById(R.id.co_name)).getError());
        fillIn("Green Fields Ginners");

        form.findViewById(R.id.btnSelectPicture).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Answers the picker with a content URI for the form to decode.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ImageView preview = form.findViewById(R.id.imgPreview);
        // The preview must show the very bitmap the form keeps for the upload.
        assertSame(form.FixBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());

        assertEquals("Registration saved.", upload());

        Map<String, String> stored = storedRegistration();
        assertEquals("Green Fields Ginners", stored.get("co_name"));
        assertEquals("Karachi", stored.get("city"));
        // Business, commodity, status and create_from are not typed in, so the form supplies them.
        assertEquals("Ginner", stored.get("business"));
        assertEquals("Cotton", stored.get("commodity"));
        assertEquals("Deactive", stored.get("status"));
        assertEquals("App", stored.get("create_from"));
        byte[] jpeg = Files.readAllBytes(Paths.get(stored.get("photo")));
        // FF D8 opens every JPEG, so the stored photo file holds a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // After success the form closes and starts a fresh MainActivity2.
        assertTrue(form.isFinishing());
        assertEquals(MainActivity2.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedUploadShowsTheServersMessageAndKeepsTheForm() throws Exception {
        fillIn("");

        // The form's own check stops a blank field, so the task is started directly to reach the server's refusal.
        form.new CreateUser().execute();

        // The server's refusal names each missing required field, here co_name.
        assertTrue(answer().contains("co_name"));

        assertNull(storedRegistration());
        assertFalse(form.isFinishing());
    }

    @Test
    public void blankFieldsAreMarkedAndNothingIsSent() throws Exception {
        fillIn("Green Fields Ginners");
        // A lone space counts as blank.
        type(R.id.fullname, " ");

        form.findViewById(R.id.btnUpload).performClick();

        assertEquals("Field cannot be blank.", ((EditText) form.findViewById(R.id.fullname)).getError().toString());
        // runAll returns how many tasks it ran, so 0 means no upload was started.
        assertEquals(0, background.runAll());
        assertNull(storedRegistration());
    }

    @Test
    public void withNoNetworkTheDialogShowsAndNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form shows its dialog instead of uploading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fillIn("Green Fields Ginners");

        form.findViewById(R.id.btnUpload).performClick();

        assertEquals("No Internet connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(0, background.runAll());
    }
}
