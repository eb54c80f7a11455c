package com.solviren.android.ace.navigation;

import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.NavigationManager;

/**
 * Reads values of a progress update of a navigation manager.
 */
public final class RouteProgressUpdateUtil {

    private RouteProgressUpdateUtil() {
    }

    /**
     * Meters to the upcoming maneuver; an update without progress falls back to the navigator's
     * latest progress.
     */
    public static double getDistanceRemainingToUpcomingManeuver(NavigationManager navigator,
            NavigationManager.RouteProgress routeProgress) {
        ParamUtil.validateParamNotNull(navigator);
        // A null update falls back to the navigator's current progress. That progress is not
        // null-checked, so it must exist whenever this is called.
        NavigationManager.RouteProgress progress = routeProgress != null ? routeProgress : navigator.currentProgress();
        return progress.distanceUntilUpcomingManeuverMeters();
    }
}
