/*
 * Models a trip as a Route backed by the HERE SDK, and can rebuild it after a refresh by joining
 * what was already travelled on the previous route with the latest HERE route. The refresh
 * constructor copies past maneuvers, past shape points and past distance from the backing route,
 * so indexes and totals still cover the whole trip. Maneuvers, shape points, traffic lists,
 * containment statuses and the section-to-leg map are each built on first access and cached in
 * non-final fields. The section-to-leg map drives leg counting, the grouping of maneuvers per leg
 * and the translation of raw leg indexes. A single traffic pass fills all three traffic results at
 * once.
 */
package com.solviren.android.navigation.here;

import androidx.collection.ArraySet;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.navigation.ManeuverProgress;
import com.here.sdk.routing.RefreshRouteOptions;
import com.here.sdk.routing.RoadType;
import com.here.sdk.routing.Section;
import com.here.sdk.routing.SectionNoticeCode;
import com.here.sdk.routing.SectionTransportMode;
import com.here.sdk.routing.TrafficSpeed;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.ribbon.RouteSegmentWithTrafficCondition;
import com.solviren.android.maps.ribbon.RouteTrafficCondition;
import com.solviren.android.maps.ribbon.RouteTrafficSection;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.here.instruction.ManeuverInstructionCreator;
import com.solviren.android.util.HereConversionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;

public class HereRoute extends Route {

    private final ManeuverInstructionCreator mManeuverInstructionCreator;
    /**
     * Count of legs finished before the latest HERE route starts; it is added to raw leg indexes
     * from the latest route to give whole-trip leg indexes.
     */
    private final int mNumberPastLegs;
    /**
     * Maneuvers kept from the backing route: those before the current leg's first maneuver, and
     * those from that first maneuver through the current maneuver inclusive.
     */
    private final List<Maneuver> mPastManeuversFromPastLegs;
    private final List<Maneuver> mPastManeuversInCurrentLeg;
    /**
     * Shape points already travelled, placed before the latest route's points in
     * generateShapePoints and shown as one non-applicable traffic segment in processTrafficInfo.
     */
    private final List<LatLng> mPastShapePoints;
    /**
     * Travelled distance that getDistanceInMeters adds to the latest route's length.
     */
    private final double mPastDistanceMeters;
    private final com.here.sdk.routing.Route mLatestHereRoute;
    /**
     * When non-null, these replace the latest route's section maneuvers in collectHereMansPerLeg,
     * and each one is bucketed by its own section index.
     */
    private final List<com.here.sdk.routing.Maneuver> mOverrideMansFromLatestRoute;
    /**
     * Taken from the first route built from a request and carried unchanged through every later
     * constructor.
     */
    private final long mOriginalDurationEstimateSeconds;
    private final boolean mFailedToAvoidCountryCrossing;
    /**
     * When false, the latest route's first maneuver is the current maneuver already held in the
     * past list, so it is skipped and later indexes shift down by one.
     */
    private final boolean mLatestRouteHasStartManeuver;
    private final RefreshRouteOptions mHereOptions;
    private final List<LatLng> mWaypointRoutingLatLngs;
    /**
     * Lazily built caches; null means not computed yet, and each getter fills its own field on
     * first call.
     */
    private List<Maneuver> mManeuvers;
    private List<LatLng> mShapePoints;
    private List<RouteTrafficSection> mRouteTrafficSections;
    private List<RouteSegmentWithTrafficCondition> mRouteSegmentWithTrafficConditions;
    private DirectionsManager.RouteCongestionLevel mOverallCondition;
    private List<LatLng> mLatestRouteShapePoints;
    private Map<DirectionsManager.Containable, DirectionsManager.ContainStatus> mContainableStatusMap;
    /**
     * Maps each section index of the latest HERE route to a raw leg index that starts at 0 for
     * that route.
     */
    private Map<Integer, Integer> mSectionIndexToLegIndex;

    /**
     * Keeps the backing route's latest HERE route but swaps in replacement maneuvers; past legs,
     * past maneuvers, past points and past distance are reset to empty or zero, so indexes restart
     * at the latest route.
     */
    public HereRoute(HereRoute backingRoute, List<com.here.sdk.routing.Maneuver> overrideMansFromLatestRoute) {
        super(backingRoute.mOriginalInfo);
        ParamUtil.validateParamsNotNull(backingRoute, overrideMansFromLatestRoute);
        mNumberPastLegs = 0;
        mPastManeuversFromPastLegs = Collections.emptyList();
        mPastManeuversInCurrentLeg = Collections.emptyList();
        mPastShapePoints = Collections.emptyList();
        mPastDistanceMeters = 0;
        mLatestHereRoute = backingRoute.mLatestHereRoute;
        mLatestRouteHasStartManeuver = true;
        mOverrideMansFromLatestRoute = overrideMansFromLatestRoute;
        mOriginalDurationEstimateSeconds = backingRoute.mOriginalDurationEstimateSeconds;
        mFailedToAvoidCountryCrossing = backingRoute.mFailedToAvoidCountryCrossing;
        mHereOptions = backingRoute.mHereOptions;
        mWaypointRoutingLatLngs = backingRoute.mWaypointRoutingLatLngs;
        mManeuverInstructionCreator = backingRoute.mManeuverInstructionCreator;
    }

