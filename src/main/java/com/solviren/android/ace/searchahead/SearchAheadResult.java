package com.solviren.android.ace.searchahead;

import com.solviren.android.ace.address.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * One search-ahead suggestion as the screens use it: the text to show, what kind of thing it is,
 * the query that finds it again, and the address it stands for (when it has one). Built from the
 * service's {@link com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResult}
 * by {@link SearchAheadV3ResponseConverter}, or from a stored recent.
 */
public class SearchAheadResult {

    /**
     * Kind of thing a suggestion stands for.
     */
    public enum TaxonomyType {
        /**
         * The converter matches record types against these names lowercased, so renaming a
         * constant changes which record type maps to it.
         */
        Address,
        Airport,
        Category,
        City,
        Country,
        County,
        Franchise,
        Landmark,
        Neighborhood,
        Place,
        POI,
        PostalCode,
        State
    }

    private String mDisplayString;
    private String mQuery;
    private Address mAddress;
    /**
     * Never null: the setters replace null with a new list. The getters return the live lists, so
     * changes made by a caller show here.
     */
    private List<TaxonomyType> mTaxonomyTypes = new ArrayList<>();
    private List<String> mIds = new ArrayList<>();

    public Address getAddress() {
        return mAddress;
    }

    public String getDisplayString() {
        return mDisplayString;
    }

    /**
     * Ids of the suggestion at the search-ahead service, reported back when it is clicked.
     */
    public List<String> getIds() {
        return mIds;
    }

    public String getQuery() {
        return mQuery;
    }

    /**
     * @return the first (most specific) type, or null when the suggestion has none.
     */
    public TaxonomyType getTaxonomyType() {
        return mTaxonomyTypes.isEmpty() ? null : mTaxonomyTypes.get(0);
    }

    public List<TaxonomyType> getTaxonomyTypes() {
        return mTaxonomyTypes;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }

    public void setDisplayString(String displayString) {
        mDisplayString = displayString;
    }

    public void setIds(List<String> ids) {
        mIds = ids != null ? ids : new ArrayList<String>();
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    public void setTaxonomyTypes(List<TaxonomyType> taxonomyTypes) {
        mTaxonomyTypes = taxonomyTypes != null ? taxonomyTypes : new ArrayList<TaxonomyType>();
    }

    @Override
    public String toString() {
        // Leaves out the address and the ids.
        return "SearchAheadResult{" + mDisplayString + ", " + mTaxonomyTypes + ", " + mQuery + "}";
    }
}
