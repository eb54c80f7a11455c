/*
 * A RelativeLayout that shows the current temperature, a degree symbol and a weather condition
 * glyph held as text. The constructor inflates the layout, binds the temperature and degree
 * fields, reads styled attributes and picks one of two status icon views by alignment. While
 * attached, the view listens for theme changes, and applyTheme recolors the text and, when a
 * border is wanted, sets a background that follows night mode. updateWeather turns a
 * CurrentWeather into a glyph string through getIcon, choosing moon or sun variants by whether it
 * is night at the weather location. clearUi resets the icon and temperature to placeholders.
 */
package com.solviren.android.ace.ui.weather;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.nightmode.NightUtil;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.weather.model.CurrentWeather;
import com.solviren.android.weather.model.WeatherCondition;

public class WeatherOverviewView extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Passed negated to UiUtil.addToTopMargin to lift the status icon, and only when
     * ApiUtil.has13() is true.
     */
    private static final int WEATHER_ICON_ANDROID_13_INSET_DP = 10;

    protected TextView mCurrentTemperatureView;

    protected TextView mDegreeSymbol;

    /**
     * Not set by the view binder; the constructor assigns either the front or the middle icon
     * view, so every later method relies on the constructor having run.
     */
    protected TextView mStatusIconView;

    /**
     * Read from the third styled attribute, default false; when false, applyTheme never asks
     * NightModeKeeper and always uses the day colors.
     */
    private boolean mUseNightMode;
    /**
     * Read from the second styled attribute, default true; when false, applyTheme leaves the
     * background untouched.
     */
    private boolean mShowBorder;
    /**
     * Instance state, so a freshly constructed view starts without the inset even if another
     * instance already applied it.
     */
    private boolean mIconInsetApplied;

    /**
     * Maps the integer alignment attribute to where the status icon sits: LEFT uses the front icon
     * view, CENTER the middle one.
     */
    private enum IconAlignment {

        CENTER(0), LEFT(1);

        private int mIndex;

        IconAlignment(int index) {
            mIndex = index;
        }

        /**
         * Linear search over the constants; an index with no match, such as 5, falls back to
         * CENTER, so an unknown attribute value still yields a usable icon view.
         */
        public static IconAlignment getAlignmentForIndex(int index) {
            for (IconAlignment alignment : values()) {
                if (alignment.mIndex == index) {
                    return alignment;
                }
            }
            return CENTER;
        }
    }

    public WeatherOverviewView(Context context) {
        this(context, null);
    }

    public WeatherOverviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherOverviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating and binding must happen before the findViewById lookups below, because the
        // icon views exist only after inflation.
        inflateLayout();

        // Attributes are read by position in the WeatherOverviewView styleable: 0 is the
        // alignment, 1 the border flag and 2 the night-mode flag, so these indices follow the
        // order of that styleable's entries.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeatherOverviewView);
        //attribute retrieval
        int alignIndex = ta.getInt(0, 0);
        IconAlignment iconAlignment = IconAlignment.getAlignmentForIndex(alignIndex);
        mUseNightMode = ta.getBoolean(2, false);
        mShowBorder = ta.getBoolean(1, true);

        //inflated layout lookups
        if (iconAlignment == IconAlignment.LEFT) {
            mStatusIconView = (TextView) findViewById(R.id.status_icon_front);
        } else {
            mStatusIconView = (TextView) findViewById(R.id.status_icon_middle);
        }
        // Only the chosen icon view is made visible; the other keeps whatever visibility the
        // layout gives it.
        mStatusIconView.setVisibility(View.VISIBLE);

        // Recycling returns the TypedArray, so every attribute read has to come before this line.
        ta.recycle();
    }

    /**
     * Returns the specific icon that should be used for the given WeatherCondition.
     */
    private String getIcon(WeatherCondition condition, boolean showMoon) {
        // Ten conditions (SHOWERS, HAZE, MOSTLY_CLOUDY, PARTLY_CLOUDY, CLEAR, MOSTLY_CLEAR, HOT
        // and the three SCATTERED ones) choose between a moon and a sun glyph by showMoon. The
        // rest have one glyph at any hour. Any unlisted condition falls to the default and, like
        // NOT_AVAILABLE, yields the not-available glyph.
        Context context = getContext();
        switch (condition) {

            case TORNADO:
                return context.getString(R.string.sym_tornado);
            case TROPICAL_STORM:
                return context.getString(R.string.sym_tropical_storm);
            case HURRICANE:
                return context.getString(R.string.sym_hurricane);
            case STRONG_THUNDERSTORM:
                return context.getString(R.string.sym_strong_thunderstorm);
            case THUNDERSTORM:
                return context.getString(R.string.sym_thunderstorm);
            case RAIN_AND_SNOW:
                return context.getString(R.string.sym_rain_and_snow);
            case RAIN_AND_SLEET:
                return context.getString(R.string.sym_rain_and_sleet);
            case WINTRY_MIX:
                return context.getString(R.string.sym_wintry_mix);
            case FREEZING_DRIZZLE:
                return context.getString(R.string.sym_freezing_drizzle);
            case DRIZZLE:
                return context.getString(R.string.sym_drizzle);
            case FREEZING_RAIN:
                return context.getString(R.string.sym_freezing_rain);
            case SHOWERS:
                return context.getString(showMoon ? R.string.sym_showers_and_moon : R.string.sym_showers_and_sun);
            case RAIN:
                return context.getString(R.string.sym_rain);
            case FLURRIES:
                return context.getString(R.string.sym_flurries);
            case SNOW_SHOWERS:
                return context.getString(R.string.sym_snow_showers);
            case BLOWING_SNOW:
                return context.getString(R.string.sym_blowing_snow);
            case SNOW:
                return context.getString(R.string.sym_snow);
            case HAIL:
                return context.getString(R.string.sym_hail);
            case SLEET:
                return context.getString(R.string.sym_sleet);
            case DUST:
                return context.getString(R.string.sym_dust);
            case FOG:
                return context.getString(R.string.sym_fog);
            case HAZE:
                return context.getString(showMoon ? R.string.sym_haze_and_moon : R.string.sym_haze_and_sun);
            case SMOKE:
                return context.getString(R.string.sym_smoke);
            case BREEZY:
                return context.getString(R.string.sym_breezy);
            case WINDY:
                return context.getString(R.string.sym_windy);
            case FRIGID:
                return context.getString(R.string.sym_frigid);
            case CLOUDY:
                return context.getString(R.string.sym_cloudy);
            case MOSTLY_CLOUDY:
                return context.getString(showMoon ?
                        R.string.sym_mostly_cloudy_moon : R.string.sym_mostly_cloudy_sun);
            case PARTLY_CLOUDY:
                return context.getString(showMoon ?
                        R.string.sym_partly_cloudy_moon : R.string.sym_partly_cloudy_sun);
            case CLEAR:
                return context.getString(showMoon ? R.string.sym_clear_moon : R.string.sym_clear_sun);
            case MOSTLY_CLEAR:
                return context.getString(showMoon ?
                        R.string.sym_mostly_clear_moon : R.string.sym_mostly_clear_sun);
            case RAIN_AND_HAIL:
                return context.getString(R.string.sym_rain_and_hail);
            case HOT:
                return context.getString(showMoon ? R.string.sym_hot_moon : R.string.sym_hot_sun);
            case ISOLATED_THUNDERSTORM:
                return context.getString(R.string.sym_isolated_thunderstorm);
            case SCATTERED_THUNDERSTORM:
                return context.getString(showMoon ?
                        R.string.sym_scattered_storms_and_moon : R.string.sym_scattered_storms_and_sun);
            case SCATTERED_SHOWERS:
                return context.getString(showMoon ?
                        R.string.sym_scattered_showers_and_moon : R.string.sym_scattered_showers_and_sun);
            case HEAVY_RAIN:
                return context.getString(R.string.sym_heavy_rain);
            case SCATTERED_SNOW_SHOWERS:
                return context.getString(showMoon ?
                        R.string.sym_scattered_snow_showers_and_moon : R.string.sym_scattered_snow_showers_and_sun);
            case HEAVY_SNOW:
                return context.getString(R.string.sym_heavy_snow);
            case BLIZZARD:
                return context.getString(R.string.sym_blizzard);
            case NOT_AVAILABLE:
                return context.getString(R.string.sym_not_available);
            default:
                return context.getString(R.string.sym_not_available);
        }
    }

    /**
     * Removing existing children first keeps a repeated call from stacking a second copy. The
     * layout is attached to this view, then fields are bound through the generated ViewBinder.
     */
    private void inflateLayout() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_weather_overview, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void applyTheme() {
        // Night colors apply only when the view opted in through its attribute and the shared
        // NightModeKeeper reports night mode enabled. For example, mUseNightMode false gives
        // charcoal text whatever the keeper says.
        boolean nightMode = false;
        if (mUseNightMode) {
            nightMode = NightModeKeeper.INSTANCE.isNightModeEnabled();
        }

        if (mShowBorder) {
            setBackgroundDrawable(getResources().getDrawable(nightMode ? R.drawable.finger_right_night : R.drawable.finger_right));
        }

        // The icon stays grey in both modes; only the temperature and degree symbol switch,
        // between black at night and charcoal by day.
        mStatusIconView.setTextColor(getResources().getColor(R.color.grey));
        mCurrentTemperatureView.setTextColor(getResources().getColor(nightMode ? android.R.color.black : R.color.charcoal));
        mDegreeSymbol.setTextColor(getResources().getColor(nightMode ? android.R.color.black : R.color.charcoal));
    }

    public void clearUi() {
        // The degree symbol is left as it is, so it stays beside the placeholder temperature.
        mStatusIconView.setText(getContext().getString(R.string.sym_not_available));
        mCurrentTemperatureView.setText("- -");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach tie the listener to the attach lifetime.
        // The applyTheme call picks up any theme change made while the view was detached.
        ThemeChangePublicationService.register(this);
        applyTheme();

        // The negative inset is applied on the first attach only, so reattaching the view does
        // not move the icon further.
        if (ApiUtil.has13() && !mIconInsetApplied) {
            // The flag set next limits this margin change to one per instance.
            UiUtil.addToTopMargin(mStatusIconView, -WEATHER_ICON_ANDROID_13_INSET_DP);
            mIconInsetApplied = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the register call in onAttachedToWindow, so each attach adds one registration
        // and each detach removes it.
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Protected so subclasses can reuse the rendering. The temperature is shown as a plain
     * integer, e.g. 72 becomes "72", and the degree sign lives in its own view.
     */
    protected void updateUi(String icon, int temperature) {
        mStatusIconView.setText(icon);
        mCurrentTemperatureView.setText(Integer.toString(temperature));
    }

    public void updateWeather(CurrentWeather currentWeather) {
        // A null weather is ignored and the previously shown text remains; clearUi is the way to
        // reset.
        if (currentWeather != null) {
            int temperature = currentWeather.getTemperature();
            // Night is judged at the weather's own location, and it selects the moon variants in
            // getIcon.
            boolean isNight = NightUtil.get().isNight(currentWeather.getLocationForConditions());
            updateUi(getIcon(currentWeather.getCondition(), isNight), temperature);
        }
    }
}
