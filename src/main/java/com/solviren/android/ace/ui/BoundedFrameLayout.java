/*
 * Caps the size offered to a frame layout by rewriting both measure specs before the normal frame
 * layout measure runs.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame layout no wider and no higher than the dimension resources it is given (null: unbounded).
 */
public class BoundedFrameLayout extends FrameLayout {
    private final int mMaxWidth;
    private final int mMaxHeight;

    public BoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              Integer maxWidthResId, Integer maxHeightResId) {
        super(context, attrs, defStyleAttr);
        // A null resource is stored as 0, which bound treats as no limit; so does a zero or
        // negative dimension.
        mMaxWidth = maxWidthResId == null ? 0 : getResources().getDimensionPixelSize(maxWidthResId);
        mMaxHeight = maxHeightResId == null ? 0 : getResources().getDimensionPixelSize(maxHeightResId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(bound(widthMeasureSpec, mMaxWidth), bound(heightMeasureSpec, mMaxHeight));
    }

    private static int bound(int measureSpec, int max) {
        if (max <= 0) {
            return measureSpec;
        }
        int size = View.MeasureSpec.getSize(measureSpec);
        // An unspecified spec has no size to compare, so it becomes AT_MOST max.
        if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        }
        // Example with max 800: EXACTLY 1200 becomes EXACTLY 800, while AT_MOST 600 stays as it
        // is; the mode is kept either way.
        return size > max ? View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.getMode(measureSpec)) : measureSpec;
    }
}
