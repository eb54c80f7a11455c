package com.solviren.android.maps;

import com.solviren.android.commoncore.model.LatLng;

/**
 * A point of interest drawn by the map style and touched on the map: its name, id and position.
 */
public class PoiOnMapData {
    private final String mName;
    private final String mId;
    private final LatLng mLatLng;

    /**
     * Values are stored as given; none is checked for null.
     */
    public PoiOnMapData(String name, String id, LatLng latLng) {
        mName = name;
        mId = id;
        mLatLng = latLng;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
