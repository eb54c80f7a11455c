/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.routing;

import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.TextFormat;
import com.here.sdk.core.UnitSystem;

public final class RouteTextOptions {

    public LanguageCode language = LanguageCode.EN_US;
    public TextFormat instructionFormat = TextFormat.HTML;
    public UnitSystem unitSystem = UnitSystem.METRIC;
}
