/*
 * Builds tracking events for the route overview screen and publishes them through
 * EventPublicationService, one event per public method. The parameter arrays hold keys for the
 * first, second and third route. They are indexed by position in the route list, so
 * logRoutesPresented can attach the same set of attributes under route-specific keys. Private
 * helpers convert routing enums (congestion level, contain status) into tracking enums, falling
 * back to an unknown value. Route-error reporting is handed to ServiceErrorPublishingUtil.
 */
package com.solviren.android.ace.navigation.display.tracking;

import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;
import com.solviren.android.navigation.RouteOptions;

import java.util.List;

/**
 * Tracking events of the route overview: routes shown, alternatives viewed, list toggled, route
 * submitted, navigation started and route errors shown. Route numbers are 1-based.
 */
public final class RouteOverviewTrackingHelper {

    /**
     * All ten arrays have three entries in the same route order. logRoutesPresented caps its loop
     * with TRAFFIC_LEVEL's length for every array. Adding a route slot therefore means extending
     * each array equally, or the lookups into the shorter arrays go out of bounds.
     */
    private static final AceEventParam[] TRAFFIC_LEVEL = {AceEventParam.ROUTE_1_OVERALL_TRAFFIC_LEVEL,
            AceEventParam.ROUTE_2_OVERALL_TRAFFIC_LEVEL, AceEventParam.ROUTE_3_OVERALL_TRAFFIC_LEVEL};
    private static final AceEventParam[] DISTANCE = {AceEventParam.ROUTE_1_DISTANCE_IN_MILES,
            AceEventParam.ROUTE_2_DISTANCE_IN_MILES, AceEventParam.ROUTE_3_DISTANCE_IN_MILES};
    private static final AceEventParam[] TOLL = {AceEventParam.ROUTE_1_CONTAINS_TOLL_ROAD,
            AceEventParam.ROUTE_2_CONTAINS_TOLL_ROAD, AceEventParam.ROUTE_3_CONTAINS_TOLL_ROAD};
    private static final AceEventParam[] TRANSPONDER_TOLL = {AceEventParam.ROUTE_1_CONTAINS_TRANSPONDER_TOLL,
            AceEventParam.ROUTE_2_CONTAINS_TRANSPONDER_TOLL, AceEventParam.ROUTE_3_CONTAINS_TRANSPONDER_TOLL};
    private static final AceEventParam[] FERRY = {AceEventParam.ROUTE_1_CONTAINS_FERRY,
            AceEventParam.ROUTE_2_CONTAINS_FERRY, AceEventParam.ROUTE_3_CONTAINS_FERRY};
    private static final AceEventParam[] UNPAVED = {AceEventParam.ROUTE_1_CONTAINS_UNPAVED,
            AceEventParam.ROUTE_2_CONTAINS_UNPAVED, AceEventParam.ROUTE_3_CONTAINS_UNPAVED};
    private static final AceEventParam[] COUNTRY_CROSSING = {AceEventParam.ROUTE_1_CONTAINS_COUNTRY_CROSSING,
            AceEventParam.ROUTE_2_CONTAINS_COUNTRY_CROSSING, AceEventParam.ROUTE_3_CONTAINS_COUNTRY_CROSSING};
    private static final AceEventParam[] SEASONALLY_CLOSED = {AceEventParam.ROUTE_1_CONTAINS_SEASONALLY_CLOSED_ROAD,
            AceEventParam.ROUTE_2_CONTAINS_SEASONALLY_CLOSED_ROAD, AceEventParam.ROUTE_3_CONTAINS_SEASONALLY_CLOSED_ROAD};
    private static final AceEventParam[] CLOSED = {AceEventParam.ROUTE_1_CONTAINS_CLOSED_ROAD,
            AceEventParam.ROUTE_2_CONTAINS_CLOSED_ROAD, AceEventParam.ROUTE_3_CONTAINS_CLOSED_ROAD};
    private static final AceEventParam[] HOV = {AceEventParam.ROUTE_1_CONTAINS_NOTABLE_HOV_LANE,
            AceEventParam.ROUTE_2_CONTAINS_NOTABLE_HOV_LANE, AceEventParam.ROUTE_3_CONTAINS_NOTABLE_HOV_LANE};

    private RouteOverviewTrackingHelper() {
    }

