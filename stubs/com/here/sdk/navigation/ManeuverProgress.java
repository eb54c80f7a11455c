/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

import java.time.Duration;

/** What is left from the current position to one coming maneuver (index as in Navigator.getManeuver). */
public final class ManeuverProgress {

    public int maneuverIndex;
    public int remainingDistanceInMeters;
    public Duration remainingDuration;

    public ManeuverProgress(int maneuverIndex, int remainingDistanceInMeters, Duration remainingDuration) {
        this.maneuverIndex = maneuverIndex;
        this.remainingDistanceInMeters = remainingDistanceInMeters;
        this.remainingDuration = remainingDuration;
    }
}
