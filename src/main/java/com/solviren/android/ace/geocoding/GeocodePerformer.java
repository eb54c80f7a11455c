/*
 * Sends reverse-geocode requests for a coordinate to the base address fixed at construction, using
 * a GeocodeClient held inside a CancelSafeClientWrapper. The wrapper's success and Volley error
 * callbacks are turned into the two GeocodeCallbacks methods. Requests and cancellation both go
 * through that one wrapper instance.
 */
package com.solviren.android.ace.geocoding;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.ace.address.Address;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Wraps the network client with a means to easily cancel geocode requests, and consolidating all
 * geocode calls to a single {@link #makeGeocodeRequest} call.
 */
public class GeocodePerformer {
    private final Uri mBaseUri;
    private final GeocodeClient mGeocodeClient;
    private final CancelSafeClientWrapper<LatLng, Address, GeocodeClient> mClientWrapper;

    public GeocodePerformer(Uri baseUri, String key) {
        ParamUtil.validateParamNotNull(baseUri);
        ParamUtil.validateParamNotBlank(key);
        mGeocodeClient = new GeocodeClient(key);
        // The wrapper owns the client, so makeGeocodeRequest and cancelGeocodeRequest act through
        // the same object.
        mClientWrapper = new CancelSafeClientWrapper<>(mGeocodeClient);
        mBaseUri = baseUri;
    }

    public void makeGeocodeRequest(LatLng latLng, final GeocodeCallbacks callbacks) {
        ParamUtil.validateParamsNotNull(latLng, callbacks);
        // Every request uses mBaseUri, and the key is added as a query parameter by GeocodeClient.
        mClientWrapper.makeRequest(mBaseUri, latLng, new CancelSafeClientWrapper.ResponseListener<Address>() {
            @Override
            public void onSuccess(Request request, Address address) {
                callbacks.onSuccess(address);
            }

            @Override
            public void onError(Request request, VolleyError error) {
                // Failures reach callers as RequestErrorInfo built from both the failing request
                // and its VolleyError.
                callbacks.onFailure(RequestErrorInfo.forVolleyError(request, error));
            }
        });
    }

    /**
     * Cancels any in-progress reverse geocode request.
     */
    public void cancelGeocodeRequest() {
        mClientWrapper.cancelAnyInProgressRequest();
    }

    public interface GeocodeCallbacks {
        void onSuccess(Address addressResult);

        void onFailure(RequestErrorInfo error);
    }
}
