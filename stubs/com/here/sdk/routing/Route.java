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

public final class Route {

    private final List<Section> mSections;
    private final GeoPolyline mGeometry;
    private final RouteHandle mRouteHandle;

    Route(List<Section> sections, GeoPolyline geometry, RouteHandle routeHandle) {
        mSections = Collections.unmodifiableList(sections);
        mGeometry = geometry;
        mRouteHandle = routeHandle;
    }

    public List<Section> getSections() {
        return mSections;
    }

    public GeoPolyline getGeometry() {
        return mGeometry;
    }

    public int getLengthInMeters() {
        int length = 0;
        for (Section section : mSections) {
            length += section.getLengthInMeters();
        }
        return length;
    }

    public Duration getDuration() {
        Duration duration = Duration.ZERO;
        for (Section section : mSections) {
            duration = duration.plus(section.getDuration());
        }
        return duration;
    }

    /** Null unless the route was requested with RouteOptions.enableRouteHandle. */
    public RouteHandle getRouteHandle() {
        return mRouteHandle;
    }
}
