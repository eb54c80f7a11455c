package com.solviren.android.commoncore.model;

import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.math3.util.Precision;

/**
 * Latitude and longitude extent.
 *
 */
public class LatLngExtent
        implements Serializable {

    private float mMinLat = -90;
    private float mMinLng = -180;
    private float mMaxLat = 90;
    private float mMaxLng = 180;

    /**
     * Constructor. Whole-world extent.
     */
    public LatLngExtent() {

    }

    private void extendWith(Collection<LatLng> latLngList) {
        // extend with specified list of values
        for (LatLng latLng : latLngList) {
            // The else-if is correct only while min does not exceed max; a point cannot then be
            // both below min and above max.
            if (latLng.getLatitude() < mMinLat) {
                mMinLat = latLng.getLatitude();
            } else if (latLng.getLatitude() > mMaxLat) {
                mMaxLat = latLng.getLatitude();
            }
            if (latLng.getLongitude() < mMinLng) {
                mMinLng = latLng.getLongitude();
            } else if (latLng.getLongitude() > mMaxLng) {
                mMaxLng = latLng.getLongitude();
            }
        }
    }

    private void set(List<LatLng> latLngList) {
        // an empty list keeps the current extent
        if (latLngList.size() == 0) {
            return;
        }
        LatLng latLng = latLngList.get(0);
        mMinLat = latLng.getLatitude();
        mMaxLat = latLng.getLatitude();
        mMinLng = latLng.getLongitude();
        mMaxLng = latLng.getLongitude();

        // The first point seeds both bounds, so the rest only needs to widen them.
        extendWith(latLngList.subList(1, latLngList.size()));
    }

    /**
     * Copy constructor.
     *
     * @param latLng to copy coordinates from
     */
    public LatLngExtent(LatLngExtent latLng) {
        mMinLat = latLng.mMinLat;
        mMinLng = latLng.mMinLng;
        mMaxLat = latLng.mMaxLat;
        mMaxLng = latLng.mMaxLng;
    }

    /**
     * Constructor.
     *
     * @param minLat min latitude.
     * @param minLng min longitude.
     * @param maxLat max latitude.
     * @param maxLng max longitude.
     */
    public LatLngExtent(float minLat, float minLng, float maxLat, float maxLng) {
        mMinLat = minLat;
        mMinLng = minLng;
        mMaxLat = maxLat;
        mMaxLng = maxLng;
    }

    /**
     * Constructor.
     *
     * @param latLngList latitude/longitude values.
     */
    public LatLngExtent(List<LatLng> latLngList) {
        set(latLngList);
    }

    /**
     * @return true if contains specified extent, false otherwise.
     */
    public boolean contains(LatLngExtent latLngExtent) {
        // Checking each edge of the other extent against both of our bounds means an inverted
        // extent fails containment.
        return mMinLat <= latLngExtent.getMinLat() && latLngExtent.getMinLat() <= mMaxLat
                && mMinLat <= latLngExtent.getMaxLat() && latLngExtent.getMaxLat() <= mMaxLat
                && mMinLng <= latLngExtent.getMinLng() && latLngExtent.getMinLng() <= mMaxLng
                && mMinLng <= latLngExtent.getMaxLng() && latLngExtent.getMaxLng() <= mMaxLng;
    }

    @Override
    public boolean equals(Object rhs) {
        if (this == rhs)
            return true;
        if (rhs == null)
            return false;
        if (!(rhs instanceof LatLngExtent)) {
            return false;
        }
        LatLngExtent other = (LatLngExtent) rhs;
        // Exact bit comparison, unlike equalsWithTolerance; for example 0.0 and -0.0 differ here.
        if (Float.floatToIntBits(mMaxLat) != Float.floatToIntBits(other.mMaxLat)) {
            return false;
        }
        if (Float.floatToIntBits(mMaxLng) != Float.floatToIntBits(other.mMaxLng)) {
            return false;
        }
        if (Float.floatToIntBits(mMinLat) != Float.floatToIntBits(other.mMinLat)) {
            return false;
        }
        if (Float.floatToIntBits(mMinLng) != Float.floatToIntBits(other.mMinLng)) {
            return false;
        }
        return true;
    }

    /**
     * Test for equivalence within a given tolerance.
     *
     * @param other latlngextent.
     * @param tol   tolerance.
     * @return true if in range.
     */
    public boolean equalsWithTolerance(LatLngExtent other, float tol) {
        return equalsWithTolerance(other, tol, tol);
    }

    /**
     * @return extended extent.
     */
    public LatLngExtent extendedToInclude(Collection<LatLng> latLngList) {
        ParamUtil.validateParamNotNull(latLngList);
        // A copy is widened, so this extent stays unchanged.
        LatLngExtent extent = new LatLngExtent(this);
        // extend with specified list of values
        extent.extendWith(latLngList);
        return extent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(mMaxLat);
        result = prime * result + Float.floatToIntBits(mMaxLng);
        result = prime * result + Float.floatToIntBits(mMinLat);
        result = prime * result + Float.floatToIntBits(mMinLng);
        return result;
    }

    /**
     * @param latLngExtent to check for intersection.
     * @return true if named param intersects.
     */
    public boolean intersect(LatLngExtent latLngExtent) {
        // Edges that only touch count as intersecting.
        return !(latLngExtent.getMinLng() > getMaxLng() || latLngExtent.getMaxLng() < getMinLng() || latLngExtent
                .getMinLat() > getMaxLat() || latLngExtent.getMaxLat() < getMinLat());
    }

    /**
     * @return true if named parameter is within extent, false otherwise.
     */
    public boolean within(float lat, float lng) {
        // The lower bounds are inclusive and the upper bounds exclusive, so a point exactly on the
        // max latitude or longitude is outside.
        return lat >= mMinLat && lng >= mMinLng && lat < mMaxLat && lng < mMaxLng;
    }

    public boolean equalsWithTolerance(LatLngExtent other, float latTol, float lngTol) {
        return Precision.equals(mMinLat, other.getMinLat(), latTol) && Precision.equals(mMaxLat, other.getMaxLat(), latTol) && Precision
                .equals(mMinLng, other.getMinLng(), lngTol) && Precision.equals(
                mMaxLng, other.getMaxLng(), lngTol);
    }

    /**
     * @return true if named param is within extent, false otherwise.
     */
    public boolean within(LatLng latLng) {
        if (latLng == null) {
            // A null point is reported and treated as outside instead of throwing.
            ErrorConditionLogger.logException(new ErrorLoggingException("Null parameter."));
            return false;
        }
        return within(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * @return Center lat-lng. NOTE: the center lng for an extent that extends around the 180 longitude will yield a
     *         center of 0 since the center of a min lng of 175 and max lng of -175 is 0.
     */
    public LatLng getCenter() {
        // The average is clamped so that values out of range still produce a valid point.
        return LatLng.toValidClamp(0.5f * (mMinLat + mMaxLat), 0.5f * (mMinLng + mMaxLng));
    }

    /**
     * @return lower right.
     */
    public LatLng getLowerRight() {
        return LatLng.toValidClamp(mMinLat, mMaxLng);
    }

    /**
     * @return maxLat.
     */
    public float getMaxLat() {
        return mMaxLat;
    }

    /**
     * @return maxLng.
     */
    public float getMaxLng() {
        return mMaxLng;
    }

    /**
     * @return minLat.
     */
    public float getMinLat() {
        return mMinLat;
    }

    /**
     * @return minLng.
     */
    public float getMinLng() {
        return mMinLng;
    }

    /**
     * @return upper left.
     */
    public LatLng getUpperLeft() {
        return LatLng.toValidClamp(mMaxLat, mMinLng);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
