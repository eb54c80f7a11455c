/*
 * Runs turn-by-turn navigation and route requests on the HERE SDK routing engine and navigator,
 * behind the app's DirectionsManager and NavigationManager interfaces. A route request first
 * resolves routing coordinates and a country-avoidance list, which may involve asynchronous
 * lookups, then calls the routing engine and converts the results into HereRoute objects.
 * startNavigation loads a route into the navigator and registers both the HERE listeners and the
 * app location listener. From then on, raw locations feed the deviation manager, the spoken
 * maneuver generator and the navigator, whose callbacks drive progress, speed limits, intermediate
 * stops and arrival. Off-route reroutes, timed traffic refreshes, accepted traffic reroutes and
 * forced new routes all swap the route through updateRouteDuringNavigation. The shared route,
 * progress and request-handle fields only hold meaningful values while mCurrentlyNavigating is
 * true.
 */
package com.solviren.android.navigation.here;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.here.sdk.core.CountryCode;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.TextFormat;
import com.here.sdk.core.threading.TaskHandle;
import com.here.sdk.navigation.ManeuverProgress;
import com.here.sdk.navigation.MilestoneStatus;
import com.here.sdk.navigation.MilestoneStatusListener;
import com.here.sdk.navigation.NavigableLocation;
import com.here.sdk.navigation.NavigableLocationListener;
import com.here.sdk.navigation.Navigator;
import com.here.sdk.navigation.RouteDeviationListener;
import com.here.sdk.navigation.RouteProgressListener;
import com.here.sdk.navigation.SectionProgress;
import com.here.sdk.navigation.SpeedLimit;
import com.here.sdk.navigation.SpeedLimitListener;
import com.here.sdk.routing.AvoidanceOptions;
import com.here.sdk.routing.BicycleOptions;
import com.here.sdk.routing.CarOptions;
import com.here.sdk.routing.OptimizationMode;
import com.here.sdk.routing.PedestrianOptions;
import com.here.sdk.routing.RefreshRouteOptions;
import com.here.sdk.routing.RoadFeatures;
import com.here.sdk.routing.RouteTextOptions;
import com.here.sdk.routing.RoutingEngine;
import com.here.sdk.routing.RoutingError;
import com.here.sdk.routing.Section;
import com.here.sdk.routing.SectionNoticeCode;
import com.here.sdk.routing.Waypoint;
import com.here.sdk.routing.WaypointType;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.Cancelable;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import com.solviren.android.navigation.StateStoringCancelable;
import com.solviren.android.navigation.here.instruction.ManeuverInstructionCreator;
import com.solviren.android.navigation.here.instruction.SpokenManeuverGenerator;
import com.solviren.android.navigation.routinglatlng.RoutingLatLngsPerformer;
import com.solviren.android.navigation.voice.GuidanceTtsController;
import com.solviren.android.navigation.voice.RerouteErrorMessageUtil;
import com.solviren.android.util.HereConversionUtils;
import com.solviren.android.util.HereUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

public class HereNavController implements DirectionsManager, NavigationManager {

    /**
     * A route carrying any of these section notices is dropped in convertIfValid, so no route
     * delivered through requestRoutes contains one of these violations.
     */
    private static final SectionNoticeCode[] PROHIBITED_NOTICE_CODES = new SectionNoticeCode[]{
            SectionNoticeCode.VIOLATED_CRITICAL_RULE,
            SectionNoticeCode.VIOLATED_TURN_RESTRICTION,
            SectionNoticeCode.VIOLATED_EMERGENCY_GATE,
            SectionNoticeCode.VIOLATED_ZONE_RESTRICTION
    };
    private static final int MIN_SECONDS_BEFORE_TRAFFIC_REROUTE_MAY_TURN = 30;
    /**
     * 15 mph is about 6.7 m/s. The public requestRoutes adds a start heading and a minimum
     * first-course distance only when the smoothed speed reaches this value.
     */
    private static final double MIN_SPEED_TO_ASSUME_TRAVELING_METERS_PER_SEC = GeoUtil.milesPerHourToMetersPerSecond(15);
    /**
     * 2.5 mph is about 1.1 m/s. It is passed to PedestrianOptions as the walking speed.
     */
    private static final double DEFAULT_WALKING_METERS_PER_SEC = GeoUtil.milesPerHourToMetersPerSecond(2.5);
    /**
     * Applied to a reroute retry delay after the cap when the error is an offline error. For
     * example, off-route retry 2 computes 10000 ms, which becomes 50000 ms when offline.
     */
    private static final int NETWORK_ERROR_RETRY_INTERVAL_MULTIPLIER = 5;
    /**
     * 180000 ms between timed refreshes of the remaining route with current traffic.
     */
    private static final int TRAFFIC_CHECK_INTERVAL_MILLIS = (int) TimeUnit.MINUTES.toMillis(3);
    /**
     * 540000 ms. After a successful traffic refresh, a search for a faster traffic-induced route
     * runs only once this much time has passed since mBetterRouteCheckTimestampMillis.
     */
    private static final int TRAFFIC_REROUTE_CHECK_INTERVAL_MILLIS = TRAFFIC_CHECK_INTERVAL_MILLIS * 3;
    /**
     * The off-route retry delay grows by 5000 ms per attempt: retry 0 reruns at once, and retry 3
     * waits 15000 ms, until the cap applies.
     */
    private static final int OFF_ROUTE_REROUTE_FAILURE_BACKOFF_INTERVAL_MILLIS = (int) TimeUnit.SECONDS.toMillis(5);
    /**
     * The forced new route retry delay grows by 1000 ms per attempt, so retry 4 waits 4000 ms.
     */
    private static final int ON_ROUTE_REROUTE_FAILURE_BACKOFF_INTERVAL_MILLIS = (int) TimeUnit.SECONDS.toMillis(1);
    /**
     * Caps the linear backoff before the offline multiplier. Off-route retry 20 computes 100000 ms
     * but waits 60000 ms, or 300000 ms when offline.
     */
    private static final int MAX_REROUTE_FAILURE_RETRY_INTERVAL_MILLIS = (int) TimeUnit.MINUTES.toMillis(1);
    /**
     * 300 seconds. An alternative must arrive at least this much sooner than the remaining ETA to
     * be offered as a traffic reroute.
     */
    private static final int MIN_SAVINGS_FOR_TRAFFIC_REROUTE_SECONDS = (int) TimeUnit.MINUTES.toSeconds(5);
    /**
     * applyTrafficReroute refuses an offer whose holder was created more than 300000 ms earlier,
     * measured with elapsedRealtime.
     */
    private static final int MAX_TIME_REROUTE_VALID_MILLIS = (int) TimeUnit.MINUTES.toMillis(5);
    /**
     * Kept as one instance so that stopTrafficTimer's removeCallbacks matches the exact runnable
     * that setTrafficTimer posted.
     */
    private final Runnable mTrafficCheckRunnable = this::handleTrafficCheckTimeout;
    /**
     * CopyOnWriteArraySet ignores duplicate registrations. It also lets notifyListeners iterate a
     * snapshot while callbacks register or unregister during a notification.
     */
    private final Collection<NavigationCallback> mCallbacks = new CopyOnWriteArraySet<>();
    private final Collection<NavigationLocationCallback> mLocationCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Atomic because it is read from SDK, location and Handler callbacks. It is set true in
     * startNavigation and false in stopHereNav.
     */
    private final AtomicBoolean mCurrentlyNavigating = new AtomicBoolean(false);
    private final Context mContext;
    private final LocationService mLocationService;
    private final ManeuverInstructionCreator mManeuverInstructionCreator;
    private final RoutingEngine mHereRoutingEngine;
    /**
     * Becomes null whenever no routing engine is supplied. hereSuccessfullyInitialized then fails,
     * and requestRoutes reports an SDK init error instead of calling the SDK.
     */
    private final Navigator mHereNavigator;
    private final RoutingLatLngsPerformer mRoutingLatLngsRetriever;
    private final CountryCodeFinder mStartingLocGeocoder;
    private final GuidanceTtsController mTtsController;
    private final NavigableLocationListener mHereNavigationLocationListener;
    private final MilestoneStatusListener mHereMilestoneStatusListener;
    private final RouteProgressListener mHereRouteProgressListener;
    private final SpeedLimitListener mHereSpeedLimitListener;
    private final RouteDeviationListener mHereRouteDeviationListener;
    private final LocationListener mLocationListener;
    /**
     * Turns raw locations and HERE deviation events into on-route and off-route transitions, which
     * arrive through the listener built in the constructor.
     */
    private final RouteDeviationManager mRouteDeviationManager;
    private final SpokenManeuverGenerator mSpokenManeuverGenerator;
    /**
     * Index of the HERE section being travelled on the route loaded in the navigator. It is reset
     * to 0 on every route swap and to MIN_VALUE when state is cleared, and it feeds leg lookups
     * and the refresh start offset.
     */
    private int mCurrentHereSectionIndexLatestRoute = Integer.MIN_VALUE;
    /**
     * The route navigation began with; reroutes leave it unchanged. remainingStopsInNavigation
     * slices its destinations by the current leg index.
     */
    private Route mRouteStartedNavigating;
    /**
     * The route loaded in the HERE navigator. It is replaced on every reroute and every traffic
     * refresh.
     */
    private HereRoute mRouteCurrentlyNavigating;
    /**
     * Latest accepted progress. The route progress listener reads its leg index to reject backward
     * moves, so it must be set before the HERE listeners are registered.
     */
    private NavigationManager.RouteProgress mLastRouteProgress;
    /**
     * The speed limit listener compares this by reference with the newly built value to decide
     * whether to notify.
     */
    private NavigationManager.SpeedInfo mLastSpeedInfo;
    /**
     * elapsedRealtime at start; timeNavigatingSoFarOnCurrentRouteSeconds subtracts it from the
     * current time.
     */
    private long mTimeNavStartedMillis;
    /**
     * Reported in the navigation summary. It is reset to 0 by startNavigation and by
     * clearNavigationState.
     */
    private int mOffRouteReroutesAppliedCounter = Integer.MIN_VALUE;
    private int mTrafficReroutesAppliedCounter = Integer.MIN_VALUE;
    /**
     * Latest HERE navigable location. Its original location anchors the off-route proximity check,
     * and its map-matched coordinates start the traffic refresh.
     */
    private NavigableLocation mLastHereLocationUpdate;
    /**
     * Last reroute-failure phrase spoken. A failure with identical text is not spoken again until
     * this is cleared by a successful reroute or a return to the route.
     */
    private String mLastOffRouteRerouteErrorSpokenMessage;
    /**
     * Handles for in-flight requests. Each result callback checks its own handle and drops the
     * result once the handle is null or canceled.
     */
    private Cancelable mNewRouteRequestInProgress;
    private Cancelable mOffRouteRerouteRequestInProgress;
    private TaskHandle mTrafficUpdateRequestInProgress;
    private Cancelable mTrafficRerouteRequestInProgress;
    private Cancelable mRoutingLatLngsRequestInProgress;
    /**
     * The no-argument Handler constructor binds this Handler to the Looper of the constructing
     * thread, so retries and traffic timers run on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Pending retry runnables are kept so that a return to the route or a stop can remove them
     * before they run.
     */
    private Runnable mRerunFailedOffRouteRerouteAction;
    private Runnable mRerunFailedOnRouteRerouteAction;
    /**
     * elapsedRealtime reference point for TRAFFIC_REROUTE_CHECK_INTERVAL_MILLIS; it is set in
     * startNavigation.
     */
    private long mBetterRouteCheckTimestampMillis;

