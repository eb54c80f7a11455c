package com.solviren.android.ace;
import android.view.View;
import android.view.WindowManager;
import androidx.fragment.app.FragmentTransaction;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.geocoding.AddressCachingGeocoder;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.markers.DroppedPinDisplayable;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.display.FollowModeUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.notifications.NotificationHandler;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.DetailsClient;
import com.solviren.android.ace.search.DetailsPerformer;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.settings.IconAndThemeFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.util.WeatherHelper;
import com.solviren.android.ace.ui.utilitybelt.BeltPageView;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.navigation.RouteOptions;

import de.greenrobot.event.EventBus;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.lang3.tuple.Pair;

public class MainActivity extends AceOfBaseActivity implements
        ConfigurationChangeListener,
        InterstitialHelper.InterstitialConfirmListener,
        InterstitialHelper.InterstitialQualificationChecker,
        DirectionsFormFragmentCallbacks,
        SearchBarFragmentCallbacks,
        MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks,
        MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks,
        SettingsFragmentCallbacks, SettingsItemFragmentCallbacks,
        ResultListFragment.ResultListFragmentCallbacks,
        CameraAndLocationMarkerManager.FollowListener,
        LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback,
        RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks
{
    private interface RouteAction {
        public void performAction();
    }

    private NotificationHandler mNotificationHandler;
    private SearchManager mSearchManager;
    private App mApp;
    private SearchBarFragment mSearchBarFragment;
    private ResultsListTrackingEventGenerator mSearchResultsListTracker = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.MAP_RESULTS);
    private WeatherHelper mWeatherHelper;
    private ResultListFragment mSearchResultsListFragment;
    private boolean shouldDisplayReviewEggo;
    private FavoritesManager mFavoritesManager;
    private MapManager mMapManager;
    private DetailsPerformer mDetailsPerformer;
    private AddressCachingGeocoder mPinDropCachingGeocoder;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private OrientationUtil mOrientationUtil;
    private LayersManager mLayersManager;
    private RouteOverviewDisplay mRouteOverviewDisplay;
    protected AceSlidingDrawer mSlidingDrawer;
    protected InfoSheetView mInfoSheetView;
    protected BeltStackView mBeltStackView;
    protected UtilityBeltView mUtilityBelt;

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
        MarkerDisplayUtil.displayDroppedPin(latLng, mMapManager.getMapMarkerController());
        new LatLngToAddressConverter(mFavoritesManager, mPinDropCachingGeocoder).reverseGeocodeAddressFromPosition(latLng,
                new LatLngToAddressConverter.LatLngToAddressListener() {
                    @Override
                    public void onSuccess(Address address) {
                        // The reverse geocode finishes later, so the infosheet may by then show
                        // another marker or another pin. Only a dropped pin at this exact position
                        // that still has no address is replaced, so a newer pin or an address
                        // already set is never overwritten.
                        if (mInfoSheetView.getCurrentDisplayable() instanceof DroppedPinDisplayable){
                            final DroppedPinDisplayable currentDisplayable = (DroppedPinDisplayable) mInfoSheetView.getCurrentDisplayable();
                            if (currentDisplayable.getLatLng().equals(latLng) && !currentDisplayable.hasAddress()){
                                // A new displayable is built rather than changing the current one,
                                // and show() is called again so the sheet redraws with the
                                // address.
                                final DroppedPinDisplayable withAddressInfosheetDisplayable = new DroppedPinDisplayable(latLng, address);
                                mInfoSheetView.show(withAddressInfosheetDisplayable);
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyErrorClassifier.RequestFailureReason failureReason) {

                    }
                });
    }

    /**
     * Returns false without touching the gps button when the map is not available or the camera
     * manager is not yet set; otherwise returns whether following started, after the gps button is
     * reset either way.
     */
    private boolean moveCameraToLocationAndHideGpsButton() {
        if (mMapManager.isMapAvailable() && mCameraAndLocationMarkerManager != null) {
            final CameraAndLocationMarkerManager.FollowType followType = determineFollowModeBehaviorForCurrentState();
            // A null third argument is passed here, unlike the Boolean.FALSE used when navigation
            // stops.
            boolean success = mCameraAndLocationMarkerManager.startFollowing( followType,
                    getFollowingZoom(),
                    null);

            resetGpsButtonVisibility(true);

            return success;
        }
        return false;
    }

    /**
     * The notification handler is created here and registered on the default EventBus, so it
     * receives events posted there from then on.
     */
    private void registerHandlers() {
        mNotificationHandler = new NotificationHandler(this);
        EventBus.getDefault().register(mNotificationHandler);
    }

    /**
     * Tracking of the list being covered or uncovered applies only in wide device mode, where the
     * list and the infobar are visible side by side, and only while a list fragment exists.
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
     * The results list stays while either a search result or at least one active layer is shown;
     * only with neither is it hidden and the landscape layout recomputed.
     */
    private void removeResultsListIfNoContent() {
        if (mSearchResultsListFragment != null) {
            // mSearchManager may still be null, which counts as having no search result.
            final boolean searchResultDisplayed = mSearchManager != null && mSearchManager.hasResult();
            final boolean layerDisplayed = mLayersManager.getActiveLayerCount() != 0;
            if (!searchResultDisplayed && !layerDisplayed) {
                hideSearchResultsList();
                ensureLandscapeStateCorrect(false, false);
            }
        }
    }

    /**
     * Turns the screen into navigation mode: menu and top bar off, screen kept awake, camera
     * offset and follow-me touch minimums for the route.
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
        // The perspective prompt is shown only when both config flags are on.
        if (mApp.getConfig().shouldEnterPerspectiveViewInNav() && mApp.getConfig().shouldShowPerspectiveEggoInNav()) {
            showPerspectiveEggo();
        }
        updateUtilityBeltForState();
        setPerspectiveButtonVisible(true);
        // Set so that a review prompt can be considered later, once navigation has run.
        shouldDisplayReviewEggo = true;
        // Called last so the landscape layout reflects the menu, top bar and belt changes made
        // above.
        ensureLandscapeStateCorrect(false, false);

    }
    /**
     * Reverses respondToNavigationStarted: the keep-screen-on flag is cleared and the map returns
     * to default offset and touch minimums.
     */
    private void respondToNavigationStopped() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        enableTopBar();
        setCorrectPoisOnMapState();
        removeCameraOffset();
        setDefaultMapTouchFollowMeMinimums();
        // The weather helper may not be created yet, so it is only switched on when present.
        if (mWeatherHelper != null) {
            mWeatherHelper.toggleWeatherOn();
        }
        setPerspectiveButtonVisible(false);
        ensureLandscapeStateCorrect(false, false);
        enableMainMenu();
        updateUtilityBeltForState();
        // Following restarts north-up at the zoom computed for the navigation manager, so the map
        // no longer turns with the heading after navigation.
        mCameraAndLocationMarkerManager.startFollowing(CameraAndLocationMarkerManager.FollowType.NORTH_UP, FollowModeUtil.getFollowingZoom(mApp.getNavigationManager()), Boolean.FALSE);
    }

    private void openAboutLegalFragment() {
        // Each of these open methods adds its fragment to the full height container under a fixed
        // tag, which lets it be found again by tag.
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
     * Wide device mode always overrides animate to false, whatever the caller passed.
     */
    private void openDirectionsFormFragment(final List<Address> addresses, final RouteOptions routeOptions, boolean animate) {

        final Location lastKnownLocation = mApp.getLocationService().getLastKnownLocation();
        final DirectionsFormFragment directionsFormFragment = DirectionsFormFragment.newInstance(addresses, routeOptions, mMapManager.getMapExtentApproximate(), lastKnownLocation);

        // The landscape layout is recomputed before the form is added to the full height
        // container.
        ensureLandscapeStateCorrect(false, false);
        if (mOrientationUtil.displayInWideDeviceMode()) {
            animate = false;
        }

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The same slide animations are used for enter, exit, pop enter and pop exit.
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

    private BeltPageView openPage(View pageBaseView) {
        return mBeltStackView.getPresenter().openPage(pageBaseView);
    }

    private void openSettingsFragment() {
        // Home and work come from the RfcClient instance, and the two promotion flags decide
        // whether the private mode option and its description appear in settings.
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

    private void promptToDiscardOrAddToRoute(final RouteAction routeAction, final Address addressWithDetails) {
        final List<String> options = Arrays.asList(getString(R.string.add_to_route_option), getString(R.string.get_new_route_option));
        DialogHelper.forActivity(this).listDialog(R.string.change_route_prompt_message)
                .entries(options)
                .show(new DialogHelper.ListDialogListener() {
                    @Override
                    public void onEntrySelected(int position, String item) {
                        // Position 0 and 1 follow the order of the options list built above;
                        // reordering that list changes which action each entry runs.
                        switch (position) {
                            case 0:
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_ADD_CLICKED));
                                Pair<List<Address>, RouteOptions> addressesAndInfo = getInfoForAddToRoute(addressWithDetails);
                                // The add-to-route info is read before the existing route is
                                // cancelled, since it is built from the current route and would be
                                // lost afterwards.
                                cancelExistingRoute();
                                launchDirectionsForm(addressesAndInfo.getLeft(), addressesAndInfo.getRight(), true);
                                break;
                            case 1:
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_NEW_CLICKED));
                                // The current route is cancelled before the new action runs, so
                                // the action always starts from a state with no route.
                                cancelExistingRoute();
                                routeAction.performAction();
                                break;
                            // Any other index is only logged; neither route action runs.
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

    private void promptToDiscardRoute(final RouteAction routeAction) {
        DialogHelper.forActivity(this)
                .cancelConfirmDialog(R.string.new_route_prompt_title, R.string.new_route_prompt_message)
                .confirmText(R.string.yes)
                .cancelText(R.string.no)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserConfirm() {
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_DISCARD_EXISTING_CONFIRM));
                        // Same order as in the list dialog: the old route is cancelled first, then
                        // the new route action runs.
                        cancelExistingRoute();
                        routeAction.performAction();
                    }

                    @Override
                    public void onUserCancel() {
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.INFO_BAR_ROUTE_DISCARD_EXISTING_CANCEL));
                    }

                    // Dismissing is tracked the same as pressing No, and neither touches the
                    // route.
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
        // If no condition above matched, the text is still the bare prefix, and "Unknown" is
        // appended so the result always names at least one reason.
        if ("Split screen due to".equals(reasonForSplitScreen)) {
            reasonForSplitScreen = reasonForSplitScreen + ", " + "Unknown";
        }
        return reasonForSplitScreen;
    }

    private void requestDetails(Address address, CategoryItem associatedCategory) {

        final AddressData addressData = address.getData();
        final boolean hasId = addressData.hasMqId();
        final boolean hasSlug = addressData.hasSlug();

        // Details can be requested only by MQ id or slug; with neither there is nothing to ask
        // for, so no request is made and any pending one is kept.
        if (!hasId && !hasSlug) {
            return;
        }
        final boolean isFeatured = isFeaturedPoi(associatedCategory);
        // Any earlier request is cancelled first, so at most one details request is in flight and
        // an older response cannot arrive after a newer one.
        mDetailsPerformer.cancelDetailsRequest();
        mDetailsPerformer.makeDetailsRequest(
                new DetailsClient.DetailsRequestInfo(address, isFeatured),
                new DetailsPerformer.DetailsRequestListener() {
                    @Override
                    public void onSuccess(Address address) {
                        if (mMapManager.isMapAvailable() && mMapManager.getMapMarkerController().isMarkerSelected()) {
                            final InfosheetDisplayable infosheetDisplayable = mInfoSheetView.getCurrentDisplayable();
                            final Address currentlyDisplayedAddress = infosheetDisplayable.getAssociatedAddress();

                            // Identity comparison, not equals: the details response is applied
                            // only if the infosheet still shows the very Address object that was
                            // requested, so a newer selection of an equal-looking place is never
                            // overwritten by a stale response.
                            if (currentlyDisplayedAddress != null && currentlyDisplayedAddress == address) {
                                mInfoSheetView.show(infosheetDisplayable);
                                if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.BAR){
                                    mInfoSheetView.showDetailsLink();
                                }
                                if (isFeatured) {
                                    // Posted to the view's queue, so by the time it runs the
                                    // selection may have changed; the map, the selected marker and
                                    // the shown address are therefore checked again before the
                                    // drawer opens.
                                    mInfoSheetView.post(() -> {
                                        if (mMapManager.isMapAvailable() &&
                                                mMapManager.getMapMarkerController().isMarkerSelected() &&
                                                mInfoSheetView.getCurrentDisplayable().getAssociatedAddress() == address) {
                                            // The drawer is expanded only from the BAR state, so a
                                            // drawer the user has already opened further or closed
                                            // is left as it is.
                                            if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                                                showDrawer(true);
                                            }
                                        }
                                    });
                                }
                                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.POI_DETAILS_DATA_RETRIEVED, address));
                                // Marking the address as loaded makes requestDetailsFromMarker
                                // skip it next time; this happens only when the response reached
                                // the matching infosheet.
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
     * Markers without an address, or whose details are already loaded, cause no request.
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
        // The gps button is reset only when the map is available.
        if (mMapManager.isMapAvailable()) {
            resetGpsButtonVisibility(false);
        }
        // Weather follows only locations that pass the standard precision check, so coarse fixes
        // do not move it; the gps error prompt is updated for every location.
        if (LocationPrecisionValidator.getStandardLocationPrecision().isPreciseLocation(l) && mWeatherHelper != null) {
            mWeatherHelper.respondToLocationChange(l);
        }

    }

}
