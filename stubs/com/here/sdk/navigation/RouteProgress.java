/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

import java.util.List;

/** One entry per remaining section (the last one ends at the destination) and per coming maneuver. */
public final class RouteProgress {

    public List<SectionProgress> sectionProgress;
    public List<ManeuverProgress> maneuverProgress;

    public RouteProgress(List<SectionProgress> sectionProgress, List<ManeuverProgress> maneuverProgress) {
        this.sectionProgress = sectionProgress;
        this.maneuverProgress = maneuverProgress;
    }
}
