/*
 * Obtains one location that passes a caller-supplied precision check and reports it, or a failure
 * reason, through Callbacks. requestLocation first tries the service's last known location. If
 * that is rejected, it checks the permission, then whether location services are on, prompting
 * with a dialog that can open the system settings. Finally it listens for live updates behind a
 * loading dialog, with a seven-second timeout. The timer, listener, dialog tag and callbacks are
 * shared fields. Success, user cancel and timeout each tear down the listener and dialog before
 * reporting. The host must call onUserReturnFromLocationSettings after the settings screen
 * returns, and onDestroy when finished.
 */
package com.solviren.android.ace.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.solviren.android.ace.R;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.dialog.LoadingDialog;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Dumps out a single (hopefully resolved) high quality location from the
 * {@link com.solviren.android.location.service.LocationService}
 */
public class OnDemandLocationRetriever {

    /**
     * Timeout for a listening round; converted to 7000 ms when the timer task is scheduled.
     */
    private static final int TIME_OUT_DURATION_IN_SECS = 7;
    /**
     * Needed for the permission rationale check and to launch the settings screen; onDestroy sets
     * it to null.
     */
    private Activity mActivity;
    private LocationService mLocationService;
    /**
     * Set on each requestLocation call and consulted for both cached and live locations; onDestroy
     * sets it to null.
     */
    private LocationPrecisionValidator mLocationPrecisionValidator;
    /**
     * Stays null until requestLocation runs, which is what onUserReturnFromLocationSettings checks
     * before resuming.
     */
    private Callbacks mCallbacks;
    private DialogHelper mDialogHelper;
    private LocationProviderChecker mLocationProviderChecker;
    /**
     * Non-null only while the loading dialog is shown, which lets showLoadingDialog and
     * hideLoadingDialog be called repeatedly without duplicating or double-dismissing.
     */
    private String mLoadingDialogTag;
    /**
     * A new Timer is created for each listening round; success, user cancel and onDestroy cancel
     * it.
     */
    private Timer mTimer;
    /**
     * Kept so that onDestroy and the loading dialog's cancel handler can unregister the same
     * instance that was added to the service.
     */
    private LocationListener mLocationListener;
    private PermissionUtil mPermissionUtil;

    public OnDemandLocationRetriever(Activity activity,
                                     LocationService locationService,
                                     DialogHelper dialogHelper,
                                     LocationProviderChecker locationProviderChecker,
                                     PermissionUtil permissionUtil) {
        // All five collaborators are required, so later calls can dereference them without null
        // checks.
        ParamUtil.validateParamsNotNull(activity, locationService, dialogHelper, locationProviderChecker,
                                        permissionUtil);
        mActivity = activity;
        mLocationService = locationService;
        mDialogHelper = dialogHelper;
        mLocationProviderChecker = locationProviderChecker;
        mPermissionUtil = permissionUtil;
    }

    /**
     * Reasons why a location could not be obtained.
     */
    public enum LocationFailureReason {
        PERMISSION_DENIED_PROMPT_SHOWN,
        PERMISSION_DENIED_PROMPT_NOT_SHOWN,
        GPS_LOCATION_SERVICES_OFF,
        NON_GPS_LOCATION_SERVICES_OFF,
        USER_CANCELLED,
        NO_LOCATION_RECEIVED_FROM_DEVICE
    }

    public interface Callbacks {
        void onLocationObtained(Location location);

        void onLocationObtainmentFailed(LocationFailureReason reason);
    }

