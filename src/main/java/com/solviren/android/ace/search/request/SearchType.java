package com.solviren.android.ace.search.request;

/**
 * Kind of search, named by the path segment of the search service: LOCATION resolves a query to
 * places and addresses, MAP looks for points of interest within the given map bounds.
 */
public enum SearchType {
    LOCATION("location"),
    MAP("map");

    private final String mValue;

    SearchType(String value) {
        mValue = value;
    }

    /**
     * Goes into the request path; changing it changes which service endpoint is called.
     */
    public String value() {
        return mValue;
    }
}
