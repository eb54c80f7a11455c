/*
 * Adapts FlowClient to the TrafficRequestPerformer interface. Requests go through a
 * CancelSafeClientWrapper around a FlowClient built from the same endpoint provider, so
 * cancelCheck can cancel whatever request is in progress. Successful responses, already filtered
 * by FlowInfoUnmarshaller, go to onLoaded; failures are swallowed and never reach the callbacks.
 */
package com.solviren.android.ace.traffic.flow;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.traffic.TrafficRequestPerformer;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

import org.json.JSONObject;

public class FlowRequestPerformer implements TrafficRequestPerformer<FlowClient.FlowInfo, JSONObject> {


    private final CancelSafeClientWrapper<FlowClient.FlowInfo, JSONObject, FlowClient> mWrapper;
    private final EndpointProvider mEndpointProvider;

    public FlowRequestPerformer(EndpointProvider endpointProvider) {
        ParamUtil.validateParamsNotNull(endpointProvider);
        FlowClient flowClient = new FlowClient(endpointProvider);
        mWrapper = new CancelSafeClientWrapper<>(flowClient);
        mEndpointProvider = endpointProvider;
    }

    @Override
    public void requestUpdatedInfo(FlowClient.FlowInfo flowInfo,
                                   final Callbacks<JSONObject> callbacks) {
        // The traffic base URI is looked up on every request, not cached at construction.
        mWrapper.makeRequest(mEndpointProvider.getUri(ServiceUris.Property.TRAFFIC_URI_BASE),
                flowInfo, new CancelSafeClientWrapper.ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(Request originatingRequest, JSONObject response) {
                callbacks.onLoaded(response);
            }

            // Callers receive no failure callback, so they cannot tell a failed request from one
            // still pending.
            @Override
            public void onError(Request originatingRequest, VolleyError error) {
                // suppress errors - flow traffic fails silently
            }
        });
    }

    @Override
    public void cancelCheck() {
        mWrapper.cancelAnyInProgressRequest();
    }

}