    /**
     * Refresh constructor: the current maneuver and leg indexes in latestProgress must refer to
     * backingRoute's maneuver list, because the past lists are sliced from it.
     */
    public HereRoute(HereRoute backingRoute, NavigationManager.RouteProgress latestProgress, boolean latestRouteOmitsStartManeuver, com.here.sdk.routing.Route latestRoute, List<com.here.sdk.routing.Maneuver> overrideMansFromLatestRoute) {
        super(backingRoute.mOriginalInfo);
        ParamUtil.validateParamsNotNull(backingRoute, latestProgress, latestRoute, overrideMansFromLatestRoute);
        mNumberPastLegs = getNumberPastLegs(backingRoute, latestProgress);
        mPastManeuversFromPastLegs = getPastLegsPastManeuvers(backingRoute, latestProgress);
        mPastManeuversInCurrentLeg = getCurrentLegPastManeuvers(backingRoute, latestProgress);
        // Must run before getPastDistanceMeters, which is an instance method that reads
        // mPastShapePoints to decide whether any distance was travelled.
        mPastShapePoints = getPastShapePoints(backingRoute, latestProgress, latestRoute);
        mPastDistanceMeters = getPastDistanceMeters(backingRoute, latestProgress);
        mLatestHereRoute = latestRoute;
        mLatestRouteHasStartManeuver = !latestRouteOmitsStartManeuver;
        mOverrideMansFromLatestRoute = overrideMansFromLatestRoute;
        mOriginalDurationEstimateSeconds = backingRoute.mOriginalDurationEstimateSeconds;
        mFailedToAvoidCountryCrossing = backingRoute.mFailedToAvoidCountryCrossing;
        mHereOptions = backingRoute.mHereOptions;
        mWaypointRoutingLatLngs = backingRoute.mWaypointRoutingLatLngs;
        mManeuverInstructionCreator = backingRoute.mManeuverInstructionCreator;
    }

    /**
     * Builds a route straight from a request, with nothing travelled yet.
     */
    public HereRoute(DirectionsManager.RouteRequestInfo info, RefreshRouteOptions hereOptions, List<LatLng> waypointRoutingLatLngs, com.here.sdk.routing.Route hereRoute, boolean failedToAvoidCountryCrossing, ManeuverInstructionCreator manIC) {
        super(info);
        ParamUtil.validateParamsNotNull(hereRoute, hereOptions, waypointRoutingLatLngs);
        ParamUtil.validateParamFalse("waypoint routing lls must not contain null", IterableUtils.matchesAny(waypointRoutingLatLngs, Objects::isNull));
        // One routing point is needed per waypoint; for example, three waypoints need exactly
        // three points.
        ParamUtil.validateParamTrue("must have routing lat lngs equal to number of waypoints", waypointRoutingLatLngs.size() == info.getOriginalStops().getWaypoints().size());

        mNumberPastLegs = 0;
        mPastManeuversFromPastLegs = Collections.emptyList();
        mPastManeuversInCurrentLeg = Collections.emptyList();
        mPastShapePoints = Collections.emptyList();
        mPastDistanceMeters = 0;
        mLatestHereRoute = hereRoute;
        // always true for a new route
        mLatestRouteHasStartManeuver = true;
        mOverrideMansFromLatestRoute = null;
        mOriginalDurationEstimateSeconds = hereRoute.getDuration().getSeconds();
        mFailedToAvoidCountryCrossing = failedToAvoidCountryCrossing;
        mHereOptions = hereOptions;
        // The list is copied and wrapped, so later changes to the caller's list are not seen by
        // this route.
        mWaypointRoutingLatLngs = ListUtils.unmodifiableList(new ArrayList<>(waypointRoutingLatLngs));
        // getLegCount reads mLatestHereRoute and mNumberPastLegs, so both must be assigned first;
        // the legs found from waypoint arrivals in the sections must match the number of
        // destinations.
        if (info.getOriginalStops().numberOfDestinations() != getLegCount()) {
            throw new IllegalArgumentException("route does not match request info");
        }
        mManeuverInstructionCreator = manIC;
    }

    private static int getNumberPastLegs(HereRoute backingRoute, NavigationManager.RouteProgress latestProgress) {
        // The index of the current leg is the number of legs already finished, e.g. index 2 means
        // legs 0 and 1 are past.
        return latestProgress.currentLegIndex();
    }

    /**
     * Returns zero when no travelled points were kept; otherwise it is the backing route's full
     * distance minus what is left, e.g. 12000 - 9500 = 2500 m. The backing distance already
     * includes its own past distance, so the total builds up across refreshes.
     */
    private double getPastDistanceMeters(HereRoute backingRoute, NavigationManager.RouteProgress latestProgress) {
        if (mPastShapePoints.size() == 0) {
            return 0;
        } else {
            return backingRoute.getDistanceInMeters() - latestProgress.distanceUntilArrivalMeters();
        }
    }

    /**
     * Walks back from the current maneuver to the one marked first in its leg and returns that
     * span including the current one; e.g. current index 7 with the leg starting at 5 gives
     * maneuvers 5, 6 and 7. The walk depends on every leg's first maneuver being marked as first.
     */
    private static List<Maneuver> getCurrentLegPastManeuvers(HereRoute backingRoute, NavigationManager.RouteProgress latestProgress) {
        // go backwards starting with the current maneuver, including them until the current leg begins
        int startingIndex = latestProgress.currentManeuverIndex();
        while (!backingRoute.getManeuvers().get(startingIndex).getPlacementInLeg().isFirst()) {
            startingIndex--;
        }
        return backingRoute.getManeuvers().subList(startingIndex, latestProgress.currentManeuverIndex() + 1);
    }

    /**
     * Uses the same backward walk, but returns everything before the current leg's first maneuver;
     * with the leg starting at 5 this is maneuvers 0 to 4.
     */
    private static List<Maneuver> getPastLegsPastManeuvers(HereRoute backingRoute, NavigationManager.RouteProgress latestProgress) {
        // go backwards starting with the current maneuver to the start of the current leg; everything before it belongs to past legs
        int indexOfFirstManeuverInLeg = latestProgress.currentManeuverIndex();
        while (!backingRoute.getManeuvers().get(indexOfFirstManeuverInLeg).getPlacementInLeg().isFirst()) {
            indexOfFirstManeuverInLeg--;
        }

        return backingRoute.getManeuvers().subList(0, indexOfFirstManeuverInLeg);
    }

