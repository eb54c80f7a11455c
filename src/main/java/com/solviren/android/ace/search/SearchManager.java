/*
 * Runs a text search and shows its results as map markers, camera moves and eggo messages. A query
 * that parses as coordinates is shown directly as a single location. Any other query is sent
 * through the SearchPerformer with the current map bounds. The response goes to one of three
 * handlers for ambiguous, geodiff or single-location results, or else to the inner
 * SearchResultsDisplayer. That displayer trims the list to what is in view, to a display limit or
 * to an inflection point. After the first response in map-search mode it turns on a map tracker,
 * so panning reruns the stored query. DisplayMode records what is shown, and changes between modes
 * are reported to SearchStateListeners. mRunning marks a pending request: late responses are
 * dropped while it is false, and map moves start no search while it is true.
 */
package com.solviren.android.ace.search;

import android.content.res.Resources;

import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapBestfitPaddingCalculator;
import com.solviren.android.ace.mapcontrol.VisibleMapComputer;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.search.config.SearchHolder;
import com.solviren.android.ace.search.request.SearchInfo;
import com.solviren.android.ace.search.request.SearchPerformer;
import com.solviren.android.ace.search.request.SearchResponse;
import com.solviren.android.ace.search.request.SearchType;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.SearchAheadV3Util;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.model.MapExtent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapCameraManager;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.MapTracker;
import com.solviren.android.maps.PreciseMapTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Runs searches and displays their results on the map.
 */
public class SearchManager implements SearchEggoDisplayer.SearchEggoResponseHandler {
    /**
     * Upper bound on the markers the displayer shows before show-all mode is turned on. For
     * example, 25 results that are all in view are cut to the first 10, with reason
     * ABOVE_DISPLAY_LIMIT.
     */
    private static final int DISPLAY_LIMIT = 10;

    private final MapManager mMapManager;
    private final VisibleMapComputer mVisibleMapInfo;
    private final CameraAndLocationMarkerManager mCameraManager;
    private final SearchEggoDisplayer mEggoDisplayer;
    private final SearchResultsDisplayer mSearchResultsDisplayer;
    /**
     * Sends the requests; preSearchClear and destroy cancel its pending request.
     */
    private SearchPerformer mSearchPerformer;

    private AddressDisplayUtil mAddressDisplayUtil;

    private final Resources mResources;


    private String mQuery; // query sent to the server, e.g. a business name or a street address
    /**
     * storeQueries falls back to mQuery when no display text is given, and getSearchResult returns
     * this value with the results.
     */
    private String mDisplayQuery; // sometimes != mQuery.  Used in 'no results for...' message

    /**
     * replaceSearchResults fills both lists with the same addresses; displayResults instead stores
     * the full and the limited lists. Clearing assigns new lists rather than emptying these, so a
     * list already returned by getSearchResult is left untouched.
     */
    private List<Address> mAllSearchResults = new ArrayList<Address>();
    private List<Address> mVisibleSearchResults = new ArrayList<Address>();
    /**
     * Set by onMapExtentChanged just before a map search, and reset by postSearchClear after each
     * handled response, so trackSearch reports MAP_UPDATE for exactly that response.
     */
    private boolean mAutoRerunFlag = false;
    /**
     * True from the moment search sends a request until preSearchClear; responses that arrive
     * while it is false are ignored, and map moves while it is true start no new search.
     */
    private boolean mRunning = false;
    /**
     * Set from justSubmitted by search and read once per response as justEntered; hardClear sets
     * it back to true.
     */
    private boolean mInitialSearch;
    private DisplayMode mMode = DisplayMode.NONE;

    /**
     * Rebuilt from each response, nulled by softClear, and returned by its getter only while a
     * search mode is displayed.
     */
    private ResultInfo.BasicSearchInfo mBasicInfoForCurrentSearch;

    /**
     * Optional; every call on it is guarded by a null check.
     */
    private SearchResultsHandler resultsHandler;

    /**
     * A copy-on-write set: the same listener added twice is kept once, and notification loops
     * iterate a snapshot, so a listener may remove itself while being notified.
     */
    private Collection<SearchStateListener> mSearchStateListeners = new CopyOnWriteArraySet<SearchStateListener>();

    /**
     * Records which step of checkForResultsLimit cut the list last; a later step overrides the
     * reason set by an earlier one.
     */
    private static enum ResultLimitReason { LESS_ON_MAP, ABOVE_DISPLAY_LIMIT, INFLECTION_POINT, NO_LIMIT }

    /**
     * The three search modes count as isSearchDisplayed, SINGLE_LOCATION as a single entry, and
     * NONE as nothing shown. runNewSearch sets UNDETERMINED_TYPE_SEARCH before a response arrives;
     * handleResponse then picks MAP_SEARCH or LOCATION_SEARCH.
     */
    private static enum DisplayMode {
        MAP_SEARCH, LOCATION_SEARCH, UNDETERMINED_TYPE_SEARCH, SINGLE_LOCATION, NONE
    }

