package com.solviren.android.ace;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.common.collect.Lists;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.ads.fullscreenads.FullScreenAdPlacement;
import com.solviren.android.ace.ads.fullscreenads.FullScreenAds;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.eggo.ReviewEggoHelper;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.intent.IntentHandlerFactory;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapLocationStore;
import com.solviren.android.ace.markers.CurrentLocationDisplayable;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.promotion.Interstitial;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.share.ShareController;
import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.button.AceOnMapSymbolButton;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;
import java.util.Collection;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    private MapManager mMapManager;

    private EndpointProvider mEndpointProvider;

    private SearchBarFragment mSearchBarFragment;

    private ResultListFragment mSearchResultsListFragment;

    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;

    private ReviewEggoHelper mReviewEggoHelper;

    private SearchManager mSearchManager;

    private RouteOverviewDisplay mRouteOverviewDisplay;

    private InterstitialHelper mInterstitialHelper;

    private StyleKeeper mStyleKeeper;

    protected ViewGroup mNavigationContainer;

    protected FrameLayout mMapFragmentContainer;

    protected FrameLayout mFullHeightContainer;

    protected UtilityBeltView mUtilityBelt;

    protected DrawerLayout mDrawerLayout;

    protected MainMenu mMainMenu;

    protected InfoSheetView mInfoSheetView;

    protected FrameLayout mSubNavigationContainer;

    protected AceSlidingDrawer mSlidingDrawer;

    protected View mZoomControlsLayout;

    protected AceOnMapSymbolButton mPerspectiveButton;

    private App mApp;

    protected Eggo mEggo;

    private ShareController mShareController;

    private FullScreenAds mFullScreenAdsServ;

    private ResultsListTrackingEventGenerator mSearchResultsListTracker = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.MAP_RESULTS);

    private boolean shouldDisplayReviewEggo;

    private boolean mAutoExpandedInfosheetDetails;

    private OrientationUtil mOrientationUtil;

    private void shareThisApp() {
        String title = getString(R.string.share_app_title);
        String text = getString(R.string.share_app_message) + "\n" + mEndpointProvider.get(ServiceUris.Property.SHARE_APP_URL);
        mShareController.attemptShare(title, text, mediaApp -> _lambda$shareThisApp$10(mediaApp));
    }

    private boolean shouldHandleIntent(Intent intent) {
        // While navigating, only layer, saved and account-action intents are handled; any other
        // supported intent is ignored so it cannot disturb the active route.
        return isSupportedIntent(intent) && (!isNavigating() || IntentHandlerFactory.isLayerIntent(intent) || IntentHandlerFactory.isSavedIntent(intent) || IntentHandlerFactory.isMapquestIntentWithAccountAction(intent));
    }

    private boolean shouldShowZoomControls() {
        boolean zoomControlsRoomOnScreen = false;
        if (mZoomControlsLayout != null) {
            // Calculate if there is enough room for the zoom
            // controls on screen.
            int perspectiveButtonHeight = getResources().getDimensionPixelSize(R.dimen.ui_symbol_button_height) * 2;
            int availableRoomOnScreen = mMapManager.getMapViewHeight() - perspectiveButtonHeight;
            // Strictly greater: when the remaining room exactly equals the controls' height they
            // are treated as not fitting. Before the layout has been measured the height is 0, so
            // any positive remaining room passes.
            zoomControlsRoomOnScreen = availableRoomOnScreen > mZoomControlsLayout.getHeight();
        }
        return zoomControlsRoomOnScreen;
    }

    private DirectionsFormFragment showDirectionsFormFragment() {
        DirectionsFormFragment instance = getDirectionsFormFragment();
        if (instance != null) {
            getSupportFragmentManager().p().s(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top, R.animator.slide_up_from_bottom, R.animator.slide_down_from_top).v(instance).i();
        }
        return instance;
    }

    private void showDrawer(boolean expanded) {
        // A drawer already at SHEET stays at SHEET even when expanded is false, so reopening never
        // collapses details the user can already see.
        if (expanded || mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
            // Records that the info sheet details were expanded by this method rather than by the
            // user.
            mAutoExpandedInfosheetDetails = true;
            mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.SHEET);
        } else {
            mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.BAR);
        }
        if (mOrientationUtil.displayInWideDeviceMode()) {
            mInfoSheetView.switchToLandscapeMode();
        } else {
            mInfoSheetView.switchToPortraitMode();
        }
        // Showing the drawer must not block the owner-draw symbol, so false is passed along with a
        // non-forced landscape check.
        final boolean blockOMS = false;
        ensureLandscapeStateCorrect(false, blockOMS);
    }

    private void showEnableGpsDialog() {
        DialogHelper.forActivity(this).cancelConfirmDialog(R.string.gps_disabled_title, R.string.gps_disabled_message_on_launch).confirmText(R.string.enable_gps).cancelText(R.string.use_limited_features).show(new DialogHelper.ConfirmationDialogListener() {

            @Override
            public void onUserCancel() {
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ENABLE_GPS_DIALOG_USE_LIMITED_CLICKED));
            }

            @Override
            public void onUserConfirm() {
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ENABLE_GPS_DIALOG_ENABLE_GPS_CLICKED));
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            @Override
            public void onUserDismiss() {
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ENABLE_GPS_DIALOG_DISMISSED));
            }
        });
        // Published after show() is called, so the shown event is logged in the same call that set
        // up the listeners.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ENABLE_GPS_DIALOG_SHOWN));
    }

    private void showInfoBarForCurrentLocation(LatLng currentLocationLatLng, boolean reverseGeocodeLookupAlreadyComplete) {
        // A null location fails here, before any tracking is published or the previous selection
        // is cleared.
        ParamUtil.validateParamNotNull(currentLocationLatLng);
        MarkerSelectTrackingHelper.logCurrentLocationMarkerSelected(mMapManager, reverseGeocodeLookupAlreadyComplete);
        notifyResultsListTrackerOfInfobarOpen();
        // deselect previously selected marker
        mMapManager.getMapMarkerController().deselectSelectedMarker(true);
        mInfoSheetView.clear();
        mInfoSheetView.show(new CurrentLocationDisplayable(getMostUpToDateCurrentLocationAddress()));
        mSlidingDrawer.setBarHeight(R.dimen.info_bar_height);
        // Wide layouts open the drawer straight to the full sheet; narrow ones keep its current
        // state, which is BAR unless it was already at SHEET.
        showDrawer(mOrientationUtil.displayInWideDeviceMode());
        // The sheet is first filled from the last known address, then a fresh reverse geocode is
        // requested for this location.
        fetchLatestReverseGeocodeForCurrentLocation(currentLocationLatLng);
    }

    private boolean showInterstitialIfAvailable() {
        Interstitial interstitial = mInterstitialHelper.findInterstitalToDisplay(mApp.getPromotionService(), this);
        if (interstitial != null) {
            launchInterstitial(interstitial);
            return true;
        }
        return false;
    }

    private void showInterstitialOrHomeScreenActions() {
        if (shouldShowPromos()) {
            // The launch full screen ad is only tried when no interstitial was shown, so at most
            // one of the two appears on launch.
            if (!showInterstitialIfAvailable()) {
                mFullScreenAdsServ.launchAdIfApplicable(FullScreenAdPlacement.ON_LAUNCH, aBoolean -> _lambda$showInterstitialOrHomeScreenActions$4(aBoolean));
            }
        } else if (!isNavigating()) {
            startHomeScreenInteractions();
        }
    }

    private void showPerspectiveEggo() {
        mEggo.showEggo(new EggoOptions.Builder().actionButtonLabel(R.string.disable_perspective).actionButtonSymbol(R.string.sym_two_d).actionButtonSymbolBackground(R.drawable.circle_background).actionButtonListener(this::_lambda$showPerspectiveEggo$13).textTypeface(FontProvider.get().getFont(FontProvider.FontType.BOLD)).build());
        // The flag is cleared as soon as the eggo is shown, so it appears at most once whatever
        // the user picks.
        mApp.getConfig().setShowPerspectiveEggoInNav(false);
    }

    private void showPointNotSuitableForRoutingError() {
        Toast.makeText(MainActivity.this, R.string.point_not_suitable_for_routing_error, Toast.LENGTH_LONG).show();
        EventPublicationService.publish(AceEventAction.POINTS_NOT_SUITABLE_FOR_ROUTING_ERROR_SHOWN);
    }

    private void showReviewRouteEggo() {
        if (shouldDisplayReviewEggo && !hasDirectionsFormFragment()) {
            // The flag is cleared before showing so that a second call cannot show the review eggo
            // again.
            shouldDisplayReviewEggo = false;
            mReviewEggoHelper.showReviewEggo();
        }
    }

    private void showSearchResultsList() {
        showSearchResultsList(false);
    }

    private void splitMapForLandscapeLayout(boolean force, boolean blockOwnerDrawSymbol) {
        Resources resources = getResources();
        int splitSideWidth = resources.getDimensionPixelSize(R.dimen.landscape_split_left_side_width);
        // Without force, a navigation container already at the split width means the layout was
        // done before and all resizing is skipped.
        if (!force) {
            if (mNavigationContainer.getLayoutParams().width == splitSideWidth) {
                // already in split map mode
                return;
            }
        }
        // The map is unlocked before the containers around it are resized.
        mMapManager.unlock();
        // give the side panels the split width
        mNavigationContainer.getLayoutParams().width = splitSideWidth;
        // The search bar, full height container and sub-navigation container all get the same
        // width so the left column lines up.
        findViewById(R.id.search_bar).getLayoutParams().width = splitSideWidth;
        mFullHeightContainer.getLayoutParams().width = splitSideWidth;
        mSubNavigationContainer.getLayoutParams().width = splitSideWidth;
        // the map fills the space above the utility belt
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placed above the utility belt so the map never draws under it.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.utility_belt);
        mMapFragmentContainer.setLayoutParams(layoutParams);
        // adjust width and margins of all land side by side elements
        UiUtil.setLeftMargin(mMapFragmentContainer, splitSideWidth);
        mSlidingDrawer.getLayoutParams().width = splitSideWidth;
        RelativeLayout.LayoutParams eggoLayoutParams = (RelativeLayout.LayoutParams) mEggo.getLayoutParams();
        // The eggo moves past the left column plus its usual margin. Its BELOW rule is removed so
        // it no longer hangs off the view it was placed under in the other layout.
        eggoLayoutParams.leftMargin = splitSideWidth + resources.getDimensionPixelOffset(R.dimen.eggo_margin);
        eggoLayoutParams.removeRule(RelativeLayout.BELOW);
        // Existing results take priority: they are shown in the list. Otherwise, if the recents
        // fragment is not shown and a results list exists but is hidden, a search is started to
        // fill it.
        if (mSearchManager != null && mSearchManager.hasResult()) {
            showSearchResultsList(blockOwnerDrawSymbol);
        } else if (!mSearchBarFragment.isRfcFragmentShown()) {
            if (mSearchResultsListFragment != null && !mSearchResultsListFragment.isVisible()) {
                mSearchBarFragment.initiateSearch();
            }
        }
    }

    private void storeFirstOpenDate() {
        SharedPreferences prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Both dates are written only on the first launch ever; after that this method leaves them
        // alone, so the first open date keeps its original value.
        if (!prefs.contains("firstOpenDate")) {
            long currentDate = System.currentTimeMillis();
            editor.putLong("firstOpenDate", currentDate);
            editor.putLong("lastOpenDate", currentDate);
            // apply() writes in the background, so the value may not be on disk yet when this
            // method returns.
            editor.apply();
        }
    }

    private void unlockMap() {
        unlockMap(true);
    }

    private void unlockSearchBar() {
        mSearchBarFragment.unlockSearchBar();
        mSearchBarFragment.setSearchBarClickListener(null);
    }

    private void updateCameraViewOnInitialization() {
        // Perspective is entered only while navigating and only if the config asks for it; the
        // button text is updated first so it matches the camera mode being set up.
        boolean enterPerspectiveMode = isNavigating() && mApp.getConfig().shouldEnterPerspectiveViewInNav();
        if (enterPerspectiveMode) {
            updatePerspectiveButtonText();
        }
        mCameraAndLocationMarkerManager.initializeCameraAndMarkerState(determineFollowModeBehaviorForCurrentState(), getFollowingZoom(), enterPerspectiveMode, MapLocationStore.getInstance(getApplicationContext()));
    }

    private void updateControlsForMapSize() {
        if (mZoomControlsLayout != null) {
            mZoomControlsLayout.setVisibility(shouldShowZoomControls() ? View.VISIBLE : View.INVISIBLE);
        }
        setWeatherDisplayToCorrectState();
    }

    private void updateDaysAccessTextView() {
        TextView daysAccess = (TextView) findViewById(R.id.num_days_access);
        // The message text is fixed in English rather than read from resources.
        daysAccess.setText(String.valueOf(getRemainingDays()) + " days of unlimited access left");
    }

    private void updateMapToCorrectMapStyle() {
        if (mMapManager != null && mMapManager.isMapAvailable()) {
            // The map style is chosen from the current night mode setting; nothing happens until
            // the map is available.
            mMapManager.setActiveMapStyle(mStyleKeeper.getActiveStyle(NightModeKeeper.INSTANCE.isNightModeEnabled()));
        }
    }

    private void updatePerspectiveButtonText() {
        // The button shows the symbol of the mode it switches to: 2D while perspective is on, 3D
        // while it is off.
        if (mApp.getConfig().shouldEnterPerspectiveViewInNav()) {
            mPerspectiveButton.setText(getResources().getString(R.string.sym_two_d));
        } else {
            mPerspectiveButton.setText(getResources().getString(R.string.sym_three_d));
        }
    }

    private void updatePerspectiveView() {
        if (mCameraAndLocationMarkerManager != null) {
            // Outside navigation the camera always goes back to top-down, whatever the perspective
            // setting.
            if (isNavigating()) {
                if (mApp.getConfig().shouldEnterPerspectiveViewInNav()) {
                    mCameraAndLocationMarkerManager.animateToPerspective(null);
                } else {
                    mCameraAndLocationMarkerManager.animateToTopDown(null);
                }
                updatePerspectiveButtonText();
            } else {
                mCameraAndLocationMarkerManager.animateToTopDown(null);
            }
        }
    }

    private void updateRecentsEntriesForRouteLocations(Collection<Address> locations) {
        ResourcesBasedCurrentLocationHelper helper = ResourcesBasedCurrentLocationHelper.forResources(getResources());
        // Current location waypoints are skipped so recents only hold real addresses.
        for (Address waypoint : helper.notCurrentLocations(locations)) {
            SearchDbModel recentSearchDbModel = SearchDbModel.of(AddressDisplayUtil.forResources(getResources()), waypoint);
            RfcClient.getInstance(this).add(recentSearchDbModel);
        }
    }

    private void updateResultsListIfVisible() {
        if (mSearchResultsListFragment != null && mSearchResultsListFragment.isVisible()) {
            updateResultsListToMatchMap();
        }
    }

    private void updateResultsListToMatchMap() {
        List<ResultInfo> onMapResults = getOnMapResultsAndTrackingInfo();
        // The list receives only the results currently on the map, so it matches the visible
        // markers.
        mSearchResultsListFragment.updateLocations(Lists.a(onMapResults, ResultInfo::results));
        // Always try to pass updated info to the tracker.
        mSearchResultsListTracker.handleResultsListUpdated(onMapResults);
    }

    private void updateUtilityBeltForState() {
        // The audio button replaces the go-to button both while navigating and while a route
        // overview is displayed.
        if (isNavigating() || mRouteOverviewDisplay.routeOverviewDisplayed()) {
            mUtilityBelt.showAudioButton();
            mUtilityBelt.hideGoToButton();
        } else {
            mUtilityBelt.hideAudioButton();
            mUtilityBelt.showGoToButton();
        }
    }

    public void closeDirectionsForm() {
        // Does nothing when no directions form is present. This also means a pending review eggo
        // is not shown.
        if (!hasDirectionsFormFragment()) {
            return;
        }
        // A pending review eggo is shown once as the form closes, and the flag is cleared so it
        // cannot show twice.
        if (shouldDisplayReviewEggo) {
            shouldDisplayReviewEggo = false;
            mReviewEggoHelper.showReviewEggo();
        }
        // In wide mode the form is removed without the slide animations and the landscape layout
        // is checked again, because the side panel changes. Narrow mode uses the vertical slide
        // animations.
        if (mOrientationUtil.displayInWideDeviceMode()) {
            getSupportFragmentManager().p().p(getDirectionsFormFragment()).i();
            final boolean blockOwnerDrawSymbol = false;
            ensureLandscapeStateCorrect(false, blockOwnerDrawSymbol);
        } else {
            getSupportFragmentManager().p().s(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top, R.animator.slide_up_from_bottom, R.animator.slide_down_from_top).p(getDirectionsFormFragment()).i();
        }
    }

    @Override
    public void closeMenu() {
        mDrawerLayout.d(mMainMenu);
        // The close event is published right after the drawer is asked to close.
        EventPublicationService.publish(new TrackingEvent(AceEventAction.MAIN_MENU_CLOSE));
    }
}
