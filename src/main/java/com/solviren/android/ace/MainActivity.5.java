package com.solviren.android.ace;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.compass.CompassOverlay;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.favorites.FavoriteFormActivity;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.PaddingUtil;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.RouteOptionsUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.Interstitial;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.interstitial.InterstitialActivity;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.navigation.RouteOptions;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener,
    InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks,
    SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks,
    MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks,
    SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks,
    CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener,
    DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback,
    OverviewNarrativeFragmentCallbacks {

    /**
     * Passed to TextToSpeech only because the constructor needs a listener; the engine queries in
     * logAppActivated work without waiting for onInit.
     */
    private enum EmptyListener implements TextToSpeech.OnInitListener {
        INSTANCE;
        @Override
        public void onInit(int status) {
            //This listener is not necessary for now because we are not using speech, only querying the engines
        }
    }

    /**
     * Returns true only on the first call ever for this install, because the flag is written false
     * on that call. Later calls in the same process also return false.
     */
    private boolean isFirstOpen() {
        SharedPreferences sharedPreferences = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        boolean isFirstOpen = sharedPreferences.getBoolean("isFirstOpen", true);
        if (isFirstOpen) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstOpen", false);
            // apply() writes in the background, so a process killed right after this call could
            // read true again on the next start.
            editor.apply();
        }
        return isFirstOpen;
    }

    /**
     * Check if it the first time the app is opened today.
     * @return True if it's the first open of the day, false otherwise.
     */
    private boolean isFirstOpenOfDay() {
        // Keeps its last-open time in a separate preferences file from isFirstOpen, so clearing
        // one file does not reset the other.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A default of 0 is the epoch, which never falls on today's calendar day, so a fresh
        // install counts as the first open of the day.
        long lastOpenDate = sharedPreferences.getLong("lastOpenDate", 0L);
        long currentTime = System.currentTimeMillis();

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);

        String currentDate = currentCalendar.get(Calendar.YEAR) + "-" + (currentCalendar.get(Calendar.MONTH) + 1) + "-" + currentCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar lastOpenCalendar = Calendar.getInstance();
        lastOpenCalendar.setTimeInMillis(lastOpenDate);

        String lastOpenDateString = lastOpenCalendar.get(Calendar.YEAR) + "-" + (lastOpenCalendar.get(Calendar.MONTH) + 1) + "-" + lastOpenCalendar.get(Calendar.DAY_OF_MONTH);

        // Compares year and day of year in the device's current time zone. For example, an open at
        // 23:50 and another at 00:10 count as two different days. Changing the time zone can move
        // the day boundary.
        boolean isFirstOpenToday = currentCalendar.get(Calendar.YEAR) != lastOpenCalendar.get(Calendar.YEAR) ||
                currentCalendar.get(Calendar.DAY_OF_YEAR) != lastOpenCalendar.get(Calendar.DAY_OF_YEAR);

        // These builders are created and thrown away. The date strings above only feed them and
        // have no effect on the result.
        new StringBuilder().append("Current Date: ").append(currentDate);
        new StringBuilder().append("Last Open Date: ").append(lastOpenDateString);
        new StringBuilder().append("Is First Open: ").append(isFirstOpenToday);

        // The stored time only moves forward on the first open of a new day, so later opens that
        // day all compare against the same value.
        if (isFirstOpenToday) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("lastOpenDate", currentTime);
            editor.apply();
        }

        return isFirstOpenToday;
    }

    public static final LocationPrecisionValidator MINIMAL_PRECISION_TO_SHOW_LOCATION_AND_FOLLOW = LocationPrecisionValidator.getMinimalLocationPrecision();

    private App mApp;

    protected UtilityBeltView mUtilityBelt;
    protected BeltStackView mBeltStackView;
    protected AceSlidingDrawer mSlidingDrawer;

    private SearchManager mSearchManager;
    private OrientationUtil mOrientationUtil;
    private MapManager mMapManager;
    private OnDemandLocationRetriever mOnDemandLocationRetriever;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private IndividualMapDisplayer mIndividualMyMapDisplayer;
    private SearchBarFragment mSearchBarFragment;
    private ResultListFragment mSearchResultsListFragment;

    private RouteOverviewDisplay mRouteOverviewDisplay;

    protected MainMenu mMainMenu;

    private CompassOverlay mCompassOverlay;

    private boolean mAutoExpandedInfosheetDetails;

    /**
     * Check whether the upgrade or onboarding screen is currently at the top of a running task.
     * @return Whether the app is currently being upgraded from a previous version or not.
     */
    private boolean isUpgrading(){
        // Asks the application context, not the activity, for the service. A null service means no
        // upgrade or onboarding screen is assumed.
        ActivityManager activityManager = (ActivityManager) this.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Integer.MAX_VALUE asks for every task the platform will report. On newer Android
            // versions the list may be limited to this app's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo info : taskInfoList) {
                // Matches on the top activity's class name only. An upgrade or onboarding screen
                // lower in a task's back stack does not count.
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
     * The split layout is only ever used in wide device mode. Within that mode, any open form,
     * list, result, overview, navigation or non-closed drawer keeps it.
     */
    private boolean isLandscapeSplitAppropriateForExistingState() {
        if (mOrientationUtil.displayInWideDeviceMode()) {
            // Directions form, individual map, result list and RFC fragment are read without a
            // null check, unlike search manager and route overview. The first two objects must
            // therefore already exist when this runs.
            return hasDirectionsFormFragment() || mIndividualMyMapDisplayer.isIndividualMapShown() ||
                    mSearchResultsListFragment != null || mSearchBarFragment.isRfcFragmentShown() ||
                    mSearchManager != null && mSearchManager.hasResult() || mRouteOverviewDisplay != null && mRouteOverviewDisplay.routeOverviewDisplayed() ||
                    isNavigating() || !(mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.CLOSED);
        }
        return false;
    }

    private void onCompassClicked(View view) {
        clearUtilityBeltSelectionsAndClosePages();
        // Tapping the compass toggles locked-north only while navigating and trying to follow.
        // Otherwise it just rotates the camera back to north once.
        boolean withFollowing = isNavigating() && mCameraAndLocationMarkerManager.isTryingToFollow();
        if (withFollowing) {
            // The config value is flipped before the follow mode is recomputed, so
            // determineFollowModeBehaviorForCurrentState sees the new setting.
            mApp.getConfig().setLockedNorth(!mApp.getConfig().isLockedNorth());
            mCameraAndLocationMarkerManager.followWithFollowModeType(determineFollowModeBehaviorForCurrentState());
        }
        else {
            mCameraAndLocationMarkerManager.animateNorthUp(null);
        }
        TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.COMPASS_NORTH).data(
            AceEventData.AceEventParam.NAVIGATION_FOLLOW_LOCKED_NORTH_SETTING_CHANGED,
            EventData.BooleanValue.from(withFollowing));
        // The new locked-north value is only logged when it actually changed.
        if (withFollowing) {
            builder.data(AceEventData.AceEventParam.NAVIGATION_FOLLOW_LOCKED_NORTH,
                EventData.BooleanValue.from(mApp.getConfig().isLockedNorth()));
        }
        EventPublicationService.publish(builder.build());
    }

    private void routeToInfosheetLocation(final InfosheetDisplayable infosheetDisplayable, final Address destination, final RouteOptions.RouteType routeType) {
        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_ROUTE_TO_POI,
            infosheetDisplayable));

        // Only one result list is removed: the standalone one if present, otherwise the one nested
        // in the directions form.
        if (mSearchResultsListFragment != null) {
            hideSearchResultsList();
        }
        else {
            DirectionsFormFragment directionsFormFragment = getDirectionsFormFragment();
            if (directionsFormFragment != null) {
                directionsFormFragment.removeResultListFragment();
            }
        }

        // Both directions fragments are closed before the route starts, so runRoute begins from a
        // map without those forms.
        closeDirectionsFormFragment();
        closeDirectionsFormRfcaFragment();
        runRoute(buildGoToInfosheetLocations(destination), routeType, AceEventData.RouteRequestSource.POI_GO_BUTTON);
    }

    private void refreshMapStateOnResume() {
        // Landscape layout is corrected first, so the GPS button and map style changes apply to
        // the final layout.
        ensureLandscapeStateCorrect(false, true);

        if (isNavigating()) {
            resetGpsButtonVisibility();
        }

        updateMapToCorrectMapStyle();
    }



    private void onGpsButtonClicked(View view) {
        EventPublicationService.publish(new TrackingEvent(AceEventAction.ZOOM_TO_CURRENT_LOCATION_SELECTED));
        // The location request is skipped when the map is not ready, because the callbacks move
        // the camera. The tap is logged as an error instead.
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
                        // Both permission-denied cases show the same snackbar, whether or not the
                        // system prompt was displayed.
                        case PERMISSION_DENIED_PROMPT_SHOWN:
                        case PERMISSION_DENIED_PROMPT_NOT_SHOWN:
                            showLocationPermissionDeniedSnackbar(R.string.find_me_location_permission_denied_msg,
                                    AceEventAction.FIND_ME_ERROR_PERMISSION_DENIED_ALLOW_CLICKED);
                            EventPublicationService.publish(new TrackingEvent(AceEventAction.FIND_ME_ERROR_PERMISSION_DENIED_SHOWN));
                            break;
                        case NO_LOCATION_RECEIVED_FROM_DEVICE:
                            SnackbarHelper.forView(mMainMenu)
                                          .buildSnackbar(R.string.find_me_unable_to_fetch_location)
                                          .P();
                            EventPublicationService.publish(new TrackingEvent(AceEventAction.FIND_ME_ERROR_NO_REASON_SHOWN));
                            break;
                        case GPS_LOCATION_SERVICES_OFF:
                            SnackbarHelper.forView(mMainMenu)
                                          .buildSnackbar(R.string.find_me_gps_disabled_msg)
                                          .P();
                            // GPS_AVAILABLE tells the two location-services-off cases apart in
                            // tracking: true when GPS is the service that is off.
                            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FIND_ME_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                                    .data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(true)));
                            break;
                        case NON_GPS_LOCATION_SERVICES_OFF:
                            SnackbarHelper.forView(mMainMenu)
                                          .buildSnackbar(R.string.find_me_location_disabled_msg)
                                          .P();
                            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FIND_ME_ERROR_LOCATION_SERVICES_OFF_SHOWN)
                                    .data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(false)));
                            break;
                    }
                }
            });
        }
        else {
            ErrorConditionLogger.logException(new ErrorLoggingException("GPS button click ignored: map not initialized"));
        }
    }

    private void onZoomInClicked(View view) {
        clearUtilityBeltSelectionsAndClosePages();
        // No upper clamp is applied here; any maximum zoom limit is left to animateZoom.
        mCameraAndLocationMarkerManager.animateZoom(mCameraAndLocationMarkerManager.getZoom() + 1, null);
    }

    private void onZoomOutClicked(View view) {
        clearUtilityBeltSelectionsAndClosePages();
        // Clamped at 0, so zooming out from 0.4 animates to 0 rather than -0.6.
        mCameraAndLocationMarkerManager.animateZoom(Math.max(mCameraAndLocationMarkerManager.getZoom() - 1, 0), null);
    }

    private PaddingUtil.Side getPaddingSideForSubviews() {
        // Zoom controls take priority and push subviews to the left. A visible compass puts them
        // on top. Otherwise the longer map side decides: a portrait map gives TOP and a square map
        // gives LEFT.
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

    private void showPerspectiveEggoAction() {
        mCameraAndLocationMarkerManager.animateToTopDown(null);
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SETTINGS_PERSPECTIVE_TOGGLED).data(
            AceEventData.AceEventParam.SETTING_IS_ENABLED, false));
    }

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
     * During navigation the form starts from the active route's options, so they are not replaced
     * by the configured defaults.
     */
    private void launchDirectionsForm() {
        RouteOptions routeOptions = mApp.getNavigationManager().isNavigating()
            ? mApp.getNavigationManager().optionsForActiveRoute()
            : RouteOptionsUtil.fromConfig(mApp.getConfig()).build();
        launchDirectionsForm(Collections.<Address>emptyList(), routeOptions, true);
    }

    private void launchFavoriteForm(Address.FavoriteType type, boolean addNew) {
        // Request codes 1101 and 1102 let the result handler tell adding a new favorite from
        // editing an existing one.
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
     * Disables both belt views and hides the GPS button along with the map, so no control can move
     * the camera while locked.
     */
    private void lockMap() {
        mMapManager.lock();
        mBeltStackView.getPresenter().setEnabled(false);
        mUtilityBelt.getPresenter().setEnabled(false);
        setGpsButtonVisible(false, true);
    }

    private void lockSearchBar() {
        mSearchBarFragment.lockSearchBar();
        // The locked search bar's click listener undoes the lock, reopening the map and the bar
        // together.
        mSearchBarFragment.setSearchBarClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
                unlockMap();
                unlockSearchBar();
            }
        });
    }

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

        // A TextToSpeech instance is created only to read the default and installed engines. It is
        // not shut down here.
        TextToSpeech tts = new TextToSpeech(getApplicationContext(), EmptyListener.INSTANCE);
        eventBuilder.data(AceEventData.AceEventParam.SPEECH_DEFAULT_ENGINE_NAME, tts.getDefaultEngine());
        // Each installed engine adds one value to the multivalued parameter. If no engines are
        // installed, the parameter is left out.
        for (TextToSpeech.EngineInfo engineInfo : tts.getEngines()) {
            eventBuilder.multivaluedData(AceEventData.AceEventParam.AVAILABLE_SPEECH_ENGINES,
                EventData.CustomValue.fromString(engineInfo.name));
        }

        EventPublicationService.publish(eventBuilder.build());
    }

    private void logDrawerOpen(final Marker marker, AceSlidingDrawer.StateChangeReason reason) {
        // The infosheet is always logged as containing details.
        final TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.POI_INFOSHEET_OPENED)
                .data(AceEventData.AceEventParam.INFOSHEET_SHOW_METHOD, getInfosheetShowMethodForLogging(reason))
                .data(AceEventData.AceEventParam.INFOSHEET_CONTAINS_DETAILS, EventData.BooleanValue.TRUE)
                .extraData(AceEventData.AceExtraData.MARKER, marker);
        AceTrackingEventBuilderUtils.addMarker(builder, marker);
        EventPublicationService.publish(builder.build());
        // Reset after each open, so the auto-expanded flag never carries over to the next drawer
        // open.
        mAutoExpandedInfosheetDetails = false;
    }
}
