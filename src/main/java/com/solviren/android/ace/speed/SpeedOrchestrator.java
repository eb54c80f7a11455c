package com.solviren.android.ace.speed;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.ui.speed.CurrentSpeedView;
import com.solviren.android.ace.ui.speed.SpeedLimitView;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.RouteOptions;

/**
 * Joins the speed limit sign and the current speed circle to navigation: both come on when
 * navigation starts (as the settings and travel mode allow), follow the navigator's speed limits,
 * and go away when it stops. The current speed is highlighted above the shown limit.
 */
public class SpeedOrchestrator extends NavigationManager.NavigationCallbackAdapter {

    private final NavigationManager mNavigationManager;
    private final SpeedLimitController mSpeedLimitController;
    private final CurrentSpeedController mCurrentSpeedController;

    public SpeedOrchestrator(SpeedLimitView speedLimitView, CurrentSpeedView currentSpeedView,
            IAceConfiguration config, LocationService locationService, NavigationManager navigationManager) {
        this(new SpeedLimitController(speedLimitView, config),
                new CurrentSpeedController(currentSpeedView, locationService, config), navigationManager);
    }

    SpeedOrchestrator(SpeedLimitController speedLimitController, CurrentSpeedController currentSpeedController,
            NavigationManager navigationManager) {
        ParamUtil.validateParamsNotNull(speedLimitController, currentSpeedController, navigationManager);
        mSpeedLimitController = speedLimitController;
        mCurrentSpeedController = currentSpeedController;
        mNavigationManager = navigationManager;
        // The current speed controller learns each shown limit through this, which is how it
        // highlights speeding.
        mSpeedLimitController.setSpeedLimitControllerCallback(mCurrentSpeedController);
        // Registered before the check below, so a start after construction still reaches
        // onNavigationStarted.
        mNavigationManager.registerNavigationCallback(this);
        // Made while navigation already runs (e.g. the activity was recreated): show speed now.
        if (mNavigationManager.isNavigating()) {
            onNavigationStarted();
        }
    }

    @Override
    public void onNavigationStarted() {
        // Both controllers get the route type, since the settings and travel mode decide whether
        // they show.
        RouteOptions.RouteType routeType = mNavigationManager.optionsForActiveRoute().getType();
        mSpeedLimitController.onNavigationStarted(routeType);
        mCurrentSpeedController.enable(routeType);
    }

    @Override
    public void onNavigationStopped() {
        mSpeedLimitController.onNavigationStopped();
        mCurrentSpeedController.disable();
    }

    @Override
    public void onSpeedInfoUpdate(NavigationManager.SpeedInfo speedInfo) {
        // Only the limit controller hears these updates; the current speed comes from the location
        // service.
        mSpeedLimitController.onSpeedLimitChanged(speedInfo);
    }

    /**
     * Stops following navigation and location; the views are hidden.
     */
    public void destroy() {
        // Unregistered first, so no later navigation callback shows the views again after they are
        // hidden.
        mNavigationManager.unregisterNavigationCallback(this);
        mSpeedLimitController.onNavigationStopped();
        mCurrentSpeedController.disable();
    }
}
