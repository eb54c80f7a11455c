/*
 * Fetches incidents for a bounding box and hands successful results to the caller's Callbacks. One
 * IncidentClient, built at construction, sits inside a CancelSafeClientWrapper. Each
 * requestUpdatedInfo call reads the TRAFFIC_URI_BASE endpoint afresh and sends the box through the
 * wrapper, and cancelCheck() stops whatever request the wrapper has in flight. Failed requests are
 * dropped, so callbacks only ever hear about successes.
 */
package com.solviren.android.ace.traffic.incidents;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.traffic.TrafficRequestPerformer;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collection;

public class IncidentRequestPerformer
        implements TrafficRequestPerformer<LatLngExtent, Collection<Incident>> {

    private final EndpointProvider mEndpointProvider;

    private final CancelSafeClientWrapper<LatLngExtent, Collection<Incident>, IncidentClient>
            mWrapper;

    public IncidentRequestPerformer(EndpointProvider endpointProvider) {
        mEndpointProvider = endpointProvider;
        // The provider is also passed to IncidentClient, whose constructor validates it before the
        // wrapper is built.
        mWrapper = new CancelSafeClientWrapper<LatLngExtent, Collection<Incident>, IncidentClient>(
                new IncidentClient(endpointProvider));
    }

    @Override
    public void requestUpdatedInfo(LatLngExtent params,
                                   final Callbacks<Collection<Incident>> callbacks) {
        ParamUtil.validateParamsNotNull(params, callbacks);
        // The base URI is looked up on every request, so a changed endpoint is picked up on the
        // next call.
        mWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.TRAFFIC_URI_BASE),
                             params,
                             new CancelSafeClientWrapper.ResponseListener<Collection<Incident>>() {
                                 @Override
                                 public void onSuccess(Request request, Collection<Incident> response) {
                                     callbacks.onLoaded(response);
                                 }

                                 @Override
                                 public void onError(Request request, VolleyError error) {
                                     // errors are ignored
                                 }
                             });
    }

    @Override
    public void cancelCheck() {
        mWrapper.cancelAnyInProgressRequest();
    }
}
