package com.solviren.android.navigation;

import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.navigation.distance.DistanceFormatter;
import com.solviren.android.navigation.distance.DistanceUnits;

/**
 * Converts between meters and the major unit of a route's {@link DistanceUnits} (miles or
 * kilometers), using the same factors as the distance formatters.
 */
public final class RouteUnitsUtil {

    private RouteUnitsUtil() {
    }

    public static double metersToUnits(double meters, DistanceUnits units) {
        // A new formatter per call keeps the factor identical to what the formatters display.
        return DistanceFormatter.Factory.createDistanceFormatter(units).toMajorUnits(meters);
    }

    public static double unitsToMeters(double unitValue, DistanceUnits units) {
        return unitValue * DistanceFormatter.Factory.createDistanceFormatter(units).getMetersPerMajorUnit();
    }

    public static double unitsToMiles(double unitValue, DistanceUnits units) {
        // Converts through meters, so any unit system ends in GeoUtil's mile factor.
        return GeoUtil.metersToMiles(unitsToMeters(unitValue, units));
    }
}
