package com.solviren.android.navigation.here;

import android.os.Handler;

import com.here.sdk.navigation.MapMatchedLocation;
import com.here.sdk.navigation.NavigableLocation;
import com.here.sdk.navigation.RouteDeviation;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.Route;
import com.solviren.android.util.HereConversionUtils;

import java.util.Objects;

/**
 * Handles determining how far off route the user currently is and when they can get back on route.
 */
public class RouteDeviationManager {

    /** Maximum number of milliseconds to wait for a response from Here's RouteDeviation system. If
     * the RouteDeviation system doesn't send a call to onRouteDeviation() within this many
     * milliseconds, we will assume we are "on route" and treat it as such. */
    private static final long MAX_TIME_TO_WAIT_FOR_DEVIATION_UPDATE_MILLIS = 500;
    /** The minimum allowed distance from the route even if the accuracy is decent. */
    static final double MIN_OFF_ROUTE_DISTANCE_METERS = 40;
    /** The minimum allowed distance from the final destination even if the accuracy is decent. */
    private static final double MIN_OFF_ROUTE_DISTANCE_LAST_LEG_METERS = 100;

    /** The number of off-route location updates received in a row. */
    private int mOffRouteCount;
    /** The number of on-route location updates received in a row. */
    private int mOnRouteCount;
    /** Whether we are currently on route. */
    private boolean mIsOnRoute;
    /**
     * Receives state changes; never null as checked in the constructor.
     */
    private final DeviationChangedListener mListener;
    private Route mCurrentRoute;
    /**
     * Set to Integer.MIN_VALUE by stop(), so it must be reset before a deviation is handled.
     */
    private int mCurrentManeuverIndex;

    /** Handler used for executing runnables later on. */
    private final Handler mHandler = new Handler();
    /** Callback used for handling the case when off route listener isn't notified within a certain
     * amount of time. */
    private final Runnable mRunnable = this::handleOnRouteLocationReceived;

    /**
     * Interface for being notified of when we go off-route or on-route.
     */
    interface DeviationChangedListener {
        /** Called when the user has deviated off route after being on route. */
        void onBecomeOffRoute();
        /** Called when the user has gotten back on route after being off route. */
        void onBecomeOnRoute();
        /**
         * Called when the system receives notification that the route may have been deviated
         * from. This will only be called between setting the current route via
         * {@link #setCurrentRoute(Route, int)} and {@link #stop()}.
         *
         * @param whetherNextLocationExists true if a map-matched location exists, false if not
         *                                  (such as when the user deviates off the edge of the map).
         * @param distanceTraveledOffRoute the distance the user has traveled off route, in meters
         * @param isUserOffRoute whether the user is off route (regardless of if we have determined
         *                       that they are officially off route yet)
         * @param bearingDegrees the user's bearing in degrees
         */
        void onOffRouteNotificationReceived(boolean whetherNextLocationExists,
                                            double distanceTraveledOffRoute,
                                            boolean isUserOffRoute,
                                            float bearingDegrees);
    }

    public RouteDeviationManager(DeviationChangedListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mListener = listener;
    }

    private double getDistanceOffRoute(LatLng replanPoint, LatLng lastPointOnRoute) {
        // Falls back to the route's first shape point when no last on-route point is known, so the
        // route must have at least one shape point.
        LatLng routeStart = mCurrentRoute.getShapePoints().get(0);
        return (lastPointOnRoute == null)
                ? GeoUtil.distanceTo(replanPoint, routeStart)
                : GeoUtil.distanceTo(replanPoint, lastPointOnRoute);
    }

    private void handleOffRouteLocationReceived(Location newLocation,
                                                LatLng replanPoint,
                                                LatLng lastPointOnRoute) {
        // Point is null when off the edge of the map.
        LatLng pt = (replanPoint == null) ? newLocation : replanPoint;
        double distOffRoute = getDistanceOffRoute(pt, lastPointOnRoute);
        // isArrival on the current maneuver stands in for "last leg" when choosing the tolerance.
        boolean isArrival = mCurrentRoute.getManeuvers().get(mCurrentManeuverIndex).isArrival();
        double offRouteDistance = getOffRouteTolerance(newLocation.getAccuracy(), isArrival);

        boolean userDeviated = distOffRoute > offRouteDistance;
        // Notified on every report, before the streak counters decide any state change.
        mListener.onOffRouteNotificationReceived(
                replanPoint != null,
                distOffRoute,
                userDeviated,
                newLocation.getBearingDegrees());

        if (userDeviated) {
            recordOffRoute();
        } else {
            recordOnRoute();
        }
        updateState();
    }

    private void handleOnRouteLocationReceived() {
        recordOnRoute();
        updateState();
    }

    /**
     * Each counter resets the other, so only consecutive readings build toward a change.
     */
    private void recordOffRoute() {
        mOffRouteCount++;
        mOnRouteCount = 0;
    }

    private void recordOnRoute() {
        mOnRouteCount++;
        mOffRouteCount = 0;
    }

