/*
 * Wraps another Drawable so it draws shifted right and down by its left and top padding, and
 * reports intrinsic and minimum sizes grown by the padding on both sides of each axis. The padding
 * is either given directly or derived from two scalars relative to the wrapped drawable's
 * intrinsic size. Alpha, color filter, opacity and constant state are passed straight to the
 * wrapped drawable.
 */
package com.solviren.android.commoncore.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.solviren.android.commoncore.util.ParamUtil;

public class PaddedDrawableWrapper extends Drawable {
    /**
     * Left and top padding move the drawing in draw(); all four paddings are added to the reported
     * sizes.
     */
    private int mLeftPadding;
    private int mTopPadding;
    private int mRightPadding;
    private int mBottomPadding;
    private final Drawable mWrappedDrawable;
    /**
     * Scalars last passed to updatePadding; they stay 0 when either of the other constructors is
     * used.
     */
    private float mXScalar;
    private float mYScalar;

    /**
     * Grows linearly from 0 at scalar 0.5 to the full intrinsic size at 1.0; the same formula as
     * calculateRightPadding.
     */
    protected static int calculateBottomPadding(int intrinsic, float scalar) {
        ParamUtil.validRange(scalar, 0f, 1f);
        return scalar <= .5f ? 0 : Math.round(intrinsic * (scalar - .5f) * 2);
    }

    /**
     * Example: intrinsic 100 and scalar 0.25 give round(100 * 0.25 * 2) = 50; scalar 0 gives 100,
     * and any scalar from 0.5 up gives 0.
     */
    protected static int calculateLeftPadding(int intrinsic, float scalar) {
        ParamUtil.validRange(scalar, 0f, 1f);
        return scalar >= .5f ? 0 : Math.round(intrinsic * (.5f - scalar) * 2);
    }

    protected static int calculateRightPadding(int intrinsic, float scalar) {
        ParamUtil.validRange(scalar, 0f, 1f);
        return scalar <= .5f ? 0 : Math.round(intrinsic * (scalar - .5f) * 2);
    }

    protected static int calculateTopPadding(int intrinsic, float scalar) {
        ParamUtil.validRange(scalar, 0f, 1f);
        return scalar >= .5 ? 0 : Math.round(intrinsic * (.5f - scalar) * 2);
    }

    public PaddedDrawableWrapper(Drawable toWrap) {
        mWrappedDrawable = toWrap;
    }

    /**
     * toWrap must be non-null here, because updatePadding reads its intrinsic size.
     */
    public PaddedDrawableWrapper(Drawable toWrap, float xScalar, float yScalar) {
        this(toWrap);
        updatePadding(xScalar, yScalar);
    }

    /**
     * The scalar fields are not derived from these paddings, so getXScalar and getYScalar return
     * 0.
     */
    public PaddedDrawableWrapper(Drawable toWrap, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        mWrappedDrawable = toWrap;
        mLeftPadding = leftPadding;
        mTopPadding = topPadding;
        mRightPadding = rightPadding;
        mBottomPadding = bottomPadding;
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the translation from shifting whatever is drawn on this
        // canvas afterwards.
        canvas.save();
        canvas.translate(mLeftPadding, mTopPadding);
        mWrappedDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The scalar range is from 0.0 to 1.0.
     * 0.0 adds top|left padding.
     * 0.5 does nothing.
     * 1.0 adds bottom|right padding.
     */
    public void updatePadding(float xScalar, float yScalar) {
        mXScalar = xScalar;
        mYScalar = yScalar;
        // Padding is computed once from the current intrinsic size, so it must be recomputed here
        // if the wrapped drawable's size changes; for example, width 100 and xScalar 0.75 give
        // right padding 50 and a reported width of 150.
        mLeftPadding = calculateLeftPadding(mWrappedDrawable.getIntrinsicWidth(), mXScalar);
        mTopPadding = calculateTopPadding(mWrappedDrawable.getIntrinsicHeight(), mYScalar);
        mRightPadding = calculateRightPadding(mWrappedDrawable.getIntrinsicWidth(), mXScalar);
        mBottomPadding = calculateBottomPadding(mWrappedDrawable.getIntrinsicHeight(), mYScalar);
    }

    @Override
    public ConstantState getConstantState() {
        return mWrappedDrawable.getConstantState();
    }

    @Override
    public int getIntrinsicHeight() {
        // Top and bottom padding are both added, since the drawing is shifted down and may also
        // have room reserved below it.
        return mWrappedDrawable.getIntrinsicHeight() + mTopPadding + mBottomPadding;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWrappedDrawable.getIntrinsicWidth() + mLeftPadding + mRightPadding;
    }

    @Override
    public int getMinimumHeight() {
        return mWrappedDrawable.getMinimumHeight() + mTopPadding + mBottomPadding;
    }

    @Override
    public int getMinimumWidth() {
        return mWrappedDrawable.getMinimumWidth() + mLeftPadding + mRightPadding;
    }

    @Override
    public int getOpacity() {
        return mWrappedDrawable.getOpacity();
    }

    public Drawable getWrappedDrawable() {
        return mWrappedDrawable;
    }

    /**
     * @return The scale factor to adjust the padding along the X Axis
     */
    public float getXScalar() {
        return mXScalar;
    }

    /**
     * @return The scale factor to adjust the padding along the Y Axis
     */
    public float getYScalar() {
        return mYScalar;
    }

    @Override
    public void setAlpha(int alpha) {
        mWrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mWrappedDrawable.setColorFilter(cf);
    }
}
