package com.solviren.android.maps.listener;

import com.solviren.android.commoncore.model.LatLng;

/**
 * Told when the map's center or zoom changes.
 */
public interface MapPanOnMapChangeListener {
    /**
     * @param mapCenter the new center of the map
     * @param zoomChanged true when the zoom changed too
     */
    void onMapChanged(LatLng mapCenter, boolean zoomChanged);
}
