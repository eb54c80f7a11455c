package com.solviren.android.ace.nightmode;

import android.content.Context;
import android.content.res.Configuration;

import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;

import java.util.Calendar;

/**
 * Keeps the app's night mode in line with the selected NightModeType. In AUTOMATIC mode it listens
 * for location and sets an alarm for the next sunset or sunrise.
 */
public class NightModeController implements LocationListener {
    /**
     * When the lat or lon changes by more than this then we check if the day or night schedule is different.
     */
    private static final float LAT_LON_DELTA_FOR_SIGNIFICANT_CHANGE = 2;

    private Context mContext;
    private LocationService mLocationService;
    private NightModeAlarm mNightModeAlarm;
    private NightUtil mNightUtil;
    private Location mGeofenceCenterLocation;

    private NightModeType mLastNightModeType;

    private NightModeChangeListener mNightModeChangeListener;

    /*package*/ NightModeController(Context context,
                                    LocationService locationService,
                                    NightUtil nightUtil,
                                    NightModeType initialNightModeType,
                                    NightModeChangeListener nightModeChangeListener) {
        // Application context is kept so the controller and its alarm receivers do not hold an
        // Activity.
        mContext = context.getApplicationContext();
        mLocationService = locationService;
        mNightUtil = nightUtil;
        mNightModeChangeListener = nightModeChangeListener;
        // mLastNightModeType starts null, so this always applies the initial type and starts or
        // stops the alarm.
        updateNightModeType(initialNightModeType);
    }

    private void checkIfChangedToDayOrNight() {
        Location lastKnownLocation = mLocationService.getLastKnownLocation();
        if (isValidLocation(lastKnownLocation)) {
            boolean shouldDisplayNightUi = !isDaytime(lastKnownLocation);
            ensureInCorrectModeForState(shouldDisplayNightUi);
        }
    }

    private void createAlarm(Calendar actionTime) {
        // An alarm for a different time is replaced; one for the same time is kept as it is.
        if (isAlarmSet() && !mNightModeAlarm.getAlarmTime().equals(actionTime)) {
            stopAlarm();
        }

        if (!isAlarmSet()) {
            NightModeAlarm.NightModeAlarmListener listener = new NightModeAlarm.NightModeAlarmListener() {
                @Override
                public void handleAlarm() {
                    stopAlarm();
                    checkIfChangedToDayOrNight();
                    startAlarm();
                }
            };
            mNightModeAlarm = new NightModeAlarm(mContext, actionTime, listener);
            mNightModeAlarm.startAlarm();
        }
    }

    private void ensureInCorrectModeForState(boolean isNightStateOfWorld) {
        // Acts only on a mismatch, so listeners and theme events fire only on a real change.
        if (isNightStateOfWorld && !NightModeKeeper.INSTANCE.isNightModeEnabled()) {
            setAndNotifyNightModeEnabled(true);
        } else if (NightModeKeeper.INSTANCE.isNightModeEnabled() && !isNightStateOfWorld) {
            setAndNotifyNightModeEnabled(false);
        }
    }

    public static NightModeController initialize(Context context,
                                                 LocationService locationService,
                                                 NightModeType initialNightModeType,
                                                 NightModeChangeListener nightModeChangeListener) {
        ParamUtil.validateParamsNotNull(context,
                                        locationService,
                                        initialNightModeType,
                                        nightModeChangeListener);

        NightModeController controller = new NightModeController(
                context,
                locationService,
                NightUtil.get(),
                initialNightModeType,
                nightModeChangeListener);
        return controller;
    }

    /**
     * Sets the night mode to wanted state, publishes a theme change event and notifies the listener.
     *
     * @param enabled boolean indicating whether night mode should be enabled
     */
    private void setAndNotifyNightModeEnabled(boolean enabled) {
        NightModeKeeper.INSTANCE.setNightModeEnabled(enabled);
        ThemeChangePublicationService.publishNightChangedEvent();
        mNightModeChangeListener.onNightModeChange();
    }

    private boolean shouldCheckForNewAlarmTime(Location location) {
        // No previous geofence centre, so the first valid fix always triggers a new alarm time.
        if (!isValidLocation(mGeofenceCenterLocation)) {
            return true;
        }
        boolean latDeltaSufficient =
                Math.abs(location.getLatitude() - mGeofenceCenterLocation.getLatitude())
                        > LAT_LON_DELTA_FOR_SIGNIFICANT_CHANGE;
        boolean lonDeltaSufficient =
                Math.abs(location.getLongitude() - mGeofenceCenterLocation.getLongitude())
                        > LAT_LON_DELTA_FOR_SIGNIFICANT_CHANGE;
        return latDeltaSufficient || lonDeltaSufficient;
    }

