/*
 * Requests directions for a list of route requests, one after another: each next request starts
 * inside the previous request's callback. A success reports its list index and the first route
 * returned. A failure carries no index, so a caller that needs to know which entry failed must
 * count callbacks. Only the newest request's Cancelable is kept, and that is what
 * cancelAllInProgress cancels.
 */
package com.solviren.android.ace.navigation;

import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Cancelable;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.mutable.MutableObject;

/**
 * Uses DirectionsManager to get directions for routes. Routes are requested one at a time.
 */
public class MultiDirectionsRequester {

    public interface Callbacks {

        /**
         * The index is the position in the list passed to getDirections.
         */
        void onIndividualSuccess(int index, Route route);

        void onIndividualFailed();
    }

    private final DirectionsManager mDirectionsManager;

    /**
     * Overwritten at each step, so it holds the handle of the most recently started request.
     */
    private final MutableObject<Cancelable> mInProgressRouteRequest = new MutableObject<>();

    public MultiDirectionsRequester(final DirectionsManager directionsManager) {
        ParamUtil.validateParamNotNull(directionsManager);
        mDirectionsManager = directionsManager;
    }

    private void doSequentialRouteRequest(final int index,
                                          final List<DirectionsManager.RouteRequestInfo> routeInfoList,
                                          final Callbacks callbacks) {
        // The chain ends when the index reaches the list size. For three requests, indices 0, 1
        // and 2 run, and the callback for index 2 calls this with 3, which starts nothing. An
        // empty list starts nothing at all.
        if (index < routeInfoList.size()) {
            final Cancelable routeRequestCancelable = mDirectionsManager.requestRoutes(
                    routeInfoList.get(index),
                    false,
                    null,
                    new DirectionsManager.RouteRequestCallback() {

                        @Override
                        public void onRoutesAvailable(Collection<Route> routes) {
                            // The collection is copied into a list only to take its first element,
                            // so any further routes are dropped.
                            callbacks.onIndividualSuccess(index,
                                    new ArrayList<>(routes).get(0));
                            doSequentialRouteRequest(index + 1, routeInfoList, callbacks);
                        }

                        @Override
                        public void onRoutesError(RouteErrorReason errorReason) {
                            callbacks.onIndividualFailed();
                            // A failed request does not stop the chain; the next index is still
                            // requested.
                            doSequentialRouteRequest(index + 1, routeInfoList, callbacks);
                        }
                    }
            );

            mInProgressRouteRequest.setValue(routeRequestCancelable);
        }
    }

    public void cancelAllInProgress() {
        final Cancelable inProgress = mInProgressRouteRequest.getValue();
        // Does nothing if no request has been started yet.
        if (inProgress != null) {
            inProgress.cancel();
        }
    }

    public void getDirections(final List<DirectionsManager.RouteRequestInfo> routeInfoList,
                              final Callbacks callbacks) {
        ParamUtil.validateParamsNotNull(routeInfoList, callbacks);
        doSequentialRouteRequest(0, routeInfoList, callbacks);
    }
}
