package com.solviren.android.ace.search;

import com.solviren.android.ace.address.Address;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Encapsulates search results to be displayed to the user, along with any
 * metadata related to those results.
 */
public abstract class ResultInfo {

    /**
     * May be reassigned by subclasses; the constructor does not check for null.
     */
    protected ResultsGroup mResults;

    public ResultInfo(ResultsGroup results) {
        mResults = results;
    }

    /** The search results, if any, that this object encapsulates. */
    public ResultsGroup results() {
        return mResults;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Describes what was searched: term, category and centre location, each independently
     * optional.
     */
    public static class BasicSearchInfo {

        private final String mSearchTerm;
        private final String mCategory;
        private final Address mAssociatedLocation;

        // Any of the parameters may be null; a null value means that detail is absent.
        public BasicSearchInfo(String searchTerm, String searchCategory, Address associatedLocation) {
            mSearchTerm = searchTerm;
            mCategory = searchCategory;
            mAssociatedLocation = associatedLocation;
        }

        /**
         * True only for a non-null category; an empty string still counts as present.
         */
        public boolean hasSearchCategory() {
            return mCategory != null;
        }

        public boolean hasSearchLocation() {
            return mAssociatedLocation != null;
        }

        public String searchCategory() {
            return mCategory;
        }

        /**
         * For a POI lookup search, this is the location around which the POI lookup was centered.
         */
        public Address searchLocation() {
            return mAssociatedLocation;
        }

        public String searchTerm() {
            return mSearchTerm;
        }
    }

    /**
     * Collection of information encapsulating a list of search results that correspond to a single
     * vertical layer being active. For example, a short list of restaurants for a single restaurant
     * search. The search location and search term in this case are unknown at this level of the
     * class hierarchy.
     */
    public static class LayerInfo extends ResultInfo {

        private final String mCategory;

        public LayerInfo(ResultsGroup results, String category) {
            super(results);
            mCategory = category;
        }

        public String category() {
            return mCategory;
        }
    }

    /** Collection of information encapsulating a single result with no associated search term. */
    public static class SingleLocationInfo extends ResultInfo {

        public SingleLocationInfo(ResultsGroup results) {
            super(results);
        }
    }

    /**
     * Search results paired with the term, category and location that produced them.
     */
    public static class SearchResultInfo extends ResultInfo {
        private final BasicSearchInfo mCoreSearchInfo;

        public SearchResultInfo(ResultsGroup results, BasicSearchInfo basicSearchInfo) {
            super(results);
            mCoreSearchInfo = basicSearchInfo;
        }

        public BasicSearchInfo basicSearchInfo() {
            return mCoreSearchInfo;
        }
    }
}
