package com.solviren.android.ace;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.ads.click2call.OnMapAdPresenter;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.geocoding.AddressCachingGeocoder;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapBestfitPaddingCalculator;
import com.solviren.android.ace.mapcontrol.PlacementAwareVisibleMapComputer;
import com.solviren.android.ace.markers.CurrentLocationDisplayable;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.details.MyMapDetailsRetriever;
import com.solviren.android.ace.mymaps.details.SharedMyMapUsernameRetriever;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteBestfitCalculator;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.remote.KeyValueStore;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsGroup;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.search.SearchResultsHandler;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.share.MapState;
import com.solviren.android.ace.styles.StyleKeeper;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.traffic.TrafficController;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.BadLocationEggoUtil;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.ErrorEggoDisplayer;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.ModeButtonView;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.common.network.volley.VolleyErrorClassifier;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.tuple.Pair;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener,
        InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker,
        DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider,
        IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks,
        SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks,
        CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback,
        OverviewNarrativeFragmentCallbacks {

    protected Eggo mEggo;

    protected AceSlidingDrawer mSlidingDrawer;

    protected InfoSheetView mInfoSheetView;

    private App mApp;

    private SearchManager mSearchManager;

    private OrientationUtil mOrientationUtil;

    private MapManager mMapManager;

    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;

    private SearchBarFragment mSearchBarFragment;

    private LayersManager mLayersManager;

    private TrafficController mTrafficController;

    private StyleKeeper mStyleKeeper;

    private ErrorEggoDisplayer mBadLocationErrorEggo;

    private boolean mAutoExpandedInfosheetDetails;

    private FavoritesManager mFavoritesManager;

    private OnMapAdPresenter mOnMapAdPresenter;

    private PlacementAwareVisibleMapComputer mVisibleMapChecker;

    private RouteOverviewDisplay mRouteOverviewDisplay;

    // navigation fragment container
    protected ViewGroup mNavigationContainer;

    private IndividualMapDisplayer createIndividualMapDisplayer() {
        IndividualMapDisplayer.Helper helper = new IndividualMapDisplayer.Helper() {
            @Override
            public void beforeMoveMap() {
                // Following stops before the map moves, so the camera is not pulled back to the
                // user's location.
                mCameraAndLocationMarkerManager.stopFollowing();
                resetGpsButtonVisibility();
            }

            @Override
            public void closeInfobarIfOpen() {
                hideInfoBar();
            }

            @Override
            public boolean isInfobarClosed() {
                // Only the fully CLOSED state counts as closed. Partly open states return false.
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

    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets these intents be started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createLayerIntent(Context context, String layerKey) {
        Intent intent = createIntent(context);
        // The layer to open is passed under the "layer_key" extra.
        intent.putExtra("layer_key", layerKey);
        return intent;
    }

    public static Intent createSavedIntent(Context context, String savedKey) {
        Intent intent = createIntent(context);
        // The saved item is passed under the "saved_key" extra.
        intent.putExtra("saved_key", savedKey);
        return intent;
    }

    private ModeButtonView.WalkButtonState determineIfRouteWalkable(LatLng currentLocation,
                                                                    Address address) {
        // With no known current location there is no distance to measure, so walking is offered by
        // default.
        if (currentLocation != null) {
            double arcDistance =
                    currentLocation.arcDistanceMiles(address.getDisplayGeoPoint());
            // Routes whose straight-line arc distance is over 200 miles are treated as not
            // walkable. Exactly 200 miles still counts as walkable.
            if (arcDistance > 200.0) {
                return ModeButtonView.WalkButtonState.NOT_WALKABLE;
            }
            return ModeButtonView.WalkButtonState.WALKABLE;
        }
        return ModeButtonView.WalkButtonState.WALKABLE;
    }

    private void doPostPromptActions() {
        // When the launch intent is handled for the current state, the interstitial, GPS check and
        // launch recording are all skipped for this pass.
        if (!handleIntentIfAppropriateForState(getIntent())) {
            showInterstitialOrHomeScreenActions();
            checkGpsAvailable();
            // A launch is recorded only on the path where the intent was not handled.
            mApp.getConfig().recordLaunch();
        }
    }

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

        if (isLandscapeSplitAppropriateForExistingState()) {
            // The split's IllegalStateException is rethrown with reasonForSplitScreen() as its
            // message, keeping the original as the cause, so the state that allowed the split
            // appears in the failure.
            try {
                splitMapForLandscapeLayout(usingPortraitLayout, forceResplit);
            } catch (IllegalStateException ile) {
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
        for (Address address : addresses) {
            // Visibility is judged from each address's display point, and the input order is
            // preserved.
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
        // A null position is rejected before any geocode request is made.
        ParamUtil.validateParamNotNull(latLng);
        LatLngToAddressConverter latLngToAddressConverter = LatLngToAddressConverter.forConvertingCurrentLocation(mFavoritesManager);
        latLngToAddressConverter.reverseGeocodeAddressFromPosition(latLng, new LatLngToAddressConverter.LatLngToAddressListener() {
            @Override
            public void onSuccess(Address address) {
                // The info sheet is refreshed only if it is still showing the current location
                // when the geocode returns. This avoids replacing whatever the user opened in the
                // meantime.
                if (mInfoSheetView.getCurrentDisplayable() instanceof CurrentLocationDisplayable) {
                    // The address is read back through the caching geocoder rather than taken from
                    // the callback argument, so it reflects the latest known location.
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
        if (mRouteOverviewDisplay.routeOverviewDisplayed()) {
            List<Route> routes = mRouteOverviewDisplay.getRoutesCurrentlyDisplayed();
            // make sure we have routes
            if (null != routes) {
                // Best-fit points are computed only when the overview is displayed and has a
                // non-null route list. Otherwise the result is null, not an empty collection.
                return RouteBestfitCalculator.computeBestFitPointsForSameWaypointRoutes(routes);
            }
        }
        return null;
    }

    /**
     * Returns the route type that is currently displayed, if it exists.
     */
    private RouteOptions.RouteType getExistingRouteType() {
        if (mRouteOverviewDisplay.routeOverviewDisplayed()) {
            List<Route> routes = mRouteOverviewDisplay.getRoutesCurrentlyDisplayed();
            // make sure we have routes
            if (null != routes) {
                // The first displayed route supplies the route type. The overview takes priority
                // over active navigation.
                RouteOptions mostRecentRouteOptions = routes.get(0).getOptions();
                return mostRecentRouteOptions.getType();
            }
        }
        if (mApp.getNavigationManager().isNavigating()) {
            RouteOptions mostRecentRouteOptions = mApp.getNavigationManager().routeCurrentlyNavigating().getOptions();
            return mostRecentRouteOptions.getType();
        }
        // Null means neither an overview nor a navigation session has a route.
        return null;
    }

    private Pair<List<Address>, RouteOptions> getInfoForAddToRoute(Address destination) {
        // Fails fast when the destination cannot be routed, before any route state is read.
        ParamUtil.validateParamTrue("address not suitable for adding to route",
                WaypointCreationUtil.suitableForRouting(destination));
        List<Address> waypoints;
        RouteOptions options;
        // Active navigation takes priority over a displayed overview. Navigation contributes only
        // the stops still ahead of the current location.
        if (mApp.getNavigationManager().isNavigating()) {
            waypoints = WaypointCreationUtil.extractAddresses(mApp.getNavigationManager().currentLocToRemainingStops());
            // gather routing preferences from the current route
            options = mApp.getNavigationManager().routeCurrentlyNavigating().getOptions();
        } else if (mRouteOverviewDisplay.routeOverviewDisplayed()) {
            // The overview uses the normalized stops of its first route.
            waypoints = WaypointCreationUtil.extractAddresses(mRouteOverviewDisplay.getRoutesCurrentlyDisplayed().get(0).getNormalizedStops()
                    .getWaypoints());
            // gather routing preferences from the current route
            options = mRouteOverviewDisplay.getRoutesCurrentlyDisplayed().get(0).getOptions();
        } else {
            // Callers must make sure a navigation or overview route exists before asking to add a
            // stop.
            throw new IllegalStateException("trying to add to route but have no route");
        }
        // add the provided stop
        waypoints.add(destination);
        return Pair.of(waypoints, options);
    }

    // proper hint to report to tracking
    private AceEventData.InfoSheetShowMethodType getInfosheetShowMethodForLogging(AceSlidingDrawer.StateChangeReason reason) {
        if (reason == AceSlidingDrawer.StateChangeReason.INFOSHEET_CLICK) {
            return AceEventData.InfoSheetShowMethodType.CLICK;
        } else if (reason == AceSlidingDrawer.StateChangeReason.INFOSHEET_SWIPE) {
            return AceEventData.InfoSheetShowMethodType.SWIPE;
        } else if (reason == AceSlidingDrawer.StateChangeReason.EXTERNAL_CHANGE && !mAutoExpandedInfosheetDetails) {
            return AceEventData.InfoSheetShowMethodType.DETAILS_LINK;
        }
        return AceEventData.InfoSheetShowMethodType.AUTOMATIC;
    }

    private List<ResultInfo> getLayersResultInfo(List<ResultsGroup> results) {
        List<ResultInfo> result = new ArrayList<>();
        for (ResultsGroup layerResults : results) {
            // Each layer group is labeled with its own display name.
            result.add(new ResultInfo.LayerInfo(layerResults, layerResults.getDisplayName()));
        }
        return result;
    }

    private MapState getMapState() {
        MapState.MapStateBuilder builder = new MapState.MapStateBuilder();
        LatLng center = mMapManager.getCenter();
        // Zoom is rounded to the nearest whole level for the shared state.
        return builder.setCenter(center).setZoom(Math.round(mMapManager.getZoom()))
                .setWidth(mMapManager.getMapViewWidth()).setHeight(mMapManager.getMapViewHeight())
                .setType(MapState.translateStyleToMapType(mStyleKeeper.getActiveStyleIdentifier(NightModeKeeper.INSTANCE.isNightModeEnabled())))
                .setTrafficOn(mTrafficController.isAnyTrafficEnabled()).build();
    }

    private Address getMostUpToDateCurrentLocationAddress() {
        LatLngToAddressConverter latLngToAddressConverter = LatLngToAddressConverter.forConvertingCurrentLocation(mFavoritesManager);
        AddressCachingGeocoder cachingGeocoder = mApp.getCachingGeocoder();
        Location currentLocation = mApp.getLocationService().getLastKnownLocation();
        // Null when there is no last known location. A cached reverse geocode is preferred, and
        // without one an address is built from the raw position.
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

    private List<ResultsGroup> getOnMapLayerResults() {
        List<ResultsGroup> results = new ArrayList<>();
        for (Pair<String, List<Address>> layerResults : mLayersManager.getResults()) {
            // Each layer keeps its group even when none of its results are visible, so a group may
            // be empty.
            List<Address> currentlyVisibleLayerResults = extractCurrentlyVisibleAddresses(layerResults.getRight());
            results.add(new ResultsGroup.Builder(currentlyVisibleLayerResults).displayName(layerResults.getLeft()).build());
        }
        return results;
    }

    private List<ResultInfo> getOnMapResultsAndTrackingInfo() {
        List<ResultInfo> results = new ArrayList<>();
        // The search group, when present, comes first, followed by one entry per layer.
        if (mSearchManager != null && mSearchManager.hasResult()) {
            ResultsGroup filteredResult = getSearchResultsToShow();
            results.add(getSearchResultInfo(filteredResult));
        }
        results.addAll(getLayersResultInfo(getOnMapLayerResults()));
        return results;
    }

    private int getRemainingDays() {
        final Context ctx = this;
        SharedPreferences prefs = ctx.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // A missing "firstOpenDate" reads as 0, which measures the elapsed time from the epoch.
        long firstOpenDate = prefs.getLong("firstOpenDate", 0);
        long currentDate = System.currentTimeMillis();
        // Whole days since the first open, rounded down by integer division by the milliseconds in
        // a day (86400000). For example, 2.5 days (216000000 ms) counts as 2.
        long numberdaysOpen = (currentDate - firstOpenDate) / 86400000L;
        int totalDaysFree = KeyValueStore.IntItem.PRIVATE_FREE_DAYS.ordinal();
        // Clamped at zero, so the count never goes negative once the free period has passed.
        return Math.max(0, totalDaysFree - (int) numberdaysOpen);
    }

    private SearchManager getSearchManager() {
        // Created lazily on first use, then reused. Other methods null-check mSearchManager
        // because it may not exist yet.
        if (mSearchManager == null) {
            mSearchManager = new SearchManager(getResources(), mMapManager, mVisibleMapChecker, 
                    mCameraAndLocationMarkerManager, mEggo,
                    AddressDisplayUtil.forResources(getResources()), () -> MainActivity.this._lambda$getSearchManager$11());
            mSearchManager.setResultsHandler(new SearchResultsHandler() {

                @Override
                public void noResultsShown() {
                    // No results still marks the search as active, but without results to show.
                    mSearchBarFragment.setState(false, true, false, null);
                    updateResultsListIfVisible();
                    updateAdTerms();
                }

                @Override
                public void restoreQuery(String query) {
                    mSearchBarFragment.setSearchField(query);
                    // fire off the search implicitly
                    mSearchBarFragment.initiateSearch();
                }

                @Override
                public void resultsCleared() {
                    // Clearing empties the search field before the bar state resets, so no stale
                    // query text remains.
                    mSearchBarFragment.setSearchField("");

                    mSearchBarFragment.setState(false, false, false, null);

                    // The results list is removed only if nothing is left to show, and any list
                    // still visible is then refreshed.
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
                    mCameraAndLocationMarkerManager.stopFollowing();
                }
            });
            mSearchManager.addSearchStateListener(new SearchManager.SearchStateListener() {
                @Override
                public void onSearchActive() {
                    mOnMapAdPresenter.onSearchActive();
                }

                @Override
                public void onSingleDisplayActive() {
                    // A single displayed location is reported to the ad presenter the same way as
                    // an active search.
                    mOnMapAdPresenter.onSearchActive();
                }

                @Override
                public void onClear() {
                    // Ad terms are updated before the presenter is told the search was cleared.
                    updateAdTerms();
                    mOnMapAdPresenter.onSearchCleared();
                }
            });
        }
        return mSearchManager;
    }

    private ResultInfo getSearchResultInfo(ResultsGroup searchResults) {
        // A search that is not displayed is presented as a single location.
        if (mSearchManager != null && mSearchManager.isSearchDisplayed()) {
            return new ResultInfo.SearchResultInfo(searchResults, mSearchManager.getBasicInfoForCurrentSearch());
        }
        return new ResultInfo.SingleLocationInfo(searchResults);
    }

    private ResultsGroup getSearchResultsToShow() {
        Pair<String, List<Address>> searchResults = mSearchManager.getSearchResult();
        List<Address> resultsToDisplay = searchResults.getRight();
        // Map searches show only results inside the visible map. Other searches keep every result.
        if (mSearchManager.isMapSearchDisplayed()) {
            resultsToDisplay = extractCurrentlyVisibleAddresses(resultsToDisplay);
        }
        ResultsGroup.Builder builder = new ResultsGroup.Builder(resultsToDisplay).displayName(searchResults.getLeft());
        // Restricted results add a "show more" option to the group.
        if (mSearchManager.areResultsRestricted()) {
            builder.displayShowMoreOption();
        }
        return builder.build();
    }
}
