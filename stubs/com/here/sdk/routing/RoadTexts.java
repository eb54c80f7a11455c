/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import com.here.sdk.core.LocalizedTexts;

/** Road names, numbers and signposted directions (empty: straight sections have no road data). */
public final class RoadTexts {

    public LocalizedTexts names = new LocalizedTexts();
    public LocalizedTexts numbers = new LocalizedTexts();
    public LocalizedTexts towards = new LocalizedTexts();
}
