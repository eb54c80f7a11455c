package com.solviren.android.navigation;

import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A NavigationManager is responsible for providing Route-following and guidance capabilities.
 * It can tell callers details about the Route they are currently navigating.
 */
public interface NavigationManager {

    /**
     * @return the remaining stops, preceded by a placeholder for the current location
     */
    default List<RoutePoints.Waypoint> currentLocToRemainingStops() {
        // The result is a fresh mutable copy, so inserting the placeholder never changes the list
        // returned by remainingStopsInNavigation().
        List<RoutePoints.Waypoint> stops = new ArrayList<>(remainingStopsInNavigation());
        // The placeholder always goes at index 0, so the result has one more entry than the
        // remaining stops. With two stops left it holds three entries, the placeholder first.
        stops.add(0, new RoutePoints.CurrentLocationPlaceholder());
        return stops;
    }

    /**
     * Applies the traffic reroute to the route currently being navigated.
     *
     * @param trafficReroute route to apply
     * @return whether or not applying the reroute succeeded
     */
    boolean applyTrafficReroute(TrafficReroute trafficReroute);

    /**
     * This comes from currentProgress(), so it is only as fresh as the last progress snapshot.
     */
    default int currentManeuverIndex() {
        return currentProgress().currentManeuverIndex();
    }

    /**
     * Returns details about progress along the route being navigated.
     *
     * @return details of current progress along the active route
     */
    RouteProgress currentProgress();

    /**
     * This recomputes meters from the request-unit value rather than reading the meters field of
     * the progress. The result therefore takes a round trip through the route's unit conversion.
     */
    default double distanceUntilArrivalMeters() {
        return routeCurrentlyNavigating().convertFromRequestUnitsToMeters(distanceUntilArrivalRequestUnits());
    }

    /**
     * @return the distance remaining until arrival, in the units of the route request
     */
    default double distanceUntilArrivalRequestUnits() {
        // This is derived from the meters stored in the progress, converted with the units the
        // progress was built with.
        return currentProgress().distanceUntilArrivalRequestUnits();
    }

    /**
     * @return the currently active maneuver
     */
    default Maneuver getCurrentManeuver() {
        // This has no bounds check. An index past the end of the maneuver list throws instead of
        // returning null.
        return routeCurrentlyNavigating().getManeuvers().get(currentManeuverIndex());
    }

    /**
     * @return the last location we considered in our route matching algorithm
     */
    Location getLastRouteMatchedLocation();

    /**
     * @return the next maneuver in the route
     */
    default Maneuver getUpcomingManeuver() {
        Route route = routeCurrentlyNavigating();
        // A null route fails here with a NullPointerException rather than inside the get call
        // below.
        Objects.requireNonNull(route);
        // The upcoming index is always current + 1 unless overridden. On the last maneuver this
        // throws IndexOutOfBoundsException, unlike getAfterUpcomingManeuver, which returns null.
        return route.getManeuvers().get(upcomingManeuverIndex());
    }

    /**
     * @return the maneuver after the current upcoming maneuver of this {@link NavigationManager}. If
     * this method returns null then it is because the upcoming maneuver of this {@link NavigationManager}
     * is already the last maneuver.
     */
    default Maneuver getAfterUpcomingManeuver() {
        Objects.requireNonNull(routeCurrentlyNavigating());

        // This is current + 2 by default. For example, with current index 3 on a route of 5
        // maneuvers, index 5 is out of range and null is returned.
        int afterUpcomingManeuverIndex = upcomingManeuverIndex() + 1;
        // routeCurrentlyNavigating() is called again on each use, so the route may change between
        // the null check and this read.
        if (afterUpcomingManeuverIndex >= routeCurrentlyNavigating().getManeuvers().size()) {
            return null;
        }

        return routeCurrentlyNavigating().getManeuvers().get(afterUpcomingManeuverIndex);
    }

    /**
     * @return true if we are actively navigating
     */
    boolean isNavigating();

