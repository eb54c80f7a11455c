package com.solviren.android.ace;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapInfoHolder;
import com.solviren.android.ace.mapcontrol.OnMapViewEntry;
import com.solviren.android.ace.mapcontrol.PlacementAwareVisibleMapComputer;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.RouteOptionsUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.prompts.OnLaunchPromptCoordinator;
import com.solviren.android.ace.prompts.OnLaunchPromptDisplayer;
import com.solviren.android.ace.prompts.PromptConfigStorageAndRetriever;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.share.TinyUrlAddressInfo;
import com.solviren.android.ace.share.TinyUrlAddressInfoFactory;
import com.solviren.android.ace.share.TinyUrlClient;
import com.solviren.android.ace.share.TinyUrlHandler;
import com.solviren.android.ace.share.TinyUrlPerformer;
import com.solviren.android.ace.speed.SpeedOrchestrator;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.button.AceOnMapSymbolButton;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.speed.CurrentSpeedView;
import com.solviren.android.ace.ui.speed.SpeedLimitView;
import com.solviren.android.ace.ui.util.AnimationUtil;
import com.solviren.android.ace.ui.util.WeatherHelper;
import com.solviren.android.ace.ui.weather.WeatherOverviewView;
import com.solviren.android.ace.util.MarkerHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.PoiOnMapData;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.navigation.RouteOptions;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    protected FrameLayout mMapFragmentContainer;
    protected FrameLayout mSubNavigationContainer;
    public static Boolean hasSubscription=false;
    protected FrameLayout mFullHeightContainer;
    protected ViewGroup mNavigationContainer;
    protected AceSlidingDrawer mSlidingDrawer;
    private MapManager mMapManager;
    private ResultListFragment mSearchResultsListFragment;
    private SearchBarFragment mSearchBarFragment;
    private LayersManager mLayersManager;
    private TinyUrlHandler mTinyUrlHandler;
    protected AceOnMapSymbolButton mGpsButton;
    protected AceOnMapSymbolButton mPerspectiveButton;
    protected AceOnMapSymbolButton mZoomInButton;
    protected AceOnMapSymbolButton mZoomOutButton;
    protected View mZoomControlsLayout;
    protected MainMenu mMainMenu;
    protected Eggo mEggo;
    private WeatherHelper mWeatherHelper;
    private FrameLayout mMapSubview;
    private boolean mResultsShowingInPortrait;
    private OnLaunchPromptDisplayer mOnLaunchPromptDisplayer;
    private PromptConfigStorageAndRetriever mPromptConfigKeeper;
    private EndpointProvider mEndpointProvider;
    private App mApp;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private PlacementAwareVisibleMapComputer mVisibleMapChecker;
    private SpeedOrchestrator mSpeedOrchestrator;
    private CardView upgradePopupCard;
    protected ImageView closePopupBtn;

    private FrameLayout upgradePopup;

    private void respondToSplashEnd() {
        // Computed before the prompts run so a pending deep link can be reported as suspended
        // while a prompt is on screen.
        final boolean hasIntent = shouldHandleIntent(getIntent());
        // When prompts are shown, the post-prompt actions run later through the callback;
        // otherwise they run right away.
        if (!OnLaunchPromptCoordinator.get(this, mEndpointProvider, mApp.getConfig(), mApp.getPromotionService(), mPromptConfigKeeper, mOnLaunchPromptDisplayer)
                .showPromptsAsNeeded(hasIntent, this, this::doPostPromptActions)) {
            doPostPromptActions();
        }
        else {
            if (hasIntent) {
                EventPublicationService.publish(new TrackingEvent(AceEventAction.DEEP_LINK_SUSPENDED));
            }
        }
    }

    private void restoreMapForPortraitLayout() {
        // Returns early when the container already fills the width, so the layout params below are
        // rebuilt only once per switch back to portrait.
        if (mNavigationContainer.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return;
        }

        // Remove size restrictions
        mNavigationContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSearchBarFragment.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mFullHeightContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams currentLayoutParams = mSubNavigationContainer.getLayoutParams();
        currentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Remap map fragment container in relation to top and bottom content
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.top_content_container);
        params.addRule(RelativeLayout.ABOVE, R.id.utility_belt);
        mMapFragmentContainer.setLayoutParams(params);

        mSlidingDrawer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Move eggo back into place
        ((ViewGroup.MarginLayoutParams) mEggo.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.eggo_margin);
        ((RelativeLayout.LayoutParams) mEggo.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.top_content_container);

        mSearchBarFragment.setState(null,null, null,null);

        // Back in portrait: hide the search results list and the RFC fragment where needed
        if (mSearchResultsListFragment != null && !mResultsShowingInPortrait || !mSlidingDrawer.getState().equals(AceSlidingDrawer.AceSlidingDrawerState.CLOSED)) {
            hideSearchResultsList();
            mSearchBarFragment.hideRfcFragment(true);
        }
    }
    private void runRoute(List<Address> waypoints,
                           RouteOptions.RouteType routeType,
                           AceEventData.RouteRequestSource requestSource) {
        RouteOptions.Builder builder = RouteOptionsUtil.fromConfig(mApp.getConfig());
        // Avoid options chosen in the directions form override the configured defaults; other
        // route options still come from config.
        if (hasDirectionsFormFragment()) {
            builder.setAvoids(getDirectionsFormFragment().getOptions().getAvoids());
        }
        builder.withType(routeType);

        // Hide the info bar and clear search before starting the route
        hideInfoBar();
        // Search and layers are cleared before the route starts so their results are not left on
        // the map during routing.
        clearSearchAndLayers();
        initiateRoute(waypoints, builder.build(), requestSource);

        // If RFC fragment shown, remove it.
        if (mSearchBarFragment != null && mSearchBarFragment.isRfcFragmentShown()) {
            mSearchBarFragment.hideRfcFragment(true);
        }
    }

    private void saveExpirationStatus(boolean isExpired) {
        // Stored with apply(), which writes asynchronously; a read right after this call in the
        // same process still sees the new value.
        SharedPreferences sharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isExpired", isExpired);
        editor.apply();
    }

    private void selectMarker(Marker marker, boolean markerTapped) {
        MarkerSelectTrackingHelper.logGeneralMarkerSelected(mMapManager, marker, markerTapped);
        showInfoBar(marker);
    }
    private void selectPom(PoiOnMapData poi, int trackingSource) {
        Address address = MarkerHelper.createFavoriteSyncedAddress(poi);

        MarkerDisplayUtil.displaySelectedPom(address, mMapManager.getMapMarkerController());
        MarkerSelectTrackingHelper.logPomSelected(mMapManager, address, trackingSource);
    }

    private void setCameraNavigationOffset() {
        if (isNavigating()) {
            // Camera padding depends on measured view sizes, so before the first layout the work
            // is deferred to a one-shot global layout listener.
            if (ViewCompat.isLaidOut(mNavigationContainer)) {
                setCorrectCameraOffsetForState();
            }
            else {
                mNavigationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the offset is applied only once, not on every later
                        // layout pass.
                        mNavigationContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setCorrectCameraOffsetForState();
                    }
                });
            }
        }
    }

    private void setCorrectCameraOffsetForState() {
        boolean inNav = isNavigating();
        boolean northUp = mApp.getConfig().isLockedNorth();
        int cameraPaddingBottom;
        // Only navigation with heading-up rotation shifts the camera; north-up or not navigating
        // resets padding to zero.
        if (inNav && !northUp) {
            float percentOfMap = 0.60f;
            // Pads 60% of the map height at the bottom, e.g. a 1000 px tall map gives 600 px,
            // placing the followed location low on screen.
            cameraPaddingBottom = (int) (mMapManager.getMapViewHeight() * percentOfMap);
        }
        else {
            cameraPaddingBottom = 0;
        }
        mCameraAndLocationMarkerManager.changePaddingForFollowMode(cameraPaddingBottom);
    }

    /**
     * Activates the POI-on-map layer that matches the current navigation mode.
     */
    private void setCorrectPoisOnMapState() {
        // The two POI layers are mutually exclusive: at most one is active, and neither when POIs
        // on map are turned off.
        boolean dispFav = mApp.getConfig().shouldShowPoisOnMap() && !mApp.getNavigationManager().isNavigating();
        boolean dispFavNav = mApp.getConfig().shouldShowPoisOnMap() && mApp.getNavigationManager().isNavigating();

        mMapManager.setLayerActive("pois-on-map-layer", dispFav);
        mMapManager.setLayerActive("pois-on-map-layer-nav", dispFavNav);
    }

    private void setGpsButtonVisible(boolean visible, boolean animatePeers) {
        if (mGpsButton == null) {
            return;
        }
        if (visible) {
            // Animation runs only on a change from not visible, so repeated calls do not restart
            // the bounce.
            if (mGpsButton.getVisibility() != View.VISIBLE) {
                mGpsButton.setVisibility(View.VISIBLE);
                if (animatePeers) {
                    // Also animate the perspective button when it is visible
                    AceOnMapSymbolButton perspectiveIfVisible = (mPerspectiveButton != null && mPerspectiveButton.getVisibility() == View.VISIBLE) ? mPerspectiveButton : null;
                    mGpsButton.startAnimation(AnimationUtil.bounceScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, mGpsButton.getPivotX(), mGpsButton.getPivotY(), perspectiveIfVisible));
                }
            }
        }
        else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so neighbouring
            // controls do not shift.
            mGpsButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setInRouteMapTouchFollowMeMinimums() {
        Resources resources = getResources();
        // getDimension returns pixels for the current density; the cast truncates any fraction.
        int touchSlopInPixels = (int) resources.getDimension(R.dimen.in_route_fling_tolerance);
        mCameraAndLocationMarkerManager.setFollowModeBreakMinimumInPixels(touchSlopInPixels);
    }
    private void setPerspectiveButtonVisible(boolean visible) {
        if (visible) {
            updatePerspectiveButtonText();
            mPerspectiveButton.setVisibility(View.VISIBLE);
        }
        else {
            mPerspectiveButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setUpSubviewControls() {
        mMapSubview = (FrameLayout) mMapManager.inflateActiveSubviewControls(getLayoutInflater(), R.layout.active_subview_controls);
        mGpsButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.gps_button);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGpsButton.getLayoutParams();
        // Saved before any popup offset is applied so closing the popup can put the GPS button
        // back exactly where the layout placed it.
        final int originalTopMargin = params.topMargin;

        // The upgrade popup is inflated only without a subscription; with one, upgradePopup,
        // upgradePopupCard and closePopupBtn stay null.
        if(!hasSubscription) {
            upgradePopup = (FrameLayout) mMapManager.inflateActiveSubviewControls(getLayoutInflater(), R.layout.upgrade_account_popup);
            updateDaysAccessTextView();
            closePopupBtn = upgradePopup.findViewById(R.id.close_upgrade_popup_btn);
            upgradePopupCard = upgradePopup.findViewById(R.id.upgrade_popup_card);

            closePopupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide the popup
                    upgradePopupCard.setVisibility(CardView.GONE);
                    // Restores the top margin captured before the popup pushed the button down;
                    // params is the same object the button holds, so setLayoutParams is needed to
                    // trigger a relayout.
                    params.topMargin = originalTopMargin;
                    mGpsButton.setLayoutParams(params);

                }
            });

            upgradePopupCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Redirect to UpgradeActivity
                    EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_PAGE_SHOWN)
                            .data(AceEventData.AceEventParam.PAGE_SOURCES, AceEventData.UpgradePageSources.UPGRADE_POPUP_CLICKED)
                            .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                            .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true));
                    Intent intent = new Intent(MainActivity.this, UpgradeActivity.class);
                    startActivity(intent);
                    // Finishes this activity after starting the upgrade screen, so returning from
                    // it does not land back on this map.
                    finish();

                }
            });

            // The GPS button is pushed down only while the popup card is visible, so it does not
            // sit under the card.
            if(upgradePopupCard.getVisibility() == View.VISIBLE) {
                // Converts 80dp to pixels with rounding to nearest, e.g. density 2.75 gives 80 *
                // 2.75 + 0.5 = 220.5, truncated to 220 px.
                int topMarginInPixels = (int) (80 * getResources().getDisplayMetrics().density + 0.5f);
                params.topMargin = topMarginInPixels;
                mGpsButton.setLayoutParams(params);
            }
        }

        // Looks up the same view as before; the click listener is attached to this reference.
        mGpsButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.gps_button);
        mGpsButton.setOnClickListener(this::_lambda$setUpSubviewControls$5);

        mPerspectiveButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.perspective_button);
        mPerspectiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMapManager.isMapAvailable()) {
                    boolean shouldEnterPerspectiveView = mApp.getConfig().shouldEnterPerspectiveViewInNav();
                    mApp.getConfig().setShouldEnterPerspectiveViewInNav(!shouldEnterPerspectiveView);
                }
                else {
                    // MapNotInitialized
                    ErrorConditionLogger.logException(new ErrorLoggingException("Perspective button click MapInitialize == false"));
                }

                // Published whether or not the map was available, reporting the setting as it
                // stands after the toggle, or unchanged when the map was not ready.
                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SETTINGS_PERSPECTIVE_TOGGLED)
                        .data(AceEventData.AceEventParam.SETTING_IS_ENABLED, mApp.getConfig().shouldEnterPerspectiveViewInNav()));
            }
        });

        mZoomInButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.zoom_in_button);
        mZoomInButton.setOnClickListener(this::_lambda$setUpSubviewControls$6);

        mZoomOutButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.zoom_out_button);
        mZoomOutButton.setOnClickListener(this::_lambda$setUpSubviewControls$7);

        mZoomControlsLayout = mMapSubview.findViewById(R.id.zoom_controls_layout);

        Typeface lightFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        mZoomInButton.setRoundedStyle(AceOnMapSymbolButton.RoundedStyle.TOP);
        mZoomInButton.setTypeface(lightFont);

        mZoomOutButton.setRoundedStyle(AceOnMapSymbolButton.RoundedStyle.BOTTOM);
        mZoomOutButton.setTypeface(lightFont);

        WeatherOverviewView weatherView = (WeatherOverviewView) mMapSubview.findViewById(R.id.weather_finger);
        mWeatherHelper = WeatherHelper.setupWeatherHelper(mApp.getApplicationContext(), mApp.getConfig(), weatherView, !isNavigating());


        SpeedLimitView speedLimitView = (SpeedLimitView) mMapSubview.findViewById(R.id.speed_limit_view);
        CurrentSpeedView currentSpeedView = (CurrentSpeedView) mMapSubview.findViewById(R.id.current_speed_circle);

        mSpeedOrchestrator = new SpeedOrchestrator(
            speedLimitView,
            currentSpeedView,
            mApp.getConfig(),
            mApp.getLocationService(),
            mApp.getNavigationManager());

        MapInfoHolder mapInfoHolder = makeMapInfoHolder();

        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, mGpsButton, false, this::_lambda$setUpSubviewControls$8));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, mPerspectiveButton, false));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, mZoomControlsLayout, false));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, weatherView, false));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, speedLimitView, false));
        // Only the current speed circle is registered with true as its last flag; every other
        // control uses false.
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder,currentSpeedView,true));

    }

    private void setWeatherDisplayToCorrectState() {
        if (mWeatherHelper != null) {
            if (shouldShowWeather()) {
                mWeatherHelper.toggleWeatherOn();
            }
            else {
                mWeatherHelper.toggleWeatherOff();
            }
        }
    }

    private void setupMapSettings() {
        mSearchBarFragment.setMainMap(mMapManager);
        // Subview controls are set up only after the search bar and layers have the map manager.
        mLayersManager.initialize(mMapManager, () -> _lambda$setupMapSettings$3());
        setUpSubviewControls();
    }

    private void shareLocation(final Address address, final LatLng currentLocation,
                               final InfosheetDisplayable originatingInfosheet) {
        // At least one of address or current location must be given; when both are, the current
        // location wins.
        ParamUtil.validateParamTrue("must have address or current location", address != null || currentLocation != null);
        final boolean isShareCurrentLocation = currentLocation != null;
        final TinyUrlAddressInfo info = isShareCurrentLocation ? TinyUrlAddressInfoFactory.fromLatLng(currentLocation) : TinyUrlAddressInfoFactory.fromAddress(address);
        // getBaseContext() is passed to the request rather than the activity itself.
        new TinyUrlPerformer(mEndpointProvider).makeTinyUrlRequest(new TinyUrlClient.TinyUrlInfo(getBaseContext(), mEndpointProvider, getMapState(), isShareCurrentLocation, info), new TinyUrlPerformer.TinyUrlCallbacks() {
            @Override
            public void onFailed(RequestErrorInfo errorInfo) {
                SnackbarHelper.forView(mMainMenu)
                        .buildSnackbar(R.string.share_link_generation_failure_msg)
                        .P();

                ServiceErrorPublishingUtil.reportError(AceEventAction.SHARE_LINK_GENERATION_FAIL, errorInfo);
                errorInfo.getOriginalException();
            }

            @Override
            public void onSucceeded(String tinyUrl) {
                // The address passed on is null when sharing the current location;
                // isShareCurrentLocation tells the handler which case applies.
                mTinyUrlHandler.onUrlRetrieved(address, isShareCurrentLocation, originatingInfosheet, tinyUrl);
            }
        });
    }

}
