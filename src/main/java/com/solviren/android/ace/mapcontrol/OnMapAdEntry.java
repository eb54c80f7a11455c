package com.solviren.android.ace.mapcontrol;

import android.graphics.PointF;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ads.click2call.OnMapAdPresenter;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;

/**
 * Implements {@link com.solviren.android.ace.mapcontrol.OnMapPlacement} by delegating some
 * important methods to an {@link com.solviren.android.ace.ads.click2call.OnMapAdPresenter} and
 * {@link com.solviren.android.maps.MapManager}
 * so that they conform to the more constrained behavior of the OnMapAd (estimated while the ad
 * is not visible) but become exact when an OnMapAd view is shown.
 *
 */
public class OnMapAdEntry extends OnMapPlacement {

    private final OnMapAdPresenter mOnMapAdPresenter;
    private final MapManager mMapManager;

    public OnMapAdEntry(MapInfoHolder mapInfoHolder, OnMapAdPresenter onMapAdPresenter,
                        MapManager mapManager) {
        super(mapInfoHolder);
        ParamUtil.validateParamsNotNull(onMapAdPresenter, mapManager);
        mOnMapAdPresenter = onMapAdPresenter;
        mMapManager = mapManager;
    }

    @Override
    public boolean couldBecomeVisibleWithoutMapInteraction() {
        return mOnMapAdPresenter.onMapAdCouldBeShown();
    }

    /**
     * While the ad is not visible, any point within the estimated ad height from the bottom of
     * the map is considered covered.
     */
    @Override
    public boolean coversScreenPoint(PointF point) {
        // When the ad is hidden, only the vertical distance from the bottom edge is checked, so a
        // point counts as covered across the full map width.
        return mOnMapAdPresenter.isOnMapAdVisible() ? isScreenPointUnderView(point)
                                                      : mMapManager.getMapViewHeight() - (int) point.y < getEstimatedAdHeightPixels();
    }

    private int getEstimatedAdHeightPixels() {
        // The estimate is the ad height plus its bottom margin, truncated to whole pixels after
        // the two dimensions are summed.
        return (int) (mMapManager.getResources().getDimension(R.dimen.on_map_ad_height) +
                      mMapManager.getResources().getDimension(R.dimen.on_map_ad_bottom_margin));
    }

    @Override
    public int getHeight() {
        // Each of these getters asks the presenter for visibility separately, so the ad showing or
        // hiding between calls can mix exact and estimated values.
        return mOnMapAdPresenter.isOnMapAdVisible() ? mOnMapAdPresenter.getOnMapAdHeightPixels()
                                                      : getEstimatedAdHeightPixels();
    }

    @Override
    public int getWidth() {
        return mOnMapAdPresenter.isOnMapAdVisible() ? mOnMapAdPresenter.getOnMapAdWidthPixels()
                                                      : mMapManager.getMapViewWidth();
    }

    @Override
    public int getX() {
        return mOnMapAdPresenter.isOnMapAdVisible() ? mOnMapAdPresenter.getOnMapAdXInPixels() : 0;
    }

    @Override
    public int getY() {
        return mOnMapAdPresenter.isOnMapAdVisible() ? mOnMapAdPresenter.getOnMapAdYInPixels()
                                                       : mMapManager.getMapViewHeight() - getEstimatedAdHeightPixels();
    }

    /**
     * It is only considered shown if the ad is visible and its X and Y coordinates lie within
     * the map.
     *
     * @return true if the ad is shown on the map.
     */
    @Override
    public boolean isShown() {
        // Only the top-left corner is checked against the map size, so an ad that starts inside
        // but extends past the edge still counts as shown.
        return mOnMapAdPresenter.isOnMapAdVisible() && getX() < mMapInfoHolder.getMapWidth() &&
               getY() < mMapInfoHolder.getMapHeight();
    }
}