    /**
     * @return true if the user is currently considered to be on the route
     */
    boolean isUserCurrentlyOnRoute();

    /**
     * @return the options that were sent along with the active route's directions request
     */
    RouteOptions optionsForActiveRoute();

    /**
     * Registers a callback to be notified of navigation events.
     */
    void registerNavigationCallback(NavigationCallback navigationCallback);

    /**
     * Registers a callback to be notified of navigation location events.
     */
    void registerNavigationLocationCallback(NavigationLocationCallback navigationLocationCallback);

    /**
     * These stops follow the current leg. currentLocToRemainingStops copies this list and puts a
     * placeholder in front.
     */
    List<RoutePoints.NormalizedWaypoint> remainingStopsInNavigation();

    /**
     * @return the route currently being navigated
     */
    Route routeCurrentlyNavigating();

    /**
     * Speaks the current maneuver.
     */
    void speakCurrentManeuver();

    /**
     * @param route the route to navigate
     */
    void startNavigation(Route route);

    void stopNavigation();

    /**
     * @return seconds the route has been under active navigation
     */
    long timeNavigatingSoFarOnCurrentRouteSeconds();

    /**
     * This is taken directly from the current progress snapshot, with no unit conversion.
     */
    default long timeUntilArrivalSeconds() {
        return currentProgress().timeUntilArrivalSeconds();
    }

    void unregisterNavigationCallback(NavigationCallback navigationCallback);

    void unregisterNavigationLocationCallback(NavigationLocationCallback navigationLocationCallback);

    /**
     * This delegates to RouteProgress, whose default is currentManeuverIndex() + 1. There is no
     * check against the maneuver count.
     */
    default int upcomingManeuverIndex() {
        return currentProgress().upcomingManeuverIndex();
    }

    /**
     * Receives navigation events from a {@link NavigationManager}.
     */
    interface NavigationCallback {

        /**
         * Called when the final destination has been reached.
         */
        void onDestinationReached(NavigationSummaryData summary);

        /**
         * Called when we have arrived at an intermediate stop on a multi-stop route.
         */
        void onIntermediateStopReached(int stopIndex, Route previousRoute, Route newRoute);

        /**
         * Called when navigation has stopped due to a serious crash.
         */
        void onNavigationAbortForCrash();

        /**
         * Called when navigation is starting on a route.
         */
        void onNavigationStarted();

        /**
         * Called when navigation has stopped.
         */
        void onNavigationStopped();

        /**
         * Called when navigation has ended before the destination was reached.
         */
        void onNavigationTerminatedBeforeDestinationReached(NavigationSummaryData summary);

        /**
         * Called when a location off the route has been received.
         */
        void onOffRouteLocReceived(boolean offRoute, double distMeters, boolean hasDecodedTime, float decodedTimeSeconds);

        /**
         * Called when an on-route reroute has been retrieved and applied to the current route.
         */
        void onOnRouteRerouteApplied();

        /**
         * Called when an on-route reroute has failed.
         */
        void onOnRouteRerouteFailed(RouteErrorReason reason, int errorResponseCode);

        /**
         * Called when navigation progress occurs along the route.
         */
        void onProgressUpdate(RouteProgress routeProgress);

        /**
         * Called when a reroute has been successfully retrieved and applied.
         */
        void onReroutedSuccessfully();

        /**
         * Called when a reroute is no longer needed. Reverts {@link #onReroutingBegin()}.
         */
        void onRerouteNoLongerNeeded();

        /**
         * Called when a reroute response is discarded because the user has progressed beyond where
         * it was requested.
         *
         * @param distanceProgressedInMeters the distance the user progressed since the reroute was requested
         */
        void onRerouteOutdatedDiscarded(double distanceProgressedInMeters, int routeResponseHash);

        /**
         * Called when a reroute has failed.
         */
        void onRerouteFailed(RouteErrorReason reason, int responseCode);

        /**
         * Called when rerouting begins.
         */
        void onReroutingBegin();

