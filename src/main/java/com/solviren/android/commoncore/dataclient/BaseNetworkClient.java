/*
 * Funnels every issueRequest overload into one path: shorter overloads fill the missing post data
 * or error listener with null, the four-argument form builds the request through the subclass's
 * newRequest, and the finished request goes through enqueueRequest onto the queue from
 * getRequestQueue. By default that queue is the shared one from NetworkHelper, so clients share it
 * unless a subclass overrides getRequestQueue.
 */
package com.solviren.android.commoncore.dataclient;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

import java.net.URL;

/**
 * Provides an abstract implementation of the {@link NetworkClient} interface.
 * 
 * @param <RequestDataType> the type of (POST) data sent in the body of the request.
 * @param <ResponseDataType> the type of data returned in the response
 */
public abstract class BaseNetworkClient<RequestDataType, ResponseDataType> implements
        NetworkClient<RequestDataType, ResponseDataType>, RequestConstructor<RequestDataType, ResponseDataType> {

    @Override
    public Request<?> issueRequest(URL resourceUrl, Listener<ResponseDataType> responseListener) {
        // The cast is needed because a bare null would match both this overload's ErrorListener
        // form and its RequestDataType form, making the call ambiguous.
        return issueRequest(resourceUrl, responseListener, (ErrorListener)null);
    }

    @Override
    public Request<?> issueRequest(URL resourceUrl, Listener<ResponseDataType> responseListener,
            ErrorListener errorListener) {
        // Null post data is handed on to newRequest, which decides what kind of request that
        // becomes.
        return issueRequest(resourceUrl, null, responseListener, errorListener);
    }

    @Override
    public Request<?> issueRequest(URL resourceUrl, RequestDataType postData,
            Listener<ResponseDataType> responseListener) {
        return issueRequest(resourceUrl, postData, responseListener, null);
    }

    @Override
    public Request<?> issueRequest(URL resourceUrl, RequestDataType postData,
            Listener<ResponseDataType> responseListener, ErrorListener errorListener) {
        Request<?> request = newRequest(resourceUrl, postData, responseListener, errorListener);
        return issueRequest(request);
    }

    @Override
    public Request<?> issueRequest(Request<?> request) {
        return enqueueRequest(request);
    }

    /**
     * Subclasses can override this hook to change how a built request is queued; every issue path
     * ends here.
     */
    protected Request<?> enqueueRequest(Request<?> request) {
        return getRequestQueue().add(request);
    }

    @Override
    public RequestQueue getRequestQueue() {
        return NetworkHelper.requestQueue();
    }
}
