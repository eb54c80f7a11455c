package com.solviren.android.ace.address;

import com.solviren.android.commoncore.model.LatLng;

/**
 * The address a geocoder found for a point, remembering the point itself: the address's display
 * position may lie elsewhere (on the street), while markers and routes use the actual point.
 */
public class ReverseGeocodedAddress extends Address {
    private final LatLng mActualGeoPoint;

    public ReverseGeocodedAddress(LatLng actualGeoPoint, Address address) {
        // The address goes to Address's constructor; this class adds only the actual point, which
        // is not checked for null.
        super(address);
        mActualGeoPoint = actualGeoPoint;
    }

    public LatLng getActualGeoPoint() {
        return mActualGeoPoint;
    }
}
