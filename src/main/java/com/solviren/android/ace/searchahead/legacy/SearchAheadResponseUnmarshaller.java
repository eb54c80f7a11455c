/*
 * Turns a search-ahead JSON body and its network response into a SearchAheadResponse. The
 * top-level unmarshal reads an optional feedback object, a required request echo and a required
 * results array, and takes the optional expression from a response header. Each nested object has
 * its own private reader that throws JSONException when a required key is missing. Results are
 * parsed one by one, so a bad result drops only itself, while a bad request echo or results array
 * fails the whole response.
 */
package com.solviren.android.ace.searchahead.legacy;

import com.android.volley.NetworkResponse;
import com.solviren.android.ace.searchahead.legacy.model.SearchCollection;
import com.solviren.android.ace.searchahead.legacy.model.response.AddressProperties;
import com.solviren.android.ace.searchahead.legacy.model.response.Feedback;
import com.solviren.android.ace.searchahead.legacy.model.response.Place;
import com.solviren.android.ace.searchahead.legacy.model.response.ResponseRequest;
import com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadId;
import com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResponse;
import com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResult;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchAheadResponseUnmarshaller implements JsonNetworkResponseRequest.JsonNetworkResponseHandler<SearchAheadResponse> {

    /**
     * Response header whose value, when present, becomes the expression in SearchAheadResponse.
     */
    private static final String MQ_SEARCH_AHEAD_EXPRESSION = "X-MQ-SEARCH-EXP";
    /**
     * Reads a location given as an object with "lat" and "long" keys and narrows both doubles to
     * float. A missing key throws JSONException.
     */
    private LatLng unmarashalLatLng(JSONObject jsonLatLng) throws JSONException {
        float latitude = (float) jsonLatLng.getDouble("lat");
        float longitude = (float) jsonLatLng.getDouble("long");
        return new LatLng(latitude, longitude);
    }

    /**
     * Keeps the array's order. An empty array gives an empty list, not null.
     */
    private List<SearchCollection> unmarshalCollections(JSONArray collectionsArray) throws JSONException {
        List<SearchCollection> searchCollections = new ArrayList<>();
        for (int i = 0; i < collectionsArray.length(); i++) {
            String collectionValue = collectionsArray.getString(i);
            SearchCollection searchCollection = SearchCollection.fromStringValue(collectionValue);
            // unknown collection values are skipped
            if(searchCollection != null){
                searchCollections.add(searchCollection);
            }

        }
        return searchCollections;
    }

    /**
     * Both URLs are required, so a feedback object that lacks either one throws JSONException.
     */
    private Feedback unmarshalFeedbackRequest(JSONObject jsonFeedback) throws JSONException {
        String resultClickUrl = jsonFeedback.getString("resultClickedUrl");
        String resultViewedUrl = jsonFeedback.getString("resultViewedUrl");
        return new Feedback(resultClickUrl, resultViewedUrl);
    }
    /**
     * GeoJSON stores coordinates as [longitude, latitude], so index 1 is the latitude. For
     * example, [-105.0, 39.7] gives a latitude of 39.7 and a longitude of -105.0.
     */
    private LatLng unmarshalLatLngFromGeojsonArray(JSONArray geojsonCoords) throws JSONException {
        float latitude = (float) geojsonCoords.getDouble(1);
        float longitude = (float) geojsonCoords.getDouble(0);
        return new LatLng(latitude, longitude);
    }

    /**
     * "geometry.coordinates" and "properties" are both required, and a missing one throws
     * JSONException up to the result reader.
     */
    private Place unmarshalPlace(JSONObject placeJson) throws JSONException, UnmarshallingException {
        JSONObject placeGeometryJson = placeJson.getJSONObject("geometry");
        LatLng latLng = unmarshalLatLngFromGeojsonArray(placeGeometryJson.getJSONArray("coordinates"));
        AddressProperties addressProperties = unmarshalProperties(placeJson.getJSONObject("properties"));
        return new Place(latLng, addressProperties);
    }

    /**
     * "type" and "countryCode" are required and passed to the builder constructor, while each
     * other field is set only when its key exists, so an absent key leaves the builder's default.
     * The UnmarshallingException in the signature can only come from the AddressProperties
     * builder.
     */
    private AddressProperties unmarshalProperties(JSONObject propertiesJson) throws JSONException, UnmarshallingException {
        AddressProperties.Builder builder = new AddressProperties.Builder(propertiesJson.getString("type"),
                propertiesJson.getString("countryCode"));
        if(propertiesJson.has("country")) {
            builder.country(propertiesJson.getString("country"));
        }
        if(propertiesJson.has("state")) {
            builder.state(propertiesJson.getString("state"));
        }
        if(propertiesJson.has("stateCode")) {
            builder.stateCode(propertiesJson.getString("stateCode"));
        }
        if(propertiesJson.has("county")) {
            builder.county(propertiesJson.getString("county"));
        }
        if(propertiesJson.has("city")) {
            builder.city(propertiesJson.getString("city"));
        }
        if(propertiesJson.has("neighborhood")) {
            builder.neighborhood(propertiesJson.getString("neighborhood"));
        }
        if(propertiesJson.has("postalCode")) {
            builder.postalCode(propertiesJson.getString("postalCode"));
        }
        if(propertiesJson.has("street")) {
            builder.street(propertiesJson.getString("street"));
        }
        return builder.build();
    }

    /**
     * "q", "limit" and "collection" are required. The optional location here is a lat/long object,
     * unlike the coordinate array used for places, and "countryCode" is an array of strings.
     */
    private ResponseRequest unmarshalResponseRequest(JSONObject responseRequest) throws JSONException {
        String query = responseRequest.getString("q");
        int limit = responseRequest.getInt("limit");
        List<SearchCollection> searchCollections = unmarshalCollections(responseRequest.getJSONArray("collection"));
        ResponseRequest.Builder builder = new ResponseRequest.Builder(query, limit, searchCollections);

        if(responseRequest.has("location")) {
            builder.location(unmarashalLatLng(responseRequest.getJSONObject("location")));
        }
        if(responseRequest.has("countryCode")) {
            builder.countryCodes(unmarshalStringCollection(responseRequest.getJSONArray("countryCode")));
        }
        return builder.build();
    }

    /**
     * Converts any JSONException into an UnmarshallingException so the loop in unmarshal can catch
     * it and skip this one result. The keys displayString, recordType, collection, language and id
     * are required.
     */
    private SearchAheadResult unmarshalSearchAheadResult(JSONObject jsonSearchAheadResult) throws UnmarshallingException {
        SearchAheadResult.Builder builder;
        try {
            String displayString = jsonSearchAheadResult.getString("displayString");
            String recordType = jsonSearchAheadResult.getString("recordType");
            List<SearchCollection> searchCollections = unmarshalCollections(jsonSearchAheadResult.getJSONArray("collection"));
            String language = jsonSearchAheadResult.getString("language");
            SearchAheadId searchAheadId = new SearchAheadId( jsonSearchAheadResult.getString("id"));
            builder = new SearchAheadResult.Builder(displayString, recordType, searchCollections, language, searchAheadId);

            if(jsonSearchAheadResult.has("slug")){
                builder.slug(jsonSearchAheadResult.getString("slug"));
            }

            if(jsonSearchAheadResult.has("place")){
                builder.place(unmarshalPlace(jsonSearchAheadResult.getJSONObject("place")));
            }
            if(jsonSearchAheadResult.has("sic")){
                // SIC codes are copied in array order, and they are set only when the "sic" key
                // exists.
                List<String> sicCodes = new ArrayList<>();
                JSONArray sicCodeJsonArray = jsonSearchAheadResult.getJSONArray("sic");
                for (int i = 0; i < sicCodeJsonArray.length(); i++) {
                    sicCodes.add(sicCodeJsonArray.getString(i));
                }
                builder.sicCodes(sicCodes);
            }

            if(jsonSearchAheadResult.has("name")){
                builder.name(jsonSearchAheadResult.getString("name"));
            }
        } catch (JSONException e) {
            throw new UnmarshallingException("Error unmarshalling search ahead result json object", e);
        }
        // Runs outside the try block, so an exception from build() is not wrapped. By this point
        // builder is always assigned, because every failure inside the try throws.
        return builder.build();
    }

    /**
     * Keeps the array's order. An empty array gives an empty collection.
     */
    private Collection<String> unmarshalStringCollection(JSONArray jsonArray) throws JSONException {
        Collection<String> collection = new ArrayList<>();
        for(int i =0; i < jsonArray.length(); i++){
            collection.add(jsonArray.getString(i));
        }
        return collection;
    }

    @Override
    public SearchAheadResponse unmarshal(JSONObject jsonObject, NetworkResponse networkResponse) throws UnmarshallingException {
        // Feedback is optional and stays null when the key is absent. It fails the whole response
        // only when the key exists but is malformed.
        Feedback feedback;
        try {
            feedback = jsonObject.has("feedback") ? unmarshalFeedbackRequest(jsonObject.getJSONObject("feedback")) : null;
        } catch (JSONException e) {
            throw new UnmarshallingException("Error unmarshalling search ahead response request object", e);
        }
        ResponseRequest responseRequest;
        try {
            // The request echo is required, so a missing or malformed echo fails the whole
            // response.
            responseRequest = unmarshalResponseRequest(jsonObject.getJSONObject("request"));
        } catch (JSONException e) {
            throw new UnmarshallingException("Error unmarshalling search ahead response request object", e);
        }

        JSONArray results;
        try {
            results = jsonObject.getJSONArray("results");
        } catch (JSONException e) {
            throw new UnmarshallingException("Error unmarshalling search ahead response results array", e);
        }
        List<SearchAheadResult> searchAheadResults = new ArrayList<>();

        // malformed results are skipped
        for(int i=0; i < results.length(); i++){
            try {
                // A result that fails either because it is not an object or because a required
                // field is missing is dropped. The others are still returned in their original
                // order.
                searchAheadResults.add(unmarshalSearchAheadResult(results.getJSONObject(i)));
            } catch (JSONException e) {
            } catch (UnmarshallingException e) {
            }
        }

        String expression = null;
        // networkResponse may be null. In that case, or when the header is absent, the expression
        // stays null.
        Map<String,String> responseHeaders = networkResponse != null ? networkResponse.headers : null;
        // The header is looked up by its exact name.
        if(responseHeaders != null && responseHeaders.containsKey(MQ_SEARCH_AHEAD_EXPRESSION)){
            expression = responseHeaders.get(MQ_SEARCH_AHEAD_EXPRESSION);
        }

        return new SearchAheadResponse(feedback, responseRequest, searchAheadResults,expression);
    }
}
