/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import java.util.ArrayList;
import java.util.List;

/** Identifies a calculated route for refreshRoute: its waypoints and the options it was made with. */
public final class RouteHandle {

    final List<Waypoint> waypoints;
    final RefreshRouteOptions options;

    RouteHandle(List<Waypoint> waypoints, RefreshRouteOptions options) {
        this.waypoints = new ArrayList<>(waypoints);
        this.options = options;
    }
}
