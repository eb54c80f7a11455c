/*
 * Map-overlay button that shows a symbol-font glyph on a rounded background, with the shape (all
 * corners, top or bottom) and the day or night variant chosen together. The attribute-based
 * constructors read whether night mode is allowed, a night symbol color and an optional night
 * background. The theme is applied on each attach, and the button listens for theme changes until
 * it detaches.
 */
package com.solviren.android.ace.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.common.text.FontProvider;

public class AceOnMapSymbolButton extends AppCompatButton implements ThemeChangePublicationService.ThemeChangeListener {
    private RoundedStyle mRoundedStyle = RoundedStyle.ALL;

    private boolean mUseNightMode;
    /**
     * Stays false unless mUseNightMode is set, so a button without that attribute always uses the
     * day resources and the mq_green text.
     */
    private boolean mIsNightMode;
    private int mNightModeSymbolColor;
    private Drawable mNightModeBackgroundDrawable;

    public enum RoundedStyle {
        ALL, TOP, BOTTOM;
    }

    /**
     * Reads no attributes, so the symbol font and padding are not set and mUseNightMode stays
     * false; the background first appears when applyTheme runs on attach.
     */
    public AceOnMapSymbolButton(Context context) {
        super(context);
    }

    public AceOnMapSymbolButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(attrs);
    }

    public AceOnMapSymbolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs);
    }

    private void setDrawable() {
        // A custom night drawable, when present, replaces the night shape for every rounded style;
        // for example, TOP at night with none set uses the top-rounded night shape.
        switch(mRoundedStyle) {
            case TOP:
                setBackground(mIsNightMode
                        ? getNightModeBackgroundDrawable(getResources().getDrawable(R.drawable.on_map_button_rounded_top_shape_night))
                        : getResources().getDrawable(R.drawable.on_map_button_rounded_top_shape));
                break;
            case BOTTOM:
                setBackground(mIsNightMode
                        ? getNightModeBackgroundDrawable(getResources().getDrawable(R.drawable.on_map_button_rounded_bottom_shape_night))
                        : getResources().getDrawable(R.drawable.on_map_button_rounded_bottom_shape));
                break;
            default:
                setBackground(mIsNightMode
                        ? getNightModeBackgroundDrawable(getResources().getDrawable(R.drawable.on_map_button_shape_night))
                        : getResources().getDrawable(R.drawable.on_map_button_shape));
                break;
        }
    }

    private void setupView(AttributeSet attrs) {
        Typeface symbolFont = FontProvider.get().getFont(FontProvider.FontType.SYMBOL);
        setTypeface(symbolFont);
        setPadding(0, UiUtil.dpToPixels(getContext(), 0), 0, 0);
        // Runs before the night flag is read, so this first background is always the day shape
        // until applyTheme replaces it.
        setRoundedStyle(RoundedStyle.ALL);

        TypedArray attributes =  getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.AceOnMapSymbolButton, 0, 0);
        // Indices 2, 1 and 0 give the night flag, the night symbol color (default vail) and the
        // night background (null when absent).
        mUseNightMode = attributes.getBoolean(2, false);
        mNightModeSymbolColor = attributes.getColor(1,
                getResources().getColor(R.color.vail));
        mNightModeBackgroundDrawable = attributes.getDrawable(0);
    }

    @Override
    public void applyTheme() {
        if (mUseNightMode) {
            mIsNightMode = NightModeKeeper.INSTANCE.isNightModeEnabled();
        }

        setDrawable();
        setTextColor(mIsNightMode ? mNightModeSymbolColor : getResources().getColor(R.color.mq_green));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        // Applying here picks up any mode change made while the view was detached and not
        // listening.
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    public void setRoundedStyle(RoundedStyle roundedStyle) {
        mRoundedStyle = roundedStyle;
        setDrawable();
    }

    private Drawable getNightModeBackgroundDrawable(Drawable defaultDrawable) {
        return mNightModeBackgroundDrawable != null ?
                mNightModeBackgroundDrawable :
                defaultDrawable;
    }
}
