/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;

public final class Waypoint {

    public GeoCoordinates coordinates;
    public WaypointType type = WaypointType.STOPOVER;
    /** Heading to leave the start in; a straight section has only one, so the stand-in reads neither hint. */
    public Double headingInDegrees;
    public Integer minCourseDistanceInMeters;

    public Waypoint(GeoCoordinates coordinates) {
        this.coordinates = coordinates;
    }
}
