/*
 * Holds the outcome of a search: matched query locations and search results, kept as separate
 * lists that are created only when the first item is added. Callers also set the status, query
 * text, type, category and flags one at a time after construction. The two index fields feed
 * getInflectionPoint, which picks the smaller of them. The list getters return the live internal
 * lists, or null when nothing was added, while getLocationsAndSearchResults builds a fresh
 * combined copy.
 */
package com.solviren.android.ace.search.request;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.layers.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse {
    /**
     * Created on the first addLocation and null until then, so getLocations can return null.
     */
    private List<Address> mLocations;
    private List<Address> mResults;
    private boolean mIsLatLngLocation;
    private CategoryItem mCategoryItem;
    private String mOriginalQuery;
    private boolean mGeodiff;
    private int mStatusCode;
    private SearchType mQueryType;
    private int mResultRelevancyCutoffIndex;
    private int mRecommendedMapBestFitIndex;
    private boolean mSearchFlag;
    private String mMostPopularCategory;

    public SearchResponse() {
        mResultRelevancyCutoffIndex = 0;
        mRecommendedMapBestFitIndex = 0;
        mStatusCode = 0;
        mGeodiff = false;
    }

    /**
     * Appends in call order. The first location added becomes the query location, and a second one
     * makes the response ambiguous.
     */
    public void addLocation(Address location) {
        if (mLocations == null) {
            mLocations = new ArrayList<Address>();
        }

        mLocations.add(location);
    }

    public void addSearchResult(Address result) {
        if (mResults == null) {
            mResults = new ArrayList<Address>();
        }

        mResults.add(result);
    }

    /**
     * Empties the existing list before dropping it, so a list the caller already got from
     * getSearchResults also becomes empty. Afterwards getSearchResults returns null until
     * addSearchResult is called again. Also resets the search flag.
     */
    public void clearSearchResults() {
        mSearchFlag = false;
        if (mResults != null) {
            mResults.clear();
        }
        mResults = null;
    }

    /** Returns an empty list if no locations or results are present */
    public List<Address> getLocationsAndSearchResults() {
        // Locations come first, then results. For example, 1 location and 3 results give a
        // 4-element list whose index 0 is the location.
        List<Address> list = new ArrayList<Address>();
        if (mLocations != null) {
            list.addAll(mLocations);
        }
        if (mResults != null) {
            list.addAll(mResults);
        }
        return list;
    }

    public Address getQueryLocation() {
        if (mLocations != null && mLocations.size() > 0) {
            return mLocations.get(0);
        }

        return null;
    }

    public CategoryItem getCategoryItem() {
        return mCategoryItem;
    }

    /**
     * Expects setCategoryItem to have been given a non-null item first, since there is no null
     * check here.
     */
    public int getCategoryItemId() {
        return mCategoryItem.getId();
    }


    /**
     * Returns the smaller of the two indices. For example, cutoff 5 and best fit 3 give 3, and
     * cutoff 2 and best fit 7 give 2; equal values give that shared value.
     */
    public int getInflectionPoint() {
        if (mResultRelevancyCutoffIndex >= mRecommendedMapBestFitIndex) {
            return mRecommendedMapBestFitIndex;
        }
        return mResultRelevancyCutoffIndex;
    }

    public List<Address> getLocations() {
        return mLocations;
    }

    public String getMostPopularCategory() {
        return mMostPopularCategory;
    }

    public String getOriginalQuery() {
        return mOriginalQuery;
    }

    public SearchType getQueryType() {
        return mQueryType;
    }

    public int getRecommendedMapBestFitIndex() {
        return mRecommendedMapBestFitIndex;
    }

    public int getResultRelevancyCutoffIndex() {
        return mResultRelevancyCutoffIndex;
    }

    public List<Address> getSearchResults() {
        return mResults;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * True only with two or more locations; a null list or a single location is not ambiguous.
     */
    public boolean isAmbiguous() {
        return mLocations != null && mLocations.size() > 1;
    }

    public boolean isGeodiff() {
        return mGeodiff;
    }

    public boolean isLatLngLocation() {
        return mIsLatLngLocation;
    }

    public boolean isSearch() {
        return mSearchFlag;
    }

    public void setCategoryItem(CategoryItem categoryItem) {
        mCategoryItem = categoryItem;
    }

    public void setGeodiff(boolean mGeodiff) {
        this.mGeodiff = mGeodiff;
    }

    public void setLatLngLocation(boolean latLngFlag) {
        mIsLatLngLocation = latLngFlag;
    }

    public void setMostPopularCategory(String mostPopularCategory) {
        mMostPopularCategory = mostPopularCategory;
    }

    public void setOriginalQuery(String query) {
        mOriginalQuery = query;
    }

    public void setQueryType(SearchType type) {
        mQueryType = type;
    }

    public void setRecommendedMapBestFitIndex(int index) {
        mRecommendedMapBestFitIndex = index;
    }

    public void setResultRelevancyCutoffIndex(int index) {
        mResultRelevancyCutoffIndex = index;
    }

    public void setSearchFlag(boolean flag) {
        mSearchFlag = flag;
    }

    public void setStatusCode(int code) {
        mStatusCode = code;
    }
}
