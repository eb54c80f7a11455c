/*
 * Builds GET URLs for the search-ahead service. The constructor appends the API key once to the
 * base URL, and each buildUrl call copies that base and adds the query's parameters, so keys from
 * one query never leak into the next.
 */
package com.solviren.android.ace.searchahead.legacy;

import android.net.Uri;

import com.solviren.android.ace.searchahead.legacy.model.SearchAheadQuery;
import com.solviren.android.ace.searchahead.legacy.model.SearchCollection;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

class SearchAheadUrlBuilder {

    private final Uri mBaseUri;

    public SearchAheadUrlBuilder(String baseUrl, String apiKey) {
        ParamUtil.validateParamNotNull(baseUrl, apiKey);
        // Uri.Builder percent-encodes the key, and every later call starts from this stored Uri.
        mBaseUri = Uri.parse(baseUrl).buildUpon().appendQueryParameter("key", apiKey).build();
    }

    private String collectionsToParameterString(Collection<SearchCollection> searchCollections ){
        // Joins each collection's string form with commas; for example, two collections give
        // "a,b".
        return StringUtils.join(searchCollections, ",");
    }


    /**
     * q, collection and feedback are always sent. location, limit and languageCode are added only
     * when the query has them.
     */
    public String buildUrl(SearchAheadQuery query) {
        ParamUtil.validateParamNotNull(query);
        Uri.Builder uriBuilder = mBaseUri.buildUpon()
                .appendQueryParameter("q", query.getQueryString())
                .appendQueryParameter("collection", collectionsToParameterString(query.getSearchCollections()))
                .appendQueryParameter("feedback", Boolean.toString(query.getFeedback()));
        if(query.hasLocation()) {
            uriBuilder.appendQueryParameter("location", locationToParameterString(query.getLocation()));
        }
        if(query.hasLimit()) {
            uriBuilder.appendQueryParameter("limit", query.getLimit().toString());
        }
        if(query.hasLanguageCode()){
            uriBuilder.appendQueryParameter("languageCode", query.getLanguage());
        }
        return uriBuilder.build().toString();
    }

    /**
     * Longitude comes first, matching the GeoJSON order the unmarshaller reads. For example,
     * latitude 39.7 and longitude -105.0 give "-105.0,39.7".
     */
    private String locationToParameterString(LatLng latLng){
        return latLng.getLongitude() +"," +latLng.getLatitude();
    }
}
