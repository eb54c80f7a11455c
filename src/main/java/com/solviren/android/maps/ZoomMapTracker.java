package com.solviren.android.maps;

import com.solviren.android.maps.listener.ZoomListener;

import org.apache.commons.math3.util.Precision;

/**
 * Notifies the listener of a new zoom level.
 *
 */
class ZoomMapTracker implements MapChangeEventBatcher.MapChangeListener {

    private final MapManager mMapManager;
    private float mOldZoom;
    private final ZoomListener mZoomListener;
    private float mZoomThreshold;

    /**
     *
     * @param threshold the smallest zoom change that will cause a zoom listener callback
     */
    public ZoomMapTracker(MapManager mapManager, float threshold, ZoomListener listener) {
        mMapManager = mapManager;
        // The baseline comes from the current zoom at construction, so the first callback reports
        // the change since then.
        mOldZoom = mMapManager.getZoom();
        mZoomListener = listener;
        mZoomThreshold = threshold;
    }

    @Override
    public void handleMapExtentChanged() {
        float newZoom = mMapManager.getZoom();
        // The old zoom advances only when a callback fires, so each reported change is measured
        // from the last reported zoom rather than the previous event.
        if (!Precision.equals(mOldZoom, newZoom, mZoomThreshold)) {
            mZoomListener.onNewZoom(mOldZoom, newZoom);
            mOldZoom = newZoom;
        }
    }
}
