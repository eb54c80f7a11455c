/*
 * Drives the directions form as a user would. The main activity is launched for a returning user,
 * and the search bar's directions button opens the form. The test then checks the two stop rows,
 * fills the first stop from an address suggestion, and swaps the stops with the reverse button.
 * The looper is paused, so StartApp.settle is called after steps whose posted work must finish
 * before the next check.
 */
package com.solviren.android.ace.ui.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.dragndrop.DragNDropListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.TimeUnit;

/**
 * The directions form (job 18) as the user opens it from the map: its stops show, a touch on a stop
 * opens the address entry, and the chosen address moves with the reverse button.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DirectionsFormScreenTest {

    /**
     * Runs once, before any test in the class.
     */
    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    /**
     * Runs after each test.
     */
    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    /**
     * The result type is inferred from the caller, so an id that names a view other than a
     * TextView fails with a ClassCastException at the call site.
     */
    private static TextView text(View stop, int id) {
        return stop.findViewById(id);
    }

    @Test
    public void directionsButtonOpensTheFormWhoseStopsTakeAnAddress() throws Exception {
        // a returning user on the first day of the trial
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        MainActivity activity = (MainActivity) StartApp.launch();

        activity.onSearchBarDirectionsButtonClick();
        StartApp.settle();

        // The form opens with exactly two stops: the first shows its title label, and the second
        // shows the address hint as its label.
        DragNDropListView stops = activity.findViewById(R.id.edit_route_location_list);
        assertEquals(2, stops.getChildViewCount());
        View first = stops.getChildViewAt(0);
        View second = stops.getChildViewAt(1);
        String hint = activity.getString(R.string.df_edit_address_hint);
        assertTrue(text(first, R.id.route_stop_title_label).isShown());
        assertEquals(hint, text(second, R.id.route_stop_title_label).getText().toString());

        // a touch on the first stop opens the address entry; a suggestion fills the stop
        StartApp.tap(activity, text(first, R.id.route_stop_title_label));
        TextView entry = activity.findViewById(R.id.text_entry);
        assertTrue(entry.isShown());
        entry.setText("colfax");
        ListView suggestions = activity.findViewById(R.id.rfc_search_ahead);
        // The loop settles at most ten times and stops as soon as the list has a row. If no row
        // ever comes, getChildAt(0) returns null and the next line fails with a
        // NullPointerException rather than an assertion.
        for (int i = 0; i < 10 && suggestions.getChildCount() == 0; i++) {
            StartApp.settle();
        }
        // The suggestion text is read before the tap, since the list is hidden once the address is
        // chosen.
        String chosen = text(suggestions.getChildAt(0), R.id.autocomplete_primary_text).getText().toString();
        StartApp.tap(activity, suggestions.getChildAt(0));
        StartApp.settle();
        assertFalse(entry.isShown());
        String street = text(first, R.id.route_stop_title).getText().toString();
        assertEquals(chosen, street);
        assertTrue(text(first, R.id.route_stop_title).isShown());

        // No settle follows the tap, so the swap is expected to be visible right away.
        StartApp.tap(activity, activity.findViewById(R.id.df_reverse_button));

        // After the swap, the chosen street sits at position 1, and the first row shows its label
        // again.
        assertEquals(street, text(stops.getChildViewAt(1), R.id.route_stop_title).getText().toString());
        assertTrue(text(stops.getChildViewAt(0), R.id.route_stop_title_label).isShown());
    }
}
