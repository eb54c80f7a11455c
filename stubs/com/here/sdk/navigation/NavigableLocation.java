/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

import com.here.sdk.core.Location;

/** A fed location and, when it lies on the route, its map-matched position (else null). */
public final class NavigableLocation {

    public Location originalLocation;
    public MapMatchedLocation mapMatchedLocation;

    public NavigableLocation(Location originalLocation, MapMatchedLocation mapMatchedLocation) {
        this.originalLocation = originalLocation;
        this.mapMatchedLocation = mapMatchedLocation;
    }
}
