package com.solviren.android.ace.search.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.io.IOException;
import java.net.URL;

/**
 * Fetches address search results. In the case of address search, little to no manipulation of the
 * raw data occurs; the data that is parsed from the response json is directly mapped to strongly
 * typed java fields.<p>
 *
 * In all cases, clients must supply an {@link com.android.volley.Response.ErrorListener}
 * to handle any request errors.
 *
 */
public class SearchClient extends BaseNetworkClient<Void, SearchResponse> {

    /**
     * Creates a search request
     *
     * @param uri        search uri
     * @param listener   response listener
     * @param errorListener error listener
     * @return search requester
     *
     */
    public Request<?> newRequest(Uri uri, Response.Listener<SearchResponse> listener, Response.ErrorListener errorListener) {
        // Goes through the string form, so the request uses exactly the URL the Uri would print.
        return new SearchRequest(uri.toString(), listener, errorListener);
    }

    /**
     * @param url       Web endpoint from which the returned object can be acquired
     * @param payload   - requestData request data to send through the Request's body.
     * @param listener  - responseListener listener to be invoked on completion of request
     * @param errorListener errorListener error listener to be invoked when request fails
     * @return executable address search request
     */
    @Override
    public Request<?> newRequest(URL url, Void payload, Response.Listener<SearchResponse> listener, Response.ErrorListener errorListener) {
        return newRequest(Uri.parse(url.toString()), listener, errorListener);
    }

    public static class SearchRequest extends Request<SearchResponse> {

        private final Response.Listener<SearchResponse> mListener;

        public SearchRequest(String uri, Response.Listener<SearchResponse> responseListener, Response.ErrorListener errorListener) {
            super(Method.GET, uri, errorListener);
            this.mListener = responseListener;
        }

        @Override
        public Response<SearchResponse> parseNetworkResponse(NetworkResponse response) {
            final SearchParser parser = new SearchParser();

            try {
                // Decodes the body with the charset that HttpHeaderParser derives from the
                // response headers rather than assuming one.
                final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                parser.parseJson(jsonString);
                return VolleyUtil.responseSuccess(parser.getResult(), response);
            } catch (IOException exception) {
              final ErrorLoggingException e = new ErrorLoggingException("Error parsing search response: ", exception);
                ErrorConditionLogger.logException(e);
                return VolleyUtil.responseError(exception);
            }
        }

        @Override
        protected void deliverResponse(SearchResponse response) {
            // Runs on Volley's delivery thread with the parsed result; a null listener would throw
            // here.
            mListener.onResponse(response);
        }
    }
}