    public HereNavController(Context context, LocationService locationService, ManeuverInstructionCreator maneuverInstructionCreator, RoutingEngine engine, Navigator navigator, RoutingLatLngsPerformer routingLatLngsRetriever, CountryCodeFinder startingLocGeocoder, GuidanceTtsController ttsController) {
        // The engine and navigator are left out of the null check on purpose, because either may
        // be null; hereSuccessfullyInitialized detects that case later.
        ParamUtil.validateParamsNotNull(context, locationService, maneuverInstructionCreator, routingLatLngsRetriever, startingLocGeocoder, ttsController);
        // Keeping the application context means the controller does not retain a shorter-lived
        // context passed in by the caller.
        this.mContext = context.getApplicationContext();
        this.mLocationService = locationService;
        this.mManeuverInstructionCreator = maneuverInstructionCreator;
        mHereRoutingEngine = engine;
        mHereNavigator = engine == null ? null : navigator;
        this.mRoutingLatLngsRetriever = routingLatLngsRetriever;
        this.mStartingLocGeocoder = startingLocGeocoder;
        this.mTtsController = ttsController;
        // Sends each raw location to the deviation manager, the spoken maneuver generator and the
        // HERE navigator, in that order.
        mLocationListener = new LocationListener() {

            @Override
            public void onLocationChange(Location location) {
                if (!isNavigating()) {
                    // It's possible due to timing that we'll receive messages when not in nav. It's safe to ignore them.
                    ErrorConditionLogger.logException(new ErrorLoggingException("received location callback while not nav"));
                    return;
                }
                // startNavigation passes getLastKnownLocation straight in, which may be null. A
                // null location is skipped, so it never reaches the three consumers.
                if(location!=null){
                    mRouteDeviationManager.onNewRawLocationIn(location);
                    mSpokenManeuverGenerator.onLocationChange(location);
                    // The location is converted to the HERE type because the navigator only
                    // accepts SDK locations. It then drives the callbacks set up in
                    // registerHereListeners.
                    mHereNavigator.onLocationUpdated(HereConversionUtils.toHereLocation(location));
                }
            }

            @Override
            public void onGpsSignalAcquisition() {
                // ignore
            }

            @Override
            public void onGpsSignalLoss() {
                // ignore
            }
        };
        mRouteDeviationManager = new RouteDeviationManager(new RouteDeviationManager.DeviationChangedListener() {

            @Override
            public void onBecomeOffRoute() {
                // Traffic work stops before the reroute starts, so a traffic refresh cannot
                // replace the route while an off-route reroute is pending.
                stopTrafficCheck();
                initiateOffRouteReroute();
            }

            @Override
            public void onBecomeOnRoute() {
                // Captured before the fields are cleared, so callbacks hear
                // onRerouteNoLongerNeeded only if a reroute was actually running or scheduled.
                boolean hadPendingOffRouteReroute = mOffRouteRerouteRequestInProgress != null || mRerunFailedOffRouteRerouteAction != null;
                if (mOffRouteRerouteRequestInProgress != null) {
                    mOffRouteRerouteRequestInProgress.cancel();
                    mOffRouteRerouteRequestInProgress = null;
                }
                if (mRerunFailedOffRouteRerouteAction != null) {
                    mHandler.removeCallbacks(mRerunFailedOffRouteRerouteAction);
                    mRerunFailedOffRouteRerouteAction = null;
                }
                if (hadPendingOffRouteReroute) {
                    notifyListeners(NavigationCallback::onRerouteNoLongerNeeded);
                    // if this is called while a failed reroute message is being spoken, we want to re-allow that message to be spoken again in case of another failure
                    mLastOffRouteRerouteErrorSpokenMessage = null;
                }
                // Restarts the traffic timer that onBecomeOffRoute stopped. It does nothing unless
                // the route is driving with traffic enabled.
                startTrafficTimerIfAppropriate();
            }

            @Override
            public void onOffRouteNotificationReceived(final boolean likelyCorrectWayFrontage, final double distanceFromRouteMeters, final boolean flaggedRouteDeviation, final float previousLocBearingDegrees) {
                // Each off-route sample is relayed unchanged to every registered callback.
                notifyListeners(callback -> callback.onOffRouteLocReceived(likelyCorrectWayFrontage, distanceFromRouteMeters, flaggedRouteDeviation, previousLocBearingDegrees));
            }

        });
        mSpokenManeuverGenerator = new SpokenManeuverGenerator(mContext, mManeuverInstructionCreator, this);
        // Instructions the generator produces go straight to high-importance text-to-speech.
        mSpokenManeuverGenerator.registerListener(mTtsController::speakHighImportance);
        // Wrapped in hereSafeRun, like every HERE listener here. It stores the navigable location,
        // then hands both the raw and the map-matched forms to the location callbacks.
        mHereNavigationLocationListener = navigableLocation -> hereSafeRun(() -> {
            if (!isNavigating()) {
                // It's possible due to timing that we'll receive messages when not in nav. It's safe to ignore them.
                ErrorConditionLogger.logException(new ErrorLoggingException("received navigable location while not nav"));
                return;
            }
            // Stored before conversion so that getLastRouteMatchedLocation and the reroute checks
            // see the newest value.
            mLastHereLocationUpdate = navigableLocation;
            Location legacyNavigableLoc = HereConversionUtils.fromHereLocation(navigableLocation.originalLocation);
            Location legacyMapMatchedLocation = HereConversionUtils.mapMatchedLocationFromHereNavigableLocation(mLastHereLocationUpdate);
            for (NavigationLocationCallback callback : mLocationCallbacks) {
                callback.onNewNavigationLocation(legacyNavigableLoc, legacyMapMatchedLocation);
            }
        });
        mHereMilestoneStatusListener = (milestone, milestoneStatus) -> hereSafeRun(() -> {
            if (!isNavigating()) {
                // It's possible due to timing that we'll receive messages when not in nav. It's safe to ignore them.
                ErrorConditionLogger.logException(new ErrorLoggingException("received milestone change while not nav"));
                return;
            }
            // Arrival requires three things: a REACHED status, a waypoint milestone, and a section
            // in the last leg. For a 3-leg route the section's leg must be 2. Intermediate stops
            // are detected by leg changes in the progress listener instead.
            if (milestoneStatus == MilestoneStatus.REACHED && milestone.waypointIndex != null && mRouteCurrentlyNavigating.determineLegIndex(milestone.sectionIndex) == mRouteCurrentlyNavigating.getLegCount() - 1) {
                // The summary is built before clearNavigationState nulls the route fields. Unlike
                // stopNavigation, it passes null progress.
                NavigationManager.NavigationSummaryHolder result = new NavigationManager.NavigationSummaryHolder(mRouteStartedNavigating, mRouteCurrentlyNavigating, timeNavigatingSoFarOnCurrentRouteSeconds(), mOffRouteReroutesAppliedCounter, mTrafficReroutesAppliedCounter, null);
                stopTrafficCheck();
                // stopHereNav clears the navigator route and listeners and marks navigation
                // stopped before state is cleared, so late SDK callbacks hit the not-navigating
                // guard.
                stopHereNav();
                clearNavigationState();
                notifyListeners(callback -> callback.onDestinationReached(result));
                notifyListeners(NavigationCallback::onNavigationStopped);
            }
        });
        mHereRouteProgressListener = routeProgress -> hereSafeRun(() -> {
            if (!isNavigating()) {
                // It's possible due to timing that we'll receive messages when not in nav. It's safe to ignore them.
                ErrorConditionLogger.logException(new ErrorLoggingException("received route progress while not nav"));
                return;
            }
            // Never null here, because startNavigation sets the initial progress before
            // registering this listener.
            int originalLegIndex = mLastRouteProgress.currentLegIndex();
            int hereSectionIndex = determineCurrentHereSectionIndexFromRouteProgress(routeProgress);
            // The leg index inside comes from mCurrentHereSectionIndexLatestRoute, which still
            // holds the previous update's section, because the new section index is assigned only
            // further down.
            NavigationManager.RouteProgress lastRouteProgress = routeProgressFromHereRouteProgress(routeProgress);
            // ignore progress that would move back to an earlier leg
            if (originalLegIndex > lastRouteProgress.currentLegIndex()) {
                return;
            }
            // Assigned only after the backward-leg check passes, so a rejected update leaves the
            // section index and progress untouched.
            mCurrentHereSectionIndexLatestRoute = hereSectionIndex;
            mLastRouteProgress = lastRouteProgress;
            // Keeps the deviation manager aligned with the maneuver just passed.
            mRouteDeviationManager.setCurrentManeuverIndex(lastRouteProgress.currentManeuverIndex());
            if (originalLegIndex != mLastRouteProgress.currentLegIndex()) { // a new leg means an intermediate stop was passed
                // Moving from leg 1 to leg 2 reports intermediate stop 1, which is the new leg
                // index minus one.
                notifyListeners(callback -> callback.onIntermediateStopReached(mLastRouteProgress.currentLegIndex() - 1, mRouteStartedNavigating, mRouteCurrentlyNavigating));
                // Passing a stop triggers an immediate refresh of the remaining route instead of
                // waiting for the timer.
                forceTrafficCheckBecauseDestinationPassed();
            }
            notifyListeners(callback -> callback.onProgressUpdate(mLastRouteProgress));
        });
        mHereSpeedLimitListener = speedLimit -> hereSafeRun(() -> {
            if (!isNavigating()) {
                // It's possible due to timing that we'll receive messages when not in nav. It's safe to ignore them.
                ErrorConditionLogger.logException(new ErrorLoggingException("received speed limit while not nav"));
                return;
            }
            NavigationManager.SpeedInfo originalLastSpeedInfo = mLastSpeedInfo;
            // speedInfoFromHereSpeed builds a new object for non-null limits, so this reference
            // comparison fires for any update that produces a different object.
            mLastSpeedInfo = speedInfoFromHereSpeed(speedLimit);
            if (mLastSpeedInfo != originalLastSpeedInfo) {
                notifyListeners(callback -> callback.onSpeedInfoUpdate(mLastSpeedInfo));
            }
        });
        // Deviation events go only to the deviation manager, which decides whether on-route or
        // off-route state changes.
        mHereRouteDeviationListener = routeDeviation -> hereSafeRun(() -> mRouteDeviationManager.onRouteDeviation(routeDeviation));
    }

