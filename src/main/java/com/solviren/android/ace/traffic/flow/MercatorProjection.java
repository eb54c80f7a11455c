/*
 * Converts between latitude/longitude and spherical Mercator meters using an earth radius of
 * 6378137. transform2 projects and inverseTransform reverses it, both through float-precision
 * MapPoint and LatLng values.
 */
package com.solviren.android.ace.traffic.flow;

import com.solviren.android.commoncore.model.LatLng;

public class MercatorProjection {

    public static final double PI_OVER2 = Math.PI / 2.0;
    public static final double EARTH_RADIUS_METERS = 6378137;
    /**
     * The reciprocal of EARTH_RADIUS_METERS; DEGREES_TO_METERS_ON_EARTH is the radius times
     * pi/180, and METERS_TO_DEGREES_ON_EARTH is its reciprocal.
     */
    public static final double INVERSE_EARTH_RADIUS_METERS = 1.567855942887398e-07;
    public static final double DEGREES_TO_METERS_ON_EARTH = 111319.49079327357;
    public static final double METERS_TO_DEGREES_ON_EARTH = 8.983152841195214e-06;
    public static final double DEGREES_PER_RADIAN = 180 / Math.PI;
    public static final double RADIANS_PER_DEGREE = Math.PI / 180;
    public static final double INCHES_PER_METER = 39.37;

    public static LatLng inverseTransform(MapPoint point) {
        double n = Math.atan(Math.exp(point.y * INVERSE_EARTH_RADIUS_METERS));
        double lat = ((2 * n) - PI_OVER2) * DEGREES_PER_RADIAN;
        double lng = point.x * METERS_TO_DEGREES_ON_EARTH;
        return new LatLng((float) lat, (float) lng);
    }

    // spherical mercator projection of a coordinate into meters
    public static MapPoint transform2( final LatLng p )
    {
        double latitude_in_degrees = p.getLatitude();
        double longitude_in_degrees = p.getLongitude();
        double latitude_in_meters;
        double longitude_in_meters = longitude_in_degrees * DEGREES_TO_METERS_ON_EARTH;

        // y = R * ln(tan((lat + 90) / 2)) with the angle in radians: latitude 0 gives tan(45°) = 1
        // and so y = 0, while latitude -90 gives tan(0) and an infinite y.
        latitude_in_meters = Math.log(Math.tan((latitude_in_degrees + 90.0) * 0.5 * RADIANS_PER_DEGREE)) * EARTH_RADIUS_METERS;
        return new MapPoint((float)  longitude_in_meters, (float) latitude_in_meters);
    }

    private MercatorProjection() {}
}
