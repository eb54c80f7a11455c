/*
 * Turns navigation callbacks into analytics events and ETA-accuracy records for as long as one
 * listener stays alive in the process. A single instance is created through init, fetched through
 * get, and torn down by deinit, which unregisters it from the navigation manager. Navigation start
 * begins route timing and records the route's expected length and duration; each route change
 * replaces those expectations with the remaining distance and time; reaching an intermediate stop
 * reads the elapsed time so far; and reaching the final destination closes both the accuracy
 * record and the timing. Reroute, traffic and off-route callbacks publish standalone events or
 * route-error reports without touching that shared state.
 */
package com.solviren.android.ace.navigation.display.tracking;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.recording.EtaAccuracyRecorder;
import com.solviren.android.ace.navigation.recording.TimePlaceStamp;
import com.solviren.android.ace.navigation.recording.TotalRouteDurationRecorder;
import com.solviren.android.ace.navigation.recording.TrackingEtaAccuracyReporter;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.FormatUtil;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;
import com.solviren.android.navigation.voice.TtsController;

import java.util.Date;

/**
 * Use this for tracking everything that needs to be tracked over the life of the application.
 */
public class LifetimeRouteTrackingListener extends NavigationManager.NavigationCallbackAdapter {

    /**
     * Shared instance guarded by the class lock of the synchronized static methods; null before
     * init and again after deinit.
     */
    private static LifetimeRouteTrackingListener sInstance;

    /**
     * Application context, used here only to read resources for the guidance volume parameter of
     * the start event.
     */
    private final Context mContext;
    private final NavigationManager mNavigationManager;
    /**
     * Source of the last known location for every time-and-place stamp handed to the recorders.
     */
    private final LocationService mLocationService;
    /**
     * Queried at navigation start for whether voice guidance can speak and for its volume as a
     * percent of maximum.
     */
    private final TtsController mGuidanceTtsController;
    /**
     * Read only at navigation start, for the speed, perspective and voice volume settings attached
     * to the start event.
     */
    private final IAceConfiguration mConfig;
    /**
     * Receives expected route figures at navigation start and after every route change, and is
     * told when the final destination is reached; built around a tracking reporter in the
     * constructor.
     */
    private final EtaAccuracyRecorder mAccuracyRecorder;
    /**
     * Timing is started at navigation start, read at each intermediate stop, and finished at the
     * final destination.
     */
    private final TotalRouteDurationRecorder mTotalRouteDurationRecorder;

    private LifetimeRouteTrackingListener(Context context, NavigationManager navigationManager,
            LocationService locationService, TtsController guidanceTtsController,
            IAceConfiguration config) {
        // Rejects null for every dependency up front, so none of the callbacks below check these
        // fields.
        ParamUtil.validateParamsNotNull(context, navigationManager, locationService, guidanceTtsController, config);
        // Keeps the application context instead of the caller's, so an activity passed in is not
        // retained for the lifetime of this singleton.
        mContext = context.getApplicationContext();
        mNavigationManager = navigationManager;
        mLocationService = locationService;
        mGuidanceTtsController = guidanceTtsController;
        mConfig = config;
        TrackingEtaAccuracyReporter etaAccuracyRecorder = new TrackingEtaAccuracyReporter();
        mAccuracyRecorder = new EtaAccuracyRecorder(etaAccuracyRecorder);
        mTotalRouteDurationRecorder = new TotalRouteDurationRecorder();
        // Registration comes last, after every field is assigned, so callbacks only start once
        // both recorders exist.
        mNavigationManager.registerNavigationCallback(this);
    }

    /**
     * Unregisters the current instance, if any, and clears it so a later init builds a fresh
     * listener with new recorders.
     */
    public static synchronized void deinit() {
        if (sInstance != null) {
            sInstance.destroy();
        }
        sInstance = null;
    }

    /**
     * Fails fast with IllegalStateException when called before init or after deinit instead of
     * returning null.
     */
    public static synchronized LifetimeRouteTrackingListener get() {
        if (sInstance == null) {
            throw new IllegalStateException("RouteTrackingListener was not inited");
        }
        return sInstance;
    }

    /**
     * Only the first call constructs the listener; later calls return the existing one and ignore
     * their arguments, even different ones, until deinit clears it.
     */
    public static synchronized LifetimeRouteTrackingListener init(Context context, NavigationManager navigationManager,
            LocationService locationService, TtsController guidanceTtsController, IAceConfiguration config) {
        if (sInstance == null) {
            sInstance = new LifetimeRouteTrackingListener(context, navigationManager, locationService,
                    guidanceTtsController, config);
        }
        return sInstance;
    }

