package com.solviren.android.ace.search.request;

import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Holds all of the information required to make a search request.
 *
 */
public class SearchInfo {

    private final String mQuery;
    private final SearchType mSearchType;
    private final LatLngExtent mMapBounds;
    /**
     * Left null when unset, so callers can tell "no limit given" from an explicit count.
     */
    private Integer mMaxHits; // Optional parameter

    private SearchInfo(Builder builder) {
        mQuery = builder.mQuery;
        mSearchType = builder.mSearchType;
        // Copies the bounds so that later changes to the caller's extent cannot alter this
        // request.
        mMapBounds = (builder.mMapBounds != null) ? new LatLngExtent(builder.mMapBounds) : null;
        mMaxHits = builder.mMaxHits;
    }

    public LatLngExtent getMapBounds() {
        return mMapBounds;
    }

    public Integer getMaxHits() {
        return mMaxHits;
    }

    public String getQuery() {
        return mQuery;
    }

    public SearchType getSearchType() {
        return mSearchType;
    }

    public static class Builder {

        private final String mQuery;
        private final SearchType mSearchType;
        private LatLngExtent mMapBounds;
        private Integer mMaxHits; // Optional parameter

        /**
         * Instantiates builder
         *
         * @param query      Query to be sent for search
         * @param searchType search type
         */
        public Builder(String query, SearchType searchType) {
            // Both checks run before any field is assigned, so a rejected builder is never half
            // filled.
            ParamUtil.validateParamNotNull(searchType);
            ParamUtil.validateParamNotBlank(query);

            mQuery = query;
            mSearchType = searchType;
        }

        /**
         * Sets the maximum number of hits returned from search
         *
         * @param maxHits The maximum number of hits returned from search
         * @return Builder
         */
        public Builder setMaxHits(int maxHits) {
            // Zero or negative hit counts are rejected here, so the builder only ever passes
            // positive values on.
            ParamUtil.validateParamTrue(maxHits > 0);
            mMaxHits = maxHits;
            return this;
        }

        public SearchInfo build() {
            return new SearchInfo(this);
        }

        /**
         * Null is accepted and means no bounding box is sent.
         */
        public Builder setMapBounds(LatLngExtent mapBounds) {
            mMapBounds = mapBounds;
            return this;
        }
    }
}
