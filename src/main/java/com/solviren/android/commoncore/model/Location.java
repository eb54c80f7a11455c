package com.solviren.android.commoncore.model;

import com.solviren.android.commoncore.util.ApiAwareTimestampProvider;
import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.commoncore.util.TimestampProvider;

import java.util.concurrent.TimeUnit;

/**
 * Our type to represent a location.
 */
public class Location extends LatLng {

    public int mSatellites;
    public long mUtcTimeMillis;
    public double mDistance;

    public boolean mBeyondMovementLimits;
    public long mElapsedRealtimeNanos;
    /**
     * Stays "unknown" until setProvider is called.
     */
    public String mProvider = "unknown";
    public double mAltitude;
    public String mName;
    public float mSmoothSpeed;
    private float mHorizontalAccuracy;
    private float mSpeed;
    // speed was initially defined to be mtr/sec.
    private float mSpeedAccuracyMetersPerSecond; // if speed was removed, then so was its accuracy.
    private float mBearingAccuracyDegrees;
    private float mBearingDegrees;
    /**
     * Kept apart from mSpeed because a speed of 0 is a real reading.
     */
    private boolean mHasSpeed;

    /**
     * A Location with a lat/lng and unknown accuracy.
     *
     * @param lat          Latitude
     * @param lng          Longitude
     */
    public Location(double lat, double lng) {
        // Zero altitude, time and accuracy; an accuracy of 0 means none is known.
        this(lat, lng, 0.0, 0, 0.0f);
    }

    public Location(double lat, double lng, double alt, long utcTimeMillis, float accuracyMtrs) {
        // Latitude and longitude are narrowed to float. Near 40 degrees a float step is about
        // 0.0000038 degrees, roughly 0.4 m.
        super((float) lat, (float) lng);
        mHorizontalAccuracy = accuracyMtrs;
        mAltitude = alt;
        mUtcTimeMillis = utcTimeMillis;
    }

    /**
     * Get the delta in milliseconds between the two locations, if the SDK level is high enough to
     * support this. Locations from earlier SDKs don't have monotonic time at that level of
     * precision.
     */
    
