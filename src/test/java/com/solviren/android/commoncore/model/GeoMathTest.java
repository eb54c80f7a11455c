/*
 * Checks the geographic helpers on plain Java with no Android runtime: coordinate wrapping and
 * clamping, distance and bearing, unit conversion, containment in a four-cornered extent, and
 * bearing averaging across north.
 */
package com.solviren.android.commoncore.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solviren.android.common.util.LocationUtil;
import com.solviren.android.commoncore.util.GeoUtil;

import org.junit.Test;

import java.util.Arrays;

public class GeoMathTest {

    @Test
    public void wrapsOutOfRangeCoordinatesOverThePoleAndTheDateLine() {
        // 100° latitude wraps over the pole to 180 − 100 = 80, and 190° longitude wraps past the
        // date line to 190 − 360 = −170.
        LatLng wrapped = LatLng.toValidWrap(100f, 190f);
        assertEquals(80f, wrapped.getLatitude(), 1e-4f);
        assertEquals(-170f, wrapped.getLongitude(), 1e-4f);
        // Clamping instead holds each value at its limit: 95 becomes 90 and 200 becomes 180.
        assertEquals(new LatLng(90f, 180f), LatLng.toValidClamp(95f, 200f));
    }

    @Test
    public void distanceBearingAndUnits() {
        LatLng philadelphia = new LatLng(39.9526f, -75.1652f);
        LatLng newYork = new LatLng(40.7128f, -74.0060f);
        // about 129.6 km apart, to the north-east
        assertEquals(129600, GeoUtil.distanceTo(philadelphia, newYork), 1500);
        assertEquals(49, GeoUtil.bearingTo(philadelphia, newYork), 2);
        // One mile is 1609.344 m, so 60 mph is 60 × 1609.344 / 3600 = 26.8224 m/s.
        assertEquals(1.0, GeoUtil.metersToMiles(1609.344), 1e-9);
        assertEquals(26.8224, GeoUtil.milesPerHourToMetersPerSecond(60), 1e-4);
    }

    @Test
    public void rotatedExtentContainsItsInsideOnly() {
        // a diamond around (0, 0)
        MapExtent extent = new MapExtent.Builder()
                .topLeft(new LatLng(1f, 0f)).topRight(new LatLng(0f, 1f))
                .bottomRight(new LatLng(-1f, 0f)).bottomLeft(new LatLng(0f, -1f)).build();
        assertTrue(extent.contains(new LatLng(0f, 0f)));
        // For this diamond a point is inside when |lat| + |lng| ≤ 1: 0.4 + 0.4 = 0.8 is inside.
        assertTrue(extent.contains(new LatLng(0.4f, 0.4f)));
        // 0.8 + 0.8 = 1.6 is outside, even though the point lies inside the diamond's bounding
        // box.
        assertFalse(extent.contains(new LatLng(0.8f, 0.8f)));

        MapExtent degenerate = new MapExtent.Builder()
                .topLeft(new LatLng(1f, 1f)).topRight(new LatLng(1f, 1f))
                .bottomRight(new LatLng(0f, 1f)).bottomLeft(new LatLng(0f, 0f)).build();
        assertFalse("an extent with a repeated corner contains nothing", degenerate.contains(new LatLng(0.5f, 0.5f)));
    }

    @Test
    public void averagesBearingsAcrossNorth() {
        // The mean of 350 and 10 is 0, not the arithmetic 180, and the shortest turn between them
        // is 20°, not 340°.
        assertEquals(0f, LocationUtil.averageBearing(Arrays.asList(350f, 10f)), 1e-3f);
        assertEquals(20f, LocationUtil.shortestDistanceBetweenAngles(350f, 10f), 1e-3f);
    }
}
