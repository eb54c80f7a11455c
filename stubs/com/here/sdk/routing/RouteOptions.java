/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import java.util.Date;

public final class RouteOptions {

    public OptimizationMode optimizationMode;
    public int alternatives;
    public Date departureTime;
    public Date arrivalTime;
    public Integer speedCapInMetersPerSecond;
    public boolean enableTolls;
    public boolean enableTrafficOptimization;
    /** Routes get a RouteHandle (needed for refreshRoute) only when this is set. */
    public boolean enableRouteHandle;
    public boolean enableEnterHighwayManeuverAction;

    public RouteOptions() {
        this(OptimizationMode.FASTEST, 0, null, null, null, false, true, false);
    }

    public RouteOptions(OptimizationMode optimizationMode, int alternatives, Date departureTime, Date arrivalTime, Integer speedCapInMetersPerSecond, boolean enableTolls, boolean enableTrafficOptimization, boolean enableRouteHandle) {
        this.optimizationMode = optimizationMode;
        this.alternatives = alternatives;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.speedCapInMetersPerSecond = speedCapInMetersPerSecond;
        this.enableTolls = enableTolls;
        this.enableTrafficOptimization = enableTrafficOptimization;
        this.enableRouteHandle = enableRouteHandle;
    }
}
