/*
 * Shows the current speed and its units inside a circle whose background and text colors depend on
 * night mode and on whether the speed is marked as speeding. The constructor reads an optional
 * alignment view id from the XML attributes, inflates the child layout, binds the two text fields
 * and caches two text sizes. When attached, the view registers for theme changes, applies the
 * theme and places itself with RelativeLayout rules, and it places itself again on each
 * configuration change. On detach it unregisters. setSpeed chooses the text size from the string
 * length and then redraws the colors for the speeding state.
 */
package com.solviren.android.ace.ui.speed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.util.DeprecationUtil;

public class CurrentSpeedView extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {
    protected TextView mCurrentSpeed;
    protected TextView mCurrentSpeedUnits;
    /**
     * Pixel sizes read once from dimension resources; setSpeed switches between them.
     */
    private float mSmallTextSize;
    private float mNormalTextSize;
    /**
     * Id of a sibling view to sit beside, or -1 when the attribute was not set.
     */
    private int mAlignmentViewId;
    /**
     * Last speeding flag given to setSpeed; it is read whenever the background or text color is
     * recomputed, so a theme change keeps the speeding look.
     */
    private boolean mIsSpeeding;

    public CurrentSpeedView(Context context) {
        this(context, null);
    }

    public CurrentSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurrentSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CurrentSpeedView);
        // Index 0 is the first attribute of the CurrentSpeedView styleable, and the default of -1
        // marks it as absent.
        mAlignmentViewId = ta.getResourceId(0, -1);

        hasAlignmentView();

        ta.recycle();
        inflateLayout();
    }

    private boolean hasAlignmentView() {
        return mAlignmentViewId != -1;
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_current_speed, this, true);
        // Binding must follow the inflate call, because it looks up the children that the inflate
        // call just added.
        ButterKnife.bind(this);
        Resources resources = getResources();
        mSmallTextSize = resources.getDimension(R.dimen.small_speed_text_size);
        mNormalTextSize = resources.getDimension(R.dimen.speed_text_size);
    }

    private void landscape() {
        // The params are edited in place and cast to RelativeLayout params, so the parent must be
        // a RelativeLayout; this runs only from updateOrientation, after the view is attached.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.addRule(ALIGN_PARENT_RIGHT);
        if (hasAlignmentView()) {
            params.addRule(RelativeLayout.ABOVE, mAlignmentViewId);
        }
        bringToFront();
        // Removing the portrait rules keeps the two placements from combining: right edge and
        // above the alignment view, against bottom edge and left of it.
        params.removeRule(ALIGN_PARENT_BOTTOM);
        params.removeRule(LEFT_OF);
    }

    private void portrait() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM);
        if (hasAlignmentView()) {
            params.addRule(RelativeLayout.LEFT_OF, mAlignmentViewId);
        }
        // Removing the landscape rules, for the same reason as in landscape.
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(RelativeLayout.ABOVE);
    }

    private void setCorrectBackgroundForState() {
        boolean nightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        Drawable d;
        if (nightModeEnabled) {
            // Four drawables cover night or day, each with a speeding and a not-speeding variant.
            d = DeprecationUtil.getDrawable(getContext(), mIsSpeeding ? R.drawable.speed_circle_night_speeding : R.drawable.speed_circle_night_not_speeding);
        } else {
            d = DeprecationUtil.getDrawable(getContext(), mIsSpeeding ? R.drawable.speed_circle_speeding : R.drawable.speed_circle_not_speeding);
        }
        setBackground(d);
    }

    private void setCorrectTextColorForState() {
        boolean nightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        Resources resources = getResources();
        // In night mode the speed text is light grey whether or not the driver is speeding; only
        // the day colors vary with mIsSpeeding.
        mCurrentSpeed.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.light_grey : mIsSpeeding ? R.color.current_speed_text_speeding : R.color.current_speed_text_not_speeding));
    }

    private void updateOrientation() {
        // Wide-device mode puts the view at the right edge above the alignment view; otherwise it
        // goes at the bottom, left of that view.
        if (OrientationUtil.forView(this).displayInWideDeviceMode()) {
            landscape();
        } else {
            portrait();
        }
    }

    @Override
    public void applyTheme() {
        boolean nightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        Resources resources = getResources();
        setCorrectBackgroundForState();
        setCorrectTextColorForState();
        // The units color depends only on night mode, not on the speeding flag.
        mCurrentSpeedUnits.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.light_grey : R.color.dark_grey));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before the first applyTheme lets later theme changes reach this view, while
        // the direct call covers the theme in effect at attach.
        ThemeChangePublicationService.register(this);
        applyTheme();
        updateOrientation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops the theme service from calling applyTheme on a detached view.
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * @param speed string displayed in the view.
     * @param isSpeeding true to show the speeding state, false otherwise
     */
    public void setSpeed(String speed, boolean isSpeeding) {
        // For example, "88" keeps the normal size, while "105" has a length of 3 and gets the
        // small size.
        if (speed.length() > 2) {
            mCurrentSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallTextSize);
        } else {
            mCurrentSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
        }
        // The flag must be stored before the two color updates below, which read it.
        mIsSpeeding = isSpeeding;
        mCurrentSpeed.setText(speed);
        setCorrectBackgroundForState();
        setCorrectTextColorForState();
    }

    public void setUnits(String units) {
        mCurrentSpeedUnits.setText(units);
    }
}
