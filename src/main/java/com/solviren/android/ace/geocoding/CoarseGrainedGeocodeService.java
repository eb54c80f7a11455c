package com.solviren.android.ace.geocoding;

import com.solviren.android.ace.address.Address;
import com.solviren.android.common.geocoding.CoarseGrainedGeocoder;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.service.LocationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class CoarseGrainedGeocodeService implements CoarseGrainedGeocoder {

    /**
     * Coarse country and region information is reused within 10 km of the last successful geocode.
     */
    private static final int MAX_ALLOWED_METERS_BEFORE_RECOMPUTE = 10000;
    /**
     * After a failure, no new request is made for 5 minutes, and callers are told no information
     * is available.
     */
    private static final long MIN_TIME_BEFORE_RETRY_AFTER_FAILURE_MILLIS = TimeUnit.MINUTES.toMillis(5);

    private final Object mLock = new Object();

    private final LocationService mLocationService;
    private final Collection<CoarseGrainedGeocoder.Callbacks> mCallbacksWaitingForInProgressRequest =
            new ArrayList<>();
    private final Geocoder mGeocodeService;

    private CoarseGrainedGeocoder.GeocodeInfo mLastGeocodeInfo;
    private boolean mGeocodeRequestInProgress;

    public CoarseGrainedGeocodeService(Geocoder geocodeService, LocationService locationService) {
        ParamUtil.validateParamsNotNull(geocodeService, locationService);
        mGeocodeService = geocodeService;
        mLocationService = locationService;
    }

    /**
     * Codes are preferred; the full names are used only when a code is missing, and either value
     * may still be null.
     */
    private CoarseLocationInfo extractCoarseInfo(Address address) {
        String country = address.getCountryCode();
        if (country == null && address.getCountryFullName() != null) {
            country = address.getCountryFullName();
        }
        String region = address.getRegionCode();
        if (region == null && address.getRegionFullName() != null) {
            region = address.getRegionFullName();
        }

        return new CoarseLocationInfo(country, region);
    }

    private void handleGeocodeFailure(Location location) {
        // The result is stored before callbacks are notified, so any caller that arrives during
        // notification sees the new info.
        mLastGeocodeInfo = CoarseGrainedGeocoder.GeocodeInfo.failure(location);

        for (CoarseGrainedGeocoder.Callbacks callbacks : recordGeocodeCompleteAndGetCallbacksToNotify()) {
            callbacks.onNoLocationInfoAvailable();
        }
    }

    private void handleGeocodeSuccess(Location location, Address address) {
        mLastGeocodeInfo = CoarseGrainedGeocoder.GeocodeInfo
                .success(location, extractCoarseInfo(address));

        for (CoarseGrainedGeocoder.Callbacks callbacks : recordGeocodeCompleteAndGetCallbacksToNotify()) {
            callbacks.onLocationInfoAvailable(mLastGeocodeInfo.getSuccessfullyGeocodedInfo());
        }
    }

    /**
     * If a new geocode request needs to be made, this will register the provided callbacks as
     * ones that need to be performed once the geocode request is complete. The geocode request
     * is only made if none is in progress.
     */
    private void makeOrAwaitGeocodeRequest(final Location lastKnown, CoarseGrainedGeocoder.Callbacks callbacks) {
        // Only make a new geocode request if one is not already in progress, so that
        // concurrent callers don't trigger multiple requests.
        final boolean shouldRequestNewGeocode;
        // The flag and the waiting list are changed under one lock so that a completing request
        // cannot clear the list between a caller deciding to wait and adding its callbacks.
        synchronized (mLock) {
            // Set boolean to avoid entering this critical section multiple
            // times, with the GeocodeInfo being null and then multiple geocode requests are made
            if (mGeocodeRequestInProgress) {
                shouldRequestNewGeocode = false;
            } else {
                shouldRequestNewGeocode = true;
                mGeocodeRequestInProgress = true;
            }
            // The callbacks wait for whichever request is in progress, ours or a previous one
            mCallbacksWaitingForInProgressRequest.add(callbacks);
        }

        // The request is started outside the lock because a cached geocoder may call back
        // synchronously and re-enter the lock.
        if (shouldRequestNewGeocode) {
            mGeocodeService.reverseGeocode(lastKnown, new GeocodePerformer.GeocodeCallbacks() {
                @Override
                public void onSuccess(Address result) {
                    handleGeocodeSuccess(lastKnown, result);
                }

                @Override
                public void onFailure(RequestErrorInfo error) {
                    handleGeocodeFailure(lastKnown);
                }
            });
        }

    }

    /**
     * Records that the single geocode request is complete and fetches the callbacks that are waiting for
     * that request to happen.
     */
    private Collection<CoarseGrainedGeocoder.Callbacks> recordGeocodeCompleteAndGetCallbacksToNotify() {
        synchronized (mLock) {
            mGeocodeRequestInProgress = false;
            Collection<CoarseGrainedGeocoder.Callbacks>
                    callbacksToNotify = new ArrayList<>(mCallbacksWaitingForInProgressRequest);
            mCallbacksWaitingForInProgressRequest.clear();
            return callbacksToNotify;
        }
    }

    @Override
    public void getApproximateLocationInfo(CoarseGrainedGeocoder.Callbacks callbacks) {
        ParamUtil.validateParamsNotNull(callbacks);

        Location lastKnown = mLocationService.getLastKnownLocation();
        if (lastKnown != null) {
            // The last geocode info is read without the lock, so a concurrent completion may be
            // seen only on a later call.
            if (mLastGeocodeInfo != null) {
                if (mLastGeocodeInfo.wasSuccess()) {
                    float metersFromLastGeocode = GeoUtil
                            .distanceTo(lastKnown, mLastGeocodeInfo.getLocationGeocoded());
                    // Strictly less than the limit; exactly 10,000 m away triggers a new request.
                    if (metersFromLastGeocode < MAX_ALLOWED_METERS_BEFORE_RECOMPUTE) {
                        // then use the cached result
                        callbacks.onLocationInfoAvailable(mLastGeocodeInfo.getSuccessfullyGeocodedInfo());
                        // no need to do a geocode request
                    } else {
                        makeOrAwaitGeocodeRequest(lastKnown, callbacks);
                    }
                } else {
                    // the last geocode failed, so only try again if enough time has passed, to avoid
                    // continually performing geocode requests
                    if (mLastGeocodeInfo.timeSinceInMillis() >= MIN_TIME_BEFORE_RETRY_AFTER_FAILURE_MILLIS) {
                        makeOrAwaitGeocodeRequest(lastKnown, callbacks);
                    } else {
                        callbacks.onNoLocationInfoAvailable();
                    }
                }
            } else {
                makeOrAwaitGeocodeRequest(lastKnown, callbacks);
            }
        } else {
            // no last known location is available so we can't get the approx location info
            callbacks.onNoLocationInfoAvailable();
        }
    }
}
