/*
 * Maps a search-ahead record type to a geocode quality in a case-insensitive switch and returns
 * that quality's zoom level. Several types share a level: "poi" and "airport" use the ADDRESS
 * level.
 */
package com.solviren.android.ace.util;

import com.solviren.android.ace.address.Address;

import java.util.Locale;

/**
 * Map zoom levels for the record types of search-ahead results: the smaller the place, the closer
 * the map zooms, using the same levels as the geocode qualities.
 */
public class SearchAheadV3Util {

    private SearchAheadV3Util() {
    }

    public static float getZoomLevelForRecordType(String recordType) {
        Address.GeoQuality quality;
        // Locale.US keeps lowercasing independent of the device locale, so "POI" still matches in
        // locales such as Turkish. A null record type throws here.
        switch (recordType.toLowerCase(Locale.US)) {
            case "address":
            case "poi":
            case "airport":
                quality = Address.GeoQuality.ADDRESS;
                break;
            case "street":
                quality = Address.GeoQuality.STREET;
                break;
            case "intersection":
                quality = Address.GeoQuality.INTERSECTION;
                break;
            // Neighborhoods zoom like postal codes.
            case "postalcode":
            case "zip":
            case "neighborhood":
                quality = Address.GeoQuality.ZIP;
                break;
            case "city":
                quality = Address.GeoQuality.CITY;
                break;
            case "county":
                quality = Address.GeoQuality.COUNTY;
                break;
            case "state":
                quality = Address.GeoQuality.STATE;
                break;
            case "country":
                quality = Address.GeoQuality.COUNTRY;
                break;
            // Any type not listed, including an empty string, gets the UNKNOWN quality's zoom
            // level.
            default:
                quality = Address.GeoQuality.UNKNOWN;
                break;
        }
        return quality.getZoomLevel();
    }
}
