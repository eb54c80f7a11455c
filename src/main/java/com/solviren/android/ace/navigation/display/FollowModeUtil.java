package com.solviren.android.ace.navigation.display;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.navigation.NavigationManager;

/**
 * How the camera follows the user: while navigating it turns with the user's bearing unless north
 * is locked, and zooms as the route's navigation display does; otherwise it keeps north up.
 */
public final class FollowModeUtil {

    private FollowModeUtil() {
    }

    public static CameraAndLocationMarkerManager.FollowType determineFollowModeBehaviorForCurrentState(
            NavigationManager navigationManager, IAceConfiguration config) {
        // The north lock matters only while navigating. Otherwise the camera is north up whatever
        // the setting.
        if (navigationManager.isNavigating() && !config.isLockedNorth()) {
            return CameraAndLocationMarkerManager.FollowType.MATCH_BEARING;
        }
        return CameraAndLocationMarkerManager.FollowType.NORTH_UP;
    }

    public static int getFollowingZoom(NavigationManager navigationManager) {
        // The route's options are read only while navigating. Otherwise null is passed, so the
        // zoom depends on no route.
        return RouteNavigationDisplay.getFollowingDefaultZoomLevel(
                navigationManager.isNavigating() ? navigationManager.routeCurrentlyNavigating().getOptions() : null);
    }
}