        /**
         * Called whenever the route being navigated changes, for any reason.
         */
        void onRouteChangedForAnyReason();

        /**
         * Called when the traffic data of the route has changed.
         */
        void onRouteTrafficChanged();

        /**
         * Called whenever speed-related information changes.
         */
        void onSpeedInfoUpdate(SpeedInfo speedInfo);

        /**
         * Called when a traffic check has failed.
         */
        void onTrafficCheckFailed(RouteErrorReason reason);

        /**
         * Called when a traffic reroute has been applied.
         *
         * @param reroute the reroute that was applied
         */
        void onTrafficRerouteApplied(TrafficReroute reroute);

        /**
         * Called when a traffic reroute is available.
         */
        void onTrafficRerouteAvailable(TrafficReroute reroute);

        /**
         * Called when a traffic reroute check has failed.
         */
        void onTrafficRerouteCheckFailed(RouteErrorReason reason);

    }

    /**
     * This gives empty bodies for every callback, so subclasses override only the events they
     * handle. A new method added to NavigationCallback must also be added here, or subclasses stop
     * compiling.
     */
    static abstract class NavigationCallbackAdapter implements NavigationCallback {

        @Override
        public void onDestinationReached(NavigationSummaryData summary) {
        }

        @Override
        public void onIntermediateStopReached(int stopIndex, Route previousRoute, Route newRoute) {
            // no op
        }

        @Override
        public void onNavigationAbortForCrash() {
            // no op
        }

        @Override
        public void onNavigationStarted() {
        }

        @Override
        public void onNavigationStopped() {
        }

        @Override
        public void onNavigationTerminatedBeforeDestinationReached(NavigationSummaryData summary) {

        }

        @Override
        public void onOffRouteLocReceived(boolean offRoute, double distMeters, boolean hasDecodedTime, float decodedTimeSeconds) {
            // no op
        }

        @Override
        public void onOnRouteRerouteApplied() {
            // no op
        }

        @Override
        public void onOnRouteRerouteFailed(RouteErrorReason reason, int errorResponseCode) {
            // no op
        }

        @Override
        public void onProgressUpdate(RouteProgress routeProgress) {
            // no op
        }

        @Override
        public void onRerouteFailed(RouteErrorReason reason, int responseCode) {
            // no op
        }

        @Override
        public void onRerouteNoLongerNeeded() {
        }

        @Override
        public void onRerouteOutdatedDiscarded(double distanceProgressedInMeters,
                int routeResponseHash) {
            // no op
        }

        @Override
        public void onReroutedSuccessfully() {
            // no op
        }

        @Override
        public void onReroutingBegin() {
            // no op
        }

        @Override
        public void onRouteChangedForAnyReason() {
            // no op
        }

        @Override
        public void onRouteTrafficChanged() {
            // no op
        }

        @Override
        public void onSpeedInfoUpdate(SpeedInfo speedInfo) {
        }

        @Override
        public void onTrafficCheckFailed(RouteErrorReason reason) {
            // no op
        }

        @Override
        public void onTrafficRerouteApplied(TrafficReroute reroute) {
            // no op
        }

        @Override
        public void onTrafficRerouteAvailable(TrafficReroute reroute) {
            // no op
        }

        @Override
        public void onTrafficRerouteCheckFailed(RouteErrorReason reason) {
            // no op
        }
    }

    /**
     * Summary data of a navigation session, captured when it is completed or terminated.
     */
    interface NavigationSummaryData {

        int destinationsRemaining();

        double metersRemaining();

        int numberOffRouteReroutesApplied();

        int numberTrafficReroutesApplied();

        Route routeOnWhenCompletedOrTerminated();

        Route routeOriginallyStarted();

        long secondsRemaining();

        long timeSpentNavigatingSeconds();

    }

