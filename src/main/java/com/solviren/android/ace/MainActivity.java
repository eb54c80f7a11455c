/*
 * Runs the main map screen: it builds the map, search, layers, utility belt, info sheet, route
 * overview and navigation displays, and routes every tap, deep link and lifecycle callback between
 * them. Startup happens in two stages. onCreate wires the helpers and opens a billing connection.
 * The map's onMapInitialized callback then creates the camera manager, the route displays and the
 * compass, clears the splash, and either shows launch prompts or handles the pending intent. Most
 * state lives in fields that these callbacks share, so many methods assume the map has already
 * been initialized. getAppState derives the visible components from fragments and views, and
 * handleBackPress walks those components in priority order.
 */
package com.solviren.android.ace;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import butterknife.ButterKnife;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.common.collect.Lists;
import com.revenuecat.purchases.CustomerInfo;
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
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.solviren.android.ace.accounts.AccountsActivity;
import com.solviren.android.ace.accounts.AccountsManager;
import com.solviren.android.ace.accounts.LoginStatusManager;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.AddressDataSource;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.ads.click2call.AdTermsHelper;
import com.solviren.android.ace.ads.fullscreenads.AdHistoryStore;
import com.solviren.android.ace.ads.fullscreenads.FullScreenAdPlacement;
import com.solviren.android.ace.config.ApplicationState;
import com.solviren.android.ace.config.ApplicationState.Component;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.configuration.UtilityBarConfiguration;
import com.solviren.android.ace.debuglogger.DebugLoggerInfoDisplayer;
import com.solviren.android.ace.distribution.UpdateNotificationManager;
import com.solviren.android.ace.endpoints.EndpointController;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.favorites.FavoriteFormActivity;
import com.solviren.android.ace.intent.DeepLinkTrackingHelper;
import com.solviren.android.ace.intent.IntentActionHandler;
import com.solviren.android.ace.intent.IntentHandler;
import com.solviren.android.ace.intent.IntentHandlerFactory;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.mapcontrol.MapBestfitPaddingCalculator;
import com.solviren.android.ace.mapcontrol.MapInfoHolder;
import com.solviren.android.ace.mapcontrol.MapLocationStore;
import com.solviren.android.ace.mapcontrol.OnMapAdEntry;
import com.solviren.android.ace.mapcontrol.OnMapViewEntry;
import com.solviren.android.ace.mapcontrol.PaddingUtil;
import com.solviren.android.ace.markers.CurrentLocationDisplayable;
import com.solviren.android.ace.markers.TypeSpecificSourceUtil;
import com.solviren.android.ace.menu.OnDebugMenuItemSelectedListener;
import com.solviren.android.ace.menu.OnMenuItemSelectedListener;
import com.solviren.android.ace.mymaps.details.MyMapDetailsRetriever;
import com.solviren.android.ace.mymaps.details.MyMapItem;
import com.solviren.android.ace.mymaps.details.MyMapRouteItem;
import com.solviren.android.ace.mymaps.details.SharedMyMapUsernameRetriever;
import com.solviren.android.ace.navigation.RouteLocationNormalizer;
import com.solviren.android.ace.navigation.RouteOptionsUtil;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.EggoBasedNonspecificAddressWarningDisplayer;
import com.solviren.android.ace.navigation.display.EtaView;
import com.solviren.android.ace.navigation.display.FollowModeUtil;
import com.solviren.android.ace.navigation.display.LocationAccuracyWarningDisplayer;
import com.solviren.android.ace.navigation.display.ManeuverHalo;
import com.solviren.android.ace.navigation.display.RouteBestfitCalculator;
import com.solviren.android.ace.navigation.display.RouteMarkerController;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.promotion.Interstitial;
import com.solviren.android.ace.prompts.OnLaunchPromptCoordinator;
import com.solviren.android.ace.search.DetailsClient;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.search.ResultsGroup;
import com.solviren.android.ace.search.SearchResultsHandler;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.share.MapState;
import com.solviren.android.ace.share.TinyUrlAddressInfo;
import com.solviren.android.ace.share.TinyUrlAddressInfoFactory;
import com.solviren.android.ace.share.TinyUrlClient;
import com.solviren.android.ace.share.TinyUrlPerformer;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.theme.ThemeConfiguration;
import com.solviren.android.ace.tools.ThemePurchaseSimulator;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.traffic.TrafficPanelCallbacks;
import com.solviren.android.ace.ui.BadLocationEggoUtil;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.ace.ui.GoToPresenter;
import com.solviren.android.ace.ui.GoToView;
import com.solviren.android.ace.ui.LayerPageView;
import com.solviren.android.ace.ui.ModeButtonView;
import com.solviren.android.ace.ui.TrafficView;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.audio.PreferenceUpdatingVolumeChangeListener;
import com.solviren.android.ace.ui.audio.VoiceGuidanceVolumeView;
import com.solviren.android.ace.ui.interstitial.InterstitialActivity;
import com.solviren.android.ace.ui.speed.CurrentSpeedView;
import com.solviren.android.ace.ui.speed.SpeedLimitView;
import com.solviren.android.ace.ui.util.AnimationUtil;
import com.solviren.android.ace.ui.utilitybelt.BeltStackPresenter;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltPresenter;
import com.solviren.android.ace.ui.weather.WeatherOverviewView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.AddressQueryUtil;
import com.solviren.android.ace.util.GeocodePerformerFactory;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.ace.util.MarkerHelper;
import com.solviren.android.ace.util.ReservationUrlHelper;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.ace.util.UrgentlyHelper;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.maps.MapTracker;
import com.solviren.android.maps.PoiOnMapData;
import com.solviren.android.maps.location.LocationMarkerView;
import com.solviren.android.maps.markers.ClusterInfo;
import com.solviren.android.maps.markers.MapMarkerController;
import com.solviren.android.maps.ribbon.RouteRibbonDisplayer;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The main activity of the app.
 * <p/>
 * The application state is used when handling back presses to decide
 * whether a back press was processed internally or not.
 *
 * See {@link ApplicationState} for a list of state variables
 * and {@link ApplicationState.Component} for a list of possible state components.
 * <p/>
 * Main map screen; it implements the callback interfaces of its fragments and helpers, so each of
 * them reports back to this activity.
 */