    /**
     * Progress is measured only along the backing route's latest HERE route, not its past
     * distance. The method appends that route's shape points that lie strictly before the progress
     * point, then appends the new route's first vertex as the current position. For example, with
     * points 100 m apart and 250 m of progress, the points at 100 m and 200 m are kept.
     */
    private static List<LatLng> getPastShapePoints(HereRoute backingRoute, NavigationManager.RouteProgress latestProgress, com.here.sdk.routing.Route hereRoute) {
        List<LatLng> pastPoints = new ArrayList<>(backingRoute.mPastShapePoints);
        double progressMeters = backingRoute.mLatestHereRoute.getLengthInMeters() - latestProgress.distanceUntilArrivalMeters();
        // With no movement, the backing route's past points are returned as they are, and the new
        // start point is not appended.
        if (progressMeters == 0) {
            return pastPoints;
        }

        // before moving through the route we should at least capture the start point
        if (pastPoints.isEmpty()) {
            pastPoints.add(backingRoute.getLatestRouteShapePoints().get(0));
        }

        double accumulatedDistanceMeters = 0;
        // start from 2nd point and add to list until the accumulated meters is above ending meters
        for (int i = 1; i < backingRoute.getLatestRouteShapePoints().size(); i++) {
            LatLng previousPoint = backingRoute.getLatestRouteShapePoints().get(i - 1);
            LatLng nextPoint = backingRoute.getLatestRouteShapePoints().get(i);
            accumulatedDistanceMeters += GeoUtil.distanceTo(previousPoint, nextPoint);
            // The point that reaches or passes the progress distance is left out, because the new
            // route's first vertex stands in for the current position.
            if (accumulatedDistanceMeters < progressMeters) {
                pastPoints.add(nextPoint);
            }
            else {
                // we have finished with this shape
                break;
            }
        }

        // in case the starting point of the new route matches the last past point, we will eliminate the duplicate
        if (!hereRoute.getGeometry().vertices.isEmpty()) {
            // pastPoints is never empty here, because nonzero progress either kept the backing
            // points or added the start point above.
            LatLng currentPoint = HereConversionUtils.fromHerePoint(hereRoute.getGeometry().vertices.get(0));
            if (!currentPoint.equals(pastPoints.get(pastPoints.size() - 1))) {
                // the points are not the same
                pastPoints.add(currentPoint);
            }
            else {
                // If the only past point is the start and it equals the new route's start, nothing
                // was travelled, so the list is emptied and getPastDistanceMeters then returns
                // zero.
                if (pastPoints.size() == 1) {
                    // omit the 1 point
                    pastPoints.clear();
                }
            }
        }

        return pastPoints;
    }

    @Override
    public DirectionsManager.ContainStatus contains(DirectionsManager.Containable containable) {
        ParamUtil.validateParamsNotNull(containable);
        // Statuses for every Containable value are computed together on the first call and reused
        // afterwards.
        if (mContainableStatusMap == null) {
            mContainableStatusMap = Collections.unmodifiableMap(determineWhatRouteContains());
        }
        DirectionsManager.ContainStatus containStatus = mContainableStatusMap.get(containable);
        // Throws if no status was recorded for the given value.
        Objects.requireNonNull(containStatus);
        return containStatus;
    }

    /**
     * Converts a maneuver index within the latest HERE route into an index in getManeuvers. For
     * example, with 10 maneuvers from past legs, 3 in the current leg and no start maneuver, HERE
     * index 2 gives 10 + 3 - 1 + 2 = 14, which matches where generateManeuvers placed it after
     * skipping HERE maneuver 0.
     */
    int determineActualManeuverIndex(ManeuverProgress hereProgress) {
        int numberOfManeuversFromPreviousLegs = mPastManeuversFromPastLegs.size();
        int numberOfManeuversFromCurrentLeg = mPastManeuversInCurrentLeg.size();
        // first add the maneuvers we know about already
        int indexOfActualManeuver = numberOfManeuversFromPreviousLegs + numberOfManeuversFromCurrentLeg;

        if (!mPastManeuversInCurrentLeg.isEmpty() && !mLatestRouteHasStartManeuver) {
            // we do have maneuvers from the past before the current maneuver
            // we have to decrement the index because there is "no start maneuver" for the relevant latest route since it is just a continuation to this future maneuver
            indexOfActualManeuver--;
        }

        indexOfActualManeuver += hereProgress.maneuverIndex;
        return indexOfActualManeuver;
    }

    @Override
    public List<RouteSegmentWithTrafficCondition> getCongestionSegments() {
        // All three traffic getters share processTrafficInfo, which fills every traffic field in
        // one pass.
        if (mRouteSegmentWithTrafficConditions == null) {
            processTrafficInfo();
        }
        return mRouteSegmentWithTrafficConditions;
    }

    int determineLegIndex(int hereSectionIndex) {
        // Throws when the section index is not a section of the latest HERE route.
        Objects.requireNonNull(getLatestRouteSectionIndexToLegIndexMap().get(hereSectionIndex));
        int rawLegIndex = getLatestRouteSectionIndexToLegIndexMap().get(hereSectionIndex);
        // offset by the past leg count to get the actual leg index (because the mapping is for the HERE leg index coming from
        // a latest refresh -- so it starts from 0 and isn't aware of past legs)
        return getActualLegIndexFrom(rawLegIndex);
    }

    @Override
    public int getLegCount() {
        // this value is from the most recent refresh
        int hereLegCount = getLatestRouteSectionIndexToLegIndexMap().get(mLatestHereRoute.getSections().size() - 1) + 1;
        return mNumberPastLegs + hereLegCount;
    }

    @Override
    public List<Maneuver> getManeuvers() {
        if (mManeuvers == null) {
            mManeuvers = Collections.unmodifiableList(generateManeuvers());
        }
        return mManeuvers;
    }

