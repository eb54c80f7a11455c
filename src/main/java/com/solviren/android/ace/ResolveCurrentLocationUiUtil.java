/*
 * Finds the device's current location and turns it into an address in two asynchronous steps,
 * reporting the result through one callback. resolveCurrentLocation first asks the retriever for a
 * fix at a minimum precision. If that fails, it shows a snackbar chosen by the failure reason,
 * publishes a matching tracking event, and calls onFailure. If a fix arrives, it reverse-geocodes
 * the fix and either passes both the location and the address to onSuccess, or shows a geocoding
 * failure message and calls onFailure. On every failure path the user messaging runs before the
 * callback. The permission-denied snackbar is public so other screens can reuse its Allow action.
 */
package com.solviren.android.ace;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;

public class ResolveCurrentLocationUiUtil {

    /**
     * The paths in resolveCurrentLocation end in exactly one of these two methods, provided the
     * retriever and converter each answer once.
     */
    public interface GeocodeCurrentLocationCallback {

        void onSuccess(Location currentLocation, Address currentAddress);

        void onFailure();

    }

    /**
     * Returns at once and delivers its result later through the callback. All five arguments must
     * be non-null.
     */
    public static void resolveCurrentLocation(final SnackbarHelper snackbarHelper,
                                              final SettingsHelper settingsHelper,
                                              final OnDemandLocationRetriever locationRetriever,
                                              final LatLngToAddressConverter latLngToAddressConverter,
                                              final GeocodeCurrentLocationCallback callback) {
        ParamUtil.validateParamsNotNull(snackbarHelper, settingsHelper, locationRetriever, latLngToAddressConverter, callback);
        // The required precision is the constant MainActivity defines, so changing that value
        // changes which fixes count as obtained here as well.
        locationRetriever.requestLocation(MainActivity.MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW, new OnDemandLocationRetriever.Callbacks() {
            @Override
            public void onLocationObtainmentFailed(OnDemandLocationRetriever.LocationFailureReason reason) {
                showFindMeLocationFailureMessaging(snackbarHelper, settingsHelper, reason);
                callback.onFailure();
            }

            @Override
            public void onLocationObtained(final Location currentLocation) {
                // currentLocation is captured so that the successful geocode can hand both the fix
                // and the address to the caller together.
                latLngToAddressConverter.reverseGeocodeAddressFromPosition(currentLocation, new LatLngToAddressConverter.LatLngToAddressListener() {
                    @Override
                    public void onFailure(VolleyErrorClassifier.RequestFailureReason reason) {
                        // Geocoding failures get their own messages, separate from location
                        // failures, so the user can tell "no position" from "no address".
                        showFindMeReverseGeocodeFailureMessaging(snackbarHelper, reason);
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(Address address) {
                        callback.onSuccess(currentLocation, address);
                    }
                });
            }
        });
    }

    /**
     * A reason not listed in the switch shows no message and publishes no event, but the caller
     * still gets onFailure. A null reason would throw when switched on.
     */
    private static void showFindMeLocationFailureMessaging(SnackbarHelper messageHelper, SettingsHelper settingsHelper,
                                                           OnDemandLocationRetriever.LocationFailureReason reason) {
        // Choose appropriate message to display to the user depending on reason
        switch (reason) {
            // Both permission-denied reasons share one snackbar, whose Allow action is tracked as
            // its own event when tapped.
            case PERMISSION_DENIED_PROMPT_SHOWN:
            case PERMISSION_DENIED_PROMPT_NOT_SHOWN:
                showLocationPermissionDeniedSnackbar(messageHelper, settingsHelper,
                        R.string.find_me_location_permission_denied_msg,
                        AceEventAction.CURRENT_LOC_SEARCH_ERROR_PERMISSION_DENIED_ALLOW_CLICKED);
                EventPublicationService.publish(new TrackingEvent(
                        AceEventAction.CURRENT_LOC_SEARCH_ERROR_PERMISSION_DENIED_SHOWN));
                break;
            // The device gave no location even though services and permission were not the
            // reported cause.
            case NO_LOCATION_RECEIVED_FROM_DEVICE:
                messageHelper.buildSnackbar(R.string.find_me_unable_to_fetch_location).show();
                EventPublicationService.publish(new TrackingEvent(
                        AceEventAction.CURRENT_LOC_SEARCH_ERROR_NO_REASON_SHOWN));
                break;
            // The GPS and non-GPS "services off" cases publish the same event action and differ
            // only in the GPS_AVAILABLE flag, true here and false below.
            case GPS_LOCATION_SERVICES_OFF:
                messageHelper.buildSnackbar(R.string.find_me_gps_disabled_msg).show();
                EventPublicationService.publish(new TrackingEvent.Builder(
                        AceEventAction.CURRENT_LOC_SEARCH_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                        .data(AceEventData.AceEventParam.GPS_AVAILABLE, true));
                break;
            case NON_GPS_LOCATION_SERVICES_OFF:
                messageHelper.buildSnackbar(R.string.find_me_location_disabled_msg).show();
                EventPublicationService.publish(new TrackingEvent.Builder(
                        AceEventAction.CURRENT_LOC_SEARCH_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                        .data(AceEventData.AceEventParam.GPS_AVAILABLE, false));
                break;
        }
    }

    /**
     * Only OFFLINE gets the offline message; every other request failure reason falls to the
     * generic service-error message and event.
     */
    private static void showFindMeReverseGeocodeFailureMessaging(SnackbarHelper messageHelper,
                                                                 VolleyErrorClassifier.RequestFailureReason reason) {
        // Choose appropriate message to display to the user depending on reason
        switch (reason) {
            case OFFLINE:
                messageHelper.buildSnackbar(R.string.reverse_geocode_fail_offline).show();
                EventPublicationService.publish(new TrackingEvent(
                        AceEventAction.CURRENT_LOC_SEARCH_ERROR_GEOCODING_OFFLINE_SHOWN));
                break;
            default:
                messageHelper.buildSnackbar(R.string.reverse_geocode_fail_service_error).show();
                EventPublicationService.publish(new TrackingEvent(
                        AceEventAction.CURRENT_LOC_SEARCH_ERROR_GEOCODING_FAIL_SHOWN));
                break;
        }
    }

    /**
     * Only messageHelper and eventAction are checked; settingsHelper is first used when the user
     * taps Allow. messageRes must be a string resource id accepted by buildSnackbar.
     */
    public static void showLocationPermissionDeniedSnackbar(SnackbarHelper messageHelper,
                                                            final SettingsHelper settingsHelper,
                                                            int messageRes,
                                                            final AceEventAction eventAction) {
        ParamUtil.validateParamsNotNull(messageHelper, eventAction);
        Snackbar snackbar = messageHelper.buildSnackbar(messageRes);
        snackbar.setAction(R.string.allow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsHelper.openApplicationDetailSettings();
                // This publishes the action passed in by the caller, recording the tap separately
                // from the event that recorded the snackbar being shown.
                EventPublicationService.publish(new TrackingEvent(eventAction));
            }
        });
        snackbar.show();
    }

}
