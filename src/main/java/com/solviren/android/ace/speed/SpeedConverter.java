package com.solviren.android.ace.speed;

import com.solviren.android.navigation.distance.DistanceUnits;

/**
 * Converts speeds between meters per second and miles or kilometers per hour.
 */
public final class SpeedConverter {

    private static final float METERS_PER_MILE = 1609.344f;
    private static final float METERS_PER_KILOMETER = 1000f;
    private static final float SECONDS_PER_HOUR = 3600f;

    private SpeedConverter() {
    }

    public static float metersPerSecondToUnitsPerHour(float metersPerSecond, DistanceUnits units) {
        // E.g. 10 m/s is 36 km/h, or about 22.37 mph.
        return metersPerSecond * SECONDS_PER_HOUR / metersPerUnit(units);
    }

    public static float unitsPerHourToMetersPerSecond(float unitsPerHour, DistanceUnits units) {
        // Inverse of the method above: 36 km/h gives 10 m/s.
        return unitsPerHour * metersPerUnit(units) / SECONDS_PER_HOUR;
    }

    private static float metersPerUnit(DistanceUnits units) {
        // Any unit other than KILOMETERS, null included, counts as miles.
        return units == DistanceUnits.KILOMETERS ? METERS_PER_KILOMETER : METERS_PER_MILE;
    }
}
