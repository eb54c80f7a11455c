package com.solviren.android.ace.navigation;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.navigation.RouteOptions;

/**
 * Route options from the user's settings: distance units, the avoids switched on, and whether
 * routes follow traffic.
 */
public final class RouteOptionsUtil {

    private RouteOptionsUtil() {
    }

    /**
     * The travel mode stays the builder's default (driving).
     */
    public static RouteOptions.Builder fromConfig(IAceConfiguration config) {
        RouteOptions.Builder builder = new RouteOptions.Builder()
                .trafficInduced(config.useTrafficInfluencedRoutes());
        // Checks every Avoid value in turn, so a new Avoid constant is picked up here once the
        // config answers for it.
        for (RouteOptions.Avoid avoid : RouteOptions.Avoid.values()) {
            if (config.isAvoidEnabled(avoid)) {
                builder.addAvoid(avoid);
            }
        }
        return setUnitsFromConfig(builder, config);
    }

    /**
     * Applied last in fromConfig. It can also be called alone to set units on an existing builder.
     */
    public static RouteOptions.Builder setUnitsFromConfig(RouteOptions.Builder builder, IAceConfiguration config) {
        return builder.withUnits(config.getUnits());
    }
}
