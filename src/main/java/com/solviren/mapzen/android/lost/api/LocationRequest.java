/*
 * Holds one location request's settings, made through create() and set with chainable setters that
 * reject invalid values with IllegalArgumentException. FusedLocationProviderApi reads the three
 * getters when it registers a listener.
 */
package com.solviren.mapzen.android.lost.api;

/**
 * How often, how far apart and how precisely location updates are wanted.
 */
public final class LocationRequest {

    /**
     * Uses GPS where the device has it, together with the network provider.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Uses the network provider only.
     */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    /**
     * Defaults are a 1000 ms minimum interval, 0 m displacement and balanced priority.
     */
    private static final long DEFAULT_FASTEST_INTERVAL_MS = 1000;

    private long mFastestInterval = DEFAULT_FASTEST_INTERVAL_MS;
    private float mSmallestDisplacement;
    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setFastestInterval(long millis) {
        // Zero is accepted; only negative values are rejected.
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0) {
            throw new IllegalArgumentException("invalid displacement: " + meters);
        }
        mSmallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        // Only the two declared constants pass: setPriority(101) throws and leaves the priority
        // unchanged.
        if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED_POWER_ACCURACY) {
            throw new IllegalArgumentException("invalid priority: " + priority);
        }
        mPriority = priority;
        return this;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }

    public float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }

    public int getPriority() {
        return mPriority;
    }
}
