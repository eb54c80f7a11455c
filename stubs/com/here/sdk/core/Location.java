/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.core;

import java.time.Duration;
import java.util.Date;

/** A position fix as fed to the navigator. */
public final class Location {

    public GeoCoordinates coordinates;
    public Date time;
    /** Time of the fix since the device booted. */
    public Duration timestamp;
    public Double bearingInDegrees;
    public Double speedInMetersPerSecond;
    public Double horizontalAccuracyInMeters;

    public Location(GeoCoordinates coordinates) {
        this.coordinates = coordinates;
    }
}
