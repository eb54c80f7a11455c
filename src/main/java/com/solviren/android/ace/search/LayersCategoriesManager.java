/*
 * Keeps a set of active POI category layers on the map and refreshes each layer's results as the
 * visible map extent changes. Activating a category records its key and item, starts the map
 * tracker and issues a search bounded by the current extent. The tracker then calls
 * onMapExtentChanged, which searches again for every active category. A search requested for a
 * category that already has a request running is parked in a queue and replayed when that request
 * completes. Responses are stored per category key, drawn as markers and reported as tracking
 * events, while errors deactivate the category and show a message. initialize must run before
 * activation, since it creates the tracker and stores the map manager.
 */
package com.solviren.android.ace.search;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ServiceErrorPublishingUtil;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.search.config.SearchHolder;
import com.solviren.android.ace.search.request.SearchInfo;
import com.solviren.android.ace.search.request.SearchPerformer;
import com.solviren.android.ace.search.request.SearchResponse;
import com.solviren.android.ace.search.request.SearchType;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.maps.MapExtentPadding;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.MapTracker;
import com.solviren.android.maps.PreciseMapTracker;
import com.solviren.android.maps.markers.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Class that handles the places that can be searched for using POI layers.
 */
public class LayersCategoriesManager implements MapTracker.MapExtentChangeListener {

    /**
     * Implementation of {@link PreciseMapTracker.ExtentPaddingCalculator} to be used when tracking search categories. A uniform padding
     * is used, with a negative top padding when the map is shown in perspective.
     */
    private static class LayersExtentPaddingCalculator implements PreciseMapTracker.ExtentPaddingCalculator {
        @Override
        public MapExtentPadding computeExtentPadding(boolean usingPerspectiveMap) {
            // Every edge gets the same padding, which is 0 dip with the current constant.
            MapExtentPadding.Builder builder = new MapExtentPadding.Builder()
                    .uniformPadding(DEFAULT_SEARCH_AREA_EDGE_PADDING_DIP);
            if (usingPerspectiveMap) {
                // In perspective mode the top padding is overridden with -50 dip, the
                // sign-inverted offset constant, so the top edge differs from the other three.
                builder.topPadding(-1 * SEARCH_AREA_TOP_OFFSET_FOR_PERSPECTIVE_DIP);
            }
            return builder.build();
        }
    }

    private static final int DEFAULT_SEARCH_AREA_EDGE_PADDING_DIP = 0;
    /**
     * Passed to the PreciseMapTracker as its interior padding.
     */
    private static final int MAP_TRACKER_INTERIOR_PADDING_DIP = 115;
    private static final int SEARCH_AREA_TOP_OFFSET_FOR_PERSPECTIVE_DIP = 50;
    /**
     * Passed to the PreciseMapTracker as its zoom tolerance, using the largest int value.
     */
    private static final int MAP_TRACKER_ZOOM_TOLERANCE = Integer.MAX_VALUE;

    /**
     * Built lazily and shared by every instance; once built it is never rebuilt, so later contexts
     * do not change it.
     */
    private static Set<String> sAlternateOffsetSymbols;

    private CategoriesClickHandler mCategoriesHandler;
    /**
     * Categories with a search request in flight; it also serves as the lock guarding the
     * check-then-add in search and the removal in searchComplete.
     */
    private final List<CategoryItem> mRunningRequests;
    /**
     * Categories whose search was requested while one was already running; each category appears
     * at most once.
     */
    private final List<CategoryItem> mQueue;
    /**
     * Extent captured when the most recent search started, used as that request's map bounds.
     */
    private LatLngExtent mSearchBoundingBox;
    /**
     * Item of the most recently started search; onError sets it again to the failing item just
     * before handleSearchError reads it.
     */
    private CategoryItem mLastSearchTaskItem;
    /**
     * The categories that user has activated, but is not necessary that a search has completed for the category yet, or that results have been returned
     * for that category.
     */
    private final List<CategoryItem> mActiveCategoryItems;
    /**
     * The category items that are active along with their results.
     */
    private final Map<String, List<Address>> mActiveCategoryItemResults;
    /**
     * Keys of activated categories with the most recently activated first, because activation uses
     * addFirst.
     */
    private final LinkedList<String> mActiveCategoryItemsKey;
    /**
     * Null until initialize runs; activate, deactivate and search all dereference it.
     */
    private MapTracker mMapTracker;
    private final Eggo mEggo;
    /**
     * Null until initialize runs; mapResults and deactivateCategoryItem read its marker
     * controller.
     */
    private MapManager mMapManager;
    private final Context mContext;

