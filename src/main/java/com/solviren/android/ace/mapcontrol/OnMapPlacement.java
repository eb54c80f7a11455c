package com.solviren.android.ace.mapcontrol;

import android.graphics.PointF;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Represents some sort of view being placed on top of the map (without consideration for the
 * visibility state of the actual view) for the purpose of being able to understand the influence
 * the view has on the correct padding to use for things needing the best fit padding and that are
 * likely being considered for display when this view is present on the map.
 *
 */
public abstract class OnMapPlacement {

    static class PlacementCalculationUtil {
        /**
         * Calculate the padding for the view based on which ever screen edge (of the map view)
         * is closest. The idea is that this would represent the ideal padding to use for anything
         * being shown on the largest portion of the screen.
         */
        static PaddingInfo getSmallestPadding(OnMapPlacement value, int mapWidth, int mapHeight) {
            // The smallest of the four side paddings is chosen, so only one side is ever reported.
            PaddingInfo result = PaddingInfo.min(getPaddingLeft(value, mapWidth, mapHeight),
                                                 getPaddingRight(value, mapWidth, mapHeight));
            // On a tie, min returns its first argument, so a vertical side wins over a horizontal
            // one when the amounts are equal.
            return PaddingInfo.min(PaddingInfo.min(getPaddingTop(value, mapWidth, mapHeight),
                                                   getPaddingBottom(value, mapWidth, mapHeight)),
                                   result);
        }

        static PaddingInfo getPaddingLeft(OnMapPlacement placement, int mapWidth, int mapHeight) {
            // The left padding is the view's right edge, e.g. x = 0 and width = 200 gives 200.
            return new PaddingInfo(placement.getX() + placement.getWidth(),
                    PaddingUtil.Side.LEFT);
        }

        static PaddingInfo getPaddingRight(OnMapPlacement placement, int mapWidth, int mapHeight) {
            // The right padding is the distance from the view's left edge to the map's right edge.
            // An x beyond the map width makes it negative, which PaddingInfo rejects.
            return new PaddingInfo(mapWidth - placement.getX(), PaddingUtil.Side.RIGHT);
        }

        static PaddingInfo getPaddingBottom(OnMapPlacement placement, int mapWidth, int mapHeight) {
            // A y below the map's bottom edge makes this negative and fails the check in
            // PaddingInfo.
            return new PaddingInfo(mapHeight - placement.getY(), PaddingUtil.Side.BOTTOM);
        }

        static PaddingInfo getPaddingTop(OnMapPlacement placement, int mapWidth, int mapHeight) {
            return new PaddingInfo(placement.getY() + placement.getHeight(),
                    PaddingUtil.Side.TOP);
        }

    }

    /**
     * Simple Pojo for the padding in pixels plus the screen side it should be applied to.
     *
     */
    static class PaddingInfo {

        private final int mPaddingInPixels;
        private final PaddingUtil.Side mSide;

        /**
         * Creates an instance that represents the amount of padding for a given screen side.
         *
         * @param paddingInPixels must be >= 0.
         * @param side must not be null.
         */
        PaddingInfo(int paddingInPixels, PaddingUtil.Side side) {
            ParamUtil.validateParamsNotNull("side is required", side);
            ParamUtil.validateParamTrue("padding must be >=0 but is " + paddingInPixels,
                                        paddingInPixels >= 0);
            mPaddingInPixels = paddingInPixels;
            mSide = side;
        }

        int getPaddingInPixels() {
            return mPaddingInPixels;
        }

        PaddingUtil.Side getSide() {
            return mSide;
        }

        /**
         * Ties return a.
         */
        static PaddingInfo min(PaddingInfo a, PaddingInfo b) {
            return (a.mPaddingInPixels > b.mPaddingInPixels) ? b : a;
        }
    }

    /**
     * Provides the map dimensions used when calculating the padding.
     */
    protected MapInfoHolder mMapInfoHolder;

    public OnMapPlacement(MapInfoHolder mapInfoHolder) {
        ParamUtil.validateParamNotNull(mapInfoHolder);
        mMapInfoHolder = mapInfoHolder;
    }

    /**
     * Determines if the view is, by position, under the provided point.
     *
     * @return true if the view appears under the provided point.
     */
    boolean isScreenPointUnderView(PointF point) {
        // Both edges are inclusive, so a point lying exactly on the border counts as under the
        // view.
        return (point.x >= getX()) && (point.x <= getX() + getWidth()) && (point.y >= getY()) &&
               (point.y <= (getY() + getHeight()));
    }

    /**
     * In many cases many of the calculations performed with this class become unnecessary if
     * there is no situation in which this view could become visible without a movement (of the
     * map scroll view)
     * that requires the map state to not change (e.g. currently not animating, announcements are
     * disabled to the user, etc).
     *
     * @return true if no matter what happens, without map state changes, this view could at some
     *         point be visible
     *         in the view.
     */
    abstract boolean couldBecomeVisibleWithoutMapInteraction();

    /**
     * Will be called with the screen point to determine if it falls under this View represented
     * by this instance.
     *
     * @param point must not be null.
     */
    abstract boolean coversScreenPoint(PointF point);

    /**
     * Gets the padding information.  This is partially based on describing how much room
     * the onmap UI takes up in {@link #mMapInfoHolder}.
     * <p/>
     * Calls through to {@link PlacementCalculationUtil#getSmallestPadding} by default.  Subclasses
     * can override if it makes sense to do so.
     */
    PaddingInfo getBestPaddingInfo() {
        return PlacementCalculationUtil.getSmallestPadding(this,
                mMapInfoHolder.getMapWidth(), mMapInfoHolder.getMapHeight());
    }

    /**
     * @return the height in pixels within the map view that the view takes up.
     */
    abstract int getHeight();

    /**
     * @return the width in pixels within the map view that the view takes up.
     */
    abstract int getWidth();

    /**
     * @return the position along the x axis of the map that the view starts at. Still not exactly
     *         clear on the exact
     *         coordinates used here though due to the (tricky) interactions done on other classes.
     */
    abstract int getX();

    /**
     * @return the position along the y axis of the map that the view starts at. Still not exactly
     *         clear on the exact
     *         coordinates used here though due to the (tricky) interactions done on other classes.
     */
    abstract int getY();

    /**
     * Returns true if this is "currently" being shown to the user.  This can often negate the
     * need to fully process an on map placement when in fact it is currently not even in view
     * on the map.
     */
    abstract boolean isShown();
}
