/*
 * Keeps a location service restored while the app's activity is visible or navigation is running,
 * and suspended otherwise. One shared instance is built when the class loads and is reached
 * through get(). It listens for foreground and background changes from the app state keeper and
 * for navigation start and stop events, and each event re-runs the same decision. Nothing happens
 * until attachLocationService supplies the service. The navigation manager can be attached,
 * swapped or detached at any time, and the navigation callback moves with it.
 */
package com.solviren.android.ace;

import com.solviren.android.ace.config.AppStateListener;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.NavigationManager;

/**
 * Manages the state of the {@link com.solviren.android.location.service.LocationService}
 * based on the various states of the application and navigation.
 */
public class LocationServiceStateMaintainer extends NavigationManager.NavigationCallbackAdapter implements AppStateListener {

    /**
     * Stays null until attachLocationService runs, and while it is null every state change is
     * ignored.
     */
    private LocationService mLocationService;

    private AppStatusKeeper mAppState;

    private NavigationManager mNavigationManager;

    private static LocationServiceStateMaintainer sInstance;

    static {
        sInstance = new LocationServiceStateMaintainer();
    }

    /**
     * Re-derives the wanted state from current conditions, without tracking which event fired. For
     * example, app in background but navigating gives restore, and app in background with no
     * manager attached gives suspend. A null keeper or manager counts as "not visible" or "not
     * navigating".
     */
    private void setToCorrectState() {
        if (mLocationService == null) {
            return;
        }

        if ((mAppState != null && mAppState.isActivityVisible()) ||
                (mNavigationManager != null && mNavigationManager.isNavigating())) {
            mLocationService.restore();
        } else {
            mLocationService.suspend();
        }
    }

    public void attachLocationService(LocationService service, AppStatusKeeper keeper) {
        ParamUtil.validateParamsNotNull(service, keeper);

        mLocationService = service;
        mAppState = keeper;
        // The keeper is registered before the state is applied, so later visibility changes keep
        // being followed; the immediate call matches the service to the visibility it has right
        // now.
        mAppState.addAppStateListener(this);
        setToCorrectState();
    }

    public void attachToNavigationService(NavigationManager navigationService) {
        ParamUtil.validateParamNotNull(navigationService);

        // Attaching the same manager again skips registration, so its callback is not added twice;
        // a different manager first has the old one unregistered.
        if (mNavigationManager != navigationService) {
            detachFromNavigationService();
            mNavigationManager = navigationService;
            mNavigationManager.registerNavigationCallback(this);
        }
        setToCorrectState();
    }

    public void detachFromNavigationService() {
        if (mNavigationManager != null) {
            mNavigationManager.unregisterNavigationCallback(this);
            mNavigationManager = null;
        }

        // Re-evaluated because losing the manager can turn "navigating" to false and suspend the
        // service.
        setToCorrectState();
    }

    /**
     * Package-private so code outside the package uses the static instance from get().
     */
    LocationServiceStateMaintainer() {
    }

    public static LocationServiceStateMaintainer get() {
        return sInstance;
    }

    /**
     * All four callbacks only re-run setToCorrectState, so they can arrive in any order.
     */
    @Override
    public void appEnteringBackground() {
        setToCorrectState();
    }

    @Override
    public void appEnteringForeground() {
        setToCorrectState();
    }

    @Override
    public void onNavigationStarted() {
        setToCorrectState();
    }

    @Override
    public void onNavigationStopped() {
        setToCorrectState();
    }
}