    @Override
    public String getRouteName() {
        return "--";
    }

    @Override
    public DirectionsManager.RouteCongestionLevel getOverallCongestionLevel() {
        if (mOverallCondition == null) {
            processTrafficInfo();
        }
        return mOverallCondition;
    }

    @Override
    public LatLng getPreciseRoutingLatLngOfStop(int stopIndex) {
        ParamUtil.validateParamTrue("not valid stop index: " + stopIndex, stopIndex >= 0 && stopIndex < mWaypointRoutingLatLngs.size());
        // Returns a new LatLng built from the stored point, so callers get a separate object from
        // the list entry.
        return new LatLng(mWaypointRoutingLatLngs.get(stopIndex));
    }

    @Override
    public List<LatLng> getPreciseStopRoutingLatLngs() {
        // Returns the stored list itself, which the request constructor made unmodifiable and the
        // other constructors share.
        return mWaypointRoutingLatLngs;
    }

    @Override
    public List<RouteTrafficSection> getSequentialCongestionInfo() {
        if (mRouteTrafficSections == null) {
            processTrafficInfo();
        }
        return mRouteTrafficSections;
    }

    @Override
    public List<LatLng> getShapePoints() {
        if (mShapePoints == null) {
            mShapePoints = Collections.unmodifiableList(generateShapePoints());
        }
        return mShapePoints;
    }

    @Override
    public double getDistanceInMeters() {
        // For example, 2500 m travelled plus a 9500 m latest route gives 12000 m.
        return mPastDistanceMeters + mLatestHereRoute.getLengthInMeters();
    }

    @Override
    public long getDurationSeconds() {
        // return the most recent update
        return mLatestHereRoute.getDuration().getSeconds();
    }

    com.here.sdk.routing.Route getHereRoute() {
        return mLatestHereRoute;
    }

    RefreshRouteOptions getOriginalHereOptions() {
        return mHereOptions;
    }

    /**
     * A maneuver's offset is an index into the latest route's geometry vertices. The bearing is
     * taken from the vertex before the maneuver to the maneuver's vertex, and it is null at offset
     * 0, where no earlier segment exists.
     */
    private Double bearingBefore(com.here.sdk.routing.Route latestHereRoute, com.here.sdk.routing.Maneuver manv) {
        Double b;
        int offset = manv.getOffset();
        if (offset == 0) {
            b = null;
        }
        else {
            List<GeoCoordinates> points = latestHereRoute.getGeometry().vertices;
            b = bearingIndexToNext(points, offset - 1);
        }
        return b;
    }

    /**
     * Bearing from the maneuver's vertex to the next one; it is null at the last vertex, where no
     * later segment exists.
     */
    private Double bearingAfter(com.here.sdk.routing.Route latestHereRoute, com.here.sdk.routing.Maneuver manv) {
        Double b;
        final int offset = manv.getOffset();
        if (offset == latestHereRoute.getGeometry().vertices.size() - 1) {
            b = null;
        }
        else {
            List<GeoCoordinates> points = latestHereRoute.getGeometry().vertices;
            b = bearingIndexToNext(points, offset);
        }
        return b;
    }

    /**
     * Needs both offset and offset + 1 to be valid vertex indexes.
     */
    private double bearingIndexToNext(List<GeoCoordinates> points, int offset) {
        return GeoUtil.bearingTo(HereConversionUtils.fromHerePoint(points.get(offset)), HereConversionUtils.fromHerePoint(points.get(offset + 1)));
    }

    /**
     * Takes points startIndex through endIndex inclusive, e.g. 3 to 7 gives five points and four
     * segments. A zero-length run is logged and added to neither list, so both lists stay
     * parallel, entry for entry.
     */
    private void addNewConditionToLists(RouteTrafficCondition newCondition, int startIndex, int endIndex, List<LatLng> shapePointsForLeg, List<RouteTrafficSection> conditionInfoList, Collection<RouteSegmentWithTrafficCondition> conditionSegmentList) {
        List<LatLng> subShapePoints = shapePointsForLeg.subList(startIndex, endIndex + 1);

        // segments with no length are skipped
        float secondLength = lengthAlongLineInMeters(subShapePoints);
        if (secondLength > 0) {
            conditionInfoList.add(new RouteTrafficSection(newCondition, (float) GeoUtil.metersToMiles(secondLength)));
            conditionSegmentList.add(new RouteSegmentWithTrafficCondition(subShapePoints, newCondition));
        }
        else {
            ErrorConditionLogger.logException(new ErrorLoggingException("ignoring a traffic condition segment with 0 length"), "would have been " + newCondition);
        }
    }

    /**
     * Sums the straight distances between consecutive points; fewer than two points gives 0.
     */
    private static float lengthAlongLineInMeters(List<LatLng> subShapePoints) {
        float totalDistance = 0;
        for (int z=0; z<subShapePoints.size()-1; z++) {
            totalDistance += GeoUtil.distanceTo(subShapePoints.get(z), subShapePoints.get(z + 1));
        }
        return totalDistance;
    }

