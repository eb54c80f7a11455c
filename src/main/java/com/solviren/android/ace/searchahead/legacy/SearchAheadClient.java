/*
 * Builds search-ahead GET requests and adds a device-id header to each one. issueRequest turns a
 * SearchAheadQuery into a URL through SearchAheadUrlBuilder, while newRequest takes an already
 * built URL. Both create the inner SearchAheadRequest with the shared
 * SearchAheadResponseUnmarshaller, so every response is parsed the same way.
 */
package com.solviren.android.ace.searchahead.legacy;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.searchahead.legacy.model.SearchAheadQuery;
import com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResponse;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class SearchAheadClient extends BaseNetworkClient<Void, SearchAheadResponse> {

    private static final String DEVICE_ID_HEADER_NAME = "X-MQ-DEVICE-ID";
    /**
     * A single unmarshaller instance is shared by every request this client creates.
     */
    private final JsonNetworkResponseRequest.JsonNetworkResponseHandler<SearchAheadResponse> mResponseUnmarshaller;
    private final String mDeviceId;
    private final SearchAheadUrlBuilder mUrlBuilder;

    public SearchAheadClient(String baseUrl, String apiKey, String deviceId) {
        mResponseUnmarshaller = new SearchAheadResponseUnmarshaller();
        mUrlBuilder = new SearchAheadUrlBuilder(baseUrl, apiKey);
        mDeviceId = deviceId;

    }

    public Request<?> issueRequest(SearchAheadQuery searchAheadQuery,
                                   Response.Listener<SearchAheadResponse> responseListener,
                                   Response.ErrorListener errorListener) {
        // Passing null as the body makes the request a GET, because of the
        // JsonNetworkResponseRequest constructor.
        return issueRequest(new SearchAheadRequest(mUrlBuilder.buildUrl(searchAheadQuery), null, mResponseUnmarshaller, responseListener, errorListener,mDeviceId));
    }

    @Override
    public Request<?> newRequest(URL url, Void requestData, Response.Listener<SearchAheadResponse> responseListener, Response.ErrorListener errorListener) {
        // There is no request body (Void), so requestData is ignored and the URL alone defines the
        // query.
        return new SearchAheadRequest(url.toString(), null, mResponseUnmarshaller, responseListener, errorListener,mDeviceId);
    }

    /**
     * The class is a non-static inner class, so it can read the enclosing client's mDeviceId when
     * headers are built.
     */
    class SearchAheadRequest extends JsonNetworkResponseRequest{

        public SearchAheadRequest(String url, String jsonRequest, JsonNetworkResponseHandler responseHandler, Response.Listener listener, Response.ErrorListener errorListener, String deviceId) {
            super(url,jsonRequest,responseHandler,listener,errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Copies the parent's headers into a new HashMap before adding the device id. Volley's
            // default header map is an immutable empty map, so putting into it directly would
            // throw.
            Map<String,String> superHeaders = new HashMap<>(super.getHeaders());
            // The header value comes from the enclosing client's mDeviceId field.
            superHeaders.put(DEVICE_ID_HEADER_NAME, mDeviceId);
            return superHeaders;
        }
    }
}