    /**
     * Resets the route and progress fields and cancels routing-coordinate, new-route and off-route
     * requests plus both retry runnables. The traffic timer and traffic requests are handled by
     * stopTrafficCheck, which the callers run first.
     */
    private void clearNavigationState() {
        mTimeNavStartedMillis = Long.MIN_VALUE;
        mRouteStartedNavigating = null;
        mRouteCurrentlyNavigating = null;
        mCurrentHereSectionIndexLatestRoute = Integer.MIN_VALUE;
        mLastRouteProgress = null;
        mLastHereLocationUpdate = null;
        mOffRouteReroutesAppliedCounter = 0;
        mTrafficReroutesAppliedCounter = 0;
        if (mRoutingLatLngsRequestInProgress != null) {
            mRoutingLatLngsRequestInProgress.cancel();
            mRoutingLatLngsRequestInProgress = null;
        }
        if (mOffRouteRerouteRequestInProgress != null) {
            mOffRouteRerouteRequestInProgress.cancel();
            mOffRouteRerouteRequestInProgress = null;
        }
        if (mRerunFailedOffRouteRerouteAction != null) {
            mHandler.removeCallbacks(mRerunFailedOffRouteRerouteAction);
            mRerunFailedOffRouteRerouteAction = null;
        }
        if (mNewRouteRequestInProgress != null) {
            mNewRouteRequestInProgress.cancel();
            mNewRouteRequestInProgress = null;
        }
        if (mRerunFailedOnRouteRerouteAction != null) {
            mHandler.removeCallbacks(mRerunFailedOnRouteRerouteAction);
            mRerunFailedOnRouteRerouteAction = null;
        }
    }

    /**
     * Returns null for a route with a prohibited notice or one that the HereRoute constructor
     * rejects with IllegalArgumentException. Both cases are logged, and the route is dropped by
     * convertRoutes.
     */
    private HereRoute convertIfValid(com.here.sdk.routing.Route hereRoute, RouteRequestInfo routeRequestInfo, RefreshRouteOptions refreshRouteOptions, List<LatLng> routingLatLngs, boolean removedOkRoadAvoidances) {
        for (SectionNoticeCode oneProhibitedNot : PROHIBITED_NOTICE_CODES) {
            if (HereRoute.containsSectionNotice(hereRoute, oneProhibitedNot)) {
                ErrorConditionLogger.logException(new ErrorLoggingException("here route discarded"), "prohibited section notice code: " + oneProhibitedNot);
                return null;
            }
        }
        try {
            return new HereRoute(routeRequestInfo, refreshRouteOptions, routingLatLngs, hereRoute, removedOkRoadAvoidances, mManeuverInstructionCreator);
        } catch (IllegalArgumentException iae) {
            ErrorConditionLogger.logException(new ErrorLoggingException("here route discarded", iae), "unable to convert");
            return null;
        }
    }

    /**
     * Returns an empty list for null or empty input, or when every route is rejected.
     * requestRoutes treats an empty result as an error.
     */
    private Collection<Route> convertRoutes(RouteRequestInfo routeRequestInfo, RefreshRouteOptions refreshRouteOptions, List<LatLng> routingLatLngs, List<com.here.sdk.routing.Route> hereRoutes, boolean removedOkRoadAvoidances) {
        Collection<Route> output = new ArrayList<>();
        if (hereRoutes != null && !hereRoutes.isEmpty()) {
            for (com.here.sdk.routing.Route oneHereRoute : hereRoutes) {
                HereRoute result = convertIfValid(oneHereRoute, routeRequestInfo, refreshRouteOptions, routingLatLngs, removedOkRoadAvoidances);
                if (result != null) {
                    output.add(result);
                }
            }
        }
        return output;
    }

    /**
     * Determines the countries to avoid when country crossings are to be avoided, based on the starting country.
     */
    private void determineCountryAvoids(RouteRequestInfo routeRequestInfo, List<LatLng> routingLatLngs, CountryComputedCallback countryComputedCallback) {
        // Without a country-crossing avoid, the callback gets an empty list synchronously.
        // Otherwise it uses the start waypoint's known country code, or asynchronously geocodes
        // the first routing coordinate. If the lookup fails, the list is empty, so the request
        // proceeds without country avoidance.
        if (!routeRequestInfo.getOptions().getAvoids().contains(RouteOptions.Avoid.COUNTRY_CROSSING)) {
            countryComputedCallback.onStartingCountryAttemptComplete(Collections.emptyList());
        } else {
            RoutePoints.NormalizedWaypoint startingWaypoint = routeRequestInfo.getNormalizedStops().getNormalizedWaypoints().get(0);
            if (startingWaypoint.getCountryCode() != null) {
                countryComputedCallback.onStartingCountryAttemptComplete(getAvoidCountriesList(startingWaypoint.getCountryCode()));
            } else {
                mStartingLocGeocoder.determineCountryCode(routingLatLngs.get(0), new CountryCodeFinder.Callbacks() {

                    @Override
                    public void onCountryCodeFound(String country) {
                        countryComputedCallback.onStartingCountryAttemptComplete(getAvoidCountriesList(country));
                    }

                    @Override
                    public void onCountryCodeNotFound() {
                        ErrorConditionLogger.logException(new ErrorLoggingException("failed to determine starting country, avoid crossings will not work"));
                        countryComputedCallback.onStartingCountryAttemptComplete(Collections.emptyList());
                    }

                });
            }
        }
    }

    /**
     * Uses the first maneuver-progress entry, which is the upcoming maneuver, and maps the
     * maneuver before it to its section. With no upcoming maneuver, it returns the last section of
     * the current route.
     */
    private int determineCurrentHereSectionIndexFromRouteProgress(com.here.sdk.navigation.RouteProgress hereRouteProgress) {
        List<ManeuverProgress> maneuverProgressList = hereRouteProgress.maneuverProgress;
        if (maneuverProgressList.isEmpty() || maneuverProgressList.get(0) == null) {
            return mRouteCurrentlyNavigating.getHereRoute().getSections().size() - 1;
        } else {
            // An upcoming maneuver 5 gives the section of maneuver 4. Upcoming maneuver 0 is
            // clamped to maneuver 0 instead of querying -1.
            return mHereNavigator.getManeuver(Math.max(0, maneuverProgressList.get(0).maneuverIndex - 1)).getSectionIndex();
        }
    }

    private void determineRoutingLatLngs(final RouteRequestInfo routeRequestInfo, List<LatLng> existingLatLngs, final RoutingLatLngComputedCallback routingLatLngComputedCallback) {
        // Known coordinates must include the origin, so 2 destinations need exactly 3 coordinates.
        // Any other size throws.
        if (existingLatLngs != null && existingLatLngs.size() != routeRequestInfo.getNumberOfDestinations() + 1) {
            throw new IllegalStateException("trying to use already known lat lngs but wrong number");
        } else if (existingLatLngs != null) {
            routingLatLngComputedCallback.onRoutingLatLngsKnown(existingLatLngs);
        } else {
            // Stored so that clearNavigationState can cancel the lookup. Both outcomes null the
            // field before forwarding.
            mRoutingLatLngsRequestInProgress = mRoutingLatLngsRetriever.requestRoutingLatLngs(routeRequestInfo.getNormalizedStops().getNormalizedWaypoints(), new RoutingLatLngsPerformer.RoutingLatLngsCallback() {

                @Override
                public void onFailure(RequestErrorInfo errorInfo) {
                    mRoutingLatLngsRequestInProgress = null;
                    routingLatLngComputedCallback.onRoutingLatLngsUnavailable(errorInfo);
                }

                @Override
                public void onSuccess(List<LatLng> latLngs) {
                    mRoutingLatLngsRequestInProgress = null;
                    routingLatLngComputedCallback.onRoutingLatLngsKnown(latLngs);
                }

            });
        }
    }

    /**
     * CollectionUtils.filter removes unsuitable routes from the passed collection in place, so the
     * caller's collection is modified.
     */
    private TrafficReroute determineSuitableTrafficInducedReroute(Collection<Route> potentiallyBetterRoutes) {
        CollectionUtils.filter(potentiallyBetterRoutes, hereRouteObject -> suitableForTrafficReroute((HereRoute) hereRouteObject));
        List<Route> orderedList = new ArrayList<>(potentiallyBetterRoutes);
        // Ascending duration, so index 0 is the fastest remaining candidate.
        Collections.sort(orderedList, new Comparator<Route>(){
            @Override
            public int compare(Route lhs, Route rhs) {
                return Long.compare(lhs.getDurationSeconds(), rhs.getDurationSeconds());
            }
        });
        if (!orderedList.isEmpty()) {
            HereRoute route = (HereRoute) orderedList.get(0);
            // Savings equal the remaining ETA minus the candidate's duration. For example, 2400 s
            // minus 1800 s gives an offer saving 600 s.
            return new HereTrafficRerouteHolder(route, timeUntilArrivalSeconds() - route.getDurationSeconds());
        } else {
            return null;
        }
    }

