/*
 * Defines approximate geocoding: an implementation of getApproximateLocationInfo answers through
 * Callbacks with either a CoarseLocationInfo holding country and region, or a no-info call.
 * GeocodeInfo records the outcome of one attempt for a Location, along with the time it was
 * created, so callers can check its age with timeSinceInMillis.
 */
package com.solviren.android.common.geocoding;

import android.os.SystemClock;

import com.solviren.android.commoncore.model.Location;

/**
 * Base interface for all approximate (coarse-grained) geocoding services.
 */
public interface CoarseGrainedGeocoder {

    public class GeocodeInfo {

        private final Location mLocationGeocoded;
        private final CoarseLocationInfo mGeocodedInfo;
        /**
         * Taken from the monotonic clock since boot when the object is built, so wall-clock
         * changes do not affect the measured age.
         */
        private final long mTimeOfRequest = SystemClock.elapsedRealtime();

        /**
         * Only the success and failure factories create instances, and a null info is what marks a
         * failure.
         */
        private GeocodeInfo(Location location, CoarseLocationInfo coarseLocationInfo) {
            mLocationGeocoded = location;
            mGeocodedInfo = coarseLocationInfo;
        }

        /**
         * Call only after wasSuccess returns true; failure results throw here.
         */
        public CoarseLocationInfo getSuccessfullyGeocodedInfo() {
            if (mGeocodedInfo == null) {
                throw new IllegalStateException("cannot get last geocoded info - last was not successful");
            }
            return mGeocodedInfo;
        }

        public static GeocodeInfo failure(Location location) {
            return new GeocodeInfo(location, null);
        }

        public static GeocodeInfo success(Location location, CoarseLocationInfo geocodedInfo) {
            return new GeocodeInfo(location, geocodedInfo);
        }

        public Location getLocationGeocoded() {
            return mLocationGeocoded;
        }

        public long timeSinceInMillis() {
            long currentTime = SystemClock.elapsedRealtime();
            // E.g. created at 10,000 ms and read at 13,500 ms gives 3,500.
            return currentTime - mTimeOfRequest;
        }

        public boolean wasSuccess() {
            return mGeocodedInfo != null;
        }
    }

    class CoarseLocationInfo {

        private final String mCountry;
        private final String mRegion;

        public CoarseLocationInfo(String country, String region) {
            mCountry = country;
            mRegion = region;
        }

        public String country() {
            return mCountry;
        }

        public String region() {
            return mRegion;
        }
    }

    interface Callbacks {

        void onLocationInfoAvailable(CoarseLocationInfo result);

        void onNoLocationInfoAvailable();
    }

    void getApproximateLocationInfo(Callbacks callbacks);
}
