package com.solviren.android.commoncore.util;

import com.solviren.android.commoncore.model.LatLng;

/**
 * Geographic distances, bearings and unit conversions.
 */
public final class GeoUtil {

    public static final LatLng GEOGRAPHIC_CENTER_OF_CONTIGUOUS_US = new LatLng(39.8283f, -98.5795f);

    private static final double METERS_PER_MILE = 1609.344;
    private static final double METERS_PER_KILOMETER = 1000.0;
    private static final double SECONDS_PER_HOUR = 3600.0;

    private GeoUtil() {
    }

    /**
     * @return the great-circle distance between the two points in meters
     */
    public static float distanceTo(LatLng from, LatLng to) {
        return from.arcDistanceMeters(to);
    }

    /**
     * @return the straight-line distance between two points of a plane, in the plane's units
     */
    public static double distanceTo(double x1, double y1, double x2, double y2) {
        // hypot avoids overflow and underflow in the intermediate squares.
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * @return the initial bearing in degrees [0, 360) from one point to the other
     */
    public static float bearingTo(LatLng from, LatLng to) {
        return from.bearing(to);
    }

    /**
     * Wraps a longitude into [-180, 180], e.g. 190 gives -170.
     */
    public static double normalizeLng(double lng) {
        // Values already in range pass through unchanged, so 180 stays 180 while wrapped values
        // fall in [-180, 180). NaN also reaches the wrap and stays NaN.
        if (lng >= -180 && lng <= 180) {
            return lng;
        }
        // Java's % keeps the sign of the dividend, hence the +360. For -190: (-10 + 360) % 360 -
        // 180 = 170; 540 gives -180.
        double wrapped = ((lng + 180) % 360 + 360) % 360 - 180;
        return wrapped;
    }

    public static double metersToMiles(double meters) {
        return meters / METERS_PER_MILE;
    }

    public static double metersToKilometers(double meters) {
        return meters / METERS_PER_KILOMETER;
    }

    public static double milesPerHourToMetersPerSecond(double milesPerHour) {
        // 60 mph is 60 * 1609.344 / 3600 = 26.8224 m/s.
        return milesPerHour * METERS_PER_MILE / SECONDS_PER_HOUR;
    }

    public static double metersPerSecondToMilesPerHour(double metersPerSecond) {
        return metersPerSecond * SECONDS_PER_HOUR / METERS_PER_MILE;
    }
}
