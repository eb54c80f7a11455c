/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

/** The options of the request a route came from, so refreshRoute computes it the same way. */
public final class RefreshRouteOptions {

    final CarOptions carOptions;
    final BicycleOptions bicycleOptions;
    final PedestrianOptions pedestrianOptions;

    public RefreshRouteOptions(CarOptions carOptions) {
        this(carOptions, null, null);
    }

    public RefreshRouteOptions(BicycleOptions bicycleOptions) {
        this(null, bicycleOptions, null);
    }

    public RefreshRouteOptions(PedestrianOptions pedestrianOptions) {
        this(null, null, pedestrianOptions);
    }

    private RefreshRouteOptions(CarOptions carOptions, BicycleOptions bicycleOptions, PedestrianOptions pedestrianOptions) {
        this.carOptions = carOptions;
        this.bicycleOptions = bicycleOptions;
        this.pedestrianOptions = pedestrianOptions;
    }
}
