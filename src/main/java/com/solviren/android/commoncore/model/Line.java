package com.solviren.android.commoncore.model;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Class representing linear equation in a two-dimensional space.
 */
public class Line {

    final float mSlope;
    final float mYIntercept;
    /**
     * Null for a line built from slope and intercept; isVerticalLine treats any non-null value as
     * meaning the line is vertical.
     */
    final Float mVerticalLineXValue;

    /**
     * Constructor. Creates equation in a form <code>y = mSlope * x + mYIntercept</code>.
     *
     * @param slope      Equation's slope
     * @param yIntercept Equation's y intercept
     */
    public Line(float slope, float yIntercept) {
        assertFloatHasActualValue(slope, yIntercept);
        mSlope = slope;
        mYIntercept = yIntercept;
        mVerticalLineXValue = null;
    }

    /**
     * Constructor. Creates equation in a form <code>x = verticalLineXValue</code>.
     *
     * @param verticalLineXValue Equation's x value
     */
    public Line(float verticalLineXValue) {
        assertFloatHasActualValue(verticalLineXValue);
        // A vertical line keeps an infinite slope and a NaN intercept, so it is never reported as
        // horizontal.
        mSlope = Float.POSITIVE_INFINITY;
        mYIntercept = Float.NaN;
        mVerticalLineXValue = verticalLineXValue;
    }

    /**
     * @return The line's slope
     */
    public float getSlope() {
        return mSlope;
    }

    /**
     * @return the line's x value or NaN if it is not a vertical line
     */
    public float getVerticalLineXValue() {
        // The check comes first so the null field is never unboxed.
        return isVerticalLine() ? mVerticalLineXValue : Float.NaN;
    }

    /**
     * @return the line's y intercept or NaN if it is vertical line
     */
    public float getYIntercept() {
        return mYIntercept;
    }

    /**
     * @return true if the line is horizontal
     */
    public boolean isHorizontalLine() {
        // Exact comparison; a slope of -0.0f also counts as horizontal.
        return 0.0f == mSlope;
    }

    /**
     * @return true if the line is vertical
     */
    public boolean isVerticalLine() {
        return mVerticalLineXValue != null;
    }


    /**
     * Checks each value against NaN and both infinities.
     */
    private void assertFloatHasActualValue(float... floats) {
        for (float f : floats) {
            ParamUtil.validateParamsNotEqual(f, Float.NaN);
            ParamUtil.validateParamsNotEqual(f, Float.POSITIVE_INFINITY);
            ParamUtil.validateParamsNotEqual(f, Float.NEGATIVE_INFINITY);
        }
    }
}
