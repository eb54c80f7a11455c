/*
 * Builds the Volley GET request that asks the linking service to resolve a short-link key.
 * newRequest appends the key and client id as query parameters to the base URL given by the
 * caller. The nested request type wraps each raw network response in a
 * MobwebLinkingServiceResponse before passing it to the success listener. Request data is
 * validated on construction, so both values have passed the blank check before any URL is built.
 */
package com.solviren.android.ace.intent.mobweb;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.net.URL;

/**
 * Responsible for communication with the mobweb linking service.
 */
public class MobwebLinkingServiceClient
        extends BaseNetworkClient<MobwebLinkingServiceClient.MobwebLinkingRequestData, MobwebLinkingServiceResponse> {


    private static final String URL_PARAM = "url";
    private static final String CLIENT_ID_PARAM = "clientid";


    @Override
    public Request<?> newRequest(
            URL url,
            MobwebLinkingRequestData requestData,
            Response.Listener<MobwebLinkingServiceResponse> listener,
            Response.ErrorListener errorListener) {

        return new MobwebLinkingServiceRequest(
                getMobwebLinkingServiceUrl(url.toString(), requestData.getKey(), requestData.getClientId()).toString(),
                listener,
                errorListener);
    }

    /**
     * Builds the URL for a key "/h/abc" and client id "c1" as the base followed by
     * ?url=%2Fh%2Fabc&clientid=c1. appendQueryParameter encodes each value, and any query already
     * in the base is kept.
     */
    private Uri getMobwebLinkingServiceUrl(String baseUrl, String tinyKey, String clientId) {
        return Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter(URL_PARAM, tinyKey)
                .appendQueryParameter(CLIENT_ID_PARAM, clientId)
                .build();
    }

    public static class MobwebLinkingRequestData {

        private final String mKey;
        private final String mClientId;

        public MobwebLinkingRequestData(String key, String clientId) {
            // Validation is delegated to ParamUtil before either field is assigned, so a blank key
            // or client id stops construction here.
            ParamUtil.validateParamsNotBlank(key, clientId);

            mKey = key;
            mClientId = clientId;
        }

        public String getClientId() {
            return mClientId;
        }

        public String getKey() {
            return mKey;
        }
    }

    public static class MobwebLinkingServiceRequest extends Request<MobwebLinkingServiceResponse> {

        private final Response.Listener<MobwebLinkingServiceResponse> mListener;

        public MobwebLinkingServiceRequest(String url, Response.Listener<MobwebLinkingServiceResponse> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            mListener = listener;
        }

        /**
         * Forwards the parsed response unchanged to the listener given at construction.
         */
        @Override
        protected void deliverResponse(MobwebLinkingServiceResponse response) {
            mListener.onResponse(response);
        }

        /**
         * Each body is wrapped and passed to VolleyUtil.responseSuccess, so a service-level error
         * status does not take Volley's error path. It is detected later through the response's
         * hasError flag.
         */
        @Override
        protected Response<MobwebLinkingServiceResponse> parseNetworkResponse(NetworkResponse networkResponse) {
            return VolleyUtil.responseSuccess(new MobwebLinkingServiceResponse(networkResponse), networkResponse);
        }

    }
}
