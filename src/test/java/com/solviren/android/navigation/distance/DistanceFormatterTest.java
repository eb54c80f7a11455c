/*
 * Uses the factory's miles and kilometers formatters to check display and spoken strings at chosen
 * values, and builds RouteProgress values to check the remaining distance in the requested units.
 */
package com.solviren.android.navigation.distance;

import static org.junit.Assert.assertEquals;

import com.solviren.android.navigation.NavigationManager;

import org.junit.Test;

/**
 * Display and spoken distances in both unit systems, and the units of route progress.
 */
public class DistanceFormatterTest {

    private final DistanceFormatter mImperial = DistanceFormatter.Factory.createDistanceFormatter(DistanceUnits.MILES);
    private final DistanceFormatter mMetric = DistanceFormatter.Factory.createDistanceFormatter(DistanceUnits.KILOMETERS);

    @Test
    public void imperialSwitchesToFeetBelowATenthOfAMile() {
        // 0.72 mi shows one decimal, 0.7 mi. 0.05 mi is 264 ft and is shown as 250 ft.
        assertEquals("0.7 mi", mImperial.getDistanceDisplayString(0.72));
        assertEquals("250 ft", mImperial.getDistanceDisplayString(0.05));
        assertEquals("2 and one half miles", mImperial.getDistanceTtsString(2.5));
        assertEquals("3 tenths of a mile", mImperial.getDistanceTtsString(0.3));
        // 0.005 mi, about 26 ft, is spoken only as a short distance.
        assertEquals("a short distance", mImperial.getDistanceTtsString(0.005));
    }

    @Test
    public void metricSwitchesToMetersBelowAKilometer() {
        // 1.24 km shows as 1.2 km, and 0.45 km switches to 450 m.
        assertEquals("1.2 km", mMetric.getDistanceDisplayString(1.24));
        assertEquals("450 m", mMetric.getDistanceDisplayString(0.45));
        // Spoken: 3.04 km says 3 kilometers, and 0.667 km, or 667 m, says 650 meters.
        assertEquals("3 kilometers", mMetric.getDistanceTtsString(3.04));
        assertEquals("650 meters", mMetric.getDistanceTtsString(0.667));
    }

    @Test
    public void routeProgressReportsTheRemainingDistanceInTheRequestedUnits() {
        NavigationManager.RouteProgress miles = progress(DistanceUnits.MILES, 3218.688);
        NavigationManager.RouteProgress kilometers = progress(DistanceUnits.KILOMETERS, 2500);
        // 3218.688 m / 1609.344 = 2.0 mi, and 2500 m = 2.5 km.
        assertEquals(2.0, miles.distanceUntilArrivalRequestUnits(), 0.001);
        assertEquals(2.5, kilometers.distanceUntilArrivalRequestUnits(), 0.001);
        // A unit must survive the round trip through its abbreviation.
        assertEquals(DistanceUnits.KILOMETERS, DistanceUnits.fromAbbreviation(DistanceUnits.KILOMETERS.getAbbreviation()));
    }

    private static NavigationManager.RouteProgress progress(DistanceUnits units, double metersLeft) {
        // Every other progress field is zero; only the metres left to arrival matter to these
        // checks.
        return new NavigationManager.RouteProgressHolder.Builder(units).currentManeuverIndex(0).timeUntilUpcomingManeuverSeconds(0)
                .distanceUntilUpcomingManeuverMeters(0).currentLegIndex(0).routePercentComplete(0).timeUntilArrivalSeconds(0)
                .distanceUntilArrivalMeters(metersLeft).build();
    }
}
