package com.solviren.android.commoncore.dataclient;

import android.net.Uri;
import android.util.Pair;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A generic "tyrannical" wrapper to a {@link BaseNetworkClient} that cancels any in-progress request before making
 * new ones.
 * NOTE: this wrapper is tyrannical in that it allows only one request to be "in progress" at any given time.
 */
public class CancelSafeClientWrapper<T, U, V extends BaseNetworkClient<T, U>> {
    /**
     * Each call to cancelAnyInProgressRequest bumps this id, so a response whose captured id no
     * longer matches is dropped.
     */
    private AtomicInteger mCurrentRequestId = new AtomicInteger(0);
    private V mBaseNetworkClient;
    private String mUniqueTagPrefix;

    public interface MultiRequestResponseListener<W> {
        /**
         * Called when the client successfully gets a response
         */
        public void onSuccess(int requestPosition, Request request, W response);

        /**
         * Called when the client errors while attempting to get a response.
         */
        public void onError(int requestPosition, Request request, VolleyError error);
    }

    public interface ResponseListener<W> {
        public void onSuccess(Request request, W response);

        public void onError(Request request, VolleyError error);
    }

    public CancelSafeClientWrapper(V baseNetworkClient) {
        ParamUtil.validateParamNotNull(baseNetworkClient);
        mBaseNetworkClient = baseNetworkClient;
        /*
         * UUID attempts to generate keys in a unique way. For most cases this should be sufficient since we only use
         * this uniqueTag as a prefix for a unique id that is incremented in this class.
         */
        mUniqueTagPrefix = UUID.randomUUID().toString();
    }

    public Request<?> makeRequest(Uri uri, T postData,
            final Listener<U> listener, final ErrorListener errorListener) {
        return makeRequest(uri, postData, new ResponseListener<U>() {
            @Override
            public void onSuccess(Request request, U response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onError(Request request, VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    public List<Request<?>> makeRequests(List<Pair<Uri, T>> data, final MultiRequestResponseListener<U> responseListener) {
        ParamUtil.validateParamsNotNull(data);
        // Cancel and bump the id first, so the whole new batch shares the new id and earlier
        // batches become stale.
        cancelAnyInProgressRequest();
        final List<Request<?>> requests = new ArrayList<Request<?>>(data.size());
        // Read once so every request in the batch is tagged with the same id and compared against
        // it in the callbacks.
        int requestId = mCurrentRequestId.get();
        for (int i = 0; i < data.size(); i++) {
            final Uri resourceUrl = data.get(i).first;
            final T postData = data.get(i).second;
            final int requestPosition = i;
            // Build the request directly so that it can be tagged before it is issued.
            Request<?> request = mBaseNetworkClient.newRequest(ResourceUtil.getUrl(resourceUrl.toString()), postData,
                    new Listener<U>() {

                        @Override
                        public void onResponse(U response) {
                            // Volley cancellation may not stop a delivery already in flight; this
                            // check drops responses from a superseded batch.
                            if (requestId == mCurrentRequestId.get()) {
                                if (responseListener != null) {
                                    // Safe to index here because callbacks arrive only after the
                                    // loop has added every request to the list.
                                    responseListener.onSuccess(requestPosition, requests.get(requestPosition), response);
                                }
                            }
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (requestId == mCurrentRequestId.get()) {
                                if (responseListener != null) {
                                    responseListener.onError(requestPosition, requests.get(requestPosition), error);
                                }
                            }
                        }
                    });
            // The tag must be set before issuing so a later cancelAll with this id can find the
            // request.
            request.setTag(makeTag(requestId));
            requests.add(request);
            mBaseNetworkClient.issueRequest(request);
        }
        return requests;
    }

    public Request<?> makeRequest(Uri uri, T postData, final ResponseListener<U> responseListener) {
        MultiRequestResponseListener<U> multiListener = new MultiRequestResponseListener<U>() {

            @Override
            public void onSuccess(int requestPosition, Request request, U response) {
                responseListener.onSuccess(request, response);
            }

            @Override
            public void onError(int requestPosition, Request request, VolleyError error) {
                responseListener.onError(request, error);
            }
        };
        // The list holds exactly one request for a single pair. Here responseListener must not be
        // null, unlike in makeRequests.
        return makeRequests(Collections.singletonList(Pair.create(uri, postData)), multiListener).get(0);
    }

    /**
     * Generates a request tag for a cancel safe request.
     * @param requestId the id of the request
     * @return a unique tag
     */
    private String makeTag(int requestId) {
        return mUniqueTagPrefix + requestId;
    }

    /**
     * This can be used to explicitly cancel any {@link Request} that is in progress.
     */
    public void cancelAnyInProgressRequest() {
        // Cancels the current id's tag, then moves on; for example, with id 3, tag prefix+3 is
        // cancelled and new requests use 4.
        mBaseNetworkClient.getRequestQueue().cancelAll(makeTag(mCurrentRequestId.getAndIncrement()));
    }
}
