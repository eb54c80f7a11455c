/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LocalizedTexts;

import java.time.Duration;

/**
 * One action along a route. Length and duration run from here to the next maneuver; offset is the
 * index of its vertex in the route geometry. Texts are empty and road types null: the stand-in
 * knows no roads, so the app writes its own instructions.
 */
public final class Maneuver {

    private final ManeuverAction mAction;
    private final GeoCoordinates mCoordinates;
    private final int mSectionIndex;
    private final int mOffset;
    private final int mLengthInMeters;
    private final Duration mDuration;

    Maneuver(ManeuverAction action, GeoCoordinates coordinates, int sectionIndex, int offset, int lengthInMeters, Duration duration) {
        mAction = action;
        mCoordinates = coordinates;
        mSectionIndex = sectionIndex;
        mOffset = offset;
        mLengthInMeters = lengthInMeters;
        mDuration = duration;
    }

    public ManeuverAction getAction() {
        return mAction;
    }

    public GeoCoordinates getCoordinates() {
        return mCoordinates;
    }

    /** ISO 3166-1 alpha-3 code of the country the maneuver is in; null, as no borders are known. */
    public String getCountryCode() {
        return null;
    }

    public Duration getDuration() {
        return mDuration;
    }

    public LocalizedTexts getExitSignTexts() {
        return new LocalizedTexts();
    }

    public int getLengthInMeters() {
        return mLengthInMeters;
    }

    public RoadTexts getRoadTexts() {
        return new RoadTexts();
    }

    public RoadTexts getNextRoadTexts() {
        return new RoadTexts();
    }

    public RoadType getRoadType() {
        return null;
    }

    public RoadType getNextRoadType() {
        return null;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSectionIndex() {
        return mSectionIndex;
    }

    public String getText() {
        return "";
    }
}
