/*
 * Base Volley request whose result pairs the raw response headers with a body that a subclass
 * decodes from the bytes in extractResponse; the pair goes to the success listener and parse
 * failures to the error listener.
 */
package com.solviren.android.commoncore.network.volley;

import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.util.Map;

/**
 * A request that delivers the response headers together with the body that a subclass extracts.
 */
public abstract class WithHeadersRequest<T> extends Request<Pair<Map<String, String>, T>> {

    private final Response.Listener<Pair<Map<String, String>, T>> mListener;

    public WithHeadersRequest(int method, String url, Response.Listener<Pair<Map<String, String>, T>> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public abstract T extractResponse(byte[] responseData) throws IOException;

    @Override
    protected Response<Pair<Map<String, String>, T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Runs on a Volley worker thread; an IOException from extractResponse becomes a
            // ParseError for the error listener, other exceptions are not caught here, and
            // parseCacheHeaders builds the entry that decides caching.
            return Response.success(Pair.create(response.headers, extractResponse(response.data)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Pair<Map<String, String>, T> response) {
        mListener.onResponse(response);
    }
}
