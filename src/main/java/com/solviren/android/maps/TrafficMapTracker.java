/*
 * Tracks the map extent and notifies only on a large enough zoom change or when the view moves out
 * of a padded extent. The padded extent comes from a calculator that is asked again on every
 * rebuild, so padding can follow map state. activate records the starting zoom before the
 * superclass activation, and each extent-change event compares zoom and containment against that
 * stored state.
 */
package com.solviren.android.maps;

import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.math3.util.Precision;

/**
 * Extent tracker that only notifies when the zoom changes beyond a threshold or
 * the current map extent leaves the tracked (padded) extent.
 *
 */
public class TrafficMapTracker extends MapTracker {

    public interface ExtentPaddingCalculator {

        MapExtentPadding computeExtentPadding(MapManager mapManager);
    }

    private ExtentPaddingCalculator mExtentPaddingCalculator;
    protected final float mZoomThreshold;
    protected float mZoom;

    public TrafficMapTracker(final MapManager mapManager, MapExtentChangeListener listener, final int extentPadding,
                             float minZoomThreshold) {
        // Fixed padding: every rebuild gets the same uniform padding of extentPadding.
        this(mapManager, listener, new ExtentPaddingCalculator() {
            @Override
            public MapExtentPadding computeExtentPadding(MapManager mapManager) {
                return new MapExtentPadding.Builder().uniformPadding(extentPadding).build();
            }
        }, minZoomThreshold);
    }

    public TrafficMapTracker(MapManager mapManager, MapExtentChangeListener listener,
                             ExtentPaddingCalculator calculator, float minZoomThreshold) {
        super(mapManager, listener);
        ParamUtil.validateParamNotNull(calculator);
        // The threshold must be positive; zoom differences up to it count as no change.
        ParamUtil.validateParamTrue(minZoomThreshold > 0);
        mExtentPaddingCalculator = calculator;
        mZoomThreshold = minZoomThreshold;
    }

    @Override
    protected LatLngExtent buildExtent() {
        return mMapManager.getMapExtentApproximate(mExtentPaddingCalculator.computeExtentPadding(mMapManager));
    }

    @Override
    public LatLngExtent activate() {
        mZoom = getExactMapZoom();
        return super.activate();
    }

    @Override
    public void handleMapExtentChanged() {
        float zoomNew = getExactMapZoom();
        // Precision.equals treats differences up to the threshold as equal: with threshold 0.5 and
        // stored zoom 10, a new zoom of 10.4 passes and 10.6 triggers. Only the padded extent is
        // stored, while the current one is taken unpadded, so small pans inside the padding don't
        // notify.
        if (!Precision.equals(mZoom, zoomNew, mZoomThreshold)
                || !mExtent.contains(mMapManager.getMapExtentApproximate())) {
            // Zoom changed beyond the threshold or the tracked extent no longer contains the current one.
            mZoom = zoomNew;
            // Zoom and extent are replaced before notifyHandler, so the handler sees the new
            // state.
            mExtent = buildExtent();
            notifyHandler();
        }
    }
}