    /**
     * Sums miles per congestion level, skipping non-applicable sections, and returns the level
     * with the most miles. Every level starts at 0, so levels with no miles can still appear in
     * the sorted list. A tie is decided by the map's iteration order, because the sort is stable.
     */
    private static DirectionsManager.RouteCongestionLevel computeOverallCondition(List<RouteTrafficSection> conditionInfoList) {
        Map<DirectionsManager.RouteCongestionLevel, Double> amountOfCongestionMap = new HashMap<DirectionsManager.RouteCongestionLevel, Double>();
        for (DirectionsManager.RouteCongestionLevel congestionLevel : DirectionsManager.RouteCongestionLevel.values()) {
            amountOfCongestionMap.put(congestionLevel, 0.0);
        }

        for (RouteTrafficSection congestionInfo : conditionInfoList) {
            if (congestionInfo.getTrafficCondition() != RouteTrafficCondition.TRAFFIC_NOT_APPLICABLE) {
                DirectionsManager.RouteCongestionLevel level = congestionLevelForTrafficCondition(congestionInfo.getTrafficCondition());
                amountOfCongestionMap.put(level, amountOfCongestionMap.get(level) + congestionInfo.getLengthInMiles());
            }
        }

        List<Map.Entry<DirectionsManager.RouteCongestionLevel, Double>> conditionList = new ArrayList<Map.Entry<DirectionsManager.RouteCongestionLevel, Double>>(amountOfCongestionMap.entrySet());
        Collections.sort(conditionList, (lhs, rhs) -> Double.compare(rhs.getValue(), lhs.getValue()));
        if (!conditionList.isEmpty()) {
            return conditionList.get(0).getKey();
        }
        return DirectionsManager.RouteCongestionLevel.UNKNOWN;
    }

    private static DirectionsManager.RouteCongestionLevel congestionLevelForTrafficCondition(RouteTrafficCondition trafficCondition) {
        // Only heavy, moderate and free-flow traffic have their own levels; road-closed, unknown
        // and every other condition become UNKNOWN.
        switch (trafficCondition) {
            case TRAFFIC_HEAVY:
                return DirectionsManager.RouteCongestionLevel.HEAVY;
            case TRAFFIC_MODERATE:
                return DirectionsManager.RouteCongestionLevel.MODERATE;
            case TRAFFIC_FREE_FLOW:
                return DirectionsManager.RouteCongestionLevel.LOW;
            default:
                return DirectionsManager.RouteCongestionLevel.UNKNOWN;
        }
    }

    private DirectionsManager.ContainStatus containsNotableHovLane() {
        return containsSectionNotice(SectionNoticeCode.VIOLATED_CARPOOL) ? DirectionsManager.ContainStatus.YES : DirectionsManager.ContainStatus.NO;
    }

    /**
     * For example, with size 4, index 0 is first, index 3 is last and indexes 1 and 2 are middle;
     * size 1 is the only case that gives ONLY.
     */
    private static Maneuver.Placement placementInList(int listIndex, int listSize) {
        if (listSize == 1) {
            return Maneuver.Placement.ONLY;
        }
        else if (listIndex == 0) {
            return Maneuver.Placement.FIRST_OF_MULTIPLE;
        }
        else if (listIndex == listSize - 1) {
            return Maneuver.Placement.LAST_OF_MULTIPLE;
        }
        else {
            return Maneuver.Placement.MIDDLE;
        }
    }

    /**
     * Built once from the latest HERE route. Each section gets the current leg counter, and the
     * counter goes up after a section that arrives at a waypoint, so the arriving section belongs
     * to the leg it ends.
     */
    private Map<Integer, Integer> getLatestRouteSectionIndexToLegIndexMap() {
        if (mSectionIndexToLegIndex == null) {
            Map<Integer, Integer> sectionIndexToLegIndex = new HashMap<>();
            int legIndex = 0;
            for (int i=0;i<mLatestHereRoute.getSections().size();i++) {
                sectionIndexToLegIndex.put(i, legIndex);
                Section section = mLatestHereRoute.getSections().get(i);
                // a section arriving at a waypoint ends the leg
                if (section.getArrivalPlace().waypointIndex != null) {
                    // after adding the section we start a new leg
                    legIndex++;
                }
            }

            mSectionIndexToLegIndex = Collections.unmodifiableMap(sectionIndexToLegIndex);
        }
        return mSectionIndexToLegIndex;
    }

    private int getActualLegIndexFrom(int rawLegIndex) {
        return mNumberPastLegs + rawLegIndex;
    }

    /**
     * When avoiding a border crossing already failed, the answer is YES. Otherwise the answer is
     * YES when the maneuvers carry more than one distinct country code.
     */
    private DirectionsManager.ContainStatus containsCountryCrossing() {
        if (mFailedToAvoidCountryCrossing) {
            return DirectionsManager.ContainStatus.YES;
        }
        Set<String> countryCodes = new ArraySet<>();
        for (Section section : mLatestHereRoute.getSections()) {
            for (com.here.sdk.routing.Maneuver maneuver : section.getManeuvers()) {
                countryCodes.add(maneuver.getCountryCode());
            }
        }

        if (countryCodes.size() > 1) {
            return DirectionsManager.ContainStatus.YES;
        }

        return DirectionsManager.ContainStatus.NO;
    }

    /**
     * Reads road-closed runs from traffic processing (jam factor of 10 or more), which runs that
     * processing if it has not yet run; since zero-length runs were dropped, any such run makes
     * the total positive.
     */
    private boolean containsRecentClosure() {
        float totalRecentClosureMiles = 0;
        for (RouteTrafficSection congestionSeg : getSequentialCongestionInfo()) {
            if (congestionSeg.getTrafficCondition().equals(RouteTrafficCondition.ROAD_CLOSED)) {
                totalRecentClosureMiles = totalRecentClosureMiles + congestionSeg.getLengthInMiles();
            }
        }

        return totalRecentClosureMiles > 0;
    }

    /**
     * YES if a ferry could not be avoided or any section travels by ferry.
     */
    private DirectionsManager.ContainStatus containsFerry() {
        if (containsSectionNotice(SectionNoticeCode.VIOLATED_AVOID_FERRY)) {
            return DirectionsManager.ContainStatus.YES;
        }
        else {
            for (Section section : mLatestHereRoute.getSections()) {
                if (section.getSectionTransportMode() == SectionTransportMode.FERRY) {
                    return DirectionsManager.ContainStatus.YES;
                }
            }
            return DirectionsManager.ContainStatus.NO;
        }
    }

