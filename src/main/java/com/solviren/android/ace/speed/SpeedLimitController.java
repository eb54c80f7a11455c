/*
 * Shows the speed limit for the current road during navigation, converted and rounded to the
 * configured units. It also passes the unrounded meters-per-second value to an optional callback
 * such as CurrentSpeedController. Starting navigation makes the view visible with an unknown
 * limit. Speed-info updates act only while the view is visible, and stopping navigation hides it.
 */
package com.solviren.android.ace.speed;

import android.view.View;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.ui.speed.SpeedLimitView;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.RouteOptions;

/**
 * Manages speed limit data to display in the view.
 */
public class SpeedLimitController {

    public interface SpeedLimitControllerCallbacks {

        void onNoSpeedLimitDisplayed();

        void onSpeedLimitDisplayed(float speedLimitMetersPerSec);
    }

    private IAceConfiguration mConfig;

    /**
     * Optional; while null, limit changes update only the view.
     */
    private SpeedLimitControllerCallbacks mCallback;

    private SpeedLimitView mSpeedLimitView;

    public SpeedLimitController(SpeedLimitView speedLimitView, IAceConfiguration config) {
        ParamUtil.validateParamsNotNull(speedLimitView, config);
        mSpeedLimitView = speedLimitView;
        mConfig = config;
    }

    /**
     * The view gets a rounded value in display units, while the callback gets the raw
     * meters-per-second value so speeding checks are not affected by rounding.
     */
    private void showSpeedLimit(float speedLimitMetersPerSec) {
        final float speedLimitUnitsPerHour = SpeedConverter.metersPerSecondToUnitsPerHour(
                speedLimitMetersPerSec, mConfig.getUnits());
        mSpeedLimitView.setSpeedLimit(Math.round(speedLimitUnitsPerHour));

        if (mCallback != null) {
            mCallback.onSpeedLimitDisplayed(speedLimitMetersPerSec);
        }
    }

    private void showUnknownSpeedLimit() {
        mSpeedLimitView.setSpeedLimitUnknown();

        if (mCallback != null) {
            mCallback.onNoSpeedLimitDisplayed();
        }
    }

    /**
     * The unknown limit is reported to the callback before the view becomes visible, so listeners
     * start each session with no limit.
     */
    public void onNavigationStarted(RouteOptions.RouteType routeType) {
        if (mConfig.shouldShowSpeedAndSpeedLimit()
                && routeType != RouteOptions.RouteType.PEDESTRIAN) {
            showUnknownSpeedLimit();

            mSpeedLimitView.setUnits(mConfig.getUnits());

            mSpeedLimitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one value in priority order: school zone, then recommended speed, then the regular
     * limit, then unknown. Updates that arrive before start or after stop are ignored because of
     * the visibility check.
     */
    public void onSpeedLimitChanged(NavigationManager.SpeedInfo newSpeedInfo) {
        ParamUtil.validateParamsNotNull(newSpeedInfo);
        if (mSpeedLimitView.getVisibility() == View.VISIBLE) {
            if (newSpeedInfo.hasSchoolZoneSpeed()) {
                setSchoolZone(true);
                showSpeedLimit(newSpeedInfo.getSchoolZoneSpeedMetersPerSec());
            } else if (newSpeedInfo.hasRecommendedSpeed()) {
                setSchoolZone(false);
                showSpeedLimit(newSpeedInfo.getRecommendedSpeedMetersPerSec());
            } else {
                setSchoolZone(false);
                if (newSpeedInfo.hasSpeedLimit()) {
                    showSpeedLimit(newSpeedInfo.getSpeedLimitMetersPerSec());
                } else {
                    showUnknownSpeedLimit();
                }
            }
        }
    }

    private void setSchoolZone(boolean schoolZone) {
        mSpeedLimitView.setSchoolZone(schoolZone);
    }

    public void onNavigationStopped() {
        // The callback is not notified here, so a listener keeps the last limit it was given.
        mSpeedLimitView.setVisibility(View.GONE);
    }

    public void setSpeedLimitControllerCallback(SpeedLimitControllerCallbacks callback) {
        mCallback = callback;
    }
}
