/*
 * Turns two kinds of failure into tracking events. A failed request goes through reportError,
 * which adds the request failure details. A failed route goes through routeErrorEvent, which maps
 * the reason's error type onto a RouteErrorType and adds whatever extra detail that type carries;
 * the overload with a failure count also adds a try number. Each public method publishes exactly
 * one event.
 */
package com.solviren.android.ace;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.ace.tracking.AceEventData.RouteErrorType;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.navigation.RouteErrorReason;

/**
 * Publishes tracking events for failed service requests and failed routes, with the details of
 * the failure as event parameters.
 */
public class ServiceErrorPublishingUtil {

    private ServiceErrorPublishingUtil() {
    }

    public static void reportError(AceEventAction action, RequestErrorInfo errorInfo) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(action);
        // The same parameter helper is used in routeErrorEvent for route points that failed, so
        // both kinds of event describe request failures alike.
        EventParameterUtil.addParametersForRequestFailure(builder, errorInfo);
        EventPublicationService.publish(builder);
    }

    public static void reportRouteError(AceEventAction action, RouteErrorReason reason) {
        EventPublicationService.publish(routeErrorEvent(action, reason));
    }

    /**
     * The count of failures in a row is sent as the try number.
     */
    public static void reportRouteError(AceEventAction action, RouteErrorReason reason, int numberConsecutiveFailures) {
        // The count is passed through as it is: a route failing for the third time in a row is
        // sent with TRY_NUMBER 3.
        EventPublicationService.publish(routeErrorEvent(action, reason)
                .data(AceEventParam.TRY_NUMBER, EventData.CustomValue.fromInt(numberConsecutiveFailures)));
    }

    private static TrackingEvent.Builder routeErrorEvent(AceEventAction action, RouteErrorReason reason) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(action);
        // An error type without a case here gets no ROUTE_ERROR_TYPE, but the event is still
        // returned and published.
        switch (reason.getErrorType()) {
            case SDK_INITIALIZATION_FAILED:
                builder.data(AceEventParam.ROUTE_ERROR_TYPE, RouteErrorType.SDK_INITIALIZATION_ERROR);
                break;
            case ROUTING_LAT_LNGS_FAILURE:
                builder.data(AceEventParam.ROUTE_ERROR_TYPE, RouteErrorType.ROUTING_LAT_LNGS_ERROR);
                // The request failure details are added only when the reason carries them; without
                // them the event holds just the error type.
                if (reason.getRoutingLatLngFailureInfo() != null) {
                    EventParameterUtil.addParametersForRequestFailure(builder, reason.getRoutingLatLngFailureInfo());
                }
                break;
            case HERE_ROUTING_REQUEST_FAILED:
                builder.data(AceEventParam.ROUTE_ERROR_TYPE, RouteErrorType.ROUTE_REQUEST_ERROR);
                if (reason.getHereRoutingError() != null) {
                    // The routing error is sent as its enum constant's name, so renaming a
                    // constant changes the value that is reported.
                    builder.data(AceEventParam.HERE_ROUTE_ERROR_REASON, reason.getHereRoutingError().name());
                }
                break;
            case HERE_ROUTES_UNSUITABLE:
                builder.data(AceEventParam.ROUTE_ERROR_TYPE, RouteErrorType.ROUTE_RESPONSE_UNSUITABLE);
                break;
        }
        return builder;
    }
}
