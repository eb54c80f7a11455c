package com.solviren.android.location.service;

import android.content.Context;

import com.solviren.android.common.util.LocationUtil;
import com.solviren.android.commoncore.PermissionChecker;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Base class for {@link LocationService} implementations.
 */
@SuppressWarnings("unused")
public abstract class BaseLocationService implements LocationService {

    /**
     * A fix whose accuracy is greater than 0 and at most 100 m counts as good for stability.
     */
    private static final float MAX_USABLE_ACCURACY_METERS = 100;
    @SuppressWarnings("FieldCanBeLocal")
    private static final int MAX_SPEED_WINDOW_SIZE        = 3;
    @SuppressWarnings("FieldCanBeLocal")
    private static final int MAX_BEARING_WINDOW_SIZE      = 3;
    /**
     * The interval for location updates.
     */
    protected static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * The smallest displacement to trigger location updates.
     */
    protected static final float UPDATE_SMALLEST_DISPLACEMENT_IN_METERS = 0;

    /**
     * Copy-on-write, so listeners may add or remove themselves during dispatch without a
     * ConcurrentModificationException.
     */
    protected final List<LocationListener> mLocationListeners = new CopyOnWriteArrayList<LocationListener>();

    private final List<Float> mSpeedWindow   = new ArrayList<Float>();
    private final List<Float> mBearingWindow = new ArrayList<Float>();

    private boolean        mIsListening;
    private boolean        mSuspended;
    private boolean        mGpsStable;
    @SuppressWarnings("FieldCanBeLocal")
    private int            mGoodLocationCount;
    @SuppressWarnings("FieldCanBeLocal")
    private int            mBadLocationCount;
    private int            mRejectCount;
    protected Location     mLastLocation;
    private final PermissionChecker mPermissionChecker;

    public BaseLocationService(Context context) {
        ParamUtil.validateParamNotNull(context);
        mPermissionChecker = PermissionChecker.forContext(context.getApplicationContext());
    }

    /**
     * Sets the vector of the current location from the last location. If GPS is stable and the
     * speed of the current location is at least the threshold speed, the current location is
     * marked as having traveled beyond the movement limits. The current location only becomes the
     * last location when it is within the limits or after three consecutive rejections.
     *
     * @param currentLocation the current location received
     * @return the current location with possibly updated information
     */
    private Location filterLocation(Location currentLocation) {
        // Compared directly against getSpeed(); fixes at or above 75 are flagged only once GPS is
        // stable.
        final float FOUR_TIMES_THRESHHOLD_SPEED_KPH = 75.0f;

        if (mLastLocation != null) {
            LocationUtil.setVectorFrom(mLastLocation, currentLocation);
        }

        if (mGpsStable && currentLocation.getSpeed() >= FOUR_TIMES_THRESHHOLD_SPEED_KPH) {
            currentLocation.mBeyondMovementLimits = true;
            ++mRejectCount;
        }
        // A flagged fix becomes the last location only on the third rejection. For example, with
        // fixes at 80, 80 and 80, the third raises mRejectCount to 3, is accepted, and the count
        // resets. A fix that arrives with mBeyondMovementLimits already set is also held back.
        if (!currentLocation.mBeyondMovementLimits || mRejectCount >= 3) {
            mLastLocation = currentLocation;
            mRejectCount = 0;
        }
        return currentLocation;
    }

    /**
     * Starts listening for location updates. Does nothing if already listening.
     */
    private void startListening() {
        if (!mIsListening) {
            // The flag is set before the subclass call, so repeated start requests reach
            // serviceStartListening only once.
            mIsListening = true;
            serviceStartListening();
        }
    }

    /**
     * Stops listening for location updates. Does nothing if not listening.
     */
    private void stopListening() {
        if (mIsListening) {
            mIsListening = false;
            serviceStopListening();
        }
    }

