/*
 * Loads one my-map collection and completes it in three chained asynchronous stages. First it
 * fetches the collection, then it resolves item addresses that lack address information through
 * DetailsPerformer, then it requests one route per route item through a MultiDirectionsRequester.
 * Each stage starts only from the previous stage's success callback. The caller gets onSuccess,
 * with the details and a map from route item id to Route, only after all stages succeed; a failure
 * in any stage ends in onFailure. The newest directions requester is kept in a field so
 * cancelAnyInProgress can stop it along with the collection and address requests.
 */
package com.solviren.android.ace.mymaps.details;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.navigation.MultiDirectionsRequester;
import com.solviren.android.ace.navigation.RouteOptionsUtil;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.search.DetailsClient;
import com.solviren.android.ace.search.DetailsPerformer;
import com.solviren.android.ace.util.CurrentLocationHelper;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Cancelable;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Responsible for loading my map details from the collections service and resolving the
 * addresses and routes of their items.
 */
public class MyMapDetailsRetriever {

    private Cancelable mActiveRequestCancellable;

    /**
     * Replaced on each makeRequests call that has route items, so cancelAnyInProgress reaches only
     * the newest batch.
     */
    private MultiDirectionsRequester mActiveMultiDirectionsRequester;

    private CancelSafeClientWrapper<CollectionDetailsClient.RequestInfo, MyMapDetails, CollectionDetailsClient> mClientWrapper;

    private final DetailsPerformer mDetailsPerformer;

    private final EndpointProvider mEndpointProvider;

    private final DirectionsManager mRoutePreviewObtainer;

    private final RouteOptions.Builder mRouteOptionsBuilder;

    private final WaypointCreationUtil mWaypointCreationUtil;

    /**
     * Builds the default collaborators: a cancel-safe wrapper around a new
     * CollectionDetailsClient, route options taken from the configuration, and a DetailsPerformer
     * that shares the endpoint provider.
     */
    public MyMapDetailsRetriever(EndpointProvider endpointProvider, DirectionsManager routePreviewObtainer, CurrentLocationHelper currentLocationHelper, IAceConfiguration aceConfiguration, WaypointCreationUtil waypointCreationUtil) {
        this(
                new CancelSafeClientWrapper<CollectionDetailsClient.RequestInfo, MyMapDetails, CollectionDetailsClient>(new CollectionDetailsClient()),
                endpointProvider,
                routePreviewObtainer,
                RouteOptionsUtil.fromConfig(aceConfiguration),
                new DetailsPerformer(endpointProvider, new DetailsClient()),
                waypointCreationUtil
        );
    }

    /**
     * Callback that provides a fully populated instance of {@link MyMapDetails}.
     */
    public interface MyMapDetailsCallback {

        void onFailure();

        void onSuccess(MyMapDetails myMapDetails, Map<String, Route> routesForMapEntries);
    }

    @FunctionalInterface
    interface UpdateAction {
        /**
         * Writes one resolved address back into the item it came from later on. One action is
         * created for each address sent for resolution.
         */
        void updateWithNewAddress(Address resolvedAddress);
    }

    private interface AddressesResolvedCallback {
        void onAllAddressesResolved(MyMapDetails myMapDetails);
        void onFailedToResolveAddresses();
    }

    private interface RouteEntriesResolvedCallback {
        void onRouteEntriesResolved(Map<String, Route> routeEntries);
        void onFailedToResolve();
    }

     /**
      * Keeps only route items, in their list order. makeRequests relies on this order to map a
      * directions result index back to its item.
      */
     private List<MyMapRouteItem>  extractRouteItems(List<MyMapItem> mapItems) {
        List<MyMapRouteItem> routeItems = new ArrayList<>();
        for (MyMapItem mapItem : mapItems) {
            if (mapItem instanceof MyMapRouteItem) {
                routeItems.add(((MyMapRouteItem)mapItem));
            }
        }
        return routeItems;
    }

    /**
     * An empty list succeeds at once with the map as given. Every item's locations are checked
     * before any request is sent, so one unsuitable item fails the whole stage with no directions
     * traffic. Request infos are built in routeItems order, so the index a result reports also
     * indexes routeItems.
     */
    private void makeRequests(final List<MyMapRouteItem> routeItems, final Map<String, Route> routeItemResults, final RouteEntriesResolvedCallback routeThingsResolvedCallback) {
        // Shared by the per-request callbacks: the flag lets only the first failure report, and
        // the counter detects when every route has arrived.
        final AtomicBoolean receivedFailure = new AtomicBoolean(false);
        final AtomicInteger numSuccessfulRouteItemRequests = new AtomicInteger(0);
        if (routeItems.isEmpty()) {
            routeThingsResolvedCallback.onRouteEntriesResolved(routeItemResults);
        } else {
            List<DirectionsManager.RouteRequestInfo> routeRequestInfos = new ArrayList<>(routeItems.size());
            for(MyMapRouteItem routeItem : routeItems) {
                if (!WaypointCreationUtil.suitableForRouting(routeItem.getRouteLocations())) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("unacceptable route points from mymap"));
                    routeThingsResolvedCallback.onFailedToResolve();
                    return;
                }
                RoutePoints routePoints = RoutePoints.of(mWaypointCreationUtil.toWaypoints(routeItem.getRouteLocations()));
                // The same RoutePoints is passed for both point arguments, and each request gets a
                // freshly built RouteOptions from the shared builder.
                DirectionsManager.RouteRequestInfo routeRequestInfo = new DirectionsManager.RouteRequestInfo(routePoints, routePoints, mRouteOptionsBuilder.build());
                routeRequestInfos.add(routeRequestInfo);
            }