    /**
     * All collections start empty; initialize must follow before any category is activated.
     */
    public LayersCategoriesManager(Context context, Eggo eggo) {
        mContext = context;
        mActiveCategoryItemsKey = new LinkedList<>();
        mActiveCategoryItems = new ArrayList<>();
        mActiveCategoryItemResults = new HashMap<>();
        mRunningRequests = new ArrayList<>();
        mQueue = new ArrayList<>();
        mEggo = eggo;
    }

    /**
     * Resources.getDimension returns pixels, so the result is the alternate or default
     * selected-marker offset in pixels, chosen by membership of the symbol in the alternate set.
     */
    private float determineSelectedMarkerSymbolVerticalOffset(String symbol) {
        float verticalOffset;
        if (usesAlternateSymbolOffset(symbol)) {
            verticalOffset = mContext.getResources().getDimension(
                    R.dimen.poi_selected_marker_symbol_alternate_offset);
        } else {
            verticalOffset = mContext.getResources().getDimension(R.dimen.poi_selected_marker_symbol_default_offset);
        }
        return verticalOffset;
    }

    /**
     * Same choice as the selected variant, but reading the unselected-marker dimensions.
     */
    private float determineUnselectedMarkerSymbolVerticalOffset(String symbol) {
        float verticalOffset;
        if (usesAlternateSymbolOffset(symbol)) {
            verticalOffset = mContext.getResources().getDimension(
                    R.dimen.poi_unselected_marker_symbol_alternate_offset);
        } else {
            verticalOffset = mContext.getResources().getDimension(R.dimen.poi_unselected_marker_symbol_default_offset);
        }
        return verticalOffset;
    }

    private void fireActiveLayersChanged() {
        // With no handler set, change notifications are silently dropped.
        if (mCategoriesHandler != null) {
            mCategoriesHandler.activeLayersChanged();
        }
    }

    private void fireLayerDeactivated(CategoryItem categoryItem) {
        if (mCategoriesHandler != null) {
            mCategoriesHandler.layerDeactivated(categoryItem);
        }
    }

    /**
     * The set holds the three symbol strings read from the context passed on the first call and is
     * wrapped as unmodifiable.
     */
    private static Set<String> getOrCreateAlternateOffsetSymbols(Context context) {
        if (sAlternateOffsetSymbols == null) {
            Set<String> symbols = new HashSet<>();
            symbols.add(context.getString(R.string.sym_oil_and_lube));
            symbols.add(context.getString(R.string.sym_pharmacy));
            symbols.add(context.getString(R.string.sym_postal));
            sAlternateOffsetSymbols = Collections.unmodifiableSet(symbols);
        }
        return sAlternateOffsetSymbols;
    }

    /**
     * Undoes the activation of the category whose request failed, which the error callback
     * records as the last search task item.
     */
    private void handleSearchError(RequestErrorInfo errorInfo) {
        ServiceErrorPublishingUtil.reportError(AceEventAction.SEARCH_FAIL, errorInfo);
        // Deactivation clears the category's stored results and markers, drops it from the running
        // and queued lists, and stops the tracker if no category remains.
        deactivateCategoryItem(mLastSearchTaskItem);
        fireActiveLayersChanged();
        fireLayerDeactivated(mLastSearchTaskItem);

        // An offline error shows the network message; any other error shows the generic one.
        String message = mContext.getResources().getString(errorInfo.isOfflineError()
                ? R.string.oops_network
                : R.string.oops_error);
        EggoOptions options = new EggoOptions.Builder(message).build();
        mEggo.showEggo(options);
    }

    private void handleSearchResponse(SearchResponse searchResponse) {
        // Clears the in-flight entry first, which may immediately start a queued search for the
        // same category before these results are mapped.
        searchComplete(searchResponse.getCategoryItem());
        final List<Address> locations;
        // A search response with a non-null result list shows every result, for example 12 results
        // give a limit of 12.
        if (searchResponse.isSearch() && searchResponse.getSearchResults() != null) {
            locations = searchResponse.getSearchResults();
            new StringBuilder().append("Number of searchResults returned: ").append(searchResponse.getSearchResults().size());
            mapResults(locations, locations.size(), searchResponse.getCategoryItem());
        } else if (CollectionUtils.isNotEmpty(searchResponse.getLocations())) {
            locations = searchResponse.getLocations();
            mapResults(locations, 1, searchResponse.getCategoryItem());
        } else {
            // The fallback may pass null results; mapResults turns null into an empty list.
            locations = searchResponse.getSearchResults();
            mapResults(locations, 1, searchResponse.getCategoryItem());
        }
    }

