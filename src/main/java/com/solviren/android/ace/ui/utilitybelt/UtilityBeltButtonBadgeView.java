/*
 * Extends the utility belt button with an ImageView overlay that shows a numeric badge whose
 * colors are chosen from the brightness of the button's background. The count lives in the badge
 * presenter. setCount, setColors and applyTheme all end in updateDisplay, which rebuilds the badge
 * drawable when the count is above zero and clears it otherwise.
 */
package com.solviren.android.ace.ui.utilitybelt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.ace.ui.ColorUtil;
import com.solviren.android.ace.ui.util.BadgeDrawableUtil;

/**
 * A utility belt button with a badge overlaid on top of it.
 */
public class UtilityBeltButtonBadgeView extends UtilityBeltButtonView {

    /**
     * The text color is fixed, while the other fallbacks come from color resources and so are
     * instance fields assigned in the constructor; they still hold zero while the superclass
     * constructor runs.
     */
    private static final int FALLBACK_BRIGHT_BADGE_TEXT_ARGB = 0xFFFFFFFF;
    private final int FALLBACK_BRIGHT_BADGE_BACKGROUND_ARGB;
    private final int FALLBACK_DARK_BADGE_BACKGROUND_ARGB;
    private final int FALLBACK_DARK_BADGE_TEXT_ARGB;
    protected final ImageView mBadgeView;

    public UtilityBeltButtonBadgeView(Context context) {
        this(context, null);
    }

    public UtilityBeltButtonBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UtilityBeltButtonBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // These are resolved before the badge view exists, so the updateDisplay call below already
        // sees them. updateDisplay calls reached from the superclass constructor return early
        // because mBadgeView is still null at that point.
        FALLBACK_BRIGHT_BADGE_BACKGROUND_ARGB = getColorArgb(R.color.mq_green);
        FALLBACK_DARK_BADGE_BACKGROUND_ARGB = getColorArgb(R.color.scheme_med_grey);
        FALLBACK_DARK_BADGE_TEXT_ARGB = getColorArgb(R.color.scheme_dark_grey);

        mBadgeView = new ImageView(context);
        initBadgeView(mBadgeView);
        updateDisplay();
    }

    /**
     * @return the {@link Drawable} to use for a badge.
     */
    private Drawable createBadgeDrawable() {
        // Both colors are derived from the same getBackgroundArgb value. The first contrasts with
        // the button background, the third follows its brightness, and the count comes from the
        // presenter.
        return BadgeDrawableUtil.create(getResources(),
                getContrastingBadgeBackgroundArgb(getBackgroundArgb()), FALLBACK_BRIGHT_BADGE_TEXT_ARGB,
                getHomogeneousBadgeTextArgb(getBackgroundArgb()),
                getPresenter().getCount());
    }

    private int getBackgroundArgb() {
        // A missing background, or any background that is not a plain ColorDrawable, such as a
        // drawable set from a resource by setColors, is treated as black.
        if (getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) getBackground()).getColor();
        } else {
            return Color.BLACK;
        }
    }

    private int getBrightBadgeBackgroundArgb() {
        return FALLBACK_BRIGHT_BADGE_BACKGROUND_ARGB;
    }

    private int getBrightBadgeTextArgb() {
        return FALLBACK_BRIGHT_BADGE_TEXT_ARGB;
    }

    private int getColorArgb(int resId) {
        // TODO Replace getResources.getColor() with ContextCompat.getColor().
        // ContextCompat is part of the Android Support Library v4.
        return getResources().getColor(resId);
    }

    private int getContrastingBadgeBackgroundArgb(int backgroundArgb) {
        // A bright button background gets the medium grey badge background, and any other gets the
        // green one.
        return ColorUtil.isBright(backgroundArgb) ? getDarkBadgeBackgroundArgb()
                : getBrightBadgeBackgroundArgb();
    }

    private int getDarkBadgeBackgroundArgb() {
        return FALLBACK_DARK_BADGE_BACKGROUND_ARGB;
    }

    private int getDarkBadgeTextArgb() {
        return FALLBACK_DARK_BADGE_TEXT_ARGB;
    }

    private int getDimensionPx(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    private int getHomogeneousBadgeTextArgb(int backgroundArgb) {
        // A bright background yields the white text color and any other yields dark grey, so this
        // color matches the background's brightness instead of contrasting with it.
        return ColorUtil.isBright(backgroundArgb) ? getBrightBadgeTextArgb() : getDarkBadgeTextArgb();
    }

    private void initBadgeView(ImageView badgeView) {
        badgeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The left and top padding shift the badge inside the frame. CENTER_INSIDE never scales
        // the drawable up beyond its own size.
        badgeView.setPadding(getDimensionPx(R.dimen.utility_belt_badge_offset_left),
                getDimensionPx(R.dimen.utility_belt_badge_offset_top), 0, 0);

        // The badge is added after the inflated layout children, so the FrameLayout draws it on
        // top of them.
        addView(badgeView);
    }

    private boolean isNonDefaultThemeActive() {
        return !ThemeKeeper.INSTANCE.isDefaultThemeActive();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        updateDisplay();
    }

    @Override
    public void setColors(int imageTintColor, int symbolBackgroundColor, int labelColor, int backgroundResId) {
        super.setColors(imageTintColor, symbolBackgroundColor, labelColor, backgroundResId);
        // setColors may change the background, so the badge colors are recomputed. This override
        // is also reached from the superclass constructor before mBadgeView exists.
        updateDisplay();
    }

    /**
     * For example, setCount(3) shows a badge for 3, and setCount(0) removes the badge.
     */
    public void setCount(int count) {
        getPresenter().setCount(count);
        updateDisplay();
    }

    @Override
    protected UtilityBeltButtonBadgePresenter createPresenter() {
        return new UtilityBeltButtonBadgePresenter();
    }

    public int getCount() {
        return getPresenter().getCount();
    }

    @Override
    public UtilityBeltButtonBadgePresenter getPresenter() {
        return (UtilityBeltButtonBadgePresenter) super.getPresenter();
    }

    protected void updateDisplay() {
        if (mBadgeView != null) {  // Null during construction
            mBadgeView.setImageDrawable(getPresenter().getCount() > 0 ? createBadgeDrawable() : null);
        }
    }
}