    /**
     * Requests a new route for the remaining destinations and applies it, retrying with backoff on failure.
     */
    private void forceNewRoute(final int retryNumber, Location locationAtErrorOccurrence) {
        // The traffic checks are stopped, and any pending retry is removed, so only this request
        // can replace the route.
        stopTrafficCheck();
        if (mRerunFailedOnRouteRerouteAction != null) {
            mHandler.removeCallbacks(mRerunFailedOnRouteRerouteAction);
        }
        // Falls back to the location from the failed attempt, so every retry has a starting point
        // even when the service has no fix.
        final Location currentLocation = ObjectUtils.defaultIfNull(mLocationService.getLastKnownLocation(), locationAtErrorOccurrence); // if we try to refresh the route and get no choices, we need a current location for the retries
        // The request goes out without alternatives, so a successful result holds a single route.
        mNewRouteRequestInProgress = requestNewRouteForRemainingDestinations(currentLocation, false, retryNumber, new RouteRequestCallback() {

            private void handleRouteError(RouteErrorReason errorReason) {
                notifyListeners(callback -> callback.onOnRouteRerouteFailed(errorReason, retryNumber + 1));
                // The retry runnable re-checks navigation when it fires and then calls
                // forceNewRoute with retryNumber + 1 and the same fallback location.
                mRerunFailedOnRouteRerouteAction = () -> {
                    if (!isNavigating()) {
                        return;
                    }
                    mRerunFailedOnRouteRerouteAction = null;
                    forceNewRoute(retryNumber + 1, currentLocation);
                };
                // Retry 0 reruns at once, and retry 6 waits 6000 ms, or 30000 ms when offline.
                int retryAfterIntervalMillis = Math.min(retryNumber * ON_ROUTE_REROUTE_FAILURE_BACKOFF_INTERVAL_MILLIS, MAX_REROUTE_FAILURE_RETRY_INTERVAL_MILLIS);
                // offline errors wait longer before the retry
                if (errorReason.isOfflineError()) {
                    retryAfterIntervalMillis *= NETWORK_ERROR_RETRY_INTERVAL_MULTIPLIER;
                }
                mHandler.postDelayed(mRerunFailedOnRouteRerouteAction, retryAfterIntervalMillis);
            }

            @Override
            public void onRoutesAvailable(Collection<Route> routeOptions) {
                if (!isNavigating()) {
                    // if a reroute completes just after we stop nav, we should ignore the request.
                    return;
                }
                // A null or canceled handle means the request was superseded or stopped, so its
                // result is dropped.
                if (mNewRouteRequestInProgress != null && !mNewRouteRequestInProgress.wasCanceled()) {
                    mNewRouteRequestInProgress = null;
                    // Commons Collections extractSingleton requires exactly one element, which
                    // matches the no-alternatives request.
                    Route newRoute = CollectionUtils.extractSingleton(routeOptions);
                    // The new route is refused if it may include a closed road while the current
                    // route definitely does not. That case is handled as a failed reroute and
                    // retried.
                    if (mRouteCurrentlyNavigating.contains(Containable.CLOSED_ROAD) == ContainStatus.NO && newRoute.contains(Containable.CLOSED_ROAD) != ContainStatus.NO) {
                        handleRouteError(RouteErrorReason.forHereRouteUnsuitable());
                    } else {
                        // The listeners are detached while the navigator route,
                        // mRouteCurrentlyNavigating and mLastRouteProgress are swapped, so no SDK
                        // callback sees a half-updated state.
                        unregisterHereListeners();
                        updateRouteDuringNavigation(((HereRoute) newRoute).getHereRoute(), RouteChangeType.ACTUAL_ROUTE_CHANGE);
                        registerHereListeners();
                        startTrafficTimerIfAppropriate();
                        notifyListeners(NavigationCallback::onOnRouteRerouteApplied);
                    }
                }
            }

            @Override
            public void onRoutesError(RouteErrorReason errorReason) {
                if (!isNavigating()) {
                    // if a reroute completes just after we stop nav, we should ignore the request.
                    return;
                }
                if (mNewRouteRequestInProgress != null && !mNewRouteRequestInProgress.wasCanceled()) {
                    mNewRouteRequestInProgress = null;
                    handleRouteError(errorReason);
                }
            }

        });
    }

    private void forceTrafficCheckBecauseDestinationPassed() {
        stopTrafficCheck();
        // If the refresh fails, the code falls back to a full new route request starting at retry
        // 0.
        refreshRemainderOfRoute(error -> forceNewRoute(0, mLocationService.getLastKnownLocation()));
    }

