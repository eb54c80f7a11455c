/*
 * Stacks two AceTextView children centred in a RelativeLayout: a background symbol added first, so
 * it draws beneath, and a foreground added on top. Both children are created from the same
 * attributes and style as the container and are then adjusted from the container's own styleable.
 * onMeasure makes each child at least as large as the larger of the two, so their centres
 * coincide. After creation, callers can change either child through the two getters.
 */
package com.solviren.android.ace.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solviren.android.ace.R;

/**
 * Creates a customizable text view that is made up of two parts: a foreground and background symbol.
 * The foreground symbol may be used to draw the primary or foreground content, and will be drawn
 * above the background symbol. At view creation, you may set the foreground text and drawing offset
 * (relative to the default offset), and the background symbol's text, text size and text color.
 */
public class AceLayeredTextView extends RelativeLayout {

    private final AceTextView mForeground;
    private final AceTextView mBackgroundSymbol;

    public AceLayeredTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pre-measures both children to learn their natural sizes before fixing their minimums.
        mBackgroundSymbol.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mForeground.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int maxWidth = Math.max(mBackgroundSymbol.getMeasuredWidth(), mForeground.getMeasuredWidth());
        int maxHeight = Math.max(mBackgroundSymbol.getMeasuredHeight(), mForeground.getMeasuredHeight());

        // Raising both minimums to the larger size makes the smaller child grow to match; the
        // normal RelativeLayout measure then runs with those minimums.
        mBackgroundSymbol.setMinimumWidth(maxWidth);
        mBackgroundSymbol.setMinimumHeight(maxHeight);

        mForeground.setMinimumWidth(maxWidth);
        mForeground.setMinimumHeight(maxHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AceLayeredTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AceLayeredTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AceLayeredTextView, defStyle, 0);

        // Foreground text and its X and Y offsets; the offsets default to 0.
        String foregroundText = a.getString(3);
        float foregroundOffsetX = a.getDimension(4, 0f);
        float foregroundOffsetY = a.getDimension(5, 0f);

        mForeground = new AceTextView(context, attrs, defStyle);
        mForeground.setGravity(Gravity.CENTER);
        mForeground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Translation moves only where the text is drawn, not the child's measured or laid-out
        // position.
        mForeground.setTranslationX(foregroundOffsetX);
        mForeground.setTranslationY(foregroundOffsetY);

        if(null != foregroundText) {
            mForeground.setText(foregroundText);
        }

        // Background styling is applied only when a symbol is given; otherwise that child keeps
        // what the shared attributes gave it.
        String backgroundSymbol = a.getString(0);

        mBackgroundSymbol = new AceTextView(context, attrs, defStyle);

        if(null != backgroundSymbol) {
            int backgroundColor = a.getColor(1, getResources().getColor(R.color.scheme_lightest_grey));
            // The default background size is 2.5 times the foreground size, so a 16px foreground
            // gives 40px.
            float backgroundTextSize = a.getDimension(2, mForeground.getTextSize() * 2.5f);

            mBackgroundSymbol.setGravity(Gravity.CENTER);
            // Index 1 selects the SYMBOL font, which also flags the child for the icon-font
            // padding trim when attached.
            mBackgroundSymbol.setTypefaceByIndex(1);
            mBackgroundSymbol.setText(backgroundSymbol);
            mBackgroundSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, backgroundTextSize);
            mBackgroundSymbol.setTextColor(backgroundColor);
        }

        a.recycle();

        setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by both children, and it centres each in the parent.
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Adding the background first makes it draw under the foreground.
        addView(mBackgroundSymbol, layoutParams);
        addView(mForeground, layoutParams);
    }

    public AceTextView getBackgroundSymbol() {
        return mBackgroundSymbol;
    }

    public AceTextView getForegroundSymbol() {
        return mForeground;
    }
}
