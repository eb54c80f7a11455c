package com.solviren.android.maps.listener;

/**
 * Told when the map's bearing changes.
 */
public interface BearingChangeOnMapChangeListener {
    /**
     * @param bearing the new bearing in degrees, 0 with north up
     */
    void onBearingChanged(double bearing);
}