    /**
     * Cleanup any references to critical components to prevent leaking.
     */
    public void onDestroy() {
        // mCallbacks is left as is; only the activity and validator references are dropped, the
        // pending timeout is cancelled and the listener is unregistered.
        mActivity = null;
        mLocationPrecisionValidator = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mLocationListener != null) {
            mLocationService.removeListener(mLocationListener);
        }
    }

    /**
     * Call to continue processing where the user left off in this class. This
     * method should be called from a component calling
     * <code>Activity.startActivityForResult()</code> when the result code is
     * received from
     * {@link android.app.Activity#onActivityResult(int, int, android.content.Intent)}
     */
    public void onUserReturnFromLocationSettings() {
        if (mCallbacks == null) {
            // previous Activity was destroyed while the location settings
            // Activity was shown.
            return;
        }

        // Services are checked again because the user may leave settings without enabling
        // anything; either GPS or the network provider is enough.
        if (hasLocationServicesEnabled()) {
            listenForLocationUpdates();
        } else {
            onLocationServicesDisabled();
        }
    }

    /**
     * Request an <b>ideally</b> high quality location. If passive location
     * returns high quality location, this method calls back right away. Otherwise, this will
     * prompt the user to enable location services and request permission. After the user responds,
     * this class calls back or keeps retrieving the location until a high quality location is
     * received.
     *
     * @param locationPrecisionValidator
     */
    public void requestLocation(LocationPrecisionValidator locationPrecisionValidator,
                                Callbacks callbacks) {
        // The validator must be stored before hasAcceptableLocation runs, since that method
        // dereferences it.
        ParamUtil.validateParamsNotNull(callbacks, locationPrecisionValidator);
        mCallbacks = callbacks;
        mLocationPrecisionValidator = locationPrecisionValidator;
        // If the cached location passes the validator, the caller is answered synchronously, with
        // no permission request, dialog or timer.
        Location savedLocation = mLocationService.getLastKnownLocation();
        if (hasAcceptableLocation(savedLocation)) {
            mCallbacks.onLocationObtained(savedLocation);
        } else {
            checkAndPromptForLocationPermission();
        }
    }

    private boolean hasAcceptableLocation(Location savedLocation) {
        // Whether a missing or imprecise location is acceptable is decided entirely by the
        // validator.
        return mLocationPrecisionValidator.isPreciseLocation(savedLocation);
    }

    private boolean hasLocationServicesEnabled() {
        return mLocationProviderChecker.hasGpsEnabled() || mLocationProviderChecker
                .hasNetworkProviderEnabled();
    }

    private void onLocationServicesDisabled() {
        // The reason depends on whether the device has GPS hardware, not on which provider is
        // switched off.
        if (mLocationProviderChecker.hasGpsHardware()) {
            mCallbacks.onLocationObtainmentFailed(LocationFailureReason.GPS_LOCATION_SERVICES_OFF);
        } else {
            mCallbacks.onLocationObtainmentFailed(LocationFailureReason.NON_GPS_LOCATION_SERVICES_OFF);
        }
    }

    private void checkAndPromptForLocationPermission() {
        // With permission granted and services on, a rejected cached location leads to listening
        // for a fresh one.
        if (mPermissionUtil.hasLocationPermission()) {
            if (hasLocationServicesEnabled()) {
                listenForLocationUpdates();
            } else {
                promptToEnableLocationServices();
            }
        } else {
            // The rationale flag is read before the request is made, because the user's answer to
            // the system dialog can change it.
            boolean isSysDialogDisplayed = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
            mPermissionUtil.checkLocationPermission(getLocationPermissionListener(isSysDialogDisplayed));
        }
    }

    private PermissionUtil.PermissionListener getLocationPermissionListener(final boolean isSysDialogDisplayed) {
        return new PermissionUtil.PermissionListener() {
            @Override
            public void onGranted() {
                if (hasLocationServicesEnabled()) {
                    listenForLocationUpdates();
                } else {
                    promptToEnableLocationServices();
                }
            }

            @Override
            public void onDenied() {
                // The flag is checked both before the request and now, so either reading being
                // true marks the denial as PROMPT_SHOWN; PROMPT_NOT_SHOWN is reported only when
                // both readings are false.
                if (isSysDialogDisplayed || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mCallbacks.onLocationObtainmentFailed(LocationFailureReason.PERMISSION_DENIED_PROMPT_SHOWN);
                } else {
                    mCallbacks.onLocationObtainmentFailed(LocationFailureReason.PERMISSION_DENIED_PROMPT_NOT_SHOWN);
                }
            }
        };
    }

    private void promptToEnableLocationServices() {
        final int titleId;
        final int messageId;
        // Hardware presence picks the dialog wording and is also recorded in the tracking event
        // below.
        boolean hasGpsHardware = mLocationProviderChecker.hasGpsHardware();
        if (hasGpsHardware) {
            titleId = R.string.gps_turned_off;
            messageId = R.string.enable_gps_message;
        } else {
            titleId = R.string.no_location_title;
            messageId = R.string.location_disabled_message;
        }
        // The user's choice is handled by getGpsDialogListener, which reports a cancellation or
        // opens the settings screen.
        mDialogHelper.cancelConfirmDialog(titleId, messageId)
                .confirmText(R.string.enable_location_settings)
                .show(getGpsDialogListener());


        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.NEED_LOCATION_SERVICES_DIALOG_SHOWN)
                        .data(AceEventData.AceEventParam.GPS_AVAILABLE, hasGpsHardware));
    }

    private DialogHelper.ConfirmationDialogListener getGpsDialogListener() {
        return new DialogHelper.ConfirmationDialogListener() {
            @Override
            public void onUserCancel() {
                // Cancel and dismiss both report USER_CANCELLED, but only an explicit cancel
                // publishes a tracking event.
                mCallbacks.onLocationObtainmentFailed(LocationFailureReason.USER_CANCELLED);
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction
                                                                                  .NEED_LOCATION_SERVICES_DIALOG_CANCEL_CLICKED)
                                                        .data(AceEventData.AceEventParam.GPS_AVAILABLE,
                                                              mLocationProviderChecker.hasGpsHardware()));
            }

            @Override
            public void onUserConfirm() {
                // Opens the system location settings. The host receives the result in
                // onActivityResult under this request code and should then call
                // onUserReturnFromLocationSettings.
                final Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                int requestCode = 1104;
                mActivity.startActivityForResult(i, requestCode);
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction
                                                                                  .NEED_LOCATION_SERVICES_DIALOG_ENABLE_CLICKED)
                                                        .data(AceEventData.AceEventParam.GPS_AVAILABLE,
                                                              mLocationProviderChecker.hasGpsHardware()));
            }

            @Override
            public void onUserDismiss() {
                mCallbacks.onLocationObtainmentFailed(LocationFailureReason.USER_CANCELLED);
            }
        };
    }

    private void listenForLocationUpdates() {
        // The loading dialog is shown before the timer and listener are registered, so the dialog
        // is already up if a location arrives immediately.
        showLoadingDialog();
        mTimer = new Timer();
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChange(Location location) {
                // Updates that fail the validator are ignored, and listening continues until an
                // acceptable one arrives or the timeout fires.
                if (hasAcceptableLocation(location)) {
                    // Cancelling the timer first stops a pending timeout from reporting a failure
                    // after this success; the listener then unregisters itself.
                    mTimer.cancel();
                    hideLoadingDialog();
                    mLocationService.removeListener(this);
                    mCallbacks.onLocationObtained(location);
                }
            }

            @Override
            public void onGpsSignalAcquisition() {

            }

            @Override
            public void onGpsSignalLoss() {

            }
        };
        // The timeout task receives this listener so that it removes the same instance if no
        // acceptable location arrives in time.
        mTimer.schedule(new LocationTimerTask(mLocationListener),
                        TimeUnit.SECONDS.toMillis(TIME_OUT_DURATION_IN_SECS));
        mLocationService.addListener(mLocationListener);
    }

    private void showLoadingDialog() {
        // If a loading dialog is already showing, a second one is not created and no second shown
        // event is published.
        if (mLoadingDialogTag == null) {
            mLoadingDialogTag = mDialogHelper.loadingDialog(R.string.finding_current_location_dialog_message)
                    .show(new LoadingDialog.CancelListener() {
                        @Override
                        public void onCanceled() {
                            // A user cancel mirrors the success path: it stops the timeout and the
                            // updates before dismissing the dialog and reporting.
                            mTimer.cancel();
                            mLocationService.removeListener(mLocationListener);
                            hideLoadingDialog();
                            mCallbacks.onLocationObtainmentFailed(LocationFailureReason.USER_CANCELLED);
                            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction
                                                                                              .FINDING_LOCATION_SPINNER_DISMISSED));
                        }
                    });

            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FINDING_LOCATION_SPINNER_SHOWN));
        }
    }

    /**
     * Clearing the tag after dismissal makes later calls from the other teardown paths do nothing.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialogTag != null) {
            mDialogHelper.dismissDialog(mLoadingDialogTag);
            mLoadingDialogTag = null;
        }
    }

    /**
     * Fires once on the Timer's background thread and posts its teardown to the main looper, so
     * that dialog dismissal and the failure callback run on the main thread.
     */
    class LocationTimerTask extends TimerTask {

        /**
         * Holds the listener captured at scheduling time rather than reading the outer field when
         * it fires.
         */
        private LocationListener mLocationListener;

        LocationTimerTask(LocationListener locationListener) {
            mLocationListener = locationListener;
        }

        @Override
        public void run() {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            final Runnable r = new Runnable() {
                public void run() {
                    mLocationService.removeListener(mLocationListener);
                    hideLoadingDialog();
                    mCallbacks.onLocationObtainmentFailed(LocationFailureReason.NO_LOCATION_RECEIVED_FROM_DEVICE);
                }
            };

            mainThreadHandler.post(r);
        }
    }
}
