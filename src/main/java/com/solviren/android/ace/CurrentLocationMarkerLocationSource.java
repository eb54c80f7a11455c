/*
 * Supplies the map's current-location marker with positions and tells registered callbacks when to
 * read a new one. The constructor subscribes to both the location service and the navigation
 * manager, and both paths end in notifyCallbacks, which fires only while the map is available.
 * Callbacks are given no location; they pull it from getLastKnownLocation, which prefers the
 * route-matched location while navigating and otherwise uses the device location. The
 * subscriptions last until destroy is called.
 */
package com.solviren.android.ace;

import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.maps.MapManager;
import com.solviren.android.navigation.NavigationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location source of the current-location marker: while navigating, the location matched to the
 * route (so the marker stays on the road); otherwise the device location. Callbacks are held back
 * while the map is not available.
 */
public class CurrentLocationMarkerLocationSource implements LocationSource {

    private final LocationService mLocationService;
    private final NavigationManager mNavigationManager;
    private final MapManager mMapManager;
    /**
     * A copy-on-write list lets a callback register or unregister from inside
     * onNewLocationReceived: the loop in notifyCallbacks walks a snapshot and never throws
     * ConcurrentModificationException.
     */
    private final List<LocationCallback> mCallbacks = new CopyOnWriteArrayList<>();

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            // while navigating, the route-matched locations move the marker
            if (!mNavigationManager.isNavigating()) {
                notifyCallbacks();
            }
        }

        @Override
        public void onGpsSignalAcquisition() {
        }

        @Override
        public void onGpsSignalLoss() {
        }
    };

    private final NavigationManager.NavigationLocationCallback mNavigationLocationCallback =
            new NavigationManager.NavigationLocationCallback() {
                @Override
                public void onNewNavigationLocation(Location location, Location previousLocation) {
                    // The two locations passed in are ignored; callbacks fetch the position
                    // themselves through getLastKnownLocation.
                    notifyCallbacks();
                }
            };

    public CurrentLocationMarkerLocationSource(LocationService locationService, NavigationManager navigationManager,
                                               MapManager mapManager) {
        ParamUtil.validateParamsNotNull(locationService, navigationManager, mapManager);
        mLocationService = locationService;
        mNavigationManager = navigationManager;
        mMapManager = mapManager;
        // Both listeners stay registered until destroy, so an instance that is dropped without
        // destroy keeps being notified.
        mLocationService.addListener(mLocationListener);
        mNavigationManager.registerNavigationLocationCallback(mNavigationLocationCallback);
    }

    private void notifyCallbacks() {
        if (!mMapManager.isMapAvailable()) {
            // A location that arrives while the map is unavailable is dropped, not queued;
            // callbacks hear nothing until a later change comes in with the map available.
            return;
        }
        for (LocationCallback callback : mCallbacks) {
            callback.onNewLocationReceived();
        }
    }

    @Override
    public Location getLastKnownLocation() {
        if (mNavigationManager.isNavigating()) {
            // While navigating but before any route-matched location exists, this is null and the
            // device location is used instead, which may itself be null.
            Location routeMatched = mNavigationManager.getLastRouteMatchedLocation();
            if (routeMatched != null) {
                return routeMatched;
            }
        }
        return mLocationService.getLastKnownLocation();
    }

    @Override
    public void register(LocationCallback callback) {
        ParamUtil.validateParamNotNull(callback);
        // Registering the same callback twice is ignored, so each callback is told once per new
        // location.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregister(LocationCallback callback) {
        // Removing a callback that was never registered does nothing.
        mCallbacks.remove(callback);
    }

    /**
     * Stops listening to the location service and navigation; no callback is told anything after.
     */
    public void destroy() {
        mLocationService.removeListener(mLocationListener);
        mNavigationManager.unregisterNavigationLocationCallback(mNavigationLocationCallback);
        mCallbacks.clear();
    }
}
