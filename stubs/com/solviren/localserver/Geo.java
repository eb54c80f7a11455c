/*
 * Part of the local stand-in for the app's web services (see LocalServer): distances, boxes and
 * the spherical Mercator projection.
 */
package com.solviren.localserver;

final class Geo {

    private static final double EARTH_RADIUS_METERS = 6378137.0;

    private Geo() {
    }

    /** Great-circle distance in meters. */
    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static boolean validLatLng(double lat, double lng) {
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    static double mercatorX(double lng) {
        return EARTH_RADIUS_METERS * Math.toRadians(lng);
    }

    static double mercatorY(double lat) {
        return EARTH_RADIUS_METERS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    static double lngFromMercator(double x) {
        return Math.toDegrees(x / EARTH_RADIUS_METERS);
    }

    static double latFromMercator(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS_METERS)) - Math.PI / 2);
    }

    /** A box north, west, south, east (degrees). */
    static final class Box {
        final double north;
        final double west;
        final double south;
        final double east;

        Box(double north, double west, double south, double east) {
            this.north = Math.max(north, south);
            this.south = Math.min(north, south);
            this.west = Math.min(west, east);
            this.east = Math.max(west, east);
        }

        boolean contains(double lat, double lng) {
            return lat <= north && lat >= south && lng >= west && lng <= east;
        }

        double centerLat() {
            return (north + south) / 2;
        }

        double centerLng() {
            return (west + east) / 2;
        }
    }
}
