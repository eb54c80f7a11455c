package com.solviren.android.maps.ribbon;

/**
 * Traffic along a part of a route, as the route ribbon shows it.
 */
public enum RouteTrafficCondition {
    /** the part already travelled, or one where traffic does not matter */
    TRAFFIC_NOT_APPLICABLE,
    TRAFFIC_UNKNOWN,
    TRAFFIC_FREE_FLOW,
    TRAFFIC_MODERATE,
    TRAFFIC_HEAVY,
    ROAD_CLOSED
}