    private void startAlarm() {
        Location lastKnownLocation = mLocationService.getLastKnownLocation();
        Calendar actionTime;
        if (isValidLocation(lastKnownLocation)) {
            mGeofenceCenterLocation = lastKnownLocation;
            if (isDaytime(lastKnownLocation)) {
                // In daytime the next switch is sunset, at night it is sunrise.
                actionTime = mNightUtil.getSunsetTimeByLocation(mGeofenceCenterLocation);
            } else {
                actionTime = mNightUtil.getSunriseTimeByLocation(mGeofenceCenterLocation);
                if (actionTime != null && actionTime.before(Calendar.getInstance())) {
                    // Evening after sunset: the next sunrise is on the following day.
                    actionTime.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            if (actionTime == null) {
                // Without an alarm time the method returns before adding the location listener, so
                // no further updates arrive from this call.
                return;
            }
            createAlarm(actionTime);
        }
        // Location listener is added even with no valid last location, so the first valid fix can
        // set the alarm.
        mLocationService.addListener(this);
    }

    private void stopAlarm() {
        mLocationService.removeListener(this);
        if (isAlarmSet()) {
            mNightModeAlarm.stopAlarm();
            mNightModeAlarm = null;
        }
    }

    private void updateNightModeToMatchSystemSetting() {
        int uiModeFlags = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // An undefined system night flag leaves the current mode unchanged.
        if (uiModeFlags != Configuration.UI_MODE_NIGHT_UNDEFINED) {
            ensureInCorrectModeForState(uiModeFlags == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    /**
     * If the app is not in the correct mode provided the user settings and current location, a response
     * is sent to the NightModeChangeListener specifying the mode change.
     */
    public void checkForChangeInNightMode() {
        if (mLastNightModeType == NightModeType.AUTOMATIC) {
            checkIfChangedToDayOrNight();
        } else if (mLastNightModeType == NightModeType.SYSTEM_DEFAULT) {
            updateNightModeToMatchSystemSetting();
        } else {
            boolean nightModeOn = mLastNightModeType == NightModeType.ON;
            ensureInCorrectModeForState(nightModeOn);
        }
    }

    /** LocationListener interface methods **/

    @Override
    public void onGpsSignalAcquisition() {
    }

    @Override
    public void onGpsSignalLoss() {
    }

    /**
     * Updates the alarm if the new location is significantly far from the last geofence location, otherwise leaves the
     * alarm alone.
     * This method should only be called when the {@link com.solviren.android.ace.nightmode.NightModeType} is {@link com.solviren.android.ace.nightmode.NightModeType#AUTOMATIC};
     * otherwise an error is logged.
     *
     * @param location the new location
     */
    @Override
    public void onLocationChange(Location location) {
        if (mLastNightModeType == NightModeType.AUTOMATIC) {
            if (isValidLocation(location)) {
                // update the day/night switch over only if the new location is significantly far.
                if (shouldCheckForNewAlarmTime(location)) {
                    // Moves the geofence centre to the last known location and reschedules before
                    // re-evaluating the mode.
                    startAlarm();
                    checkForChangeInNightMode();
                }
            }
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("registered for location change when not in " +
                                                                                 "automatic mode"));
        }
    }

    /**
     * Updates the day or night mode based on user settings and the alarm if in {@link NightModeType#AUTOMATIC} mode.
     */
    public void onResume() {
        // Check to see if we've changed since onPause.
        checkForChangeInNightMode();
        if (mLastNightModeType == NightModeType.AUTOMATIC) {
            // switch between day and night depends on the location,
            // so this listens for location changes.
            startAlarm();
        }
    }

    public void onPause() {
        stopAlarm();
    }

    public void updateNightModeType(NightModeType nightModeType) {
        // Repeating the current type does nothing, so alarms and listeners are not restarted.
        if (nightModeType != mLastNightModeType) {
            mLastNightModeType = nightModeType;
            checkForChangeInNightMode();

            // only AUTOMATIC night mode listens for location changes.
            if (nightModeType == NightModeType.AUTOMATIC) {
                startAlarm();
            } else {
                stopAlarm();
            }
        }
    }

    /**
     * @return if an alarm is set
     */
    private boolean isAlarmSet() {
        return mNightModeAlarm != null;
    }

    private boolean isDaytime(Location location) {
        return !mNightUtil.isNight(location);
    }

    /**
     * A coordinate of exactly 0 on either axis counts as no fix, so points on the equator or prime
     * meridian are treated as invalid.
     */
    private boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }
        return location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    public NightModeAlarm getAlarm() {
        return mNightModeAlarm;
    }

    public static interface NightModeChangeListener {
        public void onNightModeChange();
    }

}
