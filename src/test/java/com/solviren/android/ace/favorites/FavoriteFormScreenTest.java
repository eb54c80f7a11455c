/*
 * Drives the form that sets a home favorite, built with an intent that carries the favorite type
 * and a map extent. Local services are started once for the class, and the leak watcher is reset
 * after each test. One test only checks that the form adds a fragment to its container. The other
 * types into the search field, clears it, then types again and taps the first suggestion, which
 * must finish the form with the HOME type in its result intent. Because the looper is paused, work
 * runs only when StartApp.settle or a tap lets it.
 */
package com.solviren.android.ace.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.commoncore.model.LatLngExtent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The form that sets home opens with its search screen: its clear button empties the field, and a
 * touch on a suggestion sets home.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoriteFormScreenTest {

    /**
     * Map extent handed to the form together with the favorite type.
     */
    private static final LatLngExtent DENVER = new LatLngExtent(39.7f, -105.1f, 39.8f, -104.9f);

    @BeforeClass
    public static void serveLocally() throws Exception {
        // Runs once for the whole class rather than before each test.
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        // Runs after every test so the next test's app does not inherit this leak watcher.
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void homeFormOpens() {
        FavoriteFormActivity form = Robolectric.buildActivity(FavoriteFormActivity.class,
                FavoriteFormActivity.createIntent(RuntimeEnvironment.getApplication(), Address.FavoriteType.HOME,
                        DENVER)).setup().get();
        // setup() takes the activity through create, start and resume, so the fragment must
        // already sit in its container.
        assertNotNull(form.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
    }

    @Test
    public void clearEmptiesTheFieldAndATouchOnASuggestionSetsHome() throws Exception {
        Activity form = StartApp.start(FavoriteFormActivity.createIntent(RuntimeEnvironment.getApplication(),
                Address.FavoriteType.HOME, DENVER));
        TextView entry = form.findViewById(R.id.text_entry);
        entry.setText("larimer");
        // The paused looper runs the queued work for the typed text only when settled.
        StartApp.settle();
        StartApp.tap(form, form.findViewById(R.id.clear_button));
        assertEquals("", entry.getText().toString());
        entry.setText("colfax");
        ListView suggestions = form.findViewById(R.id.rfc_search_ahead);
        // Suggestions arrive from the local services, so this settles up to ten times until the
        // list has a row; if none appears, getChildAt(0) is null and the tap below fails.
        for (int i = 0; i < 10 && suggestions.getChildCount() == 0; i++) {
            StartApp.settle();
        }

        StartApp.tap(form, suggestions.getChildAt(0));

        // A suggestion tap must finish the form with RESULT_OK and return the favorite type it was
        // opened with.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(Address.FavoriteType.HOME, shadowOf(form).getResultIntent().getSerializableExtra("extra_favorite_type"));
    }
}
