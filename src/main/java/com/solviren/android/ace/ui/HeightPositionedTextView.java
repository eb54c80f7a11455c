package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * A {@link android.widget.TextView} that positions itself to be some number of pixels up from the bottom of the screen,
 * padded evenly on all sides.
 */
public class HeightPositionedTextView extends AceTextView {

    private int mPadding;
    private int mMarginAtBottom;

    public HeightPositionedTextView(final Context context) {
        this(context, null);
    }

    public HeightPositionedTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HeightPositionedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeightPositionedTextView, defStyle, 0);
        // Style index 1 gives the padding ratio and index 0 the margin ratio; both default to 0,
        // giving no offset.
        final float paddingRatio = a.getFloat(1, 0.0f);
        final float marginRatio = a.getFloat(0, 0.0f);
        a.recycle();
        computeOffsets(context, marginRatio, paddingRatio);
    }

    /**
     * Calculate the offsets for the padding and margin values for this view. The margin and padding ratios are
     * fractions of the total display height.
     *
     * marginRatio defines the entire size of the TextView, and the equiv pixels from the bottom of the screen.
     */
    private void computeOffsets(final Context context, final float marginRatio, final float paddingRatio) {
        final Resources resources = context.getResources();
        // Offsets scale with the display height in pixels. Example: 1920 px, margin 0.25 and
        // padding 0.05 give padding 96 and margin 480 - 96 = 384.
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final int screenHeight = dm.heightPixels;
        final int paddingHeightPixels = (int) (screenHeight * paddingRatio);
        final int marginHeightPixels = (int) (screenHeight * marginRatio);
        mPadding = paddingHeightPixels;
        // Padding is taken off the margin so padded box and margin together span marginRatio of
        // the screen; a padding ratio above the margin ratio gives a negative margin.
        mMarginAtBottom = marginHeightPixels - paddingHeightPixels;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout params exist only once added to a parent, and the cast needs a parent whose
        // params support margins.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) super.getLayoutParams();
        layoutParams.bottomMargin = mMarginAtBottom;
        super.setLayoutParams(layoutParams);
        super.setPadding(mPadding, mPadding, mPadding, mPadding);
    }

}
