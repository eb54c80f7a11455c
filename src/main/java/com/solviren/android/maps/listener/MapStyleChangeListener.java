package com.solviren.android.maps.listener;

/**
 * Told before the map view replaces its style.
 */
public interface MapStyleChangeListener {
    /**
     * Runs before the replacement, while the current style is still shown.
     */
    void onMapStyleWillChange();
}
