/*
 * Turns a RoutePoints value into one where every current-location placeholder is replaced by an
 * exact waypoint at a freshly requested device location. start copies the waypoints into
 * mLocations, and a non-null mLocations marks a run as in progress. On completion,
 * RoutePoints.of(mLocations) goes to the listener and clear() then ends the run. If the points are
 * already normalized, the listener is called synchronously before start returns. On a location
 * failure, the reason selects a snackbar or dialog plus a tracking event, and the run is cleared
 * without calling the listener.
 */
package com.solviren.android.ace.navigation;

import android.os.SystemClock;
import android.view.View;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RoutePoints;

import java.util.ArrayList;
import java.util.List;

/**
 * This class takes a {@link RoutePoints} instance and gives back a copy of it with all
 * {@link com.solviren.android.navigation.RoutePoints.CurrentLocationPlaceholder}s replaced
 * with {@link com.solviren.android.navigation.RoutePoints.NormalizedWaypoint}s at the
 * device's current location. This requires a location request to be performed.
 */
public class RouteLocationNormalizer {

    /**
     * Working copy of the waypoints; it is null whenever no run is active, and isInProgress
     * depends on that.
     */
    private List<RoutePoints.Waypoint> mLocations;

    /**
     * May be null, since start does not validate it. In that case completion only clears the run.
     */
    private NormalizedListener mNormalizationListener;

    /**
     * An elapsedRealtime value in milliseconds, used only in the message of the
     * already-in-progress exception.
     */
    private long mLastStartTime;

    private OnDemandLocationRetriever mOnDemandLocationRetriever;

    private SnackbarHelper mSnackbarHelper;

    private SettingsHelper mSettingsHelper;

    private DialogHelper mDialogHelper;

    public interface NormalizedListener {
        void onLocationsNormalized(RoutePoints routePoints);
    }

    public RouteLocationNormalizer(final OnDemandLocationRetriever onDemandLocationRetriever,
                                   final SnackbarHelper snackbarHelper,
                                   final SettingsHelper settingsHelper,
                                   final DialogHelper dialogHelper) {
        ParamUtil.validateParamsNotNull(onDemandLocationRetriever, snackbarHelper, settingsHelper, dialogHelper);
        mOnDemandLocationRetriever = onDemandLocationRetriever;
        mSnackbarHelper = snackbarHelper;
        mSettingsHelper = settingsHelper;
        mDialogHelper = dialogHelper;
    }

    private void onNormalizationComplete() {
        if (mNormalizationListener != null) {
            // The listener runs before clear(), so mLocations is still set during the callback,
            // and calling start from inside it throws IllegalStateException.
            mNormalizationListener.onLocationsNormalized(RoutePoints.of(mLocations));
        }
        clear();
    }

    private void showNoLocationDialog() {
        mDialogHelper.messageDialog(
                R.string.navigation_no_location_dialog_title,
                R.string.navigation_unable_to_fetch_location
        ).show();
    }

    private void updateAllCurrentLocationHolders(final Location location) {
        // Uses an index loop with set so each replacement keeps its position in the route. Every
        // placeholder gets the same location, and all other waypoints are left unchanged.
        for (int i = 0; i < mLocations.size(); i++) {
            final RoutePoints.Waypoint loc = mLocations.get(i);
            if (loc instanceof RoutePoints.CurrentLocationPlaceholder) {
                // A bare Address with only its display point set is attached as data, so
                // extractAddress returns it for the new waypoint.
                final Address routeAddress = new Address();
                routeAddress.setDisplayGeoPoint(location);
                mLocations.set(i, RoutePoints.NormalizedWaypoint.Builder.forExact(location)
                        .data(routeAddress).build());
            }
        }
        onNormalizationComplete();
    }

    /**
     * Frees up resources - if an async route normalization is in progress the callback
     * passed to start() will *not* be invoked.
     */
    public void clear() {
        // Nulling mLocations also makes isInProgress false, which is how a location result
        // arriving after clear() gets ignored.
        mLocations = null;
        mNormalizationListener = null;
    }