    /**
     * Passed to the PreciseMapTracker that the results displayer creates.
     */
    private final PreciseMapTracker.PerspectiveModeVerifier mPerspectiveModeVerifier;

    /**
     * @param searchPerformer The object encapsulating the logic for performing a search
     */
    public SearchManager(Resources resources,
                         MapManager mapManager,
                         VisibleMapComputer visibleMapInfo,
                         CameraAndLocationMarkerManager cameraManager,
                         Eggo eggo,
                         AddressDisplayUtil addressDisplayUtil,
                         SearchPerformer searchPerformer,
                         PreciseMapTracker.PerspectiveModeVerifier perspectiveModeVerifier) {

        // Checks every argument before any field is assigned, so a null argument leaves no
        // half-built manager.
        ParamUtil.validateParamsNotNull(resources,
                                        mapManager,
                                        visibleMapInfo,
                                        cameraManager,
                                        eggo,
                                        addressDisplayUtil,
                                        searchPerformer,
                                        perspectiveModeVerifier);

        mResources = resources;
        mMapManager = mapManager;
        mVisibleMapInfo = visibleMapInfo;
        mCameraManager = cameraManager;
        mAddressDisplayUtil = addressDisplayUtil;
        mSearchPerformer = searchPerformer;
        mPerspectiveModeVerifier = perspectiveModeVerifier;

        // Built after the fields are set, since the inner displayer reads them; its constructor
        // calls reset, which deactivates its map tracker.
        mSearchResultsDisplayer = new SearchResultsDisplayer(mapManager, perspectiveModeVerifier);
        // Passes this manager as the click handler, so eggo clicks come back through
        // onGeodiffEggoClick, onAmbiguousResultsClick and onShowMoreEggoClick.
        mEggoDisplayer = new SearchEggoDisplayer(resources, eggo, this);
    }

    public SearchManager(Resources resources,
                         MapManager mapManager,
                         VisibleMapComputer visibleMapInfo,
                         CameraAndLocationMarkerManager cameraManager,
                         Eggo eggo,
                         AddressDisplayUtil addressDisplayUtil,
                         PreciseMapTracker.PerspectiveModeVerifier perspectiveModeVerifier) {
        // Supplies a SearchPerformer built on the global search config.
        this(resources,
             mapManager,
             visibleMapInfo,
             cameraManager,
             eggo,
             addressDisplayUtil,
             new SearchPerformer(SearchHolder.GLOBAL_SEARCH_CONFIG_PROVIDER),
             perspectiveModeVerifier);
    }

    /**
     * Keeps the input order and only addresses whose display point is guaranteed visible;
     * checkForResultsLimit uses it for the LESS_ON_MAP cut.
     */
    private List<Address> addressesInView(List<Address> addresses) {
        List<Address> inView = new ArrayList<Address>();
        for (Address address : addresses) {
            if (mVisibleMapInfo.isGuaranteedVisibleForCurrentMap(address.getDisplayGeoPoint())) {
                inView.add(address);
            }
        }
        return inView;
    }

    public void adjustMap(List<Address> addresses, boolean withAnim) {
        adjustMap(addresses, withAnim, null);
    }

    /**
     * Tells the results handler before any camera move. A single address is centered and zoomed,
     * which ignores withAnim; any other count is fitted north-up with the padding used for
     * unselected pins. The callback, if given, goes to the camera manager in both branches.
     */
    private void adjustMap(List<Address> addresses,
                           boolean withAnim,
                           MapCameraManager.CameraCallback callback) {
        if (resultsHandler != null) {
            resultsHandler.beforeMoveMap();
        }
        if (addresses.size() == 1) {
            adjustMapForSingleSearchResult(addresses.get(0), callback);
        } else {
            List<LatLng> locs = extractPoints(addresses);

            int[] bestFitPadding = MapBestfitPaddingCalculator.get(mResources, mVisibleMapInfo)
                                                              .getUnselectedPinDisplayPadding();

            mCameraManager.animateBestFitNorthUp(locs, bestFitPadding, withAnim, callback);
        }
    }

    private void adjustMapForAllResults(boolean withAnim) {
        adjustMap(mAllSearchResults, withAnim);
    }

