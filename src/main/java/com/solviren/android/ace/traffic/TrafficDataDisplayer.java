package com.solviren.android.ace.traffic;

/**
 * Shows one kind of traffic data on the map.
 */
public interface TrafficDataDisplayer<R> {

    /**
     * Shows data, a result handed on from a request.
     */
    void displayData(R data);

    /**
     * Removes everything this displayer put on the map.
     */
    void clearData();

    /**
     * Called after the map style was (re)loaded, while the layer is active.
     */
    void handleMapStyleChange();
}
