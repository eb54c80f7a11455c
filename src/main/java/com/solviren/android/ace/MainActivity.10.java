package com.solviren.android.ace;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.solviren.android.ace.accounts.AccountsManager;
import com.solviren.android.ace.accounts.LoginStatusManager;
import com.solviren.android.ace.ads.AdsServiceHolder;
import com.solviren.android.ace.ads.click2call.OnMapAdPresenter;
import com.solviren.android.ace.ads.fullscreenads.AdHistoryStore;
import com.solviren.android.ace.ads.fullscreenads.FullScreenAds;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.configuration.UtilityBarConfiguration;
import com.solviren.android.ace.distribution.UpdateNotificationInterface;
import com.solviren.android.ace.distribution.UpdateNotificationManager;
import com.solviren.android.ace.eggo.EggoEventHandler;
import com.solviren.android.ace.eggo.ReviewEggoHelper;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.OnMapAdEntry;
import com.solviren.android.ace.mapcontrol.PlacementAwareVisibleMapComputer;
import com.solviren.android.ace.markers.TypeSpecificSourceUtil;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.details.MyMapRouteItem;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.nightmode.NightModeController;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.prompts.OnLaunchPromptDisplayer;
import com.solviren.android.ace.prompts.PromptConfigStorageAndRetriever;
import com.solviren.android.ace.remote.KeyValueStore;
import com.solviren.android.ace.remote.RemoteKeyValueStore;
import com.solviren.android.ace.search.DetailsClient;
import com.solviren.android.ace.search.DetailsPerformer;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.share.ShareController;
import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.theme.ThemeConfiguration;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.traffic.TrafficController;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.ErrorEggoDisplayer;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.utilitybelt.LayersPagePresenter;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.FeedbackUtil;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.android.location.LocationListener;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.MapMarkerController;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener,
        InterstitialHelper.InterstitialConfirmListener,
        InterstitialHelper.InterstitialQualificationChecker,
        DirectionsFormFragmentCallbacks,
        SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider,
        IndividualMapDisplayer.Callbacks,
        MyMapDetailsFragmentCallbacks,
        AboutLegalFragment.AboutLegalFragmentCallbacks,
        SettingsFragmentCallbacks,
        SettingsItemFragmentCallbacks,
        ResultListFragment.ResultListFragmentCallbacks,
        CameraAndLocationMarkerManager.FollowListener,
        LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback,
        RouteOverviewDisplay.RouteOverviewCallback,
        OverviewNarrativeFragmentCallbacks {

    private InterstitialHelper mInterstitialHelper;

    private BillingClient billingClient;

    private AdsServiceHolder mAdsServicesHolder;

    private FullScreenAds mFullScreenAdsServ;

    private OnLaunchPromptDisplayer mOnLaunchPromptDisplayer;

    private ShareController mShareController;

    private EndpointProvider mEndpointProvider;

    private MapManager mMapManager;

    private SplashViewPresenter mSplashViewPresenter;

    private LayersManager mLayersManager;

    private TrafficController mTrafficController;

    private App mApp;

    private NightModeController mNightModeController;

    private OrientationUtil mOrientationUtil;

    private StyleKeeper mStyleKeeper;

    private PromptConfigStorageAndRetriever mPromptConfigKeeper;

    private LocationListener mPrimaryLocationListener;

    private PlacementAwareVisibleMapComputer mVisibleMapChecker;

    private FeedbackUtil mFeedbackUtil;

    private ReviewEggoHelper mReviewEggoHelper;

    private UpdateNotificationInterface mUpdateNotificationManager;

    private LayersPagePresenter mLayersPagePresenter;

    private EggoEventHandler mEggoEventHandler;

    protected MainMenu mMainMenu;

    protected AceSlidingDrawer mSlidingDrawer;

    private SearchBarFragment mSearchBarFragment;


    protected UtilityBeltView mUtilityBelt;

    private DetailsPerformer mDetailsPerformer;

    protected Eggo mEggo;

    private ErrorEggoDisplayer mBadLocationErrorEggo;

    protected InfoSheetView mInfoSheetView;

    private IndividualMapDisplayer mIndividualMyMapDisplayer;

    private OnMapAdPresenter mOnMapAdPresenter;

    private OnDemandLocationRetriever mOnDemandLocationRetriever;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the splash is in place before the activity's own
        // setup begins.
        SplashScreen.c(this);

        super.onCreate(savedInstanceState);

        mApp = (App) getApplication();
        mApp.onMainActivityCreated();
        mEndpointProvider = EndpointProvider.getInstance(this);
        mOrientationUtil = OrientationUtil.forActivity(this);
        mStyleKeeper = new StyleKeeper(mApp.getConfig(), mEndpointProvider);

        mNightModeController = NightModeController.initialize(this,
                mApp.getLocationService(),
                mApp.getConfig().getNightMode(),
                this::updateMapToCorrectMapStyle);

        storeFirstOpenDate();

        // The promotion check runs async; code that reads promotion state may run before it
        // finishes.
        mApp.getPromotionService().requestAsyncIsPromotionActive();

        mPromptConfigKeeper = new PromptConfigStorageAndRetriever(this);
        mPromptConfigKeeper.fetchUpdatedPromptConfig();

        ThemeConfiguration.setUpThemes(this);
        RfcClient.getInstance(this);

        mAdsServicesHolder = new AdsServiceHolder();

        mFullScreenAdsServ = new FullScreenAds(
                mApp.getPromotionService(),
                new AdHistoryStore(this, mApp.getPkgName()),
                value -> _lambda$onCreate$0(value),
                EndpointProvider.getInstance(this).get(ServiceUris.Property.FULL_PAGE_AD_CONFIG),
                mApp.getCoarseGeocodeService());

        // The ad config is requested here, well before the ad web view is attached further down.
        mFullScreenAdsServ.requestAsyncAdConfig();

        mOnLaunchPromptDisplayer = OnLaunchPromptDisplayer.get(mApp.getConfig(), DialogHelper.forActivity(this));

        // The layout must be set, and the views bound on the next line, before anything below
        // reads mMainMenu, mSlidingDrawer, mUtilityBelt, mInfoSheetView or mEggo.
        setContentView(R.layout.activity_main);
        ButterKnife.a(this);

        setInfoSheetHandler();

        AccountsManager.initialize(getApplicationContext(), new LoginStatusManager.LoginStatusChangeListener() {
            @Override
            public void onLoginStatusChange(LoginStatusManager.LoginStatus status1, LoginStatusManager.LoginStatus status2) {
                // The listener ignores both status arguments and asks AccountsManager again, so
                // the menu shows whatever the login state is when the callback runs.
                mMainMenu.displayLoginStatus(AccountsManager.getInstance().isLoggedIn());
            }
        }, new LoginStatusManager.LoginTerminatedListener() {
            @Override
            public void onLoginTerminated() {
            }
        });

        mInterstitialHelper = new InterstitialHelper(this.getApplicationContext(), mApp.getPkgName(), this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mSearchBarFragment = (SearchBarFragment) fragmentManager.i0(R.id.search_bar);

        mTrafficController = new TrafficController(mApp.getConfig(), mEndpointProvider);
        // mEggo is passed as it stands at this point, after setContentView and the view binding
        // above; moving this line above those calls would hand null to LayersManager and
        // ErrorEggoDisplayer.
        mLayersManager = new LayersManager(this, mEggo);
        mBadLocationErrorEggo = new ErrorEggoDisplayer(mEggo);

        mApp.getConfig().registerConfigurationChangeListener(this);

        initializeMainMenu();
        // Volume keys control the music stream while this activity is in front, not the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        MapManager.Builder builder = new MapManager.Builder();
        // The initial style depends on the night mode state, so NightModeController must be
        // initialized above before the map is built.
        MapManager.Builder configuredBuilder = builder.setMapFragment(R.id.map_fragment_container, getSupportFragmentManager(),
                mStyleKeeper.getActiveStyle(NightModeKeeper.INSTANCE.isNightModeEnabled()),
                RemoteKeyValueStore.getFor(this).getStringValue(KeyValueStore.StringItem.MAPBOX_TOKEN))
                .setContext(getApplicationContext())
                .addCallback(createMainMapCallBackListener());
        // Marker types are registered on the builder before build(); the manager created on the
        // next line takes its sources from that builder.
        TypeSpecificSourceUtil.registerTypesToSources(configuredBuilder);
        mMapManager = configuredBuilder.build();

        // The POI state is applied each time a map style finishes loading, so night mode or style
        // switches that reload the style do not drop it.
        mMapManager.addOnMapStyleLoadedListener(this::setCorrectPoisOnMapState);

        MapMarkerController controller = mMapManager.getMapMarkerController();
        controller.registerListener(new MapMarkerController.MarkerSelectionListener() {
            @Override
            public void onMarkerDeselected(Marker marker, boolean fromClusterTap) {
                // A deselect caused by a cluster tap leaves the info bar open; only a direct
                // deselect hides it.
                if (!fromClusterTap) {
                    hideInfoBar();
                }
            }

            @Override
            public void onMarkerSelected(Marker marker, boolean fromClusterTap) {
                selectMarker(marker, fromClusterTap);
            }

        });

        mOnMapAdPresenter = new OnMapAdPresenter();
        mOnMapAdPresenter.registerOnMapAdShownListener(this::updateResultsListIfVisible);
        mVisibleMapChecker = new PlacementAwareVisibleMapComputer(mMapManager);
        // The on-map ad entry is attached to the placement-aware map computer so ad placement
        // follows the map's visible area.
        mVisibleMapChecker.attachOnMapPlacement(new OnMapAdEntry(makeMapInfoHolder(),
                mOnMapAdPresenter,
                mMapManager));

        mFeedbackUtil = FeedbackUtil.getFor(this,
                mApp.getAmplitudeDeviceIdProvider(),
                mApp.getConfig(),
                EuUtil.get(getResources()));
        mSplashViewPresenter = new SplashViewPresenter(this, mMapManager,
                mFeedbackUtil, mStyleKeeper, NightModeKeeper.INSTANCE);
        mDetailsPerformer = new DetailsPerformer(mEndpointProvider, new DetailsClient());

        initLayersManager();
        mOnDemandLocationRetriever = new OnDemandLocationRetriever(this,
                mApp.getLocationService(),
                DialogHelper.forActivity(this),
                LocationProviderChecker.forContext(getApplicationContext()),
                PermissionUtil.forActivity(this));

        initRemainingComponents();

        mIndividualMyMapDisplayer = createIndividualMapDisplayer();

        // App.hasStarted is static, so the activated event is logged once per process, not again
        // each time this activity is recreated, for example on rotation.
        if (!App.hasStarted) {
            App.hasStarted = true;
            logAppActivated();
        }

        mPrimaryLocationListener = buildPrimaryLocationListener();
        // The info sheet view is added straight to the location service so it gets location
        // updates directly.
        mApp.getLocationService().addListener(mInfoSheetView);

        PermissionUtil.forActivity(this).addGeneralLocationPermissionListener(new PermissionUtil.PermissionListener() {
            @Override
            public void onGranted() {
                mApp.onLocationPermissionGranted();
            }

            @Override
            public void onDenied() {
            }
        });

        // The update check runs only when the version code is above 1; otherwise
        // mUpdateNotificationManager stays null, which is why onDestroy checks it before
        // unregistering.
        if (mApp.getAppVersionCode() > 1) {
            mUpdateNotificationManager = new UpdateNotificationManager();
            mUpdateNotificationManager.checkForUpdates(this);
        }

        mReviewEggoHelper = new ReviewEggoHelper(this, mFeedbackUtil, mEggo, mApp.getConfig());

        // Dynamic shortcuts are only restored from API 25 (N_MR1) on, the first level that has
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            new ShortcutHelper(this).restoreDynamicShortcutsIfNeeded();
        }

        mSlidingDrawer.init(mApp.getConfig());
        mEggoEventHandler = new EggoEventHandler(mEggo);
        mShareController = new ShareController(this);
        mShareController.init();

        mLayersPagePresenter = new LayersPagePresenter(mApp.getLayersListHolder(), mApp.getConfig(), mApp.getPromotionService());
        mLayersPagePresenter.registerCallbacks(new LayersPagePresenter.LayersPageCallbacks() {
            @Override
            public void onLayerSelected(CategoryItem categoryItem) {
                mLayersManager.activateCategoryItem(categoryItem);
            }

            // Deselecting a layer only deactivates its category; the layers list itself is not
            // changed here.
            @Override
            public void onLayerDeselected(CategoryItem categoryItem) {
                mLayersManager.deactivateCategoryItem(categoryItem);
            }

            @Override
            public void onSatelliteModeChanged(boolean isEnabled) {
                // The satellite setting is written to config; this activity is a registered
                // configuration listener, so the map follows from that change.
                mApp.getConfig().setSatelliteLayerOn(isEnabled);
            }
        });
        mUtilityBelt.init(mApp.getConfig());
        UtilityBarConfiguration.configure(mUtilityBelt);

        mFullScreenAdsServ.attachWebView((WebView) findViewById(R.id.ad_webview));

        billingClient = BillingClient.h(this)
                .b()
                .d(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                    }
                })
                .a();
        billingClient.m(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The subscription status is checked only when billing setup reports OK; any other
                // response skips the check.
                if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                    checkSubscriptionStatus();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link that arrives while the launch prompt is up, or while the splash presenter
        // still exists, is stored with setIntent rather than handled at once, so it does not act
        // on a screen the user cannot see yet; a non-null mSplashViewPresenter is what marks the
        // splash as still active here.
        if (mOnLaunchPromptDisplayer.isPromptShowing() || mSplashViewPresenter != null) {
            // Keep the intent for later while a launch prompt or the splash is showing.
            setIntent(intent);
            EventPublicationService.publish(new TrackingEvent(AceEventAction.DEEP_LINK_SUSPENDED));
        } else {
            handleIntentIfAppropriateForState(intent);
        }
    }

    @Override
    public void onDestroy() {
        // This activity's own teardown runs before super.onDestroy; the update manager is
        // unregistered afterwards, and only if it was created.
        doOnDestroy();
        super.onDestroy();
        if(mUpdateNotificationManager != null){
            mUpdateNotificationManager.unregisterManagers();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Both counts are the listeners still registered when the window detaches; they are logged
        // as extra listeners left over.
        int numThemeChangeUnsubscribed = ThemeChangePublicationService.removeAllThemeChangeListeners();
        int numThemeListUnsubscribed = ThemeChangePublicationService.removeAllThemeListUpdatedListeners();
        logExtraListenersRemoved(numThemeChangeUnsubscribed, "theme change");
        logExtraListenersRemoved(numThemeListUnsubscribed, "theme list update");
        // The peekaboo dismiss timer is cancelled here so it cannot fire after the window is gone.
        cancelPeekabooDismissTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDevModeEnabled() {
        Toast.makeText(getApplicationContext(), R.string.dev_unlocked_alert, Toast.LENGTH_SHORT).show();
        // The dev mode flag is saved in config and also pushed to the menu, so both agree without
        // waiting for a config change.
        mApp.getConfig().setDevModeEnabled(true);
        mMainMenu.setDevMode(true);
    }

    @Override
    public void onDirectionsCanceled() {
        // Navigation is stopped before the form closes so cancelling directions does not leave a
        // route running.
        mApp.getNavigationManager().stopNavigation();
        closeDirectionsForm();
    }

    @Override
    public void onEditRoute(RoutePoints routePoints, RouteOptions routeOptions) {
        enableTopBar();
        enableMainMenu();
        updateUtilityBeltForState();
        // The top bar, menu and utility belt are restored first, then the form opens with the
        // route's addresses and options for editing.
        launchDirectionsForm(WaypointCreationUtil.extractAddresses(routePoints.getWaypoints()), routeOptions, false);
    }

    @Override
    public void onExitAboutLegal() {
        closeAboutLegalFragment();
        openMenu();
    }

    @Override
    public void onExitDebugOverrides() {
        closeDebugFeatureOverridesFragment();
        openMenu();
    }

    @Override
    public void onExitOverview() {
        enableTopBar();
        enableMainMenu();
        updateUtilityBeltForState();
        // The directions form is shown again only if one already exists; leaving the overview does
        // not create a new form.
        if (hasDirectionsFormFragment()) {
            showDirectionsFormFragment();
        }
        ensureLandscapeStateCorrect(false, false);
    }

    @Override
    public void onExitSettings() {
        closeSettingsFragment();
        openMenu();
    }

    @Override
    public void onGetDirectionsClicked(MyMapRouteItem routeItem) {
        EventPublicationService.publish(AceEventAction.MYMAP_ROUTE_GO_CLICKED);
        // The individual map is cleared before the route starts so its markers do not stay on top
        // of the route.
        mIndividualMyMapDisplayer.clearIndividualMap();
        initiateRoute(routeItem.getRouteLocations(), routeItem.getRouteOptions(), AceEventData.RouteRequestSource.DIRECTIONS_FORM);
    }

    @Override
    public void onIndividualMapActuallyShown() {
        disableTopBar();
        ensureLandscapeStateCorrect(false, false);
    }

    @Override
    public void onIndividualMapClosed() {
        enableTopBar();
        ensureLandscapeStateCorrect(false, false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean intercepted = false;
        // Only BACK and MENU can be intercepted; every other key, or one not handled here, goes to
        // super.onKeyUp.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                intercepted = handleBackPress();
                break;
            case KeyEvent.KEYCODE_MENU:
                // The menu key does nothing while the map is unavailable or the RFC fragment is
                // shown over the search bar; a null search bar fragment does not count as RFC
                // shown.
                if (mMapManager.isMapAvailable() &&
                        (mSearchBarFragment == null || !mSearchBarFragment.isRfcFragmentShown())) {
                    // The menu key toggles the main menu only while the search bar is showing
                    if (!hasDirectionsFormFragment() && mSearchBarFragment != null && mSearchBarFragment.isVisible()) {
                        if (mMainMenu != null) {
                            if (isMenuOpen()) {
                                closeMenu();
                            } else {
                                openMenu();
                            }
                            intercepted = true;
                        } else {
                            // With no main menu, the menu key falls back to back-press handling.
                            intercepted = handleBackPress();
                        }
                    }
                }
                break;
        }
        if (intercepted) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLayersListChanged() {
        // Active items that are no longer in the current layers list are switched off, so the map
        // does not keep a layer the list no longer offers.
        for (CategoryItem item : mLayersManager.getAllActiveCategoryItems()) {
            if (!mApp.getLayersListHolder().getCurrentLayersList().contains(item)) {
                mLayersManager.deactivateCategoryItem(item);
            }
        }
    }

    @Override
    public void onMenuButtonClick() {
        if (isMenuOpen()) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
