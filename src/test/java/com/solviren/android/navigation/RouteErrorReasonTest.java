/*
 * Builds RouteErrorReason values through each factory method used here and checks which
 * classification predicate each one answers true.
 */
package com.solviren.android.navigation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.here.sdk.routing.RoutingError;

import org.junit.Test;

/**
 * How a failed route request is classified: it decides retries, backoff and the message shown.
 */
public class RouteErrorReasonTest {

    @Test
    public void noRouteIsAKnownProblemOnlyWhenNoRouteCameBack() {
        // NO_ROUTE_FOUND is a known route problem when the second argument is 0.
        assertTrue(RouteErrorReason.forRoutingRequestFailed(RoutingError.NO_ROUTE_FOUND, 0).isKnownRouteProblem());
        // The same error with a second argument of 2 is not, nor is a HERE route judged
        // unsuitable.
        assertFalse(RouteErrorReason.forRoutingRequestFailed(RoutingError.NO_ROUTE_FOUND, 2).isKnownRouteProblem());
        assertFalse(RouteErrorReason.forHereRouteUnsuitable().isKnownRouteProblem());
    }

    @Test
    public void offlineAndServerFailuresAreToldApart() {
        // One reason comes from a traffic request and the other from a routing request; each must
        // report its own kind and not the other.
        RouteErrorReason offline = RouteErrorReason.forTrafficRequestFailed(RoutingError.OFFLINE);
        RouteErrorReason unreachable = RouteErrorReason.forRoutingRequestFailed(RoutingError.SERVER_UNREACHABLE, 0);
        assertTrue(offline.isOfflineError());
        assertFalse(offline.isServerError());
        assertTrue(unreachable.isServerError());
        assertFalse(unreachable.isOfflineError());
        assertTrue(RouteErrorReason.forSdkInitFailed().isInternalSdkError());
    }
}