            final MultiDirectionsRequester multiDirectionsRequester = new MultiDirectionsRequester(mRoutePreviewObtainer);
            mActiveMultiDirectionsRequester = multiDirectionsRequester;

            multiDirectionsRequester.getDirections(routeRequestInfos, new MultiDirectionsRequester.Callbacks() {
                @Override
                public void onIndividualFailed() {
                    // compareAndSet succeeds only once, so failures from requests cancelled here
                    // do not report failure a second time.
                    if (receivedFailure.compareAndSet(false, true)) {
                        multiDirectionsRequester.cancelAllInProgress();
                        routeThingsResolvedCallback.onFailedToResolve();
                    }
                }

                @Override
                public void onIndividualSuccess(int indexIntoInfoListInput, Route mapQuestRoute) {
                    MyMapRouteItem routeItem = routeItems.get(indexIntoInfoListInput);
                    routeItemResults.put(routeItem.getId(), mapQuestRoute);
                    int currentNumSuccessful = numSuccessfulRouteItemRequests.incrementAndGet();
                    // Example: with three route items, the third success brings the count to 3 and
                    // reports the map, which is keyed by route item id.
                    if (currentNumSuccessful >= routeItems.size()) {
                        routeThingsResolvedCallback.onRouteEntriesResolved(routeItemResults);
                    }
                }
            });

        }
    }

    /**
     * Builds two parallel lists: each address that lacks information, and the action that writes
     * its replacement back. The DetailsPerformer result is applied by index, so
     * resolvedAddresses.get(i) goes to the item that supplied addressesToResolve.get(i). Addresses
     * that already have some information are left as they are. The same MyMapDetails instance is
     * changed in place and passed on.
     */
    private void resolveAddresses(final MyMapDetails potentiallyIncompleteMyMapDetails, final AddressesResolvedCallback addressesResolvedCallback) {
        // Assemble list of addresses needing to be resolved.
        final List<Address> addressesToResolve = new ArrayList<>();
        final List<UpdateAction> updateActionForAddresses = new ArrayList<>();
        // Collect up all of the addresses needing resolution by type of MyMapItem
        for (final MyMapItem myMapItem : potentiallyIncompleteMyMapDetails.getMyMapItems()) {
            if (myMapItem instanceof MyMapPointItem) {
                // MyMapPointItems are simple to deal with
                final MyMapPointItem pointMyMapItem = (MyMapPointItem) myMapItem;
                Address pointAddress = pointMyMapItem.getPoint();
                if (!AddressClassifier.hasSomeAddressInfo(pointAddress)) {
                    addressesToResolve.add(pointAddress);
                    updateActionForAddresses.add(new UpdateAction() {
                        @Override
                        public void updateWithNewAddress(Address resolvedAddress) {
                            pointMyMapItem.setPoint(resolvedAddress);
                        }
                    });
                }
            } else if (myMapItem instanceof MyMapRouteItem) {
                final MyMapRouteItem myMapRouteItem = (MyMapRouteItem) myMapItem;
                List<Address> routeLocations = myMapRouteItem.getRouteLocations();
                // Each route location is checked on its own, and the captured index makes the
                // action replace exactly that slot. Example: for locations [A, B, C] where only B
                // lacks information, B is added with an action for position 1.
                for (int i = 0; i < routeLocations.size(); i++) {
                    Address address = routeLocations.get(i);
                    if (!AddressClassifier.hasSomeAddressInfo(address)) {
                        addressesToResolve.add(address);
                        final int positionInRouteLocations = i;
                        updateActionForAddresses.add(new UpdateAction() {
                            @Override
                            public void updateWithNewAddress(Address resolvedAddress) {
                                myMapRouteItem.setRouteLocationAt(positionInRouteLocations, resolvedAddress);
                            }
                        });
                    }
                }
            } else {
                // Only point and route items are handled; any other item type throws instead of
                // being skipped.
                throw new RuntimeException("new type of item not accounted for");
            }
        }

        // Short circuit the addressResolvedCallback if we don't have anything to resolve
        if (addressesToResolve.isEmpty()) {
            // With nothing to resolve, the next stage starts right away with the unchanged
            // details.
            addressesResolvedCallback.onAllAddressesResolved(potentiallyIncompleteMyMapDetails);
        } else {
            // Execute the requests to resolve the addresses
            List<DetailsClient.DetailsRequestInfo> requestInfos = new ArrayList<>();
            for (Address address : addressesToResolve) {
                requestInfos.add(new DetailsClient.DetailsRequestInfo(address, false));
            }

            mDetailsPerformer.makeDetailsRequests(requestInfos, new DetailsPerformer.DetailsMultipleRequestsListener() {
                @Override
                public void onSuccess(List<Address> resolvedAddresses) {
                    // Update the addresses as a first pass
                    for (int i = 0; i < resolvedAddresses.size(); i++) {
                        // These writes go into the same item objects held by
                        // potentiallyIncompleteMyMapDetails, which is then passed on.
                        updateActionForAddresses.get(i).updateWithNewAddress(resolvedAddresses.get(i));
                    }
                    addressesResolvedCallback.onAllAddressesResolved(potentiallyIncompleteMyMapDetails);
                }

                @Override
                public void onFailure(RequestErrorInfo details) {
                    // When the details requests fail, no addresses are written back.
                    addressesResolvedCallback.onFailedToResolveAddresses();
                }
            });
        }
    }

    private void resolveRouteEntries(MyMapDetails potentiallyIncompleteMyMapDetails, RouteEntriesResolvedCallback callback) {
        final List<MyMapRouteItem> routeItems = extractRouteItems(potentiallyIncompleteMyMapDetails.getMyMapItems());
        // A new map is made for each retrieval, so separate calls do not share route results.
        final Map<String, Route> routesForMapEntries = new HashMap<>();

        makeRequests(routeItems, routesForMapEntries, callback);
    }

    /**
     * Cancels any existing requests in progress.
     */
    public void cancelAnyInProgress() {
        // Cancels every stage that may be running: the collection fetch, the address lookups and
        // the newest directions batch.
        mClientWrapper.cancelAnyInProgressRequest();
        mDetailsPerformer.cancelDetailsRequest();
        if (mActiveRequestCancellable != null) {
            mActiveRequestCancellable.cancel();
        }
        if (mActiveMultiDirectionsRequester != null) {
            mActiveMultiDirectionsRequester.cancelAllInProgress();
        }
    }

    public void requestMyMapDetails(String authToken, String myMapId, final MyMapDetailsCallback callback) {
        // Only the id and callback are checked for null. A null auth token makes the collection
        // request go out without an authorization header.
        ParamUtil.validateParamsNotNull(myMapId, callback);

        // First we want to load the collection details directly from the service.
        mClientWrapper.makeRequest(
                mEndpointProvider.getUri(ServiceUris.Property.MY_MAPS_COLLECTIONS),
                new CollectionDetailsClient.RequestInfo(authToken, myMapId),
                new Response.Listener<MyMapDetails>() {
                    @Override
                    public void onResponse(final MyMapDetails potentiallyIncompleteMyMapDetails) {
                        // Then we need to ensure each MyMapItem has a full 'Address' object,
                        // and then that each MyMapRouteItem has a route, one Routes request
                        // per MyMapRouteItem.
                        // If any of the requests fails to resolve, the entire request is
                        // considered to have failed.
                        MyMapDetailsRetriever.this.resolveAddresses(potentiallyIncompleteMyMapDetails, new AddressesResolvedCallback() {
                            @Override
                            public void onAllAddressesResolved(final MyMapDetails myMapDetails) {
                                MyMapDetailsRetriever.this.resolveRouteEntries(myMapDetails, new RouteEntriesResolvedCallback() {
                                    @Override
                                    public void onRouteEntriesResolved(Map<String, Route> routeEntries) {
                                        callback.onSuccess(myMapDetails, routeEntries);
                                    }

                                    @Override
                                    public void onFailedToResolve() {
                                        callback.onFailure();
                                    }
                                });
                            }

                            @Override
                            public void onFailedToResolveAddresses() {
                                callback.onFailure();
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure();
                    }
                });

    }


    MyMapDetailsRetriever(
            CancelSafeClientWrapper<CollectionDetailsClient.RequestInfo, MyMapDetails, CollectionDetailsClient> clientWrapper,
            EndpointProvider endpointProvider,
            DirectionsManager routePreviewObtainer,
            RouteOptions.Builder routeOptionsBuilder,
            DetailsPerformer detailsPerformer,
            WaypointCreationUtil waypointCreationUtil) {
        // Lets callers supply the collaborators directly; all of them except the waypoint utility
        // must be non-null.
        ParamUtil.validateParamsNotNull(clientWrapper, endpointProvider, routePreviewObtainer, routeOptionsBuilder, detailsPerformer);

        mClientWrapper = clientWrapper;
        mEndpointProvider = endpointProvider;
        mRoutePreviewObtainer = routePreviewObtainer;
        mRouteOptionsBuilder = routeOptionsBuilder;
        mDetailsPerformer = detailsPerformer;
        mWaypointCreationUtil = waypointCreationUtil;
    }
}
