package com.solviren.android.ace.navigation.display;

import com.solviren.android.maps.ribbon.RouteRibbonDisplayer;
import com.solviren.android.maps.ribbon.RouteRibbonInfo;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;

/**
 * Makes the map ribbon of a route: its traffic-coloured stretches, drawn in the style of its
 * travel mode.
 */
public final class RouteRibbonUtil {

    private RouteRibbonUtil() {
    }

    /**
     * Always uses the style of the route's own travel mode.
     */
    public static RouteRibbonInfo getRouteRibbonInfoForWholeRoute(Route route) {
        return getRouteRibbonInfoForRoute(route, null);
    }

    /**
     * @param ribbonType the style to draw in, or null for the style of the route's travel mode
     */
    public static RouteRibbonInfo getRouteRibbonInfoForRoute(Route route, RouteRibbonDisplayer.RouteType ribbonType) {
        return new RouteRibbonInfo(route.getCongestionSegments(),
                ribbonType != null ? ribbonType : toRibbonType(route.getOptions().getType()));
    }

    /**
     * Only walking and cycling have their own style. Every other travel mode, including any added
     * later, is drawn as driving. routeType must not be null.
     */
    static RouteRibbonDisplayer.RouteType toRibbonType(RouteOptions.RouteType routeType) {
        switch (routeType) {
            case PEDESTRIAN:
                return RouteRibbonDisplayer.RouteType.WALKING;
            case BICYCLE:
                return RouteRibbonDisplayer.RouteType.BIKING;
            default:
                return RouteRibbonDisplayer.RouteType.DRIVING;
        }
    }
}
