package com.solviren.android.ace;
import android.content.Intent;
import android.content.res.Configuration;
import com.solviren.android.ace.accounts.AccountsManager;
import com.solviren.android.ace.ads.fullscreenads.FullScreenAds;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.compass.CompassOverlay;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ApplicationState;
import com.solviren.android.ace.config.ApplicationState.Component;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteNavigationDisplay;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.nightmode.NightModeController;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.DetailsPerformer;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.share.ShareController;
import com.solviren.android.ace.speed.SpeedOrchestrator;
import com.solviren.android.ace.theme.ThemeConfiguration;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.traffic.TrafficController;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.util.WeatherHelper;
import com.solviren.android.ace.ui.utilitybelt.BeltPageView;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.MovableMarkerDisplayer;
import com.solviren.android.maps.markers.Marker;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private App mApp;

    private NightModeController mNightModeController;
    private WeatherHelper mWeatherHelper;
    private CompassOverlay mCompassOverlay;

    private SpeedOrchestrator mSpeedOrchestrator;

    protected MainMenu mMainMenu;
    protected BeltStackView mBeltStackView;
    protected AceSlidingDrawer mSlidingDrawer;

    // utility belt pages
    private BeltPageView mLayersPage;
    private BeltPageView mTrafficPage;
    private BeltPageView mGoToPage;
    private BeltPageView mAudioPage;
    private BeltPageView mClearPage;

    private OrientationUtil mOrientationUtil;

    private TrafficController mTrafficController;
    private RouteOverviewDisplay mRouteOverviewDisplay;
    private RouteNavigationDisplay mRouteNavigationDisplay;

    private SearchBarFragment mSearchBarFragment;
    private ResultListFragment mSearchResultsListFragment;
    private IndividualMapDisplayer mIndividualMyMapDisplayer;

    private SearchManager mSearchManager;
    private FavoritesManager mFavoritesManager;

    private DetailsPerformer mDetailsPerformer;
    private LayersManager mLayersManager;
    private MapManager mMapManager;
    private MovableMarkerDisplayer mCurrentLocationDisplayer;

    private SplashViewPresenter mSplashViewPresenter;

    private ShareController mShareController;

    private FullScreenAds mFullScreenAdsServ;
    private InterstitialHelper mInterstitialHelper;

    private OnDemandLocationRetriever mOnDemandLocationRetriever;
    private CurrentLocationMarkerLocationSource mMarkerLocationSource;

    /**
     * Releases listeners, displays and helpers owned by this activity. Fields that may never have
     * been created are null-checked. The rest are dereferenced directly, so they must have been
     * set before this method runs.
     */
    public void doOnDestroy() {
        // An activity destroyed while navigating but not finishing was torn down by the system
        // rather than the user. This is logged as an error and navigation is kept running.
        if (!isFinishing() && isNavigating()) {
            ErrorConditionLogger.logException(new ErrorLoggingException("The app was unintentionally destroyed while navigating"));
        }

        // When the user finishes the activity during navigation, navigation is stopped so it does
        // not outlive the screen.
        if (isFinishing() && isNavigating()) {
            mApp.getNavigationManager().stopNavigation();
        }

        if (mRouteOverviewDisplay != null) {
            mRouteOverviewDisplay.destroy();
        }
        if (mRouteNavigationDisplay != null) {
            mRouteNavigationDisplay.destroy();
        }
        mApp.onMainActivityDestroyed();

        if (mCameraAndLocationMarkerManager != null) {
            mCameraAndLocationMarkerManager.removeFollowListener(this);
        }

        if(mMarkerLocationSource != null) {
            mMarkerLocationSource.destroy();
        }

        if (mSearchManager != null) {
            mSearchManager.destroy();
        }

        mLayersManager.deactivateAllCategoryItems();
        mDetailsPerformer.cancelDetailsRequest();
        cancelPeekabooDismissTimer();
        unregisterHandlers();
        mMainMenu.destroy();
        mTrafficController.destroy();

        if (mWeatherHelper != null) {
            mWeatherHelper.destroy();
        }
        RfcClient.deinit();
        ThemeConfiguration.tearDownThemes();
        if (mSpeedOrchestrator != null) {
            mSpeedOrchestrator.destroy();
        }
        mApp.cleanUpConfigListeners();

        AccountsManager.onDestroy();
        closeDirectionsFormFragment();

        mFavoritesManager.removeOnFavoritesChangedListener();
        PermissionUtil.doCleanupOnActivityDestroyed(this);

        // Splash and location retriever references are cleared after stopping them. getAppState
        // treats a non-null splash presenter as the splash screen being up.
        if(mSplashViewPresenter != null) {
            mSplashViewPresenter.onStop();
            mSplashViewPresenter = null;
        }
        if(mOnDemandLocationRetriever != null) {
            mOnDemandLocationRetriever.onDestroy();
            mOnDemandLocationRetriever = null;
        }
        // A non-null results list means the activity still held open UI. Calling finish makes sure
        // the activity does not stay open after being destroyed.
        if(mSearchResultsListFragment != null){
            //we have been destroyed, so let's not still be open
            finish();
        }
        mShareController.destroy();
    }

    /**
     * Returns the app state, in other words what the user is currently viewing.
     */
    @Override
    public ApplicationState getAppState() {
        // Splash and full page ad states are returned alone and win over everything else, because
        // either one covers the whole screen.
        if (mSplashViewPresenter != null) return ApplicationState.of(Component.SPLASH_SCREEN);
        if (mFullScreenAdsServ.isAdCurrentlyShown()) return ApplicationState.of(Component.FULL_PAGE_AD);

        // first, do top level checks (these should be exclusive, only one of them will be true at a time)
        if (hasSettingsFragment()) return ApplicationState.of(Component.SETTINGS);
        if (hasAboutLegalFragment()) return ApplicationState.of(Component.ABOUT_LEGAL);
        if (hasIconChooserFragment()) return ApplicationState.of(Component.ICON_CHOOSER);
        if (hasDebugFeatureOverridesFragment()) return ApplicationState.of(Component.FEATURE_OVERRIDES);

        ApplicationState.Builder builder = new ApplicationState.Builder();

        if (isMenuOpen()) builder.add(Component.MAIN_MENU);

        if (mSlidingDrawer != null) {
            if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
                builder.add(Component.INFOSHEET);
            } else if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                builder.add(Component.INFOBAR);
            }
        }

        // Upgrading, navigating, route overview and the directions form exclude each other here,
        // checked in this order. A matching earlier state hides the later ones even if their views
        // still exist.
        if (isUpgrading()) {
            builder.add(Component.UPGRADING);
        } else if (isNavigating()) {
            builder.add(Component.NAVIGATION);
            if (mRouteNavigationDisplay.isNarrativeListDisplayed()) {
                builder.add(Component.NAVIGATION_LIST);
            }
        } else if (mRouteOverviewDisplay != null && mRouteOverviewDisplay.routeOverviewDisplayed()) {
            builder.add(Component.ROUTE_OVERVIEW);
            if(mRouteOverviewDisplay.routeOverviewListDisplayed()){
                builder.add(Component.ROUTE_OVERVIEW_LIST);
            }
        } else if (hasDirectionsFormFragment()) {
            builder.add(Component.DIRECTIONS_FORM);
            if (getDirectionsFormFragment().isDisambiguationFragmentShowing()) {
                builder.add(Component.RESULTS_LIST);
            } else if(getDirectionsFormFragment().isRfcFragmentShowing()) {
                builder.add(Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE);
            }
        }

        // A search list or search RFC page can be added on top of a directions form result.
        // RESULTS_LIST may already be in the builder from the disambiguation branch, so adding it
        // again must be harmless.
        if (hasSearchListFragment()) {
                builder.add(Component.RESULTS_LIST);
        } else if(hasSearchRfcFragment()) {
            builder.add(Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE);
        }

        if ((mIndividualMyMapDisplayer != null) && (mIndividualMyMapDisplayer.isIndividualMapShown())) {
            builder.add(Component.INDIVIDUAL_MYMAP);
            if (mIndividualMyMapDisplayer.isDisplayingList()) {
                builder.add(Component.INDIVIDUAL_MYMAP_LIST);
            }
        }

        if (mOrientationUtil.displayInWideDeviceMode()) {
            builder.add(Component.MAP);
        } else if (!builder.hasAnyOf(Component.DIRECTIONS_FORM, Component.RESULTS_LIST, Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE, Component.INDIVIDUAL_MYMAP_LIST, Component.NAVIGATION_LIST, Component.ROUTE_OVERVIEW_LIST, Component.INFOSHEET)) {
            builder.add(Component.MAP);
        }

        // Responsible for handling the open Utility Belt page scenario. We check here if certain pages exist and then
        // check if those pages are in an 'on' state (visually extended). If so we add to the app state.
        if (builder.has(Component.MAP) && !(builder.has(Component.INFOBAR) && !mOrientationUtil.displayInWideDeviceMode())) {
            if ((mLayersPage != null) && (mBeltStackView.getPresenter().isPageOpen(mLayersPage))) {
                builder.add(Component.LAYERS_PANEL);
            } else if ((mTrafficPage != null) && (mBeltStackView.getPresenter().isPageOpen(mTrafficPage))) {
                builder.add(Component.TRAFFIC_PANEL);
            } else if ((mGoToPage != null) && (mBeltStackView.getPresenter().isPageOpen(mGoToPage))) {
                builder.add(Component.GOTO_PANEL);
            } else if ((mAudioPage != null) && (mBeltStackView.getPresenter().isPageOpen(mAudioPage))) {
                builder.add(Component.AUDIO_PANEL);
            } else if ((mClearPage != null) && (mBeltStackView.getPresenter().isPageOpen(mClearPage))) {
                builder.add(Component.CLEAR_PANEL);
            }
        }

        // Layers, search results and dropped pins only count when the map itself is visible.
        if (builder.has(Component.MAP)) {
            if (mLayersManager != null && mLayersManager.getActiveLayerCount() > 0) {
                builder.add(Component.LAYERS_ON_MAP);
            }

            if (mSearchManager != null) {
                if (mSearchManager.isSearchDisplayed()) {
                    builder.add(Component.SEARCH_RESULTS_ON_MAP);
                } else if (mSearchManager.isSingleEntryDisplayed()) {
                    builder.add(Component.SINGLE_ENTRY_ON_MAP);
                }
            }

            if (MarkerDisplayUtil.isDroppedPinMarkerPresent(mMapManager.getMapMarkerController())) {
                builder.add(Component.DROPPED_PIN);
            }
        }

        // HOMEPAGE means nothing route, search, result or My Map related is showing. Menu, info
        // bar, belt panels, layers and a dropped pin do not stop the state from counting as the
        // home page.
        if (!builder.hasAnyOf(Component.NAVIGATION, Component.ROUTE_OVERVIEW, Component.DIRECTIONS_FORM, Component.RESULTS_LIST, Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE, Component.SEARCH_RESULTS_ON_MAP, Component.SINGLE_ENTRY_ON_MAP, Component.INDIVIDUAL_MYMAP, Component.INFOSHEET)) {
            builder.add(Component.HOMEPAGE);
        }

        return builder.build();
    }

    public void hideInfoBar() {
        notifyResultsListTrackerOfInfobarClose();
        mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.CLOSED);
    }

    protected boolean isFeaturedPoi(Marker marker) {
        return isFeaturedPoi(MarkerDisplayUtil.getAssociatedLayerIfAny(marker));
    }

    @Override
    public void maneuverSelected(int position) {
        // Route overview takes priority over navigation when deciding which list a maneuver
        // position belongs to.
        if(mRouteOverviewDisplay.routeOverviewDisplayed()){
            mRouteOverviewDisplay.handleManeuverSelected(position);
        } else if(isNavigating()){
            mRouteNavigationDisplay.handleManeuverListEntryClicked(position);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The interstitial helper gets the first chance at every result. Only results it does not
        // claim are routed by request code, and a claimed result restarts the home screen
        // interactions.
        boolean handledInterstitialStuff = mInterstitialHelper.handleInterstitialActivityResult(requestCode, resultCode);
        if (!handledInterstitialStuff) {
            switch(requestCode) {
                // Both favorite form request codes go to the same handler; only the boolean flag
                // passed differs.
                case 1101: {
                    handleFavoriteFormResult(resultCode, data, true);
                    break;
                }
                case 1102: {
                    handleFavoriteFormResult(resultCode, data, false);
                    break;
                }
                // This runs when the user comes back from the location settings screen, so the
                // retriever can check location again.
                case 1104: {
                    mOnDemandLocationRetriever.onUserReturnFromLocationSettings();
                    break;
                }
                default: {
                    new StringBuilder()
                    .append("Did not handle activity result for ")
                    .append(requestCode);
                }
            }
        } else {
            startHomeScreenInteractions();
        }
    }

    /**
     * Before the chooser is shown, the top bar, the menu, the directions form, search and layers
     * are all cleared, and the belt and landscape layout are refreshed to match.
     */
    @Override
    public void onChooserActuallyDisplayed() {
        disableTopBar();
        disableMainMenu();
        closeDirectionsFormFragment();
        clearSearchAndLayers();
        updateUtilityBeltForState();
        ensureLandscapeStateCorrect(false, false);
    }

    @Override
    public void onClearSearchBarButtonClick() {
        clearUtilityBeltSelectionsAndClosePages();
        clearSearchManager();
        if(mSearchResultsListFragment != null){
            hideSearchResultsList();
        }
        ensureLandscapeStateCorrect(false, false);
        mSearchBarFragment.setState(null, Boolean.FALSE, Boolean.FALSE, null);
    }

    @Override
    public void onConfigurationChange(String key) {
        // Keys are matched as exact strings, so a renamed configuration key is silently ignored by
        // the default branch.
        switch (key) {
            case "SHOW_POIS_ON_MAP":
                setCorrectPoisOnMapState();
                break;
            case "satelliteLayerOn":
                updateMapToCorrectMapStyle();
                break;
            // Changing the north lock affects the compass and the camera offset. If following is
            // active, following is restarted so the new lock setting applies at once.
            case "mq.is.locked.north": {
                mCompassOverlay.setCompassLockVisibility();
                setCorrectCameraOffsetForState();
                if (mCameraAndLocationMarkerManager.isTryingToFollow()) {
                    mCameraAndLocationMarkerManager.followWithFollowModeType(determineFollowModeBehaviorForCurrentState());
                }
                break;
            }
            case "GENERAL_SETTINGS_UNITS": {
                if (mWeatherHelper != null) {
                    mWeatherHelper.onUnitsChanged();
                }
                break;
            }
            case "PERSPECTIVE_VIEW_IN_NAV": {
                updatePerspectiveView();
                break;
            }
            case "NIGHT_MODE":
                mNightModeController.updateNightModeType(
                        mApp.getConfig().getNightMode());
                break;
            case "VOICE_VOLUME_LEVEL": {
                // A volume change is only published as a tracking event here. The volume value is
                // turned into an event parameter using the current resources.
                EventData.ParamValue volumeStatus =
                        EventParameterUtil.getValueForVolume(
                                mApp.getConfig().getVoiceVolumeLevel(),
                                getResources());
                EventPublicationService.publish(
                        new TrackingEvent.Builder(
                                AceEventAction.VOLUME_CHANGED)
                                .data(
                                        AceEventData.AceEventParam.GUIDANCE_VOLUME,
                                        volumeStatus));
                break;
            }
            case "my_position_icon":
                // The location marker may not exist yet, so its appearance is only rechecked when
                // it is there.
                if(mCurrentLocationDisplayer != null){
                    mCurrentLocationDisplayer.forceMarkerAppearanceRecheck();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mNightModeController.checkForChangeInNightMode();
        mSlidingDrawer.onConfigurationChanged(newConfig);
        // The My Map displayer receives the wide device flag because its layout depends on it.
        mIndividualMyMapDisplayer.onConfigurationChanged(mOrientationUtil.displayInWideDeviceMode());

        if (mRouteOverviewDisplay != null && mRouteOverviewDisplay.routeOverviewDisplayed()) {
            mRouteOverviewDisplay.onConfigurationChanged();
        }
        // The navigation display is updated only while navigating, and only if it exists.
        if (isNavigating() && mRouteNavigationDisplay != null) {
            mRouteNavigationDisplay.onConfigurationChanged();
        }

        ensureLandscapeStateCorrect(true, true);
    }
}
