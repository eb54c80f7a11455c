package com.solviren.android.ace.share;

import com.solviren.android.commoncore.model.LatLng;

/**
 * The location a tiny URL is made for: its address parts, its point and, for a place, its data.
 */
public interface TinyUrlAddressInfo {

    /**
     * The place data shared along with the address.
     */
    interface Data {
        String getId();

        String getPhone();

        String getName();
    }

    /**
     * A country code when built by TinyUrlAddressInfoFactory, and null for a bare point, like the
     * other address parts.
     */
    String getCountry();

    LatLng getGeoPoint();

    String getLocality();

    String getPostalCode();

    String getStreet();

    String getRegion();

    /**
     * @return the place data, or null when the location is no place (a bare point)
     */
    Data getData();
}
