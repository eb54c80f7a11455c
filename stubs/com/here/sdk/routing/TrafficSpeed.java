/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

/**
 * Traffic from the section vertex at offset on; jamFactor runs from 0 (free) to 10 (closed) and is
 * null when unknown.
 */
public final class TrafficSpeed {

    public int offset;
    public Double jamFactor;

    public TrafficSpeed(int offset, Double jamFactor) {
        this.offset = offset;
        this.jamFactor = jamFactor;
    }
}
