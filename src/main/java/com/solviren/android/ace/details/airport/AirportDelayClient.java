package com.solviren.android.ace.details.airport;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;

import java.net.URL;

/**
 * Issues a single request to the airport delay server.
 */
public class AirportDelayClient extends BaseNetworkClient<Void, AirportDelay> {

    /**
     * Set by newRequest each time a request is built, so it tracks the request most recently
     * issued.
     */
    private Request<?> mLastRequest;

    /**
     * @see #cancelLastAndIssueRequest(URL, Response.Listener, Response.ErrorListener)
     */
    public Request<?> cancelLastAndIssueRequest(URL url, Response.Listener<AirportDelay> listener) {
        // Passes a null error listener, so failures reach no caller callback.
        return cancelLastAndIssueRequest(url, listener, null);
    }

    /**
     * Cancel the most recent request. No-op if a request never has been issued.
     */
    public void cancelLastRequest() {
        if (mLastRequest != null) {
            if (!mLastRequest.isCanceled()) {
                mLastRequest.cancel();
            }
        }
        // Cleared even when the request was already canceled, so a second call does nothing.
        mLastRequest = null;
    }

    /**
     * Cancel the current request if any and issues a new request.
     */
    public Request<?> cancelLastAndIssueRequest(URL url, Response.Listener<AirportDelay> listener,
            Response.ErrorListener errorListener) {
        // Canceling first means a late response from an earlier request cannot reach its listener
        // after a new one is issued.
        cancelLastRequest();
        return issueRequest(url, listener, errorListener);
    }

    /**
     * Issue a request to the airport service to retrieve recent airport delay information.
     * 
     * @param url the request URL. Cannot be null.
     * @param listener the user supplied airport delay listener.
     * @param errorListener the user supplied airport error listener.
     * @return a new request.
     */
    @Override
    public Request<?> newRequest(URL url, Void unusedBody,
            Response.Listener<AirportDelay> listener, Response.ErrorListener errorListener) {
        // Every request created is recorded as the latest, including ones not issued through
        // cancelLastAndIssueRequest.
        return mLastRequest = new AirportDelayRequest(url.toString(), listener, errorListener);
    }

    /**
     * Package-private so code in the same package can check the tracked request.
     */
    Request<?> getLastRequest() {
        return mLastRequest;
    }
}
