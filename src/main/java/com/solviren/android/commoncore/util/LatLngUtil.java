package com.solviren.android.commoncore.util;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;

/**
 * Comparisons of points with explicit tolerances.
 */
public final class LatLngUtil {

    private LatLngUtil() {
    }

    /**
     * @return true when both points are non-null and differ by at most the given degrees of
     * latitude and longitude
     */
    public static boolean equalsWithTolerance(LatLng a, LatLng b, float latitudeDegrees, float longitudeDegrees) {
        // A null point never matches, even against another null.
        return a != null && b != null
                && Math.abs(a.getLatitude() - b.getLatitude()) <= latitudeDegrees
                && Math.abs(a.getLongitude() - b.getLongitude()) <= longitudeDegrees;
    }

    /**
     * @return true when the positions are equal within tolerance and the bearings differ by at
     * most {@code bearingDegrees} (across north, e.g. 359 and 1 differ by 2)
     */
    public static boolean latLngBearingEqualsWithTolerance(Location a, Location b, float latitudeDegrees,
                                                           float longitudeDegrees, float bearingDegrees) {
        // A Location is passed as a LatLng, so position is compared first.
        if (!equalsWithTolerance(a, b, latitudeDegrees, longitudeDegrees)) {
            return false;
        }
        // With 359 and 1, diff is 358 and min(358, 2) gives 2. % folds differences beyond 360.
        float diff = Math.abs(a.getBearingDegrees() - b.getBearingDegrees()) % 360;
        return Math.min(diff, 360 - diff) <= bearingDegrees;
    }
}