    /**
     * Route distance, estimated duration, routing type and stop count come from the route returned
     * by routeOriginallyStarted, while actual navigating time and the off-route and traffic
     * reroute counts come from the summary itself.
     */
    private static void logDestinationReached(NavigationManager.NavigationSummaryData summary) {
        Route route = summary.routeOriginallyStarted();
        // Estimated duration is rounded to the nearest second, e.g. 754.6 becomes 755, and
        // distance is converted from meters to miles before being passed to fromDouble2.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.NAVIGATION_REACHED_FINAL_DESTINATION)
                .data(AceEventParam.ROUTE_ACTUAL_LENGTH_IN_SECONDS,
                        EventData.CustomValue.fromLong(summary.timeSpentNavigatingSeconds()))
                .data(AceEventParam.ROUTE_INITIAL_ESTIMATED_LENGTH_IN_SECONDS,
                        EventData.CustomValue.fromInt(Math.round(route.getDurationSeconds())))
                .data(AceEventParam.ROUTING_TYPE,
                        EventParameterUtil.getRoutingTypeParam(route.getOptions().getType()))
                .data(AceEventParam.NUMBER_OF_STOPS_IN_ROUTE,
                        EventData.CustomValue.fromInt(route.getOriginalStops().getWaypoints().size()))
                .data(AceEventParam.ROUTE_DISTANCE_IN_MILES,
                        EventData.CustomValue
                                .fromDouble2(GeoUtil.metersToMiles(route.getDistanceInMeters())))
                .data(AceEventParam.NUMBER_OFF_ROUTE_REROUTES,
                        EventData.CustomValue.fromInt(summary.numberOffRouteReroutesApplied()))
                .data(AceEventParam.NUMBER_TRAFFIC_REROUTES,
                        EventData.CustomValue.fromInt(summary.numberTrafficReroutesApplied())));
    }

    /**
     * Builds the intermediate-stop event from the leg just completed; totalTimeInNavSeconds is the
     * running total computed in onIntermediateStopReached, not a per-leg duration.
     */
    private void logIntermediateStopReached(int indexReached, int totalTimeInNavSeconds, Route routeJustReached) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(
                AceEventAction.NAVIGATION_REACHED_INTERMEDIATE_DESTINATION)
                        .data(AceEventParam.TIME_SPENT_NAVIGATING_ROUTE_IN_SECONDS,
                                EventData.CustomValue.fromInt(totalTimeInNavSeconds))
                        .data(AceEventParam.STOP_NUMBER, EventData.CustomValue.fromInt(indexReached))
                        .data(AceEventParam.ROUTE_INITIAL_ESTIMATED_LENGTH_IN_SECONDS,
                                EventData.CustomValue
                                        .fromInt(Math.round(routeJustReached.getDurationSeconds())))
                        .data(AceEventParam.ROUTING_TYPE,
                                EventParameterUtil
                                        .getRoutingTypeParam(routeJustReached.getOptions().getType()))
                        .data(AceEventParam.NUMBER_OF_STOPS_IN_ROUTE,
                                EventData.CustomValue.fromInt(
                                        routeJustReached.getOriginalStops().getWaypoints().size()))
                        .data(AceEventParam.ROUTE_DISTANCE_IN_MILES,
                                EventData.CustomValue.fromDouble2(
                                        GeoUtil.metersToMiles(routeJustReached.getDistanceInMeters())));


        // The stop after the one reached is looked up by index: reaching index 1 on a route with
        // three waypoints gives nextIndex 2, which exists, so waypoint 2's address is attached as
        // a single line.
        int nextIndex = indexReached + 1;
        if (routeJustReached.getOriginalStops().getWaypoints().size() > nextIndex) {
            Address nextStopAddress = WaypointCreationUtil.extractAddress(
                    routeJustReached.getOriginalStops().getWaypoints().get(nextIndex));
            builder.data(AceEventParam.NEXT_DESTINATION_ADDRESS,
                    EventData.CustomValue.fromString(AddressDisplayUtil.getAddressAsSingleLine(nextStopAddress)));
        } else {
            ErrorConditionLogger.logException(
                    new ErrorLoggingException("mismatch on intermediate stop reached"),
                    "next: " + nextIndex + " all waypoints count: " + routeJustReached.getOriginalStops().getWaypoints()
                            .size());
        }
        // Published after either branch, so a missing next stop never suppresses the stop-reached
        // event.
        EventPublicationService.publish(builder);

    }

    /**
     * Carries the same route fields as the destination event, with time spent under a different
     * parameter, plus what was left at termination: remaining distance in miles, remaining seconds
     * and the number of destinations still ahead.
     */
    private void logUserCanceledNavigation(NavigationManager.NavigationSummaryData summary) {
        Route route = summary.routeOriginallyStarted();
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.NAVIGATION_TERMINATED_BEFORE_FINAL_DESTINATION)
                        .data(AceEventParam.TIME_SPENT_NAVIGATING_ROUTE_IN_SECONDS,
                                EventData.CustomValue.fromLong(summary.timeSpentNavigatingSeconds()))
                        .data(AceEventParam.ROUTE_INITIAL_ESTIMATED_LENGTH_IN_SECONDS,
                                EventData.CustomValue.fromInt(
                                        Math.round(summary.routeOriginallyStarted().getDurationSeconds())))
                        .data(AceEventParam.ROUTING_TYPE,
                                EventParameterUtil.getRoutingTypeParam(route.getOptions().getType()))
                        .data(AceEventParam.NUMBER_OF_STOPS_IN_ROUTE,
                                EventData.CustomValue
                                        .fromInt(route.getOriginalStops().getWaypoints().size()))
                        .data(AceEventParam.ROUTE_DISTANCE_IN_MILES,
                                EventData.CustomValue.fromDouble2(
                                        GeoUtil.metersToMiles(route.getDistanceInMeters())))
                        .data(AceEventParam.NUMBER_OFF_ROUTE_REROUTES,
                                EventData.CustomValue.fromInt(summary.numberOffRouteReroutesApplied()))
                        .data(AceEventParam.NUMBER_TRAFFIC_REROUTES,
                                EventData.CustomValue.fromInt(summary.numberTrafficReroutesApplied()))
                        .data(AceEventParam.ROUTE_DISTANCE_REMAINING_IN_MILES,
                                EventData.CustomValue.fromDouble2(
                                        GeoUtil.metersToMiles(summary.metersRemaining())))
                        .data(AceEventParam.ROUTE_TIME_REMAINING_IN_SECONDS,
                                EventData.CustomValue.fromLong(summary.secondsRemaining()))
                        .data(AceEventParam.NUMBER_DESTINATIONS_REMAINING_IN_ROUTE,
                                EventData.CustomValue.fromInt(summary.destinationsRemaining())));

    }

    /*
     * Route tracking
     */

    private void recordExpectationsForNewRoute(Route route) {
        // Records the full route's expectations stamped with the current time and last known
        // location; the destination uses the leg count as the stop index, so a two-leg route reads
        // stop 2 after origin stop 0.
        TimePlaceStamp timePlaceStamp = generateTimePlaceStamp();
        EtaAccuracyRecorder.RouteInfo newRouteInfo = new EtaAccuracyRecorder.RouteInfo();
        newRouteInfo.routeLengthInMiles = GeoUtil.metersToMiles(route.getDistanceInMeters());
        newRouteInfo.estimatedRouteLengthInSeconds = route.getDurationSeconds();
        newRouteInfo.routeTypeDescription = route.getOptions().getType().toString();
        newRouteInfo.origin = route.getPreciseRoutingLatLngOfStop(0);
        newRouteInfo.destination = route.getPreciseRoutingLatLngOfStop(route.getLegCount());
        mAccuracyRecorder.onGenerateRoute(newRouteInfo, true, timePlaceStamp);
    }

    /**
     * This should be called when route has already been generated
     */
    private void recordExpectationsForRemainderOfRoute(NavigationManager navigationManager) {
        // Unlike the new-route version, the origin is the device's last known place and length and
        // duration are the manager's remaining distance and time, so the recorder measures against
        // what is left rather than the whole trip.
        TimePlaceStamp timePlaceStamp = generateTimePlaceStamp();
        EtaAccuracyRecorder.RouteInfo newRouteInfo = new EtaAccuracyRecorder.RouteInfo();
        newRouteInfo.routeLengthInMiles =
                GeoUtil.metersToMiles(navigationManager.distanceUntilArrivalMeters());
        newRouteInfo.estimatedRouteLengthInSeconds = navigationManager.timeUntilArrivalSeconds();
        newRouteInfo.routeTypeDescription =
                navigationManager.routeCurrentlyNavigating().getOptions().getType()
                        .toString();
        newRouteInfo.origin = timePlaceStamp.place();
        newRouteInfo.destination = navigationManager.routeCurrentlyNavigating()
                .getPreciseRoutingLatLngOfStop(
                        navigationManager.routeCurrentlyNavigating().getLegCount());
        mAccuracyRecorder.onGenerateRoute(newRouteInfo, true, timePlaceStamp);
    }

    @Override
    public void onDestinationReached(NavigationManager.NavigationSummaryData summary) {
        // One stamp is shared by both recorders so the accuracy record and the total duration end
        // at the same time and place.
        TimePlaceStamp tps = generateTimePlaceStamp();
        mAccuracyRecorder.onFinalDestinationReached(tps);
        mTotalRouteDurationRecorder.finishRouteTiming(tps);
        logDestinationReached(summary);
    }

    @Override
    public void onIntermediateStopReached(int stopIndexReached, Route legRouteJustCompleted, Route routeJustStarted) {
        // Reads elapsed time up to now without finishing the timing, which stays open until the
        // final destination.
        Date end = new Date();
        int lengthFinishedSeconds =
                mTotalRouteDurationRecorder.calculateRouteDurationSecondsStartUntil(end);
        logIntermediateStopReached(stopIndexReached, lengthFinishedSeconds, legRouteJustCompleted);
    }

    @Override
    public void onNavigationStarted() {
        // Timing starts before anything else so later stop and destination readings measure from
        // this moment.
        TimePlaceStamp timePlaceStamp = generateTimePlaceStamp();
        mTotalRouteDurationRecorder.startRouteTiming(timePlaceStamp);
        // Read from the manager because this callback carries no route argument; the same route
        // feeds the start event and the expectations below.
        Route initialRoute = mNavigationManager.routeCurrentlyNavigating();

        // Also reports the start to the Adjust SDK, independently of the internal event
        // publication below.
        Adjust.trackEvent(new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"));

        // Distance and duration are sent as formatted strings here, unlike the numeric values in
        // the other events; the volume percent is divided by 100.0, so 75 becomes 0.75 before
        // two-decimal formatting.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.NAVIGATION_STARTED)
                .data(AceEventParam.ROUTE_DISTANCE_IN_MILES,
                        EventData.CustomValue.fromString(FormatUtil.toTwoDecimalPlaceString(
                                GeoUtil.metersToMiles(initialRoute.getDistanceInMeters()))))
                .data(AceEventParam.ROUTE_TIME_IN_SECONDS, EventData.CustomValue.fromString(
                        FormatUtil.toWholeNumberString(initialRoute.getDurationSeconds())))
                .data(AceEventParam.AVOIDS_SET, EventData.CustomValue
                        .fromString(initialRoute.getOptions().getAvoids().toString()))
                .data(AceEventParam.UNIT_OF_MEASURE, RouteTrackingUtils.getUnitParam(initialRoute.getOptions()))
                .data(AceEventParam.SHOW_SPEED_AND_SPEED_LIMIT,
                        EventData.BooleanValue.from(mConfig.shouldShowSpeedAndSpeedLimit()))
                .data(AceEventParam.ALWAYS_SHOW_SPEED,
                        EventData.BooleanValue.from(mConfig.shouldAlwaysShowSpeed()))
                .data(AceEventParam.PERSPECTIVE_VIEW_IN_NAV,
                        EventData.BooleanValue.from(mConfig.shouldEnterPerspectiveViewInNav()))
                .data(AceEventParam.VOICE_ENABLED,
                        EventData.BooleanValue.from(mGuidanceTtsController.isCapableOfSpeaking()))
                .data(AceEventParam.GUIDANCE_VOLUME, EventParameterUtil
                        .getValueForVolume(mConfig.getVoiceVolumeLevel(), mContext.getResources()))
                .data(AceEventParam.PERCENT_MASTER_MEDIA_VOLUME, EventData.CustomValue
                        .fromString(FormatUtil.toTwoDecimalPlaceString(
                                mGuidanceTtsController.getVolumePercentOfMax() / 100.0)))
                .build());
        // Expectations are recorded only after the start event has been published.
        recordExpectationsForNewRoute(initialRoute);
    }

    @Override
    public void onNavigationStopped() {
    }

    @Override
    public void onNavigationTerminatedBeforeDestinationReached(NavigationManager.NavigationSummaryData summary) {
        // Any termination before the final destination is reported through the cancellation event,
        // whatever its cause.
        logUserCanceledNavigation(summary);
    }

    @Override
    public void onOffRouteLocReceived(boolean matchedToRoadNetwork, double offRouteDist,
            boolean offRouteCriteriaMet, float herePosBearing) {
        // Fires for every candidate off-route location, including ones that did not meet the
        // off-route criteria; the criteria flag and distance let those be told apart.
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.NAVIGATION_POTENTIAL_OFF_ROUTE_LOC_RECEIVED)
                        .data(AceEventParam.OFF_ROUTE_DISTANCE_METERS,
                                EventData.CustomValue.fromDouble2(offRouteDist))
                        .data(AceEventParam.MATCHED_TO_ROAD_NETWORK,
                                EventData.BooleanValue.from(matchedToRoadNetwork))
                        .data(AceEventParam.WAS_DETERMINED_TO_BE_OFF_ROUTE,
                                EventData.BooleanValue.from(offRouteCriteriaMet))
                        .data(AceEventParam.HERE_BEARING_DEGREES,
                                EventData.CustomValue.fromFloat(herePosBearing)));
    }

    @Override
    public void onOnRouteRerouteApplied() {
        EventPublicationService.publish(AceEventAction.NAVIGATION_ON_ROUTE_REROUTE_APPLIED);
    }

    @Override
    public void onOnRouteRerouteFailed(RouteErrorReason reason, int numberConsecutiveFailures) {
        // Route errors go through the shared helper with the consecutive-failure count; the
        // traffic failure callbacks below pass only the reason.
        ServiceErrorPublishingUtil
                .reportRouteError(AceEventAction.NAVIGATION_ON_ROUTE_REROUTE_FAILED, reason, numberConsecutiveFailures);
    }

    @Override
    public void onRerouteFailed(RouteErrorReason errorReason, int numConsecutiveFailuresBeforeError) {
        ServiceErrorPublishingUtil
                .reportRouteError(AceEventAction.NAVIGATION_OFF_ROUTE_REROUTE_FAILED, errorReason,
                        numConsecutiveFailuresBeforeError);
    }

    @Override
    public void onRerouteNoLongerNeeded() {
        EventPublicationService.publish(AceEventAction.NAVIGATION_OFF_ROUTE_REROUTE_NOT_NEEDED);
    }

    @Override
    public void onRerouteOutdatedDiscarded(double distOffRoute, int numberConsecutiveFailures) {
        // Only the attempt count is attached to the outdated-reroute event.
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.NAVIGATION_OFF_ROUTE_REROUTE_OUTDATED)
                        .data(AceEventParam.TRY_NUMBER,
                                EventData.CustomValue.fromInt(numberConsecutiveFailures)));
    }

    @Override
    public void onReroutedSuccessfully() {
        EventPublicationService.publish(AceEventAction.NAVIGATION_OFF_ROUTE_REROUTE_APPLIED);
    }

    @Override
    public void onReroutingBegin() {
        EventPublicationService.publish(AceEventAction.NAVIGATION_OFF_ROUTE_REROUTE_START);
    }

    @Override
    public void onRouteChangedForAnyReason() {
        // when off route, traffic, etc, update to new ETA for the remaining route
        recordExpectationsForRemainderOfRoute(mNavigationManager);
    }

    @Override
    public void onTrafficCheckFailed(RouteErrorReason reason) {
        ServiceErrorPublishingUtil.reportRouteError(AceEventAction.NAVIGATION_TRAFFIC_CHECK_FAILED, reason);
    }

    @Override
    public void onTrafficRerouteApplied(NavigationManager.TrafficReroute setupReroute) {
        // Same time-savings field as the availability event below, so offered and applied traffic
        // reroutes differ only by action.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.NAVIGATION_TRAFFIC_REROUTE_APPLIED)
                .data(AceEventParam.TIME_SAVINGS_IN_SECONDS,
                        EventData.CustomValue.fromInt(setupReroute.getTimeSavingsInSeconds())));
    }

    @Override
    public void onTrafficRerouteAvailable(NavigationManager.TrafficReroute reroute) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.NAVIGATION_TRAFFIC_REROUTE_AVAILABLE)
                .data(AceEventParam.TIME_SAVINGS_IN_SECONDS,
                        EventData.CustomValue.fromInt(reroute.getTimeSavingsInSeconds())));
    }

    @Override
    public void onTrafficRerouteCheckFailed(RouteErrorReason reason) {
        ServiceErrorPublishingUtil.reportRouteError(AceEventAction.NAVIGATION_TRAFFIC_REROUTE_CHECK_FAILED, reason);
    }

    private TimePlaceStamp generateTimePlaceStamp() {
        // Uses whatever fix the location service last held at the moment of the call; no new
        // location is requested.
        return new TimePlaceStamp(mLocationService.getLastKnownLocation());
    }

    public void destroy() {
        // Called by deinit; calling it directly leaves sInstance set, so get still returns this
        // listener after it stops receiving callbacks.
        mNavigationManager.unregisterNavigationCallback(this);
    }
}