    private void updateState() {
        // Transitions fire once per change, since each branch requires the opposite current state.
        if (mIsOnRoute && shouldBeConsideredOffRoute()) {
            mIsOnRoute = false;
            mListener.onBecomeOffRoute();
        } else if (!mIsOnRoute && shouldBeConsideredOnRoute()) {
            mIsOnRoute = true;
            mListener.onBecomeOnRoute();
        }
    }

    /**
     * Passes a route deviation update from the Here library.
     * @param deviation the route deviation object
     * @throws IllegalStateException if called when not on route
     */
    public void onRouteDeviation(RouteDeviation deviation) {
        ParamUtil.validateParamNotNull(deviation);
        // Reports after stop() or before setCurrentRoute are rejected.
        if (mCurrentRoute == null) {
            throw new IllegalStateException("cannot handle route deviation if not on route");
        }
        // Automatically remove the runnable if we receive a valid event.
        mHandler.removeCallbacks(mRunnable);
        Location originalLocation = HereConversionUtils
                .fromHereLocation(deviation.currentLocation.originalLocation);
        MapMatchedLocation mapMatchedLocation = deviation.currentLocation.mapMatchedLocation;
        LatLng replanPoint = (mapMatchedLocation != null)
                ? HereConversionUtils.fromHerePoint(mapMatchedLocation.coordinates)
                : null;
        LatLng lastPointOnRoute;
        NavigableLocation lastLocationOnRoute = deviation.lastLocationOnRoute;
        if (lastLocationOnRoute != null) {
            lastPointOnRoute = HereConversionUtils
                    .fromHerePoint(Objects.requireNonNull(lastLocationOnRoute
                            .mapMatchedLocation).coordinates);
        } else {
            // Set to null so we can default to using the route start if we need to.
            lastPointOnRoute = null;
        }
        handleOffRouteLocationReceived(originalLocation, replanPoint, lastPointOnRoute);
    }

    /**
     * Sets the current route information, such as when a trip starts or a route replan occurs.
     * @param currentRoute the current route
     * @param currentManeuverIndex the index of the current maneuver in the route
     */
    public void setCurrentRoute(Route currentRoute, int currentManeuverIndex) {
        boolean wasOnRoute = mIsOnRoute;
        mCurrentRoute = currentRoute;
        mCurrentManeuverIndex = currentManeuverIndex;
        // A new route always starts on route with cleared streaks, and the listener hears
        // onBecomeOnRoute only if it was off route before.
        mIsOnRoute = true;
        mOnRouteCount = 0;
        mOffRouteCount = 0;

        if (!wasOnRoute) {
            mListener.onBecomeOnRoute();
        }
    }

    /**
     * Clears the current route so that the manager no longer tracks it.
     */
    public void stop() {
        mCurrentRoute = null;
        // mIsOnRoute and the counters are left as they are; a pending fallback runnable may still
        // fire after this.
        mCurrentManeuverIndex = Integer.MIN_VALUE;
    }

    /**
     * Gets how far away from the route the user is allowed to go, given the current accuracy.
     * @param accuracy the current accuracy from the Android location object
     * @param isOnLastLeg whether we are on the last leg of the trip; this will affect the
     *                    minimum off-route distance
     * @return the maximum allowed distance the user may deviate from the route (in meters) before
     * being considered off route
     */
    private static double getOffRouteTolerance(float accuracy, boolean isOnLastLeg) {
        double minAllowed = isOnLastLeg
                ? MIN_OFF_ROUTE_DISTANCE_LAST_LEG_METERS
                : MIN_OFF_ROUTE_DISTANCE_METERS;
        // Tolerance is 1.5 times the accuracy with a floor, e.g. accuracy 20 m gives 40 m (floor
        // 40), 40 m gives 60 m; near arrival the floor is 100 m.
        return Math.max(accuracy * 1.5, minAllowed);
    }

    private boolean shouldBeConsideredOffRoute() {
        // Must be off route for 5 times in a row.
        return mOffRouteCount >= 5;
    }

    private boolean shouldBeConsideredOnRoute() {
        // Must be on route for 5 times in a row.
        return mOnRouteCount >= 5;
    }

    public boolean isOnRoute() {
        return mIsOnRoute;
    }

    /**
     * Passes in a new location. If the Here system does not report a deviation in time, the
     * location is treated as on route.
     * @param rawLocation the new raw GPS indication of where the user is
     */
    public void onNewRawLocationIn(Location rawLocation) {
        // Each raw location posts another fallback without removing earlier ones, and rawLocation
        // is unused; a deviation report removes all pending copies.
        mHandler.postDelayed(mRunnable, MAX_TIME_TO_WAIT_FOR_DEVIATION_UPDATE_MILLIS);
    }

    /**
     * Updates the manager with the index of the current maneuver.
     */
    public void setCurrentManeuverIndex(int currentManeuverIndex) {
        mCurrentManeuverIndex = currentManeuverIndex;
    }
}
