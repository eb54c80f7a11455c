/*
 * Provides geometry helpers for the app's Location model. setVectorFrom fills a new fix's
 * distance, speed and bearing from the prior fix. The angle helpers compare, normalize and average
 * bearings in degrees, treating 0 and 360 as the same direction.
 */
package com.solviren.android.common.util;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;

import java.util.Collection;
import java.util.Iterator;

public class LocationUtil {

    private static final float PRIOR_DISTANCE_TOLERANCE_METERS = 1f;

    private LocationUtil() {
    }

    public static void setVectorFrom(Location priorLocation, Location location) {
        // Distance must be set first, because both the speed and the bearing branch read
        // mDistance.
        location.mDistance = location.arcDistanceMeters(priorLocation);

        float seconds = calculateSecondsDeltaBetweenLocations(location, priorLocation);
        // avoid dividing by zero when no time has passed
        float speed = seconds == 0 ? 0 : (float) (location.mDistance / seconds);
        location.setSpeed(speed);

        // If the prior fix has no bearing, location keeps whatever bearing it already had.
        // Otherwise it gets a freshly computed bearing only when it moved more than 1 m and has a
        // bearing itself; in every other case it inherits the prior bearing, which avoids jitter
        // from tiny moves.
        if (priorLocation.hasBearing()) {
            if (location.mDistance > PRIOR_DISTANCE_TOLERANCE_METERS && location.hasBearing()) {
                float bearing = priorLocation.bearing(location);
                location.setBearingDegrees(bearing);
            }
            else {
                location.setBearingDegrees(priorLocation.getBearingDegrees());
            }
        }
    }

    private static float calculateSecondsDeltaBetweenLocations(Location after,
                                                               Location before) {
        return TimeConversionUtil.millisToSeconds(Location.millisBetween(after, before));
    }

    public static boolean isBearingWithingRange(float bearingDegrees1,
                                                float bearingDegrees2,
                                                float rangeInDegrees) {
        float shortestBearingDiff = shortestDistanceBetweenAngles(bearingDegrees1, bearingDegrees2);
        return shortestBearingDiff <= rangeInDegrees;
    }

    public static float shortestDistanceBetweenAngles(float a1, float a2) {
        // Folds the gap onto the shorter arc; for example, 350 and 10 give |340| % 360 = 340,
        // which is over 180, so the result is 20.
        float diff = Math.abs(a1 - a2) % 360;
        return diff > 180 ? (360 - diff) : diff;
    }

    public static float normalizeBearingDegrees(float degrees) {
        // Maps any angle into [0, 360); for example, -90 gives (-90 + 360) % 360 = 270, and 720
        // gives 0.
        return (degrees % 360 + 360) % 360;
    }

    public static boolean isNorthUp(float rotationDegrees) {
        // True within half a degree of north on either side; 359.7 gives a gap of 0.3, so it
        // passes.
        return LocationUtil.isBearingWithingRange(rotationDegrees, 0, .5f);
    }

    /**
     * Unwraps each bearing relative to the running value before summing, so angles across north
     * average correctly. For [350, 10], the diff -340 becomes +20 and the running value becomes
     * 370; the sum 720 / 2 = 360 normalizes to 0, not 180. An empty collection gives 0.
     */
    public static float averageBearing(Collection<Float> bearings) {
        if (bearings.isEmpty()) {
            return 0;
        }

        float sum = 0;

        Iterator<Float> iterator = bearings.iterator();
        float lastAccum = iterator.next();
        sum += lastAccum;

        while (iterator.hasNext()) {
            float currentPt = iterator.next();

            float diff = currentPt - lastAccum;
            if (diff < -180f) {
                diff += 360f;
            }
            else if (diff > 180f) {
                diff -= 360f;
            }

            lastAccum += diff;
            sum += lastAccum;
        }

        float avg = sum / bearings.size();
        return normalizeBearingDegrees(avg);
    }

    public static float averageSpeed(Collection<Float> speeds) {
        float sum = 0;

        for(float speed : speeds){
            sum += speed;
        }

        // An empty collection gives 0 instead of dividing by zero.
        return !speeds.isEmpty() ? sum / speeds.size() : 0;
    }

    public static LatLng toLatLng(android.location.Location androidLocation){
        // Latitude and longitude are narrowed from double to float, losing precision.
        return new LatLng((float) androidLocation.getLatitude(),(float) androidLocation.getLongitude());
    }
}
