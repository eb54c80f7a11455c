/*
 * Immutable holder for the four corner coordinates of the visible map area, built either from a
 * Mapbox region or from corners given directly.
 */
package com.solviren.android.maps;

import com.solviren.android.commoncore.model.LatLng;

public class VisibleRegion {
    private final LatLng mNearRight;
    private final LatLng mNearLeft;
    private final LatLng mFarRight;
    private final LatLng mFarLeft;

    /**
     * Wraps a Mapbox VisibleRegion, converting its corners to MapQuest LatLng objects.
     */

    VisibleRegion(com.mapbox.mapboxsdk.geometry.VisibleRegion region) {
        mFarLeft = MapUtils.toMapQuestLatLng(region.farLeft);
        mFarRight = MapUtils.toMapQuestLatLng(region.farRight);
        mNearRight = MapUtils.toMapQuestLatLng(region.nearRight);
        mNearLeft = MapUtils.toMapQuestLatLng(region.nearLeft);
    }

    /**
     * Stores the corners as passed, with no conversion; the argument order is farLeft, farRight,
     * nearRight, nearLeft, not the field order.
     */
    public VisibleRegion(LatLng farLeft, LatLng farRight, LatLng nearRight, LatLng nearLeft) {
        super();
        mFarLeft = farLeft;
        mFarRight = farRight;
        mNearRight = nearRight;
        mNearLeft = nearLeft;
    }

    public LatLng getFarLeft() {
        return mFarLeft;
    }

    public LatLng getFarRight() {
        return mFarRight;
    }

    public LatLng getNearLeft() {
        return mNearLeft;
    }

    public LatLng getNearRight() {
        return mNearRight;
    }
}
