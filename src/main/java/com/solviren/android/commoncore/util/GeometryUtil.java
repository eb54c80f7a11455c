package com.solviren.android.commoncore.util;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Line;

/**
 * Plane geometry on lat/lng points, with longitude as x and latitude as y.
 */
public final class GeometryUtil {

    private GeometryUtil() {
    }

    /**
     * @return the line through both points; a vertical line when they share a longitude
     */
    public static Line findLineContaining(LatLng p1, LatLng p2) {
        // Longitudes are plane x values here, with no wrapping at 180.
        float dx = p2.getLongitude() - p1.getLongitude();
        // Exact float compare: identical points also give the vertical line.
        if (dx == 0) {
            return new Line(p1.getLongitude());
        }
        float slope = (p2.getLatitude() - p1.getLatitude()) / dx;
        // Intercept is y1 - slope * x1; for (0,0) and (2,4) the slope is 2 and the intercept 0.
        return new Line(slope, p1.getLatitude() - slope * p1.getLongitude());
    }

    /**
     * @return true when segment a1-a2 and segment b1-b2 share at least one point
     */
    public static boolean lineSegmentsIntersect(LatLng a1, LatLng a2, LatLng b1, LatLng b2) {
        double d1 = cross(b1, b2, a1);
        double d2 = cross(b1, b2, a2);
        double d3 = cross(a1, a2, b1);
        double d4 = cross(a1, a2, b2);
        // Strictly opposite signs on both sides is a proper crossing.
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        // Zero cross products are collinear cases, including a segment whose ends coincide. These
        // count only inside the other segment's bounding box.
        return (d1 == 0 && onSegment(b1, b2, a1))
                || (d2 == 0 && onSegment(b1, b2, a2))
                || (d3 == 0 && onSegment(a1, a2, b1))
                || (d4 == 0 && onSegment(a1, a2, b2));
    }

    private static double cross(LatLng origin, LatLng a, LatLng b) {
        // Computed in double so the float coordinates lose no precision in the products. Positive
        // when b lies counter-clockwise of a around origin.
        return ((double) a.getLongitude() - origin.getLongitude()) * ((double) b.getLatitude() - origin.getLatitude())
                - ((double) a.getLatitude() - origin.getLatitude()) * ((double) b.getLongitude() - origin.getLongitude());
    }

    private static boolean onSegment(LatLng s1, LatLng s2, LatLng p) {
        return p.getLongitude() >= Math.min(s1.getLongitude(), s2.getLongitude())
                && p.getLongitude() <= Math.max(s1.getLongitude(), s2.getLongitude())
                && p.getLatitude() >= Math.min(s1.getLatitude(), s2.getLatitude())
                && p.getLatitude() <= Math.max(s1.getLatitude(), s2.getLatitude());
    }
}
