package com.solviren.android.ace.ui.utilitybelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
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
 * The traffic page's incidents on the map, used as a finger does: a touch on an incident brings up
 * its bar. A class of its own, so that UtilityBeltPagesTest's app stays the first of its process.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IncidentBarTest {

    /** The lane closure on I-25 (the local server's data/traffic.json). */
    private static final com.mapbox.mapboxsdk.geometry.LatLng LANE_CLOSURE =
            new com.mapbox.mapboxsdk.geometry.LatLng(39.748, -105.004);

    /**
     * Runs once for the class, before any test launches the app.
     */
    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void aTouchOnAnIncidentBringsUpItsBarToStay() throws Exception {
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        Activity activity = StartApp.launch();
        MapView mapView = activity.findViewById(R.id.map);
        // A one-element array lets the lambda store the map. map[0] is used on the next line, so
        // the callback must have run before getMapAsync returns.
        MapboxMap[] map = new MapboxMap[1];
        mapView.getMapAsync(ready -> map[0] = ready);
        // the map north of the lane closure, which lies low on the screen
        map[0].moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new com.mapbox.mapboxsdk.geometry.LatLng(39.765, -104.99)).zoom(12).build()), null);
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_traffic_button));
        // The incident layer draws nothing at the closure until this switch is on.
        StartApp.tap(activity, activity.findViewById(R.id.incidents).findViewById(R.id.ace_toggle_switch));
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_traffic_button));
        // This point is in the map view's own coordinates. It is moved into window coordinates
        // before the tap.
        PointF closure = map[0].getProjection().toScreenLocation(LANE_CLOSURE);
        // This waits up to 20 settles for an incident to render at that point. If none does, the
        // tap still happens and the title check fails.
        for (int i = 0; i < 20 && map[0].queryRenderedFeatures(closure).isEmpty(); i++) {
            StartApp.settle();
        }
        int[] at = new int[2];
        mapView.getLocationInWindow(at);
        // Adding the map view's window offset turns the projected point into the window position
        // the tap needs.
        StartApp.tap(activity, at[0] + closure.x, at[1] + closure.y);
        // the bar comes up, and stays while the map moves above it and the incidents are asked again
        StartApp.settle();
        StartApp.settle();
        TextView title = activity.findViewById(R.id.info_sheet_bar).findViewById(R.id.primary_text);
        assertEquals("Construction", title.getText().toString());
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the title is on screen.
        assertTrue(title.getGlobalVisibleRect(shown));
    }
}
