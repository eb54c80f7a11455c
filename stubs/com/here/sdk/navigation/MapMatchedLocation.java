/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

import com.here.sdk.core.GeoCoordinates;

/** A position snapped onto the route, with the route's bearing there. */
public final class MapMatchedLocation {

    public GeoCoordinates coordinates;
    public Double bearingInDegrees;

    public MapMatchedLocation(GeoCoordinates coordinates, Double bearingInDegrees) {
        this.coordinates = coordinates;
        this.bearingInDegrees = bearingInDegrees;
    }
}
