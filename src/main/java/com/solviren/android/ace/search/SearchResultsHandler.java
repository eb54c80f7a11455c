package com.solviren.android.ace.search;

/**
 * Told by {@link SearchManager} how a search turned out, so the screen can update the search bar
 * and the results list.
 */
public interface SearchResultsHandler {
    void beforeMoveMap();

    void noResultsShown();

    void restoreQuery(String query);

    void resultsCleared();

    void resultsShown(int numResults, boolean areExactResults);
}
