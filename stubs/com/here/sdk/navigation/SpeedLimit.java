/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

/** Speed limits where the user is; null where none is known. */
public final class SpeedLimit {

    public Double speedLimitInMetersPerSecond;
    public Double timeDependentSpeedLimitInMetersPerSecond;
    public Double schoolZoneSpeedLimitInMetersPerSecond;

    public SpeedLimit(Double speedLimitInMetersPerSecond) {
        this.speedLimitInMetersPerSecond = speedLimitInMetersPerSecond;
    }
}