    /**
     * A holder class to carry the details of navigation progress along a particular {@link Route}.
     * <p>
     * Maintains a reference to the {@link DistanceUnits} to use, although values are internally
     * stored in meters.
     */
    class RouteProgressHolder implements RouteProgress {

        /**
         * Only distanceUntilArrivalRequestUnits uses this field. All stored distances are in
         * meters.
         */
        private final DistanceUnits mRequestUnits;
        private final int mCurrentLegIndex;
        private final int mCurrentManeuverIndex;
        private final double mDistanceUntilArrivalMeters;
        private final double mDistanceUntilUpcomingManeuverMeters;
        private final int mRoutePercentComplete;
        private final long mTimeUntilArrivalSeconds;
        private final long mTimeUntilUpcomingManeuverSeconds;

        /**
         * Every field except the units is required. A builder setter left uncalled leaves its
         * boxed value null, and the not-null checks below reject that before any range check
         * unboxes it.
         */
        private RouteProgressHolder(Builder builder) {
            ParamUtil.validateParamsNotNull(builder);

            mRequestUnits = builder.mRequestUnits;

            // Maneuver information
            ParamUtil.validateParamNotNull("must set current maneuver", builder.mCurrentManeuverIndex);
            // The not-null check must come before this comparison, because unboxing a null Integer
            // here would throw NullPointerException instead of the descriptive validation failure.
            ParamUtil.validateParamTrue("current maneuver index must be >= 0", builder.mCurrentManeuverIndex >= 0);
            mCurrentManeuverIndex = builder.mCurrentManeuverIndex;

            ParamUtil.validateParamNotNull("must set time to upcoming maneuver", builder.mTimeUntilUpcomingManeuverSeconds);
            ParamUtil.validateParamTrue("time to upcoming maneuver must be >= 0", builder.mTimeUntilUpcomingManeuverSeconds >= 0);
            mTimeUntilUpcomingManeuverSeconds = builder.mTimeUntilUpcomingManeuverSeconds;

            ParamUtil.validateParamNotNull("must set distance to upcoming maneuver", builder.mDistanceUntilUpcomingManeuverMeters);
            ParamUtil.validateParamTrue("distance to upcoming maneuver must be >= 0", builder.mDistanceUntilUpcomingManeuverMeters >= 0);
            mDistanceUntilUpcomingManeuverMeters = builder.mDistanceUntilUpcomingManeuverMeters;

            // Route information
            ParamUtil.validateParamNotNull("must set current leg index", builder.mCurrentLegIndex);
            ParamUtil.validateParamTrue("current leg index must be >= 0", builder.mCurrentLegIndex >= 0);
            mCurrentLegIndex = builder.mCurrentLegIndex;

            ParamUtil.validateParamNotNull("must set route percent complete", builder.mRoutePercentComplete);
            // Both ends of the range are inclusive. 0 and 100 are accepted, while 101 or -1 fail.
            ParamUtil.validateParamTrue("route percent complete must be in [0, 100]", builder.mRoutePercentComplete >= 0 && builder.mRoutePercentComplete <= 100);
            mRoutePercentComplete = builder.mRoutePercentComplete;

            ParamUtil.validateParamNotNull("must set time to arrival", builder.mTimeUntilArrivalSeconds);
            ParamUtil.validateParamTrue("time to arrival must be >= 0", builder.mTimeUntilArrivalSeconds >= 0);
            mTimeUntilArrivalSeconds = builder.mTimeUntilArrivalSeconds;

            ParamUtil.validateParamNotNull("must set dist to arrival", builder.mDistanceUntilArrivalMeters);
            ParamUtil.validateParamTrue("dist to arrival must be >= 0", builder.mDistanceUntilArrivalMeters >= 0);
            mDistanceUntilArrivalMeters = builder.mDistanceUntilArrivalMeters;
        }

        @Override
        public int currentLegIndex() {
            return mCurrentLegIndex;
        }

        @Override
        public int currentManeuverIndex() {
            return mCurrentManeuverIndex;
        }

