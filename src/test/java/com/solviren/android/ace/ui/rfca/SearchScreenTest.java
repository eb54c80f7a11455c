/*
 * Opens the search screen from the launched main activity's find-places button and walks through
 * it. The second tab shows the no-favourites view instead of recents. Typing "colfax" brings up
 * suggestion rows whose two lines are stacked inside the row. Cancel leaves no text entry shown.
 * Serving starts once per class, and the leak watcher is reset after each test.
 */
package com.solviren.android.ace.ui.rfca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.config.RepeatableApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.TimeUnit;

/**
 * The search screen (job 10) as the user opens it from the search bar: its tabs switch, its
 * suggestion rows show both their lines, and its cancel button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchScreenTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void searchScreenSwitchesTabsShowsWholeSuggestionsAndCancels() throws Exception {
        // a returning user on the first day of the trial
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        Activity activity = StartApp.launch();

        StartApp.tap(activity, activity.findViewById(R.id.search_bar_find_places_button));
        TextView entry = activity.findViewById(R.id.text_entry);
        assertTrue(entry.isShown());

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Index 1 is the second tab, the one expected to show rfc_no_favs.
        StartApp.tap(activity, tabs.getTabWidget().getChildTabViewAt(1));
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(activity.findViewById(R.id.rfc_no_favs).isShown());
        assertFalse(activity.findViewById(R.id.rfc_tabs_recents).isShown());

        entry.setText("colfax");
        ListView suggestions = activity.findViewById(R.id.rfc_search_ahead);
        // At most ten settles, stopping once a row appears; with none, row is null and the next
        // line fails with a NullPointerException.
        for (int i = 0; i < 10 && suggestions.getChildCount() == 0; i++) {
            StartApp.settle();
        }
        View row = suggestions.getChildAt(0);
        TextView primary = row.findViewById(R.id.autocomplete_primary_text);
        TextView secondary = row.findViewById(R.id.autocomplete_secondary_text);
        // Both lines are joined as the failure message. The match is case-sensitive, so a
        // capitalised "Colfax" must appear in one of the lines.
        String shown = primary.getText() + " / " + secondary.getText();
        assertTrue(shown, shown.contains("Colfax"));
        assertTrue(secondary.isShown());
        // both lines lie inside the row, one under the other
        assertTrue(primary.getBottom() <= secondary.getTop());
        assertTrue(secondary.getBottom() <= row.getHeight());

        StartApp.tap(activity, activity.findViewById(R.id.cancel_button));
        StartApp.settle();
        // Passes whether the entry was removed from the hierarchy or only hidden.
        assertTrue(activity.findViewById(R.id.text_entry) == null || !activity.findViewById(R.id.text_entry).isShown());
    }
}