    /**
     * Up to three routes are described, in the order shown.
     */
    public static void logRoutesPresented(List<? extends Route> routes) {
        // TOTAL_ROUTES_DISPLAYED uses the full list size even when more than three routes are
        // passed. Only the per-route details are capped.
        TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.ROUTE_OVERVIEW_SCREEN_SHOWN)
                .data(AceEventParam.TOTAL_ROUTES_DISPLAYED, routes.size());
        // Example: five routes give i = 0, 1, 2, which fill the ROUTE_1 to ROUTE_3 keys. One route
        // fills only the ROUTE_1 keys, and the ROUTE_2 and ROUTE_3 keys are left out of the event.
        for (int i = 0; i < Math.min(routes.size(), TRAFFIC_LEVEL.length); i++) {
            Route route = routes.get(i);
            // Distance is converted from meters to miles with GeoUtil and wrapped with
            // fromDouble2. Each contains flag is the route's status, mapped to yes, no or unknown.
            builder.data(TRAFFIC_LEVEL[i], toTrafficLevel(route.getOverallCongestionLevel()))
                    .data(DISTANCE[i], EventData.CustomValue.fromDouble2(GeoUtil.metersToMiles(route.getDistanceInMeters())))
                    .data(TOLL[i], toContainsInfo(route.contains(DirectionsManager.Containable.TOLL)))
                    .data(TRANSPONDER_TOLL[i], toContainsInfo(route.contains(DirectionsManager.Containable.TRANSPONDER_TOLL)))
                    .data(FERRY[i], toContainsInfo(route.contains(DirectionsManager.Containable.FERRY)))
                    .data(UNPAVED[i], toContainsInfo(route.contains(DirectionsManager.Containable.UNPAVED)))
                    .data(COUNTRY_CROSSING[i], toContainsInfo(route.contains(DirectionsManager.Containable.COUNTRY_CROSSING)))
                    .data(SEASONALLY_CLOSED[i], toContainsInfo(route.contains(DirectionsManager.Containable.SEASONALLY_CLOSED_ROAD)))
                    .data(CLOSED[i], toContainsInfo(route.contains(DirectionsManager.Containable.CLOSED_ROAD)))
                    .data(HOV[i], toContainsInfo(route.contains(DirectionsManager.Containable.NOTABLE_HOV_LANE)));
        }
        // Nothing is published until every route's data is attached, so a single event describes
        // all the routes.
        EventPublicationService.publish(builder);
    }

    public static void logUserClickedNavigationStartButton(int routeNumber, int totalRouteCount,
            boolean nonspecificAddressWarningShown) {
        // The start click also records whether the nonspecific-address warning was displayed,
        // under the INEXACT_ADDRESS_EGGO_WAS_SHOWN key.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.START_NAVIGATION_CLICKED)
                .data(AceEventParam.ROUTE_NUMBER_SELECTED, routeNumber)
                .data(AceEventParam.TOTAL_ROUTES_DISPLAYED, totalRouteCount)
                .data(AceEventParam.INEXACT_ADDRESS_EGGO_WAS_SHOWN, nonspecificAddressWarningShown));
    }

    public static void logGetDirectionsErrorShown(RouteErrorReason reason) {
        // Passes this screen's error action along with the reason. ServiceErrorPublishingUtil
        // decides how the reason becomes event data.
        ServiceErrorPublishingUtil.reportRouteError(AceEventAction.GET_DIRECTIONS_ERROR_SHOWN, reason);
    }

    /**
     * The last address is the destination, whose details are added to the event.
     */
    public static void logSubmitRoute(List<Address> stops, RouteOptions.RouteType routeType,
            AceEventData.RouteRequestSource requestSource) {
        // The routing type goes through EventParameterUtil.getRoutingTypeParam, the same
        // conversion the directions-list toggle event uses.
        TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.SUBMIT_ROUTE)
                .data(AceEventParam.ROUTING_TYPE, EventParameterUtil.getRoutingTypeParam(routeType))
                .data(AceEventParam.NUMBER_OF_STOPS_IN_ROUTE, stops.size());
        // A null request source leaves the parameter out rather than publishing a null value.
        if (requestSource != null) {
            builder.data(AceEventParam.ROUTE_REQUEST_SOURCE, requestSource);
        }
        // With an empty list or a null last stop, the event is still published. It keeps the
        // routing type and stop count (0 for an empty list) but has no destination details.
        if (!stops.isEmpty() && stops.get(stops.size() - 1) != null) {
            EventParameterUtil.addParametersForAddress(builder, stops.get(stops.size() - 1));
        }
        EventPublicationService.publish(builder);
    }

    public static void logOverviewDirectionsListToggledByUser(RouteOptions.RouteType routeType, int routeNumber,
            AceEventData.DirectionsViewType goingTo) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ROUTE_OVERVIEW_DIRECTIONS_LIST_BUTTON_CLICKED)
                .data(AceEventParam.ROUTING_TYPE, EventParameterUtil.getRoutingTypeParam(routeType))
                .data(AceEventParam.ROUTE_NUMBER_SELECTED, routeNumber)
                .data(AceEventParam.DIRECTIONS_VIEW_TYPE_GOING_TO, goingTo));
    }

    public static void logAlternateRouteViewed(int routeNumber, int totalRouteCount) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ALTERNATE_ROUTE_VIEWED)
                .data(AceEventParam.ROUTE_NUMBER_SELECTED, routeNumber)
                .data(AceEventParam.TOTAL_ROUTES_DISPLAYED, totalRouteCount));
    }

    private static AceEventData.OverallTrafficLevel toTrafficLevel(DirectionsManager.RouteCongestionLevel level) {
        // A null congestion level reports UNKNOWN instead of throwing in the switch. LOW is
        // reported as LIGHT, and any level other than LOW, MODERATE or HEAVY also becomes UNKNOWN.
        if (level == null) {
            return AceEventData.OverallTrafficLevel.UNKNOWN;
        }
        switch (level) {
            case LOW:
                return AceEventData.OverallTrafficLevel.LIGHT;
            case MODERATE:
                return AceEventData.OverallTrafficLevel.MODERATE;
            case HEAVY:
                return AceEventData.OverallTrafficLevel.HEAVY;
            default:
                return AceEventData.OverallTrafficLevel.UNKNOWN;
        }
    }

    private static AceEventData.ContainsInfo toContainsInfo(DirectionsManager.ContainStatus status) {
        // Identity comparisons let null, and any status other than YES or NO, fall through to
        // unknown without a separate null check.
        if (status == DirectionsManager.ContainStatus.YES) {
            return AceEventData.ContainsInfo.yes;
        } else if (status == DirectionsManager.ContainStatus.NO) {
            return AceEventData.ContainsInfo.no;
        }
        return AceEventData.ContainsInfo.unknown;
    }
}
