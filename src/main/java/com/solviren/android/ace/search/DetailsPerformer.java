/*
 * Runs details requests against the place-service base URI through a cancel-safe wrapper around
 * DetailsClient, for one address or for a batch. A single request reports success to a listener,
 * or reports failure after publishing a tracking event. A batch keeps a result list in input
 * order, seeded with the original addresses, and reports success once every request has succeeded.
 * The first batch error calls the wrapper's cancel and is the only error reported.
 * cancelDetailsRequest acts on whatever the shared wrapper has in progress.
 */
package com.solviren.android.ace.search;

import android.net.Uri;
import android.util.Pair;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Performs details requests.
 */
public class DetailsPerformer {

    private final DetailsClient mDetailsClient;
    private final CancelSafeClientWrapper<DetailsClient.DetailsRequestInfo, Address, DetailsClient> mDetailsClientWrapper;
    /**
     * Read once at construction from the endpoint provider; every single and batch request targets
     * this same place-service URI.
     */
    private final Uri mBaseUri;

    public DetailsPerformer(EndpointProvider endpointProvider, DetailsClient detailsClient) {
        this(endpointProvider, detailsClient, new CancelSafeClientWrapper<>(detailsClient));
    }

    /**
     * Package-private entry that takes the wrapper as given. The public constructor instead wraps
     * the same client in a new CancelSafeClientWrapper.
     */
    DetailsPerformer(EndpointProvider endpointProvider, DetailsClient detailsClient,
                     CancelSafeClientWrapper cancelSafeClientWrapper) {
        ParamUtil.validateParamsNotNull(endpointProvider, detailsClient, cancelSafeClientWrapper);
        mBaseUri = endpointProvider.getUri(ServiceUris.Property.PLACE_SERVICE_URI);
        mDetailsClient = detailsClient;
        mDetailsClientWrapper = cancelSafeClientWrapper;
    }

    /**
     * Publishes a DETAILS_REQUEST_FAIL event with the error details before the listener hears of
     * the failure.
     */
    private void trackDetailsRequestError(RequestErrorInfo errorInfo) {
        ServiceErrorPublishingUtil.reportError(AceEventAction.DETAILS_REQUEST_FAIL, errorInfo);
        errorInfo.getOriginalException();
    }

    public void makeDetailsRequest(DetailsClient.DetailsRequestInfo requestInfo, final DetailsRequestListener listener) {
        ParamUtil.validateParamsNotNull(requestInfo, listener);

        // The wrapper posts the request to the base URI. An error is turned into RequestErrorInfo,
        // tracked, then passed to the listener; a success passes the client's Address on
        // unchanged.
        mDetailsClientWrapper.makeRequest(mBaseUri, requestInfo, new CancelSafeClientWrapper.ResponseListener<Address>() {
            @Override
            public void onError(Request request, VolleyError error) {
                RequestErrorInfo errorInfo = RequestErrorInfo.forVolleyError(request, error);
                trackDetailsRequestError(errorInfo);
                listener.onFailure(errorInfo);
            }

            @Override
            public void onSuccess(Request request, Address response) {
                listener.onSuccess(response);
            }
        });
    }

    public void makeDetailsRequests(final List<DetailsClient.DetailsRequestInfo> requestInfos,
                                    final DetailsMultipleRequestsListener listener) {
        ParamUtil.validateParamsNotNull(requestInfos, listener);

        // Shared by the callbacks below: the flag lets only the first error act, and the counter
        // tallies successful replies against the input size.
        final AtomicBoolean receivedFailure = new AtomicBoolean(false);
        final AtomicInteger numAddressesResolved = new AtomicInteger(0);
        // Both lists follow the input order. The addresses list is pre-filled with each original
        // address so onSuccess can set the reply at its identifier, which the code treats as the
        // position in this order.
        final List detailsToMake = new ArrayList<>(requestInfos.size());
        final List<Address> addresses = new ArrayList<>(requestInfos.size());

        for (DetailsClient.DetailsRequestInfo info : requestInfos) {
            detailsToMake.add(Pair.create(mBaseUri, info));
            addresses.add(info.getResponseAddress());
        }

        mDetailsClientWrapper.makeRequests(detailsToMake,
                new CancelSafeClientWrapper.MultiRequestResponseListener<Address>() {
                    @Override
                    public void onSuccess(int identifier, Request request, Address response) {
                        addresses.set(identifier, response);
                        // With 3 infos, the third success brings the count to 3, which meets size
                        // 3, so the listener gets the full list. Earlier successes only store
                        // their entry.
                        int numResolved = numAddressesResolved.incrementAndGet();
                        if (numResolved >= requestInfos.size()) {
                            listener.onSuccess(addresses);
                        }
                    }

                    @Override
                    public void onError(int identifier, Request request, VolleyError error) {
                        // compareAndSet flips false to true only once. With two failures, the
                        // first cancels through the wrapper and then reports, while the second
                        // finds true and does nothing.
                        if (receivedFailure.compareAndSet(false, true)) {
                            cancelDetailsRequest();
                            RequestErrorInfo errorInfo = RequestErrorInfo.forVolleyError(request, error);
                            trackDetailsRequestError(errorInfo);
                            listener.onFailure(errorInfo);
                        }
                    }
                });
    }

    /**
     * Asks the wrapper to cancel what it has in progress. Single and batch calls share that
     * wrapper, so this reaches both.
     */
    public void cancelDetailsRequest() {
        mDetailsClientWrapper.cancelAnyInProgressRequest();
    }

    public interface DetailsRequestListener {
        /**
         * Called when the request is successful.
         *
         * @param resolvedAddress this address is the original address passed to the
         *                        {@link DetailsPerformer#makeDetailsRequest(DetailsClient.DetailsRequestInfo, com.solviren.android.ace.search.DetailsPerformer.DetailsRequestListener)}
         *                        method amended with details information.
         */
        void onSuccess(Address resolvedAddress);

        /**
         * Called if the request fails.
         *
         * @param errorInfo information about the error.
         */
        void onFailure(RequestErrorInfo errorInfo);
    }

    public interface DetailsMultipleRequestsListener {
        /**
         * Called when all requests have completed successfully
         *
         * @param addresses addresses that were passed to the
         *                  {@link DetailsPerformer#makeDetailsRequests(java.util.List, com.solviren.android.ace.search.DetailsPerformer.DetailsMultipleRequestsListener)}
         *                  but amended with details information.  The order of the addresses list corresponds to the
         *                  order of the original addresses.
         */
        void onSuccess(List<Address> addresses);

        /**
         * Called if any requests fail.  If one request fails, all other requests will be cancelled.
         *
         * @param errorInfo information about the first error that occurred... other errors may have occurred as well.
         */
        void onFailure(RequestErrorInfo errorInfo);
    }
}
