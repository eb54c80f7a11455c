/*
 * Converts the legacy search-ahead response model. toSearchAheadResponse walks the results and
 * sends each one through toSearchAheadResult, which also builds an Address with toAddress. It then
 * wraps the service's feedback templates and its expression header. The record-type lookup table
 * is filled once in a static block and is only read afterwards, so the one shared instance holds
 * no changing state.
 */
package com.solviren.android.ace.searchahead;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.searchahead.legacy.model.response.AddressProperties;
import com.solviren.android.ace.searchahead.legacy.model.response.Feedback;
import com.solviren.android.ace.searchahead.legacy.model.response.Place;
import com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadId;
import com.solviren.android.ace.util.AddressQueryUtil;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Converts a search-ahead (v3) service answer into the model the screens use. A suggestion with a
 * place gets an address at that place; one with an mqId is found again by an id query; one without
 * a place (a category, a franchise) carries its text as user input, so selecting it searches for it.
 */
public class SearchAheadV3ResponseConverter {
    /**
     * The response's search expression is stored in the headers map under this key.
     */
    static final String MQ_SEARCH_AHEAD_EXPRESSION = "X-MQ-SEARCH-EXP";

    private static final SearchAheadV3ResponseConverter INSTANCE = new SearchAheadV3ResponseConverter();

    /**
     * Keys are the lowercased enum names, for example PostalCode is stored as "postalcode".
     */
    private static final Map<String, SearchAheadResult.TaxonomyType> TAXONOMY_BY_RECORD_TYPE = new HashMap<>();

    static {
        for (SearchAheadResult.TaxonomyType type : SearchAheadResult.TaxonomyType.values()) {
            // Locale.ROOT keeps the keys the same on every device; under a Turkish locale, for
            // example, "POI" would lowercase to a dotless "poı" and never match.
            TAXONOMY_BY_RECORD_TYPE.put(type.name().toLowerCase(Locale.ROOT), type);
        }
    }

    SearchAheadV3ResponseConverter() {
    }

    public static SearchAheadV3ResponseConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Record types name the kind case-insensitively ("poi", "city", "postalCode"); kinds the app
     * has no type for count as a place.
     */
    static SearchAheadResult.TaxonomyType toTaxonomyType(String recordType) {
        // The incoming type is lowercased the same way, so "postalCode" and "POSTALCODE" both find
        // PostalCode.
        SearchAheadResult.TaxonomyType type = recordType == null ? null
                : TAXONOMY_BY_RECORD_TYPE.get(recordType.toLowerCase(Locale.ROOT));
        // A null or unknown record type such as "stadium" falls back to Place.
        return type != null ? type : SearchAheadResult.TaxonomyType.Place;
    }

    private Address toAddress(com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResult result) {
        Address address = new Address();
        // The display string becomes the user input, so a result without a place can still be
        // searched for by its text.
        address.setUserInput(result.getDisplayString());
        address.setRecordType(result.getRecordType());
        // Name and slug are set only when they are not blank, which leaves the address's defaults
        // in place for empty values.
        if (StringUtils.isNotBlank(result.getName())) {
            address.getData().setName(result.getName());
        }
        SearchAheadId id = result.getSearchAheadId();
        // The address gets an id only when the search-ahead id is an mqId; other kinds of id are
        // not copied onto it.
        if (id != null && id.isMqId()) {
            address.setId(id.getMqId());
        }
        if (StringUtils.isNotBlank(result.getSlug())) {
            address.getData().setSlug(result.getSlug());
        }
        Place place = result.getPlace();
        if (place != null) {
            LatLng latLng = place.getLatLng();
            if (latLng != null) {
                address.setDisplayGeoPoint(new LatLng(latLng));
            }
            AddressProperties properties = place.getAddressProperties();
            // Each property is copied as given, including nulls; city becomes the locality, and
            // the state code and the state name become the region code and the region full name.
            if (properties != null) {
                address.setStreet(properties.getStreet());
                address.setNeighborhood(properties.getNeighborhood());
                address.setLocality(properties.getCity());
                address.setCounty(properties.getCounty());
                address.setRegionCode(properties.getStateCode());
                address.setRegionFullName(properties.getState());
                address.setPostalCode(properties.getPostalCode());
                address.setCountryCode(properties.getCountryCode());
                address.setCountryFullName(properties.getCountry());
            }
        }
        return address;
    }

    SearchAheadResult toSearchAheadResult(com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResult result) {
        SearchAheadResult converted = new SearchAheadResult();
        converted.setDisplayString(result.getDisplayString());
        // Each converted result carries exactly one taxonomy type, held in a mutable list.
        converted.setTaxonomyTypes(new ArrayList<>(Collections.singletonList(toTaxonomyType(result.getRecordType()))));
        SearchAheadId id = result.getSearchAheadId();
        List<String> ids = new ArrayList<>();
        if (id != null) {
            // The full id is kept for every result with an id, whether or not it is an mqId; this
            // is the id that gets reported back when the result is clicked.
            ids.add(id.getFullId());
        }
        converted.setIds(ids);
        // Only an mqId gives a query for finding the result again; any other result gets an empty
        // query.
        converted.setQuery(id != null && id.isMqId() ? AddressQueryUtil.makeIdQuery(id.getMqId()) : "");
        converted.setAddress(toAddress(result));
        return converted;
    }

    public SearchAheadResponse toSearchAheadResponse(com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResponse response) {
        ParamUtil.validateParamNotNull(response);
        // The list is sized to the incoming results, and the order of the results is kept.
        List<SearchAheadResult> results = new ArrayList<>(response.getResults().size());
        for (com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResult result : response.getResults()) {
            results.add(toSearchAheadResult(result));
        }
        Feedback feedback = response.getFeedback();
        // Without feedback from the service, the response has a null feedback, and no viewed or
        // clicked reports can be sent. When feedback exists, it shares the same converted results
        // list as the response.
        SearchAheadFeedback searchAheadFeedback = feedback == null ? null
                : new SearchAheadFeedback(feedback.getResultClickedUrlTemplate(), feedback.getResultViewedUrlTemplate(), results);
        Map<String, String> headers = new HashMap<>();
        // Without an expression the headers map stays empty.
        if (response.getExpression() != null) {
            headers.put(MQ_SEARCH_AHEAD_EXPRESSION, response.getExpression());
        }
        return new SearchAheadResponse(results, searchAheadFeedback, headers);
    }
}
