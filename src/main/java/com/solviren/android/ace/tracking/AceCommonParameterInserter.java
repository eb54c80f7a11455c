/*
 * Adds shared context parameters to a tracking event builder through one entry point,
 * addCommonParameters. These are the Bluetooth adapter state, display and app details when an
 * activity is supplied, the last known location, and route progress figures while navigation is
 * active. Each call reads live state from the injected location service holder, navigation manager
 * and context, so the values reflect the moment of the call. Any group whose source is absent (no
 * activity, no location service or fix, not navigating) is left out rather than filled with
 * defaults.
 */
package com.solviren.android.ace.tracking;

import static com.solviren.android.common.tracking.FormatUtil.toTwoDecimalPlaceString;
import static com.solviren.android.common.tracking.FormatUtil.toWholeNumberString;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.config.LocationServiceHolder;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.ace.tracking.AceEventData.RoutingType;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.tracking.CommonParameterInserter;
import com.solviren.android.common.tracking.EventData.CustomValue;
import com.solviren.android.common.tracking.EventData.OrderedListParamValue;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;

public class AceCommonParameterInserter implements CommonParameterInserter {

    /**
     * The number of maneuvers that are included in the tracking event for "route next steps preview."
     */
    private static final int NUM_MANEUVERS_IN_PREVIEW = 5;

    private final Context mContext;

    private final LocationServiceHolder mLocationServiceHolder;

    private final NavigationManager mNavigationManager;

    public AceCommonParameterInserter(LocationServiceHolder locationServiceHolder, NavigationManager navigationManager,
                                      Context context) {
        // Null collaborators are rejected up front so addCommonParameters can use them without
        // checks; the location service itself is fetched per call because the holder may hand back
        // null.
        ParamUtil.validateParamsNotNull(locationServiceHolder, navigationManager, context);
        mLocationServiceHolder = locationServiceHolder;
        mNavigationManager = navigationManager;
        mContext = context;
    }

