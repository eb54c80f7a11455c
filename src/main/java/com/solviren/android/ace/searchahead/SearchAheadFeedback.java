package com.solviren.android.ace.searchahead;

import java.util.Collections;
import java.util.List;

/**
 * Where to report that search-ahead results were viewed or one was clicked, together with the
 * results that answer came with. The URLs are templates the service hands out with its answer.
 */
public class SearchAheadFeedback {
    private final String mResultClickedUrlTemplate;
    private final String mResultViewedUrlTemplate;
    private final List<SearchAheadResult> mSearchResults;

    public SearchAheadFeedback(String resultClickedUrlTemplate, String resultViewedUrlTemplate,
                               List<SearchAheadResult> searchResults) {
        // Either template may be null or blank, and then no report of that kind is sent.
        mResultClickedUrlTemplate = resultClickedUrlTemplate;
        mResultViewedUrlTemplate = resultViewedUrlTemplate;
        // Null becomes an empty list, so callers can iterate without a check. The list is kept as
        // given, not copied, and the converter shares it with the response.
        mSearchResults = searchResults != null ? searchResults : Collections.<SearchAheadResult>emptyList();
    }

    public String getResultClickedUrlTemplate() {
        return mResultClickedUrlTemplate;
    }

    public String getResultViewedUrlTemplate() {
        return mResultViewedUrlTemplate;
    }

    public List<SearchAheadResult> getSearchResults() {
        return mSearchResults;
    }
}
