/*
 * Sends search-ahead queries to a service and forwards converted responses to the caller's
 * callback, discarding results of requests made before the latest cancel. Each request takes a
 * number from an atomic counter, and cancel records a cutoff in mCanceledId. Both the success and
 * error callbacks compare their number against that cutoff before doing anything. Errors never
 * reach the caller: Volley errors that are not offline errors are published, and other exception
 * types are logged.
 */
package com.solviren.android.ace.searchahead;

import android.content.Context;

import com.android.volley.VolleyError;
import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.searchahead.legacy.SearchAheadService;
import com.solviren.android.ace.searchahead.legacy.model.SearchAheadQuery;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Performs search ahead requests and converts their responses into SearchAheadResponses.
 * Responses to requests issued before the last cancel are ignored.
 */
public class SearchAheadPerformer {
    private final SearchAheadService mSearchAheadService;
    private final SearchAheadV3ResponseConverter mSearchAheadV3ResponseConverter;
    /**
     * Starts at 0, so the first request gets number 1.
     */
    private AtomicLong mRequestIdGenerator = new AtomicLong(0);
    /**
     * Requests numbered at or below this value are ignored when their response arrives.
     */
    private long mCanceledId = 0;
    private static final String SEARCH_AHEAD_DEVICE_ID = "unused";

    public SearchAheadPerformer(Context context) {
        // Builds the service from the API key and search-ahead endpoint looked up through the
        // endpoint provider, and uses the shared converter instance.
        this(new SearchAheadService(context,
                        EndpointProvider.getInstance(context).get(ServiceUris.Property.MQ_API_KEY),
                        EndpointProvider.getInstance(context).get(ServiceUris.Property.SEARCH_AHEAD_URI),
                        SEARCH_AHEAD_DEVICE_ID),
                SearchAheadV3ResponseConverter.getInstance());
    }

    private void handleError(final VolleyError ve) {
        // The request URL is not available here, so a fixed placeholder is passed; the HTTP code
        // is taken from the Volley error.
        RequestErrorInfo errorInfo = new RequestErrorInfo.Builder("url-not-known", VolleyErrorClassifier.classifyVolleyError(ve), ve)
                .httpResponseCode(VolleyErrorClassifier.getVolleyErrorHttpCode(ve))
                .build();

        // Only send error to server if we actually made network call.
        if (!errorInfo.isOfflineError()) {
            ServiceErrorPublishingUtil.reportError(AceEventAction.SEARCH_AHEAD_FAIL, errorInfo);
        }
    }

    /**
     * Requests predictions for the query and passes the converted response to the callback.
     */
    public void predictResultsFromQuery(SearchAheadQuery query, final SearchAheadResponseCallback searchAheadResponseCallback) {
        ParamUtil.validateParamsNotNull(query, searchAheadResponseCallback);
        // Numbered before the call is sent, so a cancel issued while the request is in flight
        // excludes it.
        final long requestNumber = mRequestIdGenerator.incrementAndGet();
        mSearchAheadService.predictResultsFromQuery(query, new SearchAheadService.SearchAheadResponseCallback() {
            @Override
            public void onError(Exception exception) {
                if (requestNumber > mCanceledId) {
                    if(exception instanceof VolleyError) {
                        handleError((VolleyError) exception);
                    } else {
                        ErrorConditionLogger.logException(new ErrorLoggingException("Search ahead error of unexpected type", exception));
                    }
                }
            }

            @Override
            public void onSuccess(com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResponse searchAheadResponse) {
                if (requestNumber > mCanceledId) {
                    searchAheadResponseCallback.onSuccess(mSearchAheadV3ResponseConverter.toSearchAheadResponse(searchAheadResponse));
                }
            }
        });

    }

    /**
     * Takes the service and converter directly instead of building them from a Context.
     */
    SearchAheadPerformer(SearchAheadService searchAheadService, SearchAheadV3ResponseConverter searchAheadV3ResponseConverter) {
        mSearchAheadService = searchAheadService;
        mSearchAheadV3ResponseConverter = searchAheadV3ResponseConverter;
    }

    public void cancel() {
        // Sets the cutoff to the latest issued number and advances the counter past it. For
        // example, with requests 1 and 2 in flight, cancel makes the cutoff 2 and the counter 3.
        // Both responses are then dropped, and the next request gets 4, which passes 4 > 2.
        mCanceledId = mRequestIdGenerator.getAndIncrement();
    }

    /**
     * Only success is reported; a failed request produces no call on this callback.
     */
    public interface SearchAheadResponseCallback {
        public void onSuccess(SearchAheadResponse searchAheadResponse);
    }
}
