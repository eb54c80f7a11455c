/*
 * Builds and holds the process-wide services: configuration, location, geocoding, event tracking,
 * crash reporting, layer configuration and a navigation controller created on first use. onCreate
 * wires these up in a fixed order, and the accessors hand out the shared instances afterwards. The
 * navigation controller is attached to audio, route-tracking, wearable and location-state helpers
 * when it is created. It is released when navigation stops while no main activity is valid, or
 * when the main activity is destroyed while not navigating. Configuration changes, foreground and
 * background transitions and activity lifecycle events reported through AppStatusKeeper are passed
 * on to trackers, endpoints and the crash reporter.
 */
package com.solviren.android.ace.config;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.LogLevel;
import com.solviren.android.ace.EuUtil;
import com.solviren.android.ace.LocationServiceStateMaintainer;
import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.SearchBarFragment;
import com.solviren.android.ace.categories.LayerConfigurationLoader;
import com.solviren.android.ace.categories.LayersCategoriesConfigHolder;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.debuglogger.KinesisDebugLogger;
import com.solviren.android.ace.distance.AceDistanceFormatterFactory;
import com.solviren.android.ace.endpoints.EndpointController;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.geocoding.AddressCachingGeocoder;
import com.solviren.android.ace.geocoding.CoarseGrainedGeocodeService;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.navigation.AutomaticTrafficRerouteApplier;
import com.solviren.android.ace.navigation.CountryCodeGeocoder;
import com.solviren.android.ace.navigation.HereEngineKeeper;
import com.solviren.android.ace.navigation.core.service.NavigationServiceNotificationHandler;
import com.solviren.android.ace.navigation.display.tracking.LifetimeAudioTrackingListener;
import com.solviren.android.ace.navigation.display.tracking.LifetimeRouteTrackingListener;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.remote.RemoteKeyValueStore;
import com.solviren.android.ace.theme.storage.InternalStorageHelper;
import com.solviren.android.ace.tracking.AceCommonParameterInserter;
import com.solviren.android.ace.tracking.AppStateParamInserter;
import com.solviren.android.ace.tracking.LogcatTracker;
import com.solviren.android.ace.tracking.TrackerFactory;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.rfca.RfcFragment;
import com.solviren.android.ace.util.GeocodePerformerFactory;
import com.solviren.android.ace.wearable.WearableConnector;
import com.solviren.android.common.tracking.AmplitudeDeviceIdProvider;
import com.solviren.android.common.tracking.EventTrackingService;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.common.util.OsUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.L;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.location.service.MapzenLocationService;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.distance.DistanceFormatter;
import com.solviren.android.navigation.here.HereNavController;
import com.solviren.android.navigation.here.instruction.ManeuverInstructionCreator;
import com.solviren.android.navigation.here.instruction.RemoteTtsOverrides;
import com.solviren.android.navigation.routinglatlng.RoutingLatLngsPerformer;
import com.solviren.android.navigation.voice.GuidanceTtsController;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.squareup.leakcanary.LeakCanary;

import java.util.concurrent.atomic.AtomicBoolean;

public class App extends MultiDexApplication implements ConfigurationChangeListener, AppStateListener, ActivityLifecycleListener, LocationServiceHolder {

    public static Boolean hasStarted = false;

    // singleton pattern
    public static App app;
    /**
     * Static flag set once the layer configuration load has been started; it is read and written
     * only inside the synchronized doOneTimeForegroundStateInitialization.
     */
    private static boolean sOneTimeSetupDone;
    private String mResourcePackageName;
    private LayerConfigurationLoader mLayersConfigurationLoader;

    public App() {
        // Publishing the instance from the constructor makes the static reference available from
        // construction, before onCreate has run, so early callers can see fields that are still
        // null.
        app = this;
    }
    
    private TrackerStateManager mTrackerStateManager;
    private KinesisDebugLogger mDebugLogger;
    private CrashReporter mCrashReporter;
    /**
     * Captured once in onCreate and not refreshed later, so wasInEuAtAppCreate reports the region
     * as it was at startup.
     */
    private boolean mWasInEuAtAppCreateTime;

