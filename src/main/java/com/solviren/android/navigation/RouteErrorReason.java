package com.solviren.android.navigation;

import com.here.sdk.routing.RoutingError;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Encapsulates minimal error information for a failed route/traffic request.
 *
 */
public class RouteErrorReason {

    /**
     * Defines top-level types of errors that can occur during route and traffic requests.
     */
    public enum ErrorType {

        /**
         * Indicates that the internal HERE SDK component did not initialize properly.
         */
        SDK_INITIALIZATION_FAILED,

        /**
         * Indicates that the lat/lngs for the routing request could not be computed. The
         * accompanying RequestErrorInfo describes the failed request.
         */
        ROUTING_LAT_LNGS_FAILURE,

        /**
         * Indicates that the HERE routing request was unsuccessful; the accompanying HERE
         * routing error describes why.
         */
        HERE_ROUTING_REQUEST_FAILED,

        /**
         * Indicates that route(s) were returned but none of them were accepted.
         */
        HERE_ROUTES_UNSUITABLE,
    }

    private final RequestErrorInfo mRoutingLatLngsRequestErrorInfo;

    private final RoutingError mHereRoutingError;
    private final ErrorType mErrorType;

    /**
     * Returns whether or not the error represents a server-related failure.
     */
    public boolean isServerError() {
        boolean isServerError = false;
        switch (mErrorType) {
            case ROUTING_LAT_LNGS_FAILURE:
                // This relies on forRoutingLatLngFailure having been given non-null info. This
                // branch reads it without a null check, so a null info throws NullPointerException
                // here.
                isServerError = mRoutingLatLngsRequestErrorInfo.getRequestFailureReason() == VolleyErrorClassifier.RequestFailureReason.SERVER_ERROR;
                break;
            case HERE_ROUTING_REQUEST_FAILED:
                // Only SERVER_UNREACHABLE counts. If validations ran, the type is
                // HERE_ROUTES_UNSUITABLE, so this returns false even when the same code was
                // supplied.
                isServerError = mHereRoutingError == RoutingError.SERVER_UNREACHABLE;
                break;
            case SDK_INITIALIZATION_FAILED:
            case HERE_ROUTES_UNSUITABLE:
                // never treated as server errors
                break;
            default:
                // This is reached only if a new ErrorType constant is added without a case here.
                // Each new type must be classified explicitly.
                throw new RuntimeException("unhandled error type");
        }
        return isServerError;
    }

    private RouteErrorReason(ErrorType errorType, RoutingError hereRoutingError, RequestErrorInfo routingLatLngsRequestErrorInfo) {
        // Only the error type is required. The RoutingError and RequestErrorInfo stay null unless
        // the factory for that type supplies them.
        ParamUtil.validateParamsNotNull(errorType);
        this.mErrorType = errorType;
        this.mHereRoutingError = hereRoutingError;
        this.mRoutingLatLngsRequestErrorInfo = routingLatLngsRequestErrorInfo;
    }

    /**
     * Returns a RouteErrorReason indicating that route(s) were returned, but none met the needs.
     */
    public static RouteErrorReason forHereRouteUnsuitable() {
        return new RouteErrorReason(ErrorType.HERE_ROUTES_UNSUITABLE, null, null);
    }

    /**
     * Returns a RouteErrorReason wrapping the given RequestErrorInfo
     */
    public static RouteErrorReason forRoutingLatLngFailure(RequestErrorInfo routingLatLngsRequestErrorInfo) {
        return new RouteErrorReason(ErrorType.ROUTING_LAT_LNGS_FAILURE, null, routingLatLngsRequestErrorInfo);
    }

    /**
     * Returns a RouteErrorReason wrapping the given HERE data.  If any validations were performed,
     * routes came back but were not accepted; otherwise routing simply could not be performed.
     */
    public static RouteErrorReason forRoutingRequestFailed(RoutingError hereRoutingError, int numValidations) {
        // Any validation means routes came back and were rejected. For example, 0 gives
        // HERE_ROUTING_REQUEST_FAILED and 3 gives HERE_ROUTES_UNSUITABLE. The HERE error is kept
        // either way.
        ErrorType type = numValidations > 0 ? ErrorType.HERE_ROUTES_UNSUITABLE : ErrorType.HERE_ROUTING_REQUEST_FAILED;
        return new RouteErrorReason(type, hereRoutingError, null);
    }

    /**
     * Returns a RouteErrorReason representing initialization of the HERE SDK components failed.
     */
    public static RouteErrorReason forSdkInitFailed() {
        return new RouteErrorReason(ErrorType.SDK_INITIALIZATION_FAILED, null, null);
    }

    /**
     * Returns a RouteErrorReason representing the traffic request failed via the given HERE data.
     */
    public static RouteErrorReason forTrafficRequestFailed(RoutingError hereRoutingError) {
        return new RouteErrorReason(ErrorType.HERE_ROUTING_REQUEST_FAILED, hereRoutingError, null);
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    /**
     * @return whatever HERE routing error code was supplied at construction time, may be null.
     */
    public RoutingError getHereRoutingError() {
        return mHereRoutingError;
    }

    /**
     * @return whatever request error info was supplied at construction time, which is only
     * available when the routing lat/lng computation failed.
     */
    public RequestErrorInfo getRoutingLatLngFailureInfo() {
        return mRoutingLatLngsRequestErrorInfo;
    }

    /**
     * Returns true if the error is an internal error specific to the SDK.
     */
    public boolean isInternalSdkError() {
        return mErrorType.equals(ErrorType.SDK_INITIALIZATION_FAILED);
    }

    /**
     * Returns whether or not the error represents a not-so-bad response that can happen for
     * natural reasons.
     */
    public boolean isKnownRouteProblem() {
        // NO_ROUTE_FOUND is treated as known only for request failures. The same code on an
        // unsuitable-routes error returns false.
        return (mErrorType.equals(ErrorType.HERE_ROUTING_REQUEST_FAILED) &&
                mHereRoutingError == RoutingError.NO_ROUTE_FOUND);
    }

    /**
     * @return whether or not the error was a general offline-related error (HERE or Volley)
     */
    public boolean isOfflineError() {
        // Both sources are checked whatever the error type. A null field simply does not match, so
        // types built with no data return false.
        boolean offlineError;
        // HERE reported offline, or else the lat/lng request failed while offline
        offlineError = mHereRoutingError == RoutingError.OFFLINE ||
                (mRoutingLatLngsRequestErrorInfo != null &&
                        mRoutingLatLngsRequestErrorInfo.isOfflineError());
        return offlineError;
    }

}