    /**
     * A device without a Bluetooth adapter gets a null default adapter, so this reports false in
     * that case and the parameter is still a boolean.
     */
    private boolean isBluetoothEnabled() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    @Override
    public void addCommonParameters(TrackingEvent.Builder builder, Activity currentActivity) {
        // Only the builder is required; currentActivity may be null, and then the
        // activity-dependent parameters below are not added.
        ParamUtil.validateParamsNotNull(builder);

        // Bluetooth adapter state
        builder.data(AceEventParam.BLUETOOTH_ENABLED, isBluetoothEnabled());

        if (currentActivity != null) {
            builder.data(AceEventParam.DISPLAY_IN_WIDE_DEVICE_MODE,
                    OrientationUtil.forActivity(currentActivity).displayInWideDeviceMode());
            builder.data(AceEventParam.APP_PRODUCT_FLAVOR,
                    EndpointProvider.getInstance(mContext).get(ServiceUris.Property.AMPLITUDE_PRODUCT_FLAVOR));

            // The follow-location flag is read only from MainActivity, so other activities omit
            // this parameter instead of reporting false.
            if (currentActivity instanceof MainActivity) {
                builder.data(AceEventParam.IS_FOLLOWING_USER_LOCATION,
                        ((MainActivity) currentActivity).isCurrentlyFollowingUserLocation());
            }
        }

        // Location of user
        LocationService locService = mLocationServiceHolder.getLocationService();
        // Both the service and its last known location can be null, for example before a first
        // fix; in either case all five location parameters are omitted together.
        if (locService != null && locService.getLastKnownLocation() != null) {
            Location lastKnownLocation = locService.getLastKnownLocation();
            builder.data(AceEventParam.CURRENT_LATITUDE, CustomValue.fromFloat(lastKnownLocation.getLatitude()));
            builder.data(AceEventParam.CURRENT_LONGITUDE, CustomValue.fromFloat(lastKnownLocation.getLongitude()));
            builder.data(AceEventParam.CURRENT_HORIZONTAL_ACCURACY, CustomValue.fromFloat(lastKnownLocation.getAccuracy()));
            builder.data(AceEventParam.CURRENT_BEARING_DEGREES, CustomValue.fromDouble1(
                    lastKnownLocation.getBearingDegrees()));
            // Speed comes from the smoothed field mSmoothSpeed converted from meters per second,
            // so 10 m/s is reported as about 22.4 mph.
            builder.data(AceEventParam.CURRENT_SPEED_MPH,
                    CustomValue.fromDouble1(GeoUtil.metersPerSecondToMilesPerHour(lastKnownLocation.mSmoothSpeed)));
        }

        // Route and progress are read only while navigating, and none of the route parameters are
        // added otherwise.
        if (mNavigationManager.isNavigating()) {
            Route route = mNavigationManager.routeCurrentlyNavigating();
            NavigationManager.RouteProgress currentProgress = mNavigationManager.currentProgress();

            long timeNavigatingSoFarOnCurrentRouteSeconds = mNavigationManager.timeNavigatingSoFarOnCurrentRouteSeconds();

            // Routing-specific stats
            RoutingType routingTypeText = EventParameterUtil.getRoutingTypeParam(route.getOptions().getType());
            builder.data(AceEventParam.ROUTING_TYPE, routingTypeText);

            // Route directions preview
            int fromIndex = currentProgress.upcomingManeuverIndex();
            // The preview window starts at the upcoming maneuver and spans five entries, so
            // upcoming index 3 gives the range 3 to 8; toIndex is computed without reference to
            // how many maneuvers the route has.
            int toIndex = fromIndex + NUM_MANEUVERS_IN_PREVIEW;
            OrderedListParamValue json = EventParameterUtil.nextStepsPreviewOfRoute(route.getManeuvers(), fromIndex, toIndex);
            builder.data(AceEventParam.ROUTE_NEXT_STEPS_PREVIEW, json);

            // How far along the user is on a route
            int totalDestinations = route.getNormalizedStops().numberOfDestinations();
            int currentLegIndex = currentProgress.currentLegIndex();
            // With 3 destinations and current leg index 1 this yields 3 - 1 + 1 = 3 destinations
            // remaining.
            int numDestinationsRemaining = totalDestinations - currentLegIndex + 1;
            builder.data(AceEventParam.NUMBER_DESTINATIONS_REMAINING_IN_ROUTE,
                    CustomValue.fromInt(numDestinationsRemaining));
            builder.data(AceEventParam.PERCENT_ROUTE_COMPLETE, CustomValue.fromInt(currentProgress.percentComplete()));

            //Calculate Distance from saved route distance - Distance Until arrival
            builder.data(AceEventParam.ROUTE_DISTANCE_TRAVELED_IN_MILES,
                    CustomValue.fromString(toTwoDecimalPlaceString(
                            GeoUtil.metersToMiles(route.getDistanceInMeters() - currentProgress.distanceUntilArrivalMeters()))));

            builder.data(AceEventParam.ROUTE_DISTANCE_REMAINING_IN_MILES,
                    CustomValue.fromString(toTwoDecimalPlaceString(
                            GeoUtil.metersToMiles(currentProgress.distanceUntilArrivalMeters()))));

            //Calculate Time Until Arrival + Time for current trip = total trip time
            builder.data(AceEventParam.ROUTE_TIME_TOTAL_EXPECTED,
                    CustomValue.fromDurationSeconds(
                            currentProgress.timeUntilArrivalSeconds() + timeNavigatingSoFarOnCurrentRouteSeconds));

            builder.data(AceEventParam.ROUTE_TIME_ELAPSED,
                    CustomValue.fromDurationSeconds(timeNavigatingSoFarOnCurrentRouteSeconds));
            builder.data(AceEventParam.ROUTE_TIME_REMAINING,
                    CustomValue.fromDurationSeconds(currentProgress.timeUntilArrivalSeconds()));

            // The same remaining time sent above as a duration is also sent as a plain
            // whole-number string of seconds under its own parameter.
            builder.data(AceEventParam.ROUTE_TIME_REMAINING_IN_SECONDS,
                    CustomValue.fromString(toWholeNumberString(currentProgress.timeUntilArrivalSeconds())));

            // Distance and time to the next maneuver follow the same conventions as the route
            // totals: miles as a two-decimal string and seconds as a duration value.
            builder.data(AceEventParam.DISTANCE_TO_NEXT_MANEUVER_IN_MILES,
                    CustomValue.fromString(
                            toTwoDecimalPlaceString(GeoUtil.metersToMiles(currentProgress.distanceUntilUpcomingManeuverMeters()))));
            builder.data(AceEventParam.TIME_TO_NEXT_MANEUVER,
                    CustomValue.fromDurationSeconds(currentProgress.timeUntilUpcomingManeuverSeconds()));
        }
    }

}
