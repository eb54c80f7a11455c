package com.solviren.android.maps.listener;

/**
 * Told when the map's zoom changed by more than a threshold.
 */
public interface ZoomListener {
    /**
     * Both are zoom levels whose difference passed the listener's threshold.
     */
    void onNewZoom(float oldZoom, float newZoom);
}
