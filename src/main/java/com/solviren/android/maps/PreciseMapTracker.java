package com.solviren.android.maps;

import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.math3.util.Precision;

/**
 * Tracks the map extent from the MapManager and notifies the listener when the map extent has changed.
 * <p/>
 * Use the ExtentPaddingCalculator to specify the padding MapManager uses to determine the map extent.
 * PerspectiveModeVerifier is used to determine whether the map is in perspective mode.
 * <p/>
 * A change is reported when the zoom differs from the stored zoom by more than mZoomThreshold, when the new
 * extent is not contained by the stored extent, or when the new extent no longer contains the interior extent.
 * The interior extent is built from the extent padding reduced by mInteriorPadding on every side.
 */
public class PreciseMapTracker extends MapTracker {
    public interface ExtentPaddingCalculator {
        MapExtentPadding computeExtentPadding(boolean perspectiveZoom);
    }

    public interface PerspectiveModeVerifier {
        boolean isInPerspectiveMode();
    }

    /**
     * The extent computed with reduced padding. Once the current extent no longer contains it, the
     * map counts as changed.
     */
    private LatLngExtent mInteriorExtent;
    protected PerspectiveModeVerifier mPerspectiveModeVerifier;
    private float mZoom;
    private ExtentPaddingCalculator mExtentPaddingCalculator;
    private int mInteriorPadding;
    private float mZoomThreshold;

    /**
     * Creates a tracker that uses the same padding on every side of the map extent.
     *
     * @param mapManager the map manager to track
     * @param callback listener notified when the map extent changes
     * @param padding uniform padding of the map extent
     * @param interiorPadding amount by which the padding is reduced for the interior extent, not negative
     * @param zoomThreshold zoom change that counts as a change, greater than 0
     * @param perspectiveModeVerifier tells whether the map is in perspective mode
     */
    public PreciseMapTracker(final MapManager mapManager, MapExtentChangeListener callback, final int padding,
                             int interiorPadding, float zoomThreshold,
                             final PerspectiveModeVerifier perspectiveModeVerifier) {
        this(mapManager, callback, new ExtentPaddingCalculator() {
            @Override
            public MapExtentPadding computeExtentPadding(boolean perspectiveZoom) {
                return new MapExtentPadding.Builder().uniformPadding(padding).build();
            }
        }, interiorPadding, zoomThreshold, perspectiveModeVerifier);
    }

    /**
     * Creates a tracker whose map extent padding is computed by the given calculator.
     *
     * @param mapManager the map manager to track
     * @param callback listener notified when the map extent changes
     * @param extentPaddingCalculator computes the padding of the map extent
     * @param interiorPadding amount by which the padding is reduced for the interior extent, not negative
     * @param zoomThreshold zoom change that counts as a change, greater than 0
     * @param perspectiveModeVerifier tells whether the map is in perspective mode
     */
    public PreciseMapTracker(final MapManager mapManager, MapExtentChangeListener callback,
                             ExtentPaddingCalculator extentPaddingCalculator,
                             int interiorPadding, float zoomThreshold, final PerspectiveModeVerifier
                                     perspectiveModeVerifier) {
        super(mapManager, callback);
        ParamUtil.validateParamsNotNull(extentPaddingCalculator, perspectiveModeVerifier);
        // A zero threshold is rejected, so a zoom change must be at least some positive amount to
        // count on its own.
        ParamUtil.validateParamTrue(interiorPadding >= 0);
        ParamUtil.validateParamTrue(zoomThreshold > 0f);

        mExtentPaddingCalculator = extentPaddingCalculator;
        mInteriorPadding = interiorPadding;
        mZoomThreshold = zoomThreshold;
        mPerspectiveModeVerifier = perspectiveModeVerifier;
    }

    @Override
    public LatLngExtent activate() {
        // The baseline zoom and interior extent are captured at activation and serve as the
        // reference for later changes.
        mZoom = getExactMapZoom();
        mInteriorExtent = buildInteriorExtent();
        return super.activate();
    }

    @Override
    public void handleMapExtentChanged() {
        LatLngExtent extent = buildExtent();
        float currentMapZoom = getExactMapZoom();

        // True when the absolute difference is at most the threshold. For example, with a stored
        // zoom of 12.0 and a threshold of 0.5, 12.5 is no change but 12.6 is.
        boolean zoomReached = Precision.equals(mZoom, currentMapZoom, mZoomThreshold);
        // The zoom, extent and interior extent are reset together, so the next comparison is
        // against the state just reported.
        if (!zoomReached || !mExtent.contains(extent) || !extent.contains(mInteriorExtent)) {
            mZoom = currentMapZoom;
            mExtent = extent;
            mInteriorExtent = buildInteriorExtent();
            notifyHandler();
        }
    }

    /**
     * Builds the interior extent, which the current extent must keep containing.
     *
     * @return the interior extent
     */
    private LatLngExtent buildInteriorExtent() {
        // Uses the same padding as buildExtent, reduced on every side. For example, padding 100
        // with interior padding 40 gives 60 per side.
        MapExtentPadding interiorPadding = computeInteriorPadding(mExtentPaddingCalculator
                .computeExtentPadding(mPerspectiveModeVerifier.isInPerspectiveMode()), mInteriorPadding);

        return mMapManager.getMapExtentApproximate(interiorPadding);
    }

    @Override
    protected LatLngExtent buildExtent() {
        MapExtentPadding extentPadding = mExtentPaddingCalculator
                .computeExtentPadding(mPerspectiveModeVerifier.isInPerspectiveMode());
        return mMapManager.getMapExtentApproximate(extentPadding);
    }

    /**
     * Reduces every side of the exterior padding by the interior padding.
     *
     * @param exteriorPadding the exterior padding
     * @param interiorPadding the interior padding to create the new InternalPadding
     */
    private MapExtentPadding computeInteriorPadding(MapExtentPadding exteriorPadding, int interiorPadding) {
        return new MapExtentPadding.Builder()
            .topPadding(exteriorPadding.getTopPaddingDip() - interiorPadding)
            .bottomPadding(exteriorPadding.getBottomPaddingDip() - interiorPadding)
            .leftPadding(exteriorPadding.getLeftPaddingDip() - interiorPadding)
            .rightPadding(exteriorPadding.getRightPaddingDip() - interiorPadding)
            .build();
    }
}
