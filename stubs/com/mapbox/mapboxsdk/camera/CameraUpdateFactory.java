/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.camera;

import android.graphics.Point;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Creates camera updates.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraPositionUpdate(cameraPosition);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight,
            int paddingBottom) {
        return new CameraBoundsUpdate(bounds, null, null, new int[] {paddingLeft, paddingTop, paddingRight, paddingBottom});
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, double bearing, double tilt, int paddingLeft,
            int paddingTop, int paddingRight, int paddingBottom) {
        return new CameraBoundsUpdate(bounds, bearing, tilt, new int[] {paddingLeft, paddingTop, paddingRight, paddingBottom});
    }

    public static CameraUpdate paddingTo(double left, double top, double right, double bottom) {
        return newCameraPosition(new CameraPosition.Builder().padding(left, top, right, bottom).build());
    }

    public static CameraUpdate tiltTo(double tilt) {
        return newCameraPosition(new CameraPosition.Builder().tilt(tilt).build());
    }

    public static CameraUpdate zoomBy(double amount, Point focus) {
        return new ZoomUpdate(amount, focus);
    }

    /**
     * A fixed position; its unset values are left to the map (a missing target keeps the current one).
     */
    static final class CameraPositionUpdate implements CameraUpdate {
        private final CameraPosition mCameraPosition;

        CameraPositionUpdate(CameraPosition cameraPosition) {
            mCameraPosition = cameraPosition;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
            if (mCameraPosition.target == null) {
                return new CameraPosition.Builder(mCameraPosition).target(mapboxMap.getCameraPosition().target).build();
            }
            return mCameraPosition;
        }
    }

    /**
     * Fits bounds into the view less its padding, at the given bearing and tilt (the map's own when not given).
     */
    static final class CameraBoundsUpdate implements CameraUpdate {
        private final LatLngBounds mBounds;
        private final Double mBearing;
        private final Double mTilt;
        private final int[] mPadding;

        CameraBoundsUpdate(LatLngBounds bounds, Double bearing, Double tilt, int[] padding) {
            mBounds = bounds;
            mBearing = bearing;
            mTilt = tilt;
            mPadding = padding;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
            CameraPosition current = mapboxMap.getCameraPosition();
            double bearing = mBearing != null ? mBearing : current.bearing;
            double tilt = mTilt != null ? mTilt : current.tilt;
            return mapboxMap.getCameraForLatLngBounds(mBounds, mPadding, bearing, tilt);
        }
    }

    /**
     * Zooms by an amount while the position under the focus point stays under it.
     */
    static final class ZoomUpdate implements CameraUpdate {
        private final double mAmount;
        private final Point mFocus;

        ZoomUpdate(double amount, Point focus) {
            mAmount = amount;
            mFocus = focus;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
            CameraPosition current = mapboxMap.getCameraPosition();
            double zoom = Math.max(mapboxMap.getMinZoomLevel(), Math.min(mapboxMap.getMaxZoomLevel(), current.zoom + mAmount));
            double scale = Math.pow(2, zoom - current.zoom);
            PointF center = mapboxMap.getProjection().toScreenLocation(current.target);
            // the center moves toward the focus by the part of their distance the zoom takes away
            PointF newCenter = new PointF(
                    (float) (mFocus.x + (center.x - mFocus.x) / scale),
                    (float) (mFocus.y + (center.y - mFocus.y) / scale));
            LatLng target = mapboxMap.getProjection().fromScreenLocation(newCenter);
            return new CameraPosition.Builder(current).target(target).zoom(zoom).build();
        }
    }
}
