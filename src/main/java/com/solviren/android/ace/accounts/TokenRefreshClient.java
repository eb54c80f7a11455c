/*
 * Builds Volley requests that trade a refresh token for a new access token. The refresh token is
 * sent as the JSON body {"refresh_token": ...} with the headers from the request's authentication
 * info, and the JSON reply is reduced to its access_token string, which is what the response
 * listener receives.
 */
package com.solviren.android.ace.accounts;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.marshalling.JsonObjectMarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for refreshing the user's access token (OAuth access_token).
 */
public class TokenRefreshClient extends BaseNetworkClient<TokenRefreshClient.TokenRefreshInfo, String> {

    @Override
    public Request<?> newRequest(URL url, TokenRefreshInfo requestData, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        // The URL overload goes through the string form into the Uri overload, so both build the
        // same request.
        return newRequest(Uri.parse(url.toString()), requestData, responseListener, errorListener);
    }

    public Request<?> newRequest(Uri url, TokenRefreshInfo requestData, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        return new TokenRefreshRequest(url.toString(), requestData, responseListener, errorListener);
    }

    private static class RefreshTokenMarshaller implements JsonObjectMarshaller<String> {

        private static final String REFRESH_TOKEN_KEY = "refresh_token";

        @Override
        public JSONObject marshal(String object) {
            JSONObject json = new JSONObject();
            try {
                json.put(REFRESH_TOKEN_KEY, object);
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked so marshal keeps the interface's
                // signature.
                throw new RuntimeException("failed to marshall refresh token", e);
            }
            return json;
        }

    }

    /**
     * Processes an authenticated token refresh request.
     */
    private class TokenRefreshRequest extends AuthenticatedUnmarshalledJsonObjectRequest<String> {
        /**
         * Field read from the reply, separate from the marshaller's "refresh_token" key used in
         * the body.
         */
        private static final String AUTH_TOKEN_KEY = "access_token";

        public TokenRefreshRequest(String url, TokenRefreshInfo data, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            // The body is handed to the base request as JSON text, and the header source comes
            // from data.getAuthInfo().
            super(url, new RefreshTokenMarshaller().marshal(data.getRefreshToken()).toString(), data.getAuthInfo(), listener, errorListener);
        }

        @Override
        protected String unmarshal(JSONObject json) throws UnmarshallingException {
            try {
                // A reply without access_token becomes an UnmarshallingException rather than a
                // null token.
                return json.getString(AUTH_TOKEN_KEY);
            } catch (JSONException e) {
                throw new UnmarshallingException(e);
            }
        }
    }

    public static class TokenRefreshInfo extends AuthenticatedRequestData {
        private final String mRefreshToken;

        public TokenRefreshInfo(String refreshToken, RequestHeadersUtil.AuthenticationInfoInterface authenticationInfo) {
            super(authenticationInfo);

            // A blank refresh token is rejected here, while the request info is being built.
            ParamUtil.validateParamNotBlank(refreshToken);
            mRefreshToken = refreshToken;
        }

        public String getRefreshToken() {
            return mRefreshToken;
        }
    }

}
