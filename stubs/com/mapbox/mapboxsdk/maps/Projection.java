/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

import java.util.Arrays;

/**
 * Converts between positions and view pixels with Web-Mercator maths for the view's size and the camera:
 * the world is 512 density-independent pixels wide at zoom 0 and doubles with each zoom level; the camera
 * target sits at the centre of the view less its padding, and the map turns by the bearing. Tilt does not
 * distort the projection here.
 */
public class Projection {

    static final double TILE_SIZE_DP = 512;
    private static final double MAX_LATITUDE = 85.05112877980659;

    private final MapboxMap mapboxMap;
    private final float density;

    Projection(MapboxMap mapboxMap, float density) {
        this.mapboxMap = mapboxMap;
        this.density = density;
    }

    public PointF toScreenLocation(LatLng location) {
        return toScreenLocation(location, mapboxMap.getCameraPosition(), mapboxMap.getWidth(), mapboxMap.getHeight());
    }

    public LatLng fromScreenLocation(PointF point) {
        return fromScreenLocation(point, mapboxMap.getCameraPosition(), mapboxMap.getWidth(), mapboxMap.getHeight());
    }

    public VisibleRegion getVisibleRegion() {
        float width = mapboxMap.getWidth();
        float height = mapboxMap.getHeight();
        LatLng farLeft = fromScreenLocation(new PointF(0, 0));
        LatLng farRight = fromScreenLocation(new PointF(width, 0));
        LatLng nearLeft = fromScreenLocation(new PointF(0, height));
        LatLng nearRight = fromScreenLocation(new PointF(width, height));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .includes(Arrays.asList(farLeft, farRight, nearLeft, nearRight))
                .build();
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, bounds);
    }

    PointF toScreenLocation(LatLng location, CameraPosition camera, float width, float height) {
        double worldSize = worldSize(camera.zoom);
        double[] point = project(location, worldSize);
        double[] center = project(camera.target, worldSize);
        double dx = point[0] - center[0];
        // the shorter way round the world
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = point[1] - center[1];
        double angle = Math.toRadians(-camera.bearing);
        double sx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double sy = dx * Math.sin(angle) + dy * Math.cos(angle);
        PointF viewCenter = viewCenter(camera, width, height);
        return new PointF((float) (viewCenter.x + sx), (float) (viewCenter.y + sy));
    }

    LatLng fromScreenLocation(PointF point, CameraPosition camera, float width, float height) {
        double worldSize = worldSize(camera.zoom);
        PointF viewCenter = viewCenter(camera, width, height);
        double sx = point.x - viewCenter.x;
        double sy = point.y - viewCenter.y;
        double angle = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(angle) - sy * Math.sin(angle);
        double dy = sx * Math.sin(angle) + sy * Math.cos(angle);
        double[] center = project(camera.target, worldSize);
        return unproject(center[0] + dx, center[1] + dy, worldSize);
    }

    double worldSize(double zoom) {
        return TILE_SIZE_DP * density * Math.pow(2, zoom);
    }

    static PointF viewCenter(CameraPosition camera, float width, float height) {
        double[] padding = camera.padding == null ? new double[4] : camera.padding;
        return new PointF((float) ((width + padding[0] - padding[2]) / 2), (float) ((height + padding[1] - padding[3]) / 2));
    }

    static double[] project(LatLng latLng, double worldSize) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.getLatitude()));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.getLongitude() + 180.0) / 360.0 * worldSize;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[] {x, y};
    }

    static LatLng unproject(double x, double y, double worldSize) {
        double lng = x / worldSize * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / worldSize;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
        return new LatLng(lat, lng).wrap();
    }
}
