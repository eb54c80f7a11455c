package com.solviren.android.commoncore.util;

import com.solviren.android.commoncore.model.Location;

/**
 * A clock, and the time of a location fix on that same clock, in milliseconds.
 */
public interface TimestampProvider {

    long getCurrentTimeStampInMillis();

    /**
     * Same clock as the current time, so their difference is the fix age.
     */
    long getTimeStampFromLocationInMillis(Location location);
}