        @Override
        public double distanceUntilArrivalMeters() {
            return mDistanceUntilArrivalMeters;
        }

        /**
         * @see RouteProgress#distanceUntilArrivalRequestUnits()
         */
        @Override
        public double distanceUntilArrivalRequestUnits() {
            // The conversion is done on each call, so the stored meters stay the single source and
            // the units only affect this view.
            return RouteUnitsUtil.metersToUnits(mDistanceUntilArrivalMeters, mRequestUnits);
        }

        @Override
        public double distanceUntilUpcomingManeuverMeters() {
            return mDistanceUntilUpcomingManeuverMeters;
        }

        @Override
        public int percentComplete() {
            return mRoutePercentComplete;
        }

        @Override
        public long timeUntilArrivalSeconds() {
            return mTimeUntilArrivalSeconds;
        }

        @Override
        public long timeUntilUpcomingManeuverSeconds() {
            return mTimeUntilUpcomingManeuverSeconds;
        }

        /**
         * Boxed fields let the constructor tell "never set" (null) apart from a legitimate zero.
         */
        public static class Builder {

            private final DistanceUnits mRequestUnits;
            private Integer mCurrentLegIndex;
            private Integer mCurrentManeuverIndex;
            private Double mDistanceUntilArrivalMeters;
            private Double mDistanceUntilUpcomingManeuverMeters;
            private Integer mRoutePercentComplete;
            private Long mTimeUntilArrivalSeconds;
            private Long mTimeUntilUpcomingManeuverSeconds;

            /**
             * @param requestUnits The unit system to use in calculating/returning route data, per the
             *                     request.
             */
            public Builder(DistanceUnits requestUnits) {
                // The units are fixed when the builder is created. They are the only value with no
                // setter, and they are not range-checked.
                ParamUtil.validateParamNotNull(requestUnits);
                mRequestUnits = requestUnits;
            }

            /**
             * All validation happens here, not in the setters. Invalid values are accepted until
             * build() is called.
             */
            public RouteProgressHolder build() {
                return new RouteProgressHolder(this);
            }

            public Builder currentLegIndex(int currentLegIndex) {
                mCurrentLegIndex = currentLegIndex;
                return this;
            }

            public Builder currentManeuverIndex(int currentManeuverIndex) {
                mCurrentManeuverIndex = currentManeuverIndex;
                return this;
            }

            public Builder distanceUntilArrivalMeters(double distanceUntilArrivalMeters) {
                mDistanceUntilArrivalMeters = distanceUntilArrivalMeters;
                return this;
            }

            public Builder distanceUntilUpcomingManeuverMeters(double distanceUntilUpcomingManeuverMeters) {
                mDistanceUntilUpcomingManeuverMeters = distanceUntilUpcomingManeuverMeters;
                return this;
            }

            public Builder routePercentComplete(int routePercentComplete) {
                mRoutePercentComplete = routePercentComplete;
                return this;
            }

            public Builder timeUntilArrivalSeconds(long timeUntilArrivalSeconds) {
                mTimeUntilArrivalSeconds = timeUntilArrivalSeconds;
                return this;
            }

            public Builder timeUntilUpcomingManeuverSeconds(long timeUntilUpcomingManeuverSeconds) {
                mTimeUntilUpcomingManeuverSeconds = timeUntilUpcomingManeuverSeconds;
                return this;
            }

        }

    }

    /**
     * This snapshots the remaining figures when navigation completes or terminates. A null
     * progress records zero distance, time and destinations remaining.
     */
    static class NavigationSummaryHolder implements NavigationSummaryData {

        private final int mDestinationsRemaining;
        private final double mMetersRemaining;
        private final Route mRouteOnWhenCompletedOrTerminated;
        private final Route mRouteOriginallyStarted;
        private final long mSecondsRemaining;
        private final long mTimeSpentNavigatingSeconds;
        private final int mNumberOffRouteReroutesApplied;
        private final int mNumberTrafficReroutesApplied;