    private List<CountryCode> getAvoidCountriesList(String iso3Country) {
        // The three-letter country code is mapped to the HERE CountryCode type. An unmappable code
        // is logged and yields an empty list, so routing still runs without country avoidance.
        CountryCode hereCountryFormat = RouteOptionsConversionUtil.hereLanguageCodeForAddress(iso3Country);
        if (hereCountryFormat == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("can't avoid country crossings because starting country cannot be mapped to country code"), iso3Country);
            return Collections.emptyList();
        } else {
            return RouteOptionsConversionUtil.countriesToAvoidForCrossing(hereCountryFormat);
        }
    }

    private Integer getAvoidManeuverDistanceMeters(Location currentLocation) {
        // above 3 meters per second, avoid maneuvers closer than the squared speed in meters
        float speedMetersPerSecond = currentLocation.mSmoothSpeed;
        // At 20 m/s this gives 400 meters. At 3 m/s or below it gives null, which sets no minimum.
        return speedMetersPerSecond > 3 ? (int) (speedMetersPerSecond * speedMetersPerSecond) : null;
    }

    private Double getHeadingAtStart(Location currentLocation) {
        Double heading = Double.valueOf(currentLocation.getBearingDegrees());
        // Unknown bearings, such as a negative value, or values above 360 become null, so no
        // heading is sent with the first waypoint.
        return heading < 0 || heading > 360 ? null : heading;
    }

    private RouteRequestInfo getRouteRequestInfoForRemainingRoute() {
        // The current location becomes an exact first waypoint before the remaining stops. The
        // same list serves as both original and normalized stops, and the current route's options
        // are reused.
        List<RoutePoints.Waypoint> routePointsList = new ArrayList<>(remainingStopsInNavigation());
        routePointsList.add(0, RoutePoints.NormalizedWaypoint.Builder.forExact(mLocationService.getLastKnownLocation()).build());
        return new RouteRequestInfo(RoutePoints.of(routePointsList), RoutePoints.of(routePointsList), mRouteCurrentlyNavigating.getOptions());
    }

    private List<LatLng> getRoutingLatLngsForRemainingRoute() {
        List<LatLng> output = new ArrayList<>();
        output.add(mLocationService.getLastKnownLocation());
        // Takes the last N precise stop coordinates, where N is the number of remaining stops.
        // With 4 coordinates and 2 remaining stops, that is subList(2, 4), and the result has 3
        // entries after the current location.
        output.addAll(mRouteCurrentlyNavigating.getPreciseStopRoutingLatLngs().subList(mRouteCurrentlyNavigating.getPreciseStopRoutingLatLngs().size() - remainingStopsInNavigation().size(), mRouteCurrentlyNavigating.getPreciseStopRoutingLatLngs().size()));
        return output;
    }

    private RouteProgress initialRouteProgress(Route initialRoute) {
        // Built before any HERE progress exists, from the route's first maneuver, total duration
        // and total length, at leg 0 and 0 percent.
        return new NavigationManager.RouteProgressHolder.Builder(initialRoute.getRouteRequestInfo().getOptions().getUnits())
                .currentManeuverIndex(0)
                .timeUntilUpcomingManeuverSeconds(initialRoute.getManeuvers().get(0).getDurationSeconds())
                .distanceUntilUpcomingManeuverMeters(initialRoute.getManeuvers().get(0).getDistanceAfterToNextManeuverMeters())
                .currentLegIndex(0)
                .routePercentComplete(0)
                .timeUntilArrivalSeconds(initialRoute.getDurationSeconds())
                .distanceUntilArrivalMeters(initialRoute.getDistanceInMeters())
                .build();
    }

    private void initiateOffRouteReroute() {
        // Callbacks learn about the reroute before the request starts; failures then report
        // attempt numbers counted from 1.
        notifyListeners(NavigationCallback::onReroutingBegin);
        requestOffRouteReroute(0);
    }

    private void performTrafficInducedRerouteCheck(final Location currentLocation) {
        // The traffic-only flag becomes includeAlternatives, so this search can return extra
        // candidates. The best candidate is offered to callbacks, not applied here.
        mTrafficRerouteRequestInProgress = requestNewRouteForRemainingDestinations(currentLocation, true, null, new RouteRequestCallback() {

            @Override
            public void onRoutesAvailable(Collection<Route> routeOptions) {
                if (!isNavigating()) {
                    // if a reroute completes just after we stop nav, we should ignore the request.
                    return;
                }
                if (mTrafficRerouteRequestInProgress != null && !mTrafficRerouteRequestInProgress.wasCanceled()) {
                    mTrafficRerouteRequestInProgress = null;
                    TrafficReroute bestTrafficReroute = determineSuitableTrafficInducedReroute(routeOptions);
                    if (bestTrafficReroute != null) {
                        notifyListeners(callback -> callback.onTrafficRerouteAvailable(bestTrafficReroute));
                    }
                }
            }

            @Override
            public void onRoutesError(RouteErrorReason errorReason) {
                if (!isNavigating()) {
                    // if a reroute completes just after we stop nav, we should ignore the request.
                    return;
                }
                if (mTrafficRerouteRequestInProgress != null && !mTrafficRerouteRequestInProgress.wasCanceled()) {
                    mTrafficRerouteRequestInProgress = null;
                    notifyListeners(callback -> callback.onTrafficRerouteCheckFailed(errorReason));
                }
            }

        });
    }

    private void requestOffRouteReroute(final int retryNumber) {
        // getLastKnownLocation is dereferenced further down for heading and speed, so a fix must
        // be available when this runs.
        mOffRouteRerouteRequestInProgress = requestNewRouteForRemainingDestinations(mLocationService.getLastKnownLocation(), false, retryNumber, new RouteRequestCallback() {

            private void handleRouteError(RouteErrorReason errorReason) {
                // Callbacks receive the 1-based attempt number, and a deduplicated spoken message
                // follows.
                notifyListeners(callback -> callback.onRerouteFailed(errorReason, retryNumber + 1));
                speakRerouteFailedMessage(errorReason);
                mRerunFailedOffRouteRerouteAction = () -> {
                    mRerunFailedOffRouteRerouteAction = null;
                    // On-route state is rechecked when the retry fires, because the user may have
                    // rejoined the route during the backoff.
                    if (!isNavigating() || mRouteDeviationManager.isOnRoute()) {
                        return; // off route state may have changed while experiencing a failure and automatic retry
                    }
                    requestOffRouteReroute(retryNumber + 1);
                };
                // Retry 0 reruns at once, retry 2 waits 10000 ms, and 12 or more caps at 60000 ms
                // before any offline multiplier.
                int retryAfterIntervalMillis = Math.min(retryNumber * OFF_ROUTE_REROUTE_FAILURE_BACKOFF_INTERVAL_MILLIS, MAX_REROUTE_FAILURE_RETRY_INTERVAL_MILLIS);
                // offline errors wait longer before the retry
                if (errorReason.isOfflineError()) {
                    retryAfterIntervalMillis *= NETWORK_ERROR_RETRY_INTERVAL_MULTIPLIER;
                }
                mHandler.postDelayed(mRerunFailedOffRouteRerouteAction, retryAfterIntervalMillis);
            }

            @Override
            public void onRoutesAvailable(Collection<Route> routeOptions) {
                // regardless, this is not going to be needed anymore
                mOffRouteRerouteRequestInProgress = null;
                // A result arriving after a stop, or after the user rejoined the route, is
                // dropped. The handle was already cleared above.
                if (!isNavigating() || mRouteDeviationManager.isOnRoute()) {
                    return; // user is back on the original route
                }
                Route newRoute = CollectionUtils.extractSingleton(routeOptions);
                // Measures from the latest navigable location's original position to the new
                // route's first shape point, so it shows how far the user moved while the request
                // ran.
                double newRouteStartToOldRouteProximityLinearFeet = GeoUtil.distanceTo(HereConversionUtils.fromHereLocation(mLastHereLocationUpdate.originalLocation), newRoute.getShapePoints().get(0));
                // Above 40, in the units GeoUtil.distanceTo returns, the route is reported as
                // outdated. A new request follows at once with retry + 1 and no backoff.
                if (newRouteStartToOldRouteProximityLinearFeet > 40) {
                    notifyListeners(callback -> callback.onRerouteOutdatedDiscarded(newRouteStartToOldRouteProximityLinearFeet, retryNumber + 1));
                    requestOffRouteReroute(retryNumber + 1);
                } else {
                    // Same closed-road rule as forceNewRoute: the new route is refused if it may
                    // contain a closed road while the current route definitely does not.
                    if (mRouteCurrentlyNavigating.contains(Containable.CLOSED_ROAD) == ContainStatus.NO && newRoute.contains(Containable.CLOSED_ROAD) != ContainStatus.NO) {
                        handleRouteError(RouteErrorReason.forHereRouteUnsuitable());
                    } else {
                        unregisterHereListeners();
                        updateRouteDuringNavigation(((HereRoute) newRoute).getHereRoute(), RouteChangeType.ACTUAL_ROUTE_CHANGE);
                        registerHereListeners();
                        // Counted only after the route is applied. Clearing the spoken message
                        // lets a later failure be announced again.
                        ++mOffRouteReroutesAppliedCounter;
                        mLastOffRouteRerouteErrorSpokenMessage = null;
                        notifyListeners(NavigationCallback::onReroutedSuccessfully);
                    }
                }
            }

            @Override
            public void onRoutesError(RouteErrorReason errorReason) {
                mOffRouteRerouteRequestInProgress = null;
                if (!isNavigating() || mRouteDeviationManager.isOnRoute()) {
                    return; // user is back on the original route
                }
                // Only errors that arrive while still navigating and still off route schedule a
                // retry.
                handleRouteError(errorReason);
            }

        });
    }

    /**
     * Refreshes the remainder of the current route with live traffic from the current position. On
     * a single-route result it swaps the route as traffic only; otherwise it hands the error to
     * the failure handler.
     */
    private void refreshRemainderOfRoute(RouteRefreshFailureHandler routeRefreshFailureHandler) {
        if (!isNavigating()) {
            return;
        }
        Location currentLocation = mLocationService.getLastKnownLocation();
        if (currentLocation == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("can't do traffic check because location unknown"));
            return;
        }
        // The refresh starts from the map-matched coordinates when available, otherwise from the
        // raw current location.
        GeoCoordinates endpoint = mLastHereLocationUpdate == null || mLastHereLocationUpdate.mapMatchedLocation == null ? HereConversionUtils.toHereGeoCoordinates(currentLocation) : mLastHereLocationUpdate.mapMatchedLocation.coordinates;
        final Waypoint destinationWaypoint = new Waypoint(endpoint);
        destinationWaypoint.type = WaypointType.STOPOVER;
        int startSectionIndex = mCurrentHereSectionIndexLatestRoute;
        double prevSectionsTotalMeters = 0;
        for (int i = 0; i < mCurrentHereSectionIndexLatestRoute; i++) {
            prevSectionsTotalMeters += mRouteCurrentlyNavigating.getHereRoute().getSections().get(i).getLengthInMeters();
        }
        // The offset is the distance travelled into the current section. With sections of 3000,
        // 4000 and 3000 m, section index 1 and 5000 m remaining, it is 10000 - 5000 - 3000 = 2000.
        int offsetIntoSection = (int) (mRouteCurrentlyNavigating.getHereRoute().getLengthInMeters() - mLastRouteProgress.distanceUntilArrivalMeters() - prevSectionsTotalMeters);
        final Location finalCurrentLocation = currentLocation;
        // requireNonNull fails at once if the route has no handle, rather than sending the engine
        // a null handle.
        mTrafficUpdateRequestInProgress = mHereRoutingEngine.refreshRoute(Objects.requireNonNull(mRouteCurrentlyNavigating.getHereRoute().getRouteHandle()), destinationWaypoint, startSectionIndex, offsetIntoSection, mRouteCurrentlyNavigating.getOriginalHereOptions(), (error, routeList) -> hereSafeRun(() -> {
            if (!isNavigating()) {
                return; // if it comes back after we stop nav, we ignore the result
            }
            // A null or canceled handle means stopTrafficCheck ran in the meantime, so the
            // refreshed route is dropped.
            if (mTrafficUpdateRequestInProgress == null || mTrafficUpdateRequestInProgress.isCancelled()) {
                return; // the request was canceled, ignore its result
            }
            mTrafficUpdateRequestInProgress = null;
            // Only a single refreshed route is applied. A null list, an empty list or several
            // routes count as failure.
            if (routeList != null && routeList.size() == 1) {
                com.here.sdk.routing.Route hereRoute = routeList.get(0);
                // If the refresh now crosses a blocked road and the current route has no closed
                // road, the route is replaced by a full new request rather than a refresh.
                if (HereRoute.containsSectionNotice(hereRoute, SectionNoticeCode.VIOLATED_BLOCKED_ROAD) && mRouteCurrentlyNavigating.contains(Containable.CLOSED_ROAD) == ContainStatus.NO) {
                    forceNewRoute(0, ObjectUtils.defaultIfNull(mLocationService.getLastKnownLocation(), finalCurrentLocation));
                } else {
                    unregisterHereListeners();
                    updateRouteDuringNavigation(hereRoute, RouteChangeType.TRAFFIC_ONLY);
                    registerHereListeners();
                    // The timer is re-armed only on success here; on failure the handler decides
                    // whether to re-arm.
                    setTrafficTimer();
                    // Checks for a faster route only every TRAFFIC_REROUTE_CHECK_INTERVAL_MILLIS,
                    // measured from mBetterRouteCheckTimestampMillis.
                    if (timeForTrafficInducedRerouteCheck()) {
                        performTrafficInducedRerouteCheck(ObjectUtils.defaultIfNull(mLocationService.getLastKnownLocation(), finalCurrentLocation));
                    }
                }
            } else {
                notifyListeners(callback -> callback.onTrafficCheckFailed(RouteErrorReason.forTrafficRequestFailed(error)));
                // The caller's failure handler runs after callbacks have heard about the failure.
                routeRefreshFailureHandler.onFailure(error);
            }
        }));
    }

    private void registerHereListeners() {
        // Each setter replaces the navigator's single listener slot, so calling this again does
        // not stack duplicate listeners.
        mHereNavigator.setNavigableLocationListener(mHereNavigationLocationListener);
        mHereNavigator.setMilestoneStatusListener(mHereMilestoneStatusListener);
        mHereNavigator.setRouteProgressListener(mHereRouteProgressListener);
        mHereNavigator.setSpeedLimitListener(mHereSpeedLimitListener);
        mHereNavigator.setRouteDeviationListener(mHereRouteDeviationListener);
    }

    private Cancelable requestNewRouteForRemainingDestinations(Location currentLocation, boolean trafficInducedOnly, Integer retryNumber, RouteRequestCallback routeRequestCallback) {
        // trafficInducedOnly becomes includeAlternatives. Heading and first-course distance are
        // derived from currentLocation without the speed threshold the public requestRoutes
        // applies.
        return requestRoutes(getRouteRequestInfoForRemainingRoute(), getRoutingLatLngsForRemainingRoute(), trafficInducedOnly, retryNumber, getHeadingAtStart(currentLocation), getAvoidManeuverDistanceMeters(currentLocation), routeRequestCallback);
    }

    private RouteProgress routeProgressFromHereRouteProgress(com.here.sdk.navigation.RouteProgress hereRouteProgress) {
        List<SectionProgress> sectionProgress = hereRouteProgress.sectionProgress;
        SectionProgress lastSection = sectionProgress.get(sectionProgress.size() - 1);
        // Percent complete is the distance travelled over the route distance. For a 10000 m route
        // with 2500 m remaining, that is 75.
        int routePercentComplete = (int) Math.round((mRouteCurrentlyNavigating.getDistanceInMeters() - lastSection.remainingDistanceInMeters) * 100 / mRouteCurrentlyNavigating.getDistanceInMeters());
        int currentLegIndex = mRouteCurrentlyNavigating.determineLegIndex(mCurrentHereSectionIndexLatestRoute);
        long timeUntilNextManeuver;
        double distanceUntilNextManeuver;
        int currentManeuverIndex;
        List<ManeuverProgress> maneuverProgressList = hereRouteProgress.maneuverProgress;
        // With no upcoming maneuver, progress reports the final maneuver with zero remaining time
        // and distance.
        if (maneuverProgressList.isEmpty() || maneuverProgressList.get(0) == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("no next maneuver"));
            currentManeuverIndex = mRouteCurrentlyNavigating.getManeuvers().size() - 1; // report the final maneuver with no remaining time or distance
            timeUntilNextManeuver = 0;
            distanceUntilNextManeuver = 0;
        } else {
            ManeuverProgress maneuverProgress = maneuverProgressList.get(0);
            // The route's own maneuver index for the upcoming maneuver, minus one, is the maneuver
            // just passed. The value is clamped at 0.
            currentManeuverIndex = Math.max(0, mRouteCurrentlyNavigating.determineActualManeuverIndex(maneuverProgress) - 1);
            timeUntilNextManeuver = maneuverProgress.remainingDuration.getSeconds();
            distanceUntilNextManeuver = maneuverProgress.remainingDistanceInMeters;
        }
        return new RouteProgressHolder.Builder(mRouteCurrentlyNavigating.getRouteRequestInfo().getOptions().getUnits())
                .currentManeuverIndex(currentManeuverIndex)
                .timeUntilUpcomingManeuverSeconds(timeUntilNextManeuver)
                .distanceUntilUpcomingManeuverMeters(distanceUntilNextManeuver)
                .currentLegIndex(currentLegIndex)
                .routePercentComplete(routePercentComplete)
                .timeUntilArrivalSeconds(lastSection.remainingDuration.getSeconds())
                .distanceUntilArrivalMeters(lastSection.remainingDistanceInMeters)
                .build();
    }

    private List<com.here.sdk.routing.Maneuver> setRouteOnHereNavigator(com.here.sdk.routing.Route route) {
        // The route must be set first, because getManeuver reads from whatever route the navigator
        // currently holds.
        mHereNavigator.setRoute(route);
        List<com.here.sdk.routing.Maneuver> maneuvers = new ArrayList<>();
        int currentManeuverIndex = 0;
        try {
            // Collects maneuvers 0, 1, 2 and so on until the navigator returns null or throws for
            // an index past the end.
            do {
                com.here.sdk.routing.Maneuver maneuver = mHereNavigator.getManeuver(currentManeuverIndex++);
                if (maneuver == null) {
                    return maneuvers;
                }
                maneuvers.add(maneuver);
            } while (true);
        } catch (IllegalArgumentException e) {
            return maneuvers; // thrown once the index passes the last maneuver
        }
    }

    private boolean shouldDoTrafficChecks() {
        // Traffic refreshes and reroute checks run only for driving routes whose options enable
        // traffic.
        return mRouteCurrentlyNavigating.getOptions().useTrafficInduced() && mRouteCurrentlyNavigating.getOptions().getType() == RouteOptions.RouteType.DRIVING;
    }

    private void speakRerouteFailedMessage(RouteErrorReason errorReason) {
        String ttsText = RerouteErrorMessageUtil.getRerouteErrorTextFromFailureReason(mContext.getResources(), errorReason);
        // Repeated failures with identical text are spoken once. A different reason, or a cleared
        // field, speaks again.
        if (mLastOffRouteRerouteErrorSpokenMessage == null || !ttsText.equals(mLastOffRouteRerouteErrorSpokenMessage)) {
            mLastOffRouteRerouteErrorSpokenMessage = ttsText;
            mTtsController.speakLowImportance(ttsText);
        }
    }

    private NavigationManager.SpeedInfo speedInfoFromHereSpeed(SpeedLimit speedLimit) {
        if (speedLimit == null) {
            return SpeedInfoHolder.speedLimitsUnknown();
        } else {
            Float staticSpeedLimitMetersPerSecond = speedLimit.speedLimitInMetersPerSecond == null ? null : speedLimit.speedLimitInMetersPerSecond.floatValue();
            // A time-dependent limit overrides the static limit, and the static limit is the
            // fallback. The school zone limit is passed separately, and the second field is always
            // null here.
            Float timeDependentLimitInMetersPerSecond = speedLimit.timeDependentSpeedLimitInMetersPerSecond == null ? staticSpeedLimitMetersPerSecond : Float.valueOf(speedLimit.timeDependentSpeedLimitInMetersPerSecond.floatValue());
            Float schoolZoneSpeedLimitMetersPerSecond = speedLimit.schoolZoneSpeedLimitInMetersPerSecond == null ? null : speedLimit.schoolZoneSpeedLimitInMetersPerSecond.floatValue();
            return new NavigationManager.SpeedInfoHolder(timeDependentLimitInMetersPerSecond, null, schoolZoneSpeedLimitMetersPerSecond);
        }
    }

    private void startTrafficTimerIfAppropriate() {
        if (shouldDoTrafficChecks()) {
            // Removing first guarantees that only one traffic runnable is posted.
            stopTrafficTimer(); // to be sure in case anything was ongoing for some reason
            setTrafficTimer();
        }
    }

    private void stopHereNav() {
        // Clearing the navigator route and listeners before flipping the flag means late callbacks
        // see isNavigating false and return early.
        mHereNavigator.setRoute(null);
        unregisterHereListeners();
        mLocationService.removeListener(mLocationListener);
        mCurrentlyNavigating.set(false);
    }

    private void stopTrafficCheck() {
        // Stops the timer and cancels both the traffic refresh and the traffic-induced reroute
        // search. Off-route and forced requests are left alone.
        stopTrafficTimer();
        if (mTrafficUpdateRequestInProgress != null) {
            mTrafficUpdateRequestInProgress.cancel();
            mTrafficUpdateRequestInProgress = null;
        }
        if (mTrafficRerouteRequestInProgress != null) {
            mTrafficRerouteRequestInProgress.cancel();
            mTrafficRerouteRequestInProgress = null;
        }
    }

    private RouteProgress subsequentRouteProgress(com.here.sdk.routing.Route hereRoute, boolean trafficOnly) {
        // The new route's length is treated as the distance remaining. A 10000 m current route
        // with a 4000 m new route gives 60 percent.
        double preUpdateProgressDistanceMeters = hereRoute.getLengthInMeters();
        int preUpdateRoutePercentComplete = (int) Math.round((mRouteCurrentlyNavigating.getDistanceInMeters() - preUpdateProgressDistanceMeters) * 100 / mRouteCurrentlyNavigating.getDistanceInMeters());
        return new RouteProgressHolder.Builder(mRouteCurrentlyNavigating.getRouteRequestInfo().getOptions().getUnits())
                .currentManeuverIndex(trafficOnly ? mLastRouteProgress.currentManeuverIndex() : mLastRouteProgress.currentManeuverIndex() + 1)
                .timeUntilUpcomingManeuverSeconds(mLastRouteProgress.timeUntilUpcomingManeuverSeconds())
                .distanceUntilUpcomingManeuverMeters(mLastRouteProgress.distanceUntilUpcomingManeuverMeters())
                .currentLegIndex(mLastRouteProgress.currentLegIndex())
                .routePercentComplete(preUpdateRoutePercentComplete)
                .timeUntilArrivalSeconds(hereRoute.getDuration().getSeconds())
                .distanceUntilArrivalMeters(hereRoute.getLengthInMeters())
                .build();
    }

    private boolean suitableForTrafficReroute(HereRoute currentTrafficRoute) {
        long newRouteEtaSecondsSavings = timeUntilArrivalSeconds() - currentTrafficRoute.getDurationSeconds();
        // For example, a remaining ETA of 1500 s against a 1300 s candidate saves 200 s, which is
        // below 300, so the candidate is rejected.
        if (newRouteEtaSecondsSavings < MIN_SAVINGS_FOR_TRAFFIC_REROUTE_SECONDS) {
            return false;
        }
        // the first maneuver must be farther away than the distance covered in the next 30 seconds at the current speed
        double maneuverWarningExtentMeters = mLocationService.getLastKnownLocation().mSmoothSpeed * 30;
        Section opening = currentTrafficRoute.getHereRoute().getSections().get(0);
        if (opening.getManeuvers().get(0).getLengthInMeters() < maneuverWarningExtentMeters) {
            return false;
        }
        // Only a definite closed road rejects the candidate here; an uncertain status is still
        // acceptable.
        return currentTrafficRoute.contains(Containable.CLOSED_ROAD) != ContainStatus.YES;
    }

    private boolean timeForTrafficInducedRerouteCheck() {
        // The interval is 540000 ms. If the reference timestamp was set at 0 ms, the check passes
        // from 540000 ms of elapsed realtime onward.
        return SystemClock.elapsedRealtime() - mBetterRouteCheckTimestampMillis >= TRAFFIC_REROUTE_CHECK_INTERVAL_MILLIS;
    }

    private void unregisterHereListeners() {
        // Null listeners stop the navigator from delivering events while the route fields are
        // being replaced.
        mHereNavigator.setNavigableLocationListener(null);
        mHereNavigator.setMilestoneStatusListener(null);
        mHereNavigator.setRouteProgressListener(null);
        mHereNavigator.setSpeedLimitListener(null);
        mHereNavigator.setRouteDeviationListener(null);
    }

    private void updateRouteDuringNavigation(com.here.sdk.routing.Route route, RouteChangeType routeChangeType) {
        // The navigator gets the route first so that its maneuver list matches the HereRoute built
        // next.
        List<com.here.sdk.routing.Maneuver> hereNavigatorManeuverList = setRouteOnHereNavigator(route);
        boolean trafficOnly = routeChangeType == RouteChangeType.TRAFFIC_ONLY;
        // Built from the outgoing route and the old progress, so it must come before
        // mLastRouteProgress is replaced.
        mRouteCurrentlyNavigating = new HereRoute(mRouteCurrentlyNavigating, mLastRouteProgress, trafficOnly, route, hereNavigatorManeuverList);
        mCurrentHereSectionIndexLatestRoute = 0;
        // subsequentRouteProgress reads the newly assigned route and the previous progress. The
        // section index was reset to 0 just above.
        mLastRouteProgress = subsequentRouteProgress(route, trafficOnly);
        // The deviation manager switches to the new route together with the updated maneuver
        // index.
        mRouteDeviationManager.setCurrentRoute(mRouteCurrentlyNavigating, mLastRouteProgress.currentManeuverIndex());
        // Traffic-only refreshes and real route changes notify different callback methods.
        if (routeChangeType.equals(RouteChangeType.TRAFFIC_ONLY)) {
            notifyListeners(NavigationCallback::onRouteTrafficChanged);
        } else {
            notifyListeners(NavigationCallback::onRouteChangedForAnyReason);
        }
    }

    private void updateRouteToStartNavigation(HereRoute originalRoute) {
        // Loads the navigator and wraps the starting route with the navigator's maneuvers. It does
        // not notify callbacks; startNavigation does that.
        List<com.here.sdk.routing.Maneuver> hereNavigatorManeuverList = setRouteOnHereNavigator(originalRoute.getHereRoute());
        mRouteCurrentlyNavigating = new HereRoute(originalRoute, hereNavigatorManeuverList);
        mCurrentHereSectionIndexLatestRoute = 0;
        mLastRouteProgress = initialRouteProgress(originalRoute);
        mRouteDeviationManager.setCurrentRoute(mRouteCurrentlyNavigating, mLastRouteProgress.currentManeuverIndex());
    }

    @Override
    public boolean applyTrafficReroute(TrafficReroute trafficReroute) {
        // Only holders created by determineSuitableTrafficInducedReroute are accepted. Any other
        // TrafficReroute throws instead of returning false.
        ParamUtil.validateParamNotNull(trafficReroute);
        if (!(trafficReroute instanceof HereTrafficRerouteHolder)) {
            throw new IllegalStateException("only traffic reroutes generated by this navigator are accepted");
        }
        HereTrafficRerouteHolder castedRerouteHolder = (HereTrafficRerouteHolder) trafficReroute;
        if (!isNavigating()) {
            return false;
        } else if (mOffRouteRerouteRequestInProgress != null) {
            return false;
        } else if ((SystemClock.elapsedRealtime() - castedRerouteHolder.mCreatedTimestamp) > MAX_TIME_REROUTE_VALID_MILLIS) {
            return false;
        } else {
            // Traffic work stops before the route swap so that no refresh result can overwrite the
            // applied reroute.
            stopTrafficCheck();
            unregisterHereListeners();
            updateRouteDuringNavigation(castedRerouteHolder.mNewRoute.getHereRoute(), RouteChangeType.ACTUAL_ROUTE_CHANGE);
            registerHereListeners();
            // Counted and announced only after the route swap and timer restart succeed.
            startTrafficTimerIfAppropriate();
            ++mTrafficReroutesAppliedCounter;
            notifyListeners(callback -> callback.onTrafficRerouteApplied(trafficReroute));
            return true;
        }
    }

    @Override
    public NavigationManager.RouteProgress currentProgress() {
        if (!isNavigating()) {
            throw new IllegalStateException("not currently navigating");
        }
        // Throws if no progress is held, even while navigating.
        return Objects.requireNonNull(mLastRouteProgress);
    }

    @Override
    public Location getLastRouteMatchedLocation() {
        if (mLastHereLocationUpdate == null) {
            return null;
        } else {
            // Each call converts the stored HERE location again, so callers get a new converted
            // object.
            return HereConversionUtils.mapMatchedLocationFromHereNavigableLocation(mLastHereLocationUpdate);
        }
    }

    @Override
    public boolean isNavigating() {
        return mCurrentlyNavigating.get();
    }

    @Override
    public boolean isUserCurrentlyOnRoute() {
        if (!isNavigating()) {
            return false;
        } else {
            // Reports the deviation manager's current state. Outside navigation the answer is
            // false.
            return mRouteDeviationManager.isOnRoute();
        }
    }

    @Override
    public RouteOptions optionsForActiveRoute() {
        if (!isNavigating()) {
            throw new IllegalStateException("not currently navigating");
        }
        // Throws outside navigation rather than returning null.
        return Objects.requireNonNull(mRouteCurrentlyNavigating).getOptions();
    }

    @Override
    public void registerNavigationCallback(NavigationCallback navigationCallback) {
        ParamUtil.validateParamsNotNull(navigationCallback);
        // Adding the same callback again has no effect, because the set keeps unique entries.
        mCallbacks.add(navigationCallback);
    }

    @Override
    public void registerNavigationLocationCallback(NavigationLocationCallback navigationLocationCallback) {
        ParamUtil.validateParamsNotNull(navigationLocationCallback);
        mLocationCallbacks.add(navigationLocationCallback);
    }

    @Override
    public List<RoutePoints.NormalizedWaypoint> remainingStopsInNavigation() {
        if (!isNavigating()) {
            throw new IllegalStateException("not currently navigating");
        }
        // On leg 0 this returns every destination. On leg 2 of 4 destinations, it returns the last
        // two.
        return Objects.requireNonNull(mRouteStartedNavigating).getRouteRequestInfo().getNormalizedStops().getDestinationAddresses().subList(Objects.requireNonNull(mLastRouteProgress).currentLegIndex(), Objects.requireNonNull(mRouteStartedNavigating).getRouteRequestInfo().getNormalizedStops().getDestinationAddresses().size());
    }

    @Override
    public Cancelable requestRoutes(RouteRequestInfo routeRequestInfo, boolean includeAlternatives, Integer followMeIteration, RouteRequestCallback routeRequestCallback) {
        Double headingAtStart = null;
        Integer minSectionAvoidMeters = null;
        // Heading and minimum first-course distance are added only for driving routes that start
        // from the current-location placeholder.
        if (routeRequestInfo.getOptions().getType() == RouteOptions.RouteType.DRIVING && routeRequestInfo.getOriginalStops().getWaypoints().get(0) instanceof RoutePoints.CurrentLocationPlaceholder) {
            Location currentLocation = mLocationService.getLastKnownLocation();
            if (currentLocation == null) {
                // A missing fix is logged, and the request proceeds with no heading or distance
                // hints.
                ErrorConditionLogger.logException(new ErrorLoggingException("requesting route from current location but no longer have current location"));
            } else if (currentLocation.mSmoothSpeed >= MIN_SPEED_TO_ASSUME_TRAVELING_METERS_PER_SEC) {
                headingAtStart = getHeadingAtStart(currentLocation);
                minSectionAvoidMeters = getAvoidManeuverDistanceMeters(currentLocation);
            }
        }
        // Passing null routing coordinates makes determineRoutingLatLngs fetch them.
        return requestRoutes(routeRequestInfo, null, includeAlternatives, followMeIteration, headingAtStart, minSectionAvoidMeters, routeRequestCallback);
    }

    @Override
    public Route routeCurrentlyNavigating() {
        if (!isNavigating()) {
            throw new IllegalStateException("not currently navigating");
        }
        // Throws outside navigation.
        return Objects.requireNonNull(mRouteCurrentlyNavigating);
    }

    @Override
    public void speakCurrentManeuver() {
        // Speaks only while navigating and on route; the generator's current text is the
        // instruction.
        if (isUserCurrentlyOnRoute()) {
            String currentText = mSpokenManeuverGenerator.getCurrentText();
            if (currentText != null) {
                mTtsController.speakHighImportance(currentText);
            } else {
                ErrorConditionLogger.logException(new ErrorLoggingException("no instruction to speak"));
            }
        }
    }

    @Override
    public void startNavigation(final Route route) {
        // Only HereRoute instances are accepted, because the navigator needs the underlying HERE
        // route.
        if (!(route instanceof HereRoute)) {
            throw new IllegalArgumentException("Here Nav Controller can only start Here routes");
        }
        mTimeNavStartedMillis = SystemClock.elapsedRealtime();
        // Set before any listener is registered, so the isNavigating guards in the callbacks let
        // events through.
        mCurrentlyNavigating.set(true);
        mRouteStartedNavigating = route;
        mOffRouteReroutesAppliedCounter = 0;
        mTrafficReroutesAppliedCounter = 0;
        // Starts with an unknown-speed value so the first SDK speed limit compares against a
        // non-null object.
        mLastSpeedInfo = SpeedInfoHolder.speedLimitsUnknown();
        // The navigator route and initial progress must be in place before registerHereListeners
        // runs, because the progress listener reads mLastRouteProgress.
        updateRouteToStartNavigation((HereRoute) route);
        notifyListeners(NavigationCallback::onNavigationStarted);
        registerHereListeners();
        mBetterRouteCheckTimestampMillis = SystemClock.elapsedRealtime();
        startTrafficTimerIfAppropriate();
        // Feeds the last fix immediately so the navigator and deviation manager do not wait for
        // the next location update. A null fix is ignored.
        mLocationListener.onLocationChange(mLocationService.getLastKnownLocation());
        mLocationService.addListener(mLocationListener);
    }

    @Override
    public void stopNavigation() {
        if (isNavigating()) {
            // The summary is built with the live progress before clearNavigationState nulls it.
            NavigationManager.NavigationSummaryHolder result = new NavigationManager.NavigationSummaryHolder(mRouteStartedNavigating, mRouteCurrentlyNavigating, timeNavigatingSoFarOnCurrentRouteSeconds(), mOffRouteReroutesAppliedCounter, mTrafficReroutesAppliedCounter, mLastRouteProgress);
            // Same teardown order as arrival: traffic work, navigator and flag, then the fields.
            stopTrafficCheck();
            stopHereNav();
            clearNavigationState();
            notifyListeners(callback -> callback.onNavigationTerminatedBeforeDestinationReached(result));
            notifyListeners(NavigationCallback::onNavigationStopped);
        }
    }

    @Override
    public long timeNavigatingSoFarOnCurrentRouteSeconds() {
        if (!isNavigating()) {
            return 0;
        } else {
            // Measured with elapsedRealtime, so changes to the wall clock do not affect it.
            return TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime() - mTimeNavStartedMillis);
        }
    }

    @Override
    public void unregisterNavigationCallback(NavigationCallback navigationCallback) {
        ParamUtil.validateParamsNotNull(navigationCallback);
        // Removing an unregistered callback has no effect.
        mCallbacks.remove(navigationCallback);
    }

    @Override
    public void unregisterNavigationLocationCallback(NavigationLocationCallback navigationLocationCallback) {
        ParamUtil.validateParamsNotNull(navigationLocationCallback);
        mLocationCallbacks.remove(navigationLocationCallback);
    }

    @FunctionalInterface
    public interface RequestRouteCallback {
        /**
         * Receives the RefreshRouteOptions built from the options used, so a route can later be
         * refreshed with the same settings.
         */
        void onRouteCalculated(RefreshRouteOptions refreshRouteOptions, RoutingError routingError, List<com.here.sdk.routing.Route> list);
    }

    /**
     * A chain of asynchronous steps: routing coordinates, then country avoids, then the engine
     * call, with a retry without countries when needed. It returns a canceler at once.
     */
    private Cancelable requestRoutes(RouteRequestInfo routeRequestInfo, List<LatLng> routingLatLngs, boolean includeAlternatives, Integer followMeIteration, Double headingAtStart, Integer minSectionAvoidMeters, RouteRequestCallback routeRequestCallback) {
        StateStoringCancelable requestCanceler = new StateStoringCancelable();
        // Without both an engine and a navigator, the error is reported synchronously, before the
        // canceler is even returned.
        if (!hereSuccessfullyInitialized()) {
            routeRequestCallback.onRoutesError(RouteErrorReason.forSdkInitFailed());
            return requestCanceler;
        }
        determineRoutingLatLngs(routeRequestInfo, routingLatLngs, new RoutingLatLngComputedCallback() {

            @Override
            public void onRoutingLatLngsKnown(final List<LatLng> originalRoutingLatLngs) {
                // Cancellation is checked at each asynchronous stage, so a canceled request
                // delivers no callback.
                if (!requestCanceler.wasCanceled()) {
                    final List<Waypoint> waypoints = new ArrayList<>();
                    for (int waypointIndex = 0; waypointIndex < originalRoutingLatLngs.size(); waypointIndex++) {
                        Waypoint coordinate = new Waypoint(new GeoCoordinates(originalRoutingLatLngs.get(waypointIndex).getLatitude(), originalRoutingLatLngs.get(waypointIndex).getLongitude()));
                        // Only the origin waypoint carries the heading and the minimum course
                        // distance; the latter may be null.
                        if (waypointIndex == 0) {
                            if (headingAtStart != null) {
                                coordinate.headingInDegrees = headingAtStart;
                            }
                            coordinate.minCourseDistanceInMeters = minSectionAvoidMeters;
                        }
                        waypoints.add(coordinate);
                    }
                    final List<RoadFeatures> roadFeatureAvoids = RouteOptionsConversionUtil.getRoadFeatureAvoids(routeRequestInfo.getOptions());
                    determineCountryAvoids(routeRequestInfo, originalRoutingLatLngs, new CountryComputedCallback() {

                        @Override
                        public void onStartingCountryAttemptComplete(List<CountryCode> countries) {
                            AvoidanceOptions primaryAvoidanceOptions = new AvoidanceOptions();
                            primaryAvoidanceOptions.roadFeatures = roadFeatureAvoids;
                            primaryAvoidanceOptions.countries = countries;
                            // Options include FASTEST optimization, 2 alternatives or none, the
                            // current Date, and the traffic flag from the app options among their
                            // positional arguments.
                            com.here.sdk.routing.RouteOptions routeOptions = new com.here.sdk.routing.RouteOptions(OptimizationMode.FASTEST, includeAlternatives ? 2 : 0, new Date(), null, null, true, routeRequestInfo.getOptions().useTrafficInduced(), true);
                            routeOptions.enableEnterHighwayManeuverAction = true;
                            RouteTextOptions routeTextOptions = new RouteTextOptions();
                            routeTextOptions.language = RouteOptionsConversionUtil.getLanguageCode(mContext);
                            // Instructions are requested as HTML text in the app language and the
                            // unit system of the options.
                            routeTextOptions.instructionFormat = TextFormat.HTML;
                            routeTextOptions.unitSystem = RouteOptionsConversionUtil.getHereUnitSystem(routeRequestInfo.getOptions());
                            requestRoutes(waypoints, routeRequestInfo.getOptions(), routeOptions, routeTextOptions, primaryAvoidanceOptions, (refreshRouteOptions, error, hereRoutes) -> {
                                if (!requestCanceler.wasCanceled()) {
                                    // The first pass uses the full avoid list, so
                                    // removedOkRoadAvoidances is false.
                                    Collection<Route> newRoutes = convertRoutes(routeRequestInfo, refreshRouteOptions, originalRoutingLatLngs, hereRoutes, false);
                                    if (!newRoutes.isEmpty()) {
                                        routeRequestCallback.onRoutesAvailable(newRoutes);
                                    } else {
                                        // The error reason includes how many raw routes came back,
                                        // which is 0 when the list is null.
                                        RouteErrorReason errorReason = RouteErrorReason.forRoutingRequestFailed(error, hereRoutes != null ? hereRoutes.size() : 0);
                                        // A known route problem under a country-crossing avoid
                                        // triggers one more request with road-feature avoids only.
                                        if (errorReason.isKnownRouteProblem() && routeRequestInfo.getOptions().getAvoids().contains(RouteOptions.Avoid.COUNTRY_CROSSING)) {
                                            // retry without the country avoidance
                                            AvoidanceOptions fallbackAvoidanceOptions = new AvoidanceOptions();
                                            fallbackAvoidanceOptions.roadFeatures = roadFeatureAvoids;
                                            requestRoutes(waypoints, routeRequestInfo.getOptions(), routeOptions, routeTextOptions, fallbackAvoidanceOptions, (refreshRouteOptions1, error1, hereRoutes1) -> {
                                                // Routes from the pass without the country list are
                                                // marked with removedOkRoadAvoidances true.
                                                Collection<Route> subsequentPassRoutes = convertRoutes(routeRequestInfo, refreshRouteOptions1, originalRoutingLatLngs, hereRoutes1, true);
                                                if (!subsequentPassRoutes.isEmpty()) {
                                                    routeRequestCallback.onRoutesAvailable(subsequentPassRoutes);
                                                } else {
                                                    // If the second pass also yields nothing, its own
                                                    // error and route count are reported.
                                                    routeRequestCallback.onRoutesError(RouteErrorReason.forRoutingRequestFailed(error1, hereRoutes1 != null ? hereRoutes1.size() : 0));
                                                }
                                            });
                                        } else {
                                            routeRequestCallback.onRoutesError(errorReason);
                                        }
                                    }
                                }
                            });
                        }

                    });
                }
            }

            @Override
            public void onRoutingLatLngsUnavailable(RequestErrorInfo errorInfo) {
                if (!requestCanceler.wasCanceled()) {
                    // A failure to get routing coordinates is reported only if the request was not
                    // canceled.
                    routeRequestCallback.onRoutesError(RouteErrorReason.forRoutingLatLngFailure(errorInfo));
                }
            }

        });
        // The returned canceler only suppresses callbacks; engine calls already started still run.
        return requestCanceler;
    }

    private void requestRoutes(List<Waypoint> waypoints, RouteOptions routeOptions, com.here.sdk.routing.RouteOptions standardRouteOptions, RouteTextOptions routeTextOptions, AvoidanceOptions primaryAvoidanceOptions, RequestRouteCallback requestRouteCallback) {
        // The app's route type selects the HERE options class, and any other type throws.
        switch (routeOptions.getType()) {
            case DRIVING: {
                // Car routing uses the shared route options, the text options and the avoidance
                // options.
                CarOptions carOptions = new CarOptions(standardRouteOptions, routeTextOptions, primaryAvoidanceOptions);
                mHereRoutingEngine.calculateRoute(waypoints, carOptions, (routingError, routeList) -> {
                    // Results are wrapped in hereSafeRun, so exceptions thrown inside the callback
                    // go through HereUtil's crash handling.
                    hereSafeRun(() -> requestRouteCallback.onRouteCalculated(new RefreshRouteOptions(carOptions), routingError, routeList));
                });
                break;
            }
            case BICYCLE: {
                // Bicycle routing uses default BicycleOptions, so the route, text and avoidance
                // options built by the caller are not applied.
                BicycleOptions bicycleOptions = new BicycleOptions();
                mHereRoutingEngine.calculateRoute(waypoints, bicycleOptions, (e, routeList) -> hereSafeRun(() -> requestRouteCallback.onRouteCalculated(new RefreshRouteOptions(bicycleOptions), e, routeList)));
                break;
            }
            case PEDESTRIAN: {
                // Pedestrian routing takes the shared options plus the default walking speed.
                PedestrianOptions pedestrianOptions = new PedestrianOptions(standardRouteOptions, routeTextOptions, primaryAvoidanceOptions, DEFAULT_WALKING_METERS_PER_SEC);
                mHereRoutingEngine.calculateRoute(waypoints, pedestrianOptions, (e, routeList) -> hereSafeRun(() -> requestRouteCallback.onRouteCalculated(new RefreshRouteOptions(pedestrianOptions), e, routeList)));
                break;
            }
            default:
                throw new RuntimeException("failed to handle all different types of routes when making request");
        }
    }

    private void handleTrafficCheckTimeout() {
        // On failure the timer is re-armed for another try after a full interval. On success,
        // refreshRemainderOfRoute re-arms the timer itself.
        refreshRemainderOfRoute(routingError -> setTrafficTimer()); // on failure, try again after the next interval
    }

    private void hereSafeRun(Runnable runnable) {
        // Hands HereUtil the runnable together with an action that notifies callbacks of
        // onNavigationAbortForCrash.
        HereUtil.hereSafeRun(runnable, () -> notifyListeners(NavigationCallback::onNavigationAbortForCrash));
    }

    private boolean hereSuccessfullyInitialized() {
        return mHereRoutingEngine != null && mHereNavigator != null;
    }

    private void notifyListeners(NotifyAction notifyAction) {
        // Iterates a snapshot of the set, so a callback that unregisters during notification does
        // not disturb the loop.
        for (NavigationCallback callback : mCallbacks) {
            notifyAction.notify(callback);
        }
    }

    private void setTrafficTimer() {
        // Posts once; each successful refresh or failure handler posts the next run.
        mHandler.postDelayed(mTrafficCheckRunnable, TRAFFIC_CHECK_INTERVAL_MILLIS);
    }

    private void stopTrafficTimer() {
        // Removes only a pending timer run; it does not cancel requests in flight, which
        // stopTrafficCheck does.
        mHandler.removeCallbacks(mTrafficCheckRunnable);
    }

    private enum RouteChangeType {
        /**
         * TRAFFIC_ONLY keeps the maneuver index and notifies onRouteTrafficChanged.
         * ACTUAL_ROUTE_CHANGE advances the index and notifies onRouteChangedForAnyReason.
         */
        TRAFFIC_ONLY, ACTUAL_ROUTE_CHANGE;
    }

    private interface CountryComputedCallback {
        /**
         * Receives an empty list when no country is avoided or the starting country cannot be
         * found.
         */
        void onStartingCountryAttemptComplete(List<CountryCode> countries);
    }

    @FunctionalInterface
    private interface RouteRefreshFailureHandler {
        /**
         * Receives the SDK error when a route refresh returns anything other than one route.
         */
        void onFailure(RoutingError routingError);
    }

    interface NotifyAction {
        /**
         * Lets notifyListeners apply one lambda to every registered callback.
         */
        void notify(NavigationCallback navigationCallback);
    }

    private interface RoutingLatLngComputedCallback {
        /**
         * Exactly one of these methods runs per lookup, unless the request is canceled first.
         */
        void onRoutingLatLngsKnown(List<LatLng> originalRoutingLatLngs);
        void onRoutingLatLngsUnavailable(RequestErrorInfo errorInfo);
    }

    /**
     * A traffic reroute offer built by this controller. applyTrafficReroute accepts only this type
     * and reads its route and creation time.
     */
    private static class HereTrafficRerouteHolder implements TrafficReroute {

        /**
         * Set when the offer is built, using elapsedRealtime, and compared against
         * MAX_TIME_REROUTE_VALID_MILLIS.
         */
        private final long mCreatedTimestamp = SystemClock.elapsedRealtime();
        private final HereRoute mNewRoute;
        /**
         * Fixed when the offer is built, so it does not change if the ETA moves later.
         */
        private final long mTimeSavingsSeconds;

        public HereTrafficRerouteHolder(HereRoute newRoute, long timeSavingsSeconds) {
            this.mNewRoute = newRoute;
            this.mTimeSavingsSeconds = timeSavingsSeconds;
        }

        @Override
        public double getDistanceInMeters() {
            return mNewRoute.getDistanceInMeters();
        }

        @Override
        public double getTimeInSeconds() {
            return mNewRoute.getDurationSeconds();
        }

        @Override
        public int getTimeSavingsInSeconds() {
            // The long savings value is narrowed to an int for the interface.
            return (int) mTimeSavingsSeconds;
        }

    }

}
