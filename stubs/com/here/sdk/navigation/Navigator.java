/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.navigation;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Location;
import com.here.sdk.routing.Maneuver;
import com.here.sdk.routing.Route;
import com.here.sdk.routing.Section;
import com.here.sdk.routing.SectionTransportMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the locations fed to it along the route set on it. Each location is matched onto the
 * nearest point of the route at or after the last matched one. Within MATCH_RADIUS_METERS (or the
 * fix's accuracy, if larger) it is on the route: the navigator reports the map-matched location,
 * the route and maneuver progress, the section's speed limit whenever the section changes, and each
 * stopover waypoint that comes within ARRIVAL_RADIUS_METERS as a reached milestone. Farther away it
 * reports the unmatched location and a route deviation. Without a route only the location is
 * reported. Listeners are called on the thread that feeds the location.
 */
public final class Navigator {

    private static final double MATCH_RADIUS_METERS = 20;
    private static final double ARRIVAL_RADIUS_METERS = 15;

    private NavigableLocationListener mNavigableLocationListener;
    private MilestoneStatusListener mMilestoneStatusListener;
    private RouteProgressListener mRouteProgressListener;
    private SpeedLimitListener mSpeedLimitListener;
    private RouteDeviationListener mRouteDeviationListener;

    private Route mRoute;
    private final List<Maneuver> mManeuvers = new ArrayList<>();
    /** Distance along the route, in meters, of each maneuver. */
    private final List<Double> mManeuverAlong = new ArrayList<>();
    private final List<Segment> mSegments = new ArrayList<>();
    private double[] mSectionStart;
    private double[] mSectionEnd;
    private int mMatchedSegment;
    private NavigableLocation mLastLocationOnRoute;
    private int mSpeedLimitSection;
    private int mNextMilestoneSection;

    /** Starts following the route from its beginning; null stops following. */
    public void setRoute(Route route) {
        mRoute = route;
        mManeuvers.clear();
        mManeuverAlong.clear();
        mSegments.clear();
        mMatchedSegment = 0;
        mLastLocationOnRoute = null;
        mSpeedLimitSection = -1;
        mNextMilestoneSection = 0;
        if (route == null) {
            return;
        }
        int sectionCount = route.getSections().size();
        mSectionStart = new double[sectionCount];
        mSectionEnd = new double[sectionCount];
        double sectionStart = 0;
        for (int s = 0; s < sectionCount; s++) {
            Section section = route.getSections().get(s);
            List<GeoCoordinates> vertices = section.getGeometry().vertices;
            double geometryLength = 0;
            for (int k = 0; k + 1 < vertices.size(); k++) {
                geometryLength += vertices.get(k).distanceTo(vertices.get(k + 1));
            }
            // Distances along a section are scaled to its stated length.
            double along = sectionStart;
            for (int k = 0; k + 1 < vertices.size(); k++) {
                double segmentLength = geometryLength > 0 ? vertices.get(k).distanceTo(vertices.get(k + 1)) / geometryLength * section.getLengthInMeters() : 0;
                mSegments.add(new Segment(vertices.get(k), vertices.get(k + 1), s, along, segmentLength));
                along += segmentLength;
            }
            double maneuverAlong = sectionStart;
            for (Maneuver maneuver : section.getManeuvers()) {
                mManeuvers.add(maneuver);
                mManeuverAlong.add(maneuverAlong);
                maneuverAlong += maneuver.getLengthInMeters();
            }
            mSectionStart[s] = sectionStart;
            sectionStart += section.getLengthInMeters();
            mSectionEnd[s] = sectionStart;
        }
    }

    /** The maneuver at the given index over all sections, or null past the end. */
    public Maneuver getManeuver(int index) {
        return index >= 0 && index < mManeuvers.size() ? mManeuvers.get(index) : null;
    }

    public void onLocationUpdated(Location location) {
        Route route = mRoute;
        if (route == null) {
            notifyNavigableLocation(new NavigableLocation(location, null));
            return;
        }
        Match match = match(location.coordinates);
        double radius = Math.max(MATCH_RADIUS_METERS, location.horizontalAccuracyInMeters == null ? 0 : location.horizontalAccuracyInMeters);
        if (match == null || match.distance > radius) {
            NavigableLocation current = new NavigableLocation(location, null);
            notifyNavigableLocation(current);
            if (mRoute == route && mRouteDeviationListener != null) {
                mRouteDeviationListener.onRouteDeviation(new RouteDeviation(current, mLastLocationOnRoute));
            }
            return;
        }
        mMatchedSegment = match.segmentIndex;
        Segment segment = mSegments.get(match.segmentIndex);
        double along = segment.alongStart + match.fraction * segment.alongLength;
        NavigableLocation navigableLocation = new NavigableLocation(location, new MapMatchedLocation(match.point, bearing(segment.from, segment.to)));
        mLastLocationOnRoute = navigableLocation;
        notifyNavigableLocation(navigableLocation);
        // Each step checks the route again, since a listener may have set another one.
        if (mRoute == route && mRouteProgressListener != null) {
            mRouteProgressListener.onRouteProgressUpdated(routeProgress(along));
        }
        if (mRoute == route && segment.sectionIndex != mSpeedLimitSection) {
            mSpeedLimitSection = segment.sectionIndex;
            if (mSpeedLimitListener != null) {
                mSpeedLimitListener.onSpeedLimitUpdated(speedLimit(route.getSections().get(segment.sectionIndex)));
            }
        }
        while (mRoute == route && mNextMilestoneSection < mSectionEnd.length && mSectionEnd[mNextMilestoneSection] - along <= ARRIVAL_RADIUS_METERS) {
            int sectionIndex = mNextMilestoneSection++;
            Integer waypointIndex = route.getSections().get(sectionIndex).getArrivalPlace().waypointIndex;
            if (waypointIndex != null && mMilestoneStatusListener != null) {
                mMilestoneStatusListener.onMilestoneStatusUpdated(new Milestone(waypointIndex, sectionIndex), MilestoneStatus.REACHED);
            }
        }
    }

    public void setNavigableLocationListener(NavigableLocationListener listener) {
        mNavigableLocationListener = listener;
    }

    public void setMilestoneStatusListener(MilestoneStatusListener listener) {
        mMilestoneStatusListener = listener;
    }

    public void setRouteProgressListener(RouteProgressListener listener) {
        mRouteProgressListener = listener;
    }

    public void setSpeedLimitListener(SpeedLimitListener listener) {
        mSpeedLimitListener = listener;
    }

    public void setRouteDeviationListener(RouteDeviationListener listener) {
        mRouteDeviationListener = listener;
    }

    private void notifyNavigableLocation(NavigableLocation navigableLocation) {
        if (mNavigableLocationListener != null) {
            mNavigableLocationListener.onNavigableLocationUpdated(navigableLocation);
        }
    }

    /** Remaining distance and time to the end of each section not yet left, and to each coming maneuver. */
    private RouteProgress routeProgress(double along) {
        List<SectionProgress> sectionProgress = new ArrayList<>();
        for (int s = 0; s < mSectionEnd.length; s++) {
            if (mSectionEnd[s] > along || s == mSectionEnd.length - 1) {
                sectionProgress.add(new SectionProgress((int) Math.round(mSectionEnd[s] - along), timeBetween(along, mSectionEnd[s])));
            }
        }
        List<ManeuverProgress> maneuverProgress = new ArrayList<>();
        for (int i = 0; i < mManeuvers.size(); i++) {
            double maneuverAlong = mManeuverAlong.get(i);
            // The final arrival stays the coming maneuver once reached; it is never passed.
            if (maneuverAlong > along || i == mManeuvers.size() - 1) {
                maneuverProgress.add(new ManeuverProgress(i, (int) Math.round(Math.max(0, maneuverAlong - along)), timeBetween(along, maneuverAlong)));
            }
        }
        return new RouteProgress(sectionProgress, maneuverProgress);
    }

    /** Travel time between two distances along the route, at each section's own pace. */
    private Duration timeBetween(double fromAlong, double toAlong) {
        double millis = 0;
        for (int s = 0; s < mSectionEnd.length; s++) {
            double overlap = Math.min(toAlong, mSectionEnd[s]) - Math.max(fromAlong, mSectionStart[s]);
            double length = mSectionEnd[s] - mSectionStart[s];
            if (overlap > 0 && length > 0) {
                millis += mRoute.getSections().get(s).getDuration().toMillis() * overlap / length;
            }
        }
        return Duration.ofMillis(Math.round(millis));
    }

    /** Cars are taken to drive each section at its limit; no limit is known for walking or cycling. */
    private static SpeedLimit speedLimit(Section section) {
        long millis = section.getDuration().toMillis();
        // The HERE SDK reads speed limits from its map data. This stub reports a car section's
        // average speed instead: 1000 m in 60000 ms gives 1000 * 1000 / 60000 ≈ 16.7 m/s. Any
        // other transport mode, or a zero duration, gives null.
        boolean known = section.getSectionTransportMode() == SectionTransportMode.CAR && millis > 0;
        return new SpeedLimit(known ? section.getLengthInMeters() * 1000.0 / millis : null);
    }

    /**
     * Locations are matched to the straight segments between route vertices, searching only
     * forward from the last matched segment. The HERE SDK matches against its road map instead.
     */
    private Match match(GeoCoordinates point) {
        Match best = null;
        double lngScale = Math.cos(Math.toRadians(point.latitude));
        for (int k = mMatchedSegment; k < mSegments.size(); k++) {
            Segment segment = mSegments.get(k);
            // Projection in a plane around the point, with longitudes scaled to latitude degrees.
            double ax = (segment.from.longitude - point.longitude) * lngScale;
            double ay = segment.from.latitude - point.latitude;
            double dx = (segment.to.longitude - segment.from.longitude) * lngScale;
            double dy = segment.to.latitude - segment.from.latitude;
            double lengthSquared = dx * dx + dy * dy;
            double fraction = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
            GeoCoordinates onSegment = new GeoCoordinates(segment.from.latitude + fraction * (segment.to.latitude - segment.from.latitude),
                    segment.from.longitude + fraction * (segment.to.longitude - segment.from.longitude));
            double distance = point.distanceTo(onSegment);
            if (best == null || distance < best.distance) {
                best = new Match(k, fraction, onSegment, distance);
            }
        }
        return best;
    }

    private static double bearing(GeoCoordinates from, GeoCoordinates to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static final class Segment {
        final GeoCoordinates from;
        final GeoCoordinates to;
        final int sectionIndex;
        final double alongStart;
        final double alongLength;

        Segment(GeoCoordinates from, GeoCoordinates to, int sectionIndex, double alongStart, double alongLength) {
            this.from = from;
            this.to = to;
            this.sectionIndex = sectionIndex;
            this.alongStart = alongStart;
            this.alongLength = alongLength;
        }
    }

    private static final class Match {
        final int segmentIndex;
        final double fraction;
        final GeoCoordinates point;
        final double distance;

        Match(int segmentIndex, double fraction, GeoCoordinates point, double distance) {
            this.segmentIndex = segmentIndex;
            this.fraction = fraction;
            this.point = point;
            this.distance = distance;
        }
    }
}
