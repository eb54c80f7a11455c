package com.solviren.android.ace.mapcontrol;

import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Calculates the paddings to be used for specific map operations, most commonly used for fitting 
 * things into the visible portion of the map rather than the entire map.
 *
 */
public class MapBestfitPaddingCalculator {

    private final Resources mResources;
    private final VisibleMapComputer mVisibleMapComputer;

    private MapBestfitPaddingCalculator(Resources resources, VisibleMapComputer visibleMapComputer) {
        ParamUtil.validateParamsNotNull(resources, visibleMapComputer);
        mResources = resources;
        mVisibleMapComputer = visibleMapComputer;
    }

    /**
     * Gets the padding to use when displaying selected pin to the screen.  The padding is based 
     * on both the visible map and the size of things on the screen that would make them not visible.
     */
    public int[] getSelectedPinDisplayPadding() {
        // The visible-map padding comes first so the marker-specific amounts below are added on
        // top of whatever the on-map UI already reserves.
        int[] paddingFromVisibleMap = mVisibleMapComputer.getSafeBestFitPaddingForCurrentMap();
        int padding = mResources.getDimensionPixelSize(
                R.dimen.selected_marker_bestfit_padding_side);
        int paddingTop = mResources.getDimensionPixelSize(
                R.dimen.selected_marker_bestfit_padding_top);
        int paddingBottom = mResources.getDimensionPixelSize(
                R.dimen.selected_marker_bestfit_padding_bottom);
        // The array order is left, top, right, bottom, so the side padding is used for both left
        // and right.
        return PaddingUtil.addPadding(paddingFromVisibleMap, new int[] {
                padding, paddingTop, padding, paddingBottom });
    }

    /**
     * Gets the padding to use when displaying unselected pins.
     */
    public int[] getUnselectedPinDisplayPadding() {
        // One amount is added to all four sides, e.g. a visible-map padding of {0, 120, 0, 80}
        // plus 16 gives {16, 136, 16, 96}.
        return PaddingUtil.addUniformAmountToPadding(
                mVisibleMapComputer.getSafeBestFitPaddingForCurrentMap(),
                mResources.getDimensionPixelSize(R.dimen.unselected_marker_bestfit_padding_uniform));
    }

    /**
     * Every call builds a new instance; nothing is cached.
     */
    public static MapBestfitPaddingCalculator get(Resources resources,
            VisibleMapComputer visibleMapComputer) {
        return new MapBestfitPaddingCalculator(resources, visibleMapComputer);
    }
}
