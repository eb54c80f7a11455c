package com.solviren.android.ace.navigation.display.tracking;

import com.solviren.android.common.tracking.EventData;
import com.solviren.android.navigation.RouteOptions;

/**
 * Tracking values shared by the route tracking listeners.
 */
final class RouteTrackingUtils {

    /**
     * Holds static helpers only; it is never instantiated.
     */
    private RouteTrackingUtils() {
    }

    /**
     * The route's distance units by their abbreviation ("mi" or "km").
     */
    static EventData.ParamValue getUnitParam(RouteOptions options) {
        // Trackers receive the unit's abbreviation, not its enum name.
        return EventData.CustomValue.fromString(options.getUnits().getAbbreviation());
    }
}
