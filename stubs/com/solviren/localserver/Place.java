/*
 * Part of the local stand-in for the app's web services (see LocalServer): one place of the
 * places data file (a point of interest, an airport, a street address or a city).
 */
package com.solviren.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Place {

    /** Kinds of place; poi and airport are businesses, address and city are locations. */
    static final String POI = "poi";
    static final String AIRPORT = "airport";
    static final String ADDRESS = "address";
    static final String CITY = "city";

    final JsonObject json;
    final String id;
    final String slug;
    final String kind;
    final String name;
    final List<String> categories = new ArrayList<>();
    final String street;
    final String city;
    final String county;
    final String stateCode;
    final String state;
    final String postalCode;
    final String countryCode;
    final String country;
    final double lat;
    final double lng;

    Place(JsonObject json) {
        this.json = json;
        id = Json.str(json, "id");
        slug = Json.str(json, "slug");
        kind = Json.str(json, "kind");
        name = Json.str(json, "name");
        if (json.has("categories")) {
            for (JsonElement category : json.getAsJsonArray("categories")) {
                categories.add(category.getAsString());
            }
        }
        street = Json.str(json, "street");
        city = Json.str(json, "city");
        county = Json.str(json, "county");
        stateCode = Json.str(json, "stateCode");
        state = Json.str(json, "state");
        postalCode = Json.str(json, "postalCode");
        countryCode = Json.str(json, "countryCode");
        country = Json.str(json, "country");
        lat = json.get("lat").getAsDouble();
        lng = json.get("lng").getAsDouble();
    }

    boolean isBusiness() {
        return POI.equals(kind) || AIRPORT.equals(kind);
    }

    String opt(String field) {
        return Json.str(json, field);
    }

    /** The one-line address, e.g. "1600 Larimer St, Denver, CO 80202". */
    String addressLine() {
        StringBuilder line = new StringBuilder();
        if (street != null) {
            line.append(street).append(", ");
        }
        line.append(city);
        if (stateCode != null) {
            line.append(", ").append(stateCode);
        }
        if (postalCode != null) {
            line.append(' ').append(postalCode);
        }
        return line.toString();
    }

    /** The words a query is matched against: name, categories, street, city and postal code. */
    String searchText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{name, street, city, postalCode}) {
            if (part != null) {
                text.append(part).append(' ');
            }
        }
        for (String category : categories) {
            text.append(category).append(' ');
        }
        return text.toString().toLowerCase(Locale.US);
    }

    /** True when every word of the query starts a word of the place's text. */
    boolean matches(String query) {
        List<String> words = words(searchText());
        for (String token : words(query.toLowerCase(Locale.US))) {
            boolean found = false;
            for (String word : words) {
                if (word.startsWith(token)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** True when some word of the query starts a word of the place's name or categories. */
    boolean namedBy(String query) {
        StringBuilder text = new StringBuilder(name == null ? "" : name);
        for (String category : categories) {
            text.append(' ').append(category);
        }
        List<String> words = words(text.toString().toLowerCase(Locale.US));
        for (String token : words(query.toLowerCase(Locale.US))) {
            for (String word : words) {
                if (word.startsWith(token)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }
}