    private DirectionsManager.ContainStatus containsSeasonalClosure() {
        return containsSectionNotice(SectionNoticeCode.SEASONAL_CLOSURE) ? DirectionsManager.ContainStatus.YES : DirectionsManager.ContainStatus.NO;
    }

    /**
     * Static so that callers holding a raw HERE route can use it; it returns on the first section
     * with a matching notice code.
     */
    static boolean containsSectionNotice(com.here.sdk.routing.Route hereRoute, SectionNoticeCode sectionNoticeCode) {
        for (Section section : hereRoute.getSections()) {
            if (IterableUtils.matchesAny(section.getSectionNotices(), (notice) -> sectionNoticeCode.equals(notice.code))) {
                return true;
            }
        }
        return false;
    }

    private boolean containsSectionNotice(SectionNoticeCode sectionNoticeCode) {
        return containsSectionNotice(mLatestHereRoute, sectionNoticeCode);
    }

    /**
     * Only a notice that avoiding dirt roads was violated counts, so unpaved roads that were never
     * meant to be avoided give NO.
     */
    private DirectionsManager.ContainStatus bestGuessContainsUnpaved() {
        return containsSectionNotice(SectionNoticeCode.VIOLATED_AVOID_DIRT_ROAD) ? DirectionsManager.ContainStatus.YES : DirectionsManager.ContainStatus.NO;
    }

    /**
     * Returns MAYBE rather than NO when no highway evidence is found.
     */
    private DirectionsManager.ContainStatus bestGuessContainsHighway() {
        if (containsSectionNotice(SectionNoticeCode.VIOLATED_AVOID_CONTROLLED_ACCESS_HIGHWAY)) {
            return DirectionsManager.ContainStatus.YES;
        }

        for (Section section : mLatestHereRoute.getSections()) {
            for (com.here.sdk.routing.Maneuver maneuver : section.getManeuvers()) {
                // highways are specially marked by HERE
                if (RoadType.HIGHWAY.equals(maneuver.getRoadType())) {
                    return DirectionsManager.ContainStatus.YES;
                }
            }
        }

        return DirectionsManager.ContainStatus.MAYBE;
    }

    private DirectionsManager.ContainStatus containsClosedRoad() {
        // The checks short-circuit, so traffic processing starts only when neither notice is
        // present.
        return containsSectionNotice(SectionNoticeCode.VIOLATED_VEHICLE_RESTRICTION) || containsSectionNotice(SectionNoticeCode.VIOLATED_BLOCKED_ROAD) || containsRecentClosure() ? DirectionsManager.ContainStatus.YES : DirectionsManager.ContainStatus.NO;
    }

    private DirectionsManager.ContainStatus containsToll() {
        if (containsSectionNotice(SectionNoticeCode.VIOLATED_AVOID_TOLL_ROAD)) {
            // check first in case honoring "avoid toll" for this route was infeasible
            return DirectionsManager.ContainStatus.YES;
        }
        else {
            // Any section that carries toll entries settles the answer.
            for (Section section : mLatestHereRoute.getSections()) {
                if (!section.getTolls().isEmpty()) {
                    return DirectionsManager.ContainStatus.YES;
                }
            }
            if (containsSectionNotice(SectionNoticeCode.TOLLS_DATA_UNAVAILABLE)) {
                // without toll data we cannot rule tolls out
                return DirectionsManager.ContainStatus.MAYBE;
            }
            return DirectionsManager.ContainStatus.NO;
        }
    }

    /**
     * The default case throws for any Containable value not listed, and the error surfaces on the
     * first contains call.
     */
    private DirectionsManager.ContainStatus determineIfContains(DirectionsManager.Containable containable) {
        switch (containable) {
            case HIGHWAY:
                // actually a best guess
                return bestGuessContainsHighway();
            case TOLL:
                return containsToll();
            case TRANSPONDER_TOLL:
                return containsSectionNotice(SectionNoticeCode.TOLL_TRANSPONDER) ? DirectionsManager.ContainStatus.YES: DirectionsManager.ContainStatus.NO;
            case FERRY:
                return containsFerry();
            case UNPAVED:
                // actually a best guess
                return bestGuessContainsUnpaved();
            case COUNTRY_CROSSING:
                return containsCountryCrossing();
            case SEASONALLY_CLOSED_ROAD:
                return containsSeasonalClosure();
            case CLOSED_ROAD:
                return containsClosedRoad();
            case NOTABLE_HOV_LANE:
                return containsNotableHovLane();
            default:
                throw new RuntimeException("failed to handle new containable type");
        }
    }

    private Map<DirectionsManager.Containable, DirectionsManager.ContainStatus> determineWhatRouteContains() {
        Map<DirectionsManager.Containable, DirectionsManager.ContainStatus> hereContainableStatusMap = new HashMap<>();
        for (DirectionsManager.Containable containable : DirectionsManager.Containable.values()) {
            hereContainableStatusMap.put(containable, determineIfContains(containable));
        }
        return hereContainableStatusMap;
    }

    /**
     * Converts and caches the latest route's vertices; getPastShapePoints reads these on the
     * backing route and generateShapePoints reads them on this one.
     */
    private List<LatLng> getLatestRouteShapePoints() {
        if (mLatestRouteShapePoints == null) {
            mLatestRouteShapePoints = HereConversionUtils.fromPoints(mLatestHereRoute.getGeometry().vertices);
        }
        return mLatestRouteShapePoints;
    }

    /**
     * The last past point is either the new route's first vertex or equal to it, so dropping it
     * avoids a duplicate. For example, past [A, B, S] plus latest [S, D] gives A, B, S, D.
     */
    private List<LatLng> generateShapePoints() {
        List<LatLng> shapePoints = new ArrayList<>(mPastShapePoints);
        // if we have past shape points, on a route refresh the latest route will likely contain a duplicate lat lng on the 0th index.
        // we should delete the last item of the existing list of shape points for this reason
        if (!shapePoints.isEmpty()) {
            shapePoints.remove(shapePoints.size() - 1);
        }
        shapePoints.addAll(getLatestRouteShapePoints());
        return shapePoints;
    }

