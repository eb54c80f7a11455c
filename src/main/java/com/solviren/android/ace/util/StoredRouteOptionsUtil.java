package com.solviren.android.ace.util;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.navigation.RouteOptions;

/**
 * Route options as the user stored them in the settings: distance units, the road types to avoid
 * and whether traffic shapes the route. The travel mode stays the builder's default (driving).
 */
public class StoredRouteOptionsUtil {

    private StoredRouteOptionsUtil() {
    }

    /**
     * Every Avoid constant is asked in declaration order. The builder gets only those the config
     * enables, so a new constant is picked up without changes here.
     */
    public static RouteOptions routeOptionsFromAppConfig(IAceConfiguration config) {
        RouteOptions.Builder builder = new RouteOptions.Builder()
                .withUnits(config.getUnits())
                .trafficInduced(config.useTrafficInfluencedRoutes());
        for (RouteOptions.Avoid avoid : RouteOptions.Avoid.values()) {
            if (config.isAvoidEnabled(avoid)) {
                builder.addAvoid(avoid);
            }
        }
        return builder.build();
    }
}
