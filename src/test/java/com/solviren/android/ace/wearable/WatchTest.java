/*
 * Drives the phone and the watch sides of the app together under Robolectric with a paused main
 * looper, so work handed over from background threads only takes effect when a helper idles that
 * looper. setUp creates both listener services and registers the navigation service's binder for
 * bind requests. The first test feeds simulated network fixes through sendFix and starts a driving
 * route. It then checks the maneuver notification the watch displays, and that the arrival screen
 * opens once the route ends. The second test runs in the watch configuration and expects the
 * open-on-phone control to finish the watch activity and start the phone's launcher activity.
 * settle and startedActivity are the polling loops both tests depend on.
 */
package com.solviren.android.ace.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.WearableDestinationActivity;
import com.solviren.android.ace.WearableMainActivity;
import com.solviren.android.ace.WearableMessageFromPhoneListenerService;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.navigation.NavRig;
import com.solviren.android.ace.navigation.core.service.NavigationService;
import com.solviren.android.ace.services.MqMessageFromWearableListenerService;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.location.LocationListener;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.RouteOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The phone and the watch app talk over the in-process Wearable data layer: each created listener
 * service is one device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WatchTest {

    private App mApp;

    /**
     * Runs before each test, so each test starts with both listener services created; the
     * navigation test later expects exactly two wearable nodes, one per service. Registering the
     * binder lets a bindService call for NavigationService connect without anything else starting
     * that service.
     */
    @Before
    public void setUp() {
        mApp = (App) RuntimeEnvironment.getApplication();
        // the phone's listener and the watch's listener
        Robolectric.buildService(MqMessageFromWearableListenerService.class).create();
        Robolectric.buildService(WearableMessageFromPhoneListenerService.class).create();
        // the system creates the navigation service when the app binds to it
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, NavigationService.class),
                Robolectric.buildService(NavigationService.class).create().get().onBind(null));
    }

    /** Lets messages sent from background threads arrive on the main thread. */
    private static void settle() {
        // Ten rounds, each an idle followed by a 50 ms SystemClock.sleep; each idle runs whatever
        // background threads have posted so far.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
        // The closing idle runs work posted during the last sleep; without it that work would wait
        // for the next settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendFix(LatLng at) {
        // Built for NETWORK_PROVIDER because that is the provider the navigation test enables,
        // with an accuracy of 5 m.
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(at.getLatitude());
        fix.setLongitude(at.getLongitude());
        fix.setAccuracy(5);
        // Both timestamps come from the current clocks, so each fix carries the moment it is sent.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // the location service asks for at most one fix a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the one-second advance, settle runs any follow-up work that delivering the fix
        // posted from other threads.
        settle();
    }

    /** Waits up to 5 s for messages sent from background threads to start the activity. */
    private Intent startedActivity(Class<? extends Activity> type) {
        // The 100 rounds of a 50 ms sleep are what add up to the 5 s. A null return after the last
        // round is what the callers' assertNotNull checks.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Drains the started-activity queue: intents for other classes are consumed and
            // dropped here, so a later call will not see them.
            while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
                // The null check comes first because an implicit intent has no component.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    return intent;
                }
            }
            SystemClock.sleep(50);
        }
        return null;
    }

    /**
     * Order matters: permission and provider first, then the reconnect, an initial fix, the route,
     * a midpoint fix, and finally the end fix that must end guidance.
     */
    @Test
    public void phoneNavigationShowsItsManeuversOnTheWatchUntilArrival() {
        // Granted before any fix, so the location service is allowed to listen to the simulated
        // provider.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // the watch was paired after the app started: the app connects to it again
        mApp.getWearableConnector().connectToWearableClient(mApp);
        settle();
        // Two nodes, one for each listener service created in setUp.
        assertEquals(2, mApp.getWearableConnector().getWearableNodes().size());
        NavigationManager navigation = mApp.getNavigationManager();
        // the map on screen follows the user's position, so it is known when navigation starts
        mApp.getLocationService().restore();
        // This listener ignores every callback; it is registered only so the location service has
        // a listener while fixes are simulated.
        mApp.getLocationService().addListener(new LocationListener() {
            @Override public void onLocationChange(com.solviren.android.commoncore.model.Location location) { }
            @Override public void onGpsSignalAcquisition() { }
            @Override public void onGpsSignalLoss() { }
        });
        sendFix(NavRig.START);

        // settle then lets the start of guidance reach the notification and the watch.
        navigation.startNavigation(new NavRig(mApp).route(RouteOptions.RouteType.DRIVING));
        settle();
        // halfway to the destination: the distance to the maneuver changed
        sendFix(new LatLng(40.005f, -75.0f));
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 holds the maneuver notification; the same id must be gone after arrival.
        Notification maneuver = shadowOf(notifications).getNotification(1);
        assertNotNull(maneuver);
        assertTrue(maneuver.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
        // the distance the watch's maneuver screen shows: about 556 m left, in the route's metric units
        Intent shown = shadowOf(new NotificationCompat.WearableExtender(maneuver).getDisplayIntent()).getSavedIntent();
        // getDisplayIntent is a PendingIntent, so the shadow's saved Intent is read for its
        // extras. The expected value is about 556 m shown on a 50 m step, as 550 m.
        assertEquals("550 m", shown.getStringExtra("distance_message"));

        sendFix(NavRig.END);
        // Navigation must already have stopped when sendFix returns. The arrival activity is still
        // polled for, because messages from background threads start it.
        assertFalse(navigation.isNavigating());
        Intent arrival = startedActivity(WearableDestinationActivity.class);
        assertNotNull(arrival);
        // The maneuver notification is cleared on arrival.
        assertNull(shadowOf(notifications).getNotification(1));
        // the arrival screen shows its symbol
        TextView symbol = Robolectric.buildActivity(WearableDestinationActivity.class, arrival).setup().get()
                .findViewById(R.id.destinationSymbol);
        // setup() takes the activity through create, start and resume, so isShown reflects an
        // attached, visible view.
        assertTrue(symbol.isShown());
        assertEquals(mApp.getString(R.string.sym_arrival), symbol.getText().toString());
    }

    /**
     * The watch qualifier gives the activity the watch resources and layout.
     */
    @Test
    @Config(qualifiers = "watch")
    public void openOnPhoneFromTheWatchLaunchesTheApp() throws Exception {
        WearableMainActivity watch = Robolectric.buildActivity(WearableMainActivity.class).setup().get();
        // Lets the activity's background connection work finish before its view is used.
        settle();

        View openOnPhone = watch.findViewById(R.id.open_on_phone);
        // Confirms the control was laid out at a real size before it is tapped.
        assertTrue(openOnPhone.getWidth() > 0 && openOnPhone.getHeight() > 0);
        StartApp.tap(watch, openOnPhone);
        settle();

        // The watch activity finishes itself once the tap is handled.
        assertTrue(watch.isFinishing());
        // The launch reaches the app through messages from background threads, so the intent is
        // polled for rather than read at once.
        Intent launch = startedActivity(MainActivity.class);
        assertNotNull(launch);
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
