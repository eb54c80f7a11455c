package com.solviren.android.ace.navigation.display;

import com.solviren.android.navigation.Route;

/**
 * Shows and removes the stop markers of a route on the map.
 */
public interface RouteMarkerController {

    void addRouteMarkers(Route route);

    /**
     * Takes no route, so it clears whatever route markers are shown.
     */
    void removeRouteMarkers();
}