    private void updateBearingWindow(Location location) {
        mBearingWindow.add(location.getBearingDegrees());
        if (mBearingWindow.size() > MAX_BEARING_WINDOW_SIZE) {
            // Drops the oldest entries so only the newest three remain; at size 4, index 0 is
            // removed.
            mBearingWindow.subList(0, mBearingWindow.size() - MAX_BEARING_WINDOW_SIZE).clear();
        }
    }

    private void updateListeningState() {
        if (shouldBeListening()) {
            startListening();
        } else {
            stopListening();
        }
    }

    private void updateSpeedWindow(Location location) {
        mSpeedWindow.add(location.getSpeed());
        if (mSpeedWindow.size() > MAX_SPEED_WINDOW_SIZE) {
            // Same trimming as the bearing window: only the newest three speeds are averaged.
            mSpeedWindow.subList(0, mSpeedWindow.size() - MAX_SPEED_WINDOW_SIZE).clear();
        }
    }

    private void updateStability(Location location) {
        if (location.getAccuracy() > 0) {
            if (location.getAccuracy() <= MAX_USABLE_ACCURACY_METERS) {
                mBadLocationCount = 0;
                ++mGoodLocationCount;
                // The stability thresholds reuse MAX_SPEED_WINDOW_SIZE: three consecutive good
                // fixes set stable, and three consecutive bad fixes clear it. Mixed runs reset the
                // opposite counter, and fixes with accuracy of 0 or less change nothing.
                if (mGoodLocationCount >= MAX_SPEED_WINDOW_SIZE) {
                    mGpsStable = true;
                }
            } else {
                mGoodLocationCount = 0;
                ++mBadLocationCount;
                if (mBadLocationCount >= MAX_SPEED_WINDOW_SIZE) {
                    mGpsStable = false;
                }
            }
        }
    }

    @Override
    public boolean addListener(LocationListener listener) {
        // A duplicate is refused with false and leaves the listening state untouched.
        if (mLocationListeners.contains(listener)) {
            return false;
        }
        mLocationListeners.add(listener);
        updateListeningState();
        return true;
    }

    /**
     * Updates the last known location, buffers the speed and bearing properties of the provided
     * location, then notifies all observers.
     *
     * @param location the location to dispatch to the listeners
     */
    protected void locationChanged(Location location) {
        if (location != null) {
            String tag = location.mName;
            if (tag != null) {
                String.format("Location tag: %s", tag);
            }
            updateStability(location);
            location = filterLocation(location);
            updateBearingWindow(location);
            // The reported bearing is the average over the window, which includes this fix.
            location.setBearingDegrees(LocationUtil.averageBearing(mBearingWindow));
            updateSpeedWindow(location);
            location.mSmoothSpeed = LocationUtil.averageSpeed(mSpeedWindow);
            if (!location.mBeyondMovementLimits) {
                mLastLocation = location;
            }
            for (LocationListener locationListener : mLocationListeners) {
                locationListener.onLocationChange(location);
            }
        }
    }

    @Override
    public void removeListener(LocationListener listener) {
        mLocationListeners.remove(listener);
        updateListeningState();
    }

    @Override
    public void restore() {
        if (mSuspended) {
            mSuspended = false;
            updateListeningState();
        }
    }

    /**
     * @return true if listeners are registered, service is not suspended and location permission
     * is granted
     */
    private boolean shouldBeListening() {
        // Permission is read on every check; call recheckListeningStatus after a grant so
        // listening can start.
        return !mSuspended && !mLocationListeners.isEmpty() && mPermissionChecker.hasLocationPermission();
    }

    /**
     * @return the last known {@link Location}
     */
    @Override
    public Location getLastKnownLocation() {
        return mLastLocation;
    }

    @Override
    public void suspend() {
        if (!mSuspended) {
            mSuspended = true;
            updateListeningState();
        }
    }

    /**
     * Subclasses must override this method to start the actual location provider listeners and
     * request updates from the provider.
     */
    protected abstract void serviceStartListening();

    /**
     * Subclasses must override this method to stop the actual location provider listeners.
     */
    protected abstract void serviceStopListening();

    @Override
    public void recheckListeningStatus() {
        updateListeningState();
    }

}
