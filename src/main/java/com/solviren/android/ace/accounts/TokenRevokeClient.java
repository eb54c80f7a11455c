/*
 * Builds Volley requests that ask the accounts service to revoke a token. The token is sent as the
 * JSON body {"token": ...} with headers from the request's authentication info, and any reply body
 * is ignored, so the response listener always gets null.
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

public class TokenRevokeClient extends BaseNetworkClient<TokenRevokeClient.TokenRevokeInfo, Void> {

    public Request<?> newRequest(Uri url, TokenRevokeInfo tokenRevokeInfo, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // All four arguments must be non-null; the URL overload reaches this check too.
        ParamUtil.validateParamsNotNull(url, tokenRevokeInfo, listener, errorListener);
        return new TokenRevokeRequest(url.toString(), tokenRevokeInfo, listener, errorListener);
    }

    @Override
    public Request<?> newRequest(URL url, TokenRevokeInfo requestData, Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
        // Converts the URL through its string form so both overloads share the same validation and
        // request.
        return newRequest(Uri.parse(url.toString()), requestData, responseListener, errorListener);
    }

    private static class RevokeTokenMarshaller implements JsonObjectMarshaller<String> {

        private static final String TOKEN_FIELD = "token";

        @Override
        public JSONObject marshal(String object) {
            JSONObject json = new JSONObject();
            try {
                json.put(TOKEN_FIELD, object);
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked so marshal keeps the interface's
                // signature.
                throw new RuntimeException("failed to marshall revoke token info", e);
            }
            return json;
        }
    }

    /**
     * Processes an authenticated token revoke request.
     */
    private static class TokenRevokeRequest extends AuthenticatedUnmarshalledJsonObjectRequest<Void> {

        public TokenRevokeRequest(String url, TokenRevokeInfo data, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
            // The token is marshalled into the body text here, and the header source comes from
            // data.getAuthInfo().
            super(url, new RevokeTokenMarshaller().marshal(data.getToken()).toString(), data.getAuthInfo(), listener, errorListener);
        }

        @Override
        protected Void unmarshal(JSONObject json) throws UnmarshallingException {
            //There is no response
            return null;
        }
    }

    public static class TokenRevokeInfo extends AuthenticatedRequestData {

        private final String mToken;

        public TokenRevokeInfo(String token, RequestHeadersUtil.AuthenticationInfoInterface authenticationInfo) {
            super(authenticationInfo);
            // A blank token fails here, before any request is built.
            ParamUtil.validateParamNotBlank(token);
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }
    }
}
