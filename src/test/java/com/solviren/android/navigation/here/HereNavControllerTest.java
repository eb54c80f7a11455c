/*
 * Wires a HereNavController with a real RoutingEngine and Navigator and with in-test
 * implementations of its other collaborators. The location service is a list of listeners that
 * drive pushes locations into; routing lat/lngs echo the waypoints; the country lookup always
 * reports not found; a speech listener records every message. requestRoute requests routes in
 * miles and idles the main looper to collect them, and drive sends one location to every listener
 * and idles again. The first test checks a route's distance, duration and maneuvers. The second
 * follows guidance from its first speech through off-route rerouting to arrival.
 */
package com.solviren.android.navigation.here;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.here.sdk.navigation.Navigator;
import com.here.sdk.routing.RoutingEngine;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.Cancelable;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import com.solviren.android.navigation.StateStoringCancelable;
import com.solviren.android.navigation.TurnType;
import com.solviren.android.navigation.distance.DistanceUnits;
import com.solviren.android.navigation.here.instruction.ManeuverInstructionCreator;
import com.solviren.android.navigation.here.instruction.TtsTextOverrides;
import com.solviren.android.navigation.routinglatlng.RoutingLatLngsPerformer;
import com.solviren.android.navigation.voice.GuidanceTtsController;
import com.solviren.android.navigation.voice.TtsConfig;
import com.solviren.android.navigation.voice.TtsController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Directions and turn-by-turn guidance through the HERE controller, as the app wires it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HereNavControllerTest {

    private static final LatLng START = new LatLng(40.0f, -75.0f);
    /** About 1112 m north of START. */
    private static final LatLng END = new LatLng(40.01f, -75.0f);

    /**
     * Navigation callbacks in the order they fire; assertions compare whole lists, so the order
     * matters.
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Text from both speech callbacks, spoken or failed.
     */
    private final List<String> mSpoken = new ArrayList<>();
    /**
     * Listeners the controller registers through the location service; drive notifies each one.
     */
    private final List<LocationListener> mLocationListeners = new ArrayList<>();
    /**
     * Returned as the last known location; null until the first drive.
     */
    private Location mLastLocation;
    private HereNavController mController;
    private Collection<Route> mRoutes;

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        // Only add, remove and last-known location do anything; suspend, restore and the recheck
        // are no-ops.
        LocationService locationService = new LocationService() {
            @Override public boolean addListener(LocationListener listener) { return mLocationListeners.add(listener); }
            @Override public void removeListener(LocationListener listener) { mLocationListeners.remove(listener); }
            @Override public Location getLastKnownLocation() { return mLastLocation; }
            @Override public void suspend() { }
            @Override public void restore() { }
            @Override public void recheckListeningStatus() { }
        };
        // Both hooks return their input, so road names reach the instructions unchanged.
        TtsTextOverrides noOverrides = new TtsTextOverrides() {
            @Override public String normalizeWholeRoadName(String name) { return name; }
            @Override public String normalizeRoadNamePiece(String piece) { return piece; }
        };
        // The routing lat/lngs service answers with the waypoints' own positions.
        RoutingLatLngsPerformer latLngs = new RoutingLatLngsPerformer(Uri.parse("http://localhost/"), "key") {
            // Answers synchronously with each waypoint's best point, so a reroute starts exactly
            // at the position it was asked from.
            @Override
            public Cancelable requestRoutingLatLngs(List<RoutePoints.NormalizedWaypoint> waypoints, RoutingLatLngsCallback callback) {
                List<LatLng> result = new ArrayList<>();
                for (RoutePoints.NormalizedWaypoint waypoint : waypoints) {
                    result.add(waypoint.getBestPoint());
                }
                callback.onSuccess(result);
                return new StateStoringCancelable();
            }
        };
        // Neutral pitch and rate, full volume and no Bluetooth hands-free.
        TtsConfig ttsConfig = new TtsConfig() {
            @Override public float getVoicePitch() { return 1; }
            @Override public float getVoiceSpeechRate() { return 1; }
            @Override public int getVoiceVolumeLevel() { return 100; }
            @Override public boolean isBtHfpEnabled() { return false; }
        };
        GuidanceTtsController ttsController = GuidanceTtsController.getInstance(context, ttsConfig);
        // The speech engine never gets ready here, so every message ends in a speech error that names it.
        ttsController.addSpeechListener(new TtsController.SpeechListener() {
            @Override public void onMessageSpoken(String message, TtsController.SpeechMechanism mechanism) { mSpoken.add(message); }
            // Recording errors as well is what lets mSpoken hold the opening instruction.
            @Override public void onErrorSpeaking(String message, TtsController.SpeechMechanism mechanism, TtsController.SpeechErrorReason reason) { mSpoken.add(message); }
        });
        // The country lookup lambda always answers onCountryCodeNotFound.
        mController = new HereNavController(context, locationService, new ManeuverInstructionCreator(context, noOverrides),
                new RoutingEngine(), new Navigator(), latLngs, (latLng, callbacks) -> callbacks.onCountryCodeNotFound(), ttsController);
        mController.registerNavigationCallback(new NavigationManager.NavigationCallbackAdapter() {
            @Override public void onReroutingBegin() { mEvents.add("rerouting"); }
            @Override public void onReroutedSuccessfully() { mEvents.add("rerouted"); }
            @Override public void onDestinationReached(NavigationManager.NavigationSummaryData summary) { mEvents.add("arrived"); }
            // Metres per second × 3.6 gives km/h, rounded: for example 13.89 m/s becomes 50 km/h.
            @Override public void onSpeedInfoUpdate(NavigationManager.SpeedInfo speedInfo) { mEvents.add("speed limit " + Math.round(speedInfo.getSpeedLimitMetersPerSec() * 3.6) + " km/h"); }
        });
    }

    /**
     * The same stops serve as both RoutePoints arguments. A routing error throws an AssertionError
     * naming its type, and the first route is returned.
     */
    private Route requestRoute(LatLng from, LatLng to) {
        List<RoutePoints.Waypoint> stops = Arrays.asList(RoutePoints.NormalizedWaypoint.Builder.forExact(from).build(), RoutePoints.NormalizedWaypoint.Builder.forExact(to).build());
        RouteOptions options = new RouteOptions.Builder().withUnits(DistanceUnits.MILES).build();
        mController.requestRoutes(new DirectionsManager.RouteRequestInfo(RoutePoints.of(stops), RoutePoints.of(stops), options), false, null, new DirectionsManager.RouteRequestCallback() {
            @Override public void onRoutesAvailable(Collection<Route> routes) { mRoutes = routes; }
            @Override public void onRoutesError(RouteErrorReason reason) { throw new AssertionError(reason.getErrorType()); }
        });
        // Runs the posted route callback so mRoutes is set before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mRoutes);
        return mRoutes.iterator().next();
    }

    private void drive(float lat, float lng) {
        Location location = new Location(lat, lng, 0, System.currentTimeMillis(), 5);
        mLastLocation = location;
        // Iterates a copy, so the controller can add or remove listeners during a callback without
        // a ConcurrentModificationException.
        for (LocationListener listener : new ArrayList<>(mLocationListeners)) {
            listener.onLocationChange(location);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void directionsGiveADepartureAndAnArrivalWithDistanceAndTime() {
        Route route = requestRoute(START, END);

        // 1112 m within 2, which is 1112 / 1609.344 ≈ 0.69 mi.
        assertEquals(1112, route.getDistanceInMeters(), 2);
        assertEquals(0.69, route.getDistanceInRequestUnits(), 0.01);
        // 1112 m at 50 km/h
        assertEquals(80, route.getDurationSeconds());
        List<? extends Maneuver> maneuvers = route.getManeuvers();
        // Just two maneuvers: the departure and the arrival.
        assertEquals(2, maneuvers.size());
        assertEquals(TurnType.DEPART, maneuvers.get(0).getTurnType());
        assertEquals("Start out going north.", maneuvers.get(0).getTextInstruction());
        assertEquals(TurnType.ARRIVE, maneuvers.get(1).getTurnType());
        assertTrue(maneuvers.get(1).isArrival());
        assertFalse(maneuvers.get(0).isArrival());
    }

    @Test
    public void leavingTheRouteReroutesAndGuidanceEndsOnArrival() {
        // The first fix is at START, on the route.
        mController.startNavigation(requestRoute(START, END));
        drive(40.0f, -75.0f);
        // An on-route fix gives only the speed limit event.
        assertEquals(Arrays.asList("speed limit 50 km/h"), mEvents);
        // Guidance opens with the way to go and the distance to the first maneuver.
        assertEquals("Start 7 tenths of a mile north", mSpoken.get(0).replaceAll("\\s+", " "));

        // Five fixes in a row about 600 m east of the route make the user off route.
        for (int i = 0; i < 5; i++) {
            // 0.007° of longitude at 40° north is 0.007 × 111.32 km × cos 40° ≈ 597 m east of the
            // route.
            drive(40.0f, -74.993f);
        }
        // Rerouting and rerouted follow the earlier speed event in that order.
        assertEquals(Arrays.asList("speed limit 50 km/h", "rerouting", "rerouted"), mEvents);
        // The new route starts at the off-route position, because the routing lat/lngs echo each
        // waypoint.
        assertEquals(new LatLng(40.0f, -74.993f), mController.routeCurrentlyNavigating().getShapePoints().get(0));
        assertTrue(mController.isUserCurrentlyOnRoute());

        // Driving to END must end guidance and record the arrival.
        drive(40.01f, -75.0f);
        assertTrue(mEvents.contains("arrived"));
        assertFalse(mController.isNavigating());
    }
}