public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    /**
     * Child index at which the compass overlay sits among the map's views. onMapInitialized passes
     * the same value as the literal 2 rather than through this constant, so the two must be kept
     * in step by hand.
     */
    public static final int COMPASS_VIEW_POS_INDEX = 2;
    /**
     * The last "Pro" entitlement seen by checkSubscriptionStatus. It stays null until customer
     * info that contains that entitlement arrives. Because it is static, it outlives this activity
     * instance and survives recreation within the same process.
     */
    public static EntitlementInfo mEntitleInfo = null;
    /**
     * Whether the user currently has a subscription
     */
    public static Boolean hasSubscription = false;
    /**
     * One precision threshold serves both the camera manager, which uses it to decide when the
     * location marker can be shown and followed, and the GPS button's on-demand request. A fix
     * good enough to display the marker is therefore also good enough to start following.
     */
    public static final LocationPrecisionValidator MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW = LocationPrecisionValidator.getMinimalLocationPrecision();
    /**
     * Preference file and keys for the free-access trial clock. getRemainingDays, isFirstOpenOfDay
     * and storeFirstOpenDate spell out the same strings as literals instead of using these
     * constants, so renaming a key means changing every occurrence.
     */
    private static final String PREFS_NAME = "MyPrefs";
    private static final String KEY_FIRST_OPEN_DATE = "firstOpenDate";
    private static final String KEY_LAST_OPEN_DATE = "lastOpenDate";
    /**
     * Tags under which the full-height fragments are added and found again. getAppState,
     * handleBackPress and the has/get helpers detect each screen only by calling findFragmentByTag
     * with these exact strings, so the tag passed to add and the tag used for lookup must match.
     */
    private static final String DIRECTIONS_FORM_FRAGMENT_TAG = "directions_form_fragment_tag";
    private static final String SETTINGS_FRAGMENT_TAG = "settings_fragment_tag";
    private static final String MY_MAPS_FRAGMENT_TAG = "my_maps_fragment_tag";
    private static final String ICON_CHOOSER_FRAGMENT_TAG = "icon_chooser_fragment_tag";
    private static final String ABOUT_LEGAL_FRAGMENT_TAG = "about_legal_fragment_tag";
    private static final String DEBUG_FEATURE_OVERRIDES_FRAGMENT = "debug_feature_overrides_fragment_tag";
    private static final String CLICK_TO_CALL_AD_SERVICE = "CLICK_TO_CALL_SERVICE";
    /**
     * The distance a touch must move before following breaks when not navigating.
     * setDefaultMapTouchFollowMeMinimums passes the same 10 pixels as a literal.
     */
    private static final int FREE_MAP_TOUCH_TOLERANCE_PX = 10; // 10 pixels
    private static final float MY_LOCATION_OFFSET = 0.6f;

    /**
     * The billing connection opened at the end of onCreate. Its only role in this class is to
     * trigger checkSubscriptionStatus once setup reports an OK response code; purchase updates are
     * ignored.
     */
    private BillingClient billingClient;
    /**
     * The map container whose layout params splitMapForLandscapeLayout and
     * restoreMapForPortraitLayout replace wholesale. In the split layout the map sits to the right
     * of the side panel; in the portrait layout it sits between the top content and the utility
     * belt.
     */
    protected FrameLayout mMapFragmentContainer;
    /**
     * The info bar and sheet drawer. Its CLOSED, BAR or SHEET state drives the INFOBAR and
     * INFOSHEET app-state components, back-press stepping, map locking, details requests and
     * whether the split landscape layout is kept.
     */
    protected AceSlidingDrawer mSlidingDrawer;
    protected UtilityBeltView mUtilityBelt;
    /**
     * The drawer content for the main menu. isMenuOpen and the menu-key handling null-check it
     * before touching the drawer.
     */
    protected MainMenu mMainMenu;
    // navigation fragment container
    protected ViewGroup mNavigationContainer;
    /**
     * The close button of the upgrade popup. It is looked up only when setUpSubviewControls runs
     * while the user has no subscription, so it stays null for subscribers.
     */
    protected ImageView closePopupBtn;
    protected DrawerLayout mDrawerLayout;
    /**
     * Shows the content of the selected marker. It is also a location listener: onCreate and
     * onResume add it to the location service, and onPause removes it.
     */
    protected InfoSheetView mInfoSheetView;
    /**
     * The recenter button. resetGpsButtonVisibility shows it only while the camera is not actually
     * following the user, so it disappears as soon as following takes effect.
     */
    protected AceOnMapSymbolButton mGpsButton;
    protected AceOnMapSymbolButton mPerspectiveButton;
    @SuppressWarnings("CanBeFinal")
    protected Eggo mEggo;
    /**
     * Side containers that are narrowed to the split width in wide mode and set back to
     * MATCH_PARENT in the portrait layout. They must always be changed together with the
     * navigation container.
     */
    protected FrameLayout mSubNavigationContainer;
    protected FrameLayout mFullHeightContainer;
    /**
     * The zoom buttons' parent. updateControlsForMapSize shows it only while
     * shouldShowZoomControls finds enough vertical room on the map.
     */
    protected View mZoomControlsLayout;
    protected AceOnMapSymbolButton mZoomInButton;
    protected AceOnMapSymbolButton mZoomOutButton;
    protected ClearHistoryView mClearHistoryView;
    private OnLaunchPromptDisplayer mOnLaunchPromptDisplayer;
    private PromptConfigStorageAndRetriever mPromptConfigKeeper;
    /**
     * Forwards each location update to a visible directions form and then to
     * respondToLocationUpdate. It is built in onCreate, added in onResume and removed in onPause,
     * so gps error handling runs only while the activity is in the foreground.
     */
    private LocationListener mPrimaryLocationListener;
    /**
     * Fetched again on every onResume and removed from the location service in onPause.
     */
    private LocationAcquiredTracker mLocationAcquiredTracker;
    private LayersManager mLayersManager;
    /**
     * Created lazily by getSearchManager. Many callers null-check this field because it stays null
     * until the first search, mapped result or result selection.
     */
    private SearchManager mSearchManager;
    private IndividualMapDisplayer mIndividualMyMapDisplayer;
    private FeedbackUtil mFeedbackUtil;
    private App mApp;
    /**
     * Reports extent changes so that a visible results list can be refiltered to the new viewport.
     * It is built and activated in onMapInitialized.
     */
    private PreciseMapTracker mMapTracker;
    private NotificationHandler mNotificationHandler;
    private DetailsPerformer mDetailsPerformer;
    private EggoEventHandler mEggoEventHandler;
    private FullScreenAds mFullScreenAdsServ;
    //used for the ads displayed in map mode
    private OnMapAdPresenter mOnMapAdPresenter;
    /**
     * Receives map-area and ad-category updates from this activity. It is paused and resumed
     * together with the activity.
     */
    private AdsServiceHolder mAdsServicesHolder;
    private SpeedOrchestrator mSpeedOrchestrator;
    // live map
    private MapManager mMapManager;
    /**
     * The inflated layer of active subview controls that holds the GPS, perspective and zoom
     * buttons, the weather finger, the speed views and the location marker view. It does not exist
     * before setupMapSettings runs.
     */
    private FrameLayout mMapSubview;
    /**
     * Null until setUpSubviewControls runs, which is why every weather call is guarded.
     */
    private WeatherHelper mWeatherHelper;
    private TrafficController mTrafficController;
    private StyleKeeper mStyleKeeper;
    private NightModeController mNightModeController;
    // infosheets and markers
    //Used to reverse geocode (get address from lat-lon) pin drop locations. Use this for all pin drop reverse geocode operations.
    private AddressCachingGeocoder mPinDropCachingGeocoder;
    // location and compass
    private CompassOverlay mCompassOverlay;
    /**
     * Moves the user's position icon on the map. It is created in onMapInitialized, and a
     * my_position_icon configuration change asks it to recheck the marker's appearance.
     */
    private MovableMarkerDisplayer mCurrentLocationDisplayer;
    /**
     * Non-null exactly while this activity has added its own results list. hideSearchResultsList
     * removes the fragment and nulls the field, and many layout and tracking decisions test this
     * field for null.
     */
    private ResultListFragment mSearchResultsListFragment;
    private LayersPagePresenter mLayersPagePresenter;
    // utility belt pages
    private BeltPageView mGoToPage;
    private BeltPageView mTrafficPage;
    private BeltPageView mClearPage;
    private BeltPageView mLayersPage;
    private BeltPageView mAudioPage;
    private ResultsListTrackingEventGenerator mSearchResultsListTracker = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.MAP_RESULTS);
    /**
     * Set when showDrawer expands the sheet by itself, so that tracking reports the opening as
     * AUTOMATIC rather than as a details-link tap. It is reset after logging, on showDetails and
     * when the drawer closes.
     */
    private boolean mAutoExpandedInfosheetDetails;
    //used to keep track of the search results across orientation changes
    private boolean mResultsShowingInPortrait;
    /**
     * The pending auto-close of the layers panel. It is held so that cancelPeekabooDismissTimer
     * can remove it when the user interacts with the page, closes it manually, or when the window
     * detaches or the activity is destroyed.
     */
    private Runnable mLayersPeekabooRunnable;
    protected BeltStackView mBeltStackView;
    /**
     * Found by id in onCreate. Most search-bar calls assume it is present, except in
     * hasSearchRfcFragment and the menu-key handling.
     */
    private SearchBarFragment mSearchBarFragment;
    private EndpointProvider mEndpointProvider;
    //Used to make lat lon links smaller
    private TinyUrlHandler mTinyUrlHandler;
    /**
     * Non-null while the splash is up. onMapInitialized clears the splash and nulls this field.
     * getAppState and onNewIntent treat a non-null value as "splash still showing", and
     * doOnDestroy stops it if the map never initialized.
     */
    private SplashViewPresenter mSplashViewPresenter;
    //handles list of favorites displayed in map view
    private FavoritesManager mFavoritesManager;
    private OnDemandLocationRetriever mOnDemandLocationRetriever;
    /**
     * Both displays are created in onMapInitialized, so they are null before the map is ready.
     * Some callers null-check them; others, such as updateUtilityBeltForState and
     * getExistingRouteType, assume initialization has happened.
     */
    private RouteNavigationDisplay mRouteNavigationDisplay;
    private RouteOverviewDisplay mRouteOverviewDisplay;
    /**
     * Its displayInWideDeviceMode answer decides, throughout the class, between the split
     * landscape layout and the full-width portrait layout.
     */
    private OrientationUtil mOrientationUtil;
    private ShareController mShareController;
    /**
     * Computes the part of the map that is not covered by the overlays placed on it. It filters
     * results down to what is visible, decides whether a selected result needs a map move, and
     * feeds best-fit padding.
     */
    private PlacementAwareVisibleMapComputer mVisibleMapChecker;
    private ErrorEggoDisplayer mBadLocationErrorEggo;
    /**
     * The camera manager and its location source are both created in onMapInitialized. Every
     * method that dereferences mCameraAndLocationMarkerManager directly must therefore run after
     * the map is initialized.
     */
    private CurrentLocationMarkerLocationSource mMarkerLocationSource;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    /**
     * Created only when the app's version code is above 1. It is unregistered in both onPause and
     * onDestroy.
     */
    private UpdateNotificationInterface mUpdateNotificationManager;

    private ReviewEggoHelper mReviewEggoHelper;
    /**
     * Set to true when navigation starts. The review eggo is then shown at most once: either when
     * the navigation display clears without an open directions form, or later when
     * closeDirectionsForm runs.
     */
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
        mUtilityBelt.getPresenter().activateLayersButton();
        if (mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.LAYERS_ON_LAUNCH_AUTO_HIDE)) {
            // Remote value in seconds, converted to milliseconds for postDelayed. For example, a
            // remote value of 8 gives 8000 ms before the layers button is deactivated.
            int peekabooTimeoutSeconds =
                    RemoteKeyValueStore.getFor(this).getIntValue(KeyValueStore.IntItem.LAYERS_PEAKABOO_TIMEOUT_SECONDS);
            int peekabooTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(peekabooTimeoutSeconds);
            // Stored in a field so that touching the layers page (onFirstInteractedWith), closing
            // it, or tearing down the window can cancel the pending deactivation before it fires.
            mLayersPeekabooRunnable = () -> _lambda$automaticallyOpenLayersPanel$9();
            mUtilityBelt.postDelayed(mLayersPeekabooRunnable, peekabooTimeoutMillis);
        }
    }

    /**
     * Creates the compass for the current map, subscribes it to bearing changes and routes taps to
     * onCompassClicked. onMapInitialized then sets its starting rotation and adds it to the map at
     * index 2.
     */
    private CompassOverlay buildCompassOverlay() {
        CompassOverlay compassOverlay = new CompassOverlay(this, mMapManager, mApp.getConfig());
        compassOverlay.listenForBearingChanges();
        compassOverlay.addCompassClickListener(view -> _lambda$buildCompassOverlay$1(view));
        return compassOverlay;
    }

    /**
     * Builds the two-stop list used when routing from an info sheet: a current-location
     * placeholder comes first and the destination second, so the route always starts at the user's
     * position.
     */
    private List<Address> buildGoToInfosheetLocations(Address droppedPinAddress) {
        List<Address> addresses = new ArrayList<>();
        ResourcesBasedCurrentLocationHelper currentLocationHelper = ResourcesBasedCurrentLocationHelper.forResources(getResources());
        addresses.add(currentLocationHelper.createCurrentLocationPlaceholder());
        addresses.add(droppedPinAddress);
        return addresses;
    }

    /**
     * Starts a tracking event with USER_INITIATED set from the flag. The belt callbacks pass their
     * double-tap flag here. When the map is null, no extra action-specific data is added.
     */
    private TrackingEvent.Builder buildUtilityBeltTrackingEvent(AceEventAction action,
                                                                boolean userInitiated,
                                                                Map<TrackingEvent.EventParam, EventData.ParamValue> actionSpecificData) {
        TrackingEvent.Builder eventBuilder = new TrackingEvent.Builder(action)
                .data(AceEventData.AceEventParam.USER_INITIATED, EventData.BooleanValue.from(userInitiated));
        if (actionSpecificData != null) {
            eventBuilder.data(actionSpecificData);
        }
        return eventBuilder;
    }

    /**
     * Drops whichever route is active. A displayed route overview is closed together with the
     * directions form, and navigation is stopped if it is running. Both checks run independently,
     * so either or both may apply.
     */
    private void cancelExistingRoute() {
        if (mRouteOverviewDisplay != null && mRouteOverviewDisplay.routeOverviewDisplayed()) {
            mRouteOverviewDisplay.close();
            closeDirectionsFormFragment();
        }
        if (isNavigating()) {
            mApp.getNavigationManager().stopNavigation();
        }
    }

    /**
     * Removes the queued layers auto-close and clears the field. It does nothing when no
     * auto-close is queued, so it is safe to call repeatedly from several teardown paths.
     */
    private void cancelPeekabooDismissTimer() {
        if (mLayersPeekabooRunnable != null) {
            mUtilityBelt.removeCallbacks(mLayersPeekabooRunnable);
            mLayersPeekabooRunnable = null;
        }
    }

    /**
     * Offers to open the system location settings only when GPS is switched off. It is reached
     * after a launch-time permission grant.
     */
    private void checkAndShowEnableGpsDialog() {
        final LocationProviderChecker locationProviderChecker = LocationProviderChecker.forContext(this);
        if (!locationProviderChecker.hasGpsEnabled()) {
            showEnableGpsDialog();
        }
    }

    /**
     * Reports whether the free period is over, that is, whether getRemainingDays is 0. Each call
     * that finds expiry also writes isExpired=true to the MyAppPrefs file as a side effect.
     */
    private boolean checkExpiration() {
        if (getRemainingDays() == 0) {
            saveExpirationStatus(true);
            return true;
        }
        return false;
    }

    /**
     * Launch-time GPS check. With GPS hardware present, it explains and then requests location
     * permission, but only on the first launch and only if permission is not already granted.
     * Without GPS hardware it shows a no-GPS message and still requests permission once that
     * message is confirmed or dismissed.
     */
    private void checkGpsAvailable() {
        LocationProviderChecker locationProviderChecker = LocationProviderChecker.forContext(this);
        if (locationProviderChecker.hasGpsHardware()) {
            if (mApp.getConfig().isFirstLaunch()) {
                PermissionUtil permissionUtil = PermissionUtil.forActivity(this);
                if (!permissionUtil.hasLocationPermission()) {
                    EventPublicationService.publish(new TrackingEvent(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_SHOWN));
                    // Confirming runs the real permission request with the launch listener, which
                    // may restart the activity. Cancelling and dismissing both log the same cancel
                    // event and request nothing.
                    DialogHelper.forActivity(this).cancelConfirmDialog(R.string.gps_permission_title, R.string.gps_permission_message).confirmText(R.string.gps_permission_grant).cancelText(R.string.gps_permission_deny).show(new DialogHelper.ConfirmationDialogListener() {
                        @Override
                        public void onUserConfirm() {
                            EventPublicationService.publish(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_OK_CLICKED);
                            PermissionUtil permissionUtil = PermissionUtil.forActivity(MainActivity.this);
                            permissionUtil.checkLocationPermission(getOnLaunchLocationPermissionListener());
                        }

                        @Override
                        public void onUserCancel() {
                            EventPublicationService.publish(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_CANCEL_CLICKED);
                        }

                        @Override
                        public void onUserDismiss() {
                            EventPublicationService.publish(AceEventAction.ON_LAUNCH_GPS_PERMISSION_DIALOG_CANCEL_CLICKED);
                        }
                    });
                }
            }
        } else {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.NO_GPS_DEVICE_DIALOG_SHOWN));
            // Both closing paths of the message fall through to a permission request whose outcome
            // is ignored.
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
        clearSearchManager();
        mLayersManager.deactivateAllCategoryItems();
        removeDroppedPin();
    }

    /**
     * hardClear fully removes the search and its results. It does nothing when the search manager
     * has never been created.
     */
    private void clearSearchManager() {
        if (mSearchManager != null) {
            mSearchManager.hardClear();
        }
    }

    /**
     * Uses commitAllowingStateLoss so that closing still works after the activity's state has been
     * saved; the removal may then be missing if the activity is restored from that state. The
     * other close helpers follow the same pattern.
     */
    private void closeAboutLegalFragment() {
        AboutLegalFragment aboutLegalFragment = getAboutLegalFragment();
        if (aboutLegalFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(aboutLegalFragment).commitAllowingStateLoss();
        }
    }

    private void closeDebugFeatureOverridesFragment() {
        DebugFeatureOverridesFragment fragment = getDebugFeatureOverridesFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes the directions form with slide animations. Unlike closeDirectionsForm, it neither
     * shows a pending review eggo nor re-evaluates the split layout, so callers that change the
     * layout must do that themselves.
     */
    private void closeDirectionsFormFragment() {
        DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
        if (directionsFormFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top, R.animator.slide_up_from_bottom, R.animator.slide_down_from_top)
                    .remove(directionsFormFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Only asks the form to remove its inner recents panel through removeRfcaFragment. The form
     * itself stays attached.
     */
    private void closeDirectionsFormRfcaFragment() {
        DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
        if (directionsFormFragment != null) {
            directionsFormFragment.removeRfcaFragment();
        }
    }

    private void closeIconChooserFragment() {
        IconAndThemeFragment fragment = getIconChooserFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void closeSettingsFragment() {
        SettingsFragment settingsFragment = getSettingsFragment();
        if (settingsFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(settingsFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Chooses the info sheet content from the marker's data in a fixed order. Traffic data wins.
     * Next comes a dropped-pin position paired with the pin-drop cache's address, then a plain
     * address with a derived type and an optional layer. A marker with none of these, or an
     * address whose type cannot be derived, throws.
     */
    private InfosheetDisplayable createDisplayableFrom(Marker marker) {
        ParamUtil.validateParamsNotNull(marker);
        TrafficPoiData trafficData = MarkerDisplayUtil.getAssociatedTrafficDataIfAny(marker);
        if (trafficData != null) {
            return new TrafficDisplayable(trafficData);
        }
        LatLng latLngForDroppedPin = MarkerDisplayUtil.getAssociatedLatLngIfAny(marker);
        if (latLngForDroppedPin != null) {
            // Only the pin-drop cache is read here. The live lookup started by mapDropPin replaces
            // this displayable once it succeeds, provided the sheet still shows the same pin
            // without an address.
            Address address = mPinDropCachingGeocoder.getCachedReverseGeocode(latLngForDroppedPin);
            return new DroppedPinDisplayable(latLngForDroppedPin, address);
        }
        Address address = MarkerDisplayUtil.getAssociatedAddressIfAny(marker);
        if (address == null) {
            throw new RuntimeException("unexpected marker type - not traffic or drop, and no address");
        }
        InfosheetDisplayable.Type type = InfosheetDisplayable.getAddressDisplayableTypeFromMarker(marker);
        if (type == null) {
            throw new RuntimeException("invalid marker type for address displayable"); // programmer error
        }
        CategoryItem layer = MarkerDisplayUtil.getAssociatedLayerIfAny(marker);
        return new AddressDisplayable(address, type, layer);
    }

    /**
     * Builds the my-maps displayer with a helper that stops camera following before the displayer
     * moves the map and lets it close the info bar. It needs mOrientationUtil, mVisibleMapChecker,
     * mNavigationContainer and mMapManager to exist, which onCreate ensures by calling this after
     * they are set. The camera manager is attached later, in onMapInitialized.
     */
    private IndividualMapDisplayer createIndividualMapDisplayer() {
        IndividualMapDisplayer.Helper helper = new IndividualMapDisplayer.Helper() {
            @Override
            public void beforeMoveMap() {
                mCameraAndLocationMarkerManager.stopFollowing();
                resetGpsButtonVisibility();
            }

            @Override
            public void closeInfobarIfOpen() {
                hideInfoBar();
            }

            @Override
            public boolean isInfobarClosed() {
                // The info bar counts as closed only in the drawer's CLOSED state; both BAR and
                // SHEET count as open.
                return AceSlidingDrawer.AceSlidingDrawerState.CLOSED.equals(mSlidingDrawer.getState());
            }
        };
        return new IndividualMapDisplayer(DialogHelper.forActivity(this), mNavigationContainer,
                R.id.below_search_and_navigation_fragment_container,
                mOrientationUtil.displayInWideDeviceMode(), this, getSupportFragmentManager(), helper, getResources(),
                MapBestfitPaddingCalculator.get(getResources(), mVisibleMapChecker),
                mMapManager.getMapMarkerController(), mMapManager,
                new MyMapDetailsRetriever(EndpointProvider.getInstance(this), mApp.getDirectionsManager(),
                        ResourcesBasedCurrentLocationHelper.forResources(getResources()), mApp.getConfig(),
                        WaypointCreationUtil.get(this)),
                new SharedMyMapUsernameRetriever(EndpointProvider.getInstance(this)));
    }

    /**
     * Base intent for reopening this activity from a context that may not be an activity, which is
     * why FLAG_ACTIVITY_NEW_TASK is set.
     */
    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Carries the layer key in the "layer_key" extra for the intent-handling path.
     * shouldHandleIntent accepts layer intents even during navigation.
     */
    public static Intent createLayerIntent(Context context, String layerKey) {
        Intent intent = createIntent(context);
        intent.putExtra("layer_key", layerKey);
        return intent;
    }

    /**
     * Carries the saved key in the "saved_key" extra. Saved intents, like layer intents, are
     * accepted while navigating.
     */
    public static Intent createSavedIntent(Context context, String savedKey) {
        Intent intent = createIntent(context);
        intent.putExtra("saved_key", savedKey);
        return intent;
    }

    /**
     * Walking is allowed unless the straight-line distance from the last known location is more
     * than 200 miles. With no location the walk button stays enabled. For example, 150 miles gives
     * WALKABLE and 250 miles gives NOT_WALKABLE.
     */
    private ModeButtonView.WalkButtonState determineIfRouteWalkable(LatLng currentLocation,
                                                                    Address address) {
        if (currentLocation != null) {
            double arcDistance =
                    currentLocation.arcDistanceMiles(address.getDisplayGeoPoint());
            if (arcDistance > 200.0) {
                return ModeButtonView.WalkButtonState.NOT_WALKABLE;
            }
            return ModeButtonView.WalkButtonState.WALKABLE;
        }
        return ModeButtonView.WalkButtonState.WALKABLE;
    }

    /**
     * Runs once the launch prompts are finished, either directly or as the prompt coordinator's
     * completion callback. A handled deep link takes over the launch, so in that case the
     * interstitial or ad, the GPS check and the launch recording are all skipped.
     */
    private void doPostPromptActions() {
        if (!handleIntentIfAppropriateForState(getIntent())) {
            showInterstitialOrHomeScreenActions();
            checkGpsAvailable();
            mApp.getConfig().recordLaunch();
        }
    }

    /**
     * Acts only while the error eggo is already showing; it never opens the eggo when none is
     * visible. For a location that is still imprecise it re-shows the eggo with the reasons for
     * the new fix and tracks it. For a precise location it hides the eggo and refreshes the
     * recenter button.
     */
    private void ensureGpsErrorEggoIsCorrectForLocation(final Location newLocation) {
        // refresh the error eggo while the location is still a 'bad' one
        if (mBadLocationErrorEggo.errorEggoIsShowing()
                && !LocationPrecisionValidator.getStandardLocationPrecision()
                .isPreciseLocation(newLocation)) {
            mBadLocationErrorEggo.hideErrorEggo();

            // show error eggo if this is a 'bad' location
            Set<LocationPrecisionValidator.BadLocationReason> badLocationReasons =
                    LocationPrecisionValidator.getStandardLocationPrecision()
                            .getBadLocationReason(newLocation);
            mBadLocationErrorEggo.showErrorEggo(getApplicationContext(),
                    BadLocationEggoUtil.getBadLocationEggoText(
                            LocationPrecisionValidator.getStandardLocationPrecision()
                                    .getBadLocationReason(newLocation), getResources()));

            // track the fact that an error has occurred
            BadLocationEggoUtil.trackBadLocationEggoShown(newLocation, badLocationReasons, getResources());
        } else if (mBadLocationErrorEggo.errorEggoIsShowing()
                && LocationPrecisionValidator.getStandardLocationPrecision()
                .isPreciseLocation(newLocation)) {
            mBadLocationErrorEggo.hideErrorEggo();
            // update recenter button since the eggo was hidden
            resetGpsButtonVisibility(false);
        }
    }

    /**
     * Ensures that our state is properly represented in both the UI and internally.
     *
     * @param usingPortraitLayout whether the layout in portrait mode is being used.
     * @param forceResplit        force the resplit to happen, even if we think we
     *                            did this.
     */
    private void ensureLandscapeStateCorrect(final boolean usingPortraitLayout,
                                             final boolean forceResplit) {

        // usingPortraitLayout reaches splitMapForLandscapeLayout as its force parameter, and
        // forceResplit as the flag it forwards to showSearchResultsList. Only the first argument
        // therefore controls whether an already split layout is redone.
        if (isLandscapeSplitAppropriateForExistingState()) {
            try {
                splitMapForLandscapeLayout(usingPortraitLayout, forceResplit);
            } catch (IllegalStateException ile) {
                // Rethrows a layout failure with the list of conditions that chose the split, so
                // that a crash report shows which state triggered it.
                throw new IllegalStateException(reasonForSplitScreen(), ile);
            }
        } else {
            restoreMapForPortraitLayout();
        }
    }

    /**
     * Returns the list of addresses that are currently visible on the map.
     *
     * @param addresses list of addresses to be filtered.
     */
    private List<Address> extractCurrentlyVisibleAddresses(final List<Address> addresses) {
        final List<Address> currentlyVisible = new ArrayList<>();
        // Keeps input order. An address is kept only if its display point lies inside the map area
        // that the visibility checker currently reports as visible. An empty input gives an empty
        // list.
        for (Address address : addresses) {
            if (mVisibleMapChecker.isCurrentlyVisible(address.getDisplayGeoPoint())) {
                currentlyVisible.add(address);
            }
        }
        return currentlyVisible;
    }

    /**
     * For CurrentLocationDisplayable, it is best if we display the cleaned-up address representation.  To
     * do so we must first do a reverse geocode, since the user may or may not have reverse geocoded as a part
     * of moving the map.
     *
     * @param latLng consistently changing location
     */
    private void fetchLatestReverseGeocodeForCurrentLocation(LatLng latLng) {
        ParamUtil.validateParamNotNull(latLng);
        LatLngToAddressConverter latLngToAddressConverter = LatLngToAddressConverter.forConvertingCurrentLocation(mFavoritesManager);
        latLngToAddressConverter.reverseGeocodeAddressFromPosition(latLng, new LatLngToAddressConverter.LatLngToAddressListener() {
            @Override
            public void onSuccess(Address address) {
                // The sheet may have moved on while the lookup ran, so it is refreshed only if it
                // still shows the current location. The refreshed address comes from
                // getMostUpToDateCurrentLocationAddress, not from the address passed to this
                // callback.
                if (mInfoSheetView.getCurrentDisplayable() instanceof CurrentLocationDisplayable) {
                    mInfoSheetView.show(new CurrentLocationDisplayable(getMostUpToDateCurrentLocationAddress()));
                }
            }

            @Override
            public void onFailure(VolleyErrorClassifier.RequestFailureReason errorReason) {
                // Ignore.
            }
        });
    }

    /**
     * Returns the best-fit points for the routes currently displayed, if they exist.
     */
    private Collection<LatLng> getBestFitPointsForCurrentRoute() {
        // Returns null when no overview is showing or the overview has no routes.
        // handleMapSizeChanged then falls back to the selected marker alone. Navigation without an
        // overview also yields null. The overview display must already exist.
        if (mRouteOverviewDisplay.routeOverviewDisplayed()) {
            List<Route> routes = mRouteOverviewDisplay.getRoutesCurrentlyDisplayed();
            // make sure we have routes
            if (null != routes) {
                return RouteBestfitCalculator.computeBestFitPointsForSameWaypointRoutes(routes);
            }
        }
        return null;
    }

    /**
     * Returns the route type that is currently displayed, if it exists.
     */
    private RouteOptions.RouteType getExistingRouteType() {
        // The overview takes precedence over navigation, and the first displayed route supplies
        // the type. A null result means no route exists, which lets handleUserRouteAction run the
        // new action immediately.
        if (mRouteOverviewDisplay.routeOverviewDisplayed()) {
            List<Route> routes = mRouteOverviewDisplay.getRoutesCurrentlyDisplayed();
            // make sure we have routes
            if (null != routes) {
                RouteOptions mostRecentRouteOptions = routes.get(0).getOptions();
                return mostRecentRouteOptions.getType();
            }
        }
        if (mApp.getNavigationManager().isNavigating()) {
            RouteOptions mostRecentRouteOptions = mApp.getNavigationManager().routeCurrentlyNavigating().getOptions();
            return mostRecentRouteOptions.getType();
        }
        return null;
    }

    /**
     * Builds the add-to-route request. During navigation the stops are the remaining ones from the
     * current location; otherwise they are the first overview route's normalized waypoints. The
     * destination is appended last and that route's options are kept, so stops A, B plus a new C
     * give A, B, C. It throws when the destination is unroutable or no route exists.
     */
    private Pair<List<Address>, RouteOptions> getInfoForAddToRoute(Address destination) {
        ParamUtil.validateParamTrue("address not suitable for adding to route",
                WaypointCreationUtil.suitableForRouting(destination));
        List<Address> waypoints;
        RouteOptions options;
        if (mApp.getNavigationManager().isNavigating()) {
            waypoints = WaypointCreationUtil.extractAddresses(mApp.getNavigationManager().currentLocToRemainingStops());
            // gather routing preferences from the current route
            options = mApp.getNavigationManager().routeCurrentlyNavigating().getOptions();
        } else if (mRouteOverviewDisplay.routeOverviewDisplayed()) {
            waypoints = WaypointCreationUtil.extractAddresses(mRouteOverviewDisplay.getRoutesCurrentlyDisplayed().get(0).getNormalizedStops()
                    .getWaypoints());
            // gather routing preferences from the current route
            options = mRouteOverviewDisplay.getRoutesCurrentlyDisplayed().get(0).getOptions();
        } else {
            throw new IllegalStateException("trying to add to route but have no route");
        }
        // add the provided stop
        waypoints.add(destination);
        return Pair.of(waypoints, options);
    }

    // proper hint to report to tracking
    private AceEventData.InfoSheetShowMethodType getInfosheetShowMethodForLogging(AceSlidingDrawer.StateChangeReason reason) {
        // An external change counts as a details-link tap only when showDrawer did not auto-expand
        // the sheet. Every reason not listed, and an auto-expanded sheet, is logged as AUTOMATIC.
        if (reason == AceSlidingDrawer.StateChangeReason.INFOSHEET_CLICK) {
            return AceEventData.InfoSheetShowMethodType.CLICK;
        } else if (reason == AceSlidingDrawer.StateChangeReason.INFOSHEET_SWIPE) {
            return AceEventData.InfoSheetShowMethodType.SWIPE;
        } else if (reason == AceSlidingDrawer.StateChangeReason.EXTERNAL_CHANGE && !mAutoExpandedInfosheetDetails) {
            return AceEventData.InfoSheetShowMethodType.DETAILS_LINK;
        }
        return AceEventData.InfoSheetShowMethodType.AUTOMATIC;
    }

    /**
     * Produces one LayerInfo per layer group, labelled with the group's display name, in input
     * order.
     */
    private List<ResultInfo> getLayersResultInfo(List<ResultsGroup> results) {
        List<ResultInfo> result = new ArrayList<>();
        for (ResultsGroup layerResults : results) {
            result.add(new ResultInfo.LayerInfo(layerResults, layerResults.getDisplayName()));
        }
        return result;
    }

    /**
     * Takes a snapshot of the visible map for share links: the centre, the zoom rounded to the
     * nearest integer (13.6 becomes 14), the view size, the map type derived from the active style
     * under the current night mode, and whether any traffic display is on.
     */
    private MapState getMapState() {
        MapState.MapStateBuilder builder = new MapState.MapStateBuilder();
        LatLng center = mMapManager.getCenter();
        return builder.setCenter(center).setZoom(Math.round(mMapManager.getZoom()))
                .setWidth(mMapManager.getMapViewWidth()).setHeight(mMapManager.getMapViewHeight())
                .setType(MapState.translateStyleToMapType(mStyleKeeper.getActiveStyleIdentifier(NightModeKeeper.INSTANCE.isNightModeEnabled())))
                .setTrafficOn(mTrafficController.isAnyTrafficEnabled()).build();
    }

    /**
     * Prefers the cached reverse-geocode of the last known location, cleaned up. Without a cache
     * entry it builds an address from the bare position. It returns null only when there is no
     * last known location, and it never makes a network request.
     */
    private Address getMostUpToDateCurrentLocationAddress() {
        LatLngToAddressConverter latLngToAddressConverter = LatLngToAddressConverter.forConvertingCurrentLocation(mFavoritesManager);
        AddressCachingGeocoder cachingGeocoder = mApp.getCachingGeocoder();
        Location currentLocation = mApp.getLocationService().getLastKnownLocation();
        if (currentLocation != null) {
            Address currentAddress = cachingGeocoder.getCachedReverseGeocode(currentLocation);
            if (currentAddress != null) {
                return latLngToAddressConverter.cleanupAddress(currentAddress);
            } else {
                return (latLngToAddressConverter.createAddressFromPosition(currentLocation));
            }
        }
        return null;
    }

    /**
     * Filters each active layer's results down to the addresses visible now. It keeps one group
     * per layer even when the filtered list is empty, so every active layer still gets a list
     * entry.
     */
    private List<ResultsGroup> getOnMapLayerResults() {
        List<ResultsGroup> results = new ArrayList<>();
        for (Pair<String, List<Address>> layerResults : mLayersManager.getResults()) {
            List<Address> currentlyVisibleLayerResults = extractCurrentlyVisibleAddresses(layerResults.getRight());
            results.add(new ResultsGroup.Builder(currentlyVisibleLayerResults).displayName(layerResults.getLeft()).build());
        }
        return results;
    }

    /**
     * Search results, when present, come first, followed by one entry per active layer. The
     * results list and its tracker both rely on this order.
     */
    private List<ResultInfo> getOnMapResultsAndTrackingInfo() {
        List<ResultInfo> results = new ArrayList<>();
        if (mSearchManager != null && mSearchManager.hasResult()) {
            ResultsGroup filteredResult = getSearchResultsToShow();
            results.add(getSearchResultInfo(filteredResult));
        }
        results.addAll(getLayersResultInfo(getOnMapLayerResults()));
        return results;
    }

    /**
     * Computes the whole free days left. Days since the stored first open are found by integer
     * division by 86,400,000 ms, dropping partial days, and subtracted from the remote allowance,
     * clamped at 0. For example, an allowance of 7 with a first open 3.9 days ago gives 7 − 3 = 4.
     * A missing first-open date reads as 0, the epoch, giving 0.
     */
    private int getRemainingDays() {
        final Context ctx = this;
        SharedPreferences prefs = ctx.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long firstOpenDate = prefs.getLong("firstOpenDate", 0);
        long currentDate = System.currentTimeMillis();
        long numberdaysOpen = (currentDate - firstOpenDate) / 86400000L;
        int totalDaysFree = RemoteKeyValueStore.getFor(this).getIntValue(KeyValueStore.IntItem.PRIVATE_FREE_DAYS);
        return Math.max(0, totalDaysFree - (int) numberdaysOpen);
    }

    /**
     * Lazily builds the single search manager and connects its results handler and state listener
     * to the search bar, the results list, the ads and the camera. It captures
     * mCameraAndLocationMarkerManager at creation time, so creating it before onMapInitialized
     * would hand it a null camera manager for good.
     */
    private SearchManager getSearchManager() {
        if (mSearchManager == null) {
            mSearchManager = new SearchManager(getResources(), mMapManager, mVisibleMapChecker, 
                    mCameraAndLocationMarkerManager, mEggo,
                    AddressDisplayUtil.forResources(getResources()), () -> MainActivity.this._lambda$getSearchManager$11());
            mSearchManager.setResultsHandler(new SearchResultsHandler() {

                @Override
                public void noResultsShown() {
                    mSearchBarFragment.setState(false, true, false, null);
                    updateResultsListIfVisible();
                    updateAdTerms();
                }

                @Override
                public void restoreQuery(String query) {
                    // A restored query is written back into the bar before the search restarts, so
                    // the field and the results agree.
                    mSearchBarFragment.setSearchField(query);
                    // fire off the search implicitly
                    mSearchBarFragment.initiateSearch();
                }

                @Override
                public void resultsCleared() {
                    // Clearing empties the search field, resets the bar state, and drops the
                    // results list if no active layer still supplies content. A list that does
                    // remain is refreshed.
                    mSearchBarFragment.setSearchField("");

                    mSearchBarFragment.setState(false, false, false, null);

                    removeResultsListIfNoContent();

                    updateResultsListIfVisible();
                }

                @Override
                public void resultsShown(int numResults, boolean areExactResults) {
                    new StringBuilder().append("resultsShown(): ").append(numResults);

                    mSearchBarFragment.setState(false, true, true, null);

                    updateResultsListIfVisible();

                    updateAdTerms();
                }

                @Override
                public void beforeMoveMap() {
                    // Any map move the search manager performs cancels following first, so the
                    // camera does not snap back to the user afterwards.
                    mCameraAndLocationMarkerManager.stopFollowing();
                }
            });
            // Both an active search and a single displayed result tell the on-map ad presenter
            // that a search is active. Clearing refreshes the ad terms before telling the
            // presenter that the search is gone.
            mSearchManager.addSearchStateListener(new SearchManager.SearchStateListener() {
                @Override
                public void onSearchActive() {
                    mOnMapAdPresenter.onSearchActive();
                }

                @Override
                public void onSingleDisplayActive() {
                    mOnMapAdPresenter.onSearchActive();
                }

                @Override
                public void onClear() {
                    updateAdTerms();
                    mOnMapAdPresenter.onSearchCleared();
                }
            });
        }
        return mSearchManager;
    }

    /**
     * A displayed search carries its basic search info. Anything else, such as a single mapped
     * address, is reported as a single-location entry.
     */
    private ResultInfo getSearchResultInfo(ResultsGroup searchResults) {
        if (mSearchManager != null && mSearchManager.isSearchDisplayed()) {
            return new ResultInfo.SearchResultInfo(searchResults, mSearchManager.getBasicInfoForCurrentSearch());
        }
        return new ResultInfo.SingleLocationInfo(searchResults);
    }

    /**
     * Searches of the map area are filtered to the visible map; other searches keep every result.
     * When the search manager restricted the result count, the group also gets the show-more
     * option.
     */
    private ResultsGroup getSearchResultsToShow() {
        Pair<String, List<Address>> searchResults = mSearchManager.getSearchResult();
        List<Address> resultsToDisplay = searchResults.getRight();
        if (mSearchManager.isMapSearchDisplayed()) {
            resultsToDisplay = extractCurrentlyVisibleAddresses(resultsToDisplay);
        }
        ResultsGroup.Builder builder = new ResultsGroup.Builder(resultsToDisplay).displayName(searchResults.getLeft());
        if (mSearchManager.areResultsRestricted()) {
            builder.displayShowMoreOption();
        }
        return builder.build();
    }

    // handles the result returned by FavoriteFormActivity
    private void handleFavoriteFormResult(int resultCode, Intent data, final boolean startRouteOfFav) {
        // Ignores any result other than RESULT_OK. It saves the returned address as Home or Work,
        // logs the success and shows a confirmation. When startRouteOfFav is true, the
        // confirmation's button starts a route to the saved favourite; otherwise it is a plain OK
        // with no listener attached.
        if (resultCode == RESULT_OK) {
            final Address address = FavoriteFormActivity.extractAddressResult(data);
            Address.FavoriteType favoriteType = FavoriteFormActivity.extractFavoriteType(data);
            switch (favoriteType) {
                case HOME:
                    mFavoritesManager.addFavorite(address, Category.Home, favoriteType, "Home", null);
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.ADD_HOME_SUCCESSFUL, address));
                    mFavoritesManager.showNewFavoriteNotification(address,
                            R.string.saved_home,
                            this,
                            !startRouteOfFav ? R.string.ok : R.string.start_route,
                            !startRouteOfFav ? null : new DialogHelper.MessageDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Reads the favourite back from storage rather than reusing
                                    // the form's address, and checks that it is routable before
                                    // starting a route, showing the routing error otherwise.
                                    Address fav = RfcClient.getHomeAddress(MainActivity.this);
                                    if (WaypointCreationUtil.suitableForRouting(fav)) {
                                        initiateRoute(WaypointCreationUtil.addressesTo(fav), null, true, AceEventData.RouteRequestSource.SHORTCUT_ITEM);
                                    } else {
                                        showPointNotSuitableForRoutingError();
                                    }
                                }

                                @Override
                                public void onUserDismiss() {
                                    // do nothing
                                }
                            });
                    break;
                case WORK:
                    mFavoritesManager.addFavorite(address, Category.Work, favoriteType, "Work", null);
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.ADD_WORK_SUCCESSFUL, address));
                    mFavoritesManager.showNewFavoriteNotification(address,
                            R.string.saved_work,
                            this,
                            !startRouteOfFav ? R.string.ok : R.string.start_route,
                            !startRouteOfFav ? null : new DialogHelper.MessageDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Address fav = RfcClient.getWorkAddress(MainActivity.this);
                                    if (WaypointCreationUtil.suitableForRouting(fav)) {
                                        initiateRoute(WaypointCreationUtil.addressesTo(fav), null, true, AceEventData.RouteRequestSource.SHORTCUT_ITEM);
                                    } else {
                                        showPointNotSuitableForRoutingError();
                                    }
                                }

                                @Override
                                public void onUserDismiss() {
                                    // do nothing
                                }
                            });
                    break;
                // Any other favourite type is only logged as an error; nothing is saved and no
                // notification appears.
                default:
                    String message = "Unrecognized favorite type from FavoriteFormActivity: " + favoriteType;
                    ErrorConditionLogger.logException(new ErrorLoggingException(message));
            }
        }
    }

    /**
     * Logs the request with its transport mode, then goes through handleUserRouteAction. An
     * existing route therefore triggers a discard or add-to-route prompt before
     * routeToInfosheetLocation runs, and a cancelled prompt leaves everything as it was.
     */
    private void handleInfosheetRouteRequested(final Address destination, final InfosheetDisplayable displayable, final RouteOptions.RouteType routeType) {
        EventPublicationService.publish(
                AceTrackingEventBuilderUtils.eventWithInfosheetSource(infosheetRouteRequestAction(routeType), displayable)
                        .data(AceEventData.AceEventParam.TRANSPORTATION_MODE, EventParameterUtil.getRoutingTypeParam(routeType))
        );
        handleUserRouteAction(() -> _lambda$handleInfosheetRouteRequested$2(displayable, destination, routeType),
                destination, routeType);
    }

    /**
     * Handles resolving the state of the application (see {@link ApplicationState})
     * and closing, hiding or doing whatever is appropriate.
     */
    private boolean handleBackPress() {
        ApplicationState appState = getAppState();

        // The first matching component consumes the press, so the order is significant. Splash,
        // ad, menu and full-screen fragments are checked before belt panels, the info bar,
        // navigation, overview, form, lists and my-maps. A false return lets onKeyUp pass the key
        // on to the default back handling, which can close the activity.
        if (appState.has(ApplicationState.Component.SPLASH_SCREEN)) {
            return false;
        }

        // Whether the ad actually closed decides whether the press counts as consumed.
        if (appState.has(ApplicationState.Component.FULL_PAGE_AD)) {
            return mFullScreenAdsServ.closeAd();
        }

        if (appState.has(ApplicationState.Component.MAIN_MENU)) {
            closeMenu();
            return true;
        }

        if (appState.has(ApplicationState.Component.SETTINGS)) {
            // These fragments decide for themselves whether they consumed the press, for example
            // by stepping back inside their own pages.
            return getSettingsFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.ABOUT_LEGAL)) {
            return getAboutLegalFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.FEATURE_OVERRIDES)) {
            return getDebugFeatureOverridesFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.ICON_CHOOSER)) {
            return getIconChooserFragment().onBackPressed();
        }

        // Any open belt page closes every page at once, rather than only the top one.
        if (appState.hasAnyOf(ApplicationState.Component.LAYERS_PANEL, ApplicationState.Component.TRAFFIC_PANEL, ApplicationState.Component.GOTO_PANEL, ApplicationState.Component.AUDIO_PANEL)) {
            mBeltStackView.getPresenter().closeAllPages();
            return true;
        }

        if (appState.hasAnyOf(ApplicationState.Component.INFOSHEET, ApplicationState.Component.INFOBAR)) {
            infoBarStepBack();
            return true;
        }

        // The navigation, overview and my-map displayers always count the press as consumed,
        // whatever they do with it.
        if (appState.has(ApplicationState.Component.NAVIGATION)) {
            mRouteNavigationDisplay.handleBackPressed();
            return true;
        }

        if (appState.has(ApplicationState.Component.ROUTE_OVERVIEW)) {
            mRouteOverviewDisplay.handleBackPressed();
            return true;
        }

        if (appState.has(ApplicationState.Component.DIRECTIONS_FORM)) {
            return getDirectionsFormFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.RESULTS_LIST)) {
            handleUserCloseResultListFragment();
            return true;
        }

        if (appState.has(ApplicationState.Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE)) {
            return mSearchBarFragment.onBackPressed();
        }

        if (appState.has(ApplicationState.Component.INDIVIDUAL_MYMAP)) {
            mIndividualMyMapDisplayer.handleBackPressed();
            return true;
        }

        return false;
    }

    /**
     * Dispatches a deep link. The factory picks a handler for the intent, and that handler calls
     * back into the action handler built below. A missing handler, a false result or any exception
     * is tracked as a deep-link failure and shown as an error toast, and the method returns false
     * so that the normal launch path continues.
     */
    private boolean handleIntent(Intent intent) {
        IntentHandler intentHandler = IntentHandlerFactory.createIntentHandler(intent);
        if (intentHandler == null) {
            DeepLinkTrackingHelper.publishDeepLinkFailureEvent(intent);
            showDeepLinkError();
            return false;
        }

        IntentActionHandler handler = new IntentActionHandler() {
            @Override
            public void showSharedMyMap(String id) {
                // Opens a shared map by id. The null first argument and the true flag are passed
                // through to tryToShowMyMap unchanged.
                mIndividualMyMapDisplayer.tryToShowMyMap(null, id, true);
            }

            @Override
            public void clearMap() {
                // Returns the map to a clean state: closes the menu, then clears the search, the
                // individual map, the dropped pin, the directions form and any route overview.
                if (mMainMenu != null) {
                    closeMenu();
                }

                MainActivity.this.clearSearchManager();

                mIndividualMyMapDisplayer.clearIndividualMap();
                removeDroppedPin();
                closeDirectionsForm();

                if (mRouteOverviewDisplay != null) {
                    mRouteOverviewDisplay.close();
                }
            }

            @Override
            public void enableLayer(String layerId) {
                // Unknown or already selected layers are left alone, so a repeated link never
                // toggles a layer off.
                CategoryItem item = mApp.getLayersListHolder().getItemMatchingKey(layerId);
                if (item == null || item.isSelected()) {
                    return;
                }

                mLayersManager.activateCategoryItem(item);
            }

            @Override
            public void map(LatLng manualLocation) {
                // Drops a pin programmatically, tracked as not user-initiated. It is ignored when
                // no position was given or the map manager does not exist yet.
                if (manualLocation == null || mMapManager == null) {
                    return;
                }
                mapDropPin(manualLocation, false);
            }

            @Override
            public void mapLocation(final Address address) {
                // Records the address in recents, maps it as a single search result, and fetches
                // details only when they are not loaded yet.
                if (address != null) {
                    RfcClient.getInstance(MainActivity.this).add(SearchDbModel.of(AddressDisplayUtil.forResources(getResources()), address));
                    getSearchManager().mapResult(address);
                    if (!address.isDetailsLoaded()) {
                        requestDetails(address, null);
                    }
                }
            }

            @Override
            public void onTinyUrlRetrevalError(TinyUrlErrorReason errorReason) {
                // A missing connection gets its own toast; every other tiny-URL failure shows the
                // generic deep-link error.
                if (TinyUrlErrorReason.NO_INTERNET.equals(errorReason)) {
                    Toast.makeText(MainActivity.this, R.string.tiny_url_no_internet_toast, Toast.LENGTH_LONG).show();
                } else {
                    showDeepLinkError();
                }
            }

            @Override
            public void promptUserToAddHome() {
                // Android 7.1 (N_MR1) introduced launcher app shortcuts, so the description text
                // differs on either side of that release.
                final int descriptionId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    descriptionId = R.string.add_home_shortcut_description_at_least_nougat_mr1;
                } else {
                    descriptionId = R.string.add_home_shortcut_description_below_nougat_mr1;
                }

                DialogHelper.forActivity(MainActivity.this)
                        .cancelConfirmDialog(R.string.add_home_shortcut_title,
                                descriptionId)
                        .confirmText(R.string.add_home_shortcut_confirm_button)
                        .cancelText(R.string.add_shortcut_cancel_button)
                        .show(new DialogHelper.ConfirmationDialogListener() {
                            @Override
                            public void onUserCancel() {
                                // do nothing
                            }

                            @Override
                            public void onUserConfirm() {
                                // Passing addNew=true uses request code 1101. When the favourite
                                // is saved, its confirmation then offers to start a route to it.
                                launchFavoriteForm(Address.FavoriteType.HOME, true);
                            }

                            @Override
                            public void onUserDismiss() {
                                // do nothing
                            }
                        });
            }

            @Override
            public void promptUserToAddWork() {
                final int descriptionId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    descriptionId = R.string.add_work_shortcut_description_at_least_nougat_mr1;
                } else {
                    descriptionId = R.string.add_work_shortcut_description_below_nougat_mr1;
                }

                DialogHelper.forActivity(MainActivity.this)
                        .cancelConfirmDialog(R.string.add_work_shortcut_title,
                                descriptionId)
                        .confirmText(R.string.add_work_shortcut_confirm_button)
                        .cancelText(R.string.add_shortcut_cancel_button)
                        .show(new DialogHelper.ConfirmationDialogListener() {
                            @Override
                            public void onUserCancel() {
                                // do nothing
                            }

                            @Override
                            public void onUserConfirm() {
                                launchFavoriteForm(Address.FavoriteType.WORK, true);
                            }

                            @Override
                            public void onUserDismiss() {
                                // do nothing
                            }
                        });
            }

            @Override
            public void route(List<Address> to, List<Address> via, RouteOptions.Builder builder, boolean startImmediately) {
                // Rejects a missing or unroutable destination list. A supplied builder keeps its
                // own options but takes its units from the config; without a builder, every option
                // comes from the config.
                if (to == null || !WaypointCreationUtil.suitableForRouting(to)) {
                    showPointNotSuitableForRoutingError();
                } else {
                    // without a builder, the route options are taken from the config
                    if (builder != null) {
                        RouteOptionsUtil.setUnitsFromConfig(builder, mApp.getConfig());
                    } else {
                        builder = RouteOptionsUtil.fromConfig(mApp.getConfig());
                    }


                    initiateRoute(to, builder.build(), startImmediately, AceEventData.RouteRequestSource.DEEP_LINK);
                }
            }

            @Override
            public void routeFromCurrentLocation(Address to, boolean simulation, boolean isShortcutFavoriteAddress) {
                // Shortcut favourites are tracked as SHORTCUT_ITEM and other links as DEEP_LINK.
                // The simulation flag reaches initiateRoute as its isSimulation argument.
                if (WaypointCreationUtil.suitableForRouting(to)) {
                    AceEventData.RouteRequestSource source = isShortcutFavoriteAddress
                            ? AceEventData.RouteRequestSource.SHORTCUT_ITEM
                            : AceEventData.RouteRequestSource.DEEP_LINK;
                    initiateRoute(WaypointCreationUtil.addressesTo(to), null, simulation, source);
                } else {
                    showPointNotSuitableForRoutingError();
                }
            }

            @Override
            public void search(String query) {
                // The query is stored in recents before the search starts. The null second
                // argument means no display name is supplied.
                RfcClient.getInstance(MainActivity.this).add(SearchDbModel.of(query));
                getSearchManager().search(query, null);
            }

            @Override
            public void setCenter(LatLng center) {
                // Ignores a null centre and the 0,0 point; either leaves the camera where it is.
                if (center == null || center.equals(new LatLng(0.0f, 0.0f))) {
                    return;
                }

                mCameraAndLocationMarkerManager.animateToCenter(center, null);
            }

            @Override
            public Activity getActivity() {
                return MainActivity.this;
            }

            @Override
            public App getApp() {
                return mApp;
            }

            @Override
            public void setSatellite(boolean isOn) {
                mApp.getConfig().setSatelliteLayerOn(isOn);
            }

            @Override
            public void setTraffic(boolean isOn) {
                mTrafficController.setAllTrafficEnabled(isOn);
            }

            @Override
            public void setZoom(int level) {
                // Zoom levels of 0 or below are ignored; positive levels animate the camera
                // without a completion callback.
                if (level > 0) {
                    mCameraAndLocationMarkerManager.animateZoom(level, null);
                }
            }

            @Override
            public void shareLocationViaDeepLink() {
                MainActivity.this.shareCurrentLocation();
            }

            @Override
            public void showCreateAccount() {
                // Account creation and login links are answered only with the generic error toast.
                showDeepLinkError();
            }

            @Override
            public void showDirectionsMode() {
                launchDirectionsForm();
            }

            @Override
            public void showGoToPanel() {
                mUtilityBelt.activateGoToButton();
            }

            @Override
            public void showLayersPanel() {
                mUtilityBelt.activateLayersButton();
            }

            @Override
            public void showLogin() {
                showDeepLinkError();
            }

            @Override
            public void showTrafficPanel() {
                mUtilityBelt.activateTrafficButton();
            }
        };

        try {
            boolean handlingIntent = intentHandler.handleIntent(this, intent, mEndpointProvider, handler);
            if (!handlingIntent) {
                DeepLinkTrackingHelper.publishDeepLinkFailureEvent(intent);
                showDeepLinkError();
            }
            return handlingIntent;
        } catch (Exception e) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Exception handling intent", e));
            DeepLinkTrackingHelper.publishDeepLinkFailureEvent(intent);
            showDeepLinkError();
            return false;
        }
    }

    /**
     * Handles the intent only if it is supported and allowed in the current state. A supported
     * intent refused because of navigation is tracked as ignored. The method returns true only
     * when handleIntent reports that the intent was handled.
     */
    private boolean handleIntentIfAppropriateForState(Intent intent) {
        if (shouldHandleIntent(intent)) {
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.DEEP_LINK_OPENED)
                            .data(AceEventData.AceEventParam.DEEP_LINK_URI, intent.getDataString())
            );

            return handleIntent(intent);
        } else if (isSupportedIntent(intent)) {
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.DEEP_LINK_IGNORED)
                            .data(AceEventData.AceEventParam.DEEP_LINK_URI, intent.getDataString())
            );
        }
        return false;
    }

    /**
     * Marks the user as subscribed and hides the upgrade menu row. On the very first open, with
     * the onboarding promotion active, it replaces this activity with onboarding. isFirstOpen
     * flips its stored flag when read, so whichever subscription handler runs first consumes the
     * first-open state.
     */
    private void handleActiveSubscription() {
        hasSubscription = true;
        findViewById(R.id.menu_upgrade_row).setVisibility(View.GONE);
        if (isFirstOpen() &&
                mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_ONBOARDING_SHOW)) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        } else if (checkExpiration() && !hasSubscription) {
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.UPGRADE_PAGE_SHOWN)
                            .data(AceEventData.AceEventParam.PAGE_SOURCES, AceEventData.UpgradePageSources.FREE_TIMER_ELAPSED)
                            .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                            .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true)
            );
            startActivity(new Intent(this, UpgradeActivity.class));
            finish();
        }
    }

    /**
     * A deferred route start. It is run directly, or after the user has settled the prompt about
     * an existing route.
     */
    private interface RouteAction {
        void performAction();
    }

    /**
     * Reacts to map resizes by refreshing the zoom and weather controls and the ad placement, and
     * by re-applying the navigation camera padding. When the camera is not trying to follow, it
     * re-fits the current route plus the selected marker, or otherwise keeps the selected marker
     * in view.
     */
    private void handleMapSizeChanged() {
        if (mMapManager.isMapAvailable()) {
            updateControlsForMapSize();
            mOnMapAdPresenter.onMapSizeChanged();
            if (isNavigating()) {
                setCameraNavigationOffset();
            }

            // if we're not busy following the location marker, keep any relevant parts of the map visible
            if (!mCameraAndLocationMarkerManager.isTryingToFollow()) {
                Marker selectedMarker = mMapManager.getMapMarkerController().getSelectedMarker();
                Collection bestFitPoints = getBestFitPointsForCurrentRoute();
                if (bestFitPoints != null) {
                    if (selectedMarker != null) {
                        // The best-fit points are copied before the marker is added, so the
                        // collection returned for the route is not modified.
                        bestFitPoints = new ArrayList<>(bestFitPoints);
                        bestFitPoints.add(selectedMarker.getLatLng());
                    }
                    // The same selected-pin padding is used here as in the overview's best-fit, so
                    // the route lands clear of overlaid controls.
                    int[] padding = MapBestfitPaddingCalculator.get(getResources(), mVisibleMapChecker)
                            .getSelectedPinDisplayPadding();
                    mCameraAndLocationMarkerManager.animateBestFitNorthUp(bestFitPoints, padding, false, null);
                } else if (selectedMarker != null) {
                    mCameraAndLocationMarkerManager.fitPointZoomOutOnly(selectedMarker.getLatLng(), getResources()
                            .getDimensionPixelSize(R.dimen.resize_best_fit_selected_marker_border), null);
                }
            }
        }
    }

    /**
     * Reached when the purchases SDK reports no active Pro entitlement, or reports an error. If
     * the static flag still said subscribed, an Adjust event is recorded before the flag is
     * cleared. The upgrade row is then shown and, in order, onboarding, a daily upgrade screen or
     * an expiry upgrade screen may replace this activity. isFirstOpen and isFirstOpenOfDay each
     * persist their update when evaluated, and the else-if chain decides which of them get
     * evaluated.
     */
    private void handleNoSubscription() {
        if (hasSubscription)
            Adjust.trackEvent(new AdjustEvent("4ecbci"));
        hasSubscription = false;
        View menuUpgrade = findViewById(R.id.menu_upgrade_row);
        menuUpgrade.setVisibility(View.VISIBLE);
        menuUpgrade.findViewById(R.id.icon).setVisibility(View.VISIBLE);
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

    /**
     * In wide mode a single mapped result survives closing the list: the search is soft-cleared
     * and re-initiated so that its selected marker stays. With no result everything is cleared and
     * the split layout re-evaluated. In portrait the method only notes that the list is no longer
     * showing.
     */
    private void handleUserCloseResultListFragment() {
        hideSearchResultsList();
        mSearchResultsListTracker.handleResultsListClosed();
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
                ensureLandscapeStateCorrect(false, false);
            }
        } else {
            mResultsShowingInPortrait = false;
        }
    }

    /**
     * Decides how a new route request meets an existing one. With no route, the action runs
     * immediately. A different travel mode asks whether to discard the current route. The same
     * mode also offers to add the address as a further stop.
     */
    private void handleUserRouteAction(RouteAction routeAction, Address address, RouteOptions.RouteType routeType) {
        RouteOptions.RouteType existingRouteType = getExistingRouteType();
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

    /**
     * Hides the form rather than removing it, so it keeps its entries and
     * showDirectionsFormFragment can bring it back. It uses a plain commit, so it must run before
     * the activity's state is saved.
     */
    private void hideDirectionsFormFragment() {
        DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
        if (directionsFormFragment != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top,
                    R.animator.slide_up_from_bottom, R.animator.slide_down_from_top).hide(directionsFormFragment).commit();
        }
    }

    /**
     * Removes the list and nulls the field; other code reads a null field as "no results list". It
     * uses a plain commit, which is not allowed after the state is saved.
     */
    private void hideSearchResultsList() {
        if (mSearchResultsListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mSearchResultsListFragment).commit();
            mSearchResultsListFragment = null;
        }
    }

    /**
     * Peels the top layer off the sliding info bar interface.
     */
    private void infoBarStepBack() {
        // A full sheet collapses to the bar. A bar or closed drawer deselects the marker and
        // closes, so two back presses walk from sheet to bar to nothing.
        if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
            mSlidingDrawer.collapseSheet();
        } else {
            mMapManager.getMapMarkerController().deselectSelectedMarker();
            hideInfoBar();
        }
    }

    /**
     * Maps the travel mode to its info-bar tracking action. Any mode other than walking, biking or
     * driving throws.
     */
    private AceEventAction infosheetRouteRequestAction(RouteOptions.RouteType routeType) {
        switch (routeType) {
            case PEDESTRIAN:
                return AceEventAction.INFO_BAR_WALK_CLICK;
            case BICYCLE:
                return AceEventAction.INFO_BAR_BIKE_CLICK;
            case DRIVING:
                return AceEventAction.INFO_BAR_DRIVE_CLICK;
            default:
                throw new RuntimeException("unhandled route type " + routeType);
        }
    }

    /**
     * The second half of onCreate's wiring: favourites, whose changes redraw the open sheet, the
     * pin-drop geocoder, the tiny-URL handler, the notification handler on the event bus, and the
     * belt and stack callbacks. It must run after mInfoSheetView, mUtilityBelt and mBeltStackView
     * are available.
     */
    private void initRemainingComponents() {
        mFavoritesManager = new FavoritesManager(getApplicationContext());
        mFavoritesManager.setOnFavoritesChangedListener(new FavoritesManager.OnFavoritesChangedListener() {
            @Override
            public void onFavoritesChanged() {
                // Re-showing the same displayable refreshes the sheet, so a changed favourite
                // state appears on the open content straight away.
                InfosheetDisplayable currentlyShowingPoi = mInfoSheetView.getCurrentDisplayable();
                if (currentlyShowingPoi != null) {
                    mInfoSheetView.show(currentlyShowingPoi);
                }
            }
        });
        MarkerHelper.setFavoriteSync(mFavoritesManager);

        // A geocoder separate from mApp.getCachingGeocoder(). createDisplayableFrom reads its
        // cache for dropped pins, and mapDropPin fills that cache.
        mPinDropCachingGeocoder = new AddressCachingGeocoder(GeocodePerformerFactory.create(EndpointProvider.getInstance(this)),
                1.0F);
        mTinyUrlHandler = new TinyUrlHandler(getResources(), new ShareController(this),
                AddressDisplayUtil.forResources(getResources()));

        registerHandlers();

        DialogHelper.forActivity(this);

        mUtilityBelt.getPresenter().setCallbacks(new AceUtilityBeltPresenterCallbacks());
        mBeltStackView.getPresenter().setCallbacks(new AceBeltStackPresenterCallbacks());
    }

    /*
     * Initialize the main menu.
     */
    private void initializeMainMenu() {
        // Sets up the drawer menu with the login status, dev mode, item actions and debug actions.
        // It also installs a drawer listener that locks the map and the search bar while the
        // drawer is open and unlocks them when it has fully closed.
        mMainMenu.init(mApp.getPromotionService(), this);
        mMainMenu.displayLoginStatus(AccountsManager.getInstance().isLoggedIn());
        mMainMenu.setDevMode(mApp.getConfig().isDevModeEnabled());
        mMainMenu.setOnMenuItemSelectedListener(new OnMenuItemSelectedListener() {

            @Override
            public void onDirectionsSelected() {
                // Switching to directions first closes the recents panel and clears the search
                // bar, so the form opens on a clean map.
                mSearchBarFragment.hideRfcFragment(true);
                onClearSearchBarButtonClick();
                launchDirectionsForm();
            }

            @Override
            public void onGoToClicked(Address address) {
                // Routes to a go-to entry from the menu only when it is routable; otherwise the
                // routing error toast appears.
                if (WaypointCreationUtil.suitableForRouting(address)) {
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
                onClearSearchBarButtonClick();
                mSearchBarFragment.initiateSearch();
            }

            @Override
            public void onSupportFaqSelected() {
                // Opens the remotely configured support FAQ URL in whichever app handles
                // ACTION_VIEW.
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
                // A debug crash test. It throws on purpose when asked to crash, and otherwise only
                // logs a simulated error condition.
                if (shouldCrash) {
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
                // The on-map debug text is refreshed straight away when its view exists, so the
                // toggle shows without a map move.
                mApp.getConfig().setDevMapInfoEnabled(!mApp.getConfig().isDevMapInfoEnabled());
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
            // The last reported open fraction, used to detect the start of an opening slide and
            // the end of a closing one.
            private float mCurrentPercentDrawerOpen = 0;

            @Override
            public void onDrawerSlide(View drawerView, float percentDrawerOpen) {
                // Locks once per opening, when the fraction rises from about zero, and unlocks
                // once it falls back below 0.0001, scrolling the menu to the top. For example, 0 →
                // 0.05 locks, and 0.03 → 0.00005 unlocks.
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
                return percentDrawerOpen > mCurrentPercentDrawerOpen && mCurrentPercentDrawerOpen < 0.0001;
            }

            private boolean isFinishingClosingSlide(float percentDrawerOpen) {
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
     * A non-simulated route start; all other arguments are passed through to the full overload.
     */
    private void initiateRoute(List<Address> addresses, RouteOptions options, AceEventData.RouteRequestSource source) {
        initiateRoute(addresses, options, false, source);
    }

    /**
     * A no-op TextToSpeech init listener shared as a single enum instance, for callers that do not
     * need the init status.
     * Passed to TextToSpeech only because the constructor needs a listener; the engine queries in
     * logAppActivated work without waiting for onInit.
     */
    private enum EmptyListener implements TextToSpeech.OnInitListener {
        INSTANCE;
        @Override
        public void onInit(int status) {
            // nothing to do on init
            //This listener is not necessary for now because we are not using speech, only querying the engines
        }
    }

    /**
     * Returns true only on the first call ever for this install's AppPrefs file. That same call
     * writes false, so a second call returns false even within the same launch.
     */
    private boolean isFirstOpen() {
        SharedPreferences sharedPreferences = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        boolean isFirstOpen = sharedPreferences.getBoolean("isFirstOpen", true);
        if (isFirstOpen) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstOpen", false);
            editor.apply();
        }
        return isFirstOpen;
    }

    /**
     * Check if it the first time the app is opened today.
     * @return True if it's the first open of the day, false otherwise.
     */
    private boolean isFirstOpenOfDay() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long lastOpenDate = sharedPreferences.getLong("lastOpenDate", 0L);
        long currentTime = System.currentTimeMillis();

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);

        String currentDate = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar lastOpenCalendar = Calendar.getInstance();
        lastOpenCalendar.setTimeInMillis(lastOpenDate);

        String lastOpenDateString = lastOpenCalendar.get(Calendar.YEAR) + "-" + (lastOpenCalendar.get(Calendar.MONTH) + 1) + "-" + lastOpenCalendar.get(Calendar.DAY_OF_MONTH);

        // Compares year and day-of-year in the device's default calendar and time zone; the date
        // strings built above play no part in the decision. A last open at 23:50 and a check at
        // 00:10 the next day count as a new day. storeFirstOpenDate seeds lastOpenDate on the
        // first launch, so the first day of use never counts.
        boolean isFirstOpenToday = currentCalendar.get(Calendar.YEAR) != lastOpenCalendar.get(Calendar.YEAR) ||
                currentCalendar.get(Calendar.DAY_OF_YEAR) != lastOpenCalendar.get(Calendar.DAY_OF_YEAR);

        new StringBuilder().append("Current Date: ").append(currentDate);
        new StringBuilder().append("Last Open Date: ").append(lastOpenDateString);
        new StringBuilder().append("Is First Open: ").append(isFirstOpenToday);

        // Only a new day writes the time, so every later call on the same day returns false.
        if (isFirstOpenToday) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastOpenDate", currentTime);
            editor.apply();
        }

        return isFirstOpenToday;
    }

    /**
     * Check whether the upgrade or onboarding screen is currently at the top of a running task.
     * @return Whether the app is currently being upgraded from a previous version or not.
     */
    private boolean isUpgrading(){
        ActivityManager activityManager = (ActivityManager) this.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Scans the running tasks the system reports and returns true as soon as one has
            // UpgradeActivity or OnboardingActivity on top. getAppState then adds UPGRADING
            // instead of any route component.
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo info : taskInfoList) {
                if (info.topActivity != null && info.topActivity.getClassName().equals(UpgradeActivity.class.getName())) {
                    return true;
                }
                else if (info.topActivity != null && info.topActivity.getClassName().equals(OnboardingActivity.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The split layout applies only in wide mode, and only while some side content exists: the
     * directions form, a my-map, the results list, the recents panel, a search result, a route
     * overview, navigation or an open drawer. && binds tighter than ||, so each null check guards
     * only its own term.
     */
    private boolean isLandscapeSplitAppropriateForExistingState() {
        if (mOrientationUtil.displayInWideDeviceMode()) {
            return hasDirectionsFormFragment() || mIndividualMyMapDisplayer.isIndividualMapShown() ||
                    mSearchResultsListFragment != null || mSearchBarFragment.isRfcFragmentShown() ||
                    mSearchManager != null && mSearchManager.hasResult() || mRouteOverviewDisplay != null && mRouteOverviewDisplay.routeOverviewDisplayed() ||
                    isNavigating() || !(mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.CLOSED);
        }
        return false;
    }

    /**
     * During navigation, while following, a compass tap toggles north lock and re-applies the
     * follow mode. Otherwise it only rotates the map north up. The tracking event records whether
     * the setting changed and, when it did, the new locked value.
     */
    private void onCompassClicked(View view) {
        clearUtilityBeltSelectionsAndClosePages();
        boolean withFollowing = isNavigating() && mCameraAndLocationMarkerManager.isTryingToFollow();
        if (withFollowing) {
            mApp.getConfig().setLockedNorth(!mApp.getConfig().isLockedNorth());
            mCameraAndLocationMarkerManager.followWithFollowModeType(determineFollowModeBehaviorForCurrentState());
        }
        else {
            mCameraAndLocationMarkerManager.animateNorthUp(null);
        }
        TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.COMPASS_NORTH).data(
            AceEventData.AceEventParam.NAVIGATION_FOLLOW_LOCKED_NORTH_SETTING_CHANGED,
            EventData.BooleanValue.from(withFollowing));
        if (withFollowing) {
            builder.data(AceEventData.AceEventParam.NAVIGATION_FOLLOW_LOCKED_NORTH,
                EventData.BooleanValue.from(mApp.getConfig().isLockedNorth()));
        }
        EventPublicationService.publish(builder.build());
    }

    /**
     * Routes from the current location to the sheet's address. It removes whichever results list
     * is open (the activity's own, or else the directions form's), closes the form and its recents
     * panel, and then runs a route of the chosen mode.
     */
    private void routeToInfosheetLocation(final InfosheetDisplayable infosheetDisplayable, final Address destination, final RouteOptions.RouteType routeType) {
        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_ROUTE_TO_POI,
            infosheetDisplayable));

        if (mSearchResultsListFragment != null) {
            hideSearchResultsList();
        }
        else {
            DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
            if (directionsFormFragment != null) {
                directionsFormFragment.removeResultListFragment();
            }
        }

        closeDirectionsFormFragment();
        closeDirectionsFormRfcaFragment();
        runRoute(buildGoToInfosheetLocations(destination), routeType, AceEventData.RouteRequestSource.POI_GO_BUTTON);
    }

    /**
     * Runs after resume once the map is ready. It forces a fresh split or portrait layout, resets
     * the GPS button when navigating, and re-applies the map style, which night mode may have
     * changed while the activity was paused.
     */
    private void refreshMapStateOnResume() {
        ensureLandscapeStateCorrect(false, true);

        if (isNavigating()) {
            resetGpsButtonVisibility();
        }

        updateMapToCorrectMapStyle();
    }



    /**
     * Requests a location that meets the follow precision. On success it closes belt pages, starts
     * following, which hides the button, and applies the navigation camera padding. Each failure
     * reason gets its own snackbar and event; the two location-off cases share one event
     * distinguished by GPS_AVAILABLE.
     */
    private void onGpsButtonClicked(View view) {
        EventPublicationService.publish(new TrackingEvent(AceEventAction.ZOOM_TO_CURRENT_LOCATION_SELECTED));
        if (mMapManager.isMapAvailable()) {
            mOnDemandLocationRetriever.requestLocation(MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW, new OnDemandLocationRetriever.Callbacks() {
                @Override
                public void onLocationObtained(Location location) {
                    clearUtilityBeltSelectionsAndClosePages();
                    moveCameraToLocationAndHideGpsButton();
                    setCameraNavigationOffset();
                }

                @Override
                public void onLocationObtainmentFailed(OnDemandLocationRetriever.LocationFailureReason reason) {
                    switch (reason) {
                        case PERMISSION_DENIED_PROMPT_SHOWN:
                        case PERMISSION_DENIED_PROMPT_NOT_SHOWN:
                            showLocationPermissionDeniedSnackbar(R.string.find_me_location_permission_denied_msg,
                                    AceEventAction.FIND_ME_ERROR_PERMISSION_DENIED_ALLOW_CLICKED);
                            EventPublicationService.publish(new TrackingEvent(AceEventAction.FIND_ME_ERROR_PERMISSION_DENIED_SHOWN));
                            break;
                        case NO_LOCATION_RECEIVED_FROM_DEVICE:
                            SnackbarHelper.forView(mMainMenu)
                                          .buildSnackbar(R.string.find_me_unable_to_fetch_location)
                                          .show();
                            EventPublicationService.publish(new TrackingEvent(AceEventAction.FIND_ME_ERROR_NO_REASON_SHOWN));
                            break;
                        case GPS_LOCATION_SERVICES_OFF:
                            SnackbarHelper.forView(mMainMenu)
                                          .buildSnackbar(R.string.find_me_gps_disabled_msg)
                                          .show();
                            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FIND_ME_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                                    .data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(true)));
                            break;
                        case NON_GPS_LOCATION_SERVICES_OFF:
                            SnackbarHelper.forView(mMainMenu)
                                          .buildSnackbar(R.string.find_me_location_disabled_msg)
                                          .show();
                            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FIND_ME_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                                    .data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(false)));
                            break;
                    }
                }
            });
        }
        else {
            // A tap before the map is ready is only logged; no location request is made.
            ErrorConditionLogger.logException(new ErrorLoggingException("GPS button click ignored: map not initialized"));
        }
    }

    private void onZoomInClicked(View view) {
        clearUtilityBeltSelectionsAndClosePages();
        // Zooms one level from the camera manager's current zoom; no upper limit is checked here.
        mCameraAndLocationMarkerManager.animateZoom(mCameraAndLocationMarkerManager.getZoom() + 1, null);
    }

    private void onZoomOutClicked(View view) {
        clearUtilityBeltSelectionsAndClosePages();
        // Never goes below zoom 0: at 0.5 the result is max(−0.5, 0) = 0.
        mCameraAndLocationMarkerManager.animateZoom(Math.max(mCameraAndLocationMarkerManager.getZoom() - 1, 0), null);
    }

    /**
     * Chooses which side of the map the subview controls take up when the visible area is
     * computed. It returns LEFT while the zoom controls fit, TOP while the compass is visible, and
     * otherwise TOP for a tall map and LEFT for a wide one. For example, a 1080 × 1920 map gives
     * TOP.
     */
    private PaddingUtil.Side getPaddingSideForSubviews() {
        if (shouldShowZoomControls()) {
            return PaddingUtil.Side.LEFT;
        }
        else if (mCompassOverlay != null && mCompassOverlay.getVisibility() == View.VISIBLE) {
            return PaddingUtil.Side.TOP;
        }
        return mMapManager.getMapViewHeight() > mMapManager.getMapViewWidth() ? PaddingUtil.Side.TOP : PaddingUtil.Side.LEFT;
    }

    private static void publishShareAppSuccess(String sharingMethodName) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SHARE_APP_SUCCESS).data(
            AceEventData.AceEventParam.SHARE_METHOD, EventData.CustomValue.fromString(sharingMethodName)));
    }

    /**
     * Handles the perspective eggo's action button. It returns the camera to top-down and logs
     * perspective as disabled, but it does not change the stored perspective setting.
     */
    private void showPerspectiveEggoAction() {
        mCameraAndLocationMarkerManager.animateToTopDown(null);
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SETTINGS_PERSPECTIVE_TOGGLED).data(
            AceEventData.AceEventParam.SETTING_IS_ENABLED, false));
    }

    /**
     * Adding only when the fragment is absent keeps repeated taps from stacking two fragments
     * under one tag. The same pattern guards the debug overrides, icon chooser and settings
     * launches.
     */
    private void launchAboutLegal() {
        hideInfoBar();
        if (!hasAboutLegalFragment()) {
            openAboutLegalFragment();
        }
    }

    private void launchDebugFeatureOverridesFragment() {
        hideInfoBar();
        if (!hasDebugFeatureOverridesFragment()) {
            openDebugFeatureOverridesFragment();
        }
    }

    /**
     * During navigation the form starts from the active route's options; otherwise it uses the
     * configured defaults. It opens empty, and the true argument reaches
     * openDirectionsFormFragment as its animate flag.
     */
    private void launchDirectionsForm() {
        RouteOptions routeOptions = mApp.getNavigationManager().isNavigating()
            ? mApp.getNavigationManager().optionsForActiveRoute()
            : RouteOptionsUtil.fromConfig(mApp.getConfig()).build();
        launchDirectionsForm(Collections.<Address>emptyList(), routeOptions, true);
    }

    private void launchFavoriteForm(Address.FavoriteType type, boolean addNew) {
        // Request code 1101, for a new favourite, makes the saved result offer a route; 1102 only
        // saves. onActivityResult maps both codes back to handleFavoriteFormResult.
        int requestCode = addNew ? 1101 : 1102;
        startActivityForResult(
            FavoriteFormActivity.createIntent(getApplicationContext(), type, mMapManager.getMapExtentApproximate()),
            requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left);
    }

    private void launchIconChooser() {
        if (!hasIconChooserFragment()) {
            openIconChooserFragment();
        }
    }

    /**
     * The interstitial's own request code lets mInterstitialHelper claim the result first in
     * onActivityResult.
     */
    private void launchInterstitial(Interstitial interstitial) {
        Intent interstitialIntent = new Intent(getApplicationContext(), InterstitialActivity.class);
        interstitialIntent.putExtra(InterstitialActivity.EXTRA_LAYOUT_ID, interstitial.layoutId());
        startActivityForResult(interstitialIntent, interstitial.requestCode());
    }

    private void launchSettings() {
        hideInfoBar();
        closeMenu();
        if (!hasSettingsFragment()) {
            openSettingsFragment();
        }
    }

    /**
     * Freezes map gestures and both belt presenters and hides the GPS button while the drawer or
     * the sheet covers the map. unlockMap reverses each of these steps.
     */
    private void lockMap() {
        mMapManager.lock();
        mBeltStackView.getPresenter().setEnabled(false);
        mUtilityBelt.getPresenter().setEnabled(false);
        setGpsButtonVisible(false, true);
    }

    /**
     * While the search bar is locked, a tap on it closes the menu and unlocks everything instead
     * of starting a search. unlockSearchBar removes that listener again.
     */
    private void lockSearchBar() {
        mSearchBarFragment.lockSearchBar();
        mSearchBarFragment.setSearchBarClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                unlockMap();
                unlockSearchBar();
            }
        });
    }

    /**
     * Publishes one APP_ACTIVATED event per process, guarded by App.hasStarted in onCreate,
     * carrying the user's display, traffic, night-mode and voice settings.
     */
    private void logAppActivated() {
        TrackingEvent.Builder eventBuilder = new TrackingEvent.Builder(AceEventAction.APP_ACTIVATED)
            .data(AceEventData.AceEventParam.IN_PRIVATE_MODE, EventData.BooleanValue.from(mApp.getConfig().inPrivateMode()))
            .data(AceEventData.AceEventParam.SHOW_POIS_ON_MAP, EventData.BooleanValue.from(mApp.getConfig().shouldShowPoisOnMap()))
            .data(AceEventData.AceEventParam.SHOW_SPEED_AND_SPEED_LIMIT,
                EventData.BooleanValue.from(mApp.getConfig().shouldShowSpeedAndSpeedLimit()))
            .data(AceEventData.AceEventParam.ALWAYS_SHOW_SPEED, EventData.BooleanValue.from(mApp.getConfig().shouldAlwaysShowSpeed()))
            .data(AceEventData.AceEventParam.NIGHT_MODE_TYPE, EventParameterUtil.getNightModeEventData(mApp.getConfig().getNightMode()))
            .data(AceEventData.AceEventParam.USE_TRAFFIC_INFLUENCED_ROUTES,
                EventData.BooleanValue.from(mApp.getConfig().useTrafficInfluencedRoutes()))
            .data(AceEventData.AceEventParam.IS_TRAFFIC_FLOW_ENABLED,
                EventData.BooleanValue.from(mApp.getConfig().isTrafficFlowEnabled()))
            .data(AceEventData.AceEventParam.IS_SATELLITE_LAYER_ENABLED,
                EventData.BooleanValue.from(mApp.getConfig().isSatelliteLayerEnabled()))
            .data(AceEventData.AceEventParam.VOICE_VOLUME_LEVEL,
                EventData.CustomValue.fromInt(mApp.getConfig().getVoiceVolumeLevel()))
            .data(AceEventData.AceEventParam.SPEECH_RATE,
                EventData.CustomValue.fromFloat(mApp.getConfig().getVoiceSpeechRate()))
            .data(AceEventData.AceEventParam.SPEECH_PITCH,
                EventData.CustomValue.fromFloat(mApp.getConfig().getVoicePitch()));

        TextToSpeech tts = new TextToSpeech(getApplicationContext(), EmptyListener.INSTANCE);
        eventBuilder.data(AceEventData.AceEventParam.SPEECH_DEFAULT_ENGINE_NAME, tts.getDefaultEngine());
        // Each installed speech engine adds one value to the multivalued AVAILABLE_SPEECH_ENGINES
        // parameter, next to the default engine's name.
        for (TextToSpeech.EngineInfo engineInfo : tts.getEngines()) {
            eventBuilder.multivaluedData(AceEventData.AceEventParam.AVAILABLE_SPEECH_ENGINES,
                EventData.CustomValue.fromString(engineInfo.name));
        }

        EventPublicationService.publish(eventBuilder.build());
    }

    /**
     * Logs the sheet opening with how it was opened and the marker it shows. It then clears the
     * auto-expanded flag, so the next opening is judged afresh.
     */
    private void logDrawerOpen(final Marker marker, AceSlidingDrawer.StateChangeReason reason) {
        final TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.POI_INFOSHEET_OPENED)
                .data(AceEventData.AceEventParam.INFOSHEET_SHOW_METHOD, getInfosheetShowMethodForLogging(reason))
                .data(AceEventData.AceEventParam.INFOSHEET_CONTAINS_DETAILS, EventData.BooleanValue.TRUE)
                .extraData(AceEventData.AceExtraData.MARKER, marker);
        AceTrackingEventBuilderUtils.addMarker(builder, marker);
        EventPublicationService.publish(builder.build());
        mAutoExpandedInfosheetDetails = false;
    }

    private void logExtraListenersRemoved(int currentListenerCount, String serviceName) {
        if (currentListenerCount > 0) {
            final StringBuilder sb = new StringBuilder();
            sb.append("removed ");
            sb.append(currentListenerCount);
            sb.append(" leftover ");
            sb.append(serviceName);
            sb.append(" listeners");
        }
    }

    /**
     * Creates and displays the drop-pin marker, and kicks off a reverse-geocode potentially overriding the
     * displayed infosheet if it is still showing the drop pin as the selected marker.
     */
    private void mapDropPin(final LatLng latLng, boolean userInitiated){
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.POI_PIN_DROP)
                        .data(AceEventData.AceEventParam.USER_INITIATED, EventData.BooleanValue.from(userInitiated)));
        // The pin is shown at once, and the address follows asynchronously.
        MarkerDisplayUtil.displayDroppedPin(latLng, mMapManager.getMapMarkerController());
        new LatLngToAddressConverter(mFavoritesManager, mPinDropCachingGeocoder).reverseGeocodeAddressFromPosition(latLng,
                new LatLngToAddressConverter.LatLngToAddressListener() {
                    @Override
                    public void onSuccess(Address address) {
                        // Only upgrades the sheet when it still shows this same pin without an
                        // address. A newer pin, a pin that already has an address, or any other
                        // content is left untouched.
                        if (mInfoSheetView.getCurrentDisplayable() instanceof DroppedPinDisplayable){
                            final DroppedPinDisplayable currentDisplayable = (DroppedPinDisplayable) mInfoSheetView.getCurrentDisplayable();
                            if (currentDisplayable.getLatLng().equals(latLng) && !currentDisplayable.hasAddress()){
                                final DroppedPinDisplayable withAddressInfosheetDisplayable = new DroppedPinDisplayable(latLng, address);
                                mInfoSheetView.show(withAddressInfosheetDisplayable);
                            }
                        }
                    }

                    // On failure the pin keeps showing without an address; nothing is retried.
                    @Override
                    public void onFailure(VolleyErrorClassifier.RequestFailureReason failureReason) {

                    }
                });
    }

    /**
     * Starts following with the mode and zoom for the current navigation state and returns whether
     * following began. It returns false when the map or the camera manager is not ready. The GPS
     * button is re-evaluated after every start attempt.
     */
    private boolean moveCameraToLocationAndHideGpsButton() {
        if (mMapManager.isMapAvailable() && mCameraAndLocationMarkerManager != null) {
            final CameraAndLocationMarkerManager.FollowType followType = determineFollowModeBehaviorForCurrentState();
            boolean success = mCameraAndLocationMarkerManager.startFollowing( followType,
                    getFollowingZoom(),
                    null);

            resetGpsButtonVisibility(true);

            return success;
        }
        return false;
    }

    /**
     * Paired with unregisterHandlers in doOnDestroy, so the notification handler receives bus
     * events for this activity's whole lifetime.
     */
    private void registerHandlers() {
        mNotificationHandler = new NotificationHandler(this);
        EventBus.getDefault().register(mNotificationHandler);
    }

    /**
     * Tracking only. In wide mode, with a results list present, closing the info bar counts as
     * uncovering the list, and opening it (below) counts as hiding it.
     */
    private void notifyResultsListTrackerOfInfobarClose() {
        if (mOrientationUtil.displayInWideDeviceMode() && mSearchResultsListFragment != null) {
            mSearchResultsListTracker.handleResultsListUncovered();
        }
    }

    private void notifyResultsListTrackerOfInfobarOpen() {
        if (mOrientationUtil.displayInWideDeviceMode() && mSearchResultsListFragment != null) {
            mSearchResultsListTracker.handleResultsListHidden();
        }
    }

    /**
     * Drops the list once neither a search result nor an active layer is left to show, and then
     * re-evaluates the split layout.
     */
    private void removeResultsListIfNoContent() {
        if (mSearchResultsListFragment != null) {
            final boolean searchResultDisplayed = mSearchManager != null && mSearchManager.hasResult();
            final boolean layerDisplayed = mLayersManager.getActiveLayerCount() != 0;
            if (!searchResultDisplayed && !layerDisplayed) {
                hideSearchResultsList();
                ensureLandscapeStateCorrect(false, false);
            }
        }
    }

    /**
     * Switches the UI into navigation. The menu and search bar are disabled, the screen is kept
     * on, and the navigation POI layer, camera padding and a larger follow-break threshold are
     * applied. Weather is re-evaluated (it is hidden while navigating), the layers button is
     * released and the belt switches to audio. The review eggo is armed for the end of navigation.
     */
    private void respondToNavigationStarted() {

        disableMainMenu();
        disableTopBar();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setCorrectPoisOnMapState();
        setCameraNavigationOffset();
        setInRouteMapTouchFollowMeMinimums();

        setWeatherDisplayToCorrectState();
        mUtilityBelt.getPresenter().deactivateLayersButton();
        // The perspective hint appears only when perspective is enabled for navigation and the
        // hint has not been shown before.
        if (mApp.getConfig().shouldEnterPerspectiveViewInNav() && mApp.getConfig().shouldShowPerspectiveEggoInNav()) {
            showPerspectiveEggo();
        }
        updateUtilityBeltForState();
        setPerspectiveButtonVisible(true);
        shouldDisplayReviewEggo = true;
        ensureLandscapeStateCorrect(false, false);

    }
    /**
     * Undoes respondToNavigationStarted. Weather is turned on directly rather than through
     * shouldShowWeather. Afterwards north-up following resumes with the zoom FollowModeUtil picks,
     * and Boolean.FALSE is passed as the third argument.
     */
    private void respondToNavigationStopped() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        enableTopBar();
        setCorrectPoisOnMapState();
        removeCameraOffset();
        setDefaultMapTouchFollowMeMinimums();
        if (mWeatherHelper != null) {
            mWeatherHelper.toggleWeatherOn();
        }
        setPerspectiveButtonVisible(false);
        ensureLandscapeStateCorrect(false, false);
        enableMainMenu();
        updateUtilityBeltForState();
        mCameraAndLocationMarkerManager.startFollowing(CameraAndLocationMarkerManager.FollowType.NORTH_UP, FollowModeUtil.getFollowingZoom(mApp.getNavigationManager()), Boolean.FALSE);
    }

    /**
     * Adds the fragment into the full-height container under the tag that hasAboutLegalFragment
     * and getAppState look for. The other open helpers use their own tags in the same way.
     */
    private void openAboutLegalFragment() {
        final AboutLegalFragment aboutFragment = AboutLegalFragment.newInstance(mApp.getPromotionService());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.full_height_fragment_container,
                        aboutFragment, "about_legal_fragment_tag")
                .commit();
    }

    private void openDebugFeatureOverridesFragment() {
        final DebugFeatureOverridesFragment debugFeatureOverridesFragment = DebugFeatureOverridesFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.full_height_fragment_container,
                        debugFeatureOverridesFragment, "debug_feature_overrides_fragment_tag")
                .commit();
    }

    /**
     * Builds the form with the given stops and options, the current map extent and the last known
     * location. It re-evaluates the split layout first and never animates in wide mode, where the
     * form sits beside the map.
     */
    private void openDirectionsFormFragment(final List<Address> addresses, final RouteOptions routeOptions, boolean animate) {

        final Location lastKnownLocation = mApp.getLocationService().getLastKnownLocation();
        final DirectionsFormFragment directionsFormFragment = DirectionsFormFragment.newInstance(addresses, routeOptions, mMapManager.getMapExtentApproximate(), lastKnownLocation);

        ensureLandscapeStateCorrect(false, false);
        if (mOrientationUtil.displayInWideDeviceMode()) {
            animate = false;
        }

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (animate) {
            fragmentTransaction.setCustomAnimations(R.animator.slide_up_from_bottom,R.animator.slide_down_from_top,R.animator.slide_up_from_bottom,R.animator.slide_down_from_top);
        }
        fragmentTransaction.add(R.id.full_height_fragment_container,
                directionsFormFragment, "directions_form_fragment_tag")
                .commit();
    }

    private void openIconChooserFragment() {
        final IconAndThemeFragment iconChooserFragment = IconAndThemeFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.full_height_fragment_container,
                        iconChooserFragment, "icon_chooser_fragment_tag")
                .commit();
    }

    /**
     * Opens a prepared page view on the belt stack and returns the page, which callers store to
     * match it later.
     */
    private BeltPageView openPage(View pageBaseView) {
        return mBeltStackView.getPresenter().openPage(pageBaseView);
    }

    /**
     * Passes the stored home and work, the map extent, and whether each of the two private-mode
     * promotions is active.
     */
    private void openSettingsFragment() {
        final SettingsFragment settingsFragment = SettingsFragment.newInstance(
                RfcClient.getInstance(this).getHome(),
                RfcClient.getInstance(this).getWork(),
                mMapManager.getMapExtentApproximate(),
                mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_MODE_AVAILABLE_IN_SETTINGS),
                mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_MODE_DESCRIPTION_IN_SETTINGS)
        );

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.full_height_fragment_container,
                        settingsFragment,
                        "settings_fragment_tag"
                )
                .commit();
    }

    /**
     * The list dialog for a same-mode request. Entry 0 adds the address as the last stop and
     * reopens the form with the existing options. Entry 1 discards the route and runs the pending
     * action. Dismissing only logs.
     */
    private void promptToDiscardOrAddToRoute(final RouteAction routeAction, final Address addressWithDetails) {
        final List<String> options = Arrays.asList(getString(R.string.add_to_route_option), getString(R.string.get_new_route_option));
        DialogHelper.forActivity(this).listDialog(R.string.change_route_prompt_message)
                .entries(options)
                .show(new DialogHelper.ListDialogListener() {
                    @Override
                    public void onEntrySelected(int position, String item) {
                        switch (position) {
                            case 0:
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_ADD_CLICKED));
                                // The stops are read before cancelExistingRoute, which removes the
                                // very route they are taken from.
                                Pair<List<Address>, RouteOptions> addressesAndInfo = getInfoForAddToRoute(addressWithDetails);
                                cancelExistingRoute();
                                launchDirectionsForm(addressesAndInfo.getLeft(), addressesAndInfo.getRight(), true);
                                break;
                            case 1:
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_NEW_CLICKED));
                                cancelExistingRoute();
                                routeAction.performAction();
                                break;
                            default:
                                ErrorConditionLogger.logException(new ErrorLoggingException("unexpected dialog index clicked"), "position: " + position);
                        }
                    }

                    @Override
                    public void onUserDismiss() {
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_CANCELED));

                    }

                });

    }

    /**
     * Yes discards the route first and then runs the action; no and dismiss only log, so the
     * existing route stays.
     */
    private void promptToDiscardRoute(final RouteAction routeAction) {
        DialogHelper.forActivity(this)
                .cancelConfirmDialog(R.string.new_route_prompt_title, R.string.new_route_prompt_message)
                .confirmText(R.string.yes)
                .cancelText(R.string.no)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserConfirm() {
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_DISCARD_EXISTING_CONFIRM));
                        cancelExistingRoute();
                        routeAction.performAction();
                    }

                    @Override
                    public void onUserCancel() {
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_DISCARD_EXISTING_CANCEL));
                    }

                    @Override
                    public void onUserDismiss() {
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_DISCARD_EXISTING_CANCEL));
                    }
                });
    }

    // Builds a description of every condition that currently causes the split screen
    private String reasonForSplitScreen() {
        String reasonForSplitScreen = "Split screen due to";
        if (hasDirectionsFormFragment()) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "DIRECTIONS_FORM_FRAGMENT";
        }
        if (mSearchResultsListFragment != null) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "SearchResultsListFragment";
        }
        if (mSearchBarFragment.isRfcFragmentShown()) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "RfcFragmentShown";
        }
        if (mSearchManager != null && mSearchManager.hasResult()) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "SearchManager.hasResult";
        }
        if (mRouteOverviewDisplay.routeOverviewDisplayed()) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "routeOverviewDisplayed";
        }
        if (isNavigating()) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "isNavigating";
        }
        if (mSlidingDrawer.getState() != AceSlidingDrawer.AceSlidingDrawerState.CLOSED) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "mSlidingDrawer.getState:" + mSlidingDrawer.getState();
        }
        // When no condition matched, the text ends with Unknown. An example result is "Split
        // screen due to, isNavigating".
        if ("Split screen due to".equals(reasonForSplitScreen)) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "Unknown";
        }
        return reasonForSplitScreen;
    }

    /**
     * Fetches POI details for an address that has an id or a slug, and does nothing otherwise. Any
     * request still in flight is cancelled, so only the latest selection gets an answer. The reply
     * is applied only if a marker is still selected and the sheet still shows the same Address
     * object, compared by reference.
     */
    private void requestDetails(Address address, CategoryItem associatedCategory) {

        final AddressData addressData = address.getData();
        final boolean hasId = addressData.hasMqId();
        final boolean hasSlug = addressData.hasSlug();

        if (!hasId && !hasSlug) {
            return;
        }
        final boolean isFeatured = isFeaturedPoi(associatedCategory);
        mDetailsPerformer.cancelDetailsRequest();
        mDetailsPerformer.makeDetailsRequest(
                new DetailsClient.DetailsRequestInfo(address, isFeatured),
                new DetailsPerformer.DetailsRequestListener() {
                    @Override
                    public void onSuccess(Address address) {
                        if (mMapManager.isMapAvailable() && mMapManager.getMapMarkerController().isMarkerSelected()) {
                            final InfosheetDisplayable infosheetDisplayable = mInfoSheetView.getCurrentDisplayable();
                            final Address currentlyDisplayedAddress = infosheetDisplayable.getAssociatedAddress();

                            if (currentlyDisplayedAddress != null && currentlyDisplayedAddress == address) {
                                mInfoSheetView.show(infosheetDisplayable);
                                if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.BAR){
                                    mInfoSheetView.showDetailsLink();
                                }
                                if (isFeatured) {
                                    // For featured POIs a posted runnable re-checks the selection
                                    // and the address before expanding the bar into the full
                                    // sheet, since the user may have moved on meanwhile.
                                    mInfoSheetView.post(() -> {
                                        if (mMapManager.isMapAvailable() &&
                                                mMapManager.getMapMarkerController().isMarkerSelected() &&
                                                mInfoSheetView.getCurrentDisplayable().getAssociatedAddress() == address) {
                                            if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                                                showDrawer(true);
                                            }
                                        }
                                    });
                                }
                                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.POI_DETAILS_DATA_RETRIEVED, address));
                                // The address is marked as loaded only after display, so
                                // mapLocation and requestDetailsFromMarker skip a second fetch for
                                // it.
                                currentlyDisplayedAddress.setDetailsLoaded(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RequestErrorInfo errorInfo) {
                        errorInfo.getOriginalException();
                    }
                }
        );
    }

    /**
     * Skips markers without an address and addresses whose details are already loaded; the
     * marker's layer decides whether the POI counts as featured.
     */
    private void requestDetailsFromMarker(Marker marker) {
        Address address = MarkerDisplayUtil.getAssociatedAddressIfAny(marker);
        if (address == null || address.isDetailsLoaded()) { return; }
        final CategoryItem associatedCategory = MarkerDisplayUtil.getAssociatedLayerIfAny(marker);
        requestDetails(address, associatedCategory);
    }

    /**
     * Updates the gps error eggo, the gps button and, for precise locations, the weather display.
     */
    private void respondToLocationUpdate(Location l) {
        ensureGpsErrorEggoIsCorrectForLocation(l);
        if (mMapManager.isMapAvailable()) {
            resetGpsButtonVisibility(false);
        }
        // Weather follows only precise fixes, so a rough location does not move the forecast.
        if (LocationPrecisionValidator.getStandardLocationPrecision().isPreciseLocation(l) && mWeatherHelper != null) {
            mWeatherHelper.respondToLocationChange(l);
        }

    }

    /**
     * Called once the map is ready and the splash has been cleared. If the coordinator shows
     * prompts, it takes doPostPromptActions as its completion callback and a pending deep link is
     * tracked as suspended. If no prompt shows, the post-prompt actions run immediately.
     */
    private void respondToSplashEnd() {
        final boolean hasIntent = shouldHandleIntent(getIntent());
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

    /**
     * Undoes splitMapForLandscapeLayout. A full-width navigation container means this has already
     * run, so the method returns early and repeated calls are cheap.
     */
    private void restoreMapForPortraitLayout() {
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
            // Reached when a list exists that was not opened in portrait, or whenever the drawer
            // is open, because && binds tighter than ||.
            hideSearchResultsList();
            mSearchBarFragment.hideRfcFragment(true);
        }
    }
    /**
     * Builds options from the config with the chosen mode, keeping the avoids set in an open
     * directions form. It then hides the info bar, clears the search, layers and dropped pin, and
     * starts the route overview. An open recents panel is closed afterwards.
     */
    private void runRoute(List<Address> waypoints,
                           RouteOptions.RouteType routeType,
                           AceEventData.RouteRequestSource requestSource) {
        RouteOptions.Builder builder = RouteOptionsUtil.fromConfig(mApp.getConfig());
        if (hasDirectionsFormFragment()) {
            builder.setAvoids(getDirectionsFormFragment().getOptions().getAvoids());
        }
        builder.withType(routeType);

        // Hide the info bar and clear search before starting the route
        hideInfoBar();
        clearSearchAndLayers();
        initiateRoute(waypoints, builder.build(), requestSource);

        // If RFC fragment shown, remove it.
        if (mSearchBarFragment != null && mSearchBarFragment.isRfcFragmentShown()) {
            mSearchBarFragment.hideRfcFragment(true);
        }
    }

    /**
     * Writes to MyAppPrefs, which is a different file from the MyPrefs file that holds the trial
     * clock.
     */
    private void saveExpirationStatus(boolean isExpired) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isExpired", isExpired);
        editor.apply();
    }

    /**
     * Logs the selection and opens the info bar; markerTapped here receives the marker
     * controller's fromClusterTap flag.
     */
    private void selectMarker(Marker marker, boolean markerTapped) {
        MarkerSelectTrackingHelper.logGeneralMarkerSelected(mMapManager, marker, markerTapped);
        showInfoBar(marker);
    }
    /**
     * Displays the tapped POI as the selected marker and logs it. The number of POIs under the tap
     * is passed on as the tracking source.
     */
    private void selectPom(PoiOnMapData poi, int trackingSource) {
        Address address = MarkerHelper.createFavoriteSyncedAddress(poi);

        MarkerDisplayUtil.displaySelectedPom(address, mMapManager.getMapMarkerController());
        MarkerSelectTrackingHelper.logPomSelected(mMapManager, address, trackingSource);
    }

    /**
     * The padding depends on the map's height. If the navigation container has not been laid out
     * yet, the work waits for the next global layout; the listener removes itself so that it runs
     * only once.
     */
    private void setCameraNavigationOffset() {
        if (isNavigating()) {
            if (ViewCompat.isLaidOut(mNavigationContainer)) {
                setCorrectCameraOffsetForState();
            }
            else {
                mNavigationContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mNavigationContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setCorrectCameraOffsetForState();
                    }
                });
            }
        }
    }

    /**
     * Heading-up navigation pads the bottom of the camera by 60% of the map height; for example, a
     * 1000 px map gives 600 px. North-locked navigation, and anything outside navigation, uses no
     * padding.
     */
    private void setCorrectCameraOffsetForState() {
        boolean inNav = isNavigating();
        boolean northUp = mApp.getConfig().isLockedNorth();
        int cameraPaddingBottom;
        if (inNav && !northUp) {
            float percentOfMap = 0.60f;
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
        // While POIs are enabled exactly one POI layer is active, the navigation variant during
        // navigation; both are off when POIs are disabled. onCreate also re-runs this after every
        // map style load.
        boolean dispFav = mApp.getConfig().shouldShowPoisOnMap() && !mApp.getNavigationManager().isNavigating();
        boolean dispFavNav = mApp.getConfig().shouldShowPoisOnMap() && mApp.getNavigationManager().isNavigating();

        mMapManager.setLayerActive("pois-on-map-layer", dispFav);
        mMapManager.setLayerActive("pois-on-map-layer-nav", dispFavNav);
    }

    /**
     * Tolerates calls made before the subview controls exist. Hiding uses INVISIBLE, so the button
     * keeps its layout slot. Showing animates only when the button was not already visible, and
     * the perspective button bounces along when it is shown.
     */
    private void setGpsButtonVisible(boolean visible, boolean animatePeers) {
        if (mGpsButton == null) {
            return;
        }
        if (visible) {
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
            mGpsButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In navigation a touch must move the in-route tolerance before following breaks;
     * setDefaultMapTouchFollowMeMinimums restores 10 px.
     */
    private void setInRouteMapTouchFollowMeMinimums() {
        Resources resources = getResources();
        int touchSlopInPixels = (int) resources.getDimension(R.dimen.in_route_fling_tolerance);
        mCameraAndLocationMarkerManager.setFollowModeBreakMinimumInPixels(touchSlopInPixels);
    }
    /**
     * The text is refreshed before the button appears, so it always matches the current
     * perspective setting.
     */
    private void setPerspectiveButtonVisible(boolean visible) {
        if (visible) {
            updatePerspectiveButtonText();
            mPerspectiveButton.setVisibility(View.VISIBLE);
        }
        else {
            mPerspectiveButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates the map's control layer and wires the GPS, perspective and zoom buttons, the
     * weather finger and the speed views. Each is registered with the visibility checker so that
     * it counts as covering the map. For users without a subscription it also inflates the upgrade
     * popup and pushes the GPS button below it.
     */
    private void setUpSubviewControls() {
        mMapSubview = (FrameLayout) mMapManager.inflateActiveSubviewControls(getLayoutInflater(), R.layout.active_subview_controls);
        mGpsButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.gps_button);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGpsButton.getLayoutParams();
        // Kept so that closing the popup can put the GPS button back at its original position.
        final int originalTopMargin = params.topMargin;

        // The check reads the static flag as it stands when the map initializes; a subscription
        // confirmed later does not remove a popup already inflated.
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
                    // Opening the upgrade screen from the popup also finishes this activity.
                    finish();

                }
            });

            if(upgradePopupCard.getVisibility() == View.VISIBLE) {
                // Converts 80 dp to pixels with rounding: on a density 2.0 screen, 80 × 2.0 + 0.5
                // = 160.5, which truncates to 160 px.
                int topMarginInPixels = (int) (80 * getResources().getDisplayMetrics().density + 0.5f);
                params.topMargin = topMarginInPixels;
                mGpsButton.setLayoutParams(params);
            }
        }

        mGpsButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.gps_button);
        mGpsButton.setOnClickListener(this::_lambda$setUpSubviewControls$5);

        mPerspectiveButton = (AceOnMapSymbolButton) mMapSubview.findViewById(R.id.perspective_button);
        mPerspectiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The perspective setting toggles only while the map is available, but the
                // tracking event is published in either case with the value now stored.
                if(mMapManager.isMapAvailable()) {
                    boolean shouldEnterPerspectiveView = mApp.getConfig().shouldEnterPerspectiveViewInNav();
                    mApp.getConfig().setShouldEnterPerspectiveViewInNav(!shouldEnterPerspectiveView);
                }
                else {
                    // MapNotInitialized
                    ErrorConditionLogger.logException(new ErrorLoggingException("Perspective button click MapInitialize == false"));
                }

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
        // Weather starts enabled only when the app is not navigating.
        mWeatherHelper = WeatherHelper.setupWeatherHelper(mApp.getApplicationContext(), mApp.getConfig(), weatherView, !isNavigating());


        SpeedLimitView speedLimitView = (SpeedLimitView) mMapSubview.findViewById(R.id.speed_limit_view);
        CurrentSpeedView currentSpeedView = (CurrentSpeedView) mMapSubview.findViewById(R.id.current_speed_circle);

        // The speed views are driven by config, location and navigation; doOnDestroy tears the
        // orchestrator down.
        mSpeedOrchestrator = new SpeedOrchestrator(
            speedLimitView,
            currentSpeedView,
            mApp.getConfig(),
            mApp.getLocationService(),
            mApp.getNavigationManager());

        MapInfoHolder mapInfoHolder = makeMapInfoHolder();

        // The GPS entry also supplies the callback that picks the padding side for the subview
        // controls.
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, mGpsButton, false, this::_lambda$setUpSubviewControls$8));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, mPerspectiveButton, false));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, mZoomControlsLayout, false));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, weatherView, false));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder, speedLimitView, false));
        mVisibleMapChecker.attachOnMapPlacement(new OnMapViewEntry(mapInfoHolder,currentSpeedView,true));

    }

    /**
     * Does nothing before the subview controls exist; otherwise it applies shouldShowWeather.
     */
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

    /**
     * The first step of onMapInitialized. It gives the search bar and the layers manager the map
     * and builds the subview controls, and mMapSubview is read right after this returns.
     */
    private void setupMapSettings() {
        mSearchBarFragment.setMainMap(mMapManager);
        mLayersManager.initialize(mMapManager, () -> _lambda$setupMapSettings$3());
        setUpSubviewControls();
    }

    /**
     * Shares either an address or the current location; a non-null current location wins. It
     * requests a short URL describing the location and the current map state and hands the result
     * to the tiny-URL handler. A failure shows a snackbar and reports a service error.
     */
    private void shareLocation(final Address address, final LatLng currentLocation,
                               final InfosheetDisplayable originatingInfosheet) {
        ParamUtil.validateParamTrue("must have address or current location", address != null || currentLocation != null);
        final boolean isShareCurrentLocation = currentLocation != null;
        final TinyUrlAddressInfo info = isShareCurrentLocation ? TinyUrlAddressInfoFactory.fromLatLng(currentLocation) : TinyUrlAddressInfoFactory.fromAddress(address);
        new TinyUrlPerformer(mEndpointProvider).makeTinyUrlRequest(new TinyUrlClient.TinyUrlInfo(getBaseContext(), mEndpointProvider, getMapState(), isShareCurrentLocation, info), new TinyUrlPerformer.TinyUrlCallbacks() {
            @Override
            public void onFailed(RequestErrorInfo errorInfo) {
                SnackbarHelper.forView(mMainMenu)
                        .buildSnackbar(R.string.share_link_generation_failure_msg)
                        .show();

                ServiceErrorPublishingUtil.reportError(AceEventAction.SHARE_LINK_GENERATION_FAIL, errorInfo);
                errorInfo.getOriginalException();
            }

            @Override
            public void onSucceeded(String tinyUrl) {
                mTinyUrlHandler.onUrlRetrieved(address, isShareCurrentLocation, originatingInfosheet, tinyUrl);
            }
        });
    }

    /**
     * Shares a message with the app link through the share controller; a completed share publishes
     * the chosen app's name.
     */
    private void shareThisApp() {
        String title = getString(R.string.share_app_title);
        String text = getString(R.string.share_app_message) + "\n" + mEndpointProvider.get(ServiceUris.Property.SHARE_APP_URL);
        mShareController.attemptShare(title, text, mediaApp -> _lambda$shareThisApp$10(mediaApp));
    }

    /**
     * During navigation only layer, saved and account-action intents are accepted; outside
     * navigation every supported intent is. A null intent is never handled.
     */
    private boolean shouldHandleIntent(Intent intent) {
        return isSupportedIntent(intent) && (!isNavigating() || IntentHandlerFactory.isLayerIntent(intent) || IntentHandlerFactory.isSavedIntent(intent) || IntentHandlerFactory.isMapquestIntentWithAccountAction(intent));
    }

    /**
     * The room test: the map height minus twice the symbol button height must exceed the controls'
     * height. For example, 1200 − 2 × 120 = 960 > 400, so the controls show. It returns false
     * before the controls exist.
     */
    private boolean shouldShowZoomControls() {
        boolean zoomControlsRoomOnScreen = false;
        if (mZoomControlsLayout != null) {
            // Calculate if there is enough room for the zoom
            // controls on screen.
            int perspectiveButtonHeight = getResources().getDimensionPixelSize(R.dimen.ui_symbol_button_height) * 2;
            int availableRoomOnScreen = mMapManager.getMapViewHeight() - perspectiveButtonHeight;
            zoomControlsRoomOnScreen = availableRoomOnScreen > mZoomControlsLayout.getHeight();
        }
        return zoomControlsRoomOnScreen;
    }

    /**
     * Re-shows a hidden form and returns it, or returns null when there is no form at all.
     */
    private DirectionsFormFragment showDirectionsFormFragment() {
        DirectionsFormFragment instance = getDirectionsFormFragment();
        if (instance != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top, R.animator.slide_up_from_bottom, R.animator.slide_down_from_top).show(instance).commitAllowingStateLoss();
        }
        return instance;
    }

    /**
     * Expands to the sheet when asked to, or when it is already a sheet, recording that the
     * expansion was automatic; otherwise it shows the bar. It then matches the sheet's layout to
     * the orientation and re-evaluates the split layout.
     */
    private void showDrawer(boolean expanded) {
        if (expanded || mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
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
        final boolean blockOMS = false;
        ensureLandscapeStateCorrect(false, blockOMS);
    }

    /**
     * Confirming opens the system location settings; cancel keeps the app running with limited
     * features, and each outcome is tracked.
     */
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
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ENABLE_GPS_DIALOG_SHOWN));
    }

    /**
     * Shows the user's own position. It deselects any marker, fills the sheet from the best cached
     * address, opens the bar (expanded in wide mode), and starts a fresh reverse geocode that
     * refreshes the sheet when it returns.
     */
    private void showInfoBarForCurrentLocation(LatLng currentLocationLatLng, boolean reverseGeocodeLookupAlreadyComplete) {
        ParamUtil.validateParamNotNull(currentLocationLatLng);
        MarkerSelectTrackingHelper.logCurrentLocationMarkerSelected(mMapManager, reverseGeocodeLookupAlreadyComplete);
        notifyResultsListTrackerOfInfobarOpen();
        // deselect previously selected marker
        mMapManager.getMapMarkerController().deselectSelectedMarker(true);
        mInfoSheetView.clear();
        mInfoSheetView.show(new CurrentLocationDisplayable(getMostUpToDateCurrentLocationAddress()));
        mSlidingDrawer.setBarHeight(R.dimen.info_bar_height);
        showDrawer(mOrientationUtil.displayInWideDeviceMode());
        fetchLatestReverseGeocodeForCurrentLocation(currentLocationLatLng);
    }

    /**
     * Launches the first qualifying interstitial and returns whether one was launched.
     */
    private boolean showInterstitialIfAvailable() {
        Interstitial interstitial = mInterstitialHelper.findInterstitalToDisplay(mApp.getPromotionService(), this);
        if (interstitial != null) {
            launchInterstitial(interstitial);
            return true;
        }
        return false;
    }

    /**
     * The launch order: outside navigation and after the first launch, an interstitial if one
     * qualifies, otherwise a full-screen ad whose callback starts home interactions only when no
     * ad showed. With promos off, home interactions start directly, except during navigation.
     */
    private void showInterstitialOrHomeScreenActions() {
        if (shouldShowPromos()) {
            if (!showInterstitialIfAvailable()) {
                mFullScreenAdsServ.launchAdIfApplicable(FullScreenAdPlacement.ON_LAUNCH, aBoolean -> _lambda$showInterstitialOrHomeScreenActions$4(aBoolean));
            }
        } else if (!isNavigating()) {
            startHomeScreenInteractions();
        }
    }

    /**
     * Shows only once: the config flag is cleared right after, so later navigations skip the hint.
     */
    private void showPerspectiveEggo() {
        mEggo.showEggo(new EggoOptions.Builder().actionButtonLabel(R.string.disable_perspective).actionButtonSymbol(R.string.sym_two_d).actionButtonSymbolBackground(R.drawable.circle_background).actionButtonListener(this::_lambda$showPerspectiveEggo$13).textTypeface(FontProvider.get().getFont(FontProvider.FontType.BOLD)).build());
        mApp.getConfig().setShowPerspectiveEggoInNav(false);
    }

    private void showPointNotSuitableForRoutingError() {
        Toast.makeText(MainActivity.this, R.string.point_not_suitable_for_routing_error, Toast.LENGTH_LONG).show();
        EventPublicationService.publish(AceEventAction.POINTS_NOT_SUITABLE_FOR_ROUTING_ERROR_SHOWN);
    }

    /**
     * Shows the review eggo at most once per navigation, and not while a directions form is open;
     * in that case closeDirectionsForm shows it when the form closes.
     */
    private void showReviewRouteEggo() {
        if (shouldDisplayReviewEggo && !hasDirectionsFormFragment()) {
            shouldDisplayReviewEggo = false;
            mReviewEggoHelper.showReviewEggo();
        }
    }

    private void showSearchResultsList() {
        showSearchResultsList(false);
    }

    /**
     * Narrows the side containers, the search bar and the drawer to the split width, shifts the
     * map right by that width above the belt, and moves the eggo past it. Without force it returns
     * early when the navigation container already has the split width. Afterwards it reopens the
     * results list for a search result, or re-runs the search for a hidden list.
     */
    private void splitMapForLandscapeLayout(boolean force, boolean blockOwnerDrawSymbol) {
        Resources resources = getResources();
        int splitSideWidth = resources.getDimensionPixelSize(R.dimen.landscape_split_left_side_width);
        if (!force) {
            if (mNavigationContainer.getLayoutParams().width == splitSideWidth) {
                // already in split map mode
                return;
            }
        }
        // The map is unlocked because the split layout leaves it uncovered beside the side panel.
        mMapManager.unlock();
        // give the side panels the split width
        mNavigationContainer.getLayoutParams().width = splitSideWidth;
        findViewById(R.id.search_bar).getLayoutParams().width = splitSideWidth;
        mFullHeightContainer.getLayoutParams().width = splitSideWidth;
        mSubNavigationContainer.getLayoutParams().width = splitSideWidth;
        // the map fills the space above the utility belt
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.utility_belt);
        mMapFragmentContainer.setLayoutParams(layoutParams);
        // adjust width and margins of all land side by side elements
        UiUtil.setLeftMargin(mMapFragmentContainer, splitSideWidth);
        mSlidingDrawer.getLayoutParams().width = splitSideWidth;
        RelativeLayout.LayoutParams eggoLayoutParams = (RelativeLayout.LayoutParams) mEggo.getLayoutParams();
        eggoLayoutParams.leftMargin = splitSideWidth + resources.getDimensionPixelOffset(R.dimen.eggo_margin);
        eggoLayoutParams.removeRule(RelativeLayout.BELOW);
        // blockOwnerDrawSymbol reaches showSearchResultsList as openedFromVoice, so passing true
        // opens an empty list and skips its layout check.
        if (mSearchManager != null && mSearchManager.hasResult()) {
            showSearchResultsList(blockOwnerDrawSymbol);
        } else if (!mSearchBarFragment.isRfcFragmentShown()) {
            if (mSearchResultsListFragment != null && !mSearchResultsListFragment.isVisible()) {
                mSearchBarFragment.initiateSearch();
            }
        }
    }

    /**
     * Sets first and last open to now, but only the first time. The trial clock therefore starts
     * at first launch, and later launches leave both values alone.
     */
    private void storeFirstOpenDate() {
        SharedPreferences prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("firstOpenDate")) {
            long currentDate = System.currentTimeMillis();
            editor.putLong("firstOpenDate", currentDate);
            editor.putLong("lastOpenDate", currentDate);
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

    /**
     * Sets up the camera once its manager exists: the follow mode and zoom for the current state,
     * perspective only when navigating with perspective enabled, starting from the stored map
     * location.
     */
    private void updateCameraViewOnInitialization() {
        boolean enterPerspectiveMode = isNavigating() && mApp.getConfig().shouldEnterPerspectiveViewInNav();
        if (enterPerspectiveMode) {
            updatePerspectiveButtonText();
        }
        mCameraAndLocationMarkerManager.initializeCameraAndMarkerState(determineFollowModeBehaviorForCurrentState(), getFollowingZoom(), enterPerspectiveMode, MapLocationStore.getInstance(getApplicationContext()));
    }

    /**
     * Uses INVISIBLE rather than GONE so the zoom controls stay measured and
     * shouldShowZoomControls can still read their height.
     */
    private void updateControlsForMapSize() {
        if (mZoomControlsLayout != null) {
            mZoomControlsLayout.setVisibility(shouldShowZoomControls() ? View.VISIBLE : View.INVISIBLE);
        }
        setWeatherDisplayToCorrectState();
    }

    /**
     * For example, 4 remaining days shows "4 days of unlimited access left".
     */
    private void updateDaysAccessTextView() {
        TextView daysAccess = (TextView) findViewById(R.id.num_days_access);
        daysAccess.setText(String.valueOf(getRemainingDays()) + " days of unlimited access left");
    }

    /**
     * Also used as the night-mode controller's callback. It does nothing until the map is
     * available.
     */
    private void updateMapToCorrectMapStyle() {
        if (mMapManager != null && mMapManager.isMapAvailable()) {
            mMapManager.setActiveMapStyle(mStyleKeeper.getActiveStyle(NightModeKeeper.INSTANCE.isNightModeEnabled()));
        }
    }

    /**
     * Shows the 2D symbol while perspective is enabled for navigation, and the 3D symbol
     * otherwise.
     */
    private void updatePerspectiveButtonText() {
        if (mApp.getConfig().shouldEnterPerspectiveViewInNav()) {
            mPerspectiveButton.setText(getResources().getString(R.string.sym_two_d));
        } else {
            mPerspectiveButton.setText(getResources().getString(R.string.sym_three_d));
        }
    }

    /**
     * Only navigation can be in perspective; outside navigation the camera always returns to
     * top-down, whatever the setting says.
     */
    private void updatePerspectiveView() {
        if (mCameraAndLocationMarkerManager != null) {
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

    /**
     * Adds every real stop to recents and skips the current-location placeholders.
     */
    private void updateRecentsEntriesForRouteLocations(Collection<Address> locations) {
        ResourcesBasedCurrentLocationHelper helper = ResourcesBasedCurrentLocationHelper.forResources(getResources());
        for (Address waypoint : helper.notCurrentLocations(locations)) {
            SearchDbModel recentSearchDbModel = SearchDbModel.of(AddressDisplayUtil.forResources(getResources()), waypoint);
            RfcClient.getInstance(this).add(recentSearchDbModel);
        }
    }

    /**
     * A list that is present but hidden is not updated; it is refreshed when it becomes visible
     * again.
     */
    private void updateResultsListIfVisible() {
        if (mSearchResultsListFragment != null && mSearchResultsListFragment.isVisible()) {
            updateResultsListToMatchMap();
        }
    }

    /**
     * Recomputes what is visible and hands the list one result group per entry, in the order built
     * by getOnMapResultsAndTrackingInfo.
     */
    private void updateResultsListToMatchMap() {
        List<ResultInfo> onMapResults = getOnMapResultsAndTrackingInfo();
        mSearchResultsListFragment.updateLocations(Lists.transform(onMapResults, ResultInfo::results));
        // Always try to pass updated info to the tracker.
        mSearchResultsListTracker.handleResultsListUpdated(onMapResults);
    }

    /**
     * With a route active, in navigation or overview, the belt shows the audio button instead of
     * go-to.
     */
    private void updateUtilityBeltForState() {
        if (isNavigating() || mRouteOverviewDisplay.routeOverviewDisplayed()) {
            mUtilityBelt.showAudioButton();
            mUtilityBelt.hideGoToButton();
        } else {
            mUtilityBelt.hideAudioButton();
            mUtilityBelt.showGoToButton();
        }
    }

    /**
     * The full close of the form. It first shows a pending review eggo. In wide mode it then
     * removes the form without animation and re-evaluates the split; in portrait it removes it
     * with the slide animation.
     */
    public void closeDirectionsForm() {
        if (!hasDirectionsFormFragment()) {
            return;
        }
        if (shouldDisplayReviewEggo) {
            shouldDisplayReviewEggo = false;
            mReviewEggoHelper.showReviewEggo();
        }
        if (mOrientationUtil.displayInWideDeviceMode()) {
            getSupportFragmentManager().beginTransaction().remove(getDirectionsFormFragment()).commitAllowingStateLoss();
            final boolean blockOwnerDrawSymbol = false;
            ensureLandscapeStateCorrect(false, blockOwnerDrawSymbol);
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up_from_bottom, R.animator.slide_down_from_top, R.animator.slide_up_from_bottom, R.animator.slide_down_from_top).remove(getDirectionsFormFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void closeMenu() {
        mDrawerLayout.closeDrawer(mMainMenu);
        EventPublicationService.publish(new TrackingEvent(AceEventAction.MAIN_MENU_CLOSE));
    }

    /**
     * Tears down what onCreate and onMapInitialized started. A destroy while navigating that is
     * not a finish is logged as unexpected, and a real finish stops navigation. Null checks cover
     * the parts that exist only after map initialization or after the first search. If a results
     * list is still open, the activity finishes itself.
     */
    public void doOnDestroy() {
        if (!isFinishing() && isNavigating()) {
            ErrorConditionLogger.logException(new ErrorLoggingException("The app was unintentionally destroyed while navigating"));
        }

        if (isFinishing() && isNavigating()) {
            mApp.getNavigationManager().stopNavigation();
        }

        if (mRouteOverviewDisplay != null) {
            mRouteOverviewDisplay.destroy();
        }
        if (mRouteNavigationDisplay != null) {
            mRouteNavigationDisplay.destroy();
        }
        // The application is told before the listeners and displayers below are torn down.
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

        // Layers and the details request are shut down before the handlers unregister, so no late
        // callback reaches this activity.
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

        if(mSplashViewPresenter != null) {
            mSplashViewPresenter.onStop();
            mSplashViewPresenter = null;
        }
        if(mOnDemandLocationRetriever != null) {
            mOnDemandLocationRetriever.onDestroy();
            mOnDemandLocationRetriever = null;
        }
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
        // The splash and the full-page ad hide everything else, so each returns a single
        // component.
        if (mSplashViewPresenter != null) return ApplicationState.of(Component.SPLASH_SCREEN);
        if (mFullScreenAdsServ.isAdCurrentlyShown()) return ApplicationState.of(Component.FULL_PAGE_AD);

        // first, do top level checks (these should be exclusive, only one of them will be true at a time)
        if (hasSettingsFragment()) return ApplicationState.of(Component.SETTINGS);
        // These fragments fill the full-height container, so each is returned alone.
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

        // Upgrading, navigation, route overview and directions form are mutually exclusive and
        // checked in that order; the form can add its own list or recents entry.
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

        // The activity's own list and recents panel are added even when the directions form
        // entries above already apply.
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

        // In wide mode the map is always visible. In portrait it counts only when no form, list,
        // recents panel, expanded list or sheet covers it.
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

        // Components that depend on the map are added only while the map counts as visible.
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

        // HOMEPAGE means nothing search- or route-related is shown and no sheet is expanded.
        if (!builder.hasAnyOf(Component.NAVIGATION, Component.ROUTE_OVERVIEW, Component.DIRECTIONS_FORM, Component.RESULTS_LIST, Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE, Component.SEARCH_RESULTS_ON_MAP, Component.SINGLE_ENTRY_ON_MAP, Component.INDIVIDUAL_MYMAP, Component.INFOSHEET)) {
            builder.add(Component.HOMEPAGE);
        }

        return builder.build();
    }

    /**
     * Tells the results tracker about the closing before the drawer state changes.
     */
    public void hideInfoBar() {
        notifyResultsListTrackerOfInfobarClose();
        mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.CLOSED);
    }

    protected boolean isFeaturedPoi(Marker marker) {
        return isFeaturedPoi(MarkerDisplayUtil.getAssociatedLayerIfAny(marker));
    }

    /**
     * The overview's list takes precedence over the navigation list.
     */
    @Override
    public void maneuverSelected(int position) {
        if(mRouteOverviewDisplay.routeOverviewDisplayed()){
            mRouteOverviewDisplay.handleManeuverSelected(position);
        } else if(isNavigating()){
            mRouteNavigationDisplay.handleManeuverListEntryClicked(position);
        }
    }


    /**
     * Interstitial results are claimed first and then start home interactions. Otherwise, 1101 and
     * 1102 come from the favourite form (with and without the route offer) and 1104 is the return
     * from location settings for the on-demand retriever.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean handledInterstitialStuff = mInterstitialHelper.handleInterstitialActivityResult(requestCode, resultCode);
        if (!handledInterstitialStuff) {
            switch(requestCode) {
                case 1101: {
                    handleFavoriteFormResult(resultCode, data, true);
                    break;
                }
                case 1102: {
                    handleFavoriteFormResult(resultCode, data, false);
                    break;
                }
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
     * Hides the search bar and menu when the chooser appears, closes the form, clears the search
     * and layers, and switches the belt to its route state.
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

    /**
     * Closes the belt pages, clears the search, removes the results list, re-evaluates the split
     * layout and resets the bar.
     */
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

    /**
     * Reacts to configuration keys by name and ignores any key not listed. The strings must match
     * the keys the configuration publishes.
     */
    @Override
    public void onConfigurationChange(String key) {
        switch (key) {
            case "SHOW_POIS_ON_MAP":
                setCorrectPoisOnMapState();
                break;
            case "satelliteLayerOn":
                updateMapToCorrectMapStyle();
                break;
            case "mq.is.locked.north": {
                // A change of north lock updates the compass, the camera padding and, while
                // following, the follow mode.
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
                if(mCurrentLocationDisplayer != null){
                    mCurrentLocationDisplayer.forceMarkerAppearanceRecheck();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a device configuration change, such as a rotation or a night-mode switch, in place.
     * It forwards the change to the displayers and forces the layout to be re-split for the new
     * width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mNightModeController.checkForChangeInNightMode();
        mSlidingDrawer.onConfigurationChanged(newConfig);
        mIndividualMyMapDisplayer.onConfigurationChanged(mOrientationUtil.displayInWideDeviceMode());

        if (mRouteOverviewDisplay != null && mRouteOverviewDisplay.routeOverviewDisplayed()) {
            mRouteOverviewDisplay.onConfigurationChanged();
        }
        if (isNavigating() && mRouteNavigationDisplay != null) {
            mRouteNavigationDisplay.onConfigurationChanged();
        }

        ensureLandscapeStateCorrect(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The AndroidX splash screen must be installed before super.onCreate.
        SplashScreen.installSplashScreen(this);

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

        // Starts the trial clock on the first launch before any subscription check reads it.
        storeFirstOpenDate();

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

        mFullScreenAdsServ.requestAsyncAdConfig();

        mOnLaunchPromptDisplayer = OnLaunchPromptDisplayer.get(mApp.getConfig(), DialogHelper.forActivity(this));

        // The layout must be set and bound before any view field is used; setInfoSheetHandler is
        // the first user.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setInfoSheetHandler();

        AccountsManager.initialize(getApplicationContext(), new LoginStatusManager.LoginStatusChangeListener() {
            @Override
            public void onLoginStatusChange(LoginStatusManager.LoginStatus status1, LoginStatusManager.LoginStatus status2) {
                mMainMenu.displayLoginStatus(AccountsManager.getInstance().isLoggedIn());
            }
        }, new LoginStatusManager.LoginTerminatedListener() {
            @Override
            public void onLoginTerminated() {
            }
        });

        mInterstitialHelper = new InterstitialHelper(this.getApplicationContext(), mApp.getPkgName(), this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mSearchBarFragment = (SearchBarFragment) fragmentManager.findFragmentById(R.id.search_bar);

        mTrafficController = new TrafficController(mApp.getConfig(), mEndpointProvider);
        mLayersManager = new LayersManager(this, mEggo);
        mBadLocationErrorEggo = new ErrorEggoDisplayer(mEggo);

        // From here this activity receives onConfigurationChange for setting keys;
        // cleanUpConfigListeners in doOnDestroy is the counterpart.
        mApp.getConfig().registerConfigurationChangeListener(this);

        initializeMainMenu();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The map is built with the active style for the current night mode and a token from the
        // remote store. Its callbacks finish startup once the map initializes.
        MapManager.Builder builder = new MapManager.Builder();
        MapManager.Builder configuredBuilder = builder.setMapFragment(R.id.map_fragment_container, getSupportFragmentManager(),
                mStyleKeeper.getActiveStyle(NightModeKeeper.INSTANCE.isNightModeEnabled()),
                RemoteKeyValueStore.getFor(this).getStringValue(KeyValueStore.StringItem.MAPBOX_TOKEN))
                .setContext(getApplicationContext())
                .addCallback(createMainMapCallBackListener());
        TypeSpecificSourceUtil.registerTypesToSources(configuredBuilder);
        mMapManager = configuredBuilder.build();

        // Each style load re-applies the POI layer states.
        mMapManager.addOnMapStyleLoadedListener(this::setCorrectPoisOnMapState);

        MapMarkerController controller = mMapManager.getMapMarkerController();
        // Deselection caused by a cluster tap keeps the info bar; any other deselection closes it.
        controller.registerListener(new MapMarkerController.MarkerSelectionListener() {
            @Override
            public void onMarkerDeselected(Marker marker, boolean fromClusterTap) {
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
        // The visibility checker is created before createIndividualMapDisplayer and
        // setUpSubviewControls, both of which use it.
        mVisibleMapChecker = new PlacementAwareVisibleMapComputer(mMapManager);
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

        // The layers listener is installed before initRemainingComponents wires the belt that
        // shows the layer count.
        initLayersManager();
        mOnDemandLocationRetriever = new OnDemandLocationRetriever(this,
                mApp.getLocationService(),
                DialogHelper.forActivity(this),
                LocationProviderChecker.forContext(getApplicationContext()),
                PermissionUtil.forActivity(this));

        initRemainingComponents();

        mIndividualMyMapDisplayer = createIndividualMapDisplayer();

        // A static flag, so APP_ACTIVATED is logged once per process rather than on each
        // recreation.
        if (!App.hasStarted) {
            App.hasStarted = true;
            logAppActivated();
        }

        // The listener is only built here; onResume adds it to the location service.
        mPrimaryLocationListener = buildPrimaryLocationListener();
        // Also added again in onResume; onPause removes it.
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

        // Update checks run only for version codes above 1.
        if (mApp.getAppVersionCode() > 1) {
            mUpdateNotificationManager = new UpdateNotificationManager();
            mUpdateNotificationManager.checkForUpdates(this);
        }

        mReviewEggoHelper = new ReviewEggoHelper(this, mFeedbackUtil, mEggo, mApp.getConfig());

        // Dynamic shortcuts exist only from Android 7.1 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            new ShortcutHelper(this).restoreDynamicShortcutsIfNeeded();
        }

        // The drawer and the belt read their settings from the same config.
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

            @Override
            public void onLayerDeselected(CategoryItem categoryItem) {
                mLayersManager.deactivateCategoryItem(categoryItem);
            }

            @Override
            public void onSatelliteModeChanged(boolean isEnabled) {
                mApp.getConfig().setSatelliteLayerOn(isEnabled);
            }
        });
        mUtilityBelt.init(mApp.getConfig());
        UtilityBarConfiguration.configure(mUtilityBelt);

        mFullScreenAdsServ.attachWebView((WebView) findViewById(R.id.ad_webview));

        // The purchase listener is empty. A successful billing setup only triggers
        // checkSubscriptionStatus; a failed or lost connection leaves the subscription state at
        // its default.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                    }
                })
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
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
        // While a launch prompt or the splash is showing, a new intent is kept rather than
        // handled.
        if (mOnLaunchPromptDisplayer.isPromptShowing() || mSplashViewPresenter != null) {
            // Keep the intent for later while a launch prompt or the splash is showing.
            setIntent(intent);
            // doPostPromptActions later reads the kept intent back through getIntent.
            EventPublicationService.publish(new TrackingEvent(AceEventAction.DEEP_LINK_SUSPENDED));
        } else {
            // Otherwise the intent is handled immediately, subject to the navigation rules in
            // shouldHandleIntent.
            handleIntentIfAppropriateForState(intent);
        }
    }

    /**
     * Cleanup runs before super.onDestroy; the update manager is unregistered afterwards.
     */
    @Override
    public void onDestroy() {
        doOnDestroy();
        super.onDestroy();
        if(mUpdateNotificationManager != null){
            mUpdateNotificationManager.unregisterManagers();
        }

    }

    /**
     * Drops every theme listener still registered when the window goes away, and cancels the
     * layers auto-close.
     */
    @Override
    public void onDetachedFromWindow() {
        int numThemeChangeUnsubscribed = ThemeChangePublicationService.removeAllThemeChangeListeners();
        int numThemeListUnsubscribed = ThemeChangePublicationService.removeAllThemeListUpdatedListeners();
        logExtraListenersRemoved(numThemeChangeUnsubscribed, "theme change");
        logExtraListenersRemoved(numThemeListUnsubscribed, "theme list update");
        cancelPeekabooDismissTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Turns on dev mode in the config and the menu, with a confirmation toast.
     */
    @Override
    public void onDevModeEnabled() {
        Toast.makeText(getApplicationContext(), R.string.dev_unlocked_alert, Toast.LENGTH_SHORT).show();
        mApp.getConfig().setDevModeEnabled(true);
        mMainMenu.setDevMode(true);
    }

    /**
     * Stops any navigation and fully closes the form.
     */
    @Override
    public void onDirectionsCanceled() {
        mApp.getNavigationManager().stopNavigation();
        closeDirectionsForm();
    }

    /**
     * Restores the normal chrome and reopens the form without animation, prefilled with the
     * route's waypoints and options.
     */
    @Override
    public void onEditRoute(RoutePoints routePoints, RouteOptions routeOptions) {
        enableTopBar();
        enableMainMenu();
        updateUtilityBeltForState();
        launchDirectionsForm(WaypointCreationUtil.extractAddresses(routePoints.getWaypoints()), routeOptions, false);
    }

    /**
     * Leaving these pages returns to the menu they were opened from.
     */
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

    /**
     * Restores the chrome after leaving the overview and re-shows a hidden directions form.
     */
    @Override
    public void onExitOverview() {
        enableTopBar();
        enableMainMenu();
        updateUtilityBeltForState();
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

    /**
     * Routes using the my-map item's own locations and options, after clearing the individual map.
     */
    @Override
    public void onGetDirectionsClicked(MyMapRouteItem routeItem) {
        EventPublicationService.publish(AceEventAction.MYMAP_ROUTE_GO_CLICKED);
        mIndividualMyMapDisplayer.clearIndividualMap();
        initiateRoute(routeItem.getRouteLocations(), routeItem.getRouteOptions(), AceEventData.RouteRequestSource.DIRECTIONS_FORM);
    }

    /**
     * Hides the search bar while a my-map is shown and restores it when the my-map closes.
     */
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

    /**
     * Back and menu are handled on key up; any key that is not intercepted goes to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean intercepted = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                intercepted = handleBackPress();
                break;
            case KeyEvent.KEYCODE_MENU:
                // The menu key does nothing while the map is unavailable, the recents panel is
                // showing, or a directions form is open.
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

    /**
     * Deactivates active layers that are no longer in the current list.
     */
    @Override
    public void onLayersListChanged() {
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

    /**
     * The GPS button hides while following and returns once following stops.
     */
    @Override
    public void onStartFollowing() {
        resetGpsButtonVisibility();
        EventPublicationService.publish(AceEventAction.START_FOLLOWING);
    }

    @Override
    public void onStopFollowing() {
        resetGpsButtonVisibility();
        EventPublicationService.publish(AceEventAction.STOP_FOLLOWING);
    }

    /**
     * Mirrors onResume: each listener added there is removed here.
     */
    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
        mNightModeController.onPause();
        if (mUpdateNotificationManager != null) {
            mUpdateNotificationManager.unregisterManagers();
        }
        if (mWeatherHelper != null) {
            mWeatherHelper.onPause();
        }
        mApp.getLayersListHolder().unregisterListener(this);
        if (mRouteNavigationDisplay != null) {
            mRouteNavigationDisplay.onPause();
        }
        mApp.getLocationService().removeListener(mInfoSheetView);
        mApp.getLocationService().removeListener(mLocationAcquiredTracker);
        mApp.getLocationService().removeListener(mPrimaryLocationListener);

        mEggoEventHandler.unregisterFromEvents();
        mAdsServicesHolder.onPause();
    }

    /**
     * In portrait the list closes to reveal the map. The marker is selected by its index, and the
     * map moves only when the point might be hidden.
     */
    @Override
    public void onResultsItemSelected(Address address) {
        if(!mOrientationUtil.displayInWideDeviceMode()) {
            hideSearchResultsList();
        }
        mSearchResultsListTracker.handleItemSelected(address);
        mResultsShowingInPortrait = false;
        Marker marker = MarkerDisplayUtil.getMarkerMatchByAddress(address,mMapManager.getMapMarkerController());
        if(marker!=null) {
            // select the marker that corresponds to this search result; the controller's
            // selection tells it on to selectMarker, and the details answer shows only for the
            // selected marker
            MapMarkerController controller = mMapManager.getMapMarkerController();
            // The index of this marker among all markers of its group and type; indexOf gives −1
            // when it is absent.
            controller.programmaticallySelectMarker(marker.getGroup(), new ArrayList<>(controller.findMarkerByEntry(
                    entry -> entry.first.equals(marker.getGroup()), marker.getGroup().getType())).indexOf(marker));
        }
        else {
            ErrorConditionLogger.logException(new ErrorLoggingException("Selected search result from list but no corresponding marker on map"));
        }

        // ensure we zoom and center on the selected result if it's not visible in the current viewport
        if(!mVisibleMapChecker.isGuaranteedVisibleForCurrentMap(address.getDisplayGeoPoint())) {
            getSearchManager().adjustMap(Collections.singletonList(address), true);
        }
        // The selected result is added to recents.
        RfcClient.getInstance(this).add(SearchDbModel.of(AddressDisplayUtil.forResources(getResources()), address));
    }

    @Override
    public void onResultsListClosed() {
        if(mSearchResultsListFragment != null) {
            handleUserCloseResultListFragment();
        }
    }

    /**
     * Re-registers the listeners removed in onPause and re-checks the gps eggo.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.setRequestedOrientation(13);
          // register our event listeners
        mNightModeController.onResume();
        // The map-dependent refresh waits until the map is ready.
        mMapManager.runWhenMapReady(() -> onMapReadyAfterResume());

        setWeatherDisplayToCorrectState();

        // listen to layers list changes
        mApp.getLayersListHolder().registerListener(this);

        if (mRouteNavigationDisplay != null) {
            mRouteNavigationDisplay.onResume();
        }

        // infobar cares about location updates
        mApp.getLocationService().addListener(mInfoSheetView);
        // The tracker is fetched anew on each resume.
        mLocationAcquiredTracker = LocationAcquiredTracker.getInstance(mApp.getLocationService());
        mApp.getLocationService().addListener(mLocationAcquiredTracker);

        // check to see if the gps error eggo should be showing
        ensureGpsErrorEggoIsCorrectForLocation(mApp.getLocationService().getLastKnownLocation());
        // This listener feeds respondToLocationUpdate.
        mApp.getLocationService().addListener(mPrimaryLocationListener); // always listen for gps errors, even if not following

        mEggoEventHandler.registerForEvents();
        mAdsServicesHolder.onResume();
    }

    /**
     * The directions form handles its own recents panel.
     */
    @Override
    public void onRfcFragmentClosing(boolean isAddressSelected) {
        if(hasDirectionsFormFragment()) {
            return;
        }
        // if we are closing because the user selected an address, do not clear
        if(!isAddressSelected) {
            // if there is no selected address, and the slider is closed, clear the results.
            if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.CLOSED) {
                clearSearchManager();
            }
            ensureLandscapeStateCorrect(false, false);
        }
    }

    @Override
    public void onRfcFragmentOpening() {
        if(mSearchResultsListFragment != null) {
            hideSearchResultsList();
        }
        clearUtilityBeltSelectionsAndClosePages();
        ensureLandscapeStateCorrect(false, false);
    }

    /**
     * Override to catch ISE logging for troubleshooting
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        }catch(IllegalStateException e) {
            throw new IllegalStateException("Has directions fragment: " + hasDirectionsFormFragment() + ", app state: " + getAppState(), e);
        }
    }

    /**
     * Closes the belt pages, logs the event and opens the form.
     */
    @Override
    public void onSearchBarDirectionsButtonClick() {
        clearUtilityBeltSelectionsAndClosePages();
        EventPublicationService.publish(new TrackingEvent(AceEventAction.DF_OPEN_DIRECTIONS_FORM));
        launchDirectionsForm();
    }

    @Override
    public void onSearchBarLayerResultListButtonClick() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_LIST_VIEW_CLICKED));
        showSearchResultsList();
    }

    /**
     * Logs the term and its length, fills the field, marks the bar as searching and runs a new
     * search; wide mode opens the list at once.
     */
    @Override
    public void onSearchForText(String query) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_BAR_SUBMIT)
                .data(AceEventData.AceEventParam.SEARCH_TERM, EventData.CustomValue.fromString(query))
                .data(AceEventData.AceEventParam.SEARCH_TERM_LENGTH, EventData.CustomValue.fromInt(query.length())));
        mSearchBarFragment.setSearchField(query);
        mSearchBarFragment.setState(true, null, null, null);
        getSearchManager().search(query, null);
        if(mOrientationUtil.displayInWideDeviceMode()) {
            showSearchResultsList();
        }
    }

    @Override
    public void onSearchResultsListButtonClick() {
        clearUtilityBeltSelectionsAndClosePages();
        showSearchResultsList();
    }

    /**
     * Toggles the chosen layer, logging select or deselect from its state before the toggle. It
     * then activates the layers button and hard-clears any search.
     */
    @Override
    public void onSearchSelectLayer(CategoryItem categoryItem) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(categoryItem.isSelected() ? AceEventAction.LAYER_CATEGORY_DESELECTED
                : AceEventAction.LAYER_CATEGORY_SELECTED)
                .data(AceEventData.AceEventParam.LAYER_CATEGORY, EventData.CustomValue.fromString(categoryItem.getLayersLabel()))
                .data(AceEventData.AceEventParam.LAYER_CATEGORY_SELECTED_FROM, AceEventData.LayerSelectedFrom.SEARCH_BAR);
        AceTrackingEventBuilderUtils.addLayerItem(builder, categoryItem);
        EventPublicationService.publish(builder.build());

        if (categoryItem.isSelected()) {
            mLayersManager.deactivateCategoryItem(categoryItem);
        } else {
            mLayersManager.activateCategoryItem(categoryItem);
        }
        mUtilityBelt.getPresenter().activateLayersButton();
        if(mSearchManager != null) {
            mSearchManager.hardClear();
        }
    }

    /**
     * Handles a search-ahead pick, where the first match wins: the current-location placeholder,
     * an id query, a SIC query, a resolved address, address text, or typed input. Anything else is
     * logged. Without a map the pick is only logged.
     */
    @Override
    public void onSearchSelectResult(SearchAheadResult result) {
        if(!mMapManager.isMapAvailable()) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Cannot handle result selected because map not available yet"));
            return;
        }
        // Close the rfc fragment
        if(!mOrientationUtil.displayInWideDeviceMode()) {
            mSearchBarFragment.hideRfcFragment(true);
        }

        String result_user_input = result.getAddress() != null ? result.getAddress().getUserInput() : "";
        boolean is_current_location_from_result = result.getAddress() != null && ResourcesBasedCurrentLocationHelper.forResources(getResources()).isCurrentLocationPlaceholder(result.getAddress());
        boolean is_id_query = AddressQueryUtil.isIdQuery(result.getQuery());
        boolean is_address_resolved = result.getAddress() != null && result.getAddress().isResolved();
        boolean has_text_to_search = result.getAddress() != null && !StringUtils.isBlank(AddressDisplayUtil.getAddressAsSingleLine(result.getAddress()));
        // True when the user typed something and the pick is not the current-location placeholder.
        boolean is_user_input_for_query = (StringUtils.isBlank(result_user_input) || is_current_location_from_result) ? false : true;
        boolean is_sic_query = AddressQueryUtil.isSicQuery(result.getQuery());

        // The bar is marked as searching for every case except the current-location pick.
        if(is_address_resolved || has_text_to_search || is_sic_query || is_user_input_for_query) {
            mSearchBarFragment.setState(true, null, null, null);
        }

        AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(getResources());
        SearchManager searchManager = getSearchManager();
        if(is_current_location_from_result) {
            // Success centres on the location and shows its info bar; both outcomes reset the
            // search bar.
            ResolveCurrentLocationUiUtil.resolveCurrentLocation(SnackbarHelper.forView(mMainMenu),
                    SettingsHelper.forContext(this),
                    mOnDemandLocationRetriever,
                    LatLngToAddressConverter.forConvertingCurrentLocation(mFavoritesManager),
                    new ResolveCurrentLocationUiUtil.GeocodeCurrentLocationCallback() {

                        @Override
                        public void onSuccess(Location location, Address addressLocatedAt) {
                            searchManager.softClear();
                            moveCameraToLocationAndHideGpsButton();
                            showInfoBarForCurrentLocation(location, false);
                            mSearchBarFragment.setSearchField("");
                            mSearchBarFragment.setState(false, false, false, null);
                        }

                        @Override
                        public void onFailure() {
                            searchManager.softClear();
                            mSearchBarFragment.setSearchField("");
                            mSearchBarFragment.setState(false, false, false, null);

                        }
                    });
        }
        else if(is_id_query) {
            // Maps the result, then replaces its data with a fresh record holding only the name
            // and the id parsed from the query, so that requestDetails has an id to send.
            searchManager.softClear();
            result.getAddress().setUserInput(addressDisplayUtil.getDisplayString(result));
            searchManager.mapResult(result.getAddress());
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
            String resultName = result.getAddress().getData().getName();
            result.getAddress().setData(new AddressData());
            result.getAddress().getData().setName(resultName);
            result.getAddress().getData().setId(AddressQueryUtil.extractNumberPortionFromIdQuery(result.getQuery()));
            requestDetails(result.getAddress(), null);
        }
        else if(is_sic_query) {
            // A SIC query searches the query itself with the pick's display string.
            searchManager.search(result.getQuery(), addressDisplayUtil.getDisplayString(result));
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
        }
        else if(is_address_resolved) {
            // An already resolved address is mapped directly, without a new search.
            searchManager.softClear();
            searchManager.mapResult(result.getAddress());
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
        }
        else if(has_text_to_search) {
            // Searches the address as a single line, with its name when it has one.
            searchManager.search(AddressDisplayUtil.getAddressAsSingleLine(result.getAddress()), result.getAddress().hasName() ? result.getAddress().getData().getName() : null);
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
        }
        else if(is_user_input_for_query) {
            searchManager.search(result_user_input, addressDisplayUtil.getDisplayString(result));
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
        }
        else {
            ErrorConditionLogger.logException(new ErrorLoggingException("cannot handle result " + result));
        }
    }

    /**
     * Shows every search result and hides the eggo.
     */
    @Override
    public void onShowMoreResultsClicked() {
        mSearchResultsListTracker.handleShowMoreResultsClicked();
        mSearchManager.showAllSearchResults();
        mEggo.hideEggo();
    }

    /**
     * Navigation starts on the manager before the UI switches.
     */
    @Override
    public void onStartNavigation(final Route route) {
        mApp.getNavigationManager().startNavigation(route);
        respondToNavigationStarted();
    }

    /**
     * When the stored anon_switch_state flag is on, each stop clears all recents and logs both
     * clear events.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences sharedPref = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        sharedPref.edit();
        boolean restoreDefault = sharedPref.getBoolean("anon_switch_state", false);
        if (restoreDefault){
            // this is the DB clear
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_FORM_CLEARED));
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_RESULTS_CLEARED));
            RfcClient.getInstance(this).clearAll();
        }
    }

    /**
     * Refreshes the menu from the config, opens it and closes the belt pages.
     */
    @Override
    public void openMenu() {
            mMainMenu.updateAllMenuItems(mApp.getConfig());
            mDrawerLayout.openDrawer(mMainMenu);
            clearUtilityBeltSelectionsAndClosePages();
            EventPublicationService.publish(new TrackingEvent(AceEventAction.MAIN_MENU_OPEN));

    }

    public void resetGpsButtonVisibility() {
        resetGpsButtonVisibility(true);
    }

    /**
     * Opens the info bar for a selected marker. Traffic markers get a taller bar. The drawer
     * opens, expanded in wide mode, before the content is built. Addressed content also gets the
     * walk-button state and a details request.
     */
    public void showInfoBar(final Marker marker) {
        notifyResultsListTrackerOfInfobarOpen();
        MarkerDisplayUtil.Type markerType = MarkerDisplayUtil.type(marker);
        mInfoSheetView.clear();

        // set bar size depending on type
        if (MarkerDisplayUtil.Type.TRAFFIC.equals(markerType)) {
            mSlidingDrawer.setBarHeight(R.dimen.traffic_info_bar_height);
        } else {
            mSlidingDrawer.setBarHeight(R.dimen.info_bar_height);
        }

        // once we have set the bar size, orient it
        showDrawer(mOrientationUtil.displayInWideDeviceMode());

        // display
        InfosheetDisplayable displayable = createDisplayableFrom(marker);
        mInfoSheetView.show(displayable);
        if(displayable.hasAddress()) {
            mInfoSheetView.setWalkEnabled(determineIfRouteWalkable(mApp.getLocationService().getLastKnownLocation(), displayable.getAssociatedAddress()));
            requestDetails(displayable.getAssociatedAddress(), MarkerDisplayUtil.getAssociatedLayerIfAny(marker));
        }
    }

    /**
     * Every route start goes through here. Missing options are taken from the config, real stops
     * are added to recents, RfcClient.resolveWorkAndHome runs on the stop list, and the route
     * overview then computes and shows the routes.
     */
    private void initiateRoute(final List<Address> routePoiList, RouteOptions routeOptions, boolean isSimulation, AceEventData.RouteRequestSource requestSource) {
        if (routeOptions == null) {
            routeOptions = RouteOptionsUtil.fromConfig(mApp.getConfig()).build();
        }

        updateRecentsEntriesForRouteLocations(routePoiList);
        RfcClient.resolveWorkAndHome(routePoiList, getApplicationContext());

        RoutePoints routePoints = RoutePoints.of(WaypointCreationUtil.get(this).toWaypoints(routePoiList));
        mRouteOverviewDisplay.startRouteOverviewProcess(routePoints, routeOptions, isSimulation, requestSource);
    }

    /**
     * A branded layer with details counts as featured; a null category never does.
     */
    private boolean isFeaturedPoi(CategoryItem categoryItem) {
        return categoryItem != null && categoryItem.getDetails() != null && categoryItem.isBranded();
    }

    private BeltPageView openPage(int viewResId) {
        return mBeltStackView.getPresenter().openPage(viewResId);
    }

    /**
     * Adds the list once; another call while it exists does nothing. An open drawer closes first
     * unless the split layout keeps it. A list opened by voice starts empty and skips the layout
     * check.
     */
    private void showSearchResultsList(boolean openedFromVoice) {
        if (mSearchResultsListFragment == null) {
            if (mSlidingDrawer.getState() != AceSlidingDrawer.AceSlidingDrawerState.CLOSED && !isLandscapeSplitAppropriateForExistingState()) {
                hideInfoBar();
            }
            if (!openedFromVoice) {
                ensureLandscapeStateCorrect(false, false);
            }
            if (!mOrientationUtil.displayInWideDeviceMode()) {
                mResultsShowingInPortrait = true;
            }

            List<ResultInfo> searchResults = !openedFromVoice ? getOnMapResultsAndTrackingInfo() : Collections.emptyList();

            mSearchResultsListFragment = ResultListFragment.newInstance(null, null, Lists.transform(searchResults, ResultInfo::results));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.full_height_fragment_container, mSearchResultsListFragment).commit();
            // In portrait the list is always full height; in wide mode only when the drawer is
            // closed.
            final boolean isFullHeightResults = !mOrientationUtil.displayInWideDeviceMode() || mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.CLOSED;
            mSearchResultsListTracker.handleResultsListOpened(searchResults, isFullHeightResults, openedFromVoice);
        }
    }

    /**
     * Reverses lockMap; animate decides whether the GPS button bounces back.
     */
    private void unlockMap(boolean animate) {
        mMapManager.unlock();
        mBeltStackView.getPresenter().setEnabled(true);
        mUtilityBelt.getPresenter().setEnabled(true);
        resetGpsButtonVisibility(animate);
    }

    /**
     * Needs the camera manager, so it must not run before onMapInitialized.
     */
    public void resetGpsButtonVisibility(boolean animate) {
        setGpsButtonVisible(!mCameraAndLocationMarkerManager.isActuallyFollowing(), animate);
    }

    /**
     * Only one form at a time; the flag is forwarded as animate.
     */
    private void launchDirectionsForm(List<Address> pois, RouteOptions routeOptions, boolean isSimulation) {
        if (!hasDirectionsFormFragment()) {
            hideInfoBar();
            openDirectionsFormFragment(pois, routeOptions, isSimulation);
        }
    }

    private LocationListener buildPrimaryLocationListener() {
        return new LocationListener() {
            @Override
            public void onLocationChange(com.solviren.android.commoncore.model.Location location) {
                // A visible form gets the new location first.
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
     * Requests permission for its prompt only; neither outcome does anything.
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
                // A missing or inactive Pro entitlement, and an SDK error, all lead to
                // handleNoSubscription.
                if(null != customerInfo.getEntitlements().get("Pro")) {
                    mEntitleInfo = customerInfo.getEntitlements().get("Pro");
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
        mUtilityBelt.getPresenter().deactivateAllButtons();
    }

    /**
     * The map manager's callbacks; onMapInitialized completes startup.
     */
    private MapManager.MapCallBacks createMainMapCallBackListener() {
        return new MapManager.MapCallBacks() {
            @Override
            public void onMapInitialized() {
                // Order matters here. mMapSubview must exist before it is read. The camera manager
                // must exist before the my-map displayer, compass, route displays and camera init
                // use it. The splash is cleared before respondToSplashEnd, so intents are no
                // longer deferred.
                setupMapSettings();
                LocationMarkerView locationMarkerView = (LocationMarkerView)mMapSubview.findViewById(R.id.locview);
                // A tap on the location marker opens the current-location info bar, and is ignored
                // without a fix.
                locationMarkerView.setClickListener(() -> {
                    // When people click on the location marker we show the current location info bar.
                    LatLng currentLocation = mApp.getLocationService().getLastKnownLocation();
                    if (currentLocation == null) {
                        return;
                    }

                    LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    showInfoBarForCurrentLocation(latLng, true);
                });
                // The icon comes from the position-icon setting. Returning false keeps the
                // drawable until a my_position_icon change asks for a recheck.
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
                // Shares the precision threshold used for showing and following.
                mCameraAndLocationMarkerManager = new CameraAndLocationMarkerManager(mCurrentLocationDisplayer, mMarkerLocationSource, mMapManager.getMapCameraManager(), MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW, mMapManager);
                mCameraAndLocationMarkerManager.addFollowListener(MainActivity.this);
                // The my-map displayer can move the camera from now on.
                mIndividualMyMapDisplayer.attachCameraManager(mCameraAndLocationMarkerManager);
                // set area watched by ads
                mAdsServicesHolder.onMapAreaChanged(mMapManager.getMapExtentApproximate());
                // Significant moves save the centre and intended zoom, and update the area the ads
                // watch.
                mMapManager.addOnSignificantMapChangeListener(() -> {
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
                // Extent changes refilter a visible list; perspective state comes from the camera
                // manager.
                mMapTracker = new PreciseMapTracker(mMapManager, extentChangeListener, 0, 0, 0.1f, perspectiveModeVerifier);
                mMapTracker.activate();
                setDefaultMapTouchFollowMeMinimums();
                mCompassOverlay = buildCompassOverlay();
                mCompassOverlay.setCompassRotation((float)mMapManager.getBearing());
                // The same value as COMPASS_VIEW_POS_INDEX.
                mMapManager.addView(mCompassOverlay, 2);
                // From here getAppState stops reporting the splash.
                mSplashViewPresenter.clearSplash();
                mSplashViewPresenter = null;
                mTrafficController.attachMap(mMapManager);
                // The drawer listener needs the map.
                initSlidingDrawer();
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
                        // Posted to the container's queue, so the fit runs after the current pass.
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
                    // Ending navigation restores the map UI and then may show the review eggo.
                    @Override
                    public void onNavigationDisplayCleared() {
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
                        // An existing form is re-shown with the new locations instead of opening a
                        // second one.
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
                // Restores a navigation that was in progress.
                mRouteNavigationDisplay.checkAndRestoreNavigationStateIfNeeded();
                resetGpsButtonVisibility();
                // Map resizes re-fit routes and markers.
                mMapManager.addOnSizeChangedListener((mapWidth, mapHeight) -> handleMapSizeChanged());
                mMapManager.unlock();
                OnMapDebugInfoDisplayer.updateOnMapDebugInfo(mMapManager, (TextView)findViewById(R.id.zoom_debug_display), mApp.getConfig().isDevMapInfoEnabled());
                // Last step of startup.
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
                // A map tap steps the info bar back and closes the belt pages.
                infoBarStepBack();
                clearUtilityBeltSelectionsAndClosePages();
            }

            @Override
            public void onClusterClicked(ClusterInfo cluster) {
                // Logs the cluster size and each member's type. An expansion zoom of 12 animates
                // to 13.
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
                // A long press drops a user pin.
                mapDropPin(position, true);
            }

            @Override
            public void onPoiOnMapClicked(List<PoiOnMapData> poiOnMapDataList) {
                // Only the first POI is selected; the count is used for tracking.
                selectPom(poiOnMapDataList.get(0), poiOnMapDataList.size());
            }

            @Override
            public void onMapMovedByUserGesture() {
                clearUtilityBeltSelectionsAndClosePages();
            }

            // Traffic pauses and resumes with the map.
            @Override
            public void onMapResumed() {
                mTrafficController.resume();
            }

            @Override
            public void onMapPaused() {
                mTrafficController.pause();
            }
        };
    }

    // #################################### PRIVATE METHODS ####################################

    private CameraAndLocationMarkerManager.FollowType determineFollowModeBehaviorForCurrentState() {
        return FollowModeUtil.determineFollowModeBehaviorForCurrentState(mApp.getNavigationManager(), mApp.getConfig());
    }

    private void removeDroppedPin() {
        MarkerDisplayUtil.removeDroppedPin(mMapManager.getMapMarkerController());
    }

    /**
     * Locked closed, so the drawer cannot be swiped open.
     */
    private void disableMainMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void disableTopBar() {
        findViewById(R.id.search_bar).setVisibility(View.GONE);
    }

    private void enableMainMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void enableTopBar() {
        findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
    }

    private int getFollowingZoom() {
        return FollowModeUtil.getFollowingZoom(mApp.getNavigationManager());
    }

    /**
     * Counts the list only while it is visible, unlike the null checks used elsewhere.
     */
    private boolean hasSearchListFragment() {
        return mSearchResultsListFragment != null && mSearchResultsListFragment.isVisible();
    }

    private boolean hasSearchRfcFragment() {
        return mSearchBarFragment != null && mSearchBarFragment.isRfcFragmentShown();
    }

    /**
     * Toggles update the badge and the list and send categories to ads; result updates set the
     * bar's list flag.
     */
    private void initLayersManager() {
        mLayersManager.setOnToggleLayersListener(new LayersManager.OnToggleLayersListener() {
            @Override
            public void onToggleLayer(CategoryItem layer, boolean isSelected, int activeLayerCount) {
                mUtilityBelt.setLayerCount(activeLayerCount);
                removeResultsListIfNoContent();
                updateResultsListIfVisible();
                updateAdCategories();
            }

            @Override
            public void onActiveLayerUpdated() {
                mSearchBarFragment.setState(null, null, null, mLayersManager.getResultsCountFromActiveLayers() > 0);
                mUtilityBelt.setLayerCount(mLayersManager.getActiveLayerCount());
                updateResultsListIfVisible();
            }
        });
    }

    /**
     * Moving to the bar recentres a covered marker. Settling in the sheet fetches details, and
     * closing restores the layout.
     */
    private void initSlidingDrawer() {
        mSlidingDrawer.setStateChangedListener(new AceSlidingDrawer.OnAceSlidingDrawerStateListener() {

            private AceSlidingDrawer.AceSlidingDrawerState mLastState;

            private final double OFFSET_MODIFIER = 1.9;

            private int mOffsetPixels;

            private int mInfoSheetMapOverlapInPixels;

            {
                // Overlap = info bar height − belt button height; for example, 160 − 100 = 60 px.
                int infoBarHeightInPixels = (int) getResources().getDimension(R.dimen.info_bar_height);
                mOffsetPixels = (int) getResources().getDimension(R.dimen.utility_belt_button_height);
                mInfoSheetMapOverlapInPixels = infoBarHeightInPixels - mOffsetPixels;
            }

            @Override
            public void onStateChangeStart(AceSlidingDrawer.AceSlidingDrawerState state, AceSlidingDrawer.StateChangeReason reason) {
                if (mMapManager.isMapAvailable()) {
                    Marker selectedMarker = mMapManager.getMapMarkerController().getSelectedMarker();
                    // Only on a real change to BAR, with a marker on screen.
                    if (selectedMarker != null && state != mLastState && state == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                        if (mMapManager.getScreenLocation(selectedMarker.getLatLng()) == null) {
                            return;
                        }
                        int slidingDrawerTopInPixels = (int) mMapManager.getScreenLocation(selectedMarker.getLatLng()).y;
                        int finalXPixels = (int) mMapManager.getScreenLocation(selectedMarker.getLatLng()).x;
                        double fullMapHeightInPixels = mMapManager.getMapViewHeight();
                        double mapTopInPixels = fullMapHeightInPixels - mInfoSheetMapOverlapInPixels;
                        // The marker sits below the part of the map left visible above the bar.
                        if (mapTopInPixels < slidingDrawerTopInPixels) {
                            // For example, a 1000 px map with a 940 px visible top gives a ratio
                            // of 0.94; 94 − 100 / 1.9 ≈ 41.4 truncates to 41, and ×10 gives 410
                            // px.
                            double ratio = mapTopInPixels / fullMapHeightInPixels;
                            // Shift the marker up so it stays visible above the info bar
                            int finalYPixels = slidingDrawerTopInPixels - (int) (mOffsetPixels * ratio - mOffsetPixels / OFFSET_MODIFIER) * 10;
                            final LatLng latLngAboveInfoBar = mMapManager.getScreenLatLng(finalXPixels, finalYPixels);
                            mCameraAndLocationMarkerManager.animateToCenter(latLngAboveInfoBar, null);
                        }
                    }
                }
            }

            @Override
            public void onStateChanged(AceSlidingDrawer.AceSlidingDrawerState state, AceSlidingDrawer.StateChangeReason reason) {
                if (mMapManager.isMapAvailable()) {
                    Marker selectedMarker = mMapManager.getMapMarkerController().getSelectedMarker();
                    // The sheet fetches details and locks the map in portrait; non-featured
                    // markers are logged.
                    if (state == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
                        mInfoSheetView.hideDetailsLink();
                        if (selectedMarker != null) {
                            requestDetailsFromMarker(selectedMarker);
                            if (!mOrientationUtil.displayInWideDeviceMode()) {
                                lockMap();
                            }
                            if (!isFeaturedPoi(selectedMarker)) {
                                logDrawerOpen(selectedMarker, reason);
                            }
                        }
                    } else if (state != mLastState && state == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                        // The bar shows the details link.
                        mInfoSheetView.showDetailsLink();
                        if (selectedMarker != null && !isFeaturedPoi(selectedMarker)) {
                            unlockMap(false);
                        }
                    } else if (state == AceSlidingDrawer.AceSlidingDrawerState.CLOSED) {
                        // Closing restores the layout, unlocks, deselects and logs.
                        ensureLandscapeStateCorrect(false, false);
                        unlockMap(false);
                        mMapManager.getMapMarkerController().deselectSelectedMarker();
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.POI_INFOSHEET_CLOSED));
                        mAutoExpandedInfosheetDetails = false;
                    }
                    // Remembered so repeated notifications are ignored.
                    mLastState = state;
                }
            }
        });
    }

    private boolean isNavigating() {
        return mApp.getNavigationManager().isNavigating();
    }

    private boolean hasAboutLegalFragment() {
        return getAboutLegalFragment() != null;
    }

    private boolean hasSettingsFragment() {
        return getSettingsFragment() != null;
    }

    private boolean hasDebugFeatureOverridesFragment() {
        return getDebugFeatureOverridesFragment() != null;
    }

    /**
     * A null intent is never supported.
     */
    private boolean isSupportedIntent(Intent intent) {
        return intent != null && IntentHandlerFactory.isSupported(intent);
    }

    private AboutLegalFragment getAboutLegalFragment() {
        return (AboutLegalFragment) getSupportFragmentManager().findFragmentByTag("about_legal_fragment_tag");
    }

    private SettingsFragment getSettingsFragment() {
        return (SettingsFragment) getSupportFragmentManager().findFragmentByTag("settings_fragment_tag");
    }

    private DebugFeatureOverridesFragment getDebugFeatureOverridesFragment() {
        return (DebugFeatureOverridesFragment) getSupportFragmentManager().findFragmentByTag("debug_feature_overrides_fragment_tag");
    }

    /**
     * The target of the layers auto-close runnable.
     */
    private void deactivateLayersButtonAfterPanelOpen() {
        mUtilityBelt.getPresenter().deactivateLayersButton();
    }

    /**
     * Read lazily, so it works only once the camera manager exists.
     */
    private boolean isInPerspectiveForSearchManager() {
        return mCameraAndLocationMarkerManager.isInPerspective();
    }

    private void openWebsite(String url) {
        UiUtil.launchWebsite(this, url);
    }

    private boolean isInPerspectiveForMapSettings() {
        return mCameraAndLocationMarkerManager.isInPerspective();
    }

    /**
     * Home interactions start only when no ad was shown.
     */
    private void onInterstitialResultStartHome(boolean wasPromotionDisplayed) {
        if (!wasPromotionDisplayed) {
            startHomeScreenInteractions();
        }
    }

    /**
     * Reports 0 × 0 until the map is available.
     */
    private MapInfoHolder makeMapInfoHolder() {
        return new MapInfoHolder() {
            @Override
            public int getMapHeight() {
                return mMapManager.isMapAvailable() ? mMapManager.getMapViewHeight() : 0;
            }

            @Override
            public int getMapWidth() {
                return mMapManager.isMapAvailable() ? mMapManager.getMapViewWidth() : 0;
            }
        };
    }

    private boolean hasDirectionsFormFragment() {
        return getDirectionsFormFragment() != null;
    }

    private DirectionsFormFragment getDirectionsFormFragment() {
        return (DirectionsFormFragment) getSupportFragmentManager().findFragmentByTag("directions_form_fragment_tag");
    }

    private boolean hasIconChooserFragment() {
        return getIconChooserFragment() != null;
    }

    private IconAndThemeFragment getIconChooserFragment() {
        return (IconAndThemeFragment) getSupportFragmentManager().findFragmentByTag("icon_chooser_fragment_tag");
    }

    private void publishUtilityBeltTrackingEvent(AceEventAction action, boolean utilityBeltHiddenIfInvisible,
                                                 Map<TrackingEvent.EventParam, EventData.ParamValue> additionalParam) {
        TrackingEvent.Builder builder = buildUtilityBeltTrackingEvent(action, utilityBeltHiddenIfInvisible, additionalParam);
        EventPublicationService.publish(builder);
    }

    private void removeCameraOffset() {
        mCameraAndLocationMarkerManager.changePaddingForFollowMode(0);
    }

    /**
     * 10 px, the same as FREE_MAP_TOUCH_TOLERANCE_PX.
     */
    private void setDefaultMapTouchFollowMeMinimums() {
        mCameraAndLocationMarkerManager.setFollowModeBreakMinimumInPixels(10);
    }

    /**
     * Handles the result of the location permission request made at launch.
     */
    private PermissionUtil.PermissionListener getOnLaunchLocationPermissionListener() {
        return new PermissionUtil.PermissionListener() {
            @Override
            public void onGranted() {
                LocationProviderChecker checker = LocationProviderChecker.forContext(MainActivity.this);
                // With GPS on, the activity applies the fix and restarts;
                // checkAndShowEnableGpsDialog prompts only when GPS is off.
                if (checker.hasGpsEnabled()) {

                    // respond with the last known location
                    Location location = mApp.getLocationService().getLastKnownLocation();
                    respondToLocationUpdate(location);

                    // Restart the current activity
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
                checkAndShowEnableGpsDialog();
            }

            @Override
            public void onDenied() {
                //no op
            }
        };
    }
    /**
     * Routes the sheet's buttons to actions; content without data is logged instead.
     */
    private void setInfoSheetHandler() {
        mInfoSheetView.setInfoSheetListener(new InfoSheetListener() {

            private AddressData getAddressData(InfosheetDisplayable displayable) {
                return AddressUtil.getAddressData(displayable.getAssociatedAddress());
            }

            @Override
            public void onViewMenuClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_VIEW_MENU, currentDisplayable));
                    UiUtil.launchWebsite(MainActivity.this, addressData.getPriceListUrl());
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("view menu clicked not on address"));
                }
            }

            @Override
            public void onOrderOnlineClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_ORDER_ONLINE_CLICK, currentDisplayable));
                    // The value is cast to a String URL.
                    UiUtil.launchWebsite(MainActivity.this, (String) addressData.getOnlineOrderingData().getValue());
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("order online clicked not on address"));
                }
            }

            @Override
            public void onRequestQuoteClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_REQUEST_QUOTE, currentDisplayable));
                    UiUtil.launchWebsite(MainActivity.this, addressData.getRequestQuoteUrl());
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("quote clicked not on address"));
                }
            }

            @Override
            public void onClaimButtonClicked() {
                UiUtil.launchWebsite(MainActivity.this,
                              EndpointProvider.getInstance(MainActivity.this)
                                              .get(ServiceUris.Property.YEXT_CLAIM_BUSINESS));
            }

            @Override
            public void onFeedBackClicked() {
                // Passes null data when the content has none.
                mFeedbackUtil.sendPoiFeedback(getAddressData(mInfoSheetView.getCurrentDisplayable()));
            }

            @Override
            public void onDirectionsRequested(RouteOptions.RouteType routeType) {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                Address dropPinAddress = currentDisplayable.getAssociatedAddress();
                if (dropPinAddress != null) {
                    handleInfosheetRouteRequested(dropPinAddress, currentDisplayable, routeType);
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("directions clicked not on address"));
                }
            }

            @Override
            public void onChangePositionIconClicked() {
                hideInfoBar();
                launchIconChooser();
            }

            @Override
            public void removeOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_REMOVE_CLICK, currentDisplayable));
                MainActivity.this.removeDroppedPin();
            }

            @Override
            public void YelpReviewsClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    // Looks up the data source keyed "74", and opens it only when that source has
                    // a URI.
                    AddressDataSource yelp = addressData.getDataSource("74");
                    if (yelp != null && yelp.hasUri()) {
                        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_YELP_REVIEWS_CLICK, currentDisplayable));
                        UiUtil.launchWebsite(MainActivity.this, yelp.getUrl());
                    } else {
                        ErrorConditionLogger.logException(new ErrorLoggingException("reviews clicked but missing yelp data"));
                    }
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("reviews clicked not on address"));
                }
            }

            @Override
            public void reservationOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    // Restaurants log a reservation event and other places an availability event;
                    // both open the same URL.
                    if (addressData.getMostSpecificModelType().toLowerCase().contains("restaurant")) {
                        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_MAKE_RESERVATIONS, currentDisplayable));
                    } else {
                        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_CHECK_AVAILABILITY, currentDisplayable));
                    }
                    UiUtil.launchWebsite(MainActivity.this, ReservationUrlHelper.forApp().urlFor(addressData));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("reservation clicked not on address"));
                }
            }

            @Override
            public void sponsoredActionOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null && addressData.getSponsoredInfo().hasAction()) {
                    UiUtil.launchWebsite(MainActivity.this, addressData.getSponsoredInfo().actionUrl());
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_SPONSORED_ACTION, currentDisplayable));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("Sponsored action had no address or action information!"));
                }
            }

            @Override
            public void websiteOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    UiUtil.launchWebsite(MainActivity.this, addressData.getWebsite());
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_WEBSITE, currentDisplayable));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("website clicked not on address"));
                }
            }

            @Override
            public void phoneOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    UiUtil.callNumber(MainActivity.this, addressData.getPhone());
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_PHONE, currentDisplayable));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("phone clicked not on address"));
                }
            }

            @Override
            public void shareOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_SHARE_CLICK, currentDisplayable));
                Address dropPinAddress = currentDisplayable.getAssociatedAddress();
                if (dropPinAddress != null) {
                    shareAddress(dropPinAddress, currentDisplayable);
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("share clicked not on address"));
                }
            }

            @Override
            public void favoriteOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                Address dropPinAddress = currentDisplayable.getAssociatedAddress();
                if (dropPinAddress != null) {
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_ADD_FAVORITE_CLICK, currentDisplayable));
                    // NONE means the favourite is added; otherwise it offers removal.
                    if (dropPinAddress.getFavoriteType() == Address.FavoriteType.NONE) {
                        mFavoritesManager.showAddFavoriteDialog(dropPinAddress, currentDisplayable,
                                MainActivity.this);
                    } else {
                        mFavoritesManager.showRemoveFavoriteDialog(dropPinAddress, currentDisplayable,
                                MainActivity.this);
                    }
                }
            }

            @Override
            public void closeInfoBar() {
                hideInfoBar();
            }

            @Override
            public void nameOnClicked() {
                final InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                // Sheet taps collapse to the bar; a bar with more details expands; otherwise the
                // bar is re-shown.
                if(mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
                    mSlidingDrawer.collapseSheet();
                } else if(getAddressData(currentDisplayable) != null && getAddressData(currentDisplayable).hasMoreDetails()) {
                    showDetails();
                } else {
                    mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.BAR);
                }
                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_NAME_CLICK, currentDisplayable));
            }

            @Override
            public void showDetailsLink() {
                if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                    mInfoSheetView.showDetailsLink();
                }
            }

            @Override
            public void showDetails() {
                // A user expansion, so it is not logged as automatic.
                mAutoExpandedInfosheetDetails = false;
                mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.SHEET);
            }
        });
    }

    private void shareAddress(Address address, InfosheetDisplayable originatingInfosheet) {
        shareLocation(address, null, originatingInfosheet);
    }

    /**
     * Standard precision is required, and failures get share-specific messages.
     */
    private void shareCurrentLocation() {
        mOnDemandLocationRetriever.requestLocation(LocationPrecisionValidator.getStandardLocationPrecision(),
                new OnDemandLocationRetriever.Callbacks() {
                    @Override
                    public void onLocationObtainmentFailed(OnDemandLocationRetriever.LocationFailureReason reason) {
                        switch (reason) {
                            case PERMISSION_DENIED_PROMPT_SHOWN:
                            case PERMISSION_DENIED_PROMPT_NOT_SHOWN:
                                int libRstrId = R.string.share_location_permission_denied_msg;
                                showLocationPermissionDeniedSnackbar(libRstrId,
                                        AceEventAction.SHARE_LOC_ERROR_PERMISSION_DENIED_ALLOW_CLICKED);
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.SHARE_LOC_ERROR_PERMISSION_DENIED_SHOWN));
                                break;
                            case NO_LOCATION_RECEIVED_FROM_DEVICE: {
                                SnackbarHelper.forView(mMainMenu).buildSnackbar(R.string.share_location_unable_to_fetch_location).show();
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.SHARE_LOC_ERROR_NO_REASON_SHOWN));
                                break;
                            }
                            case GPS_LOCATION_SERVICES_OFF: {
                                SnackbarHelper.forView(mMainMenu).buildSnackbar(R.string.share_location_gps_disabled_msg).show();
                                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SHARE_LOC_ERROR_LOCATION_SERVICE_OFF_SHOWN).data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(true)));
                                break;
                            }
                            case NON_GPS_LOCATION_SERVICES_OFF: {
                                SnackbarHelper.forView(mMainMenu).buildSnackbar(R.string.share_location_location_disabled_msg).show();
                                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SHARE_LOC_ERROR_LOCATION_SERVICE_OFF_SHOWN).data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(false)));
                                break;
                            }
                        }
                    }

                    @Override
                    public void onLocationObtained(Location location) {
                        shareLocation(null, location, null);
                    }
                });
    }

    /**
     * No promos during navigation or on the first launch.
     */
    private boolean shouldShowPromos() {
        return !isNavigating() && !mApp.getConfig().isFirstLaunch();
    }

    private boolean shouldShowWeather() {
        if (isNavigating()) {
            return false;
        } else {
            // Only show the weather finger if the map view is large enough for it
            return mMapManager.getMapViewHeight() >= getResources().getDimensionPixelSize(R.dimen.weather_finger_min_height) &&
                    mMapManager.getMapViewWidth() >= getResources().getDimensionPixelSize(R.dimen.weather_finger_min_width);
        }
    }

    private void showDeepLinkError() {
        Toast.makeText(this, R.string.deep_link_error_toast, Toast.LENGTH_LONG).show();
    }

    private void showLocationPermissionDeniedSnackbar(int messageResId, AceEventAction action) {
        ResolveCurrentLocationUiUtil.showLocationPermissionDeniedSnackbar(
                SnackbarHelper.forView(mMainMenu), SettingsHelper.forContext(this), messageResId, action);
    }

    private void startAccountsActivity() {
        startActivity(new Intent(this, AccountsActivity.class));
    }

    /**
     * Home interactions amount to auto-opening the layers panel.
     */
    private void startHomeScreenInteractions() {
        automaticallyOpenLayersPanel();
    }

    private void unregisterHandlers() {
        EventBus.getDefault().unregister(mNotificationHandler);
    }

    /**
     * Layer changes send categories; search changes send terms through the same call.
     */
    private void updateAdCategories() {
        mAdsServicesHolder.onAdCategoriesChange(AdTermsHelper.getCategoriesForAds(mLayersManager.getAllActiveCategoryItems()));
    }

    private void updateAdTerms() {
        mAdsServicesHolder.onAdCategoriesChange(AdTermsHelper.getTermsForAds(mSearchManager));
    }

    /**
     * False before the camera manager exists.
     */
    public boolean isCurrentlyFollowingUserLocation() {
        return mCameraAndLocationMarkerManager != null && mCameraAndLocationMarkerManager.isActuallyFollowing();
    }

    @Override
    public boolean isMenuOpen() {
        return mMainMenu != null && mDrawerLayout.isDrawerOpen(mMainMenu);
    }

    @Override
    public void onAboutLegalPrivacyPolicyLinkClicked() {
        UiUtil.launchWebsite(this, mApp.getConfig().getPrivacyPolicyUrl());
    }

    @Override
    public void onActionComplete() {
        closeIconChooserFragment();
    }

    @Override
    public void onItemExitPressed() {
        closeIconChooserFragment();
    }

    @Override
    public void onInterstitialConfirmed(Interstitial confirmedInterstitial) {
        confirmedInterstitial.ordinal();
    }

    @Override
    public void onMapItemSelected(MyMapItem mapItem) {
        mIndividualMyMapDisplayer.handleItemSelected(mapItem);
    }

    @Override
    public void onRouteRequested(RouteOptions.RouteType type, List<Address> waypoints) {
        runRoute(waypoints, type, AceEventData.RouteRequestSource.DIRECTIONS_FORM);
    }

    @Override
    public void onSearchClick() {
        hideInfoBar();
    }

    @Override
    public void onStartSearch() {
        mEggo.hideEggo();
    }

    @Override
    public boolean qualifies(Interstitial interstitial) {
        // every interstitial qualifies
        switch (interstitial) {
            default:
                return true;
        }
    }

    /**
     * Opening a page activates its button, matched by identity; closing all pages deactivates all
     * buttons.
     */
    private class AceBeltStackPresenterCallbacks extends BeltStackPresenter.DefaultCallbacks {

        @Override
        public void onPageOpened(BeltPageView pageView) {
            if (pageView == mLayersPage) {
                mUtilityBelt.getPresenter().activateLayersButton();
            } else if (pageView == mGoToPage) {
                mUtilityBelt.getPresenter().activateGoToButton();
            } else if (pageView == mTrafficPage) {
                mUtilityBelt.getPresenter().activateTrafficButton();
            } else if (pageView == mAudioPage) {
                mUtilityBelt.getPresenter().activateAudioButton();
            } else if (pageView == mClearPage) {
                mUtilityBelt.getPresenter().activateClearButton();
            }
        }

        @Override
        public void onAllPagesClosed() {
            mUtilityBelt.getPresenter().deactivateAllButtons();
        }
    }

    /**
     * Each activation marks the stack as activating, deactivates the other buttons, logs, closes
     * pages, opens the new page and clears the mark.
     */
    private class AceUtilityBeltPresenterCallbacks implements UtilityBeltPresenter.Callbacks {

        @Override
        public void onLayersButtonActivate(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getLayersButton());
            TrackingEvent.Builder trackingEvent = buildUtilityBeltTrackingEvent(AceEventAction.LAYERS_PAGE_OPENED,
                    wasActivatedByDoubleTap, null);
            trackingEvent.extraData(AceEventData.AceExtraData.LAYER_ITEMS_SHOWN, mApp.getLayersListHolder().getCurrentLayersList());
            EventPublicationService.publish(trackingEvent.build());
            mBeltStackView.getPresenter().closeAllPages(false);
            mLayersPage = openPage(R.layout.view_layer_page);
            mLayersPagePresenter.onPageShown((LayerPageView) mLayersPage.findViewById(R.id.layer_page_view));
            mLayersPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {
                    // Any touch on the layers page cancels the auto-close.
                    cancelPeekabooDismissTimer();
                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateLayersButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onGoToButtonActivate(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getGoToButton());
            publishUtilityBeltTrackingEvent(AceEventAction.GOTO_PAGE_OPENED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closeAllPages(false);
            GoToPresenter goToPresenter = new GoToPresenter(RfcClient.getInstance(MainActivity.this).getHome(), RfcClient.getInstance(MainActivity.this).getWork(), new GoToPresenter.Callbacks() {
                @Override
                public void onGoToAddress(Address address) {
                    // Always driving; in wide mode the panel and form close first.
                    handleUserRouteAction(new RouteAction() {
                        @Override
                        public void performAction() {
                            if (mOrientationUtil.displayInWideDeviceMode()) {
                                if (mSearchBarFragment.isRfcFragmentShown()) {
                                    mSearchBarFragment.hideRfcFragment(true);
                                }
                                closeDirectionsFormFragment();
                                ensureLandscapeStateCorrect(false, false);
                            }

                            if (WaypointCreationUtil.suitableForRouting(address)) {
                                initiateRoute(WaypointCreationUtil.addressesTo(address), null, AceEventData.RouteRequestSource.UTILITY_BELT);
                            } else {
                                showPointNotSuitableForRoutingError();
                            }

                            mUtilityBelt.getPresenter().deactivateGoToButton();
                            mBeltStackView.getPresenter().closeAllPages();
                        }
                    }, address,  RouteOptions.RouteType.DRIVING);
                }

                @Override
                public void onSetHome() {
                    // Request code 1102, so no route is offered.
                    launchFavoriteForm(Address.FavoriteType.HOME, false);
                }

                @Override
                public void onSetWork() {
                    launchFavoriteForm(Address.FavoriteType.WORK, false);
                }

            });
            RfcClient rfcClient = RfcClient.getInstance(MainActivity.this);
            GoToView goToView = new GoToView(MainActivity.this, goToPresenter, rfcClient);
            mGoToPage = openPage(goToView);
            mGoToPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateGoToButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onLayersButtonDeactivate(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.LAYERS_PAGE_CLOSED, wasActivatedByDoubleTap, null);

            mBeltStackView.getPresenter().closePage(mLayersPage);
            mLayersPagePresenter.onPageHidden();
            cancelPeekabooDismissTimer();
        }

        @Override
        public void onGoToButtonDeactivate(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.GOTO_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mGoToPage);
        }

        @Override
        public void onTrafficButtonActivate(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getTrafficButton());
            publishUtilityBeltTrackingEvent(AceEventAction.TRAFFIC_PAGE_OPENED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closeAllPages(false);
            mTrafficPage = openPage(R.layout.view_traffic_page);
            TrafficView trafficView = (TrafficView) mTrafficPage.findViewById(R.id.traffic_view);
            trafficView.setConditionsEnabled(mTrafficController.isFlowEnabled());
            trafficView.setIncidentsEnabled(mTrafficController.areIncidentsEnabled());
            trafficView.setCallbacks(new TrafficPanelCallbacks(mTrafficController));
            mTrafficPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateTrafficButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onTrafficButtonDeactivate(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.TRAFFIC_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mTrafficPage);
        }

        @Override
        public void onAudioButtonActivated(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getAudioButton());
            // An empty map and null both add no extra data.
            publishUtilityBeltTrackingEvent(AceEventAction.AUDIO_PAGE_OPENED, wasActivatedByDoubleTap, new HashMap<>());
            mBeltStackView.getPresenter().closeAllPages(false);
            mAudioPage = openPage(R.layout.layers_bar_audio_drawer);
            VoiceGuidanceVolumeView voiceGuidanceVolumeView = ((VoiceGuidanceVolumeView) mAudioPage.findViewById(R.id.voiceGuidanceVolumeView));
            voiceGuidanceVolumeView.initialize(mApp.getConfig());
            voiceGuidanceVolumeView.setVolumeChangeListener(new PreferenceUpdatingVolumeChangeListener(mApp.getConfig()) {
                @Override
                public void onVolumeChange(int volume) {
                    // The superclass stores the volume, then the belt icon is updated.
                    super.onVolumeChange(volume);
                    mUtilityBelt.updateAudioButtonIcon(volume);
                }
            });
            mAudioPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateAudioButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onAudioButtonDeactivated(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.AUDIO_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mAudioPage);

        }

        @Override
        public void onClearButtonActivated(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getClearButton());
            mBeltStackView.getPresenter().closeAllPages(false);
            publishUtilityBeltTrackingEvent(AceEventAction.CLEAR_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mClearPage =  openPage(R.layout.view_clear_page);
            mClearPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateClearButton();
                }
            });
            mClearHistoryView = ((ClearHistoryView) mClearPage.findViewById(R.id.clear_history_view));
            mClearHistoryView.setCallbacks(new ClearHistoryView.Callbacks() {
                @Override
                public void onClearHistoryClicked() {
                    // Clears recents and shows a confirmation page that hides itself after 2000
                    // ms.
                    mUtilityBelt.getPresenter().deactivateClearButton();
                    RfcClient.getInstance(MainActivity.this).clearAll();
                    final BeltPageView historyWasClearedPage = openPage(R.layout.history_cleared);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            historyWasClearedPage.setVisibility(View.GONE);
                        }
                    }, 2000);

                }

                @Override
                public void onCancelClicked() {
                    mUtilityBelt.getPresenter().deactivateClearButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onClearButtonDeactivated(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.CLEAR_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mClearPage);
        }
    }

    private void onMapReadyAfterResume() {
        refreshMapStateOnResume();
    }

    /**
     * Named targets for the lambdas above.
     */
    private void _lambda$onCreate$0(String url) {
        openWebsite(url);
    }

    private void _lambda$buildCompassOverlay$1(View view) {
        onCompassClicked(view);
    }

    private void _lambda$handleInfosheetRouteRequested$2(InfosheetDisplayable displayable, Address destination, RouteOptions.RouteType routeType) {
        routeToInfosheetLocation(displayable, destination, routeType);
    }

    private boolean _lambda$setupMapSettings$3() {
        return isInPerspectiveForMapSettings();
    }

    private void _lambda$showInterstitialOrHomeScreenActions$4(boolean adWasShown) {
        onInterstitialResultStartHome(adWasShown);
    }

    private void _lambda$setUpSubviewControls$5(View view) {
        onGpsButtonClicked(view);
    }

    private void _lambda$setUpSubviewControls$6(View view) {
        onZoomInClicked(view);
    }

    private void _lambda$setUpSubviewControls$7(View view) {
        onZoomOutClicked(view);
    }

    private PaddingUtil.Side _lambda$setUpSubviewControls$8() {
        return getPaddingSideForSubviews();
    }

    private void _lambda$automaticallyOpenLayersPanel$9() {
        deactivateLayersButtonAfterPanelOpen();
    }

    private void _lambda$shareThisApp$10(String className) {
        publishShareAppSuccess(className);
    }

    private boolean _lambda$getSearchManager$11() {
        return isInPerspectiveForSearchManager();
    }

    private void _lambda$showPerspectiveEggo$13() {
        showPerspectiveEggoAction();
    }
}
