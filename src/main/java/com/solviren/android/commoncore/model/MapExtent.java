package com.solviren.android.commoncore.model;

import com.solviren.android.commoncore.util.CollectionsUtil;
import com.solviren.android.commoncore.util.GeometryUtil;
import com.solviren.android.commoncore.util.LatLngUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Class representing a map's extent.
 */
public class MapExtent {

    /**
     * Indices of the corner points.
     */
    private static final int TOP_LEFT = 0;
    private static final int TOP_RIGHT = 1;
    private static final int BOTTOM_RIGHT = 2;
    private static final int BOTTOM_LEFT = 3;
    /**
     * Holds the corners in the builder's ring order, rotated so the chosen start corner sits at
     * TOP_LEFT.
     */
    private LatLng[] mPoints = new LatLng[4];
    private Equation mMaxLatEquation;
    private Equation mMinLatEquation;
    private Equation mMaxLngEquation;
    private Equation mMinLngEquation;
    /**
     * When true, the points and equations stay null, and contains and equalsWithTolerance return
     * false.
     */
    private final boolean mHasInvalidPoints;

    public MapExtent(MapExtent.Builder builder) {

        // Determine the topmost point.
        int topRightIndex = 0;
        for (int i = 1; i < 4; i++) {

            if (builder.mPoints[i] == null) {
                throw new IllegalStateException("must specify all points before building");
            }

            // Strict comparison keeps the first of equally high points.
            if (builder.mPoints[i].getLatitude() > builder.mPoints[topRightIndex].getLatitude()) {
                topRightIndex = i;
            }
        }
        mHasInvalidPoints = arePointsInvalid(Arrays.asList(builder.mPoints));
        if (mHasInvalidPoints) {
            return;
        }
        // Set the topmost left-most point.
        int prevIndex = (4 + topRightIndex - 1) % 4;
        int nextIndex = (topRightIndex + 1) % 4;

        // Longitude of the topmost point.
        float topLat = builder.mPoints[topRightIndex].getLongitude();

        // The start stays at the topmost point when its predecessor shares its longitude.
        // Otherwise it moves back to the predecessor if the successor shares that longitude or if
        // the predecessor lies higher. Example: latitudes 10, 11, 1, 0 with distinct longitudes
        // put the top at index 1. Index 0 (10) is above index 2 (1), so copying starts at index 0.
        if (builder.mPoints[prevIndex].getLongitude() != topLat) {

            // check if the next point is in fact on the same longitude
            if (builder.mPoints[nextIndex].getLongitude() == topLat) {
                // start from the previous point
                topRightIndex = prevIndex;
            } else {
                // this point is lower than the previous, so we don't want it as our starting point
                if (builder.mPoints[prevIndex].getLatitude() > builder.mPoints[nextIndex].getLatitude()) {
                    topRightIndex = prevIndex;
                }
            }
        }

        // Copy in order, starting from the chosen point.
        for (int i = 0; i < 4; i++) {
            this.mPoints[i] = builder.mPoints[(topRightIndex + i) % 4];
        }

        // Equation used to define the bounds of this extent.
        this.mMaxLatEquation = getYEqualsEquation(topEdge());
        this.mMaxLngEquation = getXEqualsEquation(rightEdge());
        this.mMinLatEquation = getYEqualsEquation(bottomEdge());
        this.mMinLngEquation = getXEqualsEquation(leftEdge());
    }

    /**
     * Gets an approximation of corresponding LatLngExtent.
     */
    public static LatLngExtent getApproximateExtentContaining(MapExtent extent) {

        ParamUtil.validateParamNotNull(extent);
        return new LatLngExtent(Arrays.asList(extent.mPoints));
    }

    /**
     * Swaps the function so instead of having latitude as a function of longitude, we have longitude as a function of
     * latitude.
     */
    private Equation getXEqualsEquation(Line l) {

        if (l.isVerticalLine()) {
            // A vertical line x = c becomes the constant c for every latitude.
            return new Equation(0, l.getVerticalLineXValue());
        } else if (l.isHorizontalLine()) {
            return new Equation(l.getSlope(), l.getYIntercept());
        } else {
            // Solves y = m x + b for x, giving x = y / m - b / m. For y = 2x + 4 this gives x =
            // 0.5y - 2.
            return new Equation(1f / l.getSlope(), -l.getYIntercept() / l.getSlope());
        }
    }

