/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The part of a route up to the next stopover waypoint. */
public final class Section {

    private final GeoPolyline mGeometry;
    private final List<Maneuver> mManeuvers;
    private final RoutePlace mArrivalPlace;
    private final SectionTransportMode mTransportMode;
    private final int mLengthInMeters;
    private final Duration mDuration;
    private final List<TrafficSpeed> mTrafficSpeeds;

    Section(GeoPolyline geometry, List<Maneuver> maneuvers, RoutePlace arrivalPlace, SectionTransportMode transportMode, int lengthInMeters, Duration duration, List<TrafficSpeed> trafficSpeeds) {
        mGeometry = geometry;
        mManeuvers = Collections.unmodifiableList(maneuvers);
        mArrivalPlace = arrivalPlace;
        mTransportMode = transportMode;
        mLengthInMeters = lengthInMeters;
        mDuration = duration;
        mTrafficSpeeds = Collections.unmodifiableList(trafficSpeeds);
    }

    public GeoPolyline getGeometry() {
        return mGeometry;
    }

    public List<Maneuver> getManeuvers() {
        return mManeuvers;
    }

    public RoutePlace getArrivalPlace() {
        return mArrivalPlace;
    }

    /** Restrictions the section breaks; a straight section breaks none the stand-in knows of. */
    public List<SectionNotice> getSectionNotices() {
        return Collections.emptyList();
    }

    public SectionTransportMode getSectionTransportMode() {
        return mTransportMode;
    }

    public List<Toll> getTolls() {
        return Collections.emptyList();
    }

    public List<TrafficSpeed> getTrafficSpeeds() {
        return mTrafficSpeeds;
    }

    public int getLengthInMeters() {
        return mLengthInMeters;
    }

    public Duration getDuration() {
        return mDuration;
    }
}