    private void adjustMapForSingleSearchResult(Address address,
                                                MapCameraManager.CameraCallback callback) {
        // An address with no display point keeps the current map center, so only the zoom changes.
        LatLng geopoint = address.getDisplayGeoPoint() == null ? mMapManager.getCenter() : new
                LatLng(address.
                                       getDisplayGeoPoint());

        float zoomLevel;
        // A record type takes precedence over geo quality; a missing quality uses UNKNOWN's zoom.
        // The int cast drops the fraction of a quality-based zoom, so 14.7 becomes 14.0, while the
        // record-type zoom is used as returned.
        if (StringUtils.isNotEmpty(address.getRecordType())) {
            zoomLevel = SearchAheadV3Util.getZoomLevelForRecordType(address.getRecordType());
        } else {
            zoomLevel = address.getGeoQuality() == null ? (int) Address.GeoQuality.UNKNOWN
                    .getZoomLevel() : (int) address.getGeoQuality().getZoomLevel();
        }
        mCameraManager.setCenterAndZoom(geopoint, zoomLevel, callback);
    }

    private void adjustMapForVisibleResults(boolean withAnim) {
        adjustMap(mVisibleSearchResults, withAnim);
    }

    private void clearQueries() {
        mQuery = null;
        mDisplayQuery = null;
    }

    /**
     * Assigns fresh lists rather than calling clear, so any list handed out earlier keeps its
     * contents.
     */
    private void clearSearchResults() {
        mAllSearchResults = new ArrayList<Address>();
        mVisibleSearchResults = new ArrayList<Address>();
    }

