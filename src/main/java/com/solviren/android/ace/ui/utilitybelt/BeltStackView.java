package com.solviren.android.ace.ui.utilitybelt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solviren.android.ace.R;

/**
 * Provides a stack of belts that can be used to expose optional features.
 */
public class BeltStackView extends LinearLayout {

    /** drives the display of page data on this view */
    private final BeltStackPresenter mPresenter;

    /**
     * Instantiation constructor for XML-inflation.
     *
     * @param context the view's context
     * @param attrs the XML attributes
     */
    public BeltStackView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeltStackView(final Context context) {
        this(context, null);
    }

    /**
     * Instantiation constructor for XML-inflation.
     *
     * @param context the view's context
     * @param attrs the XML attributes
     * @param defStyle the default style attribute
     */
    public BeltStackView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BeltStackView,
                                                            defStyle, 0);
        // index 0 holds the utility belt pixel height
        final int utilityBeltPixelHeight = a.getDimensionPixelSize(0, 100);
        mPresenter = new BeltStackPresenter(BeltStackView.this, utilityBeltPixelHeight);

        // The styled attributes are recycled only after the value has been read.
        a.recycle();
    }

    /**
     * @return the presenter associated with this view.
     */
    public BeltStackPresenter getPresenter() {
        return mPresenter;
    }

}
