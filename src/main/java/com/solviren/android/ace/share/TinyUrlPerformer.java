/*
 * Asks the short-link service to create a short URL and reports the finished link or an error to
 * the caller's callbacks. Each request goes through the cancel-safe wrapper, which
 * `cancelTinyUrlRequest` also uses. Both the service address and the base address for the link are
 * read from the endpoint provider on every request. The service's reply is treated as a path
 * segment and joined onto the base address.
 */
package com.solviren.android.ace.share;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Handles fetching the tiny URL from the server.
 */
public class TinyUrlPerformer {

    private EndpointProvider mEndpointProvider;
    private final CancelSafeClientWrapper<TinyUrlClient.TinyUrlInfo, String, TinyUrlClient>
            mTinyUrlClientWrapper;

    /**
     * This is the interface used to forward the results back to the user of TinyUrlPerformer.
     */
    public interface TinyUrlCallbacks {

        void onSucceeded(String url);

        void onFailed(RequestErrorInfo errorInfo);

    }

    /**
     * Wraps a new TinyUrlClient in a cancel-safe wrapper; the other constructor lets tests pass in
     * their own wrapper.
     */
    public TinyUrlPerformer(EndpointProvider endpointProvider) {
        this(endpointProvider,
                new CancelSafeClientWrapper<TinyUrlClient.TinyUrlInfo, String, TinyUrlClient>(
                        new TinyUrlClient()));
    }

    /**
     * Package local for testing.
     */
    TinyUrlPerformer(EndpointProvider endpointProvider,
            CancelSafeClientWrapper<TinyUrlClient.TinyUrlInfo, String, TinyUrlClient> wrapper) {
        ParamUtil.validateParamsNotNull(endpointProvider, wrapper);
        mTinyUrlClientWrapper = wrapper;
        mEndpointProvider = endpointProvider;
    }

    public void cancelTinyUrlRequest() {
        mTinyUrlClientWrapper.cancelAnyInProgressRequest();
    }

    public void makeTinyUrlRequest(TinyUrlClient.TinyUrlInfo tinyUrlInfo,
            final TinyUrlCallbacks callbacks) {
        // The service URI is looked up on each call, not cached, so provider changes apply to the
        // next request.
        mTinyUrlClientWrapper.makeRequest(
                mEndpointProvider.getUri(ServiceUris.Property.TINY_URL_SERVICE_URL), tinyUrlInfo,
                new CancelSafeClientWrapper.ResponseListener<String>() {
                    @Override
                    public void onSuccess(Request request, String result) {
                        // The service result becomes one path segment that Uri.Builder encodes.
                        // For example, a result "abc12" on base address B gives "B/abc12".
                        final Uri tinyUri =
                                mEndpointProvider
                                        .getUri(ServiceUris.Property.TINY_URL_BASE_URL)
                                        .buildUpon()
                                        .appendPath(result)
                                        .build();
                        callbacks.onSucceeded(tinyUri.toString());
                    }

                    @Override
                    public void onError(Request request, VolleyError error) {
                        // Errors are converted with the originating request attached before
                        // reaching the caller.
                        callbacks.onFailed(RequestErrorInfo.forVolleyError(request, error));
                    }
                });
    }
}
