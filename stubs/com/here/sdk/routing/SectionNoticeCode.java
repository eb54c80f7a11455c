/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

public enum SectionNoticeCode {
    VIOLATED_AVOID_CONTROLLED_ACCESS_HIGHWAY, VIOLATED_AVOID_DIRT_ROAD, VIOLATED_AVOID_FERRY,
    VIOLATED_AVOID_TOLL_ROAD, VIOLATED_BLOCKED_ROAD, VIOLATED_CARPOOL, VIOLATED_CRITICAL_RULE,
    VIOLATED_EMERGENCY_GATE, VIOLATED_TURN_RESTRICTION, VIOLATED_VEHICLE_RESTRICTION,
    VIOLATED_ZONE_RESTRICTION, SEASONAL_CLOSURE, TOLLS_DATA_UNAVAILABLE, TOLL_TRANSPONDER
}
