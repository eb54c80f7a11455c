/*
 * Holds an immutable snapshot of a map: its type, center, zoom, width, height and whether traffic
 * is shown. Instances come only from MapStateBuilder, whose setters can be chained in any order
 * before build. Fields that are never set keep Java defaults: null type and center, zero zoom and
 * size, and traffic off. translateStyleToMapType converts the app's map style into the type stored
 * here.
 */
package com.solviren.android.ace.share;

import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.commoncore.model.LatLng;

/**
 * This class represents the state of a map.  Used for creating the tinyURLs for location shares.
 */
public class MapState {
    private final MapType mType;
    private final LatLng mCenter;
    private final int mZoom;
    private final int mWidth;
    private final int mHeight;
    private final boolean mTrafficOn;

    private MapState(MapType type, LatLng center, int zoom, int width, int height, boolean trafficOn) {
        mType = type;
        // Stores a new LatLng built from the given one rather than the caller's instance, so later
        // changes to that instance leave this state alone; a null center stays null.
        mCenter = (center == null) ? null : new LatLng(center);
        mZoom = zoom;
        mWidth = width;
        mHeight = height;
        mTrafficOn = trafficOn;
    }

    public static MapType translateStyleToMapType(StyleKeeper.Style style) {
        // Only SATELLITE maps to SAT; every other style, null included, gives MAP, so this method
        // never returns HYB.
        return style == StyleKeeper.Style.SATELLITE ? MapType.SAT : MapType.MAP;
    }

    public static class MapStateBuilder {
        private MapType mType;
        private LatLng mCenter;
        private int mZoom;
        private int mWidth;
        private int mHeight;
        private boolean mTrafficOn;

        /**
         * Can be called more than once, and each call makes a new MapState from the builder's
         * current values.
         */
        public MapState build() {
            return new MapState(mType, mCenter, mZoom, mWidth, mHeight, mTrafficOn);
        }

        public MapStateBuilder setType(MapType type) {
            mType = type;
            return this;
        }

        public MapStateBuilder setCenter(LatLng center) {
            mCenter = center;
            return  this;
        }

        public MapStateBuilder setZoom(int zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStateBuilder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public MapStateBuilder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public MapStateBuilder setTrafficOn(boolean trafficOn) {
            mTrafficOn = trafficOn;
            return this;
        }
    }

    public enum MapType { MAP, SAT, HYB }

    public MapType getType() {
        return mType;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public int getZoom() {
        return mZoom;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isTrafficOn() {
        return mTrafficOn;
    }
}
