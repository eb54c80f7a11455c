package com.solviren.android.navigation;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collection;

/**
 * <h3>Overview</h3> Definition of the {@link DirectionsManager} interface.
 *
 */
public interface DirectionsManager {

    /**
     * Enumerates the possible congestion levels of a route.
     */
    enum RouteCongestionLevel {
        /**
         * Low congestion level.
         */
        LOW,
        /**
         * Moderate congestion level.
         */
        MODERATE,
        /**
         * Heavy congestion level.
         */
        HEAVY,
        /**
         * Unknown congestion level. 
         */
        UNKNOWN;
    }

    /**
     * Used to specify whether a maneuver contains a particular {@link Containable}.
     * A value of {@link #YES} indicates that the maneuver positively contains
     * a particular feature. A value of {@link #NO} indicates that the maneuver 
     * does not contain a particular feature, and a value of {@link #MAYBE} indicates
     * that full information about the current maneuver was not available.
     */
    enum ContainStatus {
        /**
         * Used to specify that a given {@link Maneuver} does
         * contain a {@link Containable}.
         */
        YES,

        /**
         * Used to specify that it could not be determined
         * if a {@link Containable} existed within a given {@link Maneuver}.
         */
        MAYBE,

        /**
         * Used to specify that a given {@link Maneuver} does
         * not contain a {@link Containable}.
         */
        NO;
    }
    
    /**
     * Enumerates the possible objects that can be reported as
     * existing within a particular {@link Maneuver}.
     */
    enum Containable {
        HIGHWAY,
        TOLL,
        TRANSPONDER_TOLL,
        FERRY,
        UNPAVED,
        COUNTRY_CROSSING,
        SEASONALLY_CLOSED_ROAD,
        CLOSED_ROAD,
        NOTABLE_HOV_LANE;
    }
    
    /**
     * isSupplemental and maxRoutes are passed through as given. maxRoutes is boxed, so it may be
     * null. The returned Cancelable is used to abandon the request.
     */
    Cancelable requestRoutes(RouteRequestInfo requestInfo,
                             boolean isSupplemental,
                             Integer maxRoutes,
                             RouteRequestCallback routeProviderListener);
    
    /**
     * Implementations receive either the routes or an error reason for a request.
     */
    interface RouteRequestCallback {
        void onRoutesAvailable(Collection<Route> routes);
        void onRoutesError(RouteErrorReason routeErrorReason);
    }

    /**
     * Bundles the stops as the user entered them with their normalized counterparts, plus the
     * route options.
     */
    class RouteRequestInfo {
        private final RoutePoints mOriginalStops;
        private final RoutePoints mNormalizedStops;
        private final RouteOptions mOptions;

        /**
         * All three arguments are required. Both stop lists must have the same number of
         * waypoints, so entries pair up by index, and normalizedStops must report its addresses as
         * normalized.
         */
        public RouteRequestInfo(RoutePoints originalStops,
                RoutePoints normalizedStops,
                RouteOptions options) {
            ParamUtil.validateParamsNotNull(originalStops, normalizedStops, options);
            ParamUtil.validateParamTrue("original and normalized must match", originalStops.getWaypoints().size() == normalizedStops.getWaypoints().size());
            ParamUtil.validateParamTrue("normalized must be normalized", normalizedStops.areAddressesNormalized());

            mOriginalStops = originalStops;
            mNormalizedStops = normalizedStops;
            mOptions = options;
        }

        public RoutePoints getNormalizedStops() {
            return mNormalizedStops;
        }

        /**
         * Counted from the normalized stops. The original stops have the same waypoint count, so
         * either list would give the same size.
         */
        public int getNumberOfDestinations() {
            return mNormalizedStops.numberOfDestinations();
        }

        public RouteOptions getOptions() {
            return mOptions;
        }

        public RoutePoints getOriginalStops() {
            return mOriginalStops;
        }
    }
}
