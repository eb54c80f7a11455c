/*
 * Shows, hides or highlights the driver's current speed. Location updates feed a speed smoother,
 * and the smoother calls back with a new speed estimate or an unknown speed. Speed-limit callbacks
 * store the limit currently on screen in a shared field and re-run the same display decision.
 * `enable` registers for location updates only for driving routes when the configuration allows
 * speed display. `disable` clears the stored limit, unregisters and hides the view. Every show or
 * hide is also reported to the statistics reporter.
 */
package com.solviren.android.ace.speed;

import android.view.View;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.ui.speed.CurrentSpeedView;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ApiAwareTimestampProvider;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.distance.DistanceUnits;

/**
 * Implements handling and display of current speed information.
 */
public class CurrentSpeedController
        implements LocationListener,
        SpeedLimitController.SpeedLimitControllerCallbacks,
        SpeedSmoother.Callbacks {


    /**
     * We want to show the user a speed even when no speed limit data is available, but only once
     * the speed reaches this minimum (15 mph).
     */
    private static final float MINIMUM_SPEED_TO_SHOW_WHEN_NOT_SPEEDING_METERS_PER_SECOND = 6.7056f;

    private CurrentSpeedView mCurrentSpeedView;

    private LocationService mLocationService;

    private IAceConfiguration mConfig;

    private String mKilometersPerHourDisplayText;

    private String mMilesPerHourDisplayText;

    /**
     * True only between a successful enable and disable; the display paths check it, so callbacks
     * arriving while disabled change nothing on screen.
     */
    private boolean mShowSpeedEnabled;

    private SpeedSmoother mSpeedSmoother;

    private SpeedStatisticsReporter mSpeedStatisticsReporter;

    /**
     * Null means no limit is currently shown. It is set by onSpeedLimitDisplayed and cleared by
     * onNoSpeedLimitDisplayed and disable.
     */
    private Float mCurrentlyDisplayedSpeedLimitMetersPerSec;

    CurrentSpeedController(CurrentSpeedView currentSpeedView,
            LocationService locationService,
            IAceConfiguration config,
            SpeedSmoother speedSmoother,
            SpeedStatisticsReporter speedStatisticsReporter,
            String kilometersPerHourText,
            String milesPerHourText) {
        ParamUtil.validateParamsNotNull(currentSpeedView,
                locationService,
                config,
                speedSmoother,
                kilometersPerHourText,
                milesPerHourText,
                speedStatisticsReporter);
        mCurrentSpeedView = currentSpeedView;
        mLocationService = locationService;
        mConfig = config;
        mKilometersPerHourDisplayText = kilometersPerHourText;
        mMilesPerHourDisplayText = milesPerHourText;

        mSpeedSmoother = speedSmoother;
        // Registers this controller for the smoother's callbacks, so smoothed speeds arrive
        // through onNewCurrentSpeed or onCurrentSpeedUnknown.
        mSpeedSmoother.setCallbacks(this);

        mSpeedStatisticsReporter = speedStatisticsReporter;
    }

    private boolean hasSpeedLimit() {
        return mCurrentlyDisplayedSpeedLimitMetersPerSec != null;
    }

    /**
     * Rounds the converted speed to the nearest whole number, so a converted 26.6 is shown as
     * "27".
     */
    private String convertCurrentSpeed(float speedMetersPerSecond) {
        final float speedUnitsPerHour = SpeedConverter.metersPerSecondToUnitsPerHour(
                speedMetersPerSecond, mConfig.getUnits());
        return String.valueOf(Math.round(speedUnitsPerHour));
    }

    /**
     * Speed is shown in three cases: above a known limit (highlighted), no limit but at least 15
     * mph, or always-show configured and at least 15 mph. For example, with a limit of 13.4 m/s,
     * 14 m/s is shown highlighted. 10 m/s is hidden unless always-show is on. With no limit, 5 m/s
     * is hidden in every case.
     */
    private void displayOrHideSpeedAsAppropriate(float speedMetersPerSecond) {
        final boolean isSpeeding = hasSpeedLimit() && isSpeeding(speedMetersPerSecond);
        final boolean shouldShowSpeedEvenThoughNotSpeeding = !hasSpeedLimit() && meetsMinimumSpeed(
                speedMetersPerSecond);
        final boolean shouldAlwaysShowSpeed =
                mConfig.shouldAlwaysShowSpeed() && meetsMinimumSpeed(speedMetersPerSecond);

        if (isSpeeding || shouldShowSpeedEvenThoughNotSpeeding || shouldAlwaysShowSpeed) {
            displaySpeed(speedMetersPerSecond, isSpeeding);
        } else {
            hideSpeed();
        }
    }

    private void displaySpeed(float speedMetersPerSecond, boolean highlightSpeed) {
        mCurrentSpeedView.setSpeed(convertCurrentSpeed(speedMetersPerSecond), highlightSpeed);
        mCurrentSpeedView.setUnits(getUnits());
        mCurrentSpeedView.setVisibility(View.VISIBLE);
        mSpeedStatisticsReporter.onShowSpeed();
    }

    private boolean isSpeeding(float speedMetersPerSec) {
        // Uses a strict comparison, so driving exactly at the limit is not speeding. The
        // hasSpeedLimit check comes first so the nullable Float is never unboxed when null.
        return hasSpeedLimit() && mCurrentlyDisplayedSpeedLimitMetersPerSec < speedMetersPerSec;
    }

    private boolean meetsMinimumSpeed(float speedMetersPerSec) {
        return speedMetersPerSec >= MINIMUM_SPEED_TO_SHOW_WHEN_NOT_SPEEDING_METERS_PER_SECOND;
    }

    /**
     * The unknown value is always drawn highlighted, and the units label is left as it was.
     */
    private void displayUnknownSpeed() {
        mCurrentSpeedView.setSpeed(mCurrentSpeedView.getResources().getString(
                        R.string.unknown_speed_value),
                true);
        mCurrentSpeedView.setVisibility(View.VISIBLE);
        mSpeedStatisticsReporter.onShowUnknownSpeed();
    }

    private String getUnits() {
        return DistanceUnits.KILOMETERS == mConfig.getUnits() ? mKilometersPerHourDisplayText
                : mMilesPerHourDisplayText;
    }

    private void hideSpeed() {
        // Uses INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
        mCurrentSpeedView.setVisibility(View.INVISIBLE);
        mSpeedStatisticsReporter.onHideSpeed();
    }

    /**
     * Re-runs the display decision with the smoother's latest estimate after the limit changes,
     * without waiting for the next location update. If there is no estimate yet, the unknown value
     * is shown.
     */
    private void updateSpeedDisplayForSpeedLimitAndSpeedingState() {
        if (mShowSpeedEnabled) {
            if (mSpeedSmoother.hasCurrentSpeedEstimate()) {
                displayOrHideSpeedAsAppropriate(mSpeedSmoother.getCurrentSpeedMetersPerSecond());
            } else {
                displayUnknownSpeed();
            }
        }
    }

    /**
     * Clearing the stored limit stops a stale limit from affecting the next enabled session.
     */
    public void disable() {
        mShowSpeedEnabled = false;
        mCurrentlyDisplayedSpeedLimitMetersPerSec = null;
        mSpeedStatisticsReporter.onSpeedSessionEnd();
        mLocationService.removeListener(this);
        hideSpeed();
    }

    /**
     * Only driving routes qualify, while SpeedLimitController shows limits for any non-pedestrian
     * route. Otherwise nothing changes and the controller stays disabled.
     */
    public void enable(RouteOptions.RouteType routeType) {
        if (mConfig.shouldShowSpeedAndSpeedLimit() && routeType == RouteOptions.RouteType.DRIVING) {
            mShowSpeedEnabled = true;
            mSpeedStatisticsReporter.onSpeedSessionBegin();
            mLocationService.addListener(this);
        }
    }

    @Override
    public void onCurrentSpeedUnknown() {
        if (mShowSpeedEnabled) {
            displayUnknownSpeed();
        }
    }

    @Override
    public void onGpsSignalAcquisition() {
        // nothing to do here
    }

    @Override
    public void onGpsSignalLoss() {
        if (mShowSpeedEnabled) {
            displayUnknownSpeed();
        }
    }

    /**
     * Updates are recorded and smoothed without checking the enabled flag. The listener is only
     * registered while enabled.
     */
    @Override
    public void onLocationChange(Location location) {
        mSpeedStatisticsReporter.recordLocationUpdate(location);
        mSpeedSmoother.onMeasurementTaken(location);
    }

    @Override
    public void onNewCurrentSpeed(float speedMetersPerSecond) {
        if (mShowSpeedEnabled) {
            displayOrHideSpeedAsAppropriate(speedMetersPerSecond);
        }
    }

    @Override
    public void onNoSpeedLimitDisplayed() {
        mCurrentlyDisplayedSpeedLimitMetersPerSec = null;
        updateSpeedDisplayForSpeedLimitAndSpeedingState();
    }

    @Override
    public void onSpeedLimitDisplayed(float speedLimitMetersPerSec) {
        mCurrentlyDisplayedSpeedLimitMetersPerSec = speedLimitMetersPerSec;
        updateSpeedDisplayForSpeedLimitAndSpeedingState();
    }

    /**
     * Builds the default smoother and statistics reporter on the shared timestamp provider, and
     * reads both unit labels from the view's resources.
     */
    public CurrentSpeedController(CurrentSpeedView currentSpeedView,
            LocationService locationService,
            IAceConfiguration aceConfiguration) {
        this(currentSpeedView,
                locationService,
                aceConfiguration,
                new SpeedSmoother(ApiAwareTimestampProvider.getInstance()),
                new SpeedStatisticsReporter(ApiAwareTimestampProvider.getInstance()),
                currentSpeedView.getResources().getString(
                        R.string.units_kilometers_per_hour_abbr),
                currentSpeedView.getResources().getString(
                        R.string.units_miles_per_hour_abbr));
    }
}