    private void mapResults(List<Address> locations, int maxNumToDisplay, CategoryItem categoryItem) {

        // Bail out if category item is no longer active. This can happen if the user activates and deactivates a category item before the results for
        // that item have been returned.
        if (!mActiveCategoryItems.contains(categoryItem)) {
            return;
        }

        if (locations == null) {
            // Replacing null with a mutable empty list lets the selected address be appended and
            // the list be stored.
            locations = new ArrayList<>();
        }
        // Counted before the selected marker's address is appended, so the tracked count reflects
        // only what the service returned.
        int numberReturned = locations.size();

        // If we have a selected marker and that marker is associated with this layer's category,
        // then we include it in the results regardless of whether or not it came back as an
        // actual result.
        Marker selectedMarker = mMapManager.getMapMarkerController().getSelectedMarker();
        if (selectedMarker != null && categoryItem.equals(MarkerDisplayUtil.getAssociatedLayerIfAny(selectedMarker))) {
            Address addr = MarkerDisplayUtil.getAssociatedAddressIfAny(selectedMarker);
            if (!locations.contains(addr)) {
                locations.add(addr);
            }
        }

        // If no locations to show, alert user.
        if (locations.isEmpty()) {
            // Starts true, so the first empty response for a category with no stored entry still
            // shows the message; that stores an empty list, and later empty responses stay silent
            // until a non-empty list replaces it.
            boolean previouslyHadResults = true;
            if (mActiveCategoryItemResults.containsKey(categoryItem.getKey())
                    && mActiveCategoryItemResults.get(categoryItem.getKey()).isEmpty()) {
                previouslyHadResults = false;
            }
            mActiveCategoryItemResults.remove(categoryItem.getKey());
            // We only want to let the user know that there are no results if this layer previously had results,
            // otherwise we skip showing the no results message.
            if (previouslyHadResults) {
                final String text = mContext.getResources().getString(R.string.layer_no_results_message,
                        categoryItem.getLayersLabel());
                EggoOptions options = new EggoOptions.Builder(text).build();
                mEggo.showEggo(options);
            }
        }

        if (mActiveCategoryItemResults.containsKey(categoryItem.getKey())) {
            mActiveCategoryItemResults.remove(categoryItem.getKey());
        }
        // The list stored here may be empty; it replaces any earlier list for the key.
        mActiveCategoryItemResults.put(categoryItem.getKey(), locations);

        fireActiveLayersChanged();

        // With a limit of 1 and 3 locations, subList(0, 1) yields only the first; with a limit
        // equal to the size, all are shown.
        int numToDisplay = Math.min(maxNumToDisplay, locations.size());
        final List<Address> addressesToDisplay = locations.subList(0, numToDisplay);
        MarkerDisplayUtil.displayLayerResults(addressesToDisplay, categoryItem, mMapManager.getMapMarkerController());

        // No tracking event when the service returned nothing, even if the selected marker's
        // address was appended.
        if (numberReturned > 0) {
            TrackingEvent.Builder trackBuilder =
                    new TrackingEvent.Builder(AceEventAction.LAYER_RESULTS_SHOWN_ON_MAP)
                            .data(AceEventData.AceEventParam.NUMBER_OF_RESULTS, EventData.CustomValue.fromInt(numberReturned)).extraData(
                                    AceEventData.AceExtraData.RESULTS_LIST,
                                    locations);
            AceTrackingEventBuilderUtils.addLayerItem(trackBuilder, categoryItem);
            EventPublicationService.publish(trackBuilder);
        }
    }

    private void removeKeyFromActiveKeys(String key) {
        if (mActiveCategoryItemsKey != null) {
            // Only the first matching key is removed; the loop stops at the first match.
            for (int i = 0; i < mActiveCategoryItemsKey.size(); i++) {
                if (mActiveCategoryItemsKey.get(i).equals(key)) {
                    mActiveCategoryItemsKey.remove(i);
                    break;
                }
            }
        } else {
            return;
        }
    }

    private void search(final CategoryItem categoryItem) {

        // Queue up the search if there's a request in progress for the same category.
        synchronized (mRunningRequests) {
            // The check and the add happen under one lock, so two concurrent callers cannot both
            // start a request for the same category.
            if (mRunningRequests.contains(categoryItem)) {
                new StringBuilder().append("search inflight, queuing: ").append(categoryItem.getLayersLabel());
                if (!mQueue.contains(categoryItem)) {
                    mQueue.add(categoryItem);
                }
                return;
            } else {
                // No requests in progress, so go ahead and start this one.
                mRunningRequests.add(categoryItem);
            }
        }

        mLastSearchTaskItem = categoryItem;
        // The current extent is captured as this request's bounds and kept in mSearchBoundingBox.
        mSearchBoundingBox = mMapTracker.getCurrentExtent();

        SearchPerformer performer = new SearchPerformer(SearchHolder.GLOBAL_SEARCH_CONFIG_PROVIDER);

        String searchTerm = categoryItem.getSearchTerm();

        // A MAP-type search limited to the captured bounds and at most 50 hits.
        performer.makeSearchRequest(new SearchInfo.Builder(searchTerm, SearchType.MAP).setMapBounds(mSearchBoundingBox).setMaxHits(50).build(),
                new SearchPerformer.SearchCallbacks() {
                    @Override
                    public void onSuccess(SearchResponse searchResponse) {
                        // The response is tagged with the category captured by this closure, so
                        // handling knows which layer it belongs to.
                        searchResponse.setCategoryItem(categoryItem);
                        handleSearchResponse(searchResponse);
                    }

                    @Override
                    public void onError(RequestErrorInfo errorInfo) {
                        // Other searches may have overwritten this field since this request
                        // started, so it is set back to this category before error handling reads
                        // it.
                        mLastSearchTaskItem = categoryItem;
                        handleSearchError(errorInfo);
                    }
                });
    }

