/*
 * Builds GET requests that check an access token. The token travels only in headers built by
 * NetworkUtil.buildBearerAuthorizationHeaders on top of Volley's defaults, and any successful
 * response counts as valid, with its body ignored and the listener given null.
 */
package com.solviren.android.ace.accounts;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.common.util.NetworkUtil;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.net.URL;
import java.util.Map;

public class TokenValidationClient extends BaseNetworkClient<String, Void> {

    @Override
    public Request<?> newRequest(URL url, String token, Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
        return newRequest(Uri.parse(url.toString()), token, responseListener, errorListener);
    }

    public Request<?> newRequest(Uri url, String token, Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
        return new TokenValidationRequest(url.toString(), token, responseListener, errorListener);
    }

    /**
     * Subclasses Volley's Request directly, since the call has no body to marshal and no reply to
     * parse.
     */
    private class TokenValidationRequest extends Request<Void> {

        private final Response.Listener<Void> mListener;
        private final String mToken;

        public TokenValidationRequest(String url, String token, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);

            // Listener and token must be non-null; the error listener goes to Volley unchecked.
            ParamUtil.validateParamsNotNull(listener, token);

            mListener = listener;
            mToken = token;
        }

        @Override
        protected void deliverResponse(Void response) {
            // The parsed value is always null, so null is passed straight on.
            mListener.onResponse(null);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Starts from Volley's default headers and adds the token to them.
            return NetworkUtil.buildBearerAuthorizationHeaders(super.getHeaders(),mToken);
        }

        /**
         * Whatever body arrives is ignored and the response counts as success, keeping the network
         * response's cache data.
         */
        @Override
        protected Response<Void> parseNetworkResponse(NetworkResponse networkResponse) {
            //There is no response body
            return VolleyUtil.responseSuccess(null, networkResponse);
        }
    }
}
