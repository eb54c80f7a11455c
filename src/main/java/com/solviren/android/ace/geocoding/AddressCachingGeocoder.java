package com.solviren.android.ace.geocoding;

import com.solviren.android.ace.address.Address;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Wraps a {@link com.solviren.android.ace.geocoding.GeocodePerformer} in order to cache the
 * result after a successful reverse geocode. A geocoding result is considered valid for the
 * cached location if the distance between the two locations is at most {@link
 * #mMaxLocationChangeBeforeRecomputeMeters}, in meters.
 */
public class AddressCachingGeocoder implements Geocoder {

    /**
     * If the location change is at most 1 meter, we'll reuse the cached result.
     */
    public static final float CURRENT_LOC_LOOKUP_MAX_CHANGE_BEFORE_RECOMPUTE_METERS = 1;
    /**
     * Performs the actual geocode requests.
     */
    private final GeocodePerformer mGeocodePerformer;
    /**
     * If the location has changed at most this amount since the last geocode, the cached result will be returned.
     */
    private final float mMaxLocationChangeBeforeRecomputeMeters;
    /**
     * The last location successfully geocoded, so we can know when the cache is valid, based on the location changing
     * at large enough distances.
     */
    private LatLng mLastGeocodedLatLng;
    /**
     * The very latest result we've returned on a successful geocode request.
     */
    private Address mLastGeocodingResult;

    /**
     * The limit may be zero, in which case only a request for exactly the last geocoded point
     * reuses the cached address; a negative value is rejected.
     */
    public AddressCachingGeocoder(GeocodePerformer geocodePerformer,
                                  float maxLocationChangeBeforeRecomputeMeters) {

        ParamUtil.validateParamNotNull(geocodePerformer);
        ParamUtil.validateParamTrue("location change distance must be positive",
                maxLocationChangeBeforeRecomputeMeters >= 0);

        mGeocodePerformer = geocodePerformer;
        mMaxLocationChangeBeforeRecomputeMeters = maxLocationChangeBeforeRecomputeMeters;
    }

    /**
     * The cache is updated only on success, so a failed request leaves the previous location and
     * address in place for later lookups.
     */
    private void performReverseGeocode(final LatLng latLng, final GeocodePerformer.GeocodeCallbacks callbacks) {
        // cancel any in-progress requests so that we only return the latest result
        mGeocodePerformer.cancelGeocodeRequest();

        mGeocodePerformer.makeGeocodeRequest(latLng, new GeocodePerformer.GeocodeCallbacks() {
            @Override
            public void onSuccess(Address result) {
                // The location stored is the one this request was made for, so a later call for a
                // nearby point can be answered without a new request.
                mLastGeocodedLatLng = latLng;
                mLastGeocodingResult = result;
                callbacks.onSuccess(result);
            }

            @Override
            public void onFailure(RequestErrorInfo error) {
                callbacks.onFailure(error);
            }
        });
    }

    /**
     * This will return a cached result for the provided location, if one exists. Otherwise, this will
     * return null.
     */
    public Address getCachedReverseGeocode(LatLng latLng) {
        // Returns null both when nothing has been geocoded yet and when the location has moved
        // beyond the allowed distance.
        return lastGeocodingResultAcceptableForLocation(latLng)
                ? mLastGeocodingResult
                : null;
    }

    @Override
    public void reverseGeocode(LatLng latLng, GeocodePerformer.GeocodeCallbacks callbacks) {
        ParamUtil.validateParamsNotNull(latLng, callbacks);
        // A cache hit calls back synchronously on the caller's thread, while a miss calls back
        // whenever the network request completes.
        if (lastGeocodingResultAcceptableForLocation(latLng)) {
            callbacks.onSuccess(mLastGeocodingResult);
        } else {
            performReverseGeocode(latLng, callbacks);
        }
    }

    private boolean lastGeocodingResultAcceptableForLocation(LatLng latLng) {
        // The field is read once into a local so the null check and the distance check use the
        // same value.
        LatLng lastGeocodedLatLng = mLastGeocodedLatLng;
        return lastGeocodedLatLng != null &&
                GeoUtil.distanceTo(lastGeocodedLatLng, latLng) <= mMaxLocationChangeBeforeRecomputeMeters;
    }
}