    private List<List<com.here.sdk.routing.Maneuver>> collectHereMansPerLeg() {
        // Creates getLegCount() buckets, filled by each section's raw leg index in the latest
        // route.
        List<List<com.here.sdk.routing.Maneuver>> manvsPerLeg = new ArrayList<>();
        for (int i=0;i<getLegCount();i++) {
            manvsPerLeg.add(new ArrayList<>());
        }

        if (mOverrideMansFromLatestRoute != null) {
            // use the override maneuvers instead of the ones from the latest route's sections
            for (com.here.sdk.routing.Maneuver newAdditionalMan : mOverrideMansFromLatestRoute) {
                int hereSectionIndex = newAdditionalMan.getSectionIndex();
                // Each maneuver's section index picks its leg bucket through the section map.
                manvsPerLeg.get(getLatestRouteSectionIndexToLegIndexMap().get(hereSectionIndex)).add(newAdditionalMan);
            }
        }
        else {
            for (int i = 0; i < mLatestHereRoute.getSections().size(); i++) {
                // remember that this is the latest route performed that we know about, not the route we first performed
                int legIndex = getLatestRouteSectionIndexToLegIndexMap().get(i);

                List<com.here.sdk.routing.Maneuver> latestRouteMans = mLatestHereRoute.getSections().get(i).getManeuvers();
                manvsPerLeg.get(legIndex).addAll(latestRouteMans);
            }
        }


        return manvsPerLeg;
    }

    /**
     * Builds the list in order: maneuvers from past legs, past maneuvers of the current leg, then
     * each leg of the latest route, so that determineActualManeuverIndex stays consistent with it.
     */
    private List<Maneuver> generateManeuvers() {
        List<List<com.here.sdk.routing.Maneuver>> hereManvsPerLeg = collectHereMansPerLeg();
        List<Maneuver> calculatedManvs = new ArrayList<>();
        // start adding the maneuvers we know about from the legs we haven't changed on the latest route yet
        calculatedManvs.addAll(mPastManeuversFromPastLegs);
        // now add the maneuvers from the current leg we haven't changed on the latest route yet
        calculatedManvs.addAll(mPastManeuversInCurrentLeg);

        // now process the rest of the maneuvers
        for (int latestRouteLegIndex=0;latestRouteLegIndex<hereManvsPerLeg.size();latestRouteLegIndex++) {
            int actualLegIndex = getActualLegIndexFrom(latestRouteLegIndex);
            final List<com.here.sdk.routing.Maneuver> hereManvsForLeg = hereManvsPerLeg.get(latestRouteLegIndex);
            // Leg placement uses the whole-trip leg index and leg count, so past legs push later
            // legs away from the first position.
            Maneuver.PlacementInfo legPlacement = placementInList(actualLegIndex, getLegCount());

            int maneuverListCount = hereManvsForLeg.size();
            // if this is the current leg and we have past maneuvers from it, the maneuver count for the leg
            // combines the past maneuvers with those of the latest route, minus one when the latest route
            // has no start maneuver
            if (latestRouteLegIndex == 0 && !mPastManeuversInCurrentLeg.isEmpty()) {
                // For example, 3 past maneuvers and 5 latest ones with no start maneuver give 3 +
                // 5 - 1 = 7 maneuvers in the leg.
                maneuverListCount = mPastManeuversInCurrentLeg.size() + hereManvsForLeg.size() - (mLatestRouteHasStartManeuver?0:1);
            }

            for (int manvIndex=0;manvIndex<hereManvsForLeg.size();manvIndex++) {
                // we ignore the first maneuver of the first leg of the latest route when we have past maneuvers
                // in the current leg and the latest route has no start maneuver
                if (latestRouteLegIndex == 0 && manvIndex == 0 && !mPastManeuversInCurrentLeg.isEmpty() && !mLatestRouteHasStartManeuver) {
                    // we know this maneuver
                }
                else {
                    // adjust this so we offset it so it mimics the idea that anything within the past maneuver list for this
                    // leg always appear before the first index
                    int adjustedForLatestRouteSizeManvIndex;
                    if (latestRouteLegIndex == 0 && !mPastManeuversInCurrentLeg.isEmpty()) {
                        // For example, with 3 past maneuvers and no start maneuver, HERE index 1
                        // becomes 3, directly after past indexes 0 to 2, and HERE index 4 becomes
                        // 6, the last of 7.
                        adjustedForLatestRouteSizeManvIndex = manvIndex + mPastManeuversInCurrentLeg.size() - (mLatestRouteHasStartManeuver?0:1);
                    }
                    else {
                        adjustedForLatestRouteSizeManvIndex = manvIndex;
                    }
                    com.here.sdk.routing.Maneuver hereManv = hereManvsForLeg.get(manvIndex);
                    Maneuver.Placement placementInLeg = placementInList(adjustedForLatestRouteSizeManvIndex, maneuverListCount);
                    Maneuver.Placement placementInfo;
                    // A maneuver is first in the route only when it is first in the first leg;
                    // every maneuver that is neither first nor last in the route is middle.
                    if (legPlacement.isFirst() && placementInLeg.isFirst()) {
                        placementInfo = Maneuver.Placement.FIRST_OF_MULTIPLE;
                    }
                    // if the leg is last and the maneuver is last in the leg, then the maneuver is last in the route
                    else if (legPlacement.isLast() && placementInLeg.isLast()) {
                        placementInfo = Maneuver.Placement.LAST_OF_MULTIPLE;
                    }
                    else {
                        placementInfo = Maneuver.Placement.MIDDLE;
                    }

                    Maneuver.ArrivalInfo arrivalInfo = null;
                    // The last maneuver of a leg carries that leg's destination address, its
                    // 1-based number and the total destination count.
                    if (placementInLeg.isLast()) {
                        // index offset by numberPastLegs
                        arrivalInfo = new Maneuver.ArrivalInfo(mOriginalInfo.getNormalizedStops().getDestinationAddresses().get(actualLegIndex), actualLegIndex + 1, mOriginalInfo.getNormalizedStops().numberOfDestinations());
                    }

                    // Uses the transport mode of the section that holds the maneuver.
                    SectionTransportMode transportMode = mLatestHereRoute.getSections().get(hereManv.getSectionIndex()).getSectionTransportMode();
                    HereManeuver derivedManv = new HereManeuver(hereManv, mManeuverInstructionCreator, transportMode, mOriginalInfo.getOptions(), placementInLeg, placementInfo, arrivalInfo, bearingBefore(mLatestHereRoute, hereManv), bearingAfter(mLatestHereRoute, hereManv));
                    calculatedManvs.add(derivedManv);
                }
            }
        }
        return calculatedManvs;
    }

