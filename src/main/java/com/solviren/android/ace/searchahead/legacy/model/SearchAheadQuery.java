package com.solviren.android.ace.searchahead.legacy.model;

import com.solviren.android.ace.searchahead.legacy.IllegalQueryParameterException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Encapsulates a list of query parameters needed to perform a SearchAhead query.
 * <p/>
 * <p/>
 * The query string is a non-blank string between 2-100 characters. The collection of
 * {@link SearchCollection}s must not be null, empty or contain null values.
 *
 * @see #QUERY_STRING_SIZE_MAX
 * @see SearchCollection
 *
 */
public class SearchAheadQuery {

    /**
     * Returns the part before the first underscore, so "en_US" yields "en" and a code without an
     * underscore is returned unchanged. Throws NullPointerException when no language code was set;
     * check hasLanguageCode() first.
     */
    public String getLanguage() {
        if (mLanguageCode.contains("_")) {
            return mLanguageCode.substring(0, mLanguageCode.indexOf("_"));
        } else {
            return mLanguageCode;
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("mQueryString", mQueryString).append("mSearchCollections", mSearchCollections)
            .append("mLocationLatLng", mLocationLatLng).append("mLimit", mLimit)
            .append("mFeedback", mFeedback).append("mLanguageCode", mLanguageCode)
            .toString();
    }

    private final String mQueryString;
    private final Collection<SearchCollection> mSearchCollections;
    private final LatLng mLocationLatLng;
    private final Integer mLimit;
    private String mLanguageCode;
    private final Boolean mFeedback;
    public static final int QUERY_STRING_SIZE_MAX = 100;
    private static final int QUERY_STRING_SIZE_MIN = 2;

    /**
     * Performs no validation of its own; every instance comes from Builder.build(), which relies
     * on the checks done in the public Builder constructor and queryString().
     */
    private SearchAheadQuery(String queryString, Collection<SearchCollection> searchCollections,
        LatLng locationLatLng, Integer limit, String language, boolean feedback) {
        mQueryString = queryString;
        // The collection is stored as handed over by the builder, so a builder reused after
        // build() shares this collection with the query it built.
        mSearchCollections = searchCollections;
        mLocationLatLng = locationLatLng;
        mLimit = limit;
        this.mLanguageCode = language;
        // Autoboxes the primitive flag, so mFeedback is never null and getFeedback() cannot throw
        // on unboxing.
        mFeedback = feedback;
    }

    /**
     * Creates a {@link Builder} from this instance of {@link SearchAheadQuery}.
     * The Builder makes it easy to create new {@link SearchAheadQuery} from an exising one,
     * for example
     *
     * <pre>
     * {@code
     *
     * SearchAheadQuery searchAheadQuery = new Builder("query", Collections.singletonList(SUGGEST_HOST))
     *                                      .limit(2)
     *                                      .build();
     * // create a new query from the first one replacing the query string.
     * SearchAheadQuery updatedSearchAheadQuery = searchAheadQuery.buildUpon()
     *                                             .queryString("updatedQuery")
     *                                             .build();
     * }
     * </pre>
     *
     * @return {@link Builder}
     */
    public Builder buildUpon() {
        return new Builder(this);
    }

    public boolean getFeedback() {
        return mFeedback;
    }

    public Integer getLimit() {
        return mLimit;
    }

    public LatLng getLocation() {
        return mLocationLatLng;
    }

    public String getQueryString() {
        return mQueryString;
    }

    public Collection<SearchCollection> getSearchCollections() {
        // Callers get a read-only view; the underlying collection is the builder's copy, not the
        // caller's original.
        return Collections.unmodifiableCollection(mSearchCollections);
    }

    public boolean hasLanguageCode() {
        return mLanguageCode != null;
    }

    public boolean hasLimit() {
        return mLimit != null;
    }

    public boolean hasLocation() {
        return mLocationLatLng != null;
    }

    /**
     * Builds immutable-looking queries. Only the query string and search collections are
     * validated; limit, location, language code and feedback are accepted as given, including null
     * for location and language code.
     */
    public static class Builder {
        private Collection<SearchCollection> mSearchCollections;
        private String mQueryString;
        private LatLng mLocationLatLng;
        private Integer mLimit;
        private String mLanguageCode;
        private boolean mFeedBack;

        /**
         * Constructs a new instance of {@link Builder}.
         *
         * @param queryString           string value representing the input characters, for example "W Michi". <br>
         *                              The string must be between {@value SearchAheadQuery#QUERY_STRING_SIZE_MIN}
         *                              and {@value SearchAheadQuery#QUERY_STRING_SIZE_MAX} characters long and
         *                              cannot be null or empty.
         * @param searchCollections collection of SearchCollections to query.<br>
         *                              The collection cannot be null or empty.
         */
        public Builder(String queryString, Collection<SearchCollection> searchCollections) throws
            IllegalQueryParameterException {
            // Validation runs before any field is assigned, so a rejected argument never leaves a
            // half-filled builder behind.
            validateRequiredParams(queryString, searchCollections);
            mQueryString = queryString;
            // Copies the caller's collection so later changes to it do not reach the built query.
            mSearchCollections = new ArrayList<>(searchCollections);
        }

        /**
         * @throws IllegalQueryParameterException if collection is null or empty
         */
        private void validateNotEmpty(String errorMessage, Collection<?> collection) throws IllegalQueryParameterException {
            // Rejects both null and empty collections with the same message.
            if (CollectionUtils.isEmpty(collection)) {
                throw new IllegalQueryParameterException(errorMessage);
            }
        }

        /**
         * @throws IllegalQueryParameterException if param is null, empty or blank (as in consisted of only whitespace)
         */
        private void validateParamNotBlank(String param) throws IllegalQueryParameterException {
            // Rejects null, empty and whitespace-only strings before the length check runs.
            if (StringUtils.isBlank(param)) {
                throw new IllegalQueryParameterException("parameter cannot be blank");
            }
        }

        /**
         * @throws IllegalQueryParameterException if queryString param is null, empty or is an invalid size
         */
        private void validateQueryString(String queryString) throws IllegalQueryParameterException {
            // Must come first: it guarantees queryString is not null before length() is called
            // below.
            validateParamNotBlank(queryString);
            // Bounds are inclusive, so a length of 2 or 100 passes and 1 or 101 fails. A string of
            // two spaces has length 2 but is already rejected as blank.
            if (queryString.length() < QUERY_STRING_SIZE_MIN || queryString.length() > QUERY_STRING_SIZE_MAX) {
                throw new IllegalQueryParameterException("Query parameter must contain between " + QUERY_STRING_SIZE_MIN
                    + " and " + QUERY_STRING_SIZE_MAX + " characters");
            }
        }

        /**
         * @throws IllegalQueryParameterException if query or searchCollections are null or empty
         */
        private void validateRequiredParams(String queryString, Collection<SearchCollection> searchCollections) throws
            IllegalQueryParameterException {
            validateQueryString(queryString);
            validateNotEmpty("searchCollections collection must not be empty or null", searchCollections);
            // Runs only after the null and empty check above, so iterating cannot throw on a null
            // collection.
            for (SearchCollection searchCollection : searchCollections) {
                if (searchCollection == null) {
                    throw new IllegalQueryParameterException("searchCollections collection must not contain null values");
                }
            }
        }

        /**
         * Sets the input characters to perform search ahead on
         *
         * @throws IllegalQueryParameterException if {@code query} for is not between {@value QUERY_STRING_SIZE_MIN} and
         *                                        {@value QUERY_STRING_SIZE_MAX} characters in size
         */
        public Builder queryString(String queryString) throws IllegalQueryParameterException {
            validateQueryString(queryString);
            mQueryString = queryString;
            return this;
        }

        // this is for internal use to allow copying of the query instance
        Builder (SearchAheadQuery searchAheadQuery) {
            // Copies fields directly without re-validating, since the source query already passed
            // validation when it was built.
            ParamUtil.validateParamsNotNull(searchAheadQuery);
            mQueryString = searchAheadQuery.mQueryString;
            // The collection is shared with the source query rather than copied, so queries built
            // from this builder reference the same collection instance.
            mSearchCollections = searchAheadQuery.mSearchCollections;
            mLocationLatLng = searchAheadQuery.mLocationLatLng;
            mLimit = searchAheadQuery.mLimit;
            mFeedBack = searchAheadQuery.mFeedback;
            mLanguageCode = searchAheadQuery.mLanguageCode;
        }
        public SearchAheadQuery build() {
            return new SearchAheadQuery(mQueryString, mSearchCollections, mLocationLatLng, mLimit, mLanguageCode, mFeedBack);
        }

        /**
         * Sets the feedback for the query.
         *
         * @param feedback feedback flag associated with the session.
         */
        public Builder feedback(boolean feedback) {
            mFeedBack = feedback;
            return this;
        }

        /**
         * Sets the language code associated with the query.
         *
         * @param languageCode language code relative to current locale.
         */
        public Builder languageCode(String languageCode) {
            mLanguageCode = languageCode;
            return this;
        }

        /**
         * The maximum number of results to return.
         *
         * @param limit The maximum number of results to return.
         */
        public Builder limit(int limit) {
            // Accepts any int, including zero and negative values; once set, hasLimit() on built
            // queries is always true.
            mLimit = limit;
            return this;
        }

        /**
         * The center location to use when determining search areas.
         *
         * @param location lat and lon in {@link LatLng} form.
         */
        public Builder location(LatLng location) {
            mLocationLatLng = location;
            return this;
        }
    }
}
