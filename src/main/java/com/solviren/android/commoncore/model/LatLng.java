package com.solviren.android.commoncore.model;

import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.MathUtil;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Latitude and longitude in degrees, kept within -90..90 and -180..180 by the constructor and
 * setters.
 */
public class LatLng {
    private static float EARTH_RADIUS_MILES = 3963.205f;
    /**
     * Equality uses this tolerance in degrees, so nearby points can be equal while their hash
     * codes differ.
     */
    private static final float LL_TOLERANCE = .000005f;
    private static final float MILES_TO_METERS_RATIO = 1609.34f;
    private static final float PI_FLOAT = ((Double) Math.PI)
            .floatValue();
    private float mLatitude;
    private float mLongitude;

    public static void assertLatIsValid(float lat) {
        if (!latIsInRange(lat)) {
            throw new IllegalArgumentException("Invalid latitude: " + lat + " expected range -90 to 90");
        }
    }

    public static void assertLngIsValid(float lng) {
        if (!lngIsInRange(lng)) {
            throw new IllegalArgumentException("Invalid longitude: " + lng + " expected range -180 to 180");
        }
    }

    public static boolean latIsInRange(float lat) {
        return !MathUtil.outOfRange(lat, -90.0, 90.0);
    }

    public static boolean lngIsInRange(float lng) {
        return !MathUtil.outOfRange(lng, -180.0, 180.0);
    }

    /**
     * Out-of-range values are pinned to the nearest limit, e.g. (95, 200) becomes (90, 180).
     */
    public static LatLng toValidClamp(float lat, float lng) {
        return new LatLng(MathUtil.clamp(lat, -90f, 90f), MathUtil.clamp(lng, -180f, 180f));
    }

    /**
     * Infinities are rejected because the reflection loop below would never leave the out-of-range
     * state.
     */
    public static LatLng toValidWrap(float lat, float lng) {
        ParamUtil.validateParamFalse("lat cannot be +infinity", lat == Float.POSITIVE_INFINITY);
        ParamUtil.validateParamFalse("lat cannot be -infinity", lat == Float.NEGATIVE_INFINITY);
        ParamUtil.validateParamFalse("lng cannot be +infinity", lng == Float.POSITIVE_INFINITY);
        ParamUtil.validateParamFalse("lng cannot be -infinity", lng == Float.NEGATIVE_INFINITY);

        // A latitude outside -90..90 is reflected back over the nearest pole until it is in range.
        while (MathUtil.outOfRange(lat, -90.0, 90.0)) {
            int dir = MathUtil.sign(lat);
            // Reflects past the pole: 100 becomes 100 - 2*(100-90) = 80, and -95 becomes -85.
            lat = lat + (-dir * 2 * (dir * lat - 90f));
        }

        float normalizedLng = (float) GeoUtil.normalizeLng(lng);

        return new LatLng(lat, normalizedLng);
    }

    public LatLng(float latitude, float longitude) {
        assertLatIsValid(latitude);
        assertLngIsValid(longitude);
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Copy constructor.
     *
     * @param latLng to copy lat/lng values
     */
    public LatLng(LatLng latLng) {
        mLatitude = latLng.mLatitude;
        mLongitude = latLng.mLongitude;
    }

    /**
     * Compute arc distance to the specified lat/lng on the great circle using the spherical law of cosines.
     */
    public float arcDistanceMiles(LatLng to) {
        // Equal points return 0 early, which avoids acos of a value rounded slightly above 1.
        if (this.equals(to)) {
            return 0.0f;
        }
        float dLng = to.getLongitude() - this.getLongitude();
        double lat1 = Math.toRadians(this.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double cosD = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(Math
                .toRadians(dLng));
        // Rounding can push cosD just outside -1..1, where acos would return NaN, so the ends are
        // clamped.
        if (cosD < -1) {
            return PI_FLOAT * EARTH_RADIUS_MILES;
        } else if (cosD >= 1) {
            return 0.0f;
        }
        return (float) (EARTH_RADIUS_MILES * Math.acos(cosD));
    }

    /**
     * @param to
     *            a second point.
     * @return the angle bearing in degrees [0, 360] from this point to the second point.
     */
    public float bearing(LatLng to) {
        if (this.equals(to)) {
            return 0.0f;
        }
        double y = Math.toRadians(this.getLatitude());
        double z = Math.toRadians(to.getLatitude());
        double x = Math.toRadians(to.getLongitude() - this.getLongitude());
        float bearing = (float) Math.toDegrees(Math.atan2(
                Math.sin(x) * Math.cos(z), Math.cos(y) * Math.sin(z) - Math.sin(y) * Math.cos(z) * Math.cos(x)));
        // atan2 returns -180..180; adding 360 maps it to 0..360.
        if (bearing < 0) {
            bearing += 360;
        }
        return bearing;
    }

    /**
     * Determines if this point is equal to the specified object
     *
     * @param obj the specified object to be compared to
     * @return true if these two points are equal
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        return equals((LatLng) obj);
    }

    public boolean equals(LatLng point) {
        // The NaN branches let two NaN coordinates compare equal.
        return point != null && (Math.abs(point.mLatitude - mLatitude) < LL_TOLERANCE || (Float
                .isNaN(point.mLatitude) && Float.isNaN(mLatitude))) && (Math
                .abs(point.mLongitude - mLongitude) < LL_TOLERANCE || (Float
                .isNaN(point.mLongitude) && Float.isNaN(mLongitude)));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(mLatitude);
        result = prime * result + Float.floatToIntBits(mLongitude);
        return result;
    }

    /**
     * Interpolates between "this" (the calling) location and another, based on the specified percentage
     * along the "path" between.
     *
     * @param other   the other lat lng.
     * @param percent percentage along the path between.
     * @return the interpolated location (new instance)
     */
    public LatLng interpolate(LatLng other, float percent) {
        ParamUtil.validateParamNotNull("other lat lng must not be null ", other);
        ParamUtil.validateParamFalse("percent must not be NaN", Float.isNaN(percent));
        ParamUtil.validateParamFalse("percent must not be infinite", Float.isInfinite(percent));
        float latDistance = other.mLatitude - this.mLatitude;
        float lngDistance = other.mLongitude - this.mLongitude;
        // Percent is not limited to 0..1, so values outside it extrapolate and the constructor may
        // throw for an out-of-range result.
        return new LatLng(mLatitude + percent * latDistance, mLongitude + percent * lngDistance);
    }

    /**
     * @return latitude in degrees.
     */
    public float getLatitude() {
        return mLatitude;
    }

    /**
     * @return longitude in degrees.
     */
    public float getLongitude() {
        return mLongitude;
    }

    /**
     * @param latitude The latitude to set.
     */
    public void setLatitude(float latitude) {
        assertLatIsValid(latitude);
        mLatitude = latitude;
    }

    /**
     * @param longitude The longitude to set.
     */
    public void setLongitude(float longitude) {
        assertLngIsValid(longitude);
        mLongitude = longitude;
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }

    public float arcDistanceMeters(LatLng to) {
        return arcDistanceMiles(to) * MILES_TO_METERS_RATIO;
    }

}