    /**
     * This boolean keeps track of the validity of the main activity instance.
     */
    private AtomicBoolean mMainActivityValid = new AtomicBoolean(false);

    /**
     * Accessed via {@link #getDirectionsManager()} and {@link #getNavigationManager()}, which
     * create it on demand.
     */
    private HereNavController mHereController;

    /**
     * Created lazily by getNavServiceStarter; the same instance is registered on the controller
     * and later unregistered from it, so the removal matches the registration.
     */
    private NavigationServiceNotificationHandler mNavServiceStarter;
    private CoarseGrainedGeocodeService mCoarseGeocodeService;
    private LayersListHolder mLayersListHolder;
    private AceConfiguration mAceConfig;
    private EventTrackingService mEventTrackingService;
    private LocationService mLocationService;
    private AddressCachingGeocoder mCachingGeocoder;
    private PromotionService mPromotionService;

    /**
     * Builds and wires the controller on the first call and returns the cached instance on later
     * calls, until clearMbNavigationController sets the field back to null and the next call
     * builds a fresh one.
     */
    private HereNavController getHereNavControllerInitIfNeeded() {
        if (mHereController == null) {
            mHereController = fetchNewNavController();
            // Covers the case where navigation ends after the main activity is gone: nothing else
            // releases the controller then. onMainActivityDestroyed covers the opposite order.
            mHereController.registerNavigationCallback(new NavigationManager.NavigationCallbackAdapter() {
                @Override
                public void onNavigationStopped() {
                    if (!mMainActivityValid.get()) {
                        clearMbNavigationController();
                    }
                }
            });
            // A single TTS controller is obtained here and shared by the audio, route-tracking and
            // reroute helpers.
            GuidanceTtsController guidanceTtsController = GuidanceTtsController.getInstance(getApplicationContext(), getConfig());
            LifetimeAudioTrackingListener.init(getApplicationContext(), guidanceTtsController, getConfig());
            LifetimeRouteTrackingListener.init(getApplicationContext(), mHereController, getLocationService(), guidanceTtsController, getConfig());

            AutomaticTrafficRerouteApplier.init(getApplicationContext(), mHereController, guidanceTtsController);
            WearableConnector.get().connectToNavigation(mHereController);
            LocationServiceStateMaintainer.get().attachToNavigationService(mHereController);

            // The notification handler is registered after the helpers above have been attached to
            // the controller.
            mHereController.registerNavigationCallback(getNavServiceStarter());
        }
        return mHereController;
    }

    /**
     * @return a new navigation controller
     */
    private HereNavController fetchNewNavController() {
        // Service URIs and the API key come from EndpointProvider, and the routing engine and
        // navigator come from HereEngineKeeper, which initializes them if needed.
        // getLocationService must already return a service here, which onCreate guarantees by
        // setting it before anything asks for the navigation manager.
        return new HereNavController(
            getApplicationContext(),
            getLocationService(),
            new ManeuverInstructionCreator(this, RemoteTtsOverrides.get(this, EndpointProvider.getInstance(this).getUri(ServiceUris.Property.REMOTE_TTS_OVERRIDE_URL))),
            HereEngineKeeper.getRoutingEngineInitIfNeeded(this),
            HereEngineKeeper.getNavigatorInitIfNeeded(this),
            new RoutingLatLngsPerformer(EndpointProvider.getInstance(this).getUri(ServiceUris.Property.ROUTING_LAT_LNGS_URL), EndpointProvider.getInstance(this).get(ServiceUris.Property.MQ_API_KEY)),
            new CountryCodeGeocoder(EndpointProvider.getInstance(this)),
            GuidanceTtsController.getInstance(this, getConfig())
        );
    }

    private NavigationServiceNotificationHandler getNavServiceStarter() {
        if (mNavServiceStarter == null) {
            mNavServiceStarter = new NavigationServiceNotificationHandler(getApplicationContext());
        }
        return mNavServiceStarter;
    }

    /**
     * Detaches the route tracking, wearable, location-state and notification hooks that were
     * attached at creation, then drops the reference so the next accessor call builds a new
     * controller.
     */
    private void clearMbNavigationController() {
        if (mHereController != null) {
            LifetimeRouteTrackingListener.deinit();
            WearableConnector.get().disconnectFromNavigation();
            LocationServiceStateMaintainer.get().detachFromNavigationService();
            mHereController.unregisterNavigationCallback(getNavServiceStarter());
            mHereController = null;
        }
    }

