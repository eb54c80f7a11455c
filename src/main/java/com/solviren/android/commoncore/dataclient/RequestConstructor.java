package com.solviren.android.commoncore.dataclient;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.net.URL;

/**
 * An interface providing the {@link #newRequest(URL, Object, Listener, ErrorListener)} method to encapsulate request
 * creation details.
 * <p/>
 * This interface is necessary to enable asynchronous execution of multiple {@link Request}s and proper cancellation of
 * those tasks.
 * 
 * @param <RequestDataType> postData type
 * @param <ResponseDataType> response type
 */
public interface RequestConstructor<RequestDataType, ResponseDataType> {

    /**
     * Creates a new {@link Request}
     * 
     * @param resourceUrl the resource to consume
     * @param postData post data
     * @param responseListener response listener
     * @param errorListener error listener
     * 
     * @return new {@link Request}
     */
    Request<?> newRequest(URL resourceUrl, RequestDataType postData, Listener<ResponseDataType> responseListener,
            ErrorListener errorListener);

}
