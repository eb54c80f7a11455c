package com.solviren.android.ace.geocoding;

import com.solviren.android.commoncore.model.LatLng;

/**
 * Turns a position into an address.
 */
public interface Geocoder {
    /**
     * The address comes back through the callbacks, not as a return value.
     */
    void reverseGeocode(LatLng latLng, GeocodePerformer.GeocodeCallbacks callbacks);
}