    private static Maneuver.Placement placementInList(int listIndex, List<?> list) {
        return placementInList(listIndex, list.size());
    }

    /**
     * Starts with one non-applicable segment for the travelled part, then, section by section,
     * joins runs of the same condition bounded by traffic speed offsets into that section's own
     * geometry. A run is always closed at the end of its section, so it never spans two sections.
     * The overall level is computed last from the finished list.
     */
    private void processTrafficInfo() {
        List<RouteTrafficSection> conditionInfoList = new ArrayList<RouteTrafficSection>(mLatestHereRoute.getSections().size());
        List<RouteSegmentWithTrafficCondition> conditionSegmentList = new ArrayList<RouteSegmentWithTrafficCondition>(mLatestHereRoute.getSections().size());

        // Copied so that the segment list does not share the field's list.
        List<LatLng> pastShapePoints = new ArrayList<>(mPastShapePoints);
        // if the past condition exists it always appears first
        if (!pastShapePoints.isEmpty()) {
            // add the traffic conditions from the prior phases
            conditionInfoList.add(new RouteTrafficSection(RouteTrafficCondition.TRAFFIC_NOT_APPLICABLE, (float) GeoUtil.metersToMiles(mPastDistanceMeters)));
            conditionSegmentList.add(new RouteSegmentWithTrafficCondition(pastShapePoints, RouteTrafficCondition.TRAFFIC_NOT_APPLICABLE));
        }

        int startIndex = 0;
        int endIndex = 0;
        RouteTrafficCondition newCondition = null;
        for (Section section : mLatestHereRoute.getSections()) {
            List<LatLng> shapePointsForLeg = HereConversionUtils.fromPoints(section.getGeometry().vertices);
            for (int i=0;i<section.getTrafficSpeeds().size();i++) {
                TrafficSpeed trafficSpeed = section.getTrafficSpeeds().get(i);
                RouteTrafficCondition trafficCondition = jamFactorToCondition(trafficSpeed.jamFactor);

                // The offset indexes into this section's shape points.
                int offset = trafficSpeed.offset;
                // this speed runs up to the next speed's offset, or to the last shape point of the section
                int nextEndIndex = (i == section.getTrafficSpeeds().size() - 1) ? (shapePointsForLeg.size() - 1) : section.getTrafficSpeeds().get(i + 1).offset;

                // combine like traffic condition segments
                if (trafficCondition != newCondition && newCondition != null) {
                    // the previous condition ends where this one begins, so close it out
                    addNewConditionToLists(newCondition, startIndex, endIndex, shapePointsForLeg,
                            conditionInfoList, conditionSegmentList);
                    newCondition = null;
                }


                if (newCondition == null) {
                    // set new condition and reset the start index
                    startIndex = offset;
                    newCondition = trafficCondition;
                }

                // The end moves forward for every speed, so a run of the same condition keeps
                // growing until a different condition closes it.
                endIndex = nextEndIndex;
            }

            // if we are at the end of the leg and we have something to display then display it
            if (newCondition != null) {
                addNewConditionToLists(newCondition, startIndex, endIndex, shapePointsForLeg,
                        conditionInfoList, conditionSegmentList);
                newCondition = null;
            }
        }

        // All three cached results are assigned together, so whichever traffic getter is called
        // first fills the other two.
        mRouteTrafficSections = Collections.unmodifiableList(conditionInfoList);
        mRouteSegmentWithTrafficConditions = Collections.unmodifiableList(conditionSegmentList);
        mOverallCondition = computeOverallCondition(mRouteTrafficSections);
    }

    /**
     * Null or negative values give unknown, and negative ones are logged; [0, 4) is free flow, [4,
     * 8) moderate, [8, 10) heavy, and 10 or more road closed. For example, 7.5 gives moderate.
     */
    private static RouteTrafficCondition jamFactorToCondition(Double jamFactor) {
        RouteTrafficCondition trafficCondition;
        if (jamFactor == null) {
            trafficCondition = RouteTrafficCondition.TRAFFIC_UNKNOWN;
        }
        else {
            if (jamFactor < 0) {
                trafficCondition = RouteTrafficCondition.TRAFFIC_UNKNOWN;
                ErrorConditionLogger.logException(new ErrorLoggingException("invalid jam factor"), String.valueOf(jamFactor));
            }
            else if (jamFactor < 4) {
                trafficCondition = RouteTrafficCondition.TRAFFIC_FREE_FLOW;
            }
            else if (jamFactor < 8) {
                trafficCondition = RouteTrafficCondition.TRAFFIC_MODERATE;
            }
            else if (jamFactor < 10) {
                trafficCondition = RouteTrafficCondition.TRAFFIC_HEAVY;
            }
            else {
                trafficCondition = RouteTrafficCondition.ROAD_CLOSED;
            }
        }
        return trafficCondition;
    }
}
