/*
 * Builds Volley requests that fetch one collection by id and turn the JSON reply into
 * MyMapDetails. newRequest appends the collection id as a path segment and asks for the largest
 * possible item limit. The private request type adds a bearer authorization header when a token is
 * present and passes the response to MyMapDetailsUnmarshaller. RequestInfo carries the token and
 * id and defines value equality over both.
 */
package com.solviren.android.ace.mymaps.details;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.common.util.NetworkUtil;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Client responsible for loading a single collection from the collections service.
 */
public class CollectionDetailsClient extends BaseNetworkClient<CollectionDetailsClient.RequestInfo, MyMapDetails> {

    /**
     * Sent with Integer.MAX_VALUE, so the service is asked for up to 2147483647 items in one
     * response.
     */
    private final String LIMIT_QUERY_PARAM = "limit";

    public static class RequestInfo {

        private final String mAuthToken;

        private final String mCollectionId;

        /**
         * @param collectionId the collection ID
         */
        public RequestInfo(String authToken, String collectionId) {
            // Only the id is validated. A null token is allowed, and the request then goes out
            // without an authorization header.
            ParamUtil.validateParamNotBlank(collectionId);

            mAuthToken = authToken;
            mCollectionId = collectionId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RequestInfo that = (RequestInfo) o;

            // Tokens must match, with two nulls counting as a match, and the ids must be equal.
            if (mAuthToken != null ? !mAuthToken.equals(that.mAuthToken) : that.mAuthToken != null) {
                return false;
            }
            return mCollectionId.equals(that.mCollectionId);
        }

        @Override
        public int hashCode() {
            // A null token hashes as 0, in line with the null handling in equals.
            int result = mAuthToken != null ? mAuthToken.hashCode() : 0;
            result = 31 * result + mCollectionId.hashCode();
            return result;
        }
    }

    @Override
    public Request<?> newRequest(URL serviceUrl, CollectionDetailsClient.RequestInfo requestInfo, Response.Listener<MyMapDetails> successListener, Response.ErrorListener errorListener) {
        // Converts the URL to an Android Uri and delegates to the Uri overload.
        return newRequest(Uri.parse(serviceUrl.toString()), requestInfo, successListener, errorListener);
    }

    public Request<?> newRequest(Uri serviceUri, CollectionDetailsClient.RequestInfo requestInfo, Response.Listener<MyMapDetails> successListener, Response.ErrorListener errorListener) {
        ParamUtil.validateParamsNotNull(serviceUri, requestInfo);

        // Example: a service uri ending in /collections with id abc becomes
        // /collections/abc?limit=2147483647. appendPath encodes the id as a single path segment.
        Uri.Builder builder = serviceUri.buildUpon();
        builder.appendPath(requestInfo.mCollectionId);
        builder.appendQueryParameter(LIMIT_QUERY_PARAM, String.valueOf(Integer.MAX_VALUE));

        return new CollectionDetailsRequest(builder.build(), requestInfo.mAuthToken, successListener, errorListener);
    }

    private class CollectionDetailsRequest extends UnmarshalledJsonObjectRequest<MyMapDetails> {

        private final String mAuthToken;

        public CollectionDetailsRequest(Uri uri, String authToken,  Response.Listener<MyMapDetails> successListener, Response.ErrorListener errorListener) {
            // Passes a null JSON body to the base request and keeps the token for getHeaders.
            super(uri.toString(), null, successListener, errorListener);
            mAuthToken = authToken;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // With a token, the base headers are extended with a bearer authorization entry;
            // without one, they are returned unchanged.
            if (mAuthToken != null) {
                return NetworkUtil.buildBearerAuthorizationHeaders(super.getHeaders(), mAuthToken);
            }
            return super.getHeaders();
        }

        @Override
        protected MyMapDetails unmarshal(JSONObject response) throws UnmarshallingException {
            // Parse problems surface as UnmarshallingException from the shared unmarshaller
            // instance.
            return MyMapDetailsUnmarshaller.INSTANCE.unmarshal(response);
        }
    }
}
