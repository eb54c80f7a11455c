/*
 * Builds Volley requests that fetch details for one place and turn the JSON reply into an Address.
 * The URL comes from the place-service utility, given the endpoint, the address's mqId if
 * non-empty or else its slug, and the sponsored flag. Each request asks for JSON through its
 * Accept header and uses a 5-second timeout with Volley's default retry count and backoff.
 * DetailsRequestInfo carries the original address and its identifiers, and that address is handed
 * to the unmarshaller when the reply arrives.
 */
package com.solviren.android.ace.search;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.details.DetailsUnmarshaller;
import com.solviren.android.ace.details.PlaceServiceUtility;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DetailsClient extends BaseNetworkClient<DetailsClient.DetailsRequestInfo, Address> {

    /**
     * Socket timeout used for details requests.
     */
    private static final long SOCKET_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);

    private String getDetailUrl(Uri detailsEndpoint, DetailsRequestInfo requestInfo) {
        ParamUtil.validateParamsNotNull(detailsEndpoint, requestInfo);

        // StringUtils.isNotEmpty is false for both null and "". So with an mqId of "" and a slug
        // set, the slug is used instead.
        URL url = PlaceServiceUtility.buildPlaceServiceUrl(detailsEndpoint.toString(), StringUtils
                .isNotEmpty(requestInfo.getMqId()) ? requestInfo.getMqId() : requestInfo.getSlug(), requestInfo.isSponsoredPoi());

        return url.toString();
    }

    /**
     * Turns the endpoint and request info into a URL, then replaces the default retry policy so
     * each attempt starts with a 5000 ms timeout.
     */
    public Request<?> newRequest(final Uri detailsEndpoint, final DetailsRequestInfo requestInfo,
                                 final Response.Listener<Address> responseListener,
                                 final Response.ErrorListener errorListener) {

        Request<Address> request = new DetailsRequest(getDetailUrl(detailsEndpoint, requestInfo), requestInfo,
                responseListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy((int) SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }

    @Override
    public Request<?> newRequest(final URL url, final DetailsRequestInfo requestInfo,
                                 final Response.Listener<Address> responseListener,
                                 final Response.ErrorListener errorListener) {
        // This is the base class's URL entry point. It reparses the URL as a Uri and delegates, so
        // both paths share one URL rule and one retry policy.
        Uri uri = Uri.parse(url.toString());
        return newRequest(uri, requestInfo, responseListener, errorListener);
    }

    private static class DetailsRequest extends UnmarshalledJsonObjectRequest<Address> {

        private DetailsRequestInfo mDetailsRequestInfo;

        public DetailsRequest(String url, DetailsRequestInfo requestInfo, Response.Listener<Address> responseListener,
                              Response.ErrorListener errorListener) {
            super(url, responseListener, errorListener);
            mDetailsRequestInfo = requestInfo;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Copies the parent's headers into a new map so they can be extended without changing
            // the parent's map. Any existing Accept value is replaced.
            Map<String, String> headers = new HashMap<>(super.getHeaders());
            headers.put("Accept", "application/json");
            return headers;
        }

        @Override
        protected Address unmarshal(JSONObject json) throws UnmarshallingException {
            // A fresh unmarshaller is created for each reply, seeded with the request's own
            // address, and turns the JSON into the returned Address.
            return new DetailsUnmarshaller(mDetailsRequestInfo.getResponseAddress()).unmarshal(json);
        }
    }

    public static class DetailsRequestInfo {

        private final Address mResponseAddress;
        private final String mMqId;
        private final String mSlug;
        private final boolean mIsSponsoredPoi;

        /**
         * Needs an address whose data has an mqId or a slug, since one of them selects the URL.
         * Both are read once here, so later changes to the address data don't alter this request.
         */
        public DetailsRequestInfo(Address responseAddress, boolean isSponsoredPoi) {
            ParamUtil.validateParamNotNull(responseAddress);
            ParamUtil.validateParamTrue(responseAddress.getData().hasMqId() || responseAddress.getData().hasSlug());
            mResponseAddress = responseAddress;
            mMqId = responseAddress.getData().getMqId();
            mSlug = responseAddress.getData().getSlug();
            mIsSponsoredPoi = isSponsoredPoi;

        }

        public String getMqId() {
            return mMqId;
        }

        public Address getResponseAddress() {
            return mResponseAddress;
        }

        public String getSlug() {
            return mSlug;
        }

        public boolean isSponsoredPoi() {
            return mIsSponsoredPoi;
        }
    }
}