    /**
     * The check and the set of the flag happen inside one synchronized method, so concurrent
     * foreground calls on this instance start the layer configuration load only once.
     */
    private synchronized void doOneTimeForegroundStateInitialization() {
        if (!sOneTimeSetupDone) {
            mLayersConfigurationLoader.startLoadingConfiguration();
            sOneTimeSetupDone = true;
        }
    }

    private void initCrashReporting() {
        mCrashReporter = new CrashReporter(mAceConfig);
        mCrashReporter.initIfAppropriate(this);
    }

    @Override
    public void appEnteringForeground() {
        // On the first foreground entry this also starts the layer configuration load, and the
        // getNavigationManager call below creates the navigation controller if it does not exist
        // yet.
        doOneTimeForegroundStateInitialization();
        // keep the current session id while navigating
        if (!getNavigationManager().isNavigating()) {
            // A new session id is generated on each foreground entry, unless a route is being
            // navigated, so that a navigation session survives a trip to the background.
            getConfig().generateNewSessionId();
        }
        EndpointController.getInstance(getApplicationContext()).handleAppEnterForeground();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before classes from secondary dex
        // files are loaded; the resource flag decides whether it is installed at all.
        if (getResources().getBoolean(R.bool.multidex_enabled)) {
            MultiDex.install(this);
        }
    }

    /**
     * Removes every registered listener, including this one, and then re-registers App so that it
     * keeps receiving configuration changes.
     */
    public void cleanUpConfigListeners() {
        getConfig().removeAllConfigurationChangeListeners();
        getConfig().registerConfigurationChangeListener(this);
    }

    /**
     * Created on first access. onCreate calls this early because initCrashReporting reads
     * mAceConfig directly rather than going through this getter.
     */
    public IAceConfiguration getConfig() {
        if (mAceConfig == null) {
            mAceConfig = new AceConfiguration(this);
        }
        return mAceConfig;
    }

    public DistanceFormatter getDistanceFormatterForRouteInNavigation() {
        // While navigating, the units are taken from the route's own options, so distances stay
        // consistent with the active route even if the unit setting changes meanwhile.
        if (getNavigationManager().isNavigating()) {
            return AceDistanceFormatterFactory.getDistanceFormatter(this, getNavigationManager().routeCurrentlyNavigating().getOptions().getUnits());
        } else {
            return AceDistanceFormatterFactory.getDistanceFormatter(this, getConfig().getUnits());
        }
    }

    @Override
	public void onConfigurationChange(String key) {
		if ("IN_PRIVATE_MODE".equals(key)) {
			mLayersListHolder.onConfigurationChanged(getConfig(), mLayersConfigurationLoader.getLayersCategoriesConfig());
		} else if ("VOICE_VOLUME_LEVEL".equals(key)) {
            // The level is compared with the volume_off resource integer: a level equal to it
            // mutes guidance, and any other level unmutes it.
            boolean mute = getConfig().getVoiceVolumeLevel() == getResources().getInteger(R.integer.volume_off);
            GuidanceTtsController.getInstance(this, getConfig()).mute(mute);
        }
        // These two notifications run for every key, not only for the two keys handled above.
        mTrackerStateManager.onConfigChange();

        mCrashReporter.onConfigurationChanged(this);
	}

    @Override
    public void onCreate() {
        // In the LeakCanary analyzer process the method returns right after super.onCreate, so
        // none of the services below exist in that process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            //This process is dedicated to LeakCanary for heap analysis.
            //You should not init your app in this process.
            super.onCreate();
            return;
        }
        L.setEnabled(getResources().getBoolean(R.bool.debug_logging_enabled));
        FontProvider.init(this);
        // Populates mAceConfig before initCrashReporting, which depends on the field being set.
        getConfig();
        mWasInEuAtAppCreateTime = EuUtil.isInEu(getResources());
        mLayersListHolder = new LayersListHolder();
        mLayersConfigurationLoader = new LayerConfigurationLoader(this, new InternalStorageHelper(getApplicationContext()), EndpointProvider.getInstance(this).get(ServiceUris.Property.LAYERS_CONFIG_URI));
        // Rebuilds the layer list each time the loader reports a new configuration, which is the
        // same rebuild a change of the IN_PRIVATE_MODE setting triggers.
        mLayersConfigurationLoader.registerChangeListener(() -> mLayersListHolder.onConfigurationChanged(getConfig(), mLayersConfigurationLoader.getLayersCategoriesConfig()));

