/*
 * Builds a DirectionsOptionsSelectionView on its own, without an activity. Its route options come
 * from RouteOptionsUtil, built from an AceConfiguration with toll roads avoided. The test checks
 * that the toll switch starts on, and that two row clicks leave only HIGHWAYS avoided.
 */
package com.solviren.android.ace.ui.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.AceConfiguration;
import com.solviren.android.ace.navigation.RouteOptionsUtil;
import com.solviren.android.navigation.RouteOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.EnumSet;

/** The directions form's avoid switches start from the settings and make the route options asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectionsOptionsSelectionTest {

    @Test
    public void avoidSwitchesStartFromTheSettingsAndShapeTheRouteOptions() {
        Application app = ApplicationProvider.getApplicationContext();
        AceConfiguration config = new AceConfiguration(app);
        // Set before the view is built, since the view takes its starting options from this
        // configuration.
        config.setAvoidEnabled(RouteOptions.Avoid.TOLL_ROAD, true);
        DirectionsOptionsSelectionView view = new DirectionsOptionsSelectionView(new ContextThemeWrapper(app, R.style.Theme_Ace),
                new DirectionsOptionsSelectionPresenter(), type -> { },
                RouteOptionsUtil.fromConfig(config).build());

        // Each row holds a switch with the same id, so the lookup is made inside the toll row.
        View tolls = view.findViewById(R.id.df_avoid_toll_layout);
        assertTrue(((CompoundButton) tolls.findViewById(R.id.ace_toggle_switch)).isChecked());
        // the user taps the rows: tolls are allowed again, highways avoided
        tolls.performClick();
        view.findViewById(R.id.df_avoid_highway_layout).performClick();

        // Worked through: the set starts as {TOLL_ROAD}, the toll click removes it to give {}, and
        // the highway click adds HIGHWAYS. EnumSet equality compares contents, and this assumes no
        // other avoid is on in a fresh configuration.
        assertEquals(EnumSet.of(RouteOptions.Avoid.HIGHWAYS), view.getCurrentlySetOptions().getAvoids());
    }
}
