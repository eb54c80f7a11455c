package com.solviren.android.maps.listener;

import com.solviren.android.maps.PoiOnMapData;

import java.util.List;

/**
 * Told when points of interest drawn by the map style are touched.
 */
public interface PoiOnMapListener {
    /**
     * @param poiOnMapData the touched points, never empty
     */
    void onPoiOnMapClicked(List<PoiOnMapData> poiOnMapData);
}
