/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

/** A stopover waypoint of the route and the section that ends there. */
public final class Milestone {

    public Integer waypointIndex;
    public int sectionIndex;

    public Milestone(Integer waypointIndex, int sectionIndex) {
        this.waypointIndex = waypointIndex;
        this.sectionIndex = sectionIndex;
    }
}
