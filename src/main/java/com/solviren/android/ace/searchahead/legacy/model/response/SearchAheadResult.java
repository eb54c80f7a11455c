package com.solviren.android.ace.searchahead.legacy.model.response;

import com.solviren.android.ace.searchahead.legacy.model.SearchCollection;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.collection.UnmodifiableCollection;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One suggestion in a search-ahead response, holding a display string, record type, search
 * collections, language and SearchAheadId, plus an optional slug, Place, name and sic codes.
 * Instances come only from the nested Builder, which takes the first five values in its
 * constructor and the rest through chained setters. Neither the Builder nor the constructor checks
 * anything for null. Collections and lists are stored as the references they were given.
 */
public class SearchAheadResult {


    @Override
    public String toString() {
        return new ToStringBuilder(this).append("mDisplayString", mDisplayString)
            .append("mRecordType", mRecordType).append("mSearchCollections", mSearchCollections)
            .append("mSlug", mSlug).append("mLanguage", mLanguage)
            .append("mSearchAheadId", mSearchAheadId).append("mPlace", mPlace)
            .append("mSicCodes", mSicCodes).append("mName", mName).toString();
    }

    private final String mDisplayString;
    private final String mRecordType;
    private final Collection<SearchCollection> mSearchCollections;
    private final String mSlug;
    private final String mLanguage;
    private final SearchAheadId mSearchAheadId;
    private final Place mPlace;
    private final List<String> mSicCodes;
    private final String mName;

    private SearchAheadResult(String displayString, String recordType,
        Collection<SearchCollection> searchCollections, String slug, String language,
        SearchAheadId searchAheadId, Place place, String name, List<String> sicCodes) {

        mDisplayString = displayString;
        mRecordType = recordType;
        mSearchCollections = searchCollections;
        mSlug = slug;
        mLanguage = language;
        mSearchAheadId = searchAheadId;
        mPlace = place;
        mName = name;
        mSicCodes = sicCodes;
    }

    public String getDisplayString() {
        return mDisplayString;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getName() {
        return mName;
    }

    public Place getPlace() {
        return mPlace;
    }

    public String getRecordType() {
        return mRecordType;
    }

    public SearchAheadId getSearchAheadId() {
        return mSearchAheadId;
    }

    /**
     * Returns null when the Builder received a null collection, and otherwise an unmodifiable
     * view. The view still reflects changes to the collection the Builder caller passed in, since
     * it was never copied.
     */
    public Collection<SearchCollection> getSearchCollections() {
        return mSearchCollections == null ? null
            : UnmodifiableCollection.unmodifiableCollection(mSearchCollections);
    }

    /**
     * Returns the list reference given to the sicCodes setter, or null if that setter was never
     * called. Unlike getSearchCollections, this list is not wrapped.
     */
    public List<String> getSicCodes() {
        return mSicCodes;
    }

    public String getSlug() {
        return mSlug;
    }

    /**
     * The five constructor arguments fill the first group of fields. Slug, place, sic codes and
     * name stay null until their setters are called, and the last call to a setter wins.
     */
    public static class Builder {
        private String mDisplayString;
        private String mRecordType;
        private Collection<SearchCollection> mSearchCollections;
        private String mSlug;
        private String mLanguage;
        private SearchAheadId mSearchAheadId;
        private Place mPlace;
        private List<String> mSicCodes;
        private String mName;

        /**
         * Any argument may be null, because nothing here rejects it; the matching getters then
         * simply return null.
         */
        public Builder(String displayString, String recordType,
            Collection<SearchCollection> searchCollections, String language,
            SearchAheadId searchAheadId) {

            mDisplayString = displayString;
            mRecordType = recordType;
            mSearchCollections = searchCollections;
            mLanguage = language;
            mSearchAheadId = searchAheadId;
        }

        /**
         * The argument order here must follow the private constructor, which takes name before
         * sicCodes. Each call makes a new instance that shares the Builder's collection and list
         * references.
         */
        public SearchAheadResult build() {
            return new SearchAheadResult(mDisplayString, mRecordType, mSearchCollections, mSlug,
                mLanguage, mSearchAheadId, mPlace, mName, mSicCodes);

        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder place(Place place) {
            mPlace = place;
            return this;
        }

        public Builder sicCodes(List<String> sicCodes) {
            mSicCodes = sicCodes;
            return this;
        }

        public Builder slug(String slug) {
            mSlug = slug;
            return this;
        }
    }
}
