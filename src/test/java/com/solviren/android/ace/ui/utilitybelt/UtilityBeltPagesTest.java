package com.solviren.android.ace.ui.utilitybelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.favorites.FavoriteFormActivity;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.commoncore.model.LatLng;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.TimeUnit;

/**
 * The utility belt's pages on the map, used as a finger does: a touch at a control's place on the
 * traffic, Go To, layers and clear pages does what the control does. The layers items come from the
 * configuration the app loads once per process, so this class holds one test: each test class runs
 * in a JVM of its own (see IncidentBarTest).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UtilityBeltPagesTest {

    /**
     * Runs once for the class, before the app is launched.
     */
    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    /**
     * Runs after the test, whether it passed or failed.
     */
    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void touchesOnTheTrafficGoToLayersAndClearPagesReachTheirControls() throws Exception {
        // a returning user on the first day of the trial
        Context context = RuntimeEnvironment.getApplication();
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        Activity activity = StartApp.launch();
        App app = (App) activity.getApplication();

        // traffic: each switch is labelled, and the conditions switch turns traffic flow on
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_traffic_button));
        View conditions = activity.findViewById(R.id.conditions);
        assertEquals(context.getString(R.string.traffic_conditions), label(conditions));
        assertEquals(context.getString(R.string.traffic_incident), label(activity.findViewById(R.id.incidents)));
        // A fresh returning user starts with traffic flow off, so the tap below must be what turns
        // it on.
        assertFalse(app.getConfig().isTrafficFlowEnabled());
        StartApp.tap(activity, conditions.findViewById(R.id.ace_toggle_switch));
        assertTrue(app.getConfig().isTrafficFlowEnabled());

        // Go To: the home row asks for a home address
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_go_to_button));
        // The home row is the first child. A width above 0 proves it was laid out, so the tap
        // lands on it.
        View homeRow = ((ViewGroup) activity.findViewById(R.id.goto_favorites)).getChildAt(0);
        assertTrue(homeRow.getWidth() > 0);
        StartApp.tap(activity, homeRow);
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        assertEquals(FavoriteFormActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // layers: the bar lists its items, and a touch on Satellite turns the satellite map on
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_layers_button));
        ViewGroup layers = activity.findViewById(R.id.layers_recycler);
        // More than one item must be listed. The Satellite item is at index 0.
        assertTrue(layers.getChildCount() > 1);
        assertFalse(app.getConfig().isSatelliteLayerEnabled());
        // Satellite starts off, so this tap is what turns it on.
        StartApp.tap(activity, layers.getChildAt(0));
        assertTrue(app.getConfig().isSatelliteLayerEnabled());

        // clear: Cancel closes the page, Clear empties the saved searches
        RfcClient saved = RfcClient.getInstance(activity);
        // One favourite goes straight into storage, so the clear page has something to empty.
        Address place = new Address();
        place.setStreet("1 First St");
        place.setDisplayGeoPoint(new LatLng(39.7f, -105f));
        saved.add(SearchDbModel.of(Category.Fav, "Office", place));
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_clear_button));
        // Cancel must take the page out of the hierarchy and leave the one favourite in place.
        StartApp.tap(activity, activity.findViewById(R.id.clear_cancel_button));
        assertNull(activity.findViewById(R.id.clear_history_view));
        assertEquals(1, saved.getFavsList().size());
        // Cancel closed the page, so it is opened again before Clear is tapped.
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_clear_button));
        StartApp.tap(activity, activity.findViewById(R.id.clear_button));
        assertTrue(saved.getFavsList().isEmpty());
    }

    /**
     * The label has to be shown and laid out before its text is read, so a hidden or zero-width
     * label fails even if its text matches.
     */
    private static String label(View toggle) {
        TextView text = toggle.findViewById(R.id.text);
        assertTrue(text.isShown() && text.getWidth() > 0);
        return text.getText().toString();
    }
}
