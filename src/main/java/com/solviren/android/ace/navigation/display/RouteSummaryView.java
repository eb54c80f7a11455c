/*
 * A RelativeLayout that shows one route's title, distance, duration, traffic line and optional
 * alert lines, each as styled span text. The Builder calls the private constructor, which first
 * runs the protected constructor. That constructor inflates one of two layouts by summary type,
 * binds the views and loads the fonts, colour and scale factors. The private constructor then
 * wires the buttons and fills the text from the Route. Every text setter builds a
 * SpannableStringBuilder and styles part of it through setSecondarySpan. While attached, the view
 * is registered for theme changes, and button actions go to mControllerListener.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.AceTypefaceSpan;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.ui.text.AceToggleableTextView;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * Extends {@link RelativeLayout} to provide a brief summary of a route.
 * <ul>
 * <li>If you want to add buttons, use <code>{@link RouteSummaryView}#setupButtons</code></li>
 * <li>If you want to add closure information, use <code>{@link RouteSummaryView}#setClosureWarning()</code></li>
 * <li>If you want to add congestion information, use <code>{@link RouteSummaryView}#setTraffic()</code></li>
 * <li>If you want to add advisements, use <code>{@link RouteSummaryView}#setAvoids()</code></li>
 * </ul>
 */
public class RouteSummaryView extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Chooses the layout: SINGLE_ROUTE inflates view_route_summary_single, and every other value
     * inflates view_route_summary.
     */
    public enum RouteSummaryType {
        ALTERNATE,
        SINGLE_ROUTE
    }

    /**
     * setupButtons calls onViewListClick when the toggle becomes active, onViewMapClick when it
     * becomes inactive, and onStartNavigationClick on a click of the start button.
     */
    public interface RouteSummaryControlListener {

        public void onViewListClick();

        public void onViewMapClick();

        public void onStartNavigationClick();
    }

    /**
     * Formats with exactly one decimal digit, using the default locale's symbols; for example
     * 12.34 becomes "12.3" and 0.04 becomes "0.0".
     */
    public static final DecimalFormat DISTANCE_FORMAT = new DecimalFormat("0.0");

    /**
     * Stands in when no listener is given, so the click handlers can call mControllerListener
     * without null checks.
     */
    private static final RouteSummaryControlListener EMPTY_CONTROL_LISTENER = new RouteSummaryControlListener() {

        @Override
        public void onViewListClick() {
        }

        @Override
        public void onViewMapClick() {
        }

        @Override
        public void onStartNavigationClick() {
        }
    };

    /**
     * The view fields from here to mMaybeView are assigned by ButterKnife.bind in the protected
     * constructor, so they are null before that call.
     */
    protected AceTextView mViaTextView;

    protected AceTextView mDistanceTextView;

    protected AceTextView mTimeTextView;

    protected AceTextView mTrafficTextView;

    protected AceToggleableTextView mToggleListButton;

    protected View mSpacer;

    protected AceRoundedButton mStartNavButton;

    /**
     * Container for the closure and advisement lines; it is made visible whenever any one of those
     * lines is shown.
     */
    protected View mAvoidsView;

    protected TextView mClosureView;

    protected TextView mAdvisementView;

    protected TextView mApologyView;

    protected TextView mMaybeView;

    protected final OrientationUtil mOrientationUtil;

    private final RouteSummaryType mSummaryType;

    protected Typeface mSecondaryFont;
    protected Typeface mAlertFont;
    protected int mSecondaryColor;

    /**
     * Ratios used with RelativeSizeSpan to shrink part of a text to the tertiary size. For
     * example, a tertiary size of 12 against a primary size of 24 gives a title factor of 0.5. The
     * alert factor instead scales symbol text relative to alert text.
     */
    protected final float mTitleScaleFactor;
    protected final float mSubtitleScaleFactor;
    protected final float mAlertScaleFactor;

    /**
     * Never null once setupButtons has run, because a null argument is replaced by
     * EMPTY_CONTROL_LISTENER.
     */
    protected RouteSummaryControlListener mControllerListener;
    /**
     * Set only on the Builder path; the copy constructor reads it back to rebuild the same
     * summary.
     */
    private Route mRoute;
    protected RouteAdvisement mAdvisement;

    /**
     * Collects the constructor inputs. The type defaults to ALTERNATE, and the listener and
     * advisement stay null unless set. The route must not be null, because the private constructor
     * reads it straight away.
     */
    public static class Builder {

        private final Context mContext;
        private final Route mRoute;
        private RouteSummaryControlListener mListener;
        private RouteAdvisement mRouteAdvisement;
        private final OrientationUtil mOrientationUtil;
        private RouteSummaryType mType;

        public Builder(Context context, OrientationUtil orientationUtil, Route route) {
            mContext = context;
            mOrientationUtil = orientationUtil;
            mRoute = route;
            mType = RouteSummaryType.ALTERNATE;
        }

        public Builder controlListener(RouteSummaryControlListener listener) {
            mListener = listener;
            return this;
        }

        public Builder routeAdvisement(RouteAdvisement advisement) {
            mRouteAdvisement = advisement;
            return this;
        }

        public Builder routeSummaryType(RouteSummaryType type) {
            mType = type;
            return this;
        }

        public RouteSummaryView build() {
            return new RouteSummaryView(this);
        }
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this layout.
     * ButterKnife.bind has to come after inflation, or the required lookups would not find the
     * ids.
     */
    protected RouteSummaryView(Context context, OrientationUtil orientationUtil, RouteSummaryType summaryType) {
        super(context);
        mOrientationUtil = orientationUtil;
        mSummaryType = summaryType;

        int layoutId = mSummaryType == RouteSummaryType.SINGLE_ROUTE ? R.layout.view_route_summary_single : R.layout.view_route_summary;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        ButterKnife.bind(this);

        Resources resources = getResources();

        mSecondaryFont = FontProvider.get().getFont(FontProvider.FontType.REGULAR);
        mAlertFont = FontProvider.get().getFont(FontProvider.FontType.SYMBOL);
        mSecondaryColor = resources.getColor(R.color.storm_trooper);

        float tertiary = resources.getDimension(R.dimen.route_details_tertiary_text_size);

        mTitleScaleFactor = tertiary / resources.getDimension(R.dimen.route_details_primary_text_size);
        mSubtitleScaleFactor = tertiary / resources.getDimension(R.dimen.route_details_secondary_text_size);
        // Symbol size over alert size, applied only to the alert symbol in buildAvoidString.
        mAlertScaleFactor = resources.getDimension(R.dimen.route_details_symbol_text_size) / resources.getDimension(R.dimen.route_details_alert_text_size);
    }

    /**
     * The title is chosen in this order: more than one destination gives the multi-point title;
     * otherwise a route name gives "via" text; otherwise the route type picks a title. A type not
     * listed in the switch leaves the title as the layout has it.
     */
    private RouteSummaryView(Builder builder) {
        this(builder.mContext, builder.mOrientationUtil, builder.mType);
        setupButtons(builder.mListener);
        mRoute = builder.mRoute;
        if (mRoute.getOriginalStops().numberOfDestinations() > 1) {
            mViaTextView.setText(R.string.multi_point_route_title);
        } else if (mRoute.hasRouteName()) {
            setViaText(mRoute.getRouteName());
        } else {
            switch (mRoute.getOptions().getType()) {
                case BICYCLE:
                    mViaTextView.setText(R.string.bike_route_title);
                    break;
                case DRIVING:
                    mViaTextView.setText(R.string.driving_route_title);
                    break;
                case PEDESTRIAN:
                    mViaTextView.setText(R.string.walking_route_title);
                    break;
            }
        }

        // The distance is already in the route's requested units, and those units decide the
        // label.
        setDistance(mRoute.getDistanceInRequestUnits(), mRoute.getOptions().getUnits());
        // Only a status of YES counts as a closure; any other status falls through to the normal
        // duration and traffic lines.
        boolean isClosure = mRoute.contains(DirectionsManager.Containable.CLOSED_ROAD) == DirectionsManager.ContainStatus.YES;

        // A closure replaces both the duration and the traffic line with closure labels, so
        // setDuration and setTraffic are skipped.
        if (isClosure) {
            setClosureWarning();
        } else {
            setDuration(mRoute.getDurationSeconds());
            // Driving shows a congestion level. Walking and cycling show a symbol plus a label,
            // and the cycling message is empty.
            if (RouteOptions.RouteType.DRIVING.equals(mRoute.getOptions().getType())) {
                setTraffic(mRoute.getOverallCongestionLevel());
            } else if (RouteOptions.RouteType.PEDESTRIAN.equals(mRoute.getOptions().getType())) {
                String trafficSymbol = getResources().getString(R.string.sym_walk);
                String label = getResources().getString(R.string.walking_route_traffic_label);
                String message = getResources().getString(R.string.walking_route_traffic_message);
                setPedestrianTraffic(trafficSymbol, label, message);
            } else if (RouteOptions.RouteType.BICYCLE.equals(mRoute.getOptions().getType())) {
                String trafficSymbol = getResources().getString(R.string.sym_bicycle);
                String label = getResources().getString(R.string.biking_label);
                String message = "";
                setPedestrianTraffic(trafficSymbol, label, message);
            }
        }
        // The advisement is optional; when it is null, no alert line is touched and the avoids
        // container keeps its layout visibility.
        mAdvisement = builder.mRouteAdvisement;
        if (mAdvisement != null) {
            setAvoids(mAdvisement);
        }
    }

    /**
     * Creates a copy of the given RouteSummaryView with the same route, type, listener and advisement.
     *
     * @param viewToCopy
     */
    public RouteSummaryView(RouteSummaryView viewToCopy) {
        // Passes the original's route, listener and advisement objects by reference to a new
        // Builder, so the copy shares them. The copy then runs the full Builder path, so its text
        // is recomputed from the route.
        this(new Builder(viewToCopy.getContext(), viewToCopy.mOrientationUtil, viewToCopy.mRoute)
                .routeSummaryType(viewToCopy.mSummaryType)
                .controlListener(viewToCopy.mControllerListener)
                .routeAdvisement(viewToCopy.mAdvisement));
    }

    /**
     * Has no body here, so both the theme callback and the call from onAttachedToWindow change
     * nothing in this class.
     */
    @Override
    public void applyTheme() {
    }

    /**
     * Registers for theme changes and applies the theme at once, so a view attached after a theme
     * change still starts with the current theme.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    /**
     * Unlike setupButtons, which only hides the toggle and spacer, this also makes them visible
     * again when the display leaves wide mode.
     */
    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mOrientationUtil.displayInWideDeviceMode()) {
            mToggleListButton.setVisibility(GONE);
            mSpacer.setVisibility(GONE);
        } else {
            mToggleListButton.setVisibility(VISIBLE);
            mSpacer.setVisibility(VISIBLE);
        }
    }

    /**
     * Balances the registration made in onAttachedToWindow, so the service stops calling a
     * detached view.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeChangePublicationService.unregister(this);
    }

    /* Protected */

    /**
     * Prints any alerts identified in the supplied RouteAdvisement to the summary view.
     *
     * @param advisement to pull data from
     */
    protected void setAvoids(RouteAdvisement advisement) {
        // Each non-null text shows its own line through setAlertText. A null text leaves that line
        // as it was, so any subset of the three lines can appear.
        if (advisement.getAdvisementText() != null) {

            setAlertText(mAdvisementView,
                         getResources().getString(R.string.advisement_template),
                         advisement.getAdvisementText());
        }

        if (advisement.getApologyText() != null) {
            setAlertText(mApologyView,
                         getResources().getString(R.string.advisement_apology_template),
                         advisement.getApologyText());
        }

        if (advisement.getMaybeText() != null) {
            setAlertText(mMaybeView,
                         getResources().getString(R.string.advisement_maybe_template),
                         advisement.getMaybeText());
        }
    }

    /**
     * Sets the given view to the closure label followed by a space and the given message.
     *
     * @param view    view to set the text on
     * @param message secondary String value, styled with the secondary span
     */
    protected void setClosureMessage(TextView view, String message) {
        // The span starts one past the label to skip the joining space. For example, a 6-character
        // label puts the start at 7, so only the message gets the secondary style.
        String closureLabel = getResources().getString(R.string.closure_route_value);
        SpannableStringBuilder builder = new SpannableStringBuilder(closureLabel).append(" ").append(message);
        setSecondarySpan(builder, closureLabel.length() + 1, builder.length(), mSubtitleScaleFactor, mSecondaryColor, mSecondaryFont);
        view.setText(builder);
    }

    /**
     * Pre-configured RouteSummary for a road closure warning.
     */
    protected void setClosureWarning() {
        // The time and traffic lines get closure messages, and the closure line gets the alert
        // symbol through buildAvoidString.
        String text = getResources().getString(R.string.closure_route_duration_label);
        setClosureMessage(mTimeTextView, text);
        text = getResources().getString(R.string.closure_route_traffic_label);
        setClosureMessage(mTrafficTextView, text);

        mAvoidsView.setVisibility(VISIBLE);
        mClosureView.setVisibility(VISIBLE);
        mClosureView.setText(buildAvoidString(getResources().getString(R.string.advisement_closure)));
    }

    /**
     * Sets the distance text for the provided Route.
     *
     * @param distance to set in the summary view
     * @param distanceUnits units for the provided distance
     */
    protected void setDistance(double distance, DistanceUnits distanceUnits) {
        // Any unit other than MILES is labelled as kilometres. Only the unit suffix is styled; for
        // "12.3" the span runs from 4 to 4 plus the unit text length.
        String quantity = DISTANCE_FORMAT.format(distance);
        String units;
        if (distanceUnits == DistanceUnits.MILES) {
            units = getResources().getString(R.string.route_distance_units_miles);
        } else {
            units = getResources().getString(R.string.route_distance_units_kilometers);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(quantity).append(units);
        setSecondarySpan(builder, quantity.length(), quantity.length() + units.length(), mSubtitleScaleFactor, mSecondaryColor, mSecondaryFont);
        mDistanceTextView.setText(builder);
    }

    /**
     * For example, 3725 seconds gives floor(62.08) = 62 minutes and 1 hour, so minutes drop to 2.
     * For 30 seconds, minutes become max(0, 1) = 1 with no hours. The one-minute floor applies
     * before the hours are removed, so 3600 seconds leaves 0 minutes and shows the hour text
     * alone.
     */
    protected void setDuration(long durationSeconds) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Always show at least one minute
        int minutes = Math.max((int) Math.floor(durationSeconds / 60.0), 1);
        int hours = (int) TimeUnit.SECONDS.toHours(durationSeconds);
        if (hours > 0) {
            minutes -= (int) TimeUnit.HOURS.toMinutes(hours);
            appendHoursString(builder, hours);
        }

        appendMinutesString(builder, minutes);
        mTimeTextView.setText(builder);
    }

    /**
     * The congestion text comes first, followed by the traffic label, and only the label part gets
     * the secondary style.
     */
    protected void setTraffic(DirectionsManager.RouteCongestionLevel congestionLevel) {
        int id = getTrafficResourceId(congestionLevel);
        String trafficLevel = getResources().getString(id);
        String traffic = getResources().getString(R.string.route_traffic_label);
        SpannableStringBuilder trafficBuilder = new SpannableStringBuilder(trafficLevel).append(traffic);
        setSecondarySpan(trafficBuilder, trafficLevel.length(), trafficBuilder.length(), mSubtitleScaleFactor, mSecondaryColor, mSecondaryFont);
        mTrafficTextView.setText(trafficBuilder);
    }

    /**
     * Sets the route summary traffic to display a simple message representing the link type of the route.
     *
     * @param symbol
     * @param label
     * @param message
     */
    private void setPedestrianTraffic(String symbol, String label, String message) {
        // The symbol gets the symbol font, 1.2 times the size and the vail colour. The label gets
        // the secondary style, and the message is left unstyled. With an empty message, as for
        // bicycles, the text is just symbol plus label.
        int endIndexSymbol = symbol.length();
        int endIndexLabel = endIndexSymbol + label.length();
        SpannableStringBuilder bikeBuilder = new SpannableStringBuilder(symbol).append(label).append(message);
        bikeBuilder.setSpan(new AceTypefaceSpan("", FontProvider.get().getFont(FontProvider.FontType.SYMBOL)), 0,
                            endIndexSymbol, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bikeBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, endIndexSymbol, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bikeBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vail)), 0, endIndexSymbol, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        setSecondarySpan(bikeBuilder, endIndexSymbol, endIndexLabel, mSubtitleScaleFactor, mSecondaryColor, mSecondaryFont);

        mTrafficTextView.setText(bikeBuilder);
    }

    /**
     * Only the via label prefix is styled, scaled by the title factor; the route name keeps the
     * view's own style.
     */
    protected void setViaText(String via) {
        String viaString = getResources().getString(R.string.via_label);
        SpannableStringBuilder viaBuilder = new SpannableStringBuilder(viaString).append(via);

        setSecondarySpan(viaBuilder, 0, viaString.length(), mTitleScaleFactor, mSecondaryColor, mSecondaryFont);
        mViaTextView.setText(viaBuilder);
    }

    /**
     * Adds the specified formatting to the specified SpannableStringBuilder
     *
     * @param builder
     * @param start   IN range to start formatting at
     * @param end     IN range to stop formatting at
     * @param scale   IN Amount of scale to apply to object.
     * @param color   IN Color to apply
     * @param font    IN Font to use for the spannable
     */
    protected void setSecondarySpan(SpannableStringBuilder builder,
                                    int start,
                                    int end,
                                    float scale,
                                    int color,
                                    Typeface font) {

        // All three spans cover the same range. SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at
        // the start grow the span, while text inserted at the end does not. The start and end must
        // lie within the builder's length, or setSpan throws.
        builder.setSpan(new AceTypefaceSpan("", font),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new RelativeSizeSpan(scale),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(color),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Creates (if necessary) and configures listeners and button state text for the
     * summary buttons.
     *
     * @param listener
     */
    protected void setupButtons(RouteSummaryControlListener listener) {
        // The click handlers below read mControllerListener when they are invoked, so replacing
        // this field later redirects them.
        mControllerListener = listener == null ? EMPTY_CONTROL_LISTENER : listener;
        mStartNavButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mControllerListener.onStartNavigationClick();
            }
        });

        // Active state offers "show map", since the list is showing, and inactive state offers
        // "show list".
        mToggleListButton.setActiveText(getResources().getString(R.string.route_show_map_label));
        mToggleListButton.setInactiveText(getResources().getString(R.string.route_show_list_label));
        mToggleListButton.setToggleListener(new AceToggleableTextView.ToggleListener() {
            @Override public void onToggle(boolean isActive) {
                // Redraws this layout before notifying the listener of the new toggle state.
                invalidate();
                if (isActive) {
                    mControllerListener.onViewListClick();
                } else {
                    mControllerListener.onViewMapClick();
                }
            }
        });

        // This only hides the toggle and spacer; restoring them when the display is not in wide
        // mode is left to onConfigurationChanged.
        if (mOrientationUtil.displayInWideDeviceMode()) {
            mToggleListButton.setVisibility(GONE);
            mSpacer.setVisibility(GONE);
        }
    }

    /* Private */

    /**
     * Builds a rich string with a symbol representing an alert, and text
     * provided
     *
     * @param message IN Message to display
     * @return builder
     */
    private CharSequence buildAvoidString(String message) {
        // Only the symbol is styled, with the alert scale and alert font; the space and message
        // keep the view's default style.
        String alertSymbol = getResources().getString(R.string.sym_alert);
        SpannableStringBuilder builder = new SpannableStringBuilder()
                .append(alertSymbol)
                .append(" ")
                .append(message);

        setSecondarySpan(builder,
                         0,
                         alertSymbol.length(),
                         mAlertScaleFactor,
                         mSecondaryColor,
                         mAlertFont);
        return builder;
    }

    /**
     * Builds a rich string with a symbol representing an alert, and a message
     *
     * @param format  Format of the string using %1$s as replacement string
     * @param message Message to substitute for %1$s in format
     * @return builder
     */
    private CharSequence buildAvoidString(String format, String message) {
        // Fills the format with String.format in the default locale, then adds the alert symbol.
        return buildAvoidString(String.format(format, message));
    }

    private void setAlertText(TextView textView, String format, String message) {
        // The shared container is made visible before the line itself, so the line is not shown
        // inside a hidden parent.
        mAvoidsView.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        textView.setText(buildAvoidString(format, message));
    }

    private void appendMinutesString(SpannableStringBuilder builder, int minutes) {
        // Zero minutes adds nothing at all, which is how whole hours show only the hour text.
        if (minutes > 0) {
            // Only adds the space if there are both hours and minutes...
            if (builder.length() > 0) {
                builder.append(" ");
            }

            // Measured after the optional space, so the offsets below are relative to where the
            // minute text begins. The span assumes the plural text is the number, one separator
            // character, then the unit. For example, 45 minutes after an empty builder puts the
            // span start at 0 + 2 + 1 = 3, covering just the unit.
            int textLength = builder.toString().length();
            int contentLength = String.valueOf(minutes).length();
            String minuteString = getResources().getQuantityString(R.plurals.minute_capital, minutes, minutes);
            builder.append(minuteString);

            setSecondarySpan(builder, textLength + contentLength + 1,
                             textLength + minuteString.length(),
                             mSubtitleScaleFactor,
                             mSecondaryColor,
                             mSecondaryFont);
        }
    }

    /**
     * Called only on an empty builder, so the offsets start at 0. The span skips the digits and
     * one separator character and covers the rest of the hour text.
     */
    private void appendHoursString(SpannableStringBuilder builder, int hours) {
        int contentLength = String.valueOf(hours).length();
        String hourString = getResources().getQuantityString(R.plurals.hour_capital, hours, hours);
        builder.append(hourString);

        setSecondarySpan(builder, contentLength + 1,
                         hourString.length(),
                         mSubtitleScaleFactor,
                         mSecondaryColor,
                         mSecondaryFont);
    }

    /**
     * LOW, MODERATE and HEAVY each have their own text; any other level shows the unknown text.
     */
    private int getTrafficResourceId(DirectionsManager.RouteCongestionLevel congestionLevel) {
        switch (congestionLevel) {
            case LOW:
                return R.string.route_summary_traffic_light;
            case MODERATE:
                return R.string.route_summary_traffic_moderate;
            case HEAVY:
                return R.string.route_summary_traffic_heavy;
            default:
                return R.string.route_summary_traffic_unknown;
        }
    }
}
