/*
 * Test helper that builds a HERE navigation controller and acts as its location source, so tests
 * drive the controller by pushing positions through drive. The constructor wires the controller
 * with identity road-name overrides, a routing lat/lngs performer that answers at once, a country
 * lookup that always reports not found, and a fixed voice setup. route asks the controller for a
 * route from START to END and idles the main looper so the callback runs before the method
 * returns. drive builds a fresh fix, hands it to every registered listener and idles the looper
 * again.
 */
package com.solviren.android.ace.navigation;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.here.sdk.navigation.Navigator;
import com.here.sdk.routing.RoutingEngine;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.Cancelable;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import com.solviren.android.navigation.StateStoringCancelable;
import com.solviren.android.navigation.distance.DistanceUnits;
import com.solviren.android.navigation.here.HereNavController;
import com.solviren.android.navigation.here.instruction.ManeuverInstructionCreator;
import com.solviren.android.navigation.here.instruction.TtsTextOverrides;
import com.solviren.android.navigation.routinglatlng.RoutingLatLngsPerformer;
import com.solviren.android.navigation.voice.GuidanceTtsController;
import com.solviren.android.navigation.voice.TtsConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Test rig: a HERE navigation controller on the HERE stand-in, wired as the app wires it, fed by
 * a location source the test drives. The routing lat/lngs service answers with the stops' own
 * positions.
 */
public final class NavRig implements LocationService {

    /**
     * START and END share the same longitude, so the route runs due north.
     */
    public static final LatLng START = new LatLng(40.0f, -75.0f);
    /** About 1112 m north of START. */
    public static final LatLng END = new LatLng(40.01f, -75.0f);

    /**
     * The controller is public so tests can start navigation and register callbacks on it
     * directly.
     */
    public final HereNavController controller;
    /**
     * The controller registers its listeners here through addListener; drive delivers fixes to
     * them.
     */
    private final List<LocationListener> mListeners = new ArrayList<>();
    /**
     * getLastKnownLocation returns this value, which stays null until the first drive.
     */
    private Location mLast;
    /**
     * This holds the routes delivered by the route callback.
     */
    private Collection<Route> mRoutes;

    public NavRig(Context context) {
        // Both overrides return their input unchanged, so road names reach the instructions as
        // HERE gives them.
        TtsTextOverrides noOverrides = new TtsTextOverrides() {
            @Override public String normalizeWholeRoadName(String name) { return name; }
            @Override public String normalizeRoadNamePiece(String piece) { return piece; }
        };
        // The overriding method answers without sending any request, and the position for each
        // stop comes from the stop itself.
        RoutingLatLngsPerformer latLngs = new RoutingLatLngsPerformer(Uri.parse("http://localhost/"), "key") {
            @Override
            public Cancelable requestRoutingLatLngs(List<RoutePoints.NormalizedWaypoint> waypoints, RoutingLatLngsCallback callback) {
                List<LatLng> result = new ArrayList<>();
                // The output has one point per waypoint, in waypoint order, taken from
                // getBestPoint.
                for (RoutePoints.NormalizedWaypoint waypoint : waypoints) {
                    result.add(waypoint.getBestPoint());
                }
                // The callback runs synchronously, before requestRoutingLatLngs returns its
                // cancelable.
                callback.onSuccess(result);
                return new StateStoringCancelable();
            }
        };
        // A fixed voice setup: pitch and speech rate of 1, a volume level of 100 and Bluetooth
        // hands-free off.
        TtsConfig ttsConfig = new TtsConfig() {
            @Override public float getVoicePitch() { return 1; }
            @Override public float getVoiceSpeechRate() { return 1; }
            @Override public int getVoiceVolumeLevel() { return 100; }
            @Override public boolean isBtHfpEnabled() { return false; }
        };
        controller = new HereNavController(context, this, new ManeuverInstructionCreator(context, noOverrides),
                new RoutingEngine(), new Navigator(), latLngs, (latLng, callbacks) -> callbacks.onCountryCodeNotFound(),
                GuidanceTtsController.getInstance(context, ttsConfig));
    }

    /** A route from START to END of the given travel mode. */
    public Route route(RouteOptions.RouteType type) {
        List<RoutePoints.Waypoint> stops = Arrays.asList(RoutePoints.NormalizedWaypoint.Builder.forExact(START).build(),
                RoutePoints.NormalizedWaypoint.Builder.forExact(END).build());
        RouteOptions options = new RouteOptions.Builder().withUnits(DistanceUnits.KILOMETERS).withType(type).build();
        // The field is cleared first so that a route from an earlier call cannot satisfy the
        // assertNotNull below.
        mRoutes = null;
        // A routing error is turned into an AssertionError that carries the error type, so the
        // test fails at the point where the routing failed.
        controller.requestRoutes(new DirectionsManager.RouteRequestInfo(RoutePoints.of(stops), RoutePoints.of(stops), options),
                false, null, new DirectionsManager.RouteRequestCallback() {
                    @Override public void onRoutesAvailable(Collection<Route> routes) { mRoutes = routes; }
                    @Override public void onRoutesError(RouteErrorReason reason) { throw new AssertionError(reason.getErrorType()); }
                });
        // The routes callback is posted to the main looper; without this idle, mRoutes would still
        // be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mRoutes);
        // Only the first route of the returned collection is used.
        return mRoutes.iterator().next();
    }

    /** A fresh fix at the position, moving at the speed (m/s). */
    public static Location fix(LatLng at, float speed) {
        Location location = new Location(at.getLatitude(), at.getLongitude(), 0, System.currentTimeMillis(), 5);
        // The elapsed-realtime stamp is taken from SystemClock, so the fix counts as current for
        // code that compares it against that clock.
        location.mElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        location.setSpeed(speed);
        return location;
    }

    public void drive(LatLng at, float speed) {
        mLast = fix(at, speed);
        // The loop runs over a copy, so a listener that adds or removes listeners during the
        // callback does not cause a ConcurrentModificationException.
        for (LocationListener listener : new ArrayList<>(mListeners)) {
            listener.onLocationChange(mLast);
        }
        // Idling runs the work the listeners posted, so the controller has processed the fix by
        // the time drive returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A listener that is already registered is not added again and the call returns false; the &&
     * keeps add from running in that case.
     */
    @Override public boolean addListener(LocationListener listener) { return !mListeners.contains(listener) && mListeners.add(listener); }
    @Override public void removeListener(LocationListener listener) { mListeners.remove(listener); }
    @Override public Location getLastKnownLocation() { return mLast; }
    /**
     * suspend, restore and recheckListeningStatus do nothing because the test supplies every fix
     * itself.
     */
    @Override public void suspend() { }
    @Override public void restore() { }
    @Override public void recheckListeningStatus() { }
}
