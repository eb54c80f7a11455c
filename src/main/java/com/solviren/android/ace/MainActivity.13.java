package com.solviren.android.ace;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.solviren.android.ace.ads.AdsServiceHolder;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.compass.CompassOverlay;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapBestfitPaddingCalculator;
import com.solviren.android.ace.mapcontrol.MapLocationStore;
import com.solviren.android.ace.mapcontrol.PlacementAwareVisibleMapComputer;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.RouteLocationNormalizer;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.EggoBasedNonspecificAddressWarningDisplayer;
import com.solviren.android.ace.navigation.display.EtaView;
import com.solviren.android.ace.navigation.display.LocationAccuracyWarningDisplayer;
import com.solviren.android.ace.navigation.display.ManeuverHalo;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteMarkerController;
import com.solviren.android.ace.navigation.display.RouteNavigationDisplay;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.traffic.TrafficController;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.ErrorEggoDisplayer;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.MapTracker;
import com.solviren.android.maps.MovableMarkerDisplayer;
import com.solviren.android.maps.PoiOnMapData;
import com.solviren.android.maps.PreciseMapTracker;
import com.solviren.android.maps.location.LocationMarkerView;
import com.solviren.android.maps.markers.ClusterInfo;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.maps.ribbon.RouteRibbonDisplayer;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import java.util.Collection;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener,
        InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker,
        DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider,
        IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks,
        SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks,
        CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback,
        OverviewNarrativeFragmentCallbacks {

    public static final LocationPrecisionValidator MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW = LocationPrecisionValidator.getMinimalLocationPrecision();

    private App mApp;
    private PreciseMapTracker mMapTracker;
    protected MainMenu mMainMenu;
    @SuppressWarnings("CanBeFinal")
    protected Eggo mEggo;
    protected FrameLayout mMapFragmentContainer;
    private FrameLayout mMapSubview;
    private SplashViewPresenter mSplashViewPresenter;
    private RouteNavigationDisplay mRouteNavigationDisplay;
    private MapManager mMapManager;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private CompassOverlay mCompassOverlay;
    private AdsServiceHolder mAdsServicesHolder;
    private MovableMarkerDisplayer mCurrentLocationDisplayer;
    private IndividualMapDisplayer mIndividualMyMapDisplayer;
    private OnDemandLocationRetriever mOnDemandLocationRetriever;
    private TrafficController mTrafficController;
    private PlacementAwareVisibleMapComputer mVisibleMapChecker;
    private CurrentLocationMarkerLocationSource mMarkerLocationSource;
    private OrientationUtil mOrientationUtil;
    private RouteOverviewDisplay mRouteOverviewDisplay;

    /**
     * Builds the main map's callbacks. onMapInitialized wires up every map-dependent helper, so
     * fields such as mCameraAndLocationMarkerManager, mRouteOverviewDisplay and
     * mRouteNavigationDisplay stay null until it runs; the other callbacks here dereference them
     * without checks.
     */
    private MapManager.MapCallBacks createMainMapCallBackListener() {
        return new MapManager.MapCallBacks() {
            @Override
            public void onMapInitialized() {
                setupMapSettings();
                LocationMarkerView locationMarkerView = (LocationMarkerView)mMapSubview.findViewById(R.id.locview);
                locationMarkerView.setClickListener(() -> {
                    // When people click on the location marker we show the current location info bar.
                    LatLng currentLocation = mApp.getLocationService().getLastKnownLocation();
                    if (currentLocation == null) {
                        return;
                    }

                    LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    showInfoBarForCurrentLocation(latLng, true);
                });
                MovableMarkerDisplayer.AppearanceController appearanceController = new MovableMarkerDisplayer.AppearanceController() {
                    @Override
                    public Drawable getCurrentDrawable(Location location) {
                        return createLocationIcon();
                    }

                    @Override
                    public boolean shouldChangeDrawable(Location oldLocation, Location newLocation) {
                        // The location marker icon never changes.
                        return false;
                    }

                    private Drawable createLocationIcon() {
                        final Drawable quickMenuIcon = mApp.getConfig().getPositionIcon().getDrawable();
                        UiUtil.updateBoundsToIntrinsicDimensions(quickMenuIcon);
                        return quickMenuIcon;
                    }
                };
                mCurrentLocationDisplayer = new MovableMarkerDisplayer(appearanceController, locationMarkerView, mMapManager);
                mMarkerLocationSource = new CurrentLocationMarkerLocationSource(mApp.getLocationService(), mApp.getNavigationManager(), mMapManager);
                // The follow manager must exist before the tracker, route displays and size
                // listener below, since the tracker's perspective check, the bestfit map
                // controller and RouteNavigationDisplay all use it.
                mCameraAndLocationMarkerManager = new CameraAndLocationMarkerManager(mCurrentLocationDisplayer, mMarkerLocationSource, mMapManager.getMapCameraManager(), MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW, mMapManager);
                mCameraAndLocationMarkerManager.addFollowListener(MainActivity.this);
                // This hands the freshly built camera manager to the My Maps displayer, so it must
                // come after the line above and before anything can show an individual map.
                mIndividualMyMapDisplayer.attachCameraManager(mCameraAndLocationMarkerManager);
                // set area watched by ads
                mAdsServicesHolder.onMapAreaChanged(mMapManager.getMapExtentApproximate());
                mMapManager.addOnSignificantMapChangeListener(() -> {
                    // Persists the current center and intended zoom on each significant move, so
                    // the stored map position tracks the last settled view.
                    MapLocationStore.getInstance(getApplicationContext()).updateMapSharedPreferences(mMapManager.getCenter(), mCameraAndLocationMarkerManager.getIntendedZoomLevel());
                    mAdsServicesHolder.onMapAreaChanged(mMapManager.getMapExtentApproximate());
                });

                MapTracker.MapExtentChangeListener extentChangeListener = new MapTracker.MapExtentChangeListener() {
                    @Override
                    public void onMapExtentChanged(LatLngExtent newExtent) {
                        updateResultsListIfVisible();
                    }
                };
                PreciseMapTracker.PerspectiveModeVerifier perspectiveModeVerifier = new PreciseMapTracker.PerspectiveModeVerifier() {
                    @Override
                    public boolean isInPerspectiveMode() {
                        return mCameraAndLocationMarkerManager.isInPerspective();
                    }
                };
                // The tracker reports extent changes to refresh a visible result list. The
                // perspective verifier lets it take into account when the camera is tilted.
                mMapTracker = new PreciseMapTracker(mMapManager, extentChangeListener, 0, 0, 0.1f, perspectiveModeVerifier);
                mMapTracker.activate();
                setDefaultMapTouchFollowMeMinimums();
                mCompassOverlay = buildCompassOverlay();
                mCompassOverlay.setCompassRotation((float)mMapManager.getBearing());
                // The compass overlay is built after the camera manager and passed to
                // RouteNavigationDisplay below, so it must exist before that constructor runs.
                mMapManager.addView(mCompassOverlay, 2);
                // The splash is cleared only once the map can draw, and the presenter is nulled so
                // it cannot be cleared again; a second onMapInitialized would throw here.
                mSplashViewPresenter.clearSplash();
                mSplashViewPresenter = null;
                mTrafficController.attachMap(mMapManager);
                initSlidingDrawer();
                // Route overview needs the camera manager, traffic-attached map and menu views
                // built above. Its marker and ribbon handlers act on the same map marker
                // controller as navigation's.
                mRouteOverviewDisplay = new RouteOverviewDisplay(MainActivity.this, mApp.getDirectionsManager(),
                        mApp.getNavigationManager(), mApp.getLocationService(),
                        new RouteLocationNormalizer(mOnDemandLocationRetriever, SnackbarHelper.forView(mMainMenu), SettingsHelper.forContext(MainActivity.this), DialogHelper.forActivity(MainActivity.this)),
                        getSupportFragmentManager(), DialogHelper.forActivity(MainActivity.this),
                        new EggoBasedNonspecificAddressWarningDisplayer(getApplicationContext(), mEggo),
                        mMapManager.getRouteRibbonDisplayer(), new RouteMarkerController() {
                    @Override
                    public void addRouteMarkers(Route route) {
                        MarkerDisplayUtil.displayRouteWaypointMarkers(route, mMapManager.getMapMarkerController());
                    }

                    @Override
                    public void removeRouteMarkers() {
                        MarkerDisplayUtil.removeAllRouteWaypointMarkers(mMapManager.getMapMarkerController());
                    }
                }, new RouteOverviewDisplay.MapController() {
                    @Override
                    public void moveMapToBestfitRoutePoints(Collection<LatLng> bestfitPoints) {
                        int[] padding = MapBestfitPaddingCalculator.get(getResources(), mVisibleMapChecker).getSelectedPinDisplayPadding();
                        // Posting defers the best fit until the container's next layout pass, so
                        // it runs against the map's current size. The padding is computed now,
                        // before the post.
                        mMapFragmentContainer.post(() -> mCameraAndLocationMarkerManager.setBestFitNorthUp(bestfitPoints, padding, false, null));
                    }

                    @Override
                    public void zoomInOnPoint(LatLng center, float zoom) {
                        mCameraAndLocationMarkerManager.setCenterAndZoom(center, zoom, null);
                    }
                }, new RouteOverviewDisplay.AppSettingsLauncher() {
                    @Override
                    public void showAllowLocPermissionsPage() {
                        SettingsHelper.forContext(MainActivity.this).openApplicationDetailSettings();
                    }

                    @Override
                    public void showDeviceLocationSettings() {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                },PermissionUtil.forActivity(MainActivity.this), SnackbarHelper.forView(mMainMenu), mOrientationUtil, mApp.getConfig(),
                        (FrameLayout) findViewById(R.id.destination_view_layout), (View)findViewById(R.id.actual_navigation_container),
                        (TabHost) findViewById(R.id.tabbed_route_selection_view), (FrameLayout) findViewById(R.id.route_summary_layout),
                        MainActivity.this);
                // Navigation display takes the compass overlay and camera manager created above;
                // both must be non-null at this point.
                mRouteNavigationDisplay = new RouteNavigationDisplay(getApplicationContext(), mApp.getConfig(), mApp.getNavigationManager(),
                        mMapManager.getRouteRibbonDisplayer(), new RouteMarkerController() {
                    @Override
                    public void addRouteMarkers(Route route) {
                        MarkerDisplayUtil.displayRouteWaypointMarkers(route, mMapManager.getMapMarkerController());
                    }

                    @Override
                    public void removeRouteMarkers() {
                        MarkerDisplayUtil.removeAllRouteWaypointMarkers(mMapManager.getMapMarkerController());
                    }
                }, mCameraAndLocationMarkerManager, new LocationAccuracyWarningDisplayer(getResources(), mApp.getLocationService()),
                        DialogHelper.forActivity(MainActivity.this), getSupportFragmentManager(), mOrientationUtil, mCompassOverlay,
                        findViewById(R.id.actual_navigation_container), (EtaView)findViewById(R.id.eta_container), findViewById(R.id.maneuver_container), (ViewPager) findViewById(R.id.maneuverViewPager),
                        findViewById(R.id.navigation_container_bottom_view), new ManeuverHalo(getApplicationContext(), mMapManager),
                        new ErrorEggoDisplayer(mEggo), new RouteNavigationDisplay.Callback() {
                    @Override
                    public void onNavigationDisplayCleared() {
                        // Clearing navigation first restores non-navigation UI state, then offers
                        // the route review prompt.
                        respondToNavigationStopped();
                        showReviewRouteEggo();
                    }

                    @Override
                    public void onNavigationDisplayed() {
                        respondToNavigationStarted();
                    }

                    @Override
                    public void onNavigationEdit(RoutePoints routePoints, RouteOptions optionsOfRoute) {
                        // When the user clicks the edit button we stop navigation and show the directions form,
                        // with the current locations as a baseline.
                        respondToNavigationStopped();
                        // If a form already exists, it is reused and only its locations are
                        // replaced; its route options are left as they are. Otherwise a new form
                        // gets both the waypoints and the options of the route.
                        if (hasDirectionsFormFragment()) {
                            showDirectionsFormFragment();
                            getDirectionsFormFragment().updateLocations(WaypointCreationUtil.extractAddresses(routePoints.getWaypoints()));
                        } else {
                            launchDirectionsForm(WaypointCreationUtil.extractAddresses(routePoints.getWaypoints()), optionsOfRoute, false);
                        }
                    }
                });
                // check if there is navigation in progress and restore the view
                updateCameraViewOnInitialization();
                mRouteNavigationDisplay.checkAndRestoreNavigationStateIfNeeded();
                resetGpsButtonVisibility();
                // The size listener is added only after all size-dependent displays exist, so
                // handleMapSizeChanged never sees them uninitialized.
                mMapManager.addOnSizeChangedListener((mapWidth, mapHeight) -> handleMapSizeChanged());
                // The map is unlocked only after every listener and display is wired, so user
                // input cannot reach half-built state.
                mMapManager.unlock();
                OnMapDebugInfoDisplayer.updateOnMapDebugInfo(mMapManager, (TextView)findViewById(R.id.zoom_debug_display), mApp.getConfig().isDevMapInfoEnabled());
                // This runs last, so splash-end handling sees a fully initialized map.
                respondToSplashEnd();
            }

            @Override
            public void onRouteRibbonClick(String ribbonId) {
                mRouteOverviewDisplay.handleRouteRibbonSelected(ribbonId);
            }

            @Override
            public void onClick(View view) {
                unlockMap();
            }

            @Override
            public void onMapClick(LatLng position) {
                // A tap on empty map steps the info bar back one level rather than closing it
                // outright, and it also closes utility belt pages.
                infoBarStepBack();
                clearUtilityBeltSelectionsAndClosePages();
            }

            @Override
            public void onClusterClicked(ClusterInfo cluster) {
                // One cluster event records the pin count, plus one TYPES_IN_CLUSTER value for
                // each component marker; duplicate types are each recorded.
                TrackingEvent.Builder eventBuilder = new TrackingEvent.Builder(AceEventAction.PIN_CLUSTER_SELECTED)
                        .data(AceEventData.AceEventParam.TOTAL_NUMBER_PINS_IN_CLUSTER, EventData.CustomValue.fromInt(cluster.getCount()));
                for (Marker clusterMarker : cluster.getComponentMarkers()) {
                    eventBuilder.multivaluedData(AceEventData.AceEventParam.TYPES_IN_CLUSTER, EventData.CustomValue.fromString(clusterMarker.getGroup().getType()));
                }
                EventPublicationService.publish(eventBuilder);
                // zoom one level past the cluster's expansion zoom
                mCameraAndLocationMarkerManager.animateZoomWithFocus(cluster.getCenter(), cluster.getExpansionZoom() + 1, null);
            }

            @SuppressWarnings("PMD.AvoidCatchingThrowable")
            @Override
            public void onMapLongClick(LatLng position) {
                // A long press drops a pin at the pressed position.
                mapDropPin(position, true);
            }

            @Override
            public void onPoiOnMapClicked(List<PoiOnMapData> poiOnMapDataList) {
                // Only the first POI is selected; the list size is passed along with it. An empty
                // list would throw here.
                selectPom(poiOnMapDataList.get(0), poiOnMapDataList.size());
            }

            @Override
            public void onMapMovedByUserGesture() {
                // Any user pan or zoom closes open utility belt pages, the same as a map tap, but
                // leaves the info bar alone.
                clearUtilityBeltSelectionsAndClosePages();
            }

            @Override
            public void onMapResumed() {
                // Traffic updates follow the map's own pause and resume, so they do not run while
                // the map is paused.
                mTrafficController.resume();
            }

            @Override
            public void onMapPaused() {
                mTrafficController.pause();
            }
        };
    }
}
