/*
 * Checks that an animated camera move on MapManager ends at the requested center and zoom and
 * reaches the pan and zoom listeners. The test builds a map fragment in a bare activity with the
 * active style from StyleKeeper, and waits for the map to be ready before it adds a listener or
 * moves the camera. The main looper is paused, so the animation runs only when the test idles the
 * looper forward in time.
 */
package com.solviren.android.ace.mapcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.TrackingCameraMovement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: a camera move on the map manager (as the zoom buttons and "find me" make it) moves the
 * map and tells the pan/zoom listeners, which MainActivity uses to keep the map position.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraMoveTest {

    @Rule
    public final LocalServices mServices = new LocalServices();

    @Test
    public void cameraMoveCentersTheMapAndReportsTheNewCenter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The style comes from the app config and the local services' endpoints.
        StyleKeeper styles = new StyleKeeper(App.app.getConfig(), mServices.endpoints());
        // The map fragment is placed in the activity's content view.
        MapManager map = new MapManager.Builder().setContext(activity)
                .setMapFragment(android.R.id.content, activity.getSupportFragmentManager(), styles.getActiveStyle(false), null)
                .build();
        List<Boolean> ready = new ArrayList<>();
        map.runWhenMapReady(() -> ready.add(true));
        // Moving the camera or adding a listener before the map is ready could be lost, so the
        // test waits for readiness first.
        LocalServices.await(() -> !ready.isEmpty());
        List<LatLng> reported = new ArrayList<>();
        map.addOnMapPanZoomListener((center, zoomChanged) -> reported.add(center));

        LatLng denver = new LatLng(39.748f, -104.999f);
        // Animation lasting 250 ms to the point at zoom 14.
        map.getMapCameraManager().animate(new TrackingCameraMovement.Builder().latLng(denver).zoom(14f).build(), 250, null);
        // One second of looper time is more than the 250 ms animation, so the move has ended
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(39.748, map.getCenter().getLatitude(), 1e-4);
        assertEquals(-104.999, map.getCenter().getLongitude(), 1e-4);
        assertEquals(14f, map.getZoom(), 1e-3f);
        // Only the last reported center must match; earlier reports may carry in-between
        // positions.
        assertTrue(reported.toString(), !reported.isEmpty()
                && Math.abs(reported.get(reported.size() - 1).getLatitude() - 39.748) < 1e-4);
    }
}
