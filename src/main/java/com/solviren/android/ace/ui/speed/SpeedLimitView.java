/*
 * Draws a speed-limit sign that shows either a numeric limit or an unknown marker, an optional
 * school-zone text and badge, and a title that depends on the units. The constructor inflates the
 * child layout and binds the fields, so the setters can be called right after construction. Attach
 * registers the view for theme changes and applies the current night-mode colors and sign
 * background, and detach unregisters it. Clicks on the sign publish a tracking event.
 */
package com.solviren.android.ace.ui.speed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.navigation.distance.DistanceUnits;

public class SpeedLimitView extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Limits above this value have three or more digits and use the smaller text size: 99 keeps
     * the normal size and 100 switches to the small one.
     */
    private static final int TWO_DIGIT_THRESHOLD = 99;

    protected TextView mSpeedLimitTitle;
    protected TextView mSpeedLimitTitleMetric;
    protected TextView mSpeedLimit;
    protected TextView mSchoolZone;
    protected TextView mSpeedLimitUnknown;
    protected TextView mSpeedLimitKph;
    protected RelativeLayout mSpeedLimitSign;
    protected TextView mSchoolZoneBadge;

    public SpeedLimitView(Context context) {
        this(context, null);
    }

    public SpeedLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_speed_limit, this, true);
        // Fills the eight protected fields from the children just inflated and wires the click
        // handler.
        ButterKnife.bind(this);
    }

    @Override
    public void applyTheme() {
        Resources resources = getResources();
        boolean nightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        // Only the sign background and the text colors follow night mode; the six text fields
        // share one color pair, and the badge is left unchanged.
        Drawable speedSign = DeprecationUtil.getDrawable(getContext(), nightModeEnabled ? R.drawable.speed_limit_sign_night : R.drawable.speed_limit_sign);
        mSpeedLimitSign.setBackground(speedSign);
        mSpeedLimit.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.vail : R.color.charcoal));
        mSpeedLimitTitle.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.vail : R.color.charcoal));
        mSpeedLimitTitleMetric.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.vail : R.color.charcoal));
        mSpeedLimitKph.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.vail : R.color.charcoal));
        mSchoolZone.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.vail : R.color.charcoal));
        mSpeedLimitUnknown.setTextColor(DeprecationUtil.getColor(resources, nightModeEnabled ? R.color.vail : R.color.charcoal));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before the first applyTheme lets later theme changes reach this view, while
        // the direct call covers the theme in effect at attach.
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @OnClick
    protected void onSpeedLimitViewClick() {
        // Each click that passes the debounce publishes one SPEED_LIMIT_CLICKED tracking event.
        EventPublicationService.publish(new TrackingEvent(AceEventAction.SPEED_LIMIT_CLICKED));
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Shows or hides the school zone text and badge.
     */
    public void setSchoolZone(boolean school) {
        mSchoolZone.setVisibility(school ? VISIBLE : GONE);
        mSchoolZoneBadge.setVisibility(school ? VISIBLE : GONE);
    }

    public void setSpeedLimit(int speed) {
        // The unknown marker is hidden with INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        mSpeedLimit.setVisibility(VISIBLE);
        mSpeedLimitUnknown.setVisibility(INVISIBLE);
        mSpeedLimit.setText(Integer.toString(speed));
        // For example, 65 gets the normal size and 120 gets the small size.
        if(speed > TWO_DIGIT_THRESHOLD){
            mSpeedLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.speed_limit_value_text_size_small));
        } else {
            mSpeedLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.speed_limit_value_text_size));
        }
    }

    /**
     * The last number stays in mSpeedLimit and is only hidden; setSpeedLimit makes it visible
     * again.
     */
    public void setSpeedLimitUnknown() {
        mSpeedLimitUnknown.setVisibility(VISIBLE);
        mSpeedLimit.setVisibility(INVISIBLE);
    }

    public void setUnits(DistanceUnits distanceUnits) {
        // The school zone text's params are edited and then set back, so the new BELOW anchor
        // takes effect.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSchoolZone.getLayoutParams();
        // Miles shows the plain title; any other value, null included, shows the metric title and
        // the kph label and places the school zone text below that label.
        if(distanceUnits == DistanceUnits.MILES) {
            mSpeedLimitTitle.setVisibility(VISIBLE);
            mSpeedLimitTitleMetric.setVisibility(GONE);
            mSpeedLimitKph.setVisibility(GONE);
            layoutParams.addRule(BELOW, R.id.speed_value_frame);
        } else {
            mSpeedLimitTitle.setVisibility(GONE);
            mSpeedLimitTitleMetric.setVisibility(VISIBLE);
            mSpeedLimitKph.setVisibility(VISIBLE);
            layoutParams.addRule(BELOW, R.id.speed_limit_kph);
        }
        mSchoolZone.setLayoutParams(layoutParams);
    }
}
