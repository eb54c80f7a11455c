/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import java.util.List;

@FunctionalInterface
public interface CalculateRouteCallback {
    /** Either the error is null and routes holds at least one route, or routes is null. */
    void onRouteCalculated(RoutingError routingError, List<Route> routes);
}
