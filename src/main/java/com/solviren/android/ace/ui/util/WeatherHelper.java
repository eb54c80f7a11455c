package com.solviren.android.ace.ui.util;

import android.content.Context;
import android.view.View;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.ui.weather.WeatherOverviewView;
import com.solviren.android.ace.weather.WeatherManager;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.distance.DistanceUnits;
import com.solviren.android.weather.model.CurrentWeather;

/**
 *  Helper class to assist with all weather related requirements.
 */
public class WeatherHelper {

    /** Don't instantiate. Use the factory method. */
    private WeatherHelper() {

    }

    /** The configuration controlling various application preferences */
    private IAceConfiguration mConfig;
    /** Fetches weather when a new location is detected */
    private WeatherManager mWeatherManager;
    /** Displays weather information to the user */
    private WeatherOverviewView mWeatherFinger;
    /** Provides a way to respond to weather API calls */
    private WeatherManager.WeatherLookupListener mWeatherListener;
    /** true if the weather module should be displayed */
    private boolean mShouldShowWeatherFinger;
    /** the current location latlng */
    private LatLng mCurrentLocationLatlng;

    /**
     * Only the first location fix forces an immediate request and shows the view; later fixes go
     * through checkForWeatherUpdate.
     */
    private boolean mIsFirstLocationUpdate = true;

    private void initializeWeatherUpdates(Context context, IAceConfiguration config,
                                          WeatherOverviewView weatherFinger, boolean shouldShowWeatherFinger) {
        mConfig = config;
        mWeatherFinger = weatherFinger;
        mShouldShowWeatherFinger = shouldShowWeatherFinger;
        mWeatherFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Before the first location fix there is nothing to look up, so a click is logged
                // as an error condition.
                if (mCurrentLocationLatlng != null) {
                    updateAndShowWeatherFinger();
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException(
                            "Weather button was showing even though the location was null."
                    ));
                }

            }
        });

        // The application context is used so the manager instance does not hold on to an activity.
        mWeatherManager = WeatherManager.getInstance(context.getApplicationContext());

        mWeatherListener = new WeatherManager.WeatherLookupListener() {
            @Override
            public void onLookupSuccess(CurrentWeather currentWeather) {
                // A result that arrives after the weather was turned off is dropped instead of
                // being drawn.
                if (mShouldShowWeatherFinger) {
                    mWeatherFinger.updateWeather(currentWeather);
                }
            }

            @Override
            public void onLookupFailure() {
                mWeatherFinger.clearUi();
            }
        };

        if (mShouldShowWeatherFinger) {
            // At setup the location is still null, so this call does nothing until a location
            // arrives.
            updateAndShowWeatherFinger();
        }
    }

    /**
     * Factory method for WeatherHelper.
     *
     * @param context Context - used to obtain the weather manager.
     * @param config IAceConfiguration - a user's application configuration.
     * @param weatherFinger WeatherOverviewView - the object that displays the weather to the UI.
     * @param shouldShowWeatherFinger boolean - true if the weather UI should be shown.
     * @return new WeatherHelper object.
     */
    public static WeatherHelper setupWeatherHelper(Context context,
                                                   IAceConfiguration config,
                                                   WeatherOverviewView weatherFinger,
                                                   boolean shouldShowWeatherFinger) {
        ParamUtil.validateParamsNotNull(context, config, weatherFinger);
        WeatherHelper helper = new WeatherHelper();
        helper.initializeWeatherUpdates(context, config, weatherFinger, shouldShowWeatherFinger);
        return helper;
    }

    private void updateAndShowWeatherFinger() {
        if (mCurrentLocationLatlng != null) {
            // Old data is cleared before the request so stale weather is not shown while the
            // lookup runs.
            mWeatherFinger.clearUi();
            mWeatherFinger.setVisibility(View.VISIBLE);
            mWeatherManager.requestWeatherUpdate(mCurrentLocationLatlng, shouldUseMetric(), mWeatherListener);
        }
    }

    /**
     * Tears down all weather updates.
     */
    public void destroy() {
        // After destroy, any other method would hit the nulled fields; no call may follow it.
        mWeatherFinger = null;
        mWeatherManager.destroy();
        mWeatherManager = null;
    }

    /**
     * Call when the user has toggled between metric and imperial units.
     */
    public void onUnitsChanged() {
        if (mShouldShowWeatherFinger) {
            // Re-requesting with the show flag on makes the next lookup use the new unit system.
            toggleWeatherOn();
        }
    }

    /**
     * Responds to the user moving their location in the world. May trigger a weather request.
     * @param location Location - new position.
     */
    public void respondToLocationChange(Location location) {
        ParamUtil.validateParamNotNull(location);
        mCurrentLocationLatlng = location;
        if (mShouldShowWeatherFinger) {
            // Runs before the first-update branch, so the first location may both check and force
            // a request.
            mWeatherManager.checkForWeatherUpdate(mCurrentLocationLatlng, shouldUseMetric(), mWeatherListener);
        }
        if (mIsFirstLocationUpdate) {
            mIsFirstLocationUpdate = false;
            if (mShouldShowWeatherFinger) {
                updateAndShowWeatherFinger();
            }
        }
    }

    /**
     * Response to a user turning off the weather.
     */
    public void toggleWeatherOff() {
        cancelInProgressRequests();
        mWeatherFinger.setVisibility(View.GONE);
        // The flag is cleared last; a lookup that succeeds in between is still dropped because the
        // requests were cancelled first.
        mShouldShowWeatherFinger = false;
    }

    /**
     * Respond to the user turning on the weather setting.
     */
    public void toggleWeatherOn() {
        mShouldShowWeatherFinger = true;
        updateAndShowWeatherFinger();
    }

    private void cancelInProgressRequests() {
        mWeatherManager.cancelInProgressRequests();
    }

    private boolean shouldUseMetric() {
        return mConfig.getUnits() == DistanceUnits.KILOMETERS;
    }

    /**
     * Cancels any weather requests that are in progress.
     */
    public void onPause() {
        cancelInProgressRequests();
    }
}
