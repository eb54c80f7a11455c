/*
 * Lets the user pick an address for a new favorite and returns it to the caller as an activity
 * result. Callers build the launch intent with createIntent and read the outcome with
 * extractAddressResult and extractFavoriteType; the favorite type passed in is echoed back
 * unchanged. A picked suggestion that is already resolved finishes at once, the current-location
 * placeholder is geocoded from the device position, and anything else becomes a location search
 * bounded to the caller's map extent. Search responses either finish directly or push a results
 * list onto the back stack. mHasResultsListFragment tracks whether that list is showing, and it
 * steers both the back key and the reported app state.
 */
package com.solviren.android.ace.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ResolveCurrentLocationUiUtil;
import com.solviren.android.ace.SingleFragmentActivity;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ApplicationState;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsGroup;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.search.SearchSequence;
import com.solviren.android.ace.search.config.SearchHolder;
import com.solviren.android.ace.search.request.SearchInfo;
import com.solviren.android.ace.search.request.SearchResponse;
import com.solviren.android.ace.search.request.SearchType;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.rfca.RfcFragment;
import com.solviren.android.ace.ui.rfca.RfcFragmentCallbacks;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.marshalling.GsonMarshaller;
import com.solviren.android.common.marshalling.GsonUnmarshaller;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Activity with search facilities to select an address for a new favorite.
 */
