/*
 * Robolectric tests of the route overview. The first test builds a driving route with NavRig under
 * the app theme and checks that OverviewNarrativeAdapter gives one row per maneuver, each with its
 * text instruction and one road shield. The second test launches the whole app as a returning user
 * with a saved home and a simulated GPS fix, binds the navigation service and opens Go To, then
 * Home, then starts navigation. It then changes the voice volume on the audio page and taps close,
 * which must bring up the exit dialog. After each test the leak watcher and the saved-places
 * client are reset.
 */
package com.solviren.android.ace.navigation.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.R;
import com.solviren.android.ace.StartApp;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.navigation.NavRig;
import com.solviren.android.ace.navigation.core.service.NavigationService;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The route overview of a planned route: its maneuver list, one row per maneuver, each with its
 * instruction and one road symbol; and in the app, touches on its start button and on the
 * navigation controls.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RouteOverviewTest {

    @BeforeClass
    public static void serveLocally() throws Exception {
        // The local services are started once for the whole class, before any test runs.
        StartApp.serveLocally();
    }

    @After
    public void forgetLeakWatcher() {
        RepeatableApp.forgetLeakWatcher();
        // Releasing the saved-places client drops the home saved by the second test, so the next
        // test does not see it.
        RfcClient.deinit();
    }

    @Test
    public void maneuverListShowsEachManeuverOfThePlannedRoute() {
        // The theme wrapper lets the inflated rows resolve the app's theme attributes.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Ace);
        Route route = new NavRig(context).route(RouteOptions.RouteType.DRIVING);

        OverviewNarrativeAdapter adapter = new OverviewNarrativeAdapter(context);
        adapter.setData(route.getManeuvers());
        // At least two maneuvers are required, so the loop checks more than one row.
        assertTrue(route.getManeuvers().size() >= 2);
        assertEquals(route.getManeuvers().size(), adapter.getCount());
        // The parent is only used for inflating the rows; the rows are never attached to it.
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            Maneuver maneuver = route.getManeuvers().get(i);
            // Passing null as the view to reuse makes the adapter inflate a new row for each
            // position.
            View row = adapter.getView(i, null, parent);
            assertEquals(maneuver.getTextInstruction(),
                    ((TextView) row.findViewById(R.id.narrativeListText)).getText().toString());
            // Each row must hold exactly one road symbol view.
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.roadShieldContainer)).getChildCount());
        }
    }

    @Test
    public void touchesStartNavigationSetTheVoiceVolumeAndAskToLeave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a returning user on the first day of the trial, with a saved home
        StartApp.returningUser(TimeUnit.HOURS.toMillis(1));
        RfcClient saved = RfcClient.getInstance(app);
        // The test waits until the store has loaded before adding the home, so the new entry is
        // added to the loaded data.
        LocalServices.await(saved::isLoaded);
        Address home = new Address();
        home.setStreet("1 First St");
        home.setDisplayGeoPoint(new LatLng(39.75f, -104.99f));
        // The home is saved under Category.Home; it appears later under the Go To favorites.
        saved.add(SearchDbModel.of(Category.Home, "Home", home));
        // a phone with GPS on, a fix near home and the navigation service to bind
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The GPS feature, location overall and the GPS provider are all turned on, so the app
        // treats the phone as able to get a fix.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix lies about a kilometre from the saved home, with 5 m accuracy and current time
        // stamps.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.74);
        fix.setLongitude(-104.98);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix is given before launch so a last known location already exists; it is given
        // again after the service is bound so the running app's listeners receive it too.
        shadowOf(locationManager).simulateLocation(fix);
        Activity activity = StartApp.launch();
        // The service's binder is registered before the start button is tapped, so the bind made
        // when navigation starts receives it.
        NavigationService service = Robolectric.buildService(NavigationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class), service.onBind(null));
        shadowOf(locationManager).simulateLocation(fix);
        StartApp.settle();

        // Go To, Home: the route overview
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_go_to_button));
        // The first child of the favorites container is expected to be the saved home; tapping it
        // opens the route overview.
        StartApp.tap(activity, ((ViewGroup) activity.findViewById(R.id.goto_favorites)).getChildAt(0));
        NavigationManager navigation = ((App) activity.getApplication()).getNavigationManager();
        // Navigation must start only after the start button is tapped, not when the overview
        // opens.
        assertFalse(navigation.isNavigating());
        StartApp.tap(activity, activity.findViewById(R.id.route_summary_start_nav_button));
        assertTrue(navigation.isNavigating());

        // the audio page: one volume at a time
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_audio_button));
        StartApp.tap(activity, activity.findViewById(R.id.soft_button));
        // Soft and then loud are chosen; soft being unchecked shows that the two buttons exclude
        // each other.
        StartApp.tap(activity, activity.findViewById(R.id.loud_button));
        assertFalse(((RadioButton) activity.findViewById(R.id.soft_button)).isChecked());
        // Choosing loud stores the volume_loud resource value as the app's voice volume level.
        assertEquals(app.getResources().getInteger(R.integer.volume_loud), ((App) activity.getApplication()).getConfig().getVoiceVolumeLevel());
        // The audio button is tapped again before the close button is used.
        StartApp.tap(activity, activity.findViewById(R.id.utility_belt_audio_button));

        // The close button must not end navigation at once; it shows a dialog with the
        // exit_nav_dialog_message text.
        StartApp.tap(activity, activity.findViewById(R.id.eta_nav_closeButton));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(app.getString(R.string.exit_nav_dialog_message),
                ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
    }
}
