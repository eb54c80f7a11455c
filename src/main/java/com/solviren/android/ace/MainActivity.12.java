package com.solviren.android.ace;

import com.google.common.collect.Lists;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.RouteOptionsUtil;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.utilitybelt.BeltPageView;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.LocationListener;
import com.solviren.android.maps.MapManager;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {
    private App mApp;
    private OrientationUtil mOrientationUtil;
    /**
     * This is static, so its value outlives this activity instance and is shared with any other
     * code that reads it.
     */
    public static EntitlementInfo mEntitleInfo = null;

    protected AceSlidingDrawer mSlidingDrawer;
    protected BeltStackView mBeltStackView;
    protected UtilityBeltView mUtilityBelt;
    
    private MapManager mMapManager;
    private ResultsListTrackingEventGenerator mSearchResultsListTracker = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.MAP_RESULTS);
    private ResultListFragment mSearchResultsListFragment;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private boolean mResultsShowingInPortrait;
    private RouteOverviewDisplay mRouteOverviewDisplay;

    private void initiateRoute(final List<Address> routePoiList, RouteOptions routeOptions, boolean isSimulation, AceEventData.RouteRequestSource requestSource) {
        // When no options are given, the defaults come from the app configuration, so every caller
        // can pass null.
        if (routeOptions == null) {
            routeOptions = RouteOptionsUtil.fromConfig(mApp.getConfig()).build();
        }

        // Recents and the work/home entries are updated from the address list before it is turned
        // into waypoints and the route overview starts.
        updateRecentsEntriesForRouteLocations(routePoiList);
        RfcClient.resolveWorkAndHome(routePoiList, getApplicationContext());

        RoutePoints routePoints = RoutePoints.of(WaypointCreationUtil.get(this).toWaypoints(routePoiList));
        mRouteOverviewDisplay.startRouteOverviewProcess(routePoints, routeOptions, isSimulation, requestSource);
    }

    private boolean isFeaturedPoi(CategoryItem categoryItem) {
        // A featured POI must be non-null, must have details, and must be branded; a null item
        // returns false and is never dereferenced.
        return categoryItem != null && categoryItem.getDetails() != null && categoryItem.isBranded();
    }

    private BeltPageView openPage(int viewResId) {
        return mBeltStackView.getPresenter().openPage(viewResId);
    }

    private void showSearchResultsList(boolean openedFromVoice) {
        // The fragment is created only once; a second call while a list is already shown does
        // nothing, so it is never added twice.
        if (mSearchResultsListFragment == null) {
            // The info bar is hidden only when the drawer is open and the landscape split layout
            // would not suit the current state.
            if (mSlidingDrawer.getState() != AceSlidingDrawer.AceSlidingDrawerState.CLOSED && !isLandscapeSplitAppropriateForExistingState()) {
                hideInfoBar();
            }
            if (!openedFromVoice) {
                ensureLandscapeStateCorrect(false, false);
            }
            // The portrait flag is only ever set to true here and never cleared in this method.
            if (!mOrientationUtil.displayInWideDeviceMode()) {
                mResultsShowingInPortrait = true;
            }

            // Results opened from voice start as an empty list, so on-map results are neither
            // fetched nor passed to the fragment or the tracker in that case.
            List<ResultInfo> searchResults = !openedFromVoice ? getOnMapResultsAndTrackingInfo() : Collections.emptyList();

            mSearchResultsListFragment = ResultListFragment.newInstance(null, null, Lists.transform(searchResults, ResultInfo::results));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.full_height_fragment_container, mSearchResultsListFragment).commit();
            // Results count as full height in any non-wide layout, or in a wide layout when the
            // drawer is closed.
            final boolean isFullHeightResults = !mOrientationUtil.displayInWideDeviceMode() || mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.CLOSED;
            mSearchResultsListTracker.handleResultsListOpened(searchResults, isFullHeightResults, openedFromVoice);
        }
    }

    private void unlockMap(boolean animate) {
        // The map, the belt stack and the utility belt are all re-enabled together, and only then
        // is the GPS button visibility reset.
        mMapManager.unlock();
        mBeltStackView.getPresenter().setEnabled(true);
        mUtilityBelt.getPresenter().setEnabled(true);
        resetGpsButtonVisibility(animate);
    }

    public void resetGpsButtonVisibility(boolean animate) {
        // The GPS button shows only while the camera is not actually following the location.
        setGpsButtonVisible(!mCameraAndLocationMarkerManager.isActuallyFollowing(), animate);
    }

    private void launchDirectionsForm(List<Address> pois, RouteOptions routeOptions, boolean isSimulation) {
        // If a directions form already exists, the call does nothing, so the info bar stays as it
        // is and no second form is opened.
        if (!hasDirectionsFormFragment()) {
            hideInfoBar();
            openDirectionsFormFragment(pois, routeOptions, isSimulation);
        }
    }

    private LocationListener buildPrimaryLocationListener() {
        return new LocationListener() {
            @Override
            public void onLocationChange(com.solviren.android.commoncore.model.Location location) {
                // The directions form gets the location only while it exists and is visible, but
                // respondToLocationUpdate runs for every update either way.
                DirectionsFormFragment directionsForm = getDirectionsFormFragment();
                if (directionsForm != null && directionsForm.isVisible()) {
                    directionsForm.onCurrentLocationChanged(location);
                }
                respondToLocationUpdate(location);
            }

            @Override
            public void onGpsSignalAcquisition() { }

            @Override
            public void onGpsSignalLoss() { }
        };
    }

    /**
     * Only the permission check runs here; granting and denying both return without doing anything
     * else.
     */
    private void checkLocationPermissionAndDoNothing() {
        PermissionUtil.forActivity(this).checkLocationPermission(new PermissionUtil.PermissionListener() {
            @Override
            public void onGranted() {
                return;
            }

            @Override
            public void onDenied() {
                return;
            }
        });
    }

    private void checkSubscriptionStatus() {
        // Stores the "Pro" entitlement and applies the matching subscription state
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                // mEntitleInfo is set only when a "Pro" entitlement exists, so when none is found
                // it keeps whatever value it held before, which is null until a fetch finds one.
                if(null != customerInfo.getEntitlements().get("Pro")) {
                    mEntitleInfo = customerInfo.getEntitlements().get("Pro");
                    // An entitlement that exists but is not active, for example an expired one, is
                    // handled the same as having no entitlement.
                    if (customerInfo.getEntitlements().get("Pro").isActive()) {
                        handleActiveSubscription();
                    } else {
                        handleNoSubscription();
                    }
                } else {
                    handleNoSubscription();
                }
            }

            @Override
            public void onError(PurchasesError error) {
                handleNoSubscription();
            }
        });
    }

    private void clearUtilityBeltSelectionsAndClosePages() {
        // Only the utility belt buttons are deactivated here; this method itself closes no belt
        // pages.
        mUtilityBelt.getPresenter().deactivateAllButtons();
    }
}
