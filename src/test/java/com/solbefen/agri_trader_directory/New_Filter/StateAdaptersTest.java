/*
 * Checks that StateAdapter and StateAdapter_2 show a State by its name, both in the spinner's
 * closed view and in a drop-down row; each uses its own layout but the same spinnerText view.
 */
package com.solbefen.agri_trader_directory.New_Filter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbefen.agri_trader_directory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateAdaptersTest {

    @Test
    public void aSpinnerShowsTheStatesByNameClosedAndInItsDropDown() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        List<State> states = Arrays.asList(new State("Punjab"), new State("Sindh"), new State("Balochistan"));
        List<ArrayAdapter<State>> adapters = Arrays.<ArrayAdapter<State>>asList(
                new StateAdapter(screen, R.layout.state_list, R.id.spinnerText, states),
                new StateAdapter_2(screen, R.layout.state_list_filter, R.id.spinnerText, states));
        for (ArrayAdapter<State> adapter : adapters) {
            Spinner spinner = new Spinner(screen, Spinner.MODE_DROPDOWN);
            spinner.setAdapter(adapter);
            // Set as content so a layout pass creates the closed view that getSelectedView
            // returns.
            screen.setContentView(spinner);
            spinner.setSelection(1);
            // Runs the pending layout so the selection at position 1, Sindh, is shown.
            shadowOf(getMainLooper()).idle();

            assertEquals("Sindh", text(spinner.getSelectedView()));
            // A null convertView makes the adapter build a fresh drop-down row for position 2.
            assertEquals("Balochistan", text(adapter.getDropDownView(2, null, spinner)));
        }
    }

    private static String text(android.view.View row) {
        return ((TextView) row.findViewById(R.id.spinnerText)).getText().toString();
    }
}
