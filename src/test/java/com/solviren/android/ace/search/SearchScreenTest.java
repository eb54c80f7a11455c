/*
 * Drives the real search screen of the launched app against locally served services. openSearch
 * starts a returning user, dismisses the on-launch prompt and opens search from the map's search
 * bar. The tests then type text, press Enter and tap rows, calling StartApp.settle or tap so that
 * the posted work finishes. One test checks that suggestions follow the text and that a query with
 * no matches shows the no-results message. The other checks that tapping a row in the result list
 * and then the details link shows the place's description.
 */
package com.solviren.android.ace.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.ui.Eggo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;

/**
 * The search screen opened from the map (job 10): suggestions follow the typed text, a search that
 * finds nothing says so, and a touch on a row of the result list opens its place with its details
 * (job 9).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchScreenTest {

    /**
     * The local services are set up once for the whole class.
     */
    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    /** Starts the app for a returning user on day 1 of the trial and opens the search screen. */
    private static Activity openSearch() throws Exception {
        // One hour since the start of the trial puts the user on day 1.
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        Activity activity = StartApp.launch();
        // "Later" on the on-launch prompt
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal finish before the search button is pressed.
        StartApp.settle();
        activity.findViewById(R.id.search_bar_find_places_button).performClick();
        StartApp.settle();
        return activity;
    }

    /**
     * Sends Enter as a key-down followed by a key-up, as a keyboard would, then settles so the
     * search runs and its results appear.
     */
    private static void enter(EditText field) throws InterruptedException {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StartApp.settle();
    }

    @Test
    public void anUnknownQueryDropsTheLastSuggestionsAndFindsNoResults() throws Exception {
        Activity activity = openSearch();
        EditText field = activity.findViewById(R.id.text_entry);
        ListView suggestions = activity.findViewById(R.id.rfc_search_ahead);

        // "cof" matches local suggestions. Waiting until the adapter has rows proves that
        // suggestions arrived before the text changes.
        field.setText("cof");
        LocalServices.await(() -> suggestions.getAdapter().getCount() > 0);
        field.setText("zqxwv blorf");
        StartApp.settle();
        // Text with no match clears the earlier suggestions instead of leaving them in place.
        assertEquals(0, suggestions.getAdapter().getCount());

        // frames advance Robolectric's clock, which would play the eggo's 8 s on screen at once
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, the no-results message can still be checked while it is
        // showing.
        enter(field);
        Eggo eggo = activity.findViewById(R.id.eggoView);
        assertTrue(eggo.isShown());
        assertEquals(activity.getString(R.string.no_results_found),
                ((TextView) eggo.findViewById(R.id.eggoText)).getText().toString());
    }

    @Test
    public void aTouchOnAResultRowShowsThePlaceWithItsDetailsTheFirstTime() throws Exception {
        Activity activity = openSearch();
        EditText field = activity.findViewById(R.id.text_entry);
        field.setText("coffee");
        enter(field);
        // Switches from the map to the result list.
        StartApp.tap(activity, activity.findViewById(R.id.search_bar_result_list_btn));
        ExpandableListView list = activity.findViewById(R.id.sl_listView);
        View row = null;
        // Scans the visible rows for the wanted name, and the last match wins. If nothing matches,
        // row stays null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.search_list_row_primary);
            if (name != null && name.getText().toString().equals("Larimer Roasters")) {
                row = list.getChildAt(i);
            }
        }

        // The first tap opens the place sheet, and the tap on the details link then shows its
        // description.
        StartApp.tap(activity, row);
        StartApp.tap(activity, activity.findViewById(R.id.details_link));
        TextView description = activity.findViewById(R.id.details_description);
        assertTrue(description.isShown());
        assertTrue(description.getText().toString().startsWith("Small-batch espresso bar"));
    }
}
