package com.solviren.android.ace;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.ads.AdsServiceHolder;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.distribution.UpdateNotificationInterface;
import com.solviren.android.ace.eggo.EggoEventHandler;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.PlacementAwareVisibleMapComputer;
import com.solviren.android.ace.markers.InfosheetDisplayable;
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
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.tracking.LocationAcquiredTracker;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.util.WeatherHelper;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.AddressQueryUtil;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.LocationListener;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.Marker;
import com.solviren.android.navigation.Route;

import de.greenrobot.event.EventBus;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends AceOfBaseActivity
    implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    private SearchManager mSearchManager;

    protected InfoSheetView mInfoSheetView;

    private boolean mResultsShowingInPortrait;

    protected DrawerLayout mDrawerLayout;

    protected AceSlidingDrawer mSlidingDrawer;

    private ResultListFragment mSearchResultsListFragment;

    private SearchBarFragment mSearchBarFragment;

    protected MainMenu mMainMenu;

    protected UtilityBeltView mUtilityBelt;

    private MapManager mMapManager;

    private LayersManager mLayersManager;

    private FavoritesManager mFavoritesManager;

    private AdsServiceHolder mAdsServicesHolder;

    protected Eggo mEggo;

    private EggoEventHandler mEggoEventHandler;

    private RouteNavigationDisplay mRouteNavigationDisplay;

    private UpdateNotificationInterface mUpdateNotificationManager;

    private WeatherHelper mWeatherHelper;

    private NightModeController mNightModeController;

    private OnDemandLocationRetriever mOnDemandLocationRetriever;

    private OrientationUtil mOrientationUtil;

    private App mApp;

    private ResultsListTrackingEventGenerator mSearchResultsListTracker = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.MAP_RESULTS);

    private LocationAcquiredTracker mLocationAcquiredTracker;

    private LocationListener mPrimaryLocationListener;

    private PlacementAwareVisibleMapComputer mVisibleMapChecker;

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

    @Override
    protected void onPause() {
        super.onPause();

        // Every listener registered in onResume is removed again here, so the pause/resume pair
        // stays balanced and repeated resumes do not add duplicate listeners.
        EventBus.getDefault().p(this);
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
        // These three removals mirror the additions in onResume. mLocationAcquiredTracker is
        // replaced on each resume, and the instance removed here is the one added last.
        mApp.getLocationService().removeListener(mInfoSheetView);
        mApp.getLocationService().removeListener(mLocationAcquiredTracker);
        mApp.getLocationService().removeListener(mPrimaryLocationListener);

        mEggoEventHandler.unregisterFromEvents();
        mAdsServicesHolder.onPause();
    }

    @Override
    public void onResultsItemSelected(Address address) {
        if(!mOrientationUtil.displayInWideDeviceMode()) {
            hideSearchResultsList();
        }
        mSearchResultsListTracker.handleItemSelected(address);
        mResultsShowingInPortrait = false;
        // The list item and the map marker are matched by address. A missing match is logged, but
        // the map is still adjusted and the selection still recorded below.
        Marker marker = MarkerDisplayUtil.getMarkerMatchByAddress(address,mMapManager.getMapMarkerController());
        if(marker!=null) {
            // select the marker that corresponds to this search result
            selectMarker(marker, false);
        }
        else {
            ErrorConditionLogger.logException(new ErrorLoggingException("Selected search result from list but no corresponding marker on map"));
        }

        // ensure we zoom and center on the selected result if it's not visible in the current viewport
        if(!mVisibleMapChecker.isGuaranteedVisibleForCurrentMap(address.getDisplayGeoPoint())) {
            getSearchManager().adjustMap(Collections.singletonList(address), true);
        }
        // Each selected result is also stored through RfcClient. onStop clears that store when the
        // saved switch state asks for it.
        RfcClient.getInstance(this).add(SearchDbModel.of(AddressDisplayUtil.forResources(getResources()), address));
    }

    @Override
    public void onResultsListClosed() {
        if(mSearchResultsListFragment != null) {
            handleUserCloseResultListFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.setRequestedOrientation(13);
          // register our event listeners
        mNightModeController.onResume();
        // Map-dependent setup is deferred until the map is ready, because on resume the map may
        // not exist yet.
        mMapManager.runWhenMapReady(() -> onMapReadyAfterResume());

        setWeatherDisplayToCorrectState();

        // listen to layers list changes
        mApp.getLayersListHolder().registerListener(this);

        if (mRouteNavigationDisplay != null) {
            mRouteNavigationDisplay.onResume();
        }

        // infobar cares about location updates
        mApp.getLocationService().addListener(mInfoSheetView);
        // The tracker is fetched again on every resume, after the location service is known, so
        // the instance added is the one onPause later removes.
        mLocationAcquiredTracker = LocationAcquiredTracker.getInstance(mApp.getLocationService());
        mApp.getLocationService().addListener(mLocationAcquiredTracker);

        // check to see if the gps error eggo should be showing
        ensureGpsErrorEggoIsCorrectForLocation(mApp.getLocationService().getLastKnownLocation());
        mApp.getLocationService().addListener(mPrimaryLocationListener); // always listen for gps errors, even if not following

        mEggoEventHandler.registerForEvents();
        mAdsServicesHolder.onResume();
    }

    @Override
    public void onRfcFragmentClosing(boolean isAddressSelected) {
        // While the directions form is shown it owns the search state, so closing the rfc fragment
        // changes nothing here.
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
        // Any IllegalStateException from saving state is rethrown with the directions-form flag
        // and app state attached as context. The original exception is kept as the cause.
        try {
            super.onSaveInstanceState(outState);
        }catch(IllegalStateException e) {
            throw new IllegalStateException("Has directions fragment: " + hasDirectionsFormFragment() + ", app state: " + getAppState(), e);
        }
    }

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

    @Override
    public void onSearchForText(String query) {
        // Both the term and its length are tracked. query must not be null, because length() is
        // called on it.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_BAR_SUBMIT)
                .data(AceEventData.AceEventParam.SEARCH_TERM, EventData.CustomValue.fromString(query))
                .data(AceEventData.AceEventParam.SEARCH_TERM_LENGTH, EventData.CustomValue.fromInt(query.length())));
        mSearchBarFragment.setSearchField(query);
        // The bar is set to its active state before the search starts. In wide mode the list opens
        // at once, while narrow layouts wait for an explicit list request.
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

    @Override
    public void onSearchSelectLayer(CategoryItem categoryItem) {
        // The event is chosen from the state before the toggle, so a selected item reports a
        // deselection.
        TrackingEvent.Builder builder = new TrackingEvent.Builder(categoryItem.isSelected() ? AceEventAction.LAYER_CATEGORY_DESELECTED
                : AceEventAction.LAYER_CATEGORY_SELECTED)
                .data(AceEventData.AceEventParam.LAYER_CATEGORY, EventData.CustomValue.fromString(categoryItem.getLayersLabel()))
                .data(AceEventData.AceEventParam.LAYER_CATEGORY_SELECTED_FROM, AceEventData.LayerSelectedFrom.SEARCH_BAR);
        AceTrackingEventBuilderUtils.addLayerItem(builder, categoryItem);
        EventPublicationService.publish(builder.build());

        // This toggles the category. Afterwards any search results are hard-cleared, so layer
        // results and search results are not shown together.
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

    @Override
    public void onSearchSelectResult(SearchAheadResult result) {
        // Selection is ignored while the map is unavailable, because every branch below moves the
        // camera, maps a result or searches.
        if(!mMapManager.isMapAvailable()) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Cannot handle result selected because map not available yet"));
            return;
        }
        // Close the rfc fragment
        if(!mOrientationUtil.displayInWideDeviceMode()) {
            mSearchBarFragment.hideRfcFragment(true);
        }

        // A missing address yields an empty string here, which makes is_user_input_for_query
        // false. A null address can therefore never reach the user-input branch.
        String result_user_input = result.getAddress() != null ? result.getAddress().getUserInput() : "";
        boolean is_current_location_from_result = result.getAddress() != null && ResourcesBasedCurrentLocationHelper.forResources(getResources()).isCurrentLocationPlaceholder(result.getAddress());
        boolean is_id_query = AddressQueryUtil.isIdQuery(result.getQuery());
        boolean is_address_resolved = result.getAddress() != null && result.getAddress().isResolved();
        // The flags below are all computed before any branch runs, so the if/else chain that
        // follows picks the first match in a fixed priority: current location, id query, SIC
        // query, resolved address, single-line text, then raw user input. Reordering those
        // branches changes which path wins when several flags are true together.
        boolean has_text_to_search = result.getAddress() != null && !StringUtils.k(AddressDisplayUtil.getAddressAsSingleLine(result.getAddress()));
        // User input counts only when it is non-blank and the result is not the current-location
        // placeholder, so the placeholder label is never sent to the search manager as a query.
        boolean is_user_input_for_query = (StringUtils.k(result_user_input) || is_current_location_from_result) ? false : true;
        boolean is_sic_query = AddressQueryUtil.isSicQuery(result.getQuery());

        // The search bar enters its active state whenever a later branch will map or search
        // something. The current-location path sets its own state in the callback instead.
        if(is_address_resolved || has_text_to_search || is_sic_query || is_user_input_for_query) {
            mSearchBarFragment.setState(true, null, null, null);
        }

        AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(getResources());
        SearchManager searchManager = getSearchManager();
        if(is_current_location_from_result) {
            ResolveCurrentLocationUiUtil.resolveCurrentLocation(SnackbarHelper.forView(mMainMenu),
                    SettingsHelper.forContext(this),
                    mOnDemandLocationRetriever,
                    LatLngToAddressConverter.forConvertingCurrentLocation(mFavoritesManager),
                    new ResolveCurrentLocationUiUtil.GeocodeCurrentLocationCallback() {

                        @Override
                        public void onSuccess(Location location, Address addressLocatedAt) {
                            // This runs later, from the geocoding callback. It clears the
                            // searchManager captured when the method ran, not whatever
                            // getSearchManager() returns at callback time.
                            searchManager.softClear();
                            moveCameraToLocationAndHideGpsButton();
                            showInfoBarForCurrentLocation(location, false);
                            mSearchBarFragment.setSearchField("");
                            mSearchBarFragment.setState(false, false, false, null);
                        }

                        @Override
                        public void onFailure() {
                            // On failure the bar is still reset to empty and inactive, so the
                            // placeholder text never stays in the field.
                            searchManager.softClear();
                            mSearchBarFragment.setSearchField("");
                            mSearchBarFragment.setState(false, false, false, null);

                        }
                    });
        }
        else if(is_id_query) {
            // The result is mapped first, with its display string as user input, and only then is
            // its data stripped down for the details request.
            searchManager.softClear();
            result.getAddress().setUserInput(addressDisplayUtil.getDisplayString(result));
            searchManager.mapResult(result.getAddress());
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
            // The name is read before setData replaces the data object. After the swap, the fresh
            // AddressData holds only that name and the numeric id taken from the query, so
            // requestDetails works from the id alone.
            String resultName = result.getAddress().getData().getName();
            result.getAddress().setData(new AddressData());
            result.getAddress().getData().setName(resultName);
            result.getAddress().getData().setId(AddressQueryUtil.extractNumberPortionFromIdQuery(result.getQuery()));
            requestDetails(result.getAddress(), null);
        }
        else if(is_sic_query) {
            searchManager.search(result.getQuery(), addressDisplayUtil.getDisplayString(result));
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
        }
        else if(is_address_resolved) {
            searchManager.softClear();
            searchManager.mapResult(result.getAddress());
            if(mOrientationUtil.displayInWideDeviceMode()) {
                showSearchResultsList();
            }
        }
        else if(has_text_to_search) {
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

    @Override
    public void onShowMoreResultsClicked() {
        // The click is tracked before the full result set is shown, and the eggo is hidden so it
        // does not cover the longer list.
        mSearchResultsListTracker.handleShowMoreResultsClicked();
        mSearchManager.showAllSearchResults();
        mEggo.hideEggo();
    }

    @Override
    public void onStartNavigation(final Route route) {
        mApp.getNavigationManager().startNavigation(route);
        // Navigation is started on the manager first, so the UI reaction sees a running
        // navigation.
        respondToNavigationStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences sharedPref = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        sharedPref.edit();
        // The stored switch state defaults to false, so saved searches are cleared only after the
        // switch has been turned on. The clear is published as two tracking events before
        // RfcClient drops its entries.
        boolean restoreDefault = sharedPref.getBoolean("anon_switch_state", false);
        if (restoreDefault){
            // this is the DB clear
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_FORM_CLEARED));
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_RESULTS_CLEARED));
            RfcClient.getInstance(this).clearAll();
        }
    }

    @Override
    public void openMenu() {
            // Menu items are refreshed from the current config each time the menu opens, so config
            // changes show without rebuilding the menu.
            mMainMenu.updateAllMenuItems(mApp.getConfig());
            mDrawerLayout.G(mMainMenu);
            clearUtilityBeltSelectionsAndClosePages();
            EventPublicationService.publish(new TrackingEvent(AceEventAction.MAIN_MENU_OPEN));

    }

    /**
     * The no-argument form always passes true.
     */
    public void resetGpsButtonVisibility() {
        resetGpsButtonVisibility(true);
    }

    public void showInfoBar(final Marker marker) {
        notifyResultsListTrackerOfInfobarOpen();
        MarkerDisplayUtil.Type markerType = MarkerDisplayUtil.type(marker);
        // The sheet is cleared before the bar height is set. Traffic markers use a taller bar.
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
        // Walking availability and details are requested only for displayables that carry an
        // address. Walkability is judged from the last known location, not from a new fix.
        if(displayable.hasAddress()) {
            mInfoSheetView.setWalkEnabled(determineIfRouteWalkable(mApp.getLocationService().getLastKnownLocation(), displayable.getAssociatedAddress()));
            requestDetails(displayable.getAssociatedAddress(), MarkerDisplayUtil.getAssociatedLayerIfAny(marker));
        }
    }

}