    public static long millisBetween(Location loc1, Location loc2) {
        // Positive when loc1 is the later fix. The nanosecond difference is truncated to whole
        // milliseconds, e.g. 1,500,900,000 ns gives 1500 ms. The other branch uses the UTC wall
        // clock, which can jump.
        if (ApiUtil.hasJellyBeanMr1()) {
            return TimeUnit.NANOSECONDS.toMillis(loc1.getElapsedTimeNanos() - loc2.getElapsedTimeNanos());
        } else {
            return loc1.getUtcTimeMillis() - loc2.getUtcTimeMillis();
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    public void finalize() {
        // Only the two String references are cleared; no other state changes.
        mProvider = null;
        mName = null;
    }

    public long getAgeMillis() {
        TimestampProvider timestampProvider = ApiAwareTimestampProvider.getInstance();
        // Both readings come from the same provider so they share one clock. The result is
        // positive for a fix in the past.
        return timestampProvider.getCurrentTimeStampInMillis() - timestampProvider.getTimeStampFromLocationInMillis(this);
    }

    /**
     * Horizontal accuracy for this location, in metres. Will return 0 if no accuracy is available.
     * <p/>
     * TODO Distinguish between vertical and horizontal accuracy, when both are available.
     */
    public float getAccuracy() {
        return this.mHorizontalAccuracy;
    }

    public double getAltitude() {
        return this.mAltitude;
    }

    /**
     * @return the bearing accuracy in degrees, which indicates the quality of the
     * curret location update . The value is 0.0 if there is no informaton available.
     */
    public float getBearingAccuracyDegrees() {
        return mBearingAccuracyDegrees;
    }

    /**
     * @return the bearing indicates the location's course and it is in degrees.
     */
    public float getBearingDegrees() {
        return this.mBearingDegrees;
    }

    public long getElapsedTimeNanos() {
        return mElapsedRealtimeNanos;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * @return the horizontal accuracy of speed, in meters/sec.
     */
    public float getSpeedAccuracyMetersPerSecond() {
        return mSpeedAccuracyMetersPerSecond;
    }

    public long getUtcTimeMillis() {
        return mUtcTimeMillis;
    }

    /**
     * @return true if the bearing/direction for this location was available.
     */
    public boolean hasBearing() {
        // There is no bearing flag, so a bearing of exactly 0 reads as absent.
        return 0.0f != this.mBearingDegrees;
    }

    /**
     * @return true if the speed for this location was available.
     */
    public boolean hasSpeed() {
        return mHasSpeed;
    }

    /**
     * Set the horizontal accuracy of this location, in metres.
     * <p/>
     * TODO Distinguish between vertical and horizontal accuracy, when both are available.
     */
    public void setAccuracy(float horizontalAccuracyMtrs) {
        this.mHorizontalAccuracy = horizontalAccuracyMtrs;
    }

    public void setAltitude(double alt) {
        this.mAltitude = alt;
    }

    /**
     * This is used to provide the bearing accuracy in degress. A smaller value indicates that
     * the bearing reading may be more  accurate. One standard deviation .
     */
    public void setBearingAccuracyDegrees(float accuracyDegrees) {
        mBearingAccuracyDegrees = accuracyDegrees;
    }

    /**
     * Sets the bearing/direction in degrees
     * <p/>
     * Should we support setting a bearing back to zero?
     */
    public void setBearingDegrees(float direction) {
        this.mBearingDegrees = direction;
    }

    /**
     * Sets the name of the provider giving this location, e.g. GPS.
     */
    public void setProvider(String name) {
        this.mProvider = name;
    }

    /**
     * Accuracy is cleared with the speed so the two stay in step.
     */
    public void removeSpeed(){
        mSpeed = 0f;
        mSpeedAccuracyMetersPerSecond = 0f;
        mHasSpeed = false;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        // Speed accuracy is left unchanged and must be set separately.
        mHasSpeed = true;
    }

    /**
     * @param speedAccuracyMetersPerSecond the horizontal accuracy of speed, in meters/sec.
     */
    public void setSpeedAccuracyMetersPerSecond(float speedAccuracyMetersPerSecond) {
        mSpeedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond;
    }

    public void setUtcTimeMillis(long utcTimeMillis) {
        mUtcTimeMillis = utcTimeMillis;
    }

    @Override
    public String toString() {
        return String.format("lat:%s, lng:%s, altitude:%s, accuracy:%s, distance:%s, bearing:%s, speed:%s, utc time:%s, provider:%s",
                getLatitude(), getLongitude(), mAltitude, getAccuracy(),
                mDistance, getBearingDegrees(), mSpeed, mUtcTimeMillis,
                mProvider);
    }
    
    /**
     * Clone this Location instance, including all private fields.
     * @return cloned Location
     */
    @Override
    public Location clone() {
        // Every field is copied by hand, so a new field must be added here too. Strings are
        // shared, not duplicated.
        Location clone = new Location(getLatitude(), getLongitude());
        clone.setAccuracy(getAccuracy());
        clone.mUtcTimeMillis = mUtcTimeMillis;
        clone.mElapsedRealtimeNanos = mElapsedRealtimeNanos;
        clone.mSatellites = mSatellites;
        clone.mProvider = mProvider;
        clone.mName = mName;
        clone.mDistance = mDistance;
        clone.mSpeed = mSpeed;
        clone.mSpeedAccuracyMetersPerSecond = mSpeedAccuracyMetersPerSecond;
        clone.mHasSpeed = mHasSpeed;
        clone.mSmoothSpeed = mSmoothSpeed;
        clone.setBearingDegrees(getBearingDegrees());
        clone.mBearingAccuracyDegrees = mBearingAccuracyDegrees;
        clone.mBeyondMovementLimits = mBeyondMovementLimits;
        clone.mAltitude = mAltitude;
        
        return clone;
    }
}
