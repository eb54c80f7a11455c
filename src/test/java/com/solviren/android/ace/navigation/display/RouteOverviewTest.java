package com.solviren.android.ace.navigation.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.R;
import com.solviren.android.ace.navigation.NavRig;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The route overview of a planned route: its maneuver list, one row per maneuver, each with its
 * instruction and one road symbol.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOverviewTest {

    @Test
    public void maneuverListShowsEachManeuverOfThePlannedRoute() {
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Ace);
        Route route = new NavRig(context).route(RouteOptions.RouteType.DRIVING);

        OverviewNarrativeAdapter adapter = new OverviewNarrativeAdapter(context);
        adapter.setData(route.getManeuvers());
        assertTrue(route.getManeuvers().size() >= 2);
        assertEquals(route.getManeuvers().size(), adapter.getCount());
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            Maneuver maneuver = route.getManeuvers().get(i);
            View row = adapter.getView(i, null, parent);
            assertEquals(maneuver.getTextInstruction(),
                    ((TextView) row.findViewById(R.id.narrativeListText)).getText().toString());
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.roadShieldContainer)).getChildCount());
        }
    }
}
