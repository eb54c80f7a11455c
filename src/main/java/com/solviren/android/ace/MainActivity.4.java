package com.solviren.android.ace;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.solviren.android.ace.accounts.AccountsManager;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.ads.click2call.OnMapAdPresenter;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.debuglogger.DebugLoggerInfoDisplayer;
import com.solviren.android.ace.endpoints.EndpointController;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.geocoding.AddressCachingGeocoder;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapBestfitPaddingCalculator;
import com.solviren.android.ace.mapcontrol.PlacementAwareVisibleMapComputer;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.menu.OnDebugMenuItemSelectedListener;
import com.solviren.android.ace.menu.OnMenuItemSelectedListener;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.share.ShareController;
import com.solviren.android.ace.share.TinyUrlHandler;
import com.solviren.android.ace.tools.ThemePurchaseSimulator;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.FeedbackUtil;
import com.solviren.android.ace.util.GeocodePerformerFactory;
import com.solviren.android.ace.util.MarkerHelper;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.UrgentlyHelper;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.navigation.RouteOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements
        ConfigurationChangeListener,
        InterstitialHelper.InterstitialConfirmListener,
        InterstitialHelper.InterstitialQualificationChecker,
        DirectionsFormFragmentCallbacks,
        SearchBarFragmentCallbacks,
        MenuController,
        AppStatusKeeper.AppStateProvider,
        IndividualMapDisplayer.Callbacks,
        MyMapDetailsFragmentCallbacks,
        AboutLegalFragment.AboutLegalFragmentCallbacks,
        SettingsFragmentCallbacks,
        SettingsItemFragmentCallbacks,
        ResultListFragment.ResultListFragmentCallbacks,
        CameraAndLocationMarkerManager.FollowListener,
        LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback,
        RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    /**
     * Whether the user currently has a subscription
     */
    public static Boolean hasSubscription = Boolean.FALSE;

    protected InfoSheetView mInfoSheetView;
    protected UtilityBeltView mUtilityBelt;
    protected BeltStackView mBeltStackView;
    protected DrawerLayout mDrawerLayout;
    protected MainMenu mMainMenu;

    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private PlacementAwareVisibleMapComputer mVisibleMapChecker;
    private ResultListFragment mSearchResultsListFragment;
    private ResultsListTrackingEventGenerator mSearchResultsListTracker = new ResultsListTrackingEventGenerator(
            AceEventData.ResultsListType.MAP_RESULTS);
    //used to keep track of the search results across orientation changes
    private boolean mResultsShowingInPortrait;

    //used for the ads displayed in map mode
    private OnMapAdPresenter mOnMapAdPresenter;

    private SearchBarFragment mSearchBarFragment;
    private OrientationUtil mOrientationUtil;
    private FeedbackUtil mFeedbackUtil;
    protected AceSlidingDrawer mSlidingDrawer;

    private EndpointProvider mEndpointProvider;
    private MapManager mMapManager;
    //Used to reverse geocode (get address from lat-lon) pin drop locations. Use this for all pin drop reverse geocode operations.
    private AddressCachingGeocoder mPinDropCachingGeocoder;
    //Used to make lat lon links smaller
    private TinyUrlHandler mTinyUrlHandler;
    private SearchManager mSearchManager;
    private App mApp;
    //handles list of favorites displayed in map view
    private FavoritesManager mFavoritesManager;

    private interface RouteAction {
        void performAction();
    }

    private void handleMapSizeChanged() {
        // Every step needs a live map, so nothing happens until the map is available.
        if (mMapManager.isMapAvailable()) {
            updateControlsForMapSize();
            mOnMapAdPresenter.onMapSizeChanged();
            // The navigation camera offset depends on map size, so it is set again only while
            // navigating.
            if (isNavigating()) {
                setCameraNavigationOffset();
            }

            // if we're not busy following the location marker, keep any relevant parts of the map visible
            if (!mCameraAndLocationMarkerManager.isTryingToFollow()) {
                Marker selectedMarker = mMapManager.getMapMarkerController().getSelectedMarker();
                Collection bestFitPoints = getBestFitPointsForCurrentRoute();
                if (bestFitPoints != null) {
                    if (selectedMarker != null) {
                        // The route's point collection is copied before the selected marker is
                        // added, so the route's own collection is never changed.
                        bestFitPoints = new ArrayList<>(bestFitPoints);
                        bestFitPoints.add(selectedMarker.getLatLng());
                    }
                    int[] padding = MapBestfitPaddingCalculator.get(getResources(), mVisibleMapChecker)
                            .getSelectedPinDisplayPadding();
                    // The route and the selected marker together decide the fit. The final false
                    // and null are passed straight through to the manager.
                    mCameraAndLocationMarkerManager.animateBestFitNorthUp(bestFitPoints, padding, false, null);
                } else if (selectedMarker != null) {
                    mCameraAndLocationMarkerManager.fitPointZoomOutOnly(selectedMarker.getLatLng(), getResources()
                            .getDimensionPixelSize(R.dimen.resize_best_fit_selected_marker_border), null);
                }
            }
        }
    }

    private void handleNoSubscription() {
        // The event fires only on a change from subscribed to not subscribed, so repeated calls
        // with no subscription send nothing.
        if (hasSubscription)
            Adjust.trackEvent(new AdjustEvent("4ecbci"));
        // This is cleared after the check above, so the event is sent at most once per loss of
        // subscription.
        hasSubscription = false;
        View menuUpgrade = findViewById(R.id.menu_upgrade_row);
        menuUpgrade.setVisibility(View.VISIBLE);
        menuUpgrade.findViewById(R.id.icon).setVisibility(View.VISIBLE);
        // At most one branch runs, and each starts another activity and finishes this one. The
        // first open with the onboarding promotion active wins over the daily upgrade page, and
        // that page wins over the expiry check.
        if (isFirstOpen() && mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_ONBOARDING_SHOW)) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        } else if (isFirstOpenOfDay()) {
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_PAGE_SHOWN)
                    .data(AceEventData.AceEventParam.PAGE_SOURCES, AceEventData.UpgradePageSources.PERIODIC)
                    .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                    .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true));
            startActivity(new Intent(this, UpgradeActivity.class));
            finish();
        } else if (checkExpiration() && !hasSubscription) {
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_PAGE_SHOWN)
                    .data(AceEventData.AceEventParam.PAGE_SOURCES, AceEventData.UpgradePageSources.FREE_TIMER_ELAPSED)
                    .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                    .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true));
            startActivity(new Intent(this, UpgradeActivity.class));
            finish();
        }
    }

    private void handleUserCloseResultListFragment() {
        hideSearchResultsList();
        mSearchResultsListTracker.handleResultsListClosed();
        // Both the soft-clear and hard-clear paths null-check mSearchManager, so closing the list
        // must not assume it exists yet. Only wide-device mode clears search state; narrow mode
        // only records that the list is gone.
        if (mOrientationUtil.displayInWideDeviceMode()) {
            if (mSearchManager != null && mSearchManager.hasResult()) {
                //when in landscape mode and we have a result opened in the info bar we shouldn't hide
                //the search bar and the map ui, keep only the search bar results and reinitiate a result search
                //in order to display the results selected marker
                mSearchManager.softClear();
                mSearchBarFragment.initiateSearch();
            } else {
                if (mSearchManager != null) {
                    mSearchManager.hardClear();
                }
                // With no result left to show, the landscape layout is reset with both flags false
                // after the hard clear.
                ensureLandscapeStateCorrect(false, false);
            }
        } else {
            // Narrow mode only clears this flag so that an orientation change does not bring the
            // closed list back.
            mResultsShowingInPortrait = false;
        }
    }

    private void handleUserRouteAction(RouteAction routeAction, Address address, RouteOptions.RouteType routeType) {
        RouteOptions.RouteType existingRouteType = getExistingRouteType();
        // With an existing route, a different route type can only replace that route. The same
        // type also offers adding the address to it. With no route, the action runs right away.
        if (existingRouteType != null) {
            if (existingRouteType != routeType) {
                promptToDiscardRoute(routeAction);
            } else {
                promptToDiscardOrAddToRoute(routeAction, address);
            }
        } else {
            routeAction.performAction();
        }
    }

    private void hideDirectionsFormFragment() {
        DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
        // This hides rather than removes the form, so its state is kept for the next show. It does
        // nothing if the form was never added.
        if (directionsFormFragment != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top,
                    R.animator.slide_up_from_bottom, R.animator.slide_down_from_top).hide(directionsFormFragment).commit();
        }
    }

    private void hideSearchResultsList() {
        if (mSearchResultsListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mSearchResultsListFragment).commit();
            // The reference is cleared after the remove is committed, so a second call does
            // nothing and later code can use null to mean no list is shown.
            mSearchResultsListFragment = null;
        }
    }

    /**
     * Peels the top layer off the sliding info bar interface.
     */
    private void infoBarStepBack() {
        // An expanded sheet first collapses. Only a collapsed drawer deselects the marker and
        // hides the info bar, so each call removes exactly one layer.
        if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
            mSlidingDrawer.collapseSheet();
        } else {
            mMapManager.getMapMarkerController().deselectSelectedMarker();
            hideInfoBar();
        }
    }

    private AceEventAction infosheetRouteRequestAction(RouteOptions.RouteType routeType) {
        switch (routeType) {
            case PEDESTRIAN:
                return AceEventAction.INFO_BAR_WALK_CLICK;
            case BICYCLE:
                return AceEventAction.INFO_BAR_BIKE_CLICK;
            case DRIVING:
                return AceEventAction.INFO_BAR_DRIVE_CLICK;
            // Any route type other than walk, bike or drive throws, so a newly added type must get
            // its own tracking action here.
            default:
                throw new RuntimeException("unhandled route type " + routeType);
        }
    }

    private void initRemainingComponents() {
        mFavoritesManager = new FavoritesManager(getApplicationContext());
        mFavoritesManager.setOnFavoritesChangedListener(new FavoritesManager.OnFavoritesChangedListener() {
            @Override
            public void onFavoritesChanged() {
                // When favorites change, the displayable already on screen is shown again so that
                // its favorite state is refreshed. Nothing happens when the sheet is empty.
                InfosheetDisplayable currentlyShowingPoi = mInfoSheetView.getCurrentDisplayable();
                if (currentlyShowingPoi != null) {
                    mInfoSheetView.show(currentlyShowingPoi);
                }
            }
        });
        MarkerHelper.setFavoriteSync(mFavoritesManager);

        // The 1.0F passed here is a geocoder setting whose meaning is not shown in this file.
        mPinDropCachingGeocoder = new AddressCachingGeocoder(GeocodePerformerFactory.create(EndpointProvider.getInstance(this)),
                1.0F);
        mTinyUrlHandler = new TinyUrlHandler(getResources(), new ShareController(this),
                AddressDisplayUtil.forResources(getResources()));

        registerHandlers();

        DialogHelper.forActivity(this);

        // These callbacks need the favorites and geocoding parts created above, so they are
        // attached last.
        mUtilityBelt.getPresenter().setCallbacks(new AceUtilityBeltPresenterCallbacks());
        mBeltStackView.getPresenter().setCallbacks(new AceBeltStackPresenterCallbacks());
    }

    /*
     * Initialize the main menu.
     */
    private void initializeMainMenu() {
        mMainMenu.init(mApp.getPromotionService(), this);
        mMainMenu.setDevMode(mApp.getConfig().isDevModeEnabled());
        mMainMenu.setOnMenuItemSelectedListener(new OnMenuItemSelectedListener() {

            @Override
            public void onDirectionsSelected() {
                // The RFC fragment is hidden and the search bar cleared before the form opens, so
                // no search state stays visible over the directions form.
                mSearchBarFragment.hideRfcFragment(true);
                onClearSearchBarButtonClick();
                launchDirectionsForm();
            }

            @Override
            public void onGoToClicked(Address address) {
                if (WaypointCreationUtil.suitableForRouting(address)) {
                    // Only addresses that pass the routing check start a route. All others get an
                    // error instead of a route request.
                    initiateRoute(WaypointCreationUtil.addressesTo(address), null, false, AceEventData.RouteRequestSource.MENU);
                } else {
                    showPointNotSuitableForRoutingError();
                }
            }

            @Override
            public void onLogInSelected() {
                startAccountsActivity();
                closeMenu();
            }

            @Override
            public void onMapSelected() {
                closeDirectionsFormFragment();
                mSearchBarFragment.hideRfcFragment(true);
                onClearSearchBarButtonClick();
            }

            @Override
            public void onSearchSelected() {
                hideInfoBar();
                closeDirectionsFormFragment();
                // Old search state is cleared before a new search starts, so the new search does
                // not show stale results.
                onClearSearchBarButtonClick();
                mSearchBarFragment.initiateSearch();
            }

            @Override
            public void onSupportFaqSelected() {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mEndpointProvider.get(ServiceUris.Property.SUPPORT_FAQ_URL)));
                startActivity(i);
            }

            @Override
            public void onAboutLegalSelected() {
                launchAboutLegal();
            }

            @Override
            public void onLogOutSelected() {
                AccountsManager.getInstance().logOut();
            }

            @Override
            public void onRateAppSelected() {
                Intent i = new Intent(Intent.ACTION_VIEW, mApp.getConfig().getRateAppUri());
                startActivity(i);
            }

            @Override
            public void onSendFeedbackSelected() {
                mFeedbackUtil.sendGeneralFeedback();
            }

            @Override
            public void onSettingsSelected() {
                launchSettings();
            }

            @Override
            public void onShareAppSelected() {
                shareThisApp();
            }

            @Override
            public void onShareLocSelected() {
                shareCurrentLocation();
            }

            @Override
            public void onUrgentlySelected() {
                UrgentlyHelper.get().launchUrgently(MainActivity.this);
            }

        });
        mMainMenu.setOnDebugMenuItemSelectedListener(new OnDebugMenuItemSelectedListener() {

            @Override
            public void onHideEndpointChooser() {
                EndpointController.getInstance(getApplicationContext()).setUseCustomEndpoints(false);
            }

            @Override
            public void onTestErrorReporting(boolean shouldCrash) {
                if (shouldCrash) {
                    // This crash is deliberate, for testing error reporting, and is reachable from
                    // the debug menu.
                    throw new RuntimeException("User chose to manually crash the app");
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("User chose to manually simulate an error condition"));
                }
            }

            @Override
            public void onToggleDebugLog() {
                boolean newState = !mApp.getConfig().isDevLoggingEnabled();
                mApp.getConfig().setDevLoggingEnabled(newState);
            }

            @Override
            public void onToggleMapInfo() {
                mApp.getConfig().setDevMapInfoEnabled(!mApp.getConfig().isDevMapInfoEnabled());
                // The debug view may be missing from the current layout. The setting flips anyway,
                // but the display is only updated when the view exists.
                TextView debugDisplay = (TextView)findViewById(R.id.zoom_debug_display);
                if (debugDisplay != null) {
                    OnMapDebugInfoDisplayer.updateOnMapDebugInfo(mMapManager, debugDisplay, mApp.getConfig().isDevMapInfoEnabled());
                }
            }

            @Override
            public void onToggleSpokenManeuverMode() {
                mApp.getConfig().setMqSpokenManeuversEnabled(!mApp.getConfig().isMqSpokenManeuversEnabled());
                Toast.makeText(getApplicationContext(),
                        "Mq Spoken Prompts: " + (mApp.getConfig().isMqSpokenManeuversEnabled() ? "ON" : "OFF"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showFeatureToggleOverridePage() {
                EventPublicationService.publish(AceEventAction.DEBUG_FEATURE_OVERRIDES_PAGE_OPENED);
                launchDebugFeatureOverridesFragment();
            }

            @Override
            public void onShowDebugLogInfo() {
                DebugLoggerInfoDisplayer.displayDebugLoggerInfo(MainActivity.this, mApp.getDebugLogger());
            }

            @Override
            public void onShowEndpointChooser() {
                EndpointController.getInstance(getApplicationContext()).setUseCustomEndpoints(true);
            }

            @Override
            public void onShowLocaleInfo() {
                EuDebugUtil.showEuDebugMessage(getApplicationContext(), getResources());
            }

            @Override
            public void onSimulatePurchaseAllThemes() {
                ThemePurchaseSimulator.simulatePurchasingAllThemes();
            }

        });
        mDrawerLayout.setScrimColor(DeprecationUtil.getColor(getResources(), R.color.ui_screen_mask));
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            // This holds the fraction from the previous slide callback, in the range 0 to 1.
            // Comparing against it tells an opening slide from a closing one.
            private float mCurrentPercentDrawerOpen = 0;

            @Override
            public void onDrawerSlide(View drawerView, float percentDrawerOpen) {
                if (isBeginningOpeningSlide(percentDrawerOpen)) {
                    lockMap();
                    lockSearchBar();
                } else if (isFinishingClosingSlide(percentDrawerOpen)) {
                    unlockMap(false);
                    unlockSearchBar();
                    mMainMenu.scrollTo(0, 0);
                }
                mCurrentPercentDrawerOpen = percentDrawerOpen;
            }

            private boolean isBeginningOpeningSlide(float percentDrawerOpen) {
                // The check is true only on the first movement away from fully closed. Example:
                // going from 0 to 0.05 locks the map and search bar once, but going from 0.05 to
                // 0.10 does not lock them again.
                return percentDrawerOpen > mCurrentPercentDrawerOpen && mCurrentPercentDrawerOpen < 0.0001;
            }

            private boolean isFinishingClosingSlide(float percentDrawerOpen) {
                // The check is true only when a closing slide reaches about 0. Example: going from
                // 0.02 to 0 unlocks everything and scrolls the menu back to the top, but going
                // from 0.5 to 0.4 does nothing.
                return mCurrentPercentDrawerOpen > percentDrawerOpen && percentDrawerOpen < 0.0001;
            }

            @Override
            public void onDrawerStateChanged(int drawerState) {
                // nothing to do or report here
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                UiUtil.hideKeyboard(mDrawerLayout);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
    }

    /**
     * Convenience overload that passes false for the extra flag.
     */
    private void initiateRoute(List<Address> addresses, RouteOptions options, AceEventData.RouteRequestSource source) {
        initiateRoute(addresses, options, false, source);
    }
}