    public void start(final RoutePoints routePointsToNormalize,
                      final NormalizedListener normalizationListener) {
        ParamUtil.validateParamNotNull(routePointsToNormalize);
        mNormalizationListener = normalizationListener;

        // A second start before completion or clear() throws, and the message reports the
        // milliseconds since the previous start.
        if (isInProgress()) {
            throw new IllegalStateException("normalization already in progress - time since last start:"
                    + getTimeSinceLastStart());
        }

        mLastStartTime = SystemClock.elapsedRealtime();
        // Replacements are made in this copy, so the passed RoutePoints is not modified.
        mLocations = new ArrayList<>(routePointsToNormalize.getWaypoints());

        if (routePointsToNormalize.areAddressesNormalized()) {
            // No location request is made in this case; the copy goes straight to the listener.
            onNormalizationComplete();
        } else {
            mOnDemandLocationRetriever.requestLocation(LocationPrecisionValidator.getStandardLocationPrecision(),
                    new OnDemandLocationRetriever.Callbacks() {

                @Override
                public void onLocationObtained(Location location) {
                    // Guards against clear() having been called while the location request was
                    // pending.
                    if (isInProgress()) {
                        updateAllCurrentLocationHolders(location);
                    }
                }

                @Override
                public void onLocationObtainmentFailed(OnDemandLocationRetriever.LocationFailureReason reason) {
                    switch (reason) {
                        // The user was shown the permission prompt and denied it. The snackbar's
                        // Allow action opens the app's settings page and publishes a click event,
                        // and the shown event is published right away.
                        case PERMISSION_DENIED_PROMPT_SHOWN:
                            mSnackbarHelper
                                    .buildSnackbar(R.string.navigation_location_permission_denied_msg)
                                    .setAction(R.string.allow, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mSettingsHelper.openApplicationDetailSettings();
                                            EventPublicationService.publish(new TrackingEvent
                                                    .Builder(AceEventAction.GET_DIRECTIONS_LOCATION_ERROR_PERMISSION_DENIED_ALLOW_CLICKED)
                                                    .data(AceEventData.AceEventParam.DIALOG_TYPE, AceEventData.DialogType.NOTIFICATION).build());
                                        }
                                    })
                                    .show();
                            EventPublicationService.publish(new TrackingEvent
                                    .Builder(AceEventAction.GET_DIRECTIONS_LOCATION_ERROR_PERMISSION_DENIED_SHOWN)
                                    .data(AceEventData.AceEventParam.DIALOG_TYPE, AceEventData.DialogType.NOTIFICATION).build());
                            break;
                        // The prompt was not shown, so a non-cancelable confirm dialog explains
                        // the need instead. Confirm publishes an event and opens settings, cancel
                        // only publishes an event, and dismiss does nothing.
                        case PERMISSION_DENIED_PROMPT_NOT_SHOWN:
                            mDialogHelper.cancelConfirmDialog(R.string.navigation_location_access_dialog_title,
                                    R.string.navigation_location_permission_denied_msg2)
                                    .confirmText(R.string.allow_access)
                                    .cancelable(false)
                                    .show(new DialogHelper.ConfirmationDialogListener() {
                                        @Override
                                        public void onUserCancel() {
                                            EventPublicationService.publish(new TrackingEvent
                                                    .Builder(AceEventAction.GET_DIRECTIONS_LOCATION_ERROR_PERMISSION_DENIED_CANCEL_CLICKED)
                                                    .data(AceEventData.AceEventParam.DIALOG_TYPE, AceEventData.DialogType.POPUP).build());
                                        }

                                        @Override
                                        public void onUserConfirm() {
                                            EventPublicationService.publish(new TrackingEvent
                                                    .Builder(AceEventAction.GET_DIRECTIONS_LOCATION_ERROR_PERMISSION_DENIED_ALLOW_CLICKED)
                                                    .data(AceEventData.AceEventParam.DIALOG_TYPE, AceEventData.DialogType.POPUP).build());
                                            mSettingsHelper.openApplicationDetailSettings();
                                        }

                                        @Override
                                        public void onUserDismiss() { }
                                    });
                            break;
                        // A device that returned no location gets a generic dialog plus an event
                        // that carries no extra data.
                        case NO_LOCATION_RECEIVED_FROM_DEVICE:
                            showNoLocationDialog();
                            EventPublicationService.publish(new TrackingEvent(AceEventAction.GET_DIRECTIONS_LOCATION_ERROR_NO_REASON_SHOWN));
                            break;
                        case GPS_LOCATION_SERVICES_OFF:
                            // This case and the next publish the same action, told apart only by
                            // the GPS_AVAILABLE value, true here and false below.
                            mSnackbarHelper.buildSnackbar(R.string.navigation_gps_disabled_msg)
                                    .show();
                            EventPublicationService.publish(new TrackingEvent
                                    .Builder(AceEventAction.GET_DIRECTIONS_LOCATION_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                                    .data(AceEventData.AceEventParam.GPS_AVAILABLE, true));
                            break;
                        case NON_GPS_LOCATION_SERVICES_OFF:
                            mSnackbarHelper.buildSnackbar(R.string.navigation_location_disabled_msg)
                                    .show();
                            EventPublicationService.publish(new TrackingEvent
                                    .Builder(AceEventAction.GET_DIRECTIONS_LOCATION_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                                    .data(AceEventData.AceEventParam.GPS_AVAILABLE, false));
                            break;
                    }
                    // Every failure reason ends the run without calling the listener, so the
                    // caller must call start again to retry.
                    clear();
                }
            });
        }
    }

    private long getTimeSinceLastStart() {
        // Both values come from elapsedRealtime, so the difference is in milliseconds and
        // unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime() - mLastStartTime;
    }

    private boolean isInProgress() {
        return mLocations != null;
    }
}
