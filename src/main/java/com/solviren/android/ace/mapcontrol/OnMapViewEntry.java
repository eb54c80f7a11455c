package com.solviren.android.ace.mapcontrol;

import android.graphics.PointF;
import android.view.View;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Represents a single view that will be placed on top of the map that should have some influence
 * over how map padding is calculated. This tends to be mostly only useful when the view can
 * potentially become visible without
 * the map state changing, otherwise the tedious steps of calculating all the padding are not
 * worth it when simply having an idea of where anything would be displayed following the view
 * showing (and ideally thus having the map inevitably immediately changing) is a better use of
 * resources.
 *
 */
public class OnMapViewEntry extends OnMapPlacement {

    /**
     * Provides a way for the view to specify which side the view is trying to align itself
     * to. With this
     * information a more efficient preferred padding can be found.
     *
     */
    public static interface AlignmentChooser {

        PaddingUtil.Side getPreferredAlignmentSide();
    }

    private final View mView;
    private final boolean mBecomesVisibleWithoutMapChange;
    private final AlignmentChooser mAlignmentChooser;

    public OnMapViewEntry(MapInfoHolder mapInfoHolder, View view,
            boolean becomesVisibleWithoutMapChange) {
        this(mapInfoHolder, view, becomesVisibleWithoutMapChange, null);
    }

    public OnMapViewEntry(MapInfoHolder mapInfoHolder, View view,
            boolean becomesVisibleWithoutMapChange, AlignmentChooser alignmentChooser) {
        super(mapInfoHolder);
        ParamUtil.validateParamNotNull(view);
        mView = view;
        mBecomesVisibleWithoutMapChange = becomesVisibleWithoutMapChange;
        mAlignmentChooser = alignmentChooser;
    }

    @Override
    public boolean couldBecomeVisibleWithoutMapInteraction() {
        return mBecomesVisibleWithoutMapChange;
    }

    @Override
    public boolean coversScreenPoint(PointF point) {
        return isScreenPointUnderView(point);
    }

    @Override
    public PaddingInfo getBestPaddingInfo() {
        if (mAlignmentChooser != null) {
            // A preferred side skips the smallest-side search and always pads that side, even if
            // another side would need less.
            switch (mAlignmentChooser.getPreferredAlignmentSide()) {
            case LEFT:
                return PlacementCalculationUtil.getPaddingLeft(this, mMapInfoHolder.getMapWidth(),
                        mMapInfoHolder.getMapHeight());
            case RIGHT:
                return PlacementCalculationUtil.getPaddingRight(this, mMapInfoHolder.getMapWidth(),
                        mMapInfoHolder.getMapHeight());
            case TOP:
                return PlacementCalculationUtil.getPaddingTop(this, mMapInfoHolder.getMapWidth(),
                        mMapInfoHolder.getMapHeight());
            case BOTTOM:
                return PlacementCalculationUtil.getPaddingBottom(this, mMapInfoHolder.getMapWidth(),
                        mMapInfoHolder.getMapHeight());
            }
        }
        return super.getBestPaddingInfo();
    }

    @Override
    public int getHeight() {
        // A hidden view that can become visible without a map change keeps its laid-out size and
        // place while its origin lies on the map (so no padding comes out negative); any other
        // hidden view gives a zero-sized placement at the origin.
        return countsOnMap() ? mView.getHeight() : 0;
    }

    @Override
    public int getWidth() {
        return countsOnMap() ? mView.getWidth() : 0;
    }

    @Override
    public int getX() {
        return countsOnMap() ? (int) mView.getX() : 0;
    }

    @Override
    public int getY() {
        return countsOnMap() ? (int) mView.getY() : 0;
    }

    private boolean countsOnMap() {
        return isShown() || (mBecomesVisibleWithoutMapChange && originOnMap());
    }

    private boolean originOnMap() {
        return (mView.getX() < mMapInfoHolder.getMapWidth()) && (mView.getY() < mMapInfoHolder.getMapHeight())
               && (mView.getX() >= 0) && (mView.getY() >= 0);
    }

    /**
     * Try to be as strict as possible when it comes to what constitutes as a valid component
     * that is a factor
     * in the amount of padding needing to be applied to the map.
     *
     * @return true if the view is visible on the map.
     */
    @Override
    public boolean isShown() {
        // Negative positions, zero sizes and origins outside the map all count as not shown.
        return (mView.getVisibility() == View.VISIBLE) && originOnMap() &&
               (mView.getWidth() > 0) && (mView.getHeight() > 0);
    }

    @Override
    public String toString() {
        return mView.getX() + "," + mView.getY() + " w:" + mView.getWidth() + " h:" +
               mView.getHeight() + " | " + mView.toString();
    }
}
