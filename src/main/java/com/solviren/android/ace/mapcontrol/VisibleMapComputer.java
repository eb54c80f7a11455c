package com.solviren.android.ace.mapcontrol;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.MapExtent;

/**
 * Tells which part of the map the user can actually see, given the UI laid over it.
 */
public interface VisibleMapComputer {

    /**
     * @return the padding, left, top, right, bottom, that keeps best-fit content clear of the
     * on-map UI.
     */
    int[] getSafeBestFitPaddingForCurrentMap();

    /**
     * @return true if the point is on the map and under no UI shown now.
     */
    boolean isCurrentlyVisible(LatLng latLng);

    /**
     * @return true if the point is on the map and under no UI that is shown or could show without
     * the map moving.
     */
    boolean isGuaranteedVisibleForCurrentMap(LatLng latLng);

    /**
     * @return the whole map extent, ignoring the UI over it.
     */
    MapExtent getOptimisticMapExtent();
}
