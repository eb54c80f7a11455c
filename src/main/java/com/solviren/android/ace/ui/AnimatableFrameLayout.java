package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * {@link android.view.View} lacks methods for positioning by percentage,
 * so this FrameLayout wraps those details.
 */

public class AnimatableFrameLayout extends FrameLayout {

    public AnimatableFrameLayout(Context context) {
        super(context);
    }

    public AnimatableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean ready() {
        return getWidth() != 0 && getHeight() != 0;
    }

    public float getPercentTranslationX() {
        // Gives a position as a fraction of the view's own width. For example, x 300 on a 600-wide
        // view gives 0.5. Before layout the width is 0, so the result is infinite or NaN.
        return getX() / (float) getWidth();
    }

    public float getPercentTranslationY() {
        return getY() / (float) getHeight();
    }

    public void setPercentTranslationX(float x) {
        // Before layout, positive values move the view to the largest float. Negative values use
        // the most negative float, and zero stays at zero.
        setX(ready() ? (x * getWidth()) : (x > 0 ? Float.MAX_VALUE : (x < 0 ? -Float.MAX_VALUE : 0f)));
    }

    public void setPercentTranslationY(float y) {
        setY(ready() ? (y * getHeight()) : (y > 0 ? Float.MAX_VALUE : (y < 0 ? -Float.MAX_VALUE : 0f)));
    }

}
