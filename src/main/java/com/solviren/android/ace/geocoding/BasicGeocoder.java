package com.solviren.android.ace.geocoding;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Geocoder without a cache: each request goes to the performer, and a new request cancels the one
 * still running, so only the latest result is reported.
 */
public class BasicGeocoder implements Geocoder {
    private final GeocodePerformer mGeocodePerformer;

    /**
     * A null performer is rejected here, so the other methods use it without a check.
     */
    public BasicGeocoder(GeocodePerformer geocodePerformer) {
        ParamUtil.validateParamNotNull(geocodePerformer);
        mGeocodePerformer = geocodePerformer;
    }

    @Override
    public void reverseGeocode(LatLng latLng, GeocodePerformer.GeocodeCallbacks callbacks) {
        // Arguments are checked before cancelling, so a rejected call leaves the running request
        // untouched.
        ParamUtil.validateParamsNotNull(latLng, callbacks);
        mGeocodePerformer.cancelGeocodeRequest();
        mGeocodePerformer.makeGeocodeRequest(latLng, callbacks);
    }
}
