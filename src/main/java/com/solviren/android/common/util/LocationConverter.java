/*
 * Copies a fix between the platform Location and the app's Location in either direction; position,
 * altitude, times, accuracy and provider always transfer, while speed and bearing go across only
 * when the source has them.
 */
package com.solviren.android.common.util;

import android.os.Build;

import com.solviren.android.commoncore.model.Location;

/**
 * Converts between platform locations and the app's {@link Location}, field by field.
 */
public final class LocationConverter {

    private LocationConverter() {
    }

    public static Location convert(android.location.Location from) {
        Location to = new Location(from.getLatitude(), from.getLongitude(), from.getAltitude(), from.getTime(),
                from.getAccuracy());
        // The elapsed-realtime timestamp has no constructor argument, so it is written to the
        // field directly.
        to.mElapsedRealtimeNanos = from.getElapsedRealtimeNanos();
        to.setProvider(from.getProvider());
        if (from.hasSpeed()) {
            to.setSpeed(from.getSpeed());
            // Speed and bearing accuracies exist on the platform object only from API 26 (Oreo),
            // and are read only when the main value is present too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && from.hasSpeedAccuracy()) {
                to.setSpeedAccuracyMetersPerSecond(from.getSpeedAccuracyMetersPerSecond());
            }
        }
        if (from.hasBearing()) {
            to.setBearingDegrees(from.getBearing());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && from.hasBearingAccuracy()) {
                to.setBearingAccuracyDegrees(from.getBearingAccuracyDegrees());
            }
        }
        return to;
    }

    public static android.location.Location convert(Location from) {
        android.location.Location to = new android.location.Location(from.mProvider);
        to.setLatitude(from.getLatitude());
        to.setLongitude(from.getLongitude());
        to.setAltitude(from.getAltitude());
        to.setTime(from.getUtcTimeMillis());
        to.setElapsedRealtimeNanos(from.getElapsedTimeNanos());
        to.setAccuracy(from.getAccuracy());
        // Only speed and bearing are written back; their accuracies are not carried to the
        // platform object.
        if (from.hasSpeed()) {
            to.setSpeed(from.getSpeed());
        }
        if (from.hasBearing()) {
            to.setBearing(from.getBearingDegrees());
        }
        return to;
    }
}
