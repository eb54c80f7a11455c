/*
 * Builds a GET URL for a search REST service from a base URL, a resource path taken from the
 * search type, and query parameters appended in a fixed order. The constructor fills in the
 * identity fields and the defaults: JSON output, a field list, a profile and retainP1s on.
 * setSearchType must be called before building, and toString(String) stores the query and then
 * delegates to toString(). Only the query, install id and session id are URL-encoded; every other
 * value is appended as given.
 */
package com.solviren.android.ace.search.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles the construction of our REST service url.
 */
public abstract class SearchUrlBuilder {
    protected static String QUESTION_MARK = "?";
    protected static String EQUALS = "=";
    protected static String QUERY_PARAMETER_SEPARATOR = "&";
    protected static String PATH_SEPARATOR = "/";

    protected String mBaseUrl;
    int mNumberOfHits;
    int mOffset;
    protected String mKey;
    protected String mClientId;
    protected String mSessionId;
    protected String mInstallId;
    protected String mAppVersion;
    protected String mSearchFields;
    protected InputOutputFormats mOutFormat;
    protected SearchType mSearchType;
    private String mProfile;
    private String mQuery;
    Boolean mDebug;
    private Boolean mRetainP1s;

    /**
     * Output formats, each carrying the lowercase value written into the outFormat parameter.
     */
    enum InputOutputFormats {
        JSON("json"), XML("xml");

        private final String mValue;

        InputOutputFormats(String value) {
            mValue = value;
        }

        private String value() {
            return mValue;
        }
    }

    /**
     * Constructor for the search url builder.
     *
     *
     *
     * @param baseUrl   - The base url of the REST services to use.
     * @param clientId  - The client id for the application.
     * @param sessionId - The session id for the application.
     */
    public SearchUrlBuilder(String baseUrl, String clientId, String installId,
                            String sessionId, String appVersion) {
        mOutFormat = InputOutputFormats.JSON;
        mBaseUrl = baseUrl;
        mClientId = clientId;
        mSessionId = sessionId;
        mInstallId = installId;
        mAppVersion = appVersion;
        mNumberOfHits = 10;
        mOffset = 0;
        mDebug = false;
        // Comma-separated field names that are appended as the searchFields parameter exactly as
        // written, without encoding.
        mSearchFields = "id,phone,distance,GeoAddress,LatLng,Lng,Lat,Street,PostalCode,AdminArea5,ResultCode,AdminArea3,AdminArea1,website,name,score,extended,averageRating,reservationUrl,numberOfRatings,opisGasPrices,sources";
        mProfile = "android-search";
        mRetainP1s = true;
    }

    /**
     * Returns the url to make the call.
     *
     * @param query - The complete query string to use when building the url.
     * @return - The url.
     */
    public String toString(String query) {
        // Stores the query as lasting builder state, so a later plain toString call builds with
        // the same query.
        setQuery(query);

        return toString();
    }

    @Override
    public String toString() {
        // The first parameter follows the question mark with no separator. That is why clientId is
        // appended unconditionally first and every later parameter is prefixed with an ampersand.
        StringBuilder url = new StringBuilder();

        // Set the base url of the host and setup the resource path.
        url.append(mBaseUrl);
        // Requires setSearchType to have been called with a non-null type, because its value forms
        // the resource path.
        url.append(PATH_SEPARATOR).append(mSearchType.value());
        url.append(QUESTION_MARK);

        // Required parameters.
        url.append("clientId");
        url.append(EQUALS).append(mClientId);

        // Optional parameters ..
        if (mOutFormat != null) {
            url.append(QUERY_PARAMETER_SEPARATOR);
            url.append("outFormat");
            url.append(EQUALS).append(mOutFormat.value());
        }

        // The query is form-encoded as UTF-8, so user text cannot break the parameter list. For
        // example, "pizza & beer" becomes pizza+%26+beer.
        if (mQuery != null) {
            try {
                url.append(QUERY_PARAMETER_SEPARATOR);
                url.append("query");
                url.append(EQUALS).append(URLEncoder.encode(mQuery, "UTF8"));
            } catch (UnsupportedEncodingException ex) {
            }
        }

        if (mSearchFields != null) {
            url.append(QUERY_PARAMETER_SEPARATOR)
                    .append("searchFields")
                    .append(EQUALS)
                    .append(mSearchFields);
        }

        if (mProfile != null) {
            url.append(QUERY_PARAMETER_SEPARATOR)
                    .append("profile")
                    .append(EQUALS)
                    .append(mProfile);
        }

        // Unboxed here, so it must be non-null; the constructor sets it to true.
        if (mRetainP1s) {
            url.append(QUERY_PARAMETER_SEPARATOR)
                    .append("retainP1s")
                    .append(EQUALS)
                    .append("true");
        }

        // Both ids are encoded without a null check, and URLEncoder.encode throws on a null
        // string, so the install and session ids must be non-null.
        try {
            url.append(QUERY_PARAMETER_SEPARATOR)
                    .append("mobileDeviceID")
                    .append(EQUALS)
                    .append(URLEncoder.encode(mInstallId, "UTF8"));

            url.append(QUERY_PARAMETER_SEPARATOR)
                    .append("sessionID")
                    .append(EQUALS)
                    .append(URLEncoder.encode(mSessionId, "UTF8"));
        } catch (UnsupportedEncodingException ex) {
        }

        // Added only when a version was supplied to the constructor.
        if (mAppVersion != null) {
            url.append(QUERY_PARAMETER_SEPARATOR)
                    .append("appversion")
                    .append(EQUALS)
                    .append(mAppVersion);
        }

        return url.toString();
    }

    public Boolean getDebug() {
        return mDebug;
    }

    public String getKey() {
        return mKey;
    }

    public int getOffset() {
        return mOffset;
    }

    public String getQuery() {
        return mQuery;
    }

    public void setDebug(Boolean debug) {
        mDebug = debug;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    public void setSearchType(SearchType searchType) {
        mSearchType = searchType;
    }
}