    private List<LatLng> extractPoints(List<Address> addresses) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (Address address : addresses) {
            points.add(address.getDisplayGeoPoint());
        }
        return points;
    }

    /**
     * Needs at least one location, since subList(0,1) throws on an empty list. The eggo receives
     * the count of other candidates, so 4 locations give 3. Markers are shown for all of them, but
     * the camera fits only the first.
     */
    private void handleAmbiguousLocationResults(SearchResponse response, boolean justEntered) {
        List<Address> results = response.getLocations();

        mEggoDisplayer.showAmbiguousResultsEggo(results.size() - 1);

        replaceSearchResults(results);

        showMarkersForVisibleResults(justEntered);

        // Only the first location is framed; clicking the ambiguous eggo reaches showAllResults,
        // which fits all of them with animation.
        adjustMap(results.subList(0,1), true);

        trackSearch();
    }

    /**
     * Clicking the geodiff eggo hands the stored query back through onGeodiffEggoClick.
     */
    private void handleGeodiffResults(SearchResponse response, boolean justSubmitted) {
        mEggoDisplayer.showGeodiffResultEggo();

        List<Address> addresses = response.getLocations();
        mapResults(addresses, justSubmitted);

        trackSearch();
    }

    private void handleSearchError(RequestErrorInfo errorInfo) {
        // hardClear runs before the error eggo is shown, because its preSearchClear hides the
        // current eggo; the other order would hide the error message at once.
        ServiceErrorPublishingUtil.reportError(AceEventAction.SEARCH_FAIL, errorInfo);

        hardClear();

        notifyHandlerOfNoResults();

        mEggoDisplayer.showErrorEggo(errorInfo.isOfflineError());

    }

    private void handleSearchResponse(SearchResponse searchResp) {
        // Also drops a success that arrives after softClear or hardClear, since both go through
        // preSearchClear and set this to false.
        if (!mRunning) {
            //search has been canceled or softcleared, ignore
            return;
        }
        // Hides the previous eggo, drops old results, cancels the pending request and sets
        // mRunning false, so a later map extent change can start a map search.
        preSearchClear();

        storeBasicInfo(searchResp);

        // Read before it is reset, so only the first response after a submitted search counts as
        // just entered.
        boolean justEntered = mInitialSearch;
        mInitialSearch = false;

        // Only non-search responses take the special branches, checked in the order ambiguous,
        // geodiff, then exactly one location. Search responses, and non-search ones with no
        // locations or several non-ambiguous ones, go to the displayer.
        if (!searchResp.isSearch() && searchResp.isAmbiguous()) {
            handleAmbiguousLocationResults(searchResp, justEntered);
        } else if (!searchResp.isSearch() && searchResp.isGeodiff()) {
            handleGeodiffResults(searchResp, justEntered);
        } else if (!searchResp.isSearch() && searchResp.getLocations() != null
                && searchResp.getLocations().size() == 1) {
            handleSingleLocationResult(searchResp, justEntered);
        } else {
            mSearchResultsDisplayer.handleResponse(searchResp, justEntered);
        }

        // Runs after the handlers have called trackSearch, so the MAP_UPDATE reason is reported
        // before the flag is reset.
        postSearchClear();
    }

    private void handleSingleLocationResult(SearchResponse response, boolean justEntered) {
        List<Address> results = response.getLocations();
        mapResults(results, justEntered);
        trackSearch();
    }

    /**
     * The camera moves without animation; a single address is centered and zoomed.
     */
    private void mapResults(List<Address> addresses, boolean justSubmitted) {
        replaceSearchResults(addresses);

        showMarkersForVisibleResults(justSubmitted);

        adjustMapForVisibleResults(false);
    }

    /**
     * Each notify method loops over a snapshot of the listener set, so no listener misses an event
     * if another one unsubscribes during the loop.
     */
    private void notifyEnterSearchStateSearch() {
        for (SearchStateListener l : mSearchStateListeners) {
            l.onSearchActive();
        }
    }

    private void notifyEnterSearchStateSingle() {
        for (SearchStateListener l : mSearchStateListeners) {
            l.onSingleDisplayActive();
        }
    }

    private void notifyExitSearchState() {
        for (SearchStateListener l : mSearchStateListeners) {
            l.onClear();
        }
    }

    private void notifyHandlerOfNoResults() {
        if (resultsHandler != null) {
            resultsHandler.noResultsShown();
        }
    }

    private void postSearchClear() {
        mAutoRerunFlag = false;
    }

    private void preSearchClear() {
        mEggoDisplayer.hideEggo();
        clearSearchResults();
        mSearchPerformer.cancelSearchRequest();
        mRunning = false;
    }

    private void removeSearchMarkers() {
        MarkerDisplayUtil.removeSearchMarkers(mMapManager.getMapMarkerController());
    }

    /**
     * does NOT clear the map, just sets the list of search results into the manager.
     */
    private void replaceSearchResults(List<Address> results) {
        // Both lists get their own copies of the elements, so later changes to one do not show in
        // the other.
        clearSearchResults();
        mAllSearchResults.addAll(results);
        mVisibleSearchResults.addAll(results);
    }

    private void runNewSearch(String query, String displayQuery) {
        // softClear drops the old state and resets the displayer, so the coming response counts as
        // first-time again. The mode is set to UNDETERMINED_TYPE_SEARCH before sending, so
        // listeners learn of an active search before any result.
        softClear();
        storeQueries(query, displayQuery);
        setModeAndNotifyIfNeeded(DisplayMode.UNDETERMINED_TYPE_SEARCH);
        // Always sends LOCATION as the search type with justSubmitted true; map searches come only
        // from onMapExtentChanged.
        search(SearchType.LOCATION, true);
    }

    /**
     * Notifies only on real category changes. Moving between search modes, for example MAP_SEARCH
     * to UNDETERMINED_TYPE_SEARCH, fires nothing. Search to single fires onSingleDisplayActive,
     * and search or single to NONE fires onClear. Single to search fires onSearchActive. From
     * NONE, a search mode fires onSearchActive and SINGLE_LOCATION fires onSingleDisplayActive.
     */
    private void setModeAndNotifyIfNeeded(DisplayMode dm) {
        boolean prevSearch = isSearchDisplayed();
        boolean prevSingle = isSingleEntryDisplayed();

        mMode = dm;

        if (prevSearch) {
            if (!isSearchDisplayed()) {
                if (isSingleEntryDisplayed()) {
                    notifyEnterSearchStateSingle();
                } else {

                    notifyExitSearchState();
                }
            }
        } else if (prevSingle) {
            if (!isSingleEntryDisplayed()) {
                if (isSearchDisplayed()) {
                    notifyEnterSearchStateSearch();
                } else {
                    notifyExitSearchState();
                }
            }
        } else {
            if (isSearchDisplayed()) {
                notifyEnterSearchStateSearch();
            } else {
                notifyEnterSearchStateSingle();
            }
        }
    }

    /**
     * Shows markers for every stored result, then fits the camera to all of them with animation.
     */
    private void showAllResults(boolean justSubmitted) {
        showMarkersForAllResults(justSubmitted);
        adjustMapForAllResults(true);
    }

    private void showMarkers(List<Address> addresses, String displayQuery, boolean justSubmitted) {
        // The marker utility is told whether a single location is shown. Selection below happens
        // only when the list was just submitted and holds exactly one address.
        MarkerDisplayUtil.displaySearchResults(addresses,
                                               mMode.equals(DisplayMode.SINGLE_LOCATION),
                                               mMapManager.getMapMarkerController());

        //select the single address that will show up (there may be more when things aren't precise enough)
        //or just the most likely selection.
        if (justSubmitted && addresses.size() == 1) {
            MarkerDisplayUtil.selectFirstSearchResult(mMode.equals(DisplayMode.SINGLE_LOCATION),
                                                      mMapManager.getMapMarkerController()
            );

        }

        // The handler receives the count of addresses actually passed in, which for the visible
        // list may be fewer than all results.
        if (resultsHandler != null) {
            resultsHandler.resultsShown(addresses.size(), justSubmitted);
        }
    }

    private void showMarkersForAllResults(boolean justSubmitted) {
        showMarkers(mAllSearchResults, mDisplayQuery, justSubmitted);
    }

    private void showMarkersForVisibleResults(boolean justSubmitted) {
        showMarkers(mVisibleSearchResults, mDisplayQuery, justSubmitted);
    }

    /**
     * Uses the mQuery stored at the time the response arrives, together with the response's most
     * popular category and query location.
     */
    private void storeBasicInfo(SearchResponse response) {
        mBasicInfoForCurrentSearch = new ResultInfo.BasicSearchInfo(mQuery,
                                                                    response.getMostPopularCategory(),
                                                                    response.getQueryLocation());
    }

    /**
     * @param query        trimmed user input, used to detect lat/lon input also used for
     *                     geocode/search query to server
     * @param displayQuery untrimmed user input
     */
    private void storeQueries(String query, String displayQuery) {
        mQuery = query;
        // A null display text falls back to the trimmed query.
        mDisplayQuery = displayQuery != null ? displayQuery : query;
    }

    private void trackSearch() {
        // The reason is MAP_UPDATE only while mAutoRerunFlag is set, which means only for
        // responses to searches started by a map move.
        EventPublicationService.publish(
                new TrackingEvent.Builder(AceEventAction.ON_MAP_SEARCH_COMPLETED)
                        .data(AceEventData.AceEventParam.SEARCH_REASON,
                              mAutoRerunFlag ? AceEventData.OnMapSearchReason.MAP_UPDATE : AceEventData.OnMapSearchReason
                                      .USER_ENTERED)
                        .build());
    }

    public void addSearchStateListener(SearchStateListener searchStateListener) {
        ParamUtil.validateParamNotNull(searchStateListener);
        mSearchStateListeners.add(searchStateListener);
    }

    /**
     * If we're not displaying search results, our BasicInfo is null.
     *
     * @return The BasicInfo about the current search, or null if the user's not displaying a
     * search.
     */
    public ResultInfo.BasicSearchInfo getBasicInfoForCurrentSearch() {
        // The stored info is returned only in the three search modes; single-location and NONE
        // modes give null.
        if (!isSearchDisplayed()) {
            return null;
        }
        return mBasicInfoForCurrentSearch;
    }

    /**
     * Clears all search results including markers and data, and notifies the result handler that they are gone.
     */
    public void hardClear() {
        // softClear leaves the mode unchanged; setting NONE afterwards fires onClear if a search
        // or single entry was shown. resultsCleared is sent last, after listeners have been told.
        softClear();
        mInitialSearch = true;
        setModeAndNotifyIfNeeded(DisplayMode.NONE);

        if (resultsHandler != null) {
            resultsHandler.resultsCleared();
        }
    }

    public void mapResult(Address address) {
        // The mode is set first so that showMarkers sees SINGLE_LOCATION. With one address and
        // justSubmitted true, its marker is also selected.
        setModeAndNotifyIfNeeded(DisplayMode.SINGLE_LOCATION);
        mapResults(Collections.singletonList(address), true);
    }

    @Override
    public void onGeodiffEggoClick() {
        // Hands back the stored trimmed query, not the display text.
        if (resultsHandler != null) {
            resultsHandler.restoreQuery(mQuery);
        }
    }

    public void removeSearchStateListener(SearchStateListener searchStateListener) {
        ParamUtil.validateParamNotNull(searchStateListener);
        mSearchStateListeners.remove(searchStateListener);
    }

    /**
     * Search entry point for all UI search requests
     *
     * @param query        trimmed version of what the user entered, not null or blank
     * @param displayQuery user-entered text, not null or blank
     */
    public void search(String query, String displayQuery) {
        // A query that parses as coordinates is shown as a single location without any server
        // request.
        Address result = UiUtil.checkForLatLngInput(query);
        if (result != null) {
            mapResult(result);
        } else {
            runNewSearch(query, displayQuery);
        }
    }

    /**
     * Cancels the pending request, resets the displayer and deactivates its tracker, and removes
     * markers. It leaves the mode as it is and notifies no one; hardClear adds that part.
     */
    public void softClear() {
        preSearchClear();
        mSearchResultsDisplayer.reset();
        clearQueries();
        removeSearchMarkers();

        mBasicInfoForCurrentSearch = null;
    }

    private void search(SearchType searchtype, boolean justSubmitted) {

        // A blank stored query is logged and dropped before mRunning is set, so no request is made
        // and the state does not change.
        if (StringUtils.isBlank(mQuery)) {
            ErrorConditionLogger.logException(
                    new ErrorLoggingException("tried to search for blank query"),
                    "SearchType: " + searchtype + " initial search? " + justSubmitted);
            return;
        }
        // Both flags are set before the request goes out, so a response reads them as they were at
        // send time.
        mInitialSearch = justSubmitted;
        mRunning = true;

        // The request carries the approximate extent containing the optimistic visible area and
        // asks for at most 50 hits.
        SearchInfo si = new SearchInfo.Builder(mQuery, searchtype)
            .setMapBounds(MapExtent.getApproximateExtentContaining(mVisibleMapInfo.getOptimisticMapExtent()))
            .setMaxHits(50)
            .build();
        mSearchPerformer.makeSearchRequest(si, new SearchPerformer.SearchCallbacks() {
            @Override
            public void onError(RequestErrorInfo errorInfo) {
                handleSearchError(errorInfo);
            }

            @Override
            public void onSuccess(SearchResponse response) {
                handleSearchResponse(response);
            }
        });
    }

    public boolean areResultsRestricted() {
        // True only when show-all is off and fewer results are visible than exist; for example, 25
        // results with 10 shown give true.
        return !mSearchResultsDisplayer.isShowingAll()
               && mVisibleSearchResults.size() < mAllSearchResults.size();
    }

    public void destroy() {
        // Only cancels a pending request; markers, listeners and the map tracker are left in
        // place.
        mSearchPerformer.cancelSearchRequest();
    }

    public Pair<String, List<Address>> getSearchResult() {
        // Returns the live result list, not a copy: all results in show-all mode, else the visible
        // subset.
        return Pair.of(mDisplayQuery, mSearchResultsDisplayer.isShowingAll() ? mAllSearchResults
                : mVisibleSearchResults);
    }

    public boolean hasResult() {
        return mMode != DisplayMode.NONE;
    }

    public boolean isMapSearchDisplayed() {
        return mMode == DisplayMode.MAP_SEARCH;
    }

    public boolean isSearchDisplayed() {
        return mMode == DisplayMode.UNDETERMINED_TYPE_SEARCH || mMode == DisplayMode.LOCATION_SEARCH
                || mMode == DisplayMode.MAP_SEARCH;
    }

    public boolean isSingleEntryDisplayed() {
        return DisplayMode.SINGLE_LOCATION.equals(mMode);
    }

    @Override
    public void onAmbiguousResultsClick() {
        // Passes false, so no marker is auto-selected, and the camera fits all results with
        // animation.
        showAllResults(false);
    }

    @Override
    public void onShowMoreEggoClick() {
        showAllSearchResults();
    }

    public void setResultsHandler(SearchResultsHandler handler) {
        resultsHandler = handler;
    }

    public void showAllSearchResults() {
        mSearchResultsDisplayer.showAll();
    }

    public static interface SearchStateListener {
        void onSearchActive();

        void onSingleDisplayActive();

        void onClear();
    }

    /**
     * Carries the full response list, the part to show, and the reason for the last cut.
     */
    private static class LimitedResults {
        public List<Address> mAllResults = new ArrayList<Address>();
        public List<Address> mLimitedResults = new ArrayList<Address>();
        public ResultLimitReason mReason;

        public LimitedResults(List<Address> allResults,
                              List<Address> limitedResults,
                              ResultLimitReason reason) {
            mAllResults = allResults;
            mLimitedResults = limitedResults;
            mReason = reason;
        }
    }

    /**
     * Shows at most DISPLAY_LIMIT markers for a results list unless all results were requested.
     */
    private class SearchResultsDisplayer implements MapTracker.MapExtentChangeListener {
        private static final int MAP_TRACKER_INSIDE_PADDING_IN_DIP = 5;
        private static final int MAP_TRACKER_ZOOM_LEVEL_CHANGE_THRESHOLD = 1;
        /**
         * limitedTooMuch compares against this, so with the value 1 only an empty limited list
         * counts as too few.
         */
        private static final int MIN_REQUIRED_ON_MAP = 1;
        /**
         * The number of nearest results the camera is fitted to before a map search is rerun.
         */
        private static final int MIN_TO_SHOW_IF_MOVE_MAP_SEARCH = 2;

        /**
         * Reports extent changes to onMapExtentChanged. It is activated only after the first
         * response in map-search mode and deactivated by reset.
         */
        private final MapTracker mMapTracker;
        /**
         * True until the first response is fully handled; a rerun for more results leaves it true.
         */
        private boolean mFirstTime;
        private boolean mInShowAllMode;
        /**
         * Lets the nearest-results eggo appear once between resets.
         */
        private boolean mShowedViewMoreEggoOnce;
        /**
         * Suppresses repeated no-results eggos until results are displayed again.
         */
        private boolean mJustShowedNoResultsEggo;

        /**
         * Set by showAll so that the camera move it causes starts no map search; getAndSet
         * consumes it on the next extent change, whatever its source.
         */
        private AtomicBoolean mIgnoreMove = new AtomicBoolean(false);

        public SearchResultsDisplayer(MapManager mapManager, PreciseMapTracker
                .PerspectiveModeVerifier perspectiveModeVerifier) {
            ParamUtil.validateParamsNotNull(mapManager, perspectiveModeVerifier);
            // Passes this displayer as the listener for extent changes.
            mMapTracker = new PreciseMapTracker(mapManager,
                                                this,
                                                0,
                                                MAP_TRACKER_INSIDE_PADDING_IN_DIP,
                                                MAP_TRACKER_ZOOM_LEVEL_CHANGE_THRESHOLD,
                                                perspectiveModeVerifier);
            reset();
        }

        /**
         * An address without a display point is given the largest double, so it sorts after every
         * located one.
         */
        private double addressDistance(Address a, LatLng refPoint) {
            return a.getDisplayGeoPoint() != null ? a.getDisplayGeoPoint().arcDistanceMiles(
                    refPoint) : Double.MAX_VALUE;
        }

        private LimitedResults checkForResultsLimit(SearchResponse response) {
            //there isn't an automatic rule for limiting ambiguous searches
            List<Address> list = ListUtils.emptyIfNull(response.getSearchResults());
            // A null result list becomes empty and leaves NO_LIMIT with empty lists.
            ResultLimitReason reason = ResultLimitReason.NO_LIMIT;
            List<Address> limited = list;
            if (!list.isEmpty()) {
                List<Address> inView = SearchManager.this.addressesInView(list);
                if (inView.size() < list.size()) {
                    limited = inView;
                    reason = ResultLimitReason.LESS_ON_MAP;
                }

                // Applied after the LESS_ON_MAP step, so the cut takes the first DISPLAY_LIMIT
                // entries of the in-view subset when that step applied. Skipped once show-all
                // mode is on.
                if (!mInShowAllMode && limited.size() > DISPLAY_LIMIT) {
                    limited = limited.subList(0, DISPLAY_LIMIT);
                    reason = ResultLimitReason.ABOVE_DISPLAY_LIMIT;
                }

                // Counted from the full list, not the in-view subset. Trace: 30 results with 20 in
                // view become 20 with LESS_ON_MAP, then 10 with ABOVE_DISPLAY_LIMIT; an inflection
                // point of 4 is below 10, so the first 4 of all 30 are kept, with
                // INFLECTION_POINT.
                int point = response.getInflectionPoint();
                if (point > 0 && point < limited.size()) {
                    limited = list.subList(0, point);
                    reason = ResultLimitReason.INFLECTION_POINT;
                }
            }
            return new LimitedResults(list, limited, reason);
        }

        private void displayResults(LimitedResults limited, boolean justSubmitted) {
            // Reports the count of results that will be shown, not the total.
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.SEARCH_RESULTS_PRESENTED)
                            .data(AceEventData.AceEventParam.SEARCH_NUMBER_OF_RESULTS,
                                  limited.mLimitedResults.size())
            );

            // Cleared here, so that a later empty response shows the no-results eggo again.
            mJustShowedNoResultsEggo = false;
            showEggoForLimitedResults(limited);
            // store the limited result.
            mAllSearchResults = limited.mAllResults;
            mVisibleSearchResults = limited.mLimitedResults;
            showMarkersForVisibleResults(justSubmitted);

            // During map-search mode the camera is left where the user moved it, so panning does
            // not make the map jump.
            if (!SearchManager.this.isMapSearchDisplayed()) {
                adjustMapForVisibleResults(false);
            }
        }

        private void handleNoSearchResults() {
            removeSearchMarkers();

            //avoid putting up multiple NoSearchResultsEggos which have resulted from multiple
            //  responses from the server.
            if (!mJustShowedNoResultsEggo) {
                // Shown once until displayResults clears the flag; handler notification still
                // happens every time.
                mEggoDisplayer.showNoResultsEggo();
                mJustShowedNoResultsEggo = true;
            }

            notifyHandlerOfNoResults();
        }

        private boolean hasNoResults(SearchResponse response) {
            return CollectionUtils.isEmpty(response.getSearchResults());
        }

        private boolean limitedTooMuch(LimitedResults limited) {
            // True only when some cut applied and nothing is left. Only LESS_ON_MAP can leave
            // zero: for example, 12 results that are all off-screen.
            return limited.mReason != ResultLimitReason.NO_LIMIT
                    && limited.mLimitedResults.size()
                    < MIN_REQUIRED_ON_MAP;
        }

        private void onFinishedHandlingResponse() {
            // The tracker is turned on only by the first handled response, and only in map-search
            // mode; later calls just keep mFirstTime false.
            if (mFirstTime) {
                if (isMapSearchDisplayed()) {
                    mMapTracker.activate();
                }
            }

            mFirstTime = false;
        }

        private List<Address> orderByDistanceFromCenter(List<Address> addresses) {
            final LatLng center = mMapManager.getCenter();

            // Sorts a copy, so the caller's list is not reordered.
            List<Address> ordered = new ArrayList<Address>(addresses);
            Collections.sort(ordered, new Comparator<Address>() {
                @Override
                public int compare(Address a1, Address a2) {
                    // signum turns the double difference into -1, 0 or 1; an int cast alone would
                    // turn a difference of 0.3 miles into 0 and treat the two addresses as equal.
                    return (int) Math.signum(addressDistance(a1, center) - addressDistance(a2,
                                                                                           center));
                }
            });

            return ordered;
        }

        private void rerunSearchToDisplayMoreResults(SearchResponse response) {
            // The list here is non-empty, because limitedTooMuch needs a limit reason and only a
            // non-empty list gets one.
            List<Address> addresses = response.getSearchResults();
            // Keeps the nearest two addresses to the current center, or one if only one exists,
            // and fits the camera to them.
            addresses = orderByDistanceFromCenter(addresses).subList(0,
                                                                     Math.min(addresses.size(),
                                                                              MIN_TO_SHOW_IF_MOVE_MAP_SEARCH)
            );
            SearchManager.this.adjustMap(addresses, false, new MapCameraManager.CameraCallback() {
                @Override
                public void onCameraChangeFinished() {
                    // Whether the camera finishes or is interrupted, the same query is rerun;
                    // runNewSearch resets this displayer, so the rerun is again treated as a first
                    // response.
                    runNewSearch(mQuery, mDisplayQuery);
                }

                @Override
                public void onCameraChangeInterrupted() {
                    runNewSearch(mQuery, mDisplayQuery);
                }
            });
        }

        private void showEggoForLimitedResults(LimitedResults limited) {
            switch (limited.mReason) {
                case INFLECTION_POINT:
                    // The top-results eggo shows the count actually kept, such as 4 for an
                    // inflection point of 4.
                    mEggoDisplayer.showTopResultsEggo(limited.mLimitedResults.size());
                    break;
                case ABOVE_DISPLAY_LIMIT:
                case LESS_ON_MAP:
                    // Both cuts share one eggo, shown only once per reset, so later map searches
                    // that are cut again show no new message.
                    if (!mShowedViewMoreEggoOnce) {
                        mEggoDisplayer.showNearestResultsEggo(limited.mLimitedResults.size());
                        mShowedViewMoreEggoOnce = true;
                    }
                    break;
                default:
                    break;
            }
        }

        public void handleResponse(SearchResponse response, boolean justSubmitted) {
            // Any response after the first counts as a map search. The first response does too
            // when the server marks it as a MAP query; otherwise it is a location search.
            boolean flagForMapSearch = !mFirstTime || response.getQueryType() == SearchType.MAP;
            setModeAndNotifyIfNeeded(flagForMapSearch ? DisplayMode.MAP_SEARCH : DisplayMode.LOCATION_SEARCH
            );

            final LimitedResults limited = checkForResultsLimit(response);
            // A first map search with nothing left in view moves the camera and reruns instead of
            // showing results. Tracking and tracker activation are then skipped for this response.
            if (SearchManager.this.isMapSearchDisplayed() && mFirstTime && limitedTooMuch(limited)) {
                rerunSearchToDisplayMoreResults(response);
            } else {
                if (limited.mLimitedResults.isEmpty()) {
                    handleNoSearchResults();
                } else {
                    displayResults(limited, justSubmitted);
                }

                // Tracking comes before onFinishedHandlingResponse, so mFirstTime is still true
                // for the first response when the tracker is activated.
                trackSearch();

                onFinishedHandlingResponse();
            }
        }

        @Override
        public void onMapExtentChanged(LatLngExtent extent) {
            // skip this newly scheduled search if we are still doing our previous one, or if we
            // were ignoring map move events from setting the camera location
            if (SearchManager.this.mRunning || mIgnoreMove.getAndSet(false)) {
                return;
            }
            // Marks the coming response as a map update for tracking, and searches the stored
            // query as MAP type with justSubmitted false, so no marker is auto-selected.
            mAutoRerunFlag = true;
            search(SearchType.MAP, false);
        }

        public void reset() {
            // Puts the displayer back to its first-response state and stops extent tracking until
            // a map search is handled again.
            mFirstTime = true;
            mInShowAllMode = false;
            mShowedViewMoreEggoOnce = false;
            mJustShowedNoResultsEggo = false;
            mMapTracker.deactivate();
            mIgnoreMove.set(false);
        }

        public void showAll() {
            // Later cuts skip the DISPLAY_LIMIT step, and the next extent change, caused by the
            // camera fit, is ignored.
            mInShowAllMode = true;
            mIgnoreMove.set(true);
            SearchManager.this.showAllResults(false);
        }

        public boolean isShowingAll() {
            return mInShowAllMode;
        }
    }
}
