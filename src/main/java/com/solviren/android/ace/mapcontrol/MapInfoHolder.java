package com.solviren.android.ace.mapcontrol;

/**
 * Current size of the map view, in pixels.
 */
public interface MapInfoHolder {
    int getMapHeight();

    int getMapWidth();
}
