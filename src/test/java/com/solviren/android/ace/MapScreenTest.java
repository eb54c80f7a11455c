/*
 * Launches the app as a returning user and taps, through StartApp.tap, each map-screen control in
 * turn: zoom, traffic, the drawer menu, place search and the upgrade card. Each step checks the
 * control's effect and undoes it where it could cover the next control, closing the drawer and the
 * search before going on.
 */
package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.mapbox.mapboxsdk.maps.MapView;
import com.solviren.android.ace.config.RepeatableApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The map screen (jobs 7, 10-12, 28, 5): a finger's touch at each control's place reaches that
 * control, not the map drawn around and under them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapScreenTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
    }

    private static double zoom(Activity activity) {
        // The callback writes into an array because a lambda cannot assign a local. The value is
        // read straight after getMapAsync, so it is the camera zoom only if the callback has run
        // by then; otherwise it is 0.
        double[] zoom = new double[1];
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(map -> zoom[0] = map.getCameraPosition().zoom);
        return zoom[0];
    }

    /** Draws a second of frames: the drawer slides in draw passes, which Robolectric makes none of. */
    private static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Sixty 16 ms steps advance the main looper about 960 ms, drawing the whole window into
        // one reused bitmap after each step.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    @Test
    public void tapsOnTheMapScreensControlsReachThem() throws Exception {
        // a returning user on the first day of the trial
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        Activity activity = StartApp.launch();

        double zoom = zoom(activity);
        StartApp.tap(activity, activity.findViewById(R.id.zoom_in_button));
        // One tap on zoom in raises the camera zoom by exactly one level, for example from 12 to
        // 13, within 1e-6.
        assertEquals(zoom + 1, zoom(activity), 1e-6);

        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_traffic_button));
        assertTrue(activity.findViewById(R.id.traffic_view).isShown());
        // A second tap on the same button; its effect is not asserted.
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_traffic_button));

        StartApp.tap(activity, activity.findViewById(R.id.search_bar_menu_btn));
        drawFrames(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.main_menu)));
        // The drawer is closed and given frames to slide out, so it no longer covers the search
        // bar tapped next.
        drawer.closeDrawers();
        drawFrames(activity);

        StartApp.tap(activity, activity.findViewById(R.id.search_bar_find_places_button));
        // Place search opens as the fragment in the full-height container.
        assertNotNull(((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.full_height_fragment_container));
        // the back key closes the search again
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        drawFrames(activity);

        StartApp.tap(activity, activity.findViewById(R.id.upgrade_popup_card));
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
