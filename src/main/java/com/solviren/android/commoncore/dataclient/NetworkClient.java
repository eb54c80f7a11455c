package com.solviren.android.commoncore.dataclient;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.net.URL;

/**
 * <p>Provides an interface for issuing network requests through a black box implementation.</p>
 * 
 * <p>The type parameters, <code>RequestDataType</code> and <code>ResponseDataType</code>, represent POST request data
 * and the successfully parsed object data type, respectively.</p>
 * 
 * @param <RequestDataType> the type of (POST) data sent as the body of the HTTP request.
 * @param <ResponseDataType> the type of the object to be parsed from the HTTP response.
 */
public interface NetworkClient<RequestDataType, ResponseDataType> {
    /**
     * <p>Issues a GET request for the URL given by <code>resourceUrl</code>.</p>
     * 
     * @param resourceUrl is where to retrieve resource data
     * @param responseListener called upon a successful response
     * @return the Request object (which is also enqueued on success)
     */
    Request<?> issueRequest(URL resourceUrl, Listener<ResponseDataType> responseListener);

    /**
     * <p>Issues a GET request for the URL given by <code>resourceUrl</code>.</p>
     * 
     * @param resourceUrl is where to retrieve resource data
     * @param responseListener called upon a successful response
     * @param errorListener called upon an error
     * @return the Request object (which is also enqueued on success)
     */
    Request<?> issueRequest(URL resourceUrl, Listener<ResponseDataType> responseListener, ErrorListener errorListener);

    /**
     * <p>Issues a request for the URL given by <code>resourceUrl</code>.</p>
     * 
     * @param resourceUrl is where to retrieve resource data
     * @param postData is used as the body of a POST request
     * @param responseListener called upon a successful response
     * @return the Request object (which is also enqueued on success)
     */
    Request<?> issueRequest(URL resourceUrl, RequestDataType postData, Listener<ResponseDataType> responseListener);

    /**
     * <p>Issues a request for the URL given by <code>resourceUrl</code>.</p>
     * 
     * @param resourceUrl is where to retrieve resource data
     * @param postData is used as the body of a POST request
     * @param responseListener called upon a successful response
     * @param errorListener called upon an error
     * @return the Request object (which is also enqueued on success)
     */
    Request<?> issueRequest(URL resourceUrl, RequestDataType postData, Listener<ResponseDataType> responseListener,
            ErrorListener errorListener);

    /**
     * Issues a request.
     * 
     * @param request
     * @return the {@link Request}
     */
    Request<?> issueRequest(Request<?> request);

    /**
     * Returns the {@link RequestQueue} instance used by this client.
     * 
     * @return the {@link RequestQueue} instance used by this client.
     */
    RequestQueue getRequestQueue();
}
