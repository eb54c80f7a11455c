/*
 * Shows the navigation ETA bar: a single spannable line plus a route progress bar, with back and
 * close buttons. setEtaText builds that line from the arrival clock time, the remaining distance
 * and the remaining duration, and draws unit labels at 70% size. Button clicks go to a listener
 * that is never null, because null is replaced by a no-op. While attached to a window, the view is
 * registered for theme changes and recolors itself for night or day mode.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.text.AceAutoScaleTextView;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.navigation.distance.DistanceData;
import com.solviren.android.navigation.distance.DistanceFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class EtaView extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Relative size applied to unit labels, AM/PM markers and time zone names in the ETA line.
     */
    private static final float SMALL_FONT_SCALE_FACTOR = 0.7f;
    protected AceTextView mBackBtn;
    protected AceTextView mCloseBtn;
    protected AceAutoScaleTextView mEtaTextView;
    protected RouteProgressBar mProgressBar;
    /**
     * Clicks before a listener is set go to a no-op. The static field is already initialized when
     * this instance field reads it, even though it is declared later.
     */
    private EtaControllerListener mEtaControllerListener = EMPTY_CONTROL_LISTENER;
    private static final EtaControllerListener EMPTY_CONTROL_LISTENER = new EtaControllerListener() {
        @Override
        public void onEtaBackClick() {
        }

        @Override
        public void onEtaCloseClick() {
        }
    };

    public EtaView(Context context) {
        this(context, null);
    }

    public EtaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EtaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated and attached to this view before ButterKnife.bind, which
        // looks the child views up by id.
        LayoutInflater.from(context).inflate(R.layout.eta_container, this, true);
        ButterKnife.bind(this);

    }

    /**
     * Reached through the click listener that EtaView$$ViewBinder attaches to the back button.
     */
    @OnClick
    protected void onBackClick() {
        mEtaControllerListener.onEtaBackClick();
    }

    @OnClick
    protected void onCloseClick() {
        mEtaControllerListener.onEtaCloseClick();
    }

    public void setEtaControllerListener(EtaControllerListener etaControllerListener) {
        // Passing null detaches the current listener by restoring the no-op.
        mEtaControllerListener = (etaControllerListener == null) ? EMPTY_CONTROL_LISTENER : etaControllerListener;
    }

    /**
     * Example: distance "12.4" with unit "mi" appends "12.4", then " MI" at reduced size, then
     * three spaces as a separator.
     */
    private void appendDistance(SpannableStringBuilder builder, DistanceData distanceData) {
        builder.append(distanceData.getDistanceString());
        builder.append(buildRelativeSizeSpan(" " + distanceData.getUnitString().toUpperCase(Locale.getDefault()),
                SMALL_FONT_SCALE_FACTOR)).append("   ");
    }

    /**
     * Arrival time is now plus etaInSeconds, with any fraction of a second cut off. For example,
     * at 2:50 PM with 1200 seconds the line reads the nav_eta label, then ": 3:10 ", then a
     * reduced-size "PM" with the short zone name.
     */
    private void appendEta(SpannableStringBuilder builder, double etaInSeconds) {
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.SECOND, (int) etaInSeconds);
        // Pattern "a" yields only the locale's AM/PM marker; the clock digits use a separate
        // "h:mm" pattern below.
        DateFormat formatAmPm = new SimpleDateFormat("a", Locale.getDefault());
        // Daylight time is checked at the arrival instant, so the short zone name matches the
        // arrival time even if the trip crosses a switch.
        boolean isDaylightSavingsTime = calendar.getTimeZone().inDaylightTime(calendar.getTime());
        String timeZone = formatAmPm.format(calendar.getTime()) + " " +
                calendar.getTimeZone().getDisplayName(isDaylightSavingsTime, TimeZone.SHORT);
        builder.append(getResources().getString(R.string.nav_eta))
                .append(":")
                .append(" ")
                .append(new SimpleDateFormat("h:mm", Locale.getDefault()).format(calendar.getTime()))
                .append(" ")
                .append(buildRelativeSizeSpan(timeZone, SMALL_FONT_SCALE_FACTOR))
                .append("   ");
    }

    /**
     * Rounds the remaining seconds to the nearest minute by adding 30 before the integer division.
     * For example, 5399 s gives 90 min, shown as "1" hours and "30" minutes, and 3600 s shows "1"
     * hours and "0" minutes. Under 30 s rounds to 0 and is raised to 1.
     */
    private void appendTime(SpannableStringBuilder builder, double etaInSeconds) {
        int etaInMinutes = (int) ((etaInSeconds + 30) / 60);
        etaInMinutes = Math.max(etaInMinutes, 1); // 0 mins should never be shown
        int hours = etaInMinutes / 60;
        int minutes = etaInMinutes % 60;

        // The hours part is left out below one hour, while the minutes part is always written.
        if (hours > 0) {
            builder.append(String.valueOf(hours))
                    .append(buildRelativeSizeSpan(" " +
                            getResources().getString(R.string.hours_abbrev), SMALL_FONT_SCALE_FACTOR))
                    .append(" ");
        }
        String minAbbr = " " + getResources().getString(R.string.minutes_abbrev);
        builder.append(String.valueOf(minutes))
                .append(buildRelativeSizeSpan(minAbbr, SMALL_FONT_SCALE_FACTOR));
    }

    /**
     * The span covers the whole text; with SPAN_INCLUSIVE_EXCLUSIVE, text inserted at its start
     * also takes the reduced size.
     */
    private SpannableString buildRelativeSizeSpan(String text, float relativeSize) {
        SpannableString result = new SpannableString(text);
        RelativeSizeSpan span = new RelativeSizeSpan(relativeSize);
        result.setSpan(span, 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    @Override
    public void applyTheme() {
        // Skips the theme when the view is drawn in the layout editor preview.
        if (isInEditMode()) {
            return;
        }

        boolean nightModeEnabled = NightModeKeeper.INSTANCE.isNightModeEnabled();
        // Night mode switches the button text color and ripple, the bar background and the ETA
        // text color together.
        int textColor = nightModeEnabled ? R.color.readable_on_light_background : R.color.mq_green;
        mBackBtn.setTextColor(getResources().getColor(textColor));
        mCloseBtn.setTextColor(getResources().getColor(textColor));

        int ripple = nightModeEnabled ? R.drawable.borderless_ripple_light : R.drawable.borderless_ripple_dark;
        mBackBtn.setBackground(DeprecationUtil.getDrawable(getContext(), ripple));
        mCloseBtn.setBackground(DeprecationUtil.getDrawable(getContext(), ripple));
        setBackgroundColor(getResources().getColor(nightModeEnabled ? R.color.eta_background_night : R.color.vail));
        mEtaTextView.setTextColor(getResources().getColor(nightModeEnabled ? R.color.vail : android.R.color.black));
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers before applying the theme, so the view starts with the current theme and also
        // receives later changes; it unregisters on detach.
        ThemeChangePublicationService.register(this);
        applyTheme();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Appends the clock ETA, the remaining distance and the remaining duration in that order; each
     * part ends with its own spacing.
     */
    public void setEtaText(double estimatedTimeInSeconds, double distanceInMeters) {
        SpannableStringBuilder result = new SpannableStringBuilder();

        // Eta, in this case, is the ETA (h:mm clock time).
        appendEta(result, estimatedTimeInSeconds);
        // Distance is the distance to the destination.
        DistanceFormatter formatter = App.app.getDistanceFormatterForRouteInNavigation();
        // Uses the same formatter the notification uses for the route being navigated.
        DistanceData distanceData = formatter.getDistanceDisplayData(distanceInMeters);
        appendDistance(result, distanceData);
        // Time in this case is the number of hours and minutes from now.
        appendTime(result, estimatedTimeInSeconds);

        // BufferType.SPANNABLE keeps the relative-size spans in the displayed text.
        mEtaTextView.setText(result, TextView.BufferType.SPANNABLE);
    }

    public void setProgress(int percentComplete) {
        mProgressBar.setProgress(percentComplete);
        // The accessibility description is formatted with the same percent value that the bar
        // shows.
        mProgressBar.setContentDescription(getResources().getString(
                R.string.route_progress_bad_content_description, percentComplete));
    }

    public void updateTraffic(RouteProgressDrawable.DisplayInfo displayInfo) {
        mProgressBar.updateTraffic(displayInfo);
    }

    public interface EtaControllerListener {
        void onEtaBackClick();

        void onEtaCloseClick();
    }
}
