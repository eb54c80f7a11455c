/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import com.here.sdk.core.CountryCode;

import java.util.ArrayList;
import java.util.List;

/** Kept with the request; a straight section passes no road feature and no border the stand-in knows of. */
public final class AvoidanceOptions {

    public List<RoadFeatures> roadFeatures = new ArrayList<>();
    public List<CountryCode> countries = new ArrayList<>();
}
