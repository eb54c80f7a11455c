package com.solviren.android.ace.searchahead.legacy.model;

/**
 * The collections a search-ahead query can search, named as the service names them in the
 * "collection" parameter and in its responses.
 */
public enum SearchCollection {
    /**
     * These strings are what requests send and responses carry, so changing one breaks both.
     */
    ADDRESS("address"),
    ADMINAREA("adminArea"),
    AIRPORT("airport"),
    CATEGORY("category"),
    FRANCHISE("franchise"),
    POI("poi");

    private final String mStringValue;

    SearchCollection(String stringValue) {
        mStringValue = stringValue;
    }

    /**
     * @return the collection named by value, ignoring case, or null when none is.
     */
    public static SearchCollection fromStringValue(String value) {
        // A null or unknown value matches nothing, because equalsIgnoreCase(null) is false, so
        // null comes back.
        for (SearchCollection collection : values()) {
            if (collection.mStringValue.equalsIgnoreCase(value)) {
                return collection;
            }
        }
        return null;
    }

    public String getStringValue() {
        return mStringValue;
    }

    /**
     * The service's name, so a collection list joins straight into the request parameter.
     */
    @Override
    public String toString() {
        return mStringValue;
    }
}
