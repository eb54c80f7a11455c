package com.solviren.android.ace.mapcontrol;

import android.graphics.PointF;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.MapExtent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * Is able to dynamically compute, at any given time, the area that most easily can be considered 
 * to be "visible" based on the current on map ui.  It is able to get a pessimistic and optimistic
 * view of what should be considered visible based on both what is currently showing, and what 
 * could potentially show.
 *
 */
public class PlacementAwareVisibleMapComputer implements VisibleMapComputer {

    /**
     * This is a HashSet, so iteration order is unspecified and attaching the same instance twice
     * has no effect.
     */
    private final Collection<OnMapPlacement> mOnMapPlacements = new HashSet<OnMapPlacement>();
    private final MapManager mMapManager;

    public PlacementAwareVisibleMapComputer(MapManager mapManager) {
        ParamUtil.validateParamsNotNull(mapManager);
        mMapManager = mapManager;
    }
    /**
     * 
     * @param latLng
     * @param includePotentiallyVisibleElements true if elements that are not shown but could
     *        become visible without map interaction should also be considered.
     * @return true if there is some ui on the map that overlaps the geo coordinate.
     */
    private boolean pointUnderOnMapUi(LatLng latLng, boolean includePotentiallyVisibleElements) {

        // Pretty easy and quick, see if the geo coordinate is under a placement that is either currently 
        // showing or whenever this point is visible, the element can potentially display.  
        PointF coords = mMapManager.getScreenLocation(latLng);
        // A point with no screen location is treated as not covered by any UI.
        if (coords == null) {
            return false;
        }
        for (OnMapPlacement element : mOnMapPlacements) {
            if ((element.isShown() || (includePotentiallyVisibleElements && element.couldBecomeVisibleWithoutMapInteraction())) && element.coversScreenPoint(coords)) {
                return true;
            }
        }
        return false;
    }
    public void attachOnMapPlacement(OnMapPlacement element) {
        ParamUtil.validateParamNotNull(element);
        mOnMapPlacements.add(element);
    }


    /**
     * Gets the padding to use with the map bestfit methods.  The implication is that these paddings
     * are based on "current" pin layout, snap state
     *
     * @return the amount of padding to use with the map bestfit methods, in the order of
     * left, top, right, bottom.
     */
    @Override
    public int[] getSafeBestFitPaddingForCurrentMap() {

        // The slots follow the ordinal order of PaddingUtil.Side, which has to match left, top,
        // right, bottom.
        int[] result = {0, 0, 0, 0};

        // Keep track of the largest padding needed on each side by anything on the map. 
        for (OnMapPlacement element : mOnMapPlacements) {
            // As can be found out through present usages, there are some cases where we'd want 
            // to always have the most space needed available on the map views (e.g. unselected 
            // pins).
            if (element.isShown() || element.couldBecomeVisibleWithoutMapInteraction()) {
                OnMapPlacement.PaddingInfo info = element.getBestPaddingInfo();
                // Each placement adds to one side only, and overlapping placements take the larger
                // amount rather than summing.
                int index = info.getSide().ordinal();
                result[index] = Math.max(result[index], info.getPaddingInPixels());
            }
        }

        return result;
    }

    @Override
    public boolean isCurrentlyVisible(LatLng latLng) {
        ParamUtil.validateParamNotNull(latLng);

        // Only placements that are shown at this moment are considered here.
        return mMapManager.getMapExtentExact().contains(latLng) && !pointUnderOnMapUi(latLng, false);
    }

    @Override
    public boolean isGuaranteedVisibleForCurrentMap(LatLng latLng) {
        ParamUtil.validateParamNotNull(latLng);

        // First easy, naive approach, see if it falls within the visible map extent and then 
        // simply cull out any that might collide with the on map ui.  
        return mMapManager.getMapExtentExact().contains(latLng) && !pointUnderOnMapUi(latLng, true);
    }

    @Override
    public MapExtent getOptimisticMapExtent() {
        // This ignores the on-map UI entirely, which makes it the most generous extent.
        return mMapManager.getMapExtentExact();
    }
}