        mResourcePackageName = getResources().getResourcePackageName(R.id.symbol);

        // With the flag on, thread violations are logged and flash the screen, and holding more
        // than one instance of any listed class is logged as a VM policy violation.
        if (getResources().getBoolean(R.bool.strict_mode_enabled)) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder();
            threadPolicyBuilder.detectAll().penaltyLog().penaltyFlashScreen();
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());

            StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
            vmPolicyBuilder
                    .detectAll()
                    .setClassInstanceLimit(MainActivity.class, 1)
                    .setClassInstanceLimit(DirectionsFormFragment.class, 1)
                    .setClassInstanceLimit(SearchBarFragment.class, 1)
                    .setClassInstanceLimit(RfcFragment.class, 1)
                    .setClassInstanceLimit(RfcClient.class, 1)
                    .penaltyLog();
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }

        initCrashReporting();
        mDebugLogger = new KinesisDebugLogger(getApplicationContext(), getConfig());

        if (OsUtil.isSamsung()) {
            // Registered only on Samsung devices, and it receives the debug logger.
            registerActivityLifecycleCallbacks(new SamsungActivityManagerDetacher(mDebugLogger));
        }
        mLocationService = new MapzenLocationService(this);
        mCachingGeocoder = new AddressCachingGeocoder(GeocodePerformerFactory.create(EndpointProvider.getInstance(this)), 1.0f);
        // The coarse geocode service shares the caching geocoder and the location service created
        // just above.
        mCoarseGeocodeService = new CoarseGrainedGeocodeService(mCachingGeocoder, mLocationService);
        mPromotionService = new PromotionService(this, getPkgName(), EndpointProvider.getInstance(this));

        NetworkHelper.init(this, mDebugLogger);
        RemoteKeyValueStore.getFor(this).attemptValueRefresh();
        mEventTrackingService = new EventTrackingService();
        // Trackers supplied by the factory are added through the state manager, which later
        // toggles them in onConfigChange. The logcat tracker and the debug logger are then added
        // under fixed keys, the common-parameter inserters are attached, and begin runs only after
        // all of them.
        mTrackerStateManager = TrackerStateManager.initAndAddTrackers(mEventTrackingService, getConfig(), new TrackerFactory(this));
        mEventTrackingService.addTracker("LOGCAT_TRACKER", new LogcatTracker());
        mEventTrackingService.addTracker("DEBUG_LOGGER", mDebugLogger);
        mEventTrackingService.attachCommonParameterInserter(new AppStateParamInserter());
        // Passing getNavigationManager here creates the navigation controller during onCreate,
        // which is why mLocationService has to be assigned earlier in this method.
        mEventTrackingService.attachCommonParameterInserter(new AceCommonParameterInserter(this, getNavigationManager(), getApplicationContext()));
        mEventTrackingService.begin(this);
        WearableConnector.get().connectToWearableClient(this);
        getConfig();//force a read of our prefs
        super.onCreate();
        LeakCanary.install(this);

        // From this point on, onConfigurationChange receives every configuration key change.
        getConfig().registerConfigurationChangeListener(this);

        // AppStatusKeeper drives appEnteringForeground, appEnteringBackground and the onActivity
        // callbacks below.
        AppStatusKeeper.get().addAppStateListener(this);
        AppStatusKeeper.get().setActivityLifecycleListener(this);

        LocationServiceStateMaintainer.get().attachLocationService(getLocationService(), AppStatusKeeper.get());

        ErrorConditionLogger.registerExtraDataProvider(new AppStateDataProvider());

        // Uses the crash reporter created earlier in this method to report a crash left over from
        // the previous session.
        ReportLaunchAfterCrashUtil.reportAnyCrashFromPreviousSession(mCrashReporter);


        RemoteTtsOverrides.get(this, EndpointProvider.getInstance(this).getUri(ServiceUris.Property.REMOTE_TTS_OVERRIDE_URL)).attemptUpdateWithRemoteValues();

        // Adjust
        String appToken = "ADJUST_APP_TOKEN";

        String environment = "production";
        AdjustConfig config = new AdjustConfig(this, appToken, environment);

        // Change the log level.
        config.setLogLevel(LogLevel.VERBOSE);

        AdjustFactory.setBaseUrl("https://tracking.example");
        AdjustFactory.setGdprUrl("https://tracking.example");

        Adjust.onCreate(config);
        Adjust.onResume();
        // Revenuecat
        Purchases.setDebugLogsEnabled(true);
        try {
            // Kept inside a try block so that a failure while configuring Purchases does not
            // propagate out of onCreate.
            Purchases.configure(
                new PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY").build()
            );
        } catch (Exception e) {

        }

    }

    /**
     * If a route is still being navigated, the controller is kept alive here and released instead
     * by the navigation-stopped callback once navigation ends.
     */
    public void onMainActivityDestroyed() {
        mMainActivityValid.set(false);
        if (!getNavigationManager().isNavigating()) {
            clearMbNavigationController();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        new StringBuilder()
                .append("onTrimMemory() level: ")
                .append(level);
        super.onTrimMemory(level);
    }

    @Override
    public void appEnteringBackground() {
        EndpointController.getInstance(getApplicationContext()).handleAppEnterBackground();
    }

    public AmplitudeDeviceIdProvider getAmplitudeDeviceIdProvider() {
        // Returns the Amplitude tracker held by the tracker state manager, which onCreate creates,
        // so this is not usable before onCreate has run.
        return mTrackerStateManager.getAmplitudeTracker();
    }

    public int getAppVersionCode() {
        return getConfig().getAppVersionCode();
    }

    public String getAppVersionName() {
        return getConfig().getAppVersionName();
    }

    public AddressCachingGeocoder getCachingGeocoder() {
        return mCachingGeocoder;
    }

    public CoarseGrainedGeocodeService getCoarseGeocodeService() {
        return mCoarseGeocodeService;
    }

    public KinesisDebugLogger getDebugLogger() {
        return mDebugLogger;
    }

    public DirectionsManager getDirectionsManager() {
        // Both this accessor and getNavigationManager return the same controller through different
        // interfaces, and calling either one creates it if needed.
        return getHereNavControllerInitIfNeeded();
    }

    public String getGitCommitHash() {
        return "010885ff5";
    }

    public LayersCategoriesConfigHolder getLayersConfigHolder() {
        return mLayersConfigurationLoader;
    }

    public LayersListHolder getLayersListHolder() {
        return mLayersListHolder;
    }

    @Override
    public LocationService getLocationService() {
        return mLocationService;
    }

    public NavigationManager getNavigationManager() {
        return getHereNavControllerInitIfNeeded();
    }

    public String getPkgName() {
        return getConfig().getPackageName();
    }

    public PromotionService getPromotionService() {
        return mPromotionService;
    }

    public String getResourcePackageName() {
        return mResourcePackageName;
    }

    public WearableConnector getWearableConnector() {
        return WearableConnector.get();
    }

    /**
     * Each of the four activity callbacks forwards the event unchanged to the event tracking
     * service.
     */
    @Override
    public void onActivityPause(Activity activity) {
        mEventTrackingService.onPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        mEventTrackingService.onResume(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        mEventTrackingService.onStart(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        mEventTrackingService.onStop(activity);
    }

    public void onLocationPermissionGranted() {
        // After the permission is granted, the location service re-evaluates whether it should be
        // listening for updates.
        mLocationService.recheckListeningStatus();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onMainActivityCreated() {
        // Marks the main activity as valid; onMainActivityDestroyed clears the mark, and the
        // navigation-stopped callback reads it.
        mMainActivityValid.set(true);
    }

    public boolean wasInEuAtAppCreate() {
        return mWasInEuAtAppCreateTime;
    }
}
