package com.solviren.android.ace;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.android.billingclient.api.BillingClient;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.ads.AdsServiceHolder;
import com.solviren.android.ace.ads.click2call.OnMapAdPresenter;
import com.solviren.android.ace.ads.fullscreenads.FullScreenAds;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.compass.CompassOverlay;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.distribution.UpdateNotificationInterface;
import com.solviren.android.ace.eggo.EggoEventHandler;
import com.solviren.android.ace.eggo.ReviewEggoHelper;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.geocoding.AddressCachingGeocoder;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.PlacementAwareVisibleMapComputer;
import com.solviren.android.ace.markers.AddressDisplayable;
import com.solviren.android.ace.markers.DroppedPinDisplayable;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.markers.TrafficDisplayable;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteNavigationDisplay;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.nightmode.NightModeController;
import com.solviren.android.ace.notifications.NotificationHandler;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.prompts.OnLaunchPromptDisplayer;
import com.solviren.android.ace.prompts.PromptConfigStorageAndRetriever;
import com.solviren.android.ace.remote.KeyValueStore;
import com.solviren.android.ace.remote.RemoteKeyValueStore;
import com.solviren.android.ace.search.DetailsPerformer;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.settings.IconAndThemeFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.share.ShareController;
import com.solviren.android.ace.share.TinyUrlHandler;
import com.solviren.android.ace.speed.SpeedOrchestrator;
import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.LocationAcquiredTracker;
import com.solviren.android.ace.traffic.TrafficController;
import com.solviren.android.ace.traffic.TrafficPoiData;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.ClearHistoryView;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.ErrorEggoDisplayer;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.button.AceOnMapSymbolButton;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.util.WeatherHelper;
import com.solviren.android.ace.ui.utilitybelt.BeltPageView;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.LayersPagePresenter;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.FeedbackUtil;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.MovableMarkerDisplayer;
import com.solviren.android.maps.PreciseMapTracker;
import com.solviren.android.maps.markers.Marker;
import com.revenuecat.purchases.EntitlementInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    /**
     * Position of the compass view among its parent's children; views inserted earlier in that
     * parent would shift it.
     */
    public static final int COMPASS_VIEW_POS_INDEX = 2;
    public static EntitlementInfo mEntitleInfo = null;
    public static Boolean hasSubscription = false;
    public static final LocationPrecisionValidator MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW = LocationPrecisionValidator.getMinimalLocationPrecision();
    private static final String PREFS_NAME = "MyPrefs";
    private static final String KEY_FIRST_OPEN_DATE = "firstOpenDate";
    private static final String KEY_LAST_OPEN_DATE = "lastOpenDate";
    private static final String DIRECTIONS_FORM_FRAGMENT_TAG = "directions_form_fragment_tag";
    private static final String SETTINGS_FRAGMENT_TAG = "settings_fragment_tag";
    private static final String MY_MAPS_FRAGMENT_TAG = "my_maps_fragment_tag";
    private static final String ICON_CHOOSER_FRAGMENT_TAG = "icon_chooser_fragment_tag";
    private static final String ABOUT_LEGAL_FRAGMENT_TAG = "about_legal_fragment_tag";
    private static final String DEBUG_FEATURE_OVERRIDES_FRAGMENT = "debug_feature_overrides_fragment_tag";
    private static final String CLICK_TO_CALL_AD_SERVICE = "CLICK_TO_CALL_SERVICE";
    /**
     * This tolerance is measured in raw pixels, not density-independent units, so the distance it
     * covers on screen varies with screen density.
     */
    private static final int FREE_MAP_TOUCH_TOLERANCE_PX = 10; // 10 pixels
    private static final float MY_LOCATION_OFFSET = 0.6f;

    private BillingClient billingClient;
    protected FrameLayout mMapFragmentContainer;
    protected AceSlidingDrawer mSlidingDrawer;
    protected UtilityBeltView mUtilityBelt;
    protected MainMenu mMainMenu;
    protected ViewGroup mNavigationContainer;
    protected ImageView closePopupBtn;
    protected DrawerLayout mDrawerLayout;
    protected InfoSheetView mInfoSheetView;
    protected AceOnMapSymbolButton mGpsButton;
    protected AceOnMapSymbolButton mPerspectiveButton;
    protected Eggo mEggo;
    protected FrameLayout mSubNavigationContainer;
    protected FrameLayout mFullHeightContainer;
    protected View mZoomControlsLayout;
    protected AceOnMapSymbolButton mZoomInButton;
    protected AceOnMapSymbolButton mZoomOutButton;
    protected ClearHistoryView mClearHistoryView;
    private OnLaunchPromptDisplayer mOnLaunchPromptDisplayer;
    private PromptConfigStorageAndRetriever mPromptConfigKeeper;
    private LocationListener mPrimaryLocationListener;
    private LocationAcquiredTracker mLocationAcquiredTracker;
    private LayersManager mLayersManager;
    private SearchManager mSearchManager;
    private IndividualMapDisplayer mIndividualMyMapDisplayer;
    private FeedbackUtil mFeedbackUtil;
    private App mApp;
    private PreciseMapTracker mMapTracker;
    private NotificationHandler mNotificationHandler;
    private DetailsPerformer mDetailsPerformer;
    private EggoEventHandler mEggoEventHandler;
    private FullScreenAds mFullScreenAdsServ;
    private OnMapAdPresenter mOnMapAdPresenter;
    private AdsServiceHolder mAdsServicesHolder;
    private SpeedOrchestrator mSpeedOrchestrator;
    // live map
    private MapManager mMapManager;
    private FrameLayout mMapSubview;
    private WeatherHelper mWeatherHelper;
    private TrafficController mTrafficController;
    private StyleKeeper mStyleKeeper;
    private NightModeController mNightModeController;
    // infosheets and markers
    private AddressCachingGeocoder mPinDropCachingGeocoder;
    // location and compass
    private CompassOverlay mCompassOverlay;
    private MovableMarkerDisplayer mCurrentLocationDisplayer;
    private ResultListFragment mSearchResultsListFragment;
    private LayersPagePresenter mLayersPagePresenter;
    private BeltPageView mGoToPage;
    private BeltPageView mTrafficPage;
    private BeltPageView mClearPage;
    private BeltPageView mLayersPage;
    private BeltPageView mAudioPage;
    private ResultsListTrackingEventGenerator mSearchResultsListTracker = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.MAP_RESULTS);
    private boolean mAutoExpandedInfosheetDetails;
    private boolean mResultsShowingInPortrait;
    private Runnable mLayersPeekabooRunnable;
    protected BeltStackView mBeltStackView;
    private SearchBarFragment mSearchBarFragment;
    private EndpointProvider mEndpointProvider;
    private TinyUrlHandler mTinyUrlHandler;
    private SplashViewPresenter mSplashViewPresenter;
    private FavoritesManager mFavoritesManager;
    private OnDemandLocationRetriever mOnDemandLocationRetriever;
    private RouteNavigationDisplay mRouteNavigationDisplay;
    private RouteOverviewDisplay mRouteOverviewDisplay;
    private OrientationUtil mOrientationUtil;
    private ShareController mShareController;
    private PlacementAwareVisibleMapComputer mVisibleMapChecker;
    private ErrorEggoDisplayer mBadLocationErrorEggo;
    private CurrentLocationMarkerLocationSource mMarkerLocationSource;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private UpdateNotificationInterface mUpdateNotificationManager;

    private ReviewEggoHelper mReviewEggoHelper;
    private boolean shouldDisplayReviewEggo;

    private InterstitialHelper mInterstitialHelper;
    private FrameLayout upgradePopup;
    private CardView upgradePopupCard;

    /**
     * Opens the Layers panel automatically. When the
     * {@link com.solviren.android.ace.promotion.PromotionService.Promotion#LAYERS_ON_LAUNCH_AUTO_HIDE}
     * promotion is active, a {@link Runnable} is queued up to run after the remotely
     * configured timeout.
     */
    private void automaticallyOpenLayersPanel() {
        // The Layers button is activated whether or not the auto-hide promotion is active; only
        // the delayed close depends on the promotion.
        mUtilityBelt.getPresenter().activateLayersButton();
        if (mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.LAYERS_ON_LAUNCH_AUTO_HIDE)) {
            int peekabooTimeoutSeconds =
                    RemoteKeyValueStore.getFor(this).getIntValue(KeyValueStore.IntItem.LAYERS_PEAKABOO_TIMEOUT_SECONDS);
            // The remote value is in seconds but postDelayed takes milliseconds; for example, 5
            // seconds becomes 5000 ms. The result is narrowed to int, which is ample for any
            // realistic timeout.
            int peekabooTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(peekabooTimeoutSeconds);
            // The runnable is kept in a field so cancelPeekabooDismissTimer can remove this same
            // instance before it runs.
            mLayersPeekabooRunnable = () -> _lambda$automaticallyOpenLayersPanel$9();
            // Posting on the utility belt view puts the delayed close on that view's message
            // queue, so removeCallbacks must be called on the same view.
            mUtilityBelt.postDelayed(mLayersPeekabooRunnable, peekabooTimeoutMillis);
        }
    }

    private CompassOverlay buildCompassOverlay() {
        CompassOverlay compassOverlay = new CompassOverlay(this, mMapManager, mApp.getConfig());
        // The overlay starts listening for bearing changes before it is returned, so callers get a
        // compass that already follows map rotation.
        compassOverlay.listenForBearingChanges();
        compassOverlay.addCompassClickListener(view -> _lambda$buildCompassOverlay$1(view));
        return compassOverlay;
    }

    private List<Address> buildGoToInfosheetLocations(Address droppedPinAddress) {
        // The order is fixed: the current-location placeholder first, then the dropped pin's
        // address.
        List<Address> addresses = new ArrayList<>();
        ResourcesBasedCurrentLocationHelper currentLocationHelper = ResourcesBasedCurrentLocationHelper.forResources(getResources());
        addresses.add(currentLocationHelper.createCurrentLocationPlaceholder());
        addresses.add(droppedPinAddress);
        return addresses;
    }

    private TrackingEvent.Builder buildUtilityBeltTrackingEvent(AceEventAction action,
                                                                boolean userInitiated,
                                                                Map<TrackingEvent.EventParam, EventData.ParamValue> actionSpecificData) {
        // USER_INITIATED is always set; extra action data is added only when a map is given, and a
        // null map is allowed.
        TrackingEvent.Builder eventBuilder = new TrackingEvent.Builder(action)
                .data(AceEventData.AceEventParam.USER_INITIATED, EventData.BooleanValue.from(userInitiated));
        // Any parameter in actionSpecificData that repeats USER_INITIATED goes through the builder
        // after the flag is set.
        if (actionSpecificData != null) {
            eventBuilder.data(actionSpecificData);
        }
        return eventBuilder;
    }

    private void cancelExistingRoute() {
        // An open route overview is closed together with the directions form behind it, and active
        // navigation is stopped separately. Both checks run, so an overview and a navigation
        // session can be ended in one call.
        if (mRouteOverviewDisplay != null && mRouteOverviewDisplay.routeOverviewDisplayed()) {
            mRouteOverviewDisplay.close();
            closeDirectionsFormFragment();
        }
        if (isNavigating()) {
            mApp.getNavigationManager().stopNavigation();
        }
    }

    private void cancelPeekabooDismissTimer() {
        // Clearing the field after removing the callback makes repeated cancels harmless and
        // leaves no stale runnable for a later call.
        if (mLayersPeekabooRunnable != null) {
            mUtilityBelt.removeCallbacks(mLayersPeekabooRunnable);
            mLayersPeekabooRunnable = null;
        }
    }

    private void checkAndShowEnableGpsDialog() {
        final LocationProviderChecker locationProviderChecker = LocationProviderChecker.forContext(this);
        if (!locationProviderChecker.hasGpsEnabled()) {
            showEnableGpsDialog();
        }
    }

    private boolean checkExpiration() {
        // Expiry happens only when exactly zero days remain; the expired flag is saved before
        // returning so the state is kept beyond this call.
        if (getRemainingDays() == 0) {
            saveExpirationStatus(true);
            return true;
        }
        return false;
    }

    /**
     * Devices without GPS hardware get an informational dialog on every call. Devices with GPS ask
     * for location permission only on the first launch and only when it is not yet granted.
     */
    private void checkGpsAvailable() {
        LocationProviderChecker locationProviderChecker = LocationProviderChecker.forContext(this);
        if (locationProviderChecker.hasGpsHardware()) {
            if (mApp.getConfig().isFirstLaunch()) {
                PermissionUtil permissionUtil = PermissionUtil.forActivity(this);
                if (!permissionUtil.hasLocationPermission()) {
                    // The dialog-shown event is published before the dialog appears, so it is
                    // counted even if the dialog is dismissed at once.
                    EventPublicationService.publish(new TrackingEvent(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_SHOWN));
                    DialogHelper.forActivity(this).cancelConfirmDialog(R.string.gps_permission_title, R.string.gps_permission_message).confirmText(R.string.gps_permission_grant).cancelText(R.string.gps_permission_deny).show(new DialogHelper.ConfirmationDialogListener() {
                        @Override
                        public void onUserConfirm() {
                            EventPublicationService.publish(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_OK_CLICKED);
                            // A new PermissionUtil is built from the activity here rather than
                            // reusing the outer local, because the anonymous listener runs later,
                            // after the user answers.
                            PermissionUtil permissionUtil = PermissionUtil.forActivity(MainActivity.this);
                            permissionUtil.checkLocationPermission(getOnLaunchLocationPermissionListener());
                        }

                        @Override
                        public void onUserCancel() {
                            EventPublicationService.publish(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_CANCEL_CLICKED);
                        }

                        @Override
                        public void onUserDismiss() {
                            // A dismiss is recorded as a cancel, so the tracking counts every
                            // non-confirm outcome the same way.
                            EventPublicationService.publish(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_CANCEL_CLICKED);
                        }
                    });
                }
            }
        } else {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.NO_GPS_DEVICE_DIALOG_SHOWN));
            // Confirming and dismissing both go on to the permission check, so the user reaches
            // the permission step however the no-GPS dialog is closed.
            DialogHelper.forActivity(this).messageDialog(R.string.no_gps_available, R.string.no_gps_available_message).confirmText(R.string.ok).show(new DialogHelper.MessageDialogListener() {
                @Override
                public void onConfirm() {
                    checkLocationPermissionAndDoNothing();
                }

                @Override
                public void onUserDismiss() {
                    checkLocationPermissionAndDoNothing();
                }
            });
        }
    }

    /**
     * Clears the search results, deactivates all layers and removes the dropped pin.
     */
    private void clearSearchAndLayers() {
        // The search results are cleared first, then the layers and the dropped pin; the search
        // manager may still be null here, and that case is skipped.
        clearSearchManager();
        mLayersManager.deactivateAllCategoryItems();
        removeDroppedPin();
    }

    private void clearSearchManager() {
        if (mSearchManager != null) {
            mSearchManager.hardClear();
        }
    }

    private void closeAboutLegalFragment() {
        AboutLegalFragment aboutLegalFragment = getAboutLegalFragment();
        if (aboutLegalFragment != null) {
            // Each close helper does nothing when its fragment is not currently attached, so
            // calling it twice or before opening is harmless.
            getSupportFragmentManager().p().p(aboutLegalFragment).i();
        }
    }

    private void closeDebugFeatureOverridesFragment() {
        DebugFeatureOverridesFragment fragment = getDebugFeatureOverridesFragment();
        if (fragment != null) {
            getSupportFragmentManager().p().p(fragment).i();
        }
    }

    private void closeDirectionsFormFragment() {
        DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
        if (directionsFormFragment != null) {
            // The same slide pair is used for enter and exit and for their back-stack
            // counterparts, so the removal animates the same way whichever path triggers it.
            getSupportFragmentManager().p()
                    .s(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top, R.animator.slide_up_from_bottom, R.animator.slide_down_from_top)
                    .p(directionsFormFragment)
                    .i();
        }
    }

    private void closeDirectionsFormRfcaFragment() {
        DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
        if (directionsFormFragment != null) {
            // Only the nested fragment inside the directions form is removed; the form itself
            // stays open.
            directionsFormFragment.removeRfcaFragment();
        }
    }

    private void closeIconChooserFragment() {
        IconAndThemeFragment fragment = getIconChooserFragment();
        if (fragment != null) {
            getSupportFragmentManager().p().p(fragment).i();
        }
    }

    private void closeSettingsFragment() {
        SettingsFragment settingsFragment = getSettingsFragment();
        if (settingsFragment != null) {
            getSupportFragmentManager().p().p(settingsFragment).i();
        }
    }

    /**
     * Builds the infosheet model for a tapped marker, checking its payload in a fixed order:
     * traffic data first, then a dropped-pin location, then a plain address. A marker carrying
     * more than one payload is resolved by the first match, so reordering these checks changes
     * which infosheet appears.
     */
    private InfosheetDisplayable createDisplayableFrom(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);
        TrafficPoiData trafficData = MarkerDisplayUtil.getAssociatedTrafficDataIfAny(marker);
        if (trafficData != null) {
            return new TrafficDisplayable(trafficData);
        }
        LatLng latLngForDroppedPin = MarkerDisplayUtil.getAssociatedLatLngIfAny(marker);
        if (latLngForDroppedPin != null) {
            // The dropped pin uses only the cached reverse geocode, so this call does not wait on
            // a lookup; address may be null when nothing is cached for this location yet, and the
            // displayable is still built with it.
            Address address = mPinDropCachingGeocoder.getCachedReverseGeocode(latLngForDroppedPin);
            return new DroppedPinDisplayable(latLngForDroppedPin, address);
        }
        Address address = MarkerDisplayUtil.getAssociatedAddressIfAny(marker);
        // A marker that carries no traffic data, no dropped-pin location and no address cannot be
        // shown, so it fails fast rather than opening an empty infosheet.
        if (address == null) {
            throw new RuntimeException("unexpected marker type - not traffic or drop, and no address");
        }
        InfosheetDisplayable.Type type = InfosheetDisplayable.getAddressDisplayableTypeFromMarker(marker);
        // An address marker whose type cannot be mapped to a displayable type is treated as an
        // error in building the marker, not as bad user input.
        if (type == null) {
            throw new RuntimeException("invalid marker type for address displayable"); // programmer error
        }
        // The layer is optional; a null here means the address did not come from a layer category.
        CategoryItem layer = MarkerDisplayUtil.getAssociatedLayerIfAny(marker);
        return new AddressDisplayable(address, type, layer);
    }
}