public class FavoriteFormActivity extends SingleFragmentActivity implements RfcFragmentCallbacks, AppStatusKeeper.AppStateProvider,
        ResultListFragment.ResultListFragmentCallbacks {

    /**
     * Intent extra holding the caller's map extent; it is read once in onCreate.
     */
    private static final String EXTRA_MAP_EXTENT = "extra_map_extent";

    /**
     * Result extra carrying the chosen address as a Gson JSON string, written by
     * createResultIntent and parsed by extractAddressResult.
     */
    private static final String EXTRA_SELECTED_LOCATION_SERIALIZED = "extra_selected_location";

    // required to maintain the map viewport provided to search (so results can be filtered by it)
    private LatLngExtent mCurrentMapExtent;

    // used to generate disambiguation results list tracking events
    private ResultsListTrackingEventGenerator mResultsListTrackingEventGenerator = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.FAVORITES_DISAMBIGUATION);

    /**
     * Runs location searches and delivers their responses; its notifications are switched off
     * while paused, and the sequence is cleared on destroy.
     */
    private SearchSequence mSearchSequence;

    /**
     * True only while a results list pushed by showDisambiguationFragment is on the back stack; it
     * is set when the list is pushed and reset whenever the list is popped.
     */
    private boolean mHasResultsListFragment;

    /**
     * Builds the launch intent. The map extent must not be null because searches are bounded by
     * it. A null favorite type is stored as is and comes back as null from extractFavoriteType.
     */
    public static Intent createIntent(Context context, Address.FavoriteType favoriteType, LatLngExtent currentMapExtent) {
        ParamUtil.validateParamsNotNull(currentMapExtent); // favoriteType optional
        return new Intent(context, FavoriteFormActivity.class)
                .putExtra(EXTRA_FAVORITE_TYPE, favoriteType)
                .putExtra(EXTRA_MAP_EXTENT, currentMapExtent);
    }

    /**
     * Intent extra for the favorite type, copied from the launch intent into the result intent so
     * the caller gets back the type it asked for.
     */
    private static final String EXTRA_FAVORITE_TYPE = "extra_favorite_type";

    /**
     * Reads the result intent set by a RESULT_OK finish and unmarshals the JSON string back into
     * an Address.
     */
    @SuppressWarnings("unchecked")
    public static Address extractAddressResult(Intent intent) {
        GsonUnmarshaller<Address> addressUnmarshaller = GsonUnmarshaller.create(Address.class);
        String marshalledAddress = intent.getStringExtra(EXTRA_SELECTED_LOCATION_SERIALIZED);
        return addressUnmarshaller.unmarshal(marshalledAddress);
    }

    /**
     * Returns the favorite type echoed in the result intent, or null when none was given to
     * createIntent.
     */
    @SuppressWarnings("unchecked")
    public static Address.FavoriteType extractFavoriteType(Intent intent) {
        return (Address.FavoriteType) intent.getSerializableExtra(EXTRA_FAVORITE_TYPE);
    }

    /**
     * Builds the search box fragment with an empty query, the add-favorite hint, the layers bar
     * off and the map extent, so mCurrentMapExtent must already be set when this runs.
     */
    @Override
    protected Fragment createFragment() {
        return RfcFragment.newInstance(
                "",
                getResources().getString(R.string.add_fav_search_hint),
                RfcFragment.LayersBarPolicy.ALWAYS_OFF,
                RfcFragment.SymbolInfo.searchSymbol(),
                mCurrentMapExtent,
                DeprecationUtil.getColor(getResources(), R.color.charcoal));
    }

    /**
     * Always reports the add-favorite and search-ahead page components, and adds the results list
     * component while a list is shown.
     */
    @Override
    public ApplicationState getAppState() {
        ApplicationState.Builder builder = new ApplicationState.Builder();
        builder.add(ApplicationState.Component.ADD_FAVORITE)
                .add(ApplicationState.Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE);

        if (mHasResultsListFragment) {
            builder.add(ApplicationState.Component.RESULTS_LIST);
        }

        return builder.build();
    }

    /**
     * Back first closes a shown results list and stays on the search screen; only when no list is
     * showing does it cancel the whole activity. The superclass handler is not called.
     */
    @Override
    public void onBackPressed() {

        if (mHasResultsListFragment) {
            closeResultsListFragment();
        } else {
            onCancel();
        }
    }

    // ------------------------------- Fragment Communication Interface Implementation ----------------------------- //

    @Override
    public void onCancel() {
        // Finishes with RESULT_CANCELED and no result intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSearch(String keywords) {
        resolveWithSearch(keywords);
    }

    @Override
    public void onSelectLayer(CategoryItem category) {
        // do nothing
    }

    /**
     * Chooses among three paths. A resolved address finishes at once. The current-location
     * placeholder is resolved from the device location. Any other suggestion is searched by its
     * single-line address text.
     */
    @Override
    public void onSelectResult(SearchAheadResult searchAheadResult) {

        if (searchAheadResult.getAddress().isResolved()) {
            handleAddressSelected(searchAheadResult.getAddress());
        } else if (ResourcesBasedCurrentLocationHelper.forResources(getResources()).isCurrentLocationPlaceholder(searchAheadResult.getAddress())) {
            // Builds the helper that fetches the device location on demand, with dialogs, location
            // provider checks and permission requests tied to this activity.
            final OnDemandLocationRetriever onDemandLocationRetriever = new OnDemandLocationRetriever(this, App.app.getLocationService(), DialogHelper.forActivity(this),
                                                                                                      LocationProviderChecker.forContext(getApplicationContext()),
                                                                                                      PermissionUtil.forActivity(this));
            // Geocodes the current location and finishes with the address on success; on failure
            // nothing more happens here, and the activity stays open for another choice.
            ResolveCurrentLocationUiUtil.resolveCurrentLocation(SnackbarHelper.forView(getFragment().getView()), SettingsHelper.forContext(this), onDemandLocationRetriever,
                                                                LatLngToAddressConverter.forConvertingCurrentLocation(new FavoritesManager(getApplicationContext())),
                                                                new ResolveCurrentLocationUiUtil.GeocodeCurrentLocationCallback() {
                                                                    @Override
                                                                    public void onFailure() {}

                                                                    @Override
                                                                    public void onSuccess(Location location, Address address) {
                                                                        handleAddressSelected(address);
                                                                    }
                                                                });
        } else {
            // An unresolved suggestion is turned back into a query, so its outcome follows
            // handleSearchResponse just like a typed search.
            resolveWithSearch(AddressDisplayUtil.getAddressAsSingleLine(searchAheadResult.getAddress(), true));
        }
    }

    // ---------------------------------------- ResultListFragmentCallbacks implementation --------------------------- //

    @Override
    public void onResultsItemSelected(Address itemSelected) {
        // The list is popped here directly rather than through closeResultsListFragment, so the
        // tracker logs an item selection instead of a list close before the address is returned.
        mHasResultsListFragment = false;
        getSupportFragmentManager().popBackStack();

        mResultsListTrackingEventGenerator.handleItemSelected(itemSelected);

        handleAddressSelected(itemSelected);
    }

    @Override
    public void onShowMoreResultsClicked() {}

    // ---------------------- /ResultListFragmentCallbacks implementation --------------------------------------------- //

    // ---------------------- /Fragment Communication Interface Implementation ---------------------------------------- //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate so they are ready for any work done during
        // creation; createFragment reads mCurrentMapExtent and needs it set before the fragment is
        // built.
        mCurrentMapExtent = (LatLngExtent) getIntent().getExtras().getSerializable(EXTRA_MAP_EXTENT);
        mSearchSequence = new SearchSequence(DialogHelper.forActivity(this),
                                             SearchHolder.GLOBAL_SEARCH_CONFIG_PROVIDER);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchSequence.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Notifications for any searches should be disabled when the activity is paused
        mSearchSequence.disableNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Notifications for any searches should be re-enabled upon resume
        mSearchSequence.enableNotifications();
    }

    /**
     * Pops the results list added by showDisambiguationFragment, logs the close, and resets the
     * flag so that back handling and getAppState treat the search screen as current again.
     */
    private void closeResultsListFragment() {
        getSupportFragmentManager().popBackStack();
        mResultsListTrackingEventGenerator.handleResultsListClosed();
        mHasResultsListFragment = false;
    }

    /**
     * Packs the address as Gson JSON together with the favorite type read from the launch intent.
     */
    private Intent createResultIntent(Address result) {
        return new Intent().putExtra(EXTRA_SELECTED_LOCATION_SERIALIZED, GsonMarshaller.getInstance().marshal(result))
                           .putExtra(EXTRA_FAVORITE_TYPE, getIntent().getSerializableExtra(EXTRA_FAVORITE_TYPE));
    }

    private void finishWithAddressResult(Address address) {
        setResult(RESULT_OK, createResultIntent(address));
        finish();
    }

    /**
     * Every path that picks an address goes through here, so each chosen address is written to the
     * stored entries before the activity finishes with RESULT_OK.
     */
    private void handleAddressSelected(Address address) {
        recordAddressUsed(address);
        finishWithAddressResult(address);
    }

    /**
     * Picks how to present a response. A search response with a non-null result list always shows
     * the list, even when it has zero or one entry. A geodiff response shows its resolved
     * addresses if there are any, otherwise its search results; for example, no locations and two
     * search results give a two-entry list titled as similar places. Otherwise one resolved
     * address finishes directly and two or more are shown for disambiguation. With nothing
     * resolved, the response is ignored and the search screen stays.
     */
    private void handleSearchResponse(SearchResponse response) {

        List<Address> resolvedAddresses = response.getLocations();
        List<Address> searchResults = response.getSearchResults();

        if (response.isSearch() && searchResults != null) {

            showDisambiguationFragment(response, searchResults);

        } else if (response.isGeodiff() && (CollectionUtils.isNotEmpty(searchResults) || CollectionUtils.isNotEmpty(resolvedAddresses))) {

            showDisambiguationFragment(response, CollectionUtils.isEmpty(resolvedAddresses) ? searchResults : resolvedAddresses);

        } else if (CollectionUtils.isNotEmpty(resolvedAddresses)) {
            if (resolvedAddresses.size() == 1) {
                Address address = resolvedAddresses.get(0);
                handleAddressSelected(address);
            } else {
                showDisambiguationFragment(response, resolvedAddresses);
            }
        }
    }

    /**
     * Stores the address through add as a Poi entry, titled by the resource-based address
     * formatter.
     */
    private void recordAddressUsed(Address address) {
        RfcClient.getInstance(this).add(SearchDbModel.of(Category.Poi,
                                                         AddressDisplayUtil.forResources(getResources()),
                                                         address));
    }

    /** Perform the specified search. Results (if more than one) will be presented in a {@link com.solviren.android.ace.search.ResultListFragment}. */
    private void resolveWithSearch(String query) {

        // Searches for locations within the caller's map extent, capped at 50 hits, so results can
        // be filtered to that area. A cancelled search is ignored, leaving the search screen as it
        // was.
        SearchInfo searchInfo = new SearchInfo.Builder(query, SearchType.LOCATION)
                .setMapBounds(mCurrentMapExtent)
                .setMaxHits(50)
                .build();

        mSearchSequence.start(searchInfo, new SearchSequence.SearchSequenceHandler() {

            @Override
            public void onSearchResultsFound(SearchResponse response) {
                handleSearchResponse(response);
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
    }

    /**
     * Bundles the query, its most popular category and its query location with the shown group for
     * the results list tracking event.
     */
    private ResultInfo buildResultInfo(SearchResponse searchResponse, ResultsGroup resultsGroup) {
        String searchQuery = searchResponse.getOriginalQuery();
        String searchCategory = searchResponse.getMostPopularCategory();
        Address searchRef = searchResponse.getQueryLocation();
        ResultInfo.BasicSearchInfo searchInfo = new ResultInfo.BasicSearchInfo(searchQuery, searchCategory, searchRef);
        return new ResultInfo.SearchResultInfo(resultsGroup, searchInfo);

    }

    /**
     * Wraps all addresses in a single group. The flag is set before the list is pushed over
     * android.R.id.content on the back stack, so a later popBackStack removes it. The list is then
     * reported as opened.
     */
    private void showDisambiguationFragment(SearchResponse searchResponse, List<Address> resultAddresses) {

        List<ResultsGroup> resultsGroups = Collections.singletonList(
                new ResultsGroup.Builder(resultAddresses).build());

        ResultListFragment fragment = ResultListFragment.newInstance(
                disambiguationResultsTitle(searchResponse),
                null,
                resultsGroups
        );

        mHasResultsListFragment = true;
        fragment.addToBackStack(getSupportFragmentManager(), android.R.id.content);

        mResultsListTrackingEventGenerator.handleResultsListOpened(Collections.singletonList(buildResultInfo(searchResponse, resultsGroups.get(0))));
    }

    /**
     * Title priority: a geodiff response gets the similar-places title; otherwise a known original
     * query is placed into the select-result string; otherwise a generic results title is used.
     */
    private String disambiguationResultsTitle(SearchResponse searchResponse) {
        if (searchResponse.isGeodiff()) {
            return getString(R.string.similar_places);
        } else if (searchResponse.getOriginalQuery() != null) {
            return getString(R.string.select_result, searchResponse.getOriginalQuery());
        } else {
            return getString(R.string.search_results);
        }
    }

    /**
     * Called when the list fragment closes itself; it is handled like back so the tracking and the
     * flag stay in step.
     */
    @Override
    public void onResultsListClosed() {
        closeResultsListFragment();
    }
}