    private void searchComplete(CategoryItem categoryItem) {

        // On this particular search task, when the service request is finished
        // We want to remove that request from the inflight requests and check to see if that request is in the queue.
        synchronized (mRunningRequests) {
            // Removed before the queue check, so the replayed search at the next step starts a new
            // request instead of being queued again.
            mRunningRequests.remove(categoryItem);
            new StringBuilder().append("removing inflight request: ").append(categoryItem);
        }

        // if the queue contains a request for the same layer, do the most recent request.
        synchronized (mQueue) {
            // The queue holds a category once, so at most one replay happens per completion, using
            // the extent current at replay time.
            if (mQueue.contains(categoryItem)) {
                new StringBuilder().append("found inflight request in queue on searchComplete: ").append(categoryItem);
                mQueue.remove(categoryItem);
                search(categoryItem);
            }
        }
    }

    public void activateCategoryItem(CategoryItem categoryItem) {
        // Clears any message on screen, starts the tracker, then records the key at the front and
        // the item at the end before searching.
        hideEggo();
        mMapTracker.activate();
        mActiveCategoryItemsKey.addFirst(categoryItem.getKey());
        mActiveCategoryItems.add(categoryItem);
        search(categoryItem);
    }

    public void deactivateCategoryItem(CategoryItem categoryItem) {
        hideEggo();
        // Inactive categories are skipped here, but the tracker check below still runs.
        if (mActiveCategoryItems.contains(categoryItem)) {
            mActiveCategoryItemResults.remove(categoryItem.getKey());
            MarkerDisplayUtil.clearLayerResults(categoryItem, mMapManager.getMapMarkerController());
            mActiveCategoryItems.remove(categoryItem);
            // A response already in flight still arrives later; searchComplete then finds nothing
            // to remove and mapResults drops it because the item is no longer active.
            mRunningRequests.remove(categoryItem);
            mQueue.remove(categoryItem);
            removeKeyFromActiveKeys(categoryItem.getKey());
            fireActiveLayersChanged();
        }
        // If we are deactivating the last layer, stop tracking the map.
        if (mActiveCategoryItems.isEmpty()) {
            // Tracking stops whenever no category is active after this call.
            mMapTracker.deactivate();
        }
    }

    /** Must be called before this class can be used. */
    public void initialize(MapManager mapManager, PreciseMapTracker.PerspectiveModeVerifier perspectiveChecker) {
        mMapManager = mapManager;
        // The tracker reports extent changes back to this object through onMapExtentChanged, using
        // the padding calculator, 115 dip interior padding and the zoom tolerance above.
        mMapTracker =
                new PreciseMapTracker(mapManager, this, new LayersExtentPaddingCalculator(), MAP_TRACKER_INTERIOR_PADDING_DIP,
                        MAP_TRACKER_ZOOM_TOLERANCE, perspectiveChecker);
    }

    @Override
    public void onMapExtentChanged(LatLngExtent newExtent) {
        // Every active category is searched again against the new extent; categories with a
        // request still running are queued instead.
        for (CategoryItem categoryItem : mActiveCategoryItems) {
            search(categoryItem);
        }
    }

    private void hideEggo() {
        mEggo.hideEggo();
    }

    private boolean usesAlternateSymbolOffset(String symbol) {
        return getOrCreateAlternateOffsetSymbols(mContext).contains(symbol);
    }

    /**
     * Returns the live map, so changes made by callers alter the manager's own state.
     */
    public Map<String, List<Address>> getActiveCategoryItemResults() {
        return mActiveCategoryItemResults;
    }

    /**
     * Returns the live list that controls which responses mapResults accepts.
     */
    public List<CategoryItem> getActiveCategoryItems() {
        return mActiveCategoryItems;
    }

    /**
     * Returns the live key list, most recently activated first.
     */
    public LinkedList<String> getActiveCategoryItemsKey() {
        return mActiveCategoryItemsKey;
    }

    /**
     * Null is allowed; both notification helpers check for it.
     */
    public void setCategoriesHandler(CategoriesClickHandler categoriesHandler) {
        mCategoriesHandler = categoriesHandler;
    }
}
