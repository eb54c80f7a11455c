/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import android.os.Handler;
import android.os.Looper;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.threading.TaskHandle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Computes a route through the given waypoints as straight sections between consecutive ones:
 * lengths are great-circle distances, durations follow from one speed per transport mode, and each
 * section departs at its first waypoint and arrives at the next (each waypoint is a stopover).
 * Results reach the callback on the main thread, as from the SDK. Fewer than two waypoints or a
 * coordinate off the globe give NO_ROUTE_FOUND. Avoidances and heading hints are kept but find
 * nothing to avoid on a straight line, and one route is made however many alternatives are asked.
 */
public final class RoutingEngine {

    /** A car is taken to drive every section at 50 km/h. */
    private static final double CAR_METERS_PER_SECOND = 50 / 3.6;
    /** A bicycle is taken to ride every section at 15 km/h. */
    private static final double BICYCLE_METERS_PER_SECOND = 15 / 3.6;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The route is computed on the calling thread before this returns and only the callback waits
     * for the main looper, whereas the SDK calculates in the background.
     */
    public TaskHandle calculateRoute(List<Waypoint> waypoints, CarOptions carOptions, CalculateRouteCallback callback) {
        return deliver(calculate(waypoints, new RefreshRouteOptions(carOptions)), callback);
    }

    public TaskHandle calculateRoute(List<Waypoint> waypoints, BicycleOptions bicycleOptions, CalculateRouteCallback callback) {
        return deliver(calculate(waypoints, new RefreshRouteOptions(bicycleOptions)), callback);
    }

    public TaskHandle calculateRoute(List<Waypoint> waypoints, PedestrianOptions pedestrianOptions, CalculateRouteCallback callback) {
        return deliver(calculate(waypoints, new RefreshRouteOptions(pedestrianOptions)), callback);
    }

    /**
     * Recalculates the rest of a route from startingPoint: the new route runs from there to the end
     * of section lastTraveledSectionIndex and on through the route's remaining waypoints. The
     * starting point already marks how far the section was travelled.
     */
    public TaskHandle refreshRoute(RouteHandle routeHandle, Waypoint startingPoint, int lastTraveledSectionIndex, int traveledDistanceOnLastSectionInMeters, RefreshRouteOptions refreshRouteOptions, CalculateRouteCallback callback) {
        List<Waypoint> waypoints = null;
        if (routeHandle != null && startingPoint != null && lastTraveledSectionIndex >= 0 && lastTraveledSectionIndex < routeHandle.waypoints.size() - 1) {
            waypoints = new ArrayList<>();
            waypoints.add(startingPoint);
            waypoints.addAll(routeHandle.waypoints.subList(lastTraveledSectionIndex + 1, routeHandle.waypoints.size()));
        }
        return deliver(calculate(waypoints, refreshRouteOptions), callback);
    }

    private TaskHandle deliver(Route route, CalculateRouteCallback callback) {
        TaskHandle taskHandle = new TaskHandle();
        mMainHandler.post(() -> {
            if (taskHandle.isCancelled()) {
                return;
            }
            if (route == null) {
                callback.onRouteCalculated(RoutingError.NO_ROUTE_FOUND, null);
            } else {
                callback.onRouteCalculated(null, new ArrayList<>(Collections.singletonList(route)));
            }
        });
        return taskHandle;
    }

    private static Route calculate(List<Waypoint> waypoints, RefreshRouteOptions options) {
        if (waypoints == null || waypoints.size() < 2 || options == null) {
            return null;
        }
        for (Waypoint waypoint : waypoints) {
            if (waypoint == null || !isOnGlobe(waypoint.coordinates)) {
                return null;
            }
        }
        RouteOptions routeOptions;
        SectionTransportMode transportMode;
        double metersPerSecond;
        if (options.carOptions != null) {
            routeOptions = options.carOptions.routeOptions;
            transportMode = SectionTransportMode.CAR;
            metersPerSecond = CAR_METERS_PER_SECOND;
        } else if (options.pedestrianOptions != null) {
            routeOptions = options.pedestrianOptions.routeOptions;
            transportMode = SectionTransportMode.PEDESTRIAN;
            metersPerSecond = options.pedestrianOptions.walkSpeedInMetersPerSecond;
        } else {
            routeOptions = options.bicycleOptions.routeOptions;
            transportMode = SectionTransportMode.BICYCLE;
            metersPerSecond = BICYCLE_METERS_PER_SECOND;
        }
        if (routeOptions.speedCapInMetersPerSecond != null) {
            metersPerSecond = Math.min(metersPerSecond, routeOptions.speedCapInMetersPerSecond);
        }
        if (!(metersPerSecond > 0)) {
            return null;
        }
        List<Section> sections = new ArrayList<>();
        List<GeoCoordinates> routeVertices = new ArrayList<>();
        for (int i = 0; i + 1 < waypoints.size(); i++) {
            GeoCoordinates from = waypoints.get(i).coordinates;
            GeoCoordinates to = waypoints.get(i + 1).coordinates;
            int lengthInMeters = (int) Math.round(from.distanceTo(to));
            // The duration ignores departureTime and enableTrafficOptimization, which the SDK uses
            // to take traffic into account.
            Duration duration = Duration.ofMillis(Math.round(lengthInMeters / metersPerSecond * 1000));
            // The section's vertices are routeVertices i and i + 1, so those are the offsets.
            List<Maneuver> maneuvers = Arrays.asList(
                    new Maneuver(ManeuverAction.DEPART, from, i, i, lengthInMeters, duration),
                    new Maneuver(ManeuverAction.ARRIVE, to, i, i + 1, 0, Duration.ZERO));
            // No traffic is known on the section: one span with an unknown jam factor.
            List<TrafficSpeed> trafficSpeeds = Collections.singletonList(new TrafficSpeed(0, null));
            sections.add(new Section(new GeoPolyline(Arrays.asList(from, to)), maneuvers, new RoutePlace(i + 1), transportMode, lengthInMeters, duration, trafficSpeeds));
            routeVertices.add(from);
        }
        routeVertices.add(waypoints.get(waypoints.size() - 1).coordinates);
        RouteHandle routeHandle = routeOptions.enableRouteHandle ? new RouteHandle(waypoints, options) : null;
        return new Route(sections, new GeoPolyline(routeVertices), routeHandle);
    }

    private static boolean isOnGlobe(GeoCoordinates coordinates) {
        return coordinates != null && coordinates.latitude >= -90 && coordinates.latitude <= 90 && coordinates.longitude >= -180 && coordinates.longitude <= 180;
    }
}