    /**
     * Checks if this extent contains the specified coordinate.
     *
     * @param point coordinate to be tested.
     * @return true if this extent contains the specified coordinate.
     */
    public boolean contains(LatLng point) {
        if (mHasInvalidPoints) {
            return false;
        }
        // Points on a boundary count as inside.
        return point.getLatitude() <= mMaxLatEquation.evaluate(point.getLongitude()) &&
                point.getLatitude() >= mMinLatEquation.evaluate(point.getLongitude()) &&
                point.getLongitude() <= mMaxLngEquation.evaluate(point.getLatitude()) &&
                point.getLongitude() >= mMinLngEquation.evaluate(point.getLatitude());
    }

    /**
     * @param o                object to be compared with this extent.
     * @param latitudeDegrees  latitude tolerance in degrees.
     * @param longitudeDegrees longitude tolerance in degrees.
     * @return true if this extent is equal to the specified object.
     */
    public boolean equalsWithTolerance(MapExtent o, float latitudeDegrees, float longitudeDegrees) {

        if (mHasInvalidPoints) return false;

        // Corners are compared in stored order, so the outcome depends on the start corner each
        // constructor chose.
        for (int i = 0; i < 4; i++) {
            if (!LatLngUtil.equalsWithTolerance(mPoints[i], o.mPoints[i], latitudeDegrees, longitudeDegrees)) {
                return false;
            }
        }
        return true;
    }

    private boolean arePointsInvalid(List<LatLng> points) {
        return CollectionsUtil.containsDuplicates(points);
    }

    private Line bottomEdge() {
        return GeometryUtil.findLineContaining(mPoints[BOTTOM_RIGHT], mPoints[BOTTOM_LEFT]);
    }

    private Equation getYEqualsEquation(Line l) {
        return new Equation(l.getSlope(), l.getYIntercept());
    }

    private Line leftEdge() {
        return GeometryUtil.findLineContaining(mPoints[BOTTOM_LEFT], mPoints[TOP_LEFT]);
    }

    private Line rightEdge() {
        return GeometryUtil.findLineContaining(mPoints[TOP_RIGHT], mPoints[BOTTOM_RIGHT]);
    }

    private Line topEdge() {
        return GeometryUtil.findLineContaining(mPoints[TOP_LEFT], mPoints[TOP_RIGHT]);
    }

    /**
     * Represents an equation in the form Y = (C * X) + K.
     */
    private class Equation {
        private final float mCoefficient;
        private final float mConstant;

        public Equation(float coefficient, float constant) {
            mCoefficient = coefficient;
            mConstant = constant;
        }

        /**
         * Computes the result the equation yields for the specified X value.
         *
         * @param x coordinate value.
         * @return value corresponding to coordinate X.
         */
        public float evaluate(float x) {
            return (mCoefficient * x) + mConstant;
        }
    }

    /**
     * Used for publicly exposing the ability to build a map extent using points.
     */
    public static class Builder {
        private LatLng[] mPoints = new LatLng[4];

        public Builder bottomLeft(LatLng p) {
            ParamUtil.validateParamNotNull(p);
            // Stores a new LatLng built from p, not p itself.
            mPoints[BOTTOM_LEFT] = new LatLng(p);
            return this;
        }

        public Builder bottomRight(LatLng p) {
            ParamUtil.validateParamNotNull(p);
            mPoints[BOTTOM_RIGHT] = new LatLng(p);
            return this;
        }

        public MapExtent build() {
            return new MapExtent(this);
        }

        public Builder topLeft(LatLng p) {
            ParamUtil.validateParamNotNull(p);
            mPoints[TOP_LEFT] = new LatLng(p);
            return this;
        }

        public Builder topRight(LatLng p) {
            ParamUtil.validateParamNotNull(p);
            mPoints[TOP_RIGHT] = new LatLng(p);
            return this;
        }
    }
}
