/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

public final class PedestrianOptions {

    public RouteOptions routeOptions;
    public RouteTextOptions textOptions;
    public AvoidanceOptions avoidanceOptions;
    public double walkSpeedInMetersPerSecond;

    public PedestrianOptions(RouteOptions routeOptions, RouteTextOptions textOptions, AvoidanceOptions avoidanceOptions, double walkSpeedInMetersPerSecond) {
        this.routeOptions = routeOptions;
        this.textOptions = textOptions;
        this.avoidanceOptions = avoidanceOptions;
        this.walkSpeedInMetersPerSecond = walkSpeedInMetersPerSecond;
    }
}
