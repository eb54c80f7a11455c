/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

import java.time.Duration;

/** What is left from the current position to the end of one remaining section. */
public final class SectionProgress {

    public int remainingDistanceInMeters;
    public Duration remainingDuration;

    public SectionProgress(int remainingDistanceInMeters, Duration remainingDuration) {
        this.remainingDistanceInMeters = remainingDistanceInMeters;
        this.remainingDuration = remainingDuration;
    }
}
