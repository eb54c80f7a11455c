/*
 * Carries the request data that a search-ahead response echoes back: the query string, limit,
 * optional center location, search collections and optional country codes. Instances come only
 * from the nested Builder. The query string, limit and collections go to the Builder constructor,
 * while location and country codes come through chained setters that may be skipped, which leaves
 * them null. Both collections are stored and returned by reference and are never copied, so later
 * changes to the caller's collections show through the getters.
 */
package com.solviren.android.ace.searchahead.legacy.model.response;

import com.solviren.android.ace.searchahead.legacy.model.SearchCollection;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ResponseRequest {

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("mQueryString", mQueryString)
            .append("mLimit", mLimit).append("mLocation", mLocation)
            .append("mSearchCollections", mSearchCollections)
            .append("mCountryCodes", mCountryCodes).toString();
    }

    private final String mQueryString;
    /**
     * Because the field is a primitive int, there is no unset state for the limit; the Builder
     * always supplies a value.
     */
    private final int mLimit;
    private final LatLng mLocation;
    private final Collection<SearchCollection> mSearchCollections;
    private final Collection<String> mCountryCodes;

    private ResponseRequest(String queryString, int limit, LatLng location,
        Collection<SearchCollection> searchCollections, Collection<String> countryCodes) {


        mQueryString = queryString;
        mLimit = limit;
        mLocation = location;
        mSearchCollections = searchCollections;
        mCountryCodes = countryCodes;
    }

    /**
     * Returns null when the Builder's countryCodes setter was never called.
     */
    public Collection<String> getCountryCodes() {
        return mCountryCodes;
    }

    public int getLimit() {
        return mLimit;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getQueryString() {
        return mQueryString;
    }

    public Collection<SearchCollection> getSearchCollections() {
        return mSearchCollections;
    }

    public static class Builder {
        private String mQueryString;
        private int mLimit;
        private LatLng mLocation;
        private Collection<SearchCollection> mSearchCollections = new ArrayList<>();
        private Collection<String> mCountryCodes;

        public Builder(String queryString, int limit,
            Collection<SearchCollection> searchCollections) {
            // The int limit is autoboxed before this call, so it can never be null here; only
            // queryString and searchCollections can be.
            ParamUtil.validateParamsNotNull(queryString, limit, searchCollections);
            mQueryString = queryString;
            mLimit = limit;
            mSearchCollections = searchCollections;
        }

        /**
         * Each call makes a new instance from the current Builder values. Every instance built
         * from the same Builder shares the same collection objects.
         */
        public ResponseRequest build() {
            return new ResponseRequest(mQueryString, mLimit, mLocation, mSearchCollections, mCountryCodes);
        }

        public Builder countryCodes(Collection<String> countryCodes) {
            mCountryCodes = countryCodes;
            return this;
        }

        public Builder location(LatLng location) {
            mLocation = location;
            return this;
        }
    }
}
