package com.solviren.android.ace.traffic;

import com.solviren.android.commoncore.model.LatLng;

/**
 * A traffic item shown as a point on the map (a marker's entry), identified by its id.
 */
public abstract class TrafficPoiData {

    protected final String mId;

    protected final LatLng mGeoPoint;

    /**
     * Neither value is checked, so id and point may be null.
     */
    protected TrafficPoiData(String id, LatLng geoPoint) {
        mId = id;
        mGeoPoint = geoPoint;
    }

    public String getId() {
        return mId;
    }

    public LatLng getGeoPoint() {
        return mGeoPoint;
    }

    @Override
    public String toString() {
        // The subclass's simple name comes first, so log lines tell the kinds of item apart.
        return getClass().getSimpleName() + "{id=" + mId + ", geoPoint=" + mGeoPoint + "}";
    }
}
