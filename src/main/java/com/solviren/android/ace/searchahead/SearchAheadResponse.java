package com.solviren.android.ace.searchahead;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A search-ahead answer as the screens use it: the suggestions, where to report on them (null when
 * the service asked for no feedback) and the response headers the app reads.
 */
public class SearchAheadResponse {
    private final List<SearchAheadResult> mResults;
    private final SearchAheadFeedback mFeedback;
    private final Map<String, String> mHeaders;

    public SearchAheadResponse(List<SearchAheadResult> results, SearchAheadFeedback feedback, Map<String, String> headers) {
        // Null results and headers become empty, so callers need no check. The feedback stays
        // null, because null means the service asked for no feedback.
        mResults = results != null ? results : Collections.<SearchAheadResult>emptyList();
        mFeedback = feedback;
        mHeaders = headers != null ? headers : Collections.<String, String>emptyMap();
    }

    public SearchAheadFeedback getFeedback() {
        return mFeedback;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public List<SearchAheadResult> getResults() {
        return mResults;
    }
}
