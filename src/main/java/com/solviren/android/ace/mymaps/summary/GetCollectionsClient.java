/*
 * Builds paged requests that fetch a user's map summaries and turns each JSON reply into a list of
 * MyMapSummary objects. A caller supplies a RequestInfo with the token, page size and page number.
 * newRequest adds the size and page to the URI as query parameters and wraps it in a
 * GetCollectionsRequest, which sends the token as a bearer Authorization header. A successful body
 * goes to MyMapSummaryCollectionUnmarshaller, which hands each element of the "collections" array
 * to MyMapSummaryUnmarshaller. On failure the error body is read for a "verified" flag, and a
 * false value replaces the delivered error with AccountNotVerifiedError.
 */
package com.solviren.android.ace.mymaps.summary;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.util.JsonUtil;
import com.solviren.android.common.util.NetworkUtil;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.Unmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCollectionsClient extends BaseNetworkClient<GetCollectionsClient.RequestInfo, List<MyMapSummary>> {

    private static final String PAGE_NUMBER = "page";
    private static final String LIMIT = "limit";

    public Request<?> newRequest(Uri baseUrl, RequestInfo requestInfo,
                                 Response.Listener<List<MyMapSummary>> listener,
                                 Response.ErrorListener errorListener) {

        // Both arguments go through the validator before any field of requestInfo is read below.
        ParamUtil.validateParamsNotNull(baseUrl, requestInfo);
        // add limit and page number params
        Uri.Builder builder = baseUrl.buildUpon();
        // For RequestInfo(token, 20, 3) the URI gains "limit=20" and then "page=3", after any
        // query the base URI already carries.
        builder.appendQueryParameter(LIMIT, String.valueOf(requestInfo.mPerPageLimit));
        builder.appendQueryParameter(PAGE_NUMBER, String.valueOf(requestInfo.mPageNumber));
        // The token is passed to the request object and never put in the URL; it only reaches the
        // server through getHeaders.
        return new GetCollectionsRequest(builder.build(), requestInfo.mAuthToken, listener, errorListener);
    }

    @Override
    public Request<?> newRequest(URL baseUrl, RequestInfo requestInfo, Response.Listener<List<MyMapSummary>> listener, Response.ErrorListener errorListener) {
        // The URL form is converted through its string and delegated, so both overloads share one
        // query-building path.
        return this.newRequest(Uri.parse(baseUrl.toString()), requestInfo, listener, errorListener);
    }

    /**
     * Inner class that attaches the token to the outgoing headers, parses success bodies into
     * summaries and may replace the error it delivers.
     */
    private class GetCollectionsRequest extends UnmarshalledJsonObjectRequest<List<MyMapSummary>> {

        private final String mAuthToken;

        public GetCollectionsRequest(Uri uri, String authToken,
                                     Response.Listener<List<MyMapSummary>> listener, Response.ErrorListener errorListener) {
            super(uri.toString(), null, listener, errorListener);
            // The token is checked here as well because getHeaders relies on it for every send.
            ParamUtil.validateParamNotBlank(authToken);
            mAuthToken = authToken;
        }

        @Override
        protected List<MyMapSummary> unmarshal(JSONObject jsonObject) throws UnmarshallingException {
            return MyMapSummaryCollectionUnmarshaller.INSTANCE.unmarshal(jsonObject);
        }

        @Override
        public void deliverError(VolleyError error) {
            // The listener receives either the original error or its AccountNotVerifiedError
            // replacement, never both.
            super.deliverError(determineErrorToDeliver(error));
        }

        /**
         * Returns the original error when there is no network response, when the body cannot be
         * parsed, or when "verified" is absent or true; only an explicit false swaps it.
         */
        private VolleyError determineErrorToDeliver(VolleyError error) {
            VolleyError result = error;
            // The error response body may tell that the account is not verified; if so, the caller gets an
            // AccountNotVerifiedError instead of the original error.
            if (error.networkResponse != null) {
                try {
                    ErrorResponse authErrorResponse = new AuthenticationErrorUnmarshaller().unmarshal(error.networkResponse);
                    if (authErrorResponse.isKnownToBeNotVerified()) {
                        result = new AccountNotVerifiedError(error);
                    }
                } catch (UnmarshallingException e) {
                    // A body that cannot be parsed is logged and then ignored, so the caller still
                    // gets the original error rather than a parse failure.
                    ErrorConditionLogger.logException(new ErrorLoggingException("Error occurred while getting MyMap details, " +
                            "but could not extract error response details",
                            e));
                }
            }
            return result;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The base headers are taken first so the bearer header is added alongside them.
            final Map<String, String> headers = super.getHeaders();
            return NetworkUtil.buildBearerAuthorizationHeaders(headers, mAuthToken);
        }
    }

    /**
     * Stateless single-instance enum, so one instance serves every request.
     */
    private enum MyMapSummaryCollectionUnmarshaller implements Unmarshaller<JSONObject, List<MyMapSummary>> {
        INSTANCE;

        private static final String COLLECTIONS_KEY = "collections";

        @Override
        public List<MyMapSummary> unmarshal(JSONObject jsonObject) throws UnmarshallingException {
            // for each of the JSON objects contained within the JSONArray associated with the "collections" key, unmarshal into a MyMapSummary
            JSONArray myMapSummaryCollectionsJsonArray;
            try {
                // A missing "collections" key or a non-array value fails the whole page; an empty
                // array yields an empty list.
                myMapSummaryCollectionsJsonArray = jsonObject.getJSONArray(COLLECTIONS_KEY);
            } catch (JSONException e) {
                throw new UnmarshallingException(e);
            }
            List<MyMapSummary> result = new ArrayList<MyMapSummary>();
            for (int i = 0; i < myMapSummaryCollectionsJsonArray.length(); i++) {
                try {
                    JSONObject summaryJson = myMapSummaryCollectionsJsonArray.getJSONObject(i);
                    // A bad element anywhere aborts the whole list with no partial result, and the
                    // list keeps the server's order.
                    result.add(MyMapSummaryUnmarshaller.INSTANCE.unmarshal(summaryJson));
                } catch (JSONException e) {
                    throw new UnmarshallingException(e);
                }
            }
            return result;
        }
    }

    private enum MyMapSummaryUnmarshaller implements Unmarshaller<JSONObject, MyMapSummary> {
        INSTANCE;

        private static final String TITLE_KEY = "title";
        private static final String NOTES_KEY = "notes";
        private static final String ID_KEY = "id";
        private static final String AUTHOR_USER_ID_KEY = "userId";
        private static final String LAST_MODIFIED_DATE_KEY = "modifiedAt";

        @Override
        public MyMapSummary unmarshal(JSONObject jsonObject) throws UnmarshallingException {
            try {
                String title = JsonUtil.nullSafeGetString(jsonObject, TITLE_KEY);
                String notes = JsonUtil.nullSafeGetString(jsonObject, NOTES_KEY);
                String id = JsonUtil.nullSafeGetString(jsonObject, ID_KEY);
                String authorUserId = JsonUtil.nullSafeGetString(jsonObject, AUTHOR_USER_ID_KEY);
                // The date stays null when the key is absent; only a value that fails to parse
                // rejects the object.
                Date lastUpdated = null;
                try {
                    lastUpdated = JsonUtil.getOptUtcDateFromJson(jsonObject, LAST_MODIFIED_DATE_KEY);
                } catch (ParseException e) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("Error parsing last updated date from JSON returned from MyMaps service."));
                    throw new UnmarshallingException("Error parsing last updated date from JSON returned from MyMaps service.");
                }

                // Checked after the other fields are read; a null, empty or whitespace-only id
                // fails, which is stricter than the non-null check in MyMapSummary.Builder.
                if (StringUtils.isBlank(id)) {
                    throw new UnmarshallingException("id cannot be blank or null");
                }

                return new MyMapSummary.Builder(id)
                        .title(title)
                        .notes(notes)
                        .lastUpdatedDate(lastUpdated)
                        .authorUserId(authorUserId)
                        .build();
            } catch (JSONException e) {
                throw new UnmarshallingException(e);
            }
        }
    }

    /**
     * The Boolean has three states: null means the body had no "verified" key, which counts as
     * unknown and not as not verified.
     */
    private static class ErrorResponse {

        private final Boolean mIsValidated;

        public ErrorResponse() {
            mIsValidated = null;
        }

        public ErrorResponse(boolean isValidated) {
            mIsValidated = isValidated;
        }

        /**
         * Returns true if and only if there is a "verified" property value in this response that is set to false.
         */
        public boolean isKnownToBeNotVerified() {
            // verified=false gives true; verified=true or no key gives false.
            return mIsValidated != null && !mIsValidated;
        }
    }

    /**
     * Unmarshals the body of a Volley error network response
     */
    private static class AuthenticationErrorUnmarshaller implements Unmarshaller<NetworkResponse, ErrorResponse> {

        private static final String VERIFIED_KEY = "verified";

        @Override
        public ErrorResponse unmarshal(NetworkResponse networkResponse) throws UnmarshallingException {
            JSONObject jsonObject = null;
            try {
                jsonObject = VolleyUtil.parseJsonObject(networkResponse);
            } catch (JSONException e) {
                throw new UnmarshallingException(e);
            }
            ErrorResponse errorResponse;
            // The has check turns an absent key into the unknown state instead of an exception; a
            // value getBoolean cannot read as true or false still fails.
            if (jsonObject.has(VERIFIED_KEY)) {
                try {
                    errorResponse = new ErrorResponse(jsonObject.getBoolean(VERIFIED_KEY));
                } catch (JSONException e) {
                    throw new UnmarshallingException(e);
                }
            } else {
                errorResponse = new ErrorResponse();
            }
            return errorResponse;
        }
    }

    /**
     * Encapsulates information required to execute a get collections network request
     */
    public static class RequestInfo {

        /**
         * User's auth token
         */
        private final String mAuthToken;
        /**
         * how many collections to return per request round trip to the server, ie. the "limit" request param
         */
        private final int mPerPageLimit;
        /**
         * The page number the implementer desires, given that the resources are being loaded at mPerPageLimit per page. ie.
         * the "page" request param
         */
        private final int mPageNumber;

        /**
         * Both counts must be positive, so pages are numbered from 1 and a page holds at least one
         * item.
         */
        public RequestInfo(String authToken, int perPageLimit, int pageNumber) {
            ParamUtil.validateParamNotBlank(authToken);
            ParamUtil.validateParamTrue(perPageLimit > 0);
            ParamUtil.validateParamTrue(pageNumber > 0);
            mAuthToken = authToken;
            mPerPageLimit = perPageLimit;
            mPageNumber = pageNumber;
        }
    }

    /**
     * Delivered when the error response shows that the account is not verified.
     */
    public static class AccountNotVerifiedError extends VolleyError {

        public AccountNotVerifiedError(VolleyError source) {
            // Only the source's network response is carried into this error.
            super(source.networkResponse);
        }
    }
}