        public NavigationSummaryHolder(Route routeOriginallyStarted, Route routeOnWhenCompletedOrTerminated,
                long timeSpentNavigatingSeconds, int numberOffRouteReroutesApplied,
                int numberTrafficReroutesApplied, RouteProgress routeProgress) {

            // Both routes are required, even when they are the same route because no reroute was
            // applied.
            ParamUtil.validateParamsNotNull(routeOriginallyStarted, routeOnWhenCompletedOrTerminated);
            ParamUtil.validateParamTrue("time must be >= 0", timeSpentNavigatingSeconds >= 0);
            ParamUtil.validateParamTrue("number must be >= 0", numberOffRouteReroutesApplied >= 0);
            ParamUtil.validateParamTrue("number must be >= 0", numberTrafficReroutesApplied >= 0);

            mRouteOriginallyStarted = routeOriginallyStarted;
            mRouteOnWhenCompletedOrTerminated = routeOnWhenCompletedOrTerminated;
            mTimeSpentNavigatingSeconds = timeSpentNavigatingSeconds;
            mNumberOffRouteReroutesApplied = numberOffRouteReroutesApplied;
            mNumberTrafficReroutesApplied = numberTrafficReroutesApplied;

            // A null progress is allowed and reads as nothing remaining, as when arrival has
            // happened or no progress was reported.
            mMetersRemaining = routeProgress != null ? routeProgress.distanceUntilArrivalMeters() : 0;
            mSecondsRemaining = routeProgress != null ? routeProgress.timeUntilArrivalSeconds() : 0;
            // The destination count comes from the final route's request info, minus the current
            // leg index. For example, 3 destinations at leg 1 gives 2. No clamp prevents a
            // negative result.
            mDestinationsRemaining =
                    routeProgress != null ?
                    mRouteOnWhenCompletedOrTerminated.mOriginalInfo.getNumberOfDestinations() - routeProgress.currentLegIndex() :
                    0;
        }

        @Override
        public int destinationsRemaining() {
            return mDestinationsRemaining;
        }

        @Override
        public double metersRemaining() {
            return mMetersRemaining;
        }

        @Override
        public int numberOffRouteReroutesApplied() {
            return mNumberOffRouteReroutesApplied;
        }

        @Override
        public int numberTrafficReroutesApplied() {
            return mNumberTrafficReroutesApplied;
        }

        @Override
        public Route routeOnWhenCompletedOrTerminated() {
            return mRouteOnWhenCompletedOrTerminated;
        }

        @Override
        public Route routeOriginallyStarted() {
            return mRouteOriginallyStarted;
        }

        @Override
        public long secondsRemaining() {
            return mSecondsRemaining;
        }

        @Override
        public long timeSpentNavigatingSeconds() {
            return mTimeSpentNavigatingSeconds;
        }

    }

    /**
     * The current progress information for a particular {@link Route}, as tracked by the
     * {@link NavigationManager}.
     */
    public interface RouteProgress {

        int currentLegIndex();

        /**
         * A 0-based index of the currently active maneuver.
         */
        int currentManeuverIndex();

        /**
         * @return the distance remaining until arrival, in meters.
         */
        double distanceUntilArrivalMeters();

        /**
         * @return the distance remaining until arrival, in the units of the route request.
         */
        double distanceUntilArrivalRequestUnits();

        /**
         * @return the distance until the upcoming maneuver, in meters.
         */
        double distanceUntilUpcomingManeuverMeters();

        /**
         * @return how much of the route is complete, in range [0,100]
         */
        int percentComplete();

        /**
         * @return time remaining until arrival, in seconds.
         */
        long timeUntilArrivalSeconds();

        /**
         * @return time until the upcoming maneuver, in seconds.
         */
        long timeUntilUpcomingManeuverSeconds();

        /**
         * @return the index of the maneuver following the current one
         */
        default int upcomingManeuverIndex() {
            // No upper bound is applied, so on the last maneuver this points past the end of the
            // maneuver list.
            return currentManeuverIndex() + 1;
        }

    }

