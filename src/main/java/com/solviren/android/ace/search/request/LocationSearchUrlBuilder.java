/*
 * Adds location-search parameters to the URL produced by the base search builder: an optional clip
 * value, a fixed relevance sort, a hit count, one permutation and an optional bounding box.
 * Callers set these optional values through the setters, then call toString(query), which stores
 * the query on the base builder before the parameters are appended, so setters must run first.
 */
package com.solviren.android.ace.search.request;

/**
 * Builds location search url
 *
 */
class LocationSearchUrlBuilder extends SearchUrlBuilder {
    public enum SortTypes {
        RELEVANCE("relevance"),
        DISTANCE("distance"),
        ALPHA("alpha"),
        PRICE("price");

        private final String mValue;

        SortTypes(String sortType) {
            mValue = sortType;
        }

        private String value() {
            return mValue;
        }
    }
    protected static String EQUALS = "=";
    protected static String QUERY_PARAMETER_SEPARATOR = "&";
    private String mClip;
    /**
     * Used when setHits is never called; the search URI builder only calls setHits with a
     * SearchInfo value already checked to be above zero.
     */
    private int mHits = 10; // Default value
    private String mMapSearchArea;

    public LocationSearchUrlBuilder(String searchUri, String clientId, String installId, String sessionId, String appVersion) {
        super(searchUri, clientId, installId, sessionId, appVersion);
        // LOCATION is only the starting type; the search URI builder replaces it afterwards with
        // the type from SearchInfo.
        setSearchType(SearchType.LOCATION);
    }

    @Override
    public String toString(String query) {
        // The query must be set on the base builder before rendering so that super.toString() can
        // include it.
        super.setQuery(query);

        return toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        if (mClip != null) {
            builder.append(QUERY_PARAMETER_SEPARATOR).append("clip").append(EQUALS).append(mClip);
        }
        // Sorting is always by relevance whatever the search type; with no clip and no bounds the
        // appended tail is "&sortby=relevance&hits=10&maxPermutations=1".
        builder.append(QUERY_PARAMETER_SEPARATOR).append("sortby").append(EQUALS).append(SortTypes.RELEVANCE.value());
        builder.append(QUERY_PARAMETER_SEPARATOR).append("hits=").append(mHits);
        builder.append(QUERY_PARAMETER_SEPARATOR).append("maxPermutations").append(EQUALS).append(1);
        if (mMapSearchArea != null) {
            // The area is wrapped in parentheses, so "40,-75,39,-74" is appended as
            // "&boundingbox=(40,-75,39,-74)".
            builder.append("&boundingbox=").append("(").append(mMapSearchArea).append(")");
        }
        return builder.toString();
    }

    public void setClip(String clip) {
        mClip = clip;
    }

    public void setHits(int hits) {
        mHits = hits;
    }

    public void setMapSearchArea(String mapSearchArea) {
        mMapSearchArea = mapSearchArea;
    }
}
