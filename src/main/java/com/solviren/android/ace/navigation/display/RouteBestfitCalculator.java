package com.solviren.android.ace.navigation.display;

import com.google.common.collect.Lists;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RoutePoints;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Class used to calculate the best points in a list of routes which includes all of the
 * waypoints and completely covers the shapes of all of the routes at the same time.
 */
public class RouteBestfitCalculator {

    /**
     * Computes the best fit points that completely include the shape points and
     * main waypoints.
     *
     * @param route the route to compute the points for
     * @return a set of points that includes the upper left and lower right coordinates of the
     * bounding rectangle
     */
    public static Collection<LatLng> computeBestFitPointsForRoute(Route route) {
        ParamUtil.validateParamsNotNull(route);

        // Starts from the shape's extent and grows it to include each waypoint's best point, since
        // stops can lie off the drawn shape.
        LatLngExtent extent = new LatLngExtent(route.getShapePoints())
                .extendedToInclude(Lists.transform(route.getNormalizedStops().getNormalizedWaypoints(),
                RoutePoints.NormalizedWaypoint::getBestPoint));

        return Arrays.asList(extent.getUpperLeft(), extent.getLowerRight());
    }

    /**
     * Computes the best fit points that completely include the shape points and
     * main waypoints for a list of routes. Note: These routes must have the same waypoints. It is
     * assumed that each route has the same normalized stops.
     *
     * @param routes a list of routes to use to calculate the points
     * @return a set of coordinates to use to do the fit with
     */
    public static Collection<LatLng> computeBestFitPointsForSameWaypointRoutes(List<Route> routes) {
        ParamUtil.validateParamsNotNull(routes);
        // The first route seeds the extent, so an empty list is rejected.
        ParamUtil.validateParamTrue("routes may not be empty", !routes.isEmpty());

        LatLngExtent extent = new LatLngExtent(routes.get(0).getShapePoints());

        for (int i = 1; i < routes.size(); i++) {
            extent = extent.extendedToInclude(routes.get(i).getShapePoints());
        }

        // Waypoints come only from the first route; this holds because all routes must share the
        // same stops.
        extent = extent.extendedToInclude(Lists.transform(routes.get(0).getNormalizedStops()
                .getNormalizedWaypoints(), RoutePoints.NormalizedWaypoint::getBestPoint));

        return Arrays.asList(extent.getUpperLeft(), extent.getLowerRight());
    }
}