    /**
     * Callback interface for navigation location updates.
     */
    public interface NavigationLocationCallback {
        void onNewNavigationLocation(Location location, Location previousLocation);
    }

    /**
     * Speed-related information for the current position on the route.
     */
    interface SpeedInfo {

        Float getRecommendedSpeedMetersPerSec();

        Float getSchoolZoneSpeedMetersPerSec();

        /**
         * @return the speed limit, in m/s, or null if unknown
         */
        Float getSpeedLimitMetersPerSec();

        default boolean hasRecommendedSpeed() {
            return getRecommendedSpeedMetersPerSec() != null;
        }

        default boolean hasSchoolZoneSpeed() {
            return getSchoolZoneSpeedMetersPerSec() != null;
        }

        default boolean hasSpeedLimit() {
            return getSpeedLimitMetersPerSec() != null;
        }

    }

    class SpeedInfoHolder implements SpeedInfo {

        private final Float mCurrentSpeedLimit;
        private final Float mRecommendedSpeed;
        private final Float mSchoolSpeedLimit;

        /**
         * Speeds that are null or not greater than 0 are stored as null.
         */
        public SpeedInfoHolder(Float currentSpeedLimitMetersPerSec, Float recommendedSpeedMetersPerSec,
                Float schoolSpeedLimitMetersPerSec) {
            // Zero, negative and null speeds all become null, so the has...() checks treat a
            // non-positive value as unknown.
            mCurrentSpeedLimit = isSpeedLimitValid(currentSpeedLimitMetersPerSec)
                    ? currentSpeedLimitMetersPerSec : null;
            mRecommendedSpeed = isSpeedLimitValid(recommendedSpeedMetersPerSec)
                    ? recommendedSpeedMetersPerSec : null;
            mSchoolSpeedLimit = isSpeedLimitValid(schoolSpeedLimitMetersPerSec)
                    ? schoolSpeedLimitMetersPerSec : null;
        }

        /**
         * Equality compares the values after normalization. Two holders built from 0 and from null
         * are therefore equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SpeedInfoHolder that = (SpeedInfoHolder) o;

            if (!Objects.equals(mCurrentSpeedLimit, that.mCurrentSpeedLimit)) {
                return false;
            }
            if (!Objects.equals(mRecommendedSpeed, that.mRecommendedSpeed)) {
                return false;
            }

            return Objects.equals(mSchoolSpeedLimit, that.mSchoolSpeedLimit);
        }

        @Override
        public Float getRecommendedSpeedMetersPerSec() {
            return mRecommendedSpeed;
        }

        @Override
        public Float getSchoolZoneSpeedMetersPerSec() {
            return mSchoolSpeedLimit;
        }

        @Override
        public Float getSpeedLimitMetersPerSec() {
            return mCurrentSpeedLimit;
        }

        @Override
        public int hashCode() {
            // This hashes the same three normalized fields that equals compares, which keeps it
            // consistent with equals.
            return Objects.hash(mCurrentSpeedLimit, mRecommendedSpeed, mSchoolSpeedLimit);
        }

        private static boolean isSpeedLimitValid(Float speedLimitMetersPerSecond) {
            return speedLimitMetersPerSecond != null && speedLimitMetersPerSecond > 0;
        }

        /**
         * This is equivalent to passing any three non-positive speeds. Every has...() check
         * returns false.
         */
        public static SpeedInfoHolder speedLimitsUnknown() {
            return new SpeedInfoHolder(null, null, null);
        }

    }

    public interface TrafficReroute {

        /**
         * @return the distance of the reroute, in meters.
         */
        double getDistanceInMeters();

        /**
         * @return the time, in seconds, to travel along this reroute.
         */
        double getTimeInSeconds();

        /**
         * @return the time savings from applying this traffic reroute over the current route.
         */
        int getTimeSavingsInSeconds();

    }

}
