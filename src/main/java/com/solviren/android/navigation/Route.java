package com.solviren.android.navigation;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.ribbon.RouteSegmentWithTrafficCondition;
import com.solviren.android.maps.ribbon.RouteTrafficSection;

import java.util.Comparator;
import java.util.List;

/**
 * A route returned for a directions request, together with the request info that produced it.
 */
public abstract class Route {

    /**
     * The unit conversions and the getters for stops and options all read from this request info,
     * and the constructor never lets it be null.
     */
    protected DirectionsManager.RouteRequestInfo mOriginalInfo;

    public Route(DirectionsManager.RouteRequestInfo routeRequestInfo) {
        ParamUtil.validateParamsNotNull(routeRequestInfo);
        mOriginalInfo = routeRequestInfo;
    }

    /**
     * @return whether the given containable is contained in this route
     */
    public abstract DirectionsManager.ContainStatus contains(DirectionsManager.Containable containable);

    /**
     * The source units come from the options of the original request, not from any reroute, so
     * callers must pass values in those same units.
     */
    protected double convertFromRequestUnitsToMeters(double requestUnits) {
        return RouteUnitsUtil.unitsToMeters(requestUnits, mOriginalInfo.getOptions().getUnits());
    }

    protected double convertFromRequestUnitsToMiles(double requestUnits) {
        return RouteUnitsUtil.unitsToMiles(requestUnits, mOriginalInfo.getOptions().getUnits());
    }

    protected double convertToRequestUnits(double meters) {
        return RouteUnitsUtil.metersToUnits(meters, mOriginalInfo.getOptions().getUnits());
    }

    /**
     * @return The congestion segments along the route.
     */
    public abstract List<RouteSegmentWithTrafficCondition> getCongestionSegments();

    /**
     * @return The segments along the route with data useful for traffic.
     */
    public abstract List<RouteTrafficSection> getSequentialCongestionInfo();

    /**
     * @return the total route distance, in meters.
     */
    public abstract double getDistanceInMeters();

    /**
     * @return the result of {@link #getDistanceInMeters()}, converted to the values used for request units
     */
    public double getDistanceInRequestUnits() {
        // For a request in miles, a 1609.344 meter route gives about 1.0.
        return convertToRequestUnits(getDistanceInMeters());
    }

    /**
     * @return route duration, in seconds
     */
    public abstract long getDurationSeconds();

    /**
     * @return the number of travel legs.
     */
    public abstract int getLegCount();

    /**
     * @return the maneuvers along this route.
     */
    public abstract List<? extends Maneuver> getManeuvers();

    /**
     * This orders routes by ascending duration, with the shortest first. Routes of equal duration
     * compare as 0.
     */
    public static class RouteDurationComparator implements Comparator<Route> {

        @Override
        public int compare(Route route1, Route route2) {
            // The long durations are widened to double for the comparison. This is exact for any
            // realistic number of seconds.
            return Double.compare(route1.getDurationSeconds(), route2.getDurationSeconds());
        }

    }

    /**
     * @return normalized stops -- {@link #getOriginalStops()} for original
     */
    public RoutePoints getNormalizedStops() {
        return mOriginalInfo.getNormalizedStops();
    }

    /**
     * The options for this request.
     */
    public RouteOptions getOptions() {
        return mOriginalInfo.getOptions();
    }

    /**
     * @return original stops of the request -- {@link #getNormalizedStops()} for normalized
     */
    public RoutePoints getOriginalStops() {
        return mOriginalInfo.getOriginalStops();
    }

    /**
     * @return the overall congestion level of the route.
     */
    public abstract DirectionsManager.RouteCongestionLevel getOverallCongestionLevel();

    /**
     * @return the precise routing latLng of the stop at the given index
     */
    public abstract LatLng getPreciseRoutingLatLngOfStop(int normalizedWaypointIndex);

    /**
     * @return the precise routing latLngs of the stops.
     * @see #getPreciseRoutingLatLngOfStop(int)
     */
    public abstract List<LatLng> getPreciseStopRoutingLatLngs();

    /**
     * @return the route name, or null if there is none
     */
    public abstract String getRouteName();

    /**
     * @return {@link DirectionsManager.RouteRequestInfo} the route was created from
     */
    public DirectionsManager.RouteRequestInfo getRouteRequestInfo() {
        return mOriginalInfo;
    }

    /**
     * @return the shape points of this route
     */
    public abstract List<LatLng> getShapePoints();

    /**
     * @return whether the route name is present
     */
    public boolean hasRouteName() {
        return getRouteName() != null;
    }

    /**
     * @return whether any shape points are present
     */
    public boolean hasShapePoints() {
        // This throws if getShapePoints() returns null. An implementation must return an empty
        // list when there are no shape points.
        return !getShapePoints().isEmpty();
    }

}
