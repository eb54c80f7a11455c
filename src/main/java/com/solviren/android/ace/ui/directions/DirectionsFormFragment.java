/*
 * Manages the editable, ordered list of stops for a directions request. The user can add, delete,
 * reverse, reorder and edit stops, and when a route type is chosen a copy of the list goes to the
 * callbacks. Editing a stop opens an address-entry fragment on the parent fragment manager and
 * slides the form up. The entered text either resolves straight away or runs a location search,
 * and that search may open a result list to choose from. mPositionResolving holds the index of the
 * stop being edited and gates these flows: handleEditRouteStop sets it, the search and selection
 * callbacks read it, and returnToBaseDirectionsForm clears it. initState rebuilds state in
 * onCreate, before onViewCreated wires the adapter and controls that depend on it.
 */
package com.solviren.android.ace.ui.directions;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressClassifier;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.dragndrop.DragNDropListView;
import com.solviren.android.ace.dragndrop.DropListener;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.localstorage.SearchDbModelDisplayUtil;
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
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.AceTextButton;
import com.solviren.android.ace.ui.AceToolbar;
import com.solviren.android.ace.ui.ModeButtonView;
import com.solviren.android.ace.ui.RelativePosition;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.button.AceSymbolButton;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.rfca.RfcFragment;
import com.solviren.android.ace.ui.rfca.RfcFragmentCallbacks;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.DistanceUtil;
import com.solviren.android.ace.util.MarkerUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.common.marshalling.GsonMarshaller;
import com.solviren.android.common.marshalling.GsonUnmarshaller;
import com.solviren.android.common.marshalling.TypedGsonUnmarshaller;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RouteOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DirectionsFormFragment extends AbstractFragment<DirectionsFormFragmentCallbacks>
        implements
        ThemeChangePublicationService.ThemeChangeListener,
        RfcFragmentCallbacks,
        ModeButtonView.ModeButtonListener,
        ResultListFragment.ResultListFragmentCallbacks {

    /**
     * Saved-state key for whether the stop being edited was appended by the add button, so that
     * cancelling the edit can remove it again.
     */
    private static final String EXTRA_IS_RESOLVING_NEW_ENTRY = "is_resolving_just_added";

    /**
     * Key for the JSON form of the stop list, written both into creation arguments and into saved
     * state.
     */
    private static final String EXTRA_LOCATIONS_SERIALIZED_STRING = "locations_extra";

    /**
     * Key for the index of the stop being edited. It is stored as a Serializable Integer so that
     * null, meaning no edit in progress, survives a restore.
     */
    private static final String EXTRA_POSITION_RESOLVING = "position_resolving";

    /**
     * Key for the JSON form of mAnimationData, so the slide back after a restore uses the same
     * scroll and distance as the slide out.
     */
    private static final String EXTRA_PRECOMPUTED_ANIMATION_DATA = "precomputed_animation_data";

    private static final String EXTRA_ROUTE_OPTIONS_SERIALIZED_STRING = "route_options_extra";

    /**
     * The map extent and current-location keys are only ever read from the creation arguments,
     * never from saved state.
     */
    private static final String EXTRA_MAP_EXTENT = "map_extent";

    private static final String EXTRA_CURRENT_LOCATION_LAT = "current_location_lat";

    private static final String EXTRA_CURRENT_LOCATION_LON = "current_location_lon";

    /**
     * Passed as the maximum hit count on every location search started by resolveEntryWithSearch.
     */
    private static final int MAX_NUMBER_DIRECTIONS_SEARCH_RESULTS = 50;

    /**
     * Tag used by findResultListFragment; the has/is/remove helpers all depend on the list having
     * been added with this tag.
     */
    private static final String RESULT_LIST_FRAGMENT_TAG = "directions_form_fragment.result_list_fragment_tag";

    /**
     * Tag used by findRfcaFragment to locate the address-entry fragment added in showRfcaFragment.
     */
    private static final String RFC_FRAGMENT_TAG = "directions_form_fragment.rfc_fragment_tag";

    protected AceTextButton mAddButton;

    /**
     * The add button is visible only while the list holds fewer stops than this: with 25 stops it
     * shows, with 26 it is gone.
     */
    private static final int MAX_NUM_ROUTE_STOPS = 26;

    /**
     * Scroll target and slide distance computed by prepareAnimationData when editing begins, then
     * read by both doExitAnimation and doEnterAnimation.
     */
    private AnimationData mAnimationData;

    /**
     * The container that both animations move along its translationY property.
     */
    private View mViewSlider;

    private DragNDropListView mEditRouteLocationList;

    private RouteStopOverviewAdapter mAdapter;

    /**
     * Index of the stop currently being edited, or null when none is. resolvingRouteStop tests it
     * to block title clicks, add clicks and stray search callbacks.
     */
    private Integer mPositionResolving;

    private boolean mIsResolvingNewEntry;

    protected AceSymbolButton mReverseButton;

    /**
     * Ordered stops shown by the adapter. Every change made here is followed by
     * notifyDataSetChanged, and sanitizeLocations guarantees at least two entries at creation and
     * restore.
     */
    private List<Address> mLocations;

    /**
     * Options from arguments or saved state. Once the options view exists, getOptions reads the
     * view instead of this field.
     */
    private RouteOptions mOptions;

    private DirectionsOptionsSelectionView mOptionsSelectionView;

    private LatLngExtent mCurrentMapExtent;

    /**
     * Last known current location. It is set from the arguments and by onCurrentLocationChanged,
     * and used to stand in for the current-location placeholder when judging walkability.
     */
    private LatLng mCurrentLocationLatLng;

    private SearchSequence mSearchSequence;

    /**
     * Reports the disambiguation list being opened, an item being selected and the list being
     * closed.
     */
    private ResultsListTrackingEventGenerator mResultsListTrackingEventGenerator = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.DIRECTIONS_DISAMBIGUATION);

    private View mLayout;

    /**
     * Serializes both values to JSON strings under their keys. newInstance and onSaveInstanceState
     * share this method, so both write the format that initState reads back.
     */
    private static Bundle buildLocationsOptionsBundle(List<Address> locations, RouteOptions options) {
        Bundle bundle = new Bundle();
        String locationsString = GsonMarshaller.getInstance().marshal(locations);
        bundle.putString(EXTRA_LOCATIONS_SERIALIZED_STRING, locationsString);
        String optionsString = GsonMarshaller.getInstance().marshal(options);
        bundle.putString(EXTRA_ROUTE_OPTIONS_SERIALIZED_STRING, optionsString);
        return bundle;
    }

    /**
     * Reads back the JSON that onSaveInstanceState writes. With fresh creation arguments the key
     * is absent, so the string handed on is null.
     */
    private static AnimationData extractAnimationData(Bundle bundle) {
        String serialized = bundle.getString(EXTRA_PRECOMPUTED_ANIMATION_DATA, null);
        return (AnimationData) GsonUnmarshaller.create(AnimationData.class).unmarshal(serialized);
    }

    /**
     * The TypeToken carries the generic List<Address> type, which is erased at runtime, so the
     * unmarshaller knows to build Address elements.
     */
    private static List<Address> extractLocations(Bundle bundle) {
        String serial = bundle.getString(EXTRA_LOCATIONS_SERIALIZED_STRING);

        Type listType = new TypeToken<List<Address>>() {
        }.getType();

        return (List<Address>) TypedGsonUnmarshaller.create(listType).unmarshal(serial);
    }

    private static RouteOptions extractRouteOptions(Bundle bundle) {
        String optionsString = bundle.getString(EXTRA_ROUTE_OPTIONS_SERIALIZED_STRING);
        return (RouteOptions) GsonUnmarshaller.create(RouteOptions.class).unmarshal(optionsString);
    }

    /**
     * Only options and map extent are validated; a null locations list is allowed because
     * sanitizeLocations later replaces it with a placeholder and a blank stop. The current
     * location is stored as two floats only when given, and initState rebuilds it only when both
     * keys are present.
     */
    public static DirectionsFormFragment newInstance(List<Address> locations,
                                                     RouteOptions options,
                                                     LatLngExtent mapExtent,
                                                     LatLng currentLocation) {
        ParamUtil.validateParamNotNull("route options required", options);
        ParamUtil.validateParamNotNull("map extent required", mapExtent);

        DirectionsFormFragment fragment = new DirectionsFormFragment();
        Bundle args = buildLocationsOptionsBundle(locations, options);
        args.putSerializable(EXTRA_MAP_EXTENT, mapExtent);
        if (currentLocation != null) {
            args.putFloat(EXTRA_CURRENT_LOCATION_LAT, currentLocation.getLatitude());
            args.putFloat(EXTRA_CURRENT_LOCATION_LON, currentLocation.getLongitude());
        }
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Pairs the response's original query, most popular category and query location with the shown
     * group, which is the shape the results-list tracking expects.
     */
    private ResultInfo buildResultInfo(SearchResponse searchResponse, ResultsGroup resultsGroup) {
        ResultInfo.BasicSearchInfo basicSearchInfo =
                new ResultInfo.BasicSearchInfo(
                        searchResponse.getOriginalQuery(),
                        searchResponse.getMostPopularCategory(),
                        searchResponse.getQueryLocation()
                );
        return new ResultInfo.SearchResultInfo(resultsGroup,
                basicSearchInfo);
    }

    /**
     * Decides whether the mode buttons come back after updateControlVisibility has hidden them.
     * They are shown only with at least two stops, each of which is resolved or is the
     * current-location placeholder. The walk state is refreshed at the same time. Example:
     * [placeholder, blank Address] fails on the blank stop, so the buttons stay hidden. When the
     * fragment is not added the validity loop is skipped and only the count is checked.
     */
    private void callOnLocationChangedListener() {
        boolean currentLocationNoOp = false;
        if (isAdded()) {
            for (Address address : mLocations) {
                if (!isValidAddressForRoute(address)) {
                    currentLocationNoOp = true;
                    break;
                }
            }
        }

        int numLocations = mLocations.size();
        if (!currentLocationNoOp && numLocations >= 2) {
            mOptionsSelectionView.showModeButtons();
            mOptionsSelectionView.setWalkEnabled(determineWalkButtonState());
        }
    }

    /**
     * Adds a one-group result list above the form, labelled with the marker letter for the stop's
     * index. It goes on the back stack so that removeResultListFragment can pop it.
     * commitAllowingStateLoss lets this run even after state has been saved.
     */
    private void createResultListFragment(SearchResponse response, String title, ResultsGroup resultGroups, int entryPositionInList) {
        List<ResultsGroup> resultsGroups = Collections.singletonList(resultGroups);
        Fragment fragment = ResultListFragment.newInstance(
                title,
                MarkerUtil.getLetterString(entryPositionInList),
                resultsGroups
        );
        // The target fragment is how the list routes onResultsItemSelected and onResultsListClosed
        // back here.
        fragment.setTargetFragment(this, 0);

        getParentFragmentManager()
                .beginTransaction()
                .add(R.id.full_height_fragment_container, fragment, RESULT_LIST_FRAGMENT_TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss();

        // The open event is tracked only after the transaction is committed, using the same single
        // group that the list shows.
        List<ResultInfo> resultInfo = Collections.singletonList(buildResultInfo(response, resultGroups));
        mResultsListTrackingEventGenerator.handleResultsListOpened(resultInfo);
    }

    /**
     * Works on the AddressUtil.deepCopy result, so writing a point into the placeholder leaves
     * mLocations untouched. If there is a placeholder but no known current location, it returns
     * WALKABLE without measuring. Otherwise an approximate crow-flies distance of more than 200.0
     * gives NOT_WALKABLE. For example, 250.0 is NOT_WALKABLE, while exactly 200.0 is still
     * WALKABLE.
     */
    private ModeButtonView.WalkButtonState determineWalkButtonState() {
        List<Address> locations = AddressUtil.deepCopy(mLocations);
        for (Address location : locations) {
            if (ResourcesBasedCurrentLocationHelper.forResources(getResources()).isCurrentLocationPlaceholder(location)) {
                if (mCurrentLocationLatLng != null) {
                    location.setDisplayGeoPoint(mCurrentLocationLatLng);
                } else {
                    return ModeButtonView.WalkButtonState.WALKABLE;
                }
            }
        }

        double crowFliesDistance = DistanceUtil.getApproximateCrowFliesDistance(locations);
        if (crowFliesDistance > 200.0) {
            return ModeButtonView.WalkButtonState.NOT_WALKABLE;
        }
        return ModeButtonView.WalkButtonState.WALKABLE;
    }

    /**
     * Called from removeRfcaFragment. It re-enables the row controls, then slides the form from
     * -mAnimateDistance back to its resting place.
     */
    private void doEnterAnimation() {
        // Do the reverse animation of doExitAnimation.  See comments there.
        showLocationEntryControls();
        // The list is hidden until the posted runnable has applied the scroll, so it is not drawn
        // at the old scroll position in between.
        mEditRouteLocationList.setVisibility(View.INVISIBLE);
        // A delta is computed now but applied after the next layout pass. Example: saved mScrollY
        // 120 and current scroll 40 give scrollBy(0, 80).
        final int scrollBy = mAnimationData.mScrollY - mEditRouteLocationList.getScrollY();
        mEditRouteLocationList.post(new Runnable() {
            @Override
            public void run() {
                mEditRouteLocationList.scrollBy(0, scrollBy);
                mEditRouteLocationList.setVisibility(View.VISIBLE);
            }
        });
        // Uses the platform's long animation duration and an accelerating curve, the same as the
        // exit slide, only in reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mViewSlider, "translationY", -mAnimationData.mAnimateDistance, 0).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * Requires mAnimationData to have been prepared for the stop being edited, which
     * handleEditRouteStop does right before calling this.
     */
    private void doExitAnimation() {
        hideLocationEntryControls();

        // Scroll the list so that the stop being edited stays in view, then slide the
        // form up by the precomputed distance to make room for the address entry.
        final int scrollBy = mAnimationData.mScrollY - mEditRouteLocationList.getScrollY();
        mEditRouteLocationList.post(new Runnable() {
            @Override
            public void run() {
                mEditRouteLocationList.scrollBy(0, scrollBy);
            }
        });
        ObjectAnimator animator = ObjectAnimator.ofFloat(mViewSlider, "translationY", 0, -mAnimationData.mAnimateDistance)
                .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    @Override
    public void applyTheme() {

    }

    /**
     * Appends a blank stop and opens it for editing. mIsResolvingNewEntry marks it so that
     * onCancel drops the last entry. The adapter is notified before editing starts, so the new row
     * can be looked up in prepareAnimationData, which has a branch for a row that still reports
     * zero top and bottom. The tracked index is 1-based.
     */
    private void handleAddRouteStop() {
        mAddButton.setVisibility(View.INVISIBLE);
        mLocations.add(new Address());
        mAdapter.notifyDataSetChanged();

        mIsResolvingNewEntry = true;
        // The new stop is always last because it was just appended, so its index is size minus
        // one.
        int stop = mLocations.size() - 1;
        handleEditRouteStop(stop);
        updateControlVisibility();
        trackAddStop(stop);
    }

    /**
     * Any address-entry fragment still present is logged and removed before the callbacks are told
     * the form was cancelled.
     */
    private void handleCloseAction() {
        if (hasRfcaFragment()) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Warning! handleCloseAction: " +
                    "RfcFragment should have already been removed."));
            removeRfcaFragment();
        }
        notifyDirectionsCanceled();
    }

    /**
     * Removes the stop at position, refreshes the rows, then re-evaluates the add button and mode
     * buttons for the new count.
     */
    private void handleDeleteRouteStop(int position) {
        mLocations.remove(position);
        mAdapter.notifyDataSetChanged();
        updateControlVisibility();
    }

    /**
     * The order matters: the index is stored first, and the animation data is measured while the
     * list is still at rest. Only then is the entry fragment shown and the form slid up. The
     * prefill text is the name for a POI and the primary display string for a place or address.
     * Anything else, such as a blank new stop, gets an empty string.
     */
    private void handleEditRouteStop(int position) {
        mPositionResolving = position;

        mAnimationData = prepareAnimationData(mPositionResolving);
        trackEditStop(mPositionResolving);
        String text = "";
        Address address = mAdapter.getItem(position);
        if (address != null) {
            if (AddressClassifier.isPoi(address)) {
                text = address.getData().getName();
            } else if (AddressClassifier.isPlaceOrAddress(address)) {
                text = SearchDbModelDisplayUtil.getPrimaryDisplayStringForPlaceAddress(address);
            }
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("Address was null, this should never happen."));
        }
        showRfcaFragment(text, position);
        doExitAnimation();
    }

    /**
     * Picks which list to show based on the response kind. A search with both lists null shows a
     * toast. Otherwise a search prefers non-empty search results and falls back to locations. A
     * geodiff response prefers non-empty locations. An address response with exactly one location
     * resolves the stop at once. Any other count, including zero, opens disambiguation, while a
     * null locations list does nothing. Example: an address response with three locations opens
     * the list titled with the search label.
     */
    private void handleSearchResponseSuccess(SearchResponse response, int entryPositionInList, String searchLabel) {
        List<Address> locationsList = response.getLocations();
        List<Address> searchResultsList = response.getSearchResults();
        if (response.isSearch()) {
            // search result
            if (searchResultsList == null && locationsList == null) {
                Toast.makeText(getActivity()
                        .getApplicationContext(), R.string.no_results_found, Toast.LENGTH_SHORT)
                        .show();
            } else {
                List<Address> filteredList = CollectionUtils.isNotEmpty(searchResultsList) ? searchResultsList : locationsList;
                showDisambiguationFragment(response, searchLabel, filteredList, entryPositionInList);
            }
        } else if (response.isGeodiff()) {
            // similar results
            List<Address> filteredList = CollectionUtils.isNotEmpty(locationsList) ? locationsList : searchResultsList;
            showDisambiguationFragment(response, searchLabel, filteredList, entryPositionInList);
        } else {
            // address
            if (locationsList != null) {
                if (locationsList.size() == 1) {
                    onEntryResolved(locationsList.get(0), entryPositionInList);
                } else {
                    showDisambiguationFragment(response, searchLabel, locationsList, entryPositionInList);
                }
            }
        }
    }

    /**
     * Turns off the per-row controls while a stop is being edited; showLocationEntryControls turns
     * them back on.
     */
    private void hideLocationEntryControls() {
        mAdapter.setRouteControlsEnabled(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Locations, options, resolving index, new-entry flag and animation data come from saved state
     * when there is one, otherwise from the arguments. The map extent and current location always
     * come from the arguments. On a fresh start the resolving key is absent, so no edit is in
     * progress.
     */
    private void initState(Bundle savedInstanceState) {
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        List<Address> addressList = extractLocations(args);
        // Passing the list through sanitizeLocations keeps the at-least-two-stops invariant that
        // the form relies on.
        mLocations = sanitizeLocations(addressList);
        mOptions = extractRouteOptions(args);
        mPositionResolving = (Integer) args.getSerializable(EXTRA_POSITION_RESOLVING);
        mIsResolvingNewEntry = args.getBoolean(EXTRA_IS_RESOLVING_NEW_ENTRY, false);
        mAnimationData = extractAnimationData(args);
        mCurrentMapExtent = (LatLngExtent) getArguments().getSerializable(EXTRA_MAP_EXTENT);

        if (getArguments().containsKey(EXTRA_CURRENT_LOCATION_LAT)
                && getArguments().containsKey(EXTRA_CURRENT_LOCATION_LON)) {
            float currentLat = getArguments().getFloat(EXTRA_CURRENT_LOCATION_LAT);
            float currentLon = getArguments().getFloat(EXTRA_CURRENT_LOCATION_LON);
            mCurrentLocationLatLng = new LatLng(currentLat, currentLon);
        }

        // The search sequence lives as long as the fragment; onResume, onPause and onDestroyView
        // turn its notifications on, off and clear it.
        mSearchSequence = new SearchSequence(
                DialogHelper.forActivity(getActivity()),
                SearchHolder.GLOBAL_SEARCH_CONFIG_PROVIDER
        );
    }

    /**
     * The row listener sends deletes through a confirmation dialog. A title click starts editing
     * only when no other stop is already being edited.
     */
    private void initUiForLocations() {
        mAdapter = new
                RouteStopOverviewAdapter(getActivity(), mLocations,
                new RouteStopView.RouteStopActionListener() {
                    @Override
                    public void onDeleteClick(int position) {
                        showDeleteConfirmation(position);
                    }

                    @Override
                    public void onTitleClick(int position) {
                        if (!resolvingRouteStop()) {
                            handleEditRouteStop(position);
                        }
                    }
                });
        mEditRouteLocationList.setAdapter(mAdapter);
        // mDropListener is a field initialised during construction, so it is already set when this
        // runs.
        mEditRouteLocationList.setDropListener(mDropListener);
    }

    /**
     * A stop counts as usable when it is resolved, or when it is the current-location placeholder
     * even though that is not resolved.
     */
    private boolean isValidAddressForRoute(Address address) {
        return address.isResolved() || ResourcesBasedCurrentLocationHelper
                .forResources(getResources()).isCurrentLocationPlaceholder(address);
    }

    /**
     * Writes the chosen address over the stop at that index, then ends editing, which removes the
     * entry fragment and slides the form back.
     */
    private void onEntryResolved(Address address, int entryPositionInList) {
        mLocations.set(entryPositionInList, address);
        mAdapter.notifyDataSetChanged();
        returnToBaseDirectionsForm();
    }

    /**
     * Accepted only while a stop is being edited. The list is popped before the address is written
     * into mPositionResolving's slot, which that step then clears.
     */
    @Override
    public void onResultsItemSelected(Address address) {
        if (resolvingRouteStop()) {
            mResultsListTrackingEventGenerator.handleItemSelected(address);
            removeResultListFragment();
            onEntryResolved(address, mPositionResolving);
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException(
                    "Received ResultsList item selected event but there is no route stop being resolved. " +
                            "Discarding result."
            ));
        }
    }

    @Override
    public void onResultsListClosed() {
        removeResultListFragment();
        mResultsListTrackingEventGenerator.handleResultsListClosed();
    }

    /**
     * The event is tracked even without callbacks. The callbacks receive the AddressUtil.deepCopy
     * result rather than mLocations itself.
     */
    @Override
    public void onDirectionsRequested(RouteOptions.RouteType type) {
        trackGetRouteAction(type);
        if (getCallbacks() != null) {
            List<Address> sanitizedAddressList = AddressUtil.deepCopy(mLocations);
            getCallbacks().onRouteRequested(type, sanitizedAddressList);
        }
    }

    private void notifyDirectionsCanceled() {
        if (getCallbacks() != null) {
            getCallbacks().onDirectionsCanceled();
        }
    }

    @Override
    protected void onCreateRetainInstance() {
    }

    /**
     * A null location is ignored, so the last known location is kept.
     */
    public void onCurrentLocationChanged(LatLng latLng) {
        if (latLng != null) {
            mCurrentLocationLatLng = latLng;
        }
    }

    /**
     * Writes the same keys that initState reads. Options come from getOptions, so selections made
     * in the options view survive a restore. The resolving index is stored as a Serializable so
     * that null is kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(buildLocationsOptionsBundle(mLocations, getOptions()));
        outState.putSerializable(EXTRA_POSITION_RESOLVING, mPositionResolving);
        outState.putBoolean(EXTRA_IS_RESOLVING_NEW_ENTRY, mIsResolvingNewEntry);
        outState.putString(EXTRA_PRECOMPUTED_ANIMATION_DATA, GsonMarshaller.getInstance().marshal(mAnimationData));
    }

    /**
     * Text submitted in the entry fragment runs a location search for the stop being edited.
     * Events that arrive while detached or with no edit in progress are logged and dropped.
     */
    @Override
    public void onSearch(String currentText) {
        if (isAdded()) {
            if (resolvingRouteStop()) {
                resolveEntryWithSearch(currentText, mPositionResolving);
            } else {
                ErrorConditionLogger.logException(new ErrorLoggingException(
                        "Received RFC search event, but " +
                                "there is no route stop to be resolved. Discarding search event."
                ));
            }
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException(
                    "Received RFC search event, but " +
                            "DirectionFormFragment is not added. FragmentManager: " +
                            (getFragmentManager() == null ? "null" : "not null")
            ));
        }
    }

    /**
     * Handles a picked suggestion for the stop being edited. For a favourite, meaning any
     * favourite type other than NONE, a non-blank display string is written onto the address as
     * its name. A usable address is saved directly. Otherwise its user input, if not blank, is
     * searched. If it is neither, the address is logged.
     */
    @Override
    public void onSelectResult(SearchAheadResult searchAheadResult) {
        if (isAdded()) {
            if (resolvingRouteStop()) {
                if (searchAheadResult.getAddress() == null) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("Search ahead result's address is null!"));
                    return;
                }
                // For favorites, we need to manually set the display name
                String searchAheadDisplay = AddressDisplayUtil.forResources(getResources()).getDisplayString(searchAheadResult);
                if (StringUtils.isNotBlank(searchAheadDisplay) &&
                        searchAheadResult.getAddress().getFavoriteType() != Address.FavoriteType.NONE) {
                    // Set the search ahead's display name on the favorite address.
                    AddressUtil.setAddressName(searchAheadResult.getAddress(), searchAheadDisplay);
                }
                if (isValidAddressForRoute(searchAheadResult.getAddress())) {
                    saveLocationUpdate(searchAheadResult.getAddress());
                } else if (StringUtils.isNotBlank(searchAheadResult.getAddress().getUserInput())) {
                    resolveEntryWithSearch(searchAheadResult.getAddress().getUserInput(), mPositionResolving);
                } else {
                    ErrorConditionLogger.logException(
                            new ErrorLoggingException("SearchAheadResult is not a valid address and " + "has no user input"
                            ), searchAheadResult.getAddress().toString()
                    );
                }
            } else {
                ErrorConditionLogger.logException(new ErrorLoggingException("Received RFC select result event, but " + "there is no route stop to be resolved. Discarding result."
                ));
            }
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException(
                    "Received RFC select result event, but " + "DirectionFormFragment is not added. FragmentManager: " + (getFragmentManager() == null ? "null" : "not null")
            ));
        }
    }

    /**
     * If the stop under edit was appended by the add button, it is removed by taking the last
     * element, which relies on handleAddRouteStop having appended it. The form then returns to its
     * base state.
     */
    @Override
    public void onCancel() {
        if (isAdded()) {
            trackRfcaEditCancel();
            if (mIsResolvingNewEntry) {
                mLocations.remove(mLocations.size() - 1);
            }
            mAdapter.notifyDataSetChanged();
            returnToBaseDirectionsForm();
        } else {
            ErrorConditionLogger.logException(
                    new ErrorLoggingException("Received RFC cancel event, but " + "DirectionFormFragment is not added. FragmentManager: " + (getFragmentManager() == null ? "null" : "not null")
                    ));
        }
    }

    /**
     * The query text also serves as the label in the result list's title.
     */
    private void resolveEntryWithSearch(String query, int entryPositionInList) {
        resolveEntryWithSearch(query, query, entryPositionInList);
    }

    /**
     * The location search is bounded by the map extent and capped at 50 hits. entryPositionInList
     * is captured here, so the response is applied to the stop that was being edited when the
     * search began. A cancelled search changes nothing.
     */
    private void resolveEntryWithSearch(String query, String resultsDisplayText, int entryPositionInList) {
        SearchInfo searchInfo = new SearchInfo.Builder(query, SearchType.LOCATION)
                .setMapBounds(mCurrentMapExtent)
                .setMaxHits(MAX_NUMBER_DIRECTIONS_SEARCH_RESULTS)
                .build();
        mSearchSequence.start(searchInfo, new SearchSequence.SearchSequenceHandler() {
            @Override
            public void onSearchResultsFound(SearchResponse response) {
                handleSearchResponseSuccess(response, entryPositionInList, resultsDisplayText);
            }

            @Override
            public void onCancel() {
                // Do nothing for now, don't care.
            }
        });
    }

    /**
     * Clears the edit state, removes the entry fragment with its slide-back, and then re-checks
     * the controls. With the stop now filled in, this can bring the mode buttons back.
     */
    private void returnToBaseDirectionsForm() {
        mPositionResolving = null;
        mIsResolvingNewEntry = false;
        removeRfcaFragment();
        updateControlVisibility();
    }

    /**
     * Sanitize the locations list before using it.  This should be called on the locations
     * list any time is data is extracted during saved instance state loading or passed in
     * through fragment creation.  This ensures the assumption that there will always be at least
     * two entries in the list.
     *
     * @param locations the locations list that will be sanitized.
     * @return the sanitized locations list - never null.
     */
    private List<Address> sanitizeLocations(List<Address> locations) {
        List<Address> list;
        if (locations != null) {
            list = AddressUtil.nullPurgedDeepCopy(locations);
        } else {
            list = new ArrayList<Address>();
        }

        // if the list is empty, start with the current location
        if (list.isEmpty()) {
            list.add(ResourcesBasedCurrentLocationHelper.forResources(getResources()).createCurrentLocationPlaceholder());
        }

        // also confirm that there are at least two items in the list so the form will be presented
        // to the user without requiring them to add a second item.
        if (list.size() < 2) {
            list.add(new Address());
        }
        // Examples: null or empty gives [current-location placeholder, blank]; [A] gives [A,
        // blank]; [A, B] is left as it is.
        return list;
    }

    /**
     * Each missing piece is logged. The stop is written only when all three are present, but the
     * edit ends either way.
     */
    private void saveLocationUpdate(Address address) {
        logNullField(mPositionResolving, "mPositionResolving");
        logNullField(mLocations, "mLocations");
        logNullField(mAdapter, "mAdapter");
        if (mPositionResolving != null && mLocations != null && mAdapter != null) {
            mLocations.set(mPositionResolving, address);
            mAdapter.notifyDataSetChanged();
        }
        returnToBaseDirectionsForm();
    }

    /**
     * The stop is deleted only on confirmation, and only if the fragment is still attached by
     * then. The position is the one captured when the delete was clicked.
     */
    private void showDeleteConfirmation(final int position) {
        DialogHelper dialogHelper = DialogHelper.forActivity(getActivity());
        DialogHelper.ConfirmationDialogListener listener = new DialogHelper.ConfirmationDialogListener() {
            @Override
            public void onUserConfirm() {
                if (DirectionsFormFragment.this.isAdded()) {
                    trackRemoveStop(position);
                    handleDeleteRouteStop(position);
                } else {
                    ErrorConditionLogger.logException(
                            new ErrorLoggingException("ignoring delete location, fragment no longer attached"));
                }
            }

            @Override
            public void onUserCancel() {
            }

            @Override
            public void onUserDismiss() {
            }
        };

        dialogHelper.cancelConfirmDialog(R.string.delete_window_header, R.string.cannot_undo_text)
                .symbol(R.string.sym_alert)
                .confirmText(R.string.delete_button_text)
                .show(listener);
    }

    /**
     * A geodiff response gets the similar-places title; otherwise the title is formatted with the
     * search label. The keyboard is hidden before the list covers the form.
     */
    private void showDisambiguationFragment(SearchResponse response, String searchLabel, List<Address> resultsList, int entryPositionInList) {
        String title = response.isGeodiff() ? getString(R.string.similar_places) : getString(R.string.select_result, searchLabel);
        UiUtil.hideKeyboard(getView());
        ResultsGroup resultGroups = new ResultsGroup.Builder(resultsList).build();
        createResultListFragment(response, title, resultGroups, entryPositionInList);
    }

    private void showLocationEntryControls() {
        mAdapter.setRouteControlsEnabled(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The index is mapped to FIRST, LAST or INTERMEDIATE for the stop symbol, with index 0 checked
     * first. Example: with 3 stops, index 2 gives LAST and index 1 gives INTERMEDIATE.
     * Current-location text is cleared so the user starts from an empty field. This fragment is
     * not put on the back stack, so a back press reaches onBackPressed, which routes it to
     * onCancel.
     */
    private void showRfcaFragment(String input, int position) {
        if (hasRfcaFragment()) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Warning! showRfcaFragment: " +
                    "RfcFragment should have already been removed."));
            removeRfcaFragment();
        }
        final RelativePosition type;
        if (position == 0) {
            type = RelativePosition.FIRST;
        } else if (position == mAdapter.getCount() - 1) {
            type = RelativePosition.LAST;
        } else {
            type = RelativePosition.INTERMEDIATE;
        }
        if (ResourcesBasedCurrentLocationHelper.forResources(getResources()).isCurrentLocationText(input)) {
            input = "";
        }
        RfcFragment fragment = RfcFragment.newInstance(
                input,
                getResources().getString(R.string.df_edit_address_hint),
                RfcFragment.LayersBarPolicy.ALWAYS_OFF,
                RfcFragment.SymbolInfo.poiSymbol(position, type),
                mCurrentMapExtent,
                getResources().getColor(R.color.vail)
        );
        fragment.setTargetFragment(this, 0);
        fragment.setAnimationType(RfcFragment.AnimationType.SLIDE_UP_TO_LINE);
        getParentFragmentManager()
                .beginTransaction()
                .add(R.id.full_height_fragment_container, fragment, RFC_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Search results are delivered only between resume and pause; onPause turns notifications off
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSearchSequence.enableNotifications();
    }

    /**
     * The inflated root is kept in mLayout, and onViewCreated looks up every child view from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mLayout = inflater.inflate(R.layout.directions_form, container, false);

        return mLayout;
    }

    /**
     * The options view is created here from mOptions, and from then on getOptions reads the user's
     * current choices from it. updateControlVisibility must come after mOptionsSelectionView and
     * mAddButton are assigned, because it uses both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewSlider = mLayout.findViewById(R.id.df_view_slider);

        AceToolbar toolbar = (AceToolbar) mLayout.findViewById(R.id.main_header);
        toolbar.setOnCloseButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCloseClicked();
                handleCloseAction();
            }
        });

        toolbar.setOnBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mReverseButton = (AceSymbolButton) mLayout.findViewById(R.id.df_reverse_button);
        mReverseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackReverseStops();
                // Reverses the stops in place, so the first stop becomes the last. The controls
                // are then re-checked for the new order.
                Collections.reverse(mLocations);
                mAdapter.notifyDataSetChanged();
                updateControlVisibility();
            }
        });

        mAddButton = (AceTextButton) mLayout.findViewById(R.id.df_add_button);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on add are ignored while a stop is being edited.
                if (!resolvingRouteStop()) {
                    handleAddRouteStop();
                }
            }
        });
        FrameLayout placeholder = (FrameLayout) mLayout.findViewById(R.id.df_options_selection_container);

        DirectionsOptionsSelectionPresenter presenter = new DirectionsOptionsSelectionPresenter();
        mOptionsSelectionView = new DirectionsOptionsSelectionView(getActivity(), presenter, this, mOptions);
        placeholder.addView(mOptionsSelectionView);
        mEditRouteLocationList = (DragNDropListView) mLayout.findViewById(R.id.edit_route_location_list);

        initUiForLocations();
        updateControlVisibility();
        applyTheme();
    }

    @Override
    public void onDestroyView() {
        mSearchSequence.clear();
        ThemeChangePublicationService.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSearchSequence.disableNotifications();
    }

    /**
     * When the activity is not finishing, this tries to remove the entry fragment. An
     * IllegalStateException from the fragment manager is swallowed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                removeRfcaFragment();
            } catch (IllegalStateException e) {
                // we're safe to ignore, just attempting to clean up after ourselves since the activity
                // is not finishing
            }
        }
    }

    @Override
    public void onShowMoreResultsClicked() {
        // intentionally left blank
    }

    @Override
    public void onSelectLayer(CategoryItem item) {
        // intentionally left blank
    }

    /**
     * The waypoint index is reported 1-based, so position 0 is sent as 1.
     */
    private void trackAddStop(int position) {
        TrackingEvent.Builder trackingEvent =
                new TrackingEvent.Builder(AceEventAction.DF_ADD_STOP)
                        .data(
                                AceEventData.AceEventParam.WAYPOINT_INDEX,
                                EventData.CustomValue.fromInt(position + 1));

        EventPublicationService.publish(trackingEvent);
    }

    private void trackEditStop(int position) {
        TrackingEvent.Builder trackingEvent =
                new TrackingEvent.Builder(AceEventAction.DF_EDIT_STOP)
                        .data(
                                AceEventData.AceEventParam.WAYPOINT_INDEX,
                                EventData.CustomValue.fromInt(position + 1));

        EventPublicationService.publish(trackingEvent);
    }

    /**
     * The chosen route type is converted into the transport-mode parameter of the event.
     */
    private void trackGetRouteAction(RouteOptions.RouteType type) {
        TrackingEvent trackingEvent =
                new TrackingEvent.Builder(AceEventAction.DF_ROUTE_BUTTON_CLICKED)
                        .data(
                                AceEventData.AceEventParam.TRANSPORTATION_MODE, EventParameterUtil.getRoutingTypeParam(type))
                        .build();

        EventPublicationService.publish(trackingEvent);
    }

    private void trackRemoveStop(int position) {
        TrackingEvent.Builder trackingEvent =
                new TrackingEvent.Builder(AceEventAction.DF_REMOVE_STOP)
                        .data(
                                AceEventData.AceEventParam.WAYPOINT_INDEX,
                                EventData.CustomValue.fromInt(position + 1));

        EventPublicationService.publish(trackingEvent);
    }

    /**
     * A back press first closes an open result list. With no entry fragment open, it tracks the
     * press and closes the form. Otherwise it acts as a cancel of the current edit. It always
     * returns true.
     */
    public boolean onBackPressed() {
        if (hasResultListFragment()) {
            removeResultListFragment();
        } else if (!hasRfcaFragment()) {
            trackBackPressed();
            handleCloseAction();
        } else {
            onCancel();
        }
        return true;
    }

    /**
     * Removes the Directions Disambiguation Fragment if one is currently shown.
     *
     * @return True if the fragment was removed, false if it wasn't shown.
     */
    public boolean removeResultListFragment() {
        // popBackStack pops the latest back-stack entry, which is the result-list transaction as
        // long as nothing else was stacked after it.
        if (findResultListFragment() != null) {
            getParentFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the Directions Disambiguation Fragment if one is currently shown in this activity.
     *
     * @return The fragment or null if not found.
     */
    public ResultListFragment findResultListFragment() {
        // The nullable lookup is used here, so a detached fragment logs and returns null instead
        // of throwing.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            return (ResultListFragment) fragmentManager.findFragmentByTag(RESULT_LIST_FRAGMENT_TAG);
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("getFragmentManager() returned null"));
            return null;
        }
    }

    /**
     * Removes the Rfca Fragment if one is currently shown in this activity.
     */
    public void removeRfcaFragment() {
        // Switches the fragment to its slide-down animation and starts the form's slide back. It
        // then commits the removal and hides the keyboard. doEnterAnimation reads mAnimationData,
        // so this assumes an edit had prepared it.
        RfcFragment fragment = findRfcaFragment();
        if (fragment != null) {
            FragmentTransaction transaction =
                    getParentFragmentManager().beginTransaction();
            fragment.setAnimationType(RfcFragment.AnimationType.SLIDE_DOWN_FROM_LINE);
            doEnterAnimation();
            transaction.remove(fragment).commitAllowingStateLoss();

            UiUtil.hideKeyboard(fragment.getView());
        }
    }

    /**
     * Returns the Rfca Fragment if one is currently shown in this activity.
     *
     * @return The fragment or null if not found.
     */
    public RfcFragment findRfcaFragment() {
        // getParentFragmentManager throws IllegalStateException when the fragment has no manager,
        // which is why onDetach wraps its removal in a catch.
        return (RfcFragment) getParentFragmentManager().findFragmentByTag(RFC_FRAGMENT_TAG);
    }


    /**
     * Before onViewCreated, or if the view was never built, the options restored in initState are
     * returned.
     */
    public RouteOptions getOptions() {
        if (mOptionsSelectionView != null) {
            return mOptionsSelectionView.getCurrentlySetOptions();
        }
        return mOptions;
    }

    /**
     * @return true is the results list is currently shown, otherwise false.
     */
    public boolean isDisambiguationFragmentShowing() {
        return isFragmentShowing(findResultListFragment());
    }

    /**
     * @return true is the RFCA fragment is currently shown, otherwise false.
     */
    public boolean isRfcFragmentShowing() {
        return isFragmentShowing(findRfcaFragment());
    }

    /**
     * Updates the list of locations shown in this form with the passed in list of Address.
     *
     * @param updateAddresses the new list of Address to replace the ones in this form.
     */
    public void updateLocations(List<Address> updateAddresses) {
        // The contents are replaced in place, keeping the same list object that was handed to the
        // adapter. The controls are then re-checked for the new count.
        ParamUtil.validateParamNotNull(updateAddresses);
        mLocations.clear();
        mLocations.addAll(updateAddresses);
        mAdapter.notifyDataSetChanged();
        updateControlVisibility();
    }

    /**
     * Reordering after a drop is left to the adapter's onDrop; only the tracking happens here.
     */
    private final DropListener mDropListener = new DropListener() {

        @Override
        public void onDrop(int from, int to) {
            trackReorderStops();
            mAdapter.onDrop(from, to);
        }

    };

    private boolean hasResultListFragment() {
        return findResultListFragment() != null;
    }

    private boolean hasRfcaFragment() {
        return findRfcaFragment() != null;
    }

    /**
     * Visible only if the fragment was found and reports itself visible; a fragment that was found
     * but is hidden gives false.
     */
    private boolean isFragmentShowing(Fragment fragment) {
        return fragment != null ? fragment.isVisible() : false;
    }

    /**
     * Logs only and does not throw, so the caller still decides whether to go on.
     */
    private void logNullField(Object o, String fieldName) {
        if (o == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException(
                    fieldName + " is null when it's not expected to be."));
        }
    }

    /**
     * The single test for an edit in progress; returnToBaseDirectionsForm sets the field back to
     * null.
     */
    private boolean resolvingRouteStop() {
        return mPositionResolving != null;
    }

    /**
     * Publishes a back-press event with no parameters, sent only when back closes the whole form.
     */
    private void trackBackPressed() {
        TrackingEvent trackingEvent =
                new TrackingEvent(AceEventAction.DF_BACK_PRESSED);
        EventPublicationService.publish(trackingEvent);
    }

    private void trackCloseClicked() {
        TrackingEvent trackingEvent =
                new TrackingEvent(AceEventAction.DF_CLOSE);
        EventPublicationService.publish(trackingEvent);
    }

    private void trackReorderStops() {
        TrackingEvent trackingEvent =
                new TrackingEvent(AceEventAction.DF_REORDER_DIRECTIONS);
        EventPublicationService.publish(trackingEvent);
    }

    private void trackReverseStops() {
        TrackingEvent trackingEvent =
                new TrackingEvent(AceEventAction.DF_REVERSE_DIRECTIONS);
        EventPublicationService.publish(trackingEvent);
    }

    private void trackRfcaEditCancel() {
        TrackingEvent trackingEvent =
                new TrackingEvent(AceEventAction.DF_EDIT_CANCEL);
        EventPublicationService.publish(trackingEvent);
    }

    /**
     * The mode buttons are always hidden first, the add button is shown by count, and
     * callOnLocationChangedListener may then show the mode buttons again. Example: 26 stops hides
     * the add button, 25 shows it.
     */
    private void updateControlVisibility() {
        int numStops = mLocations.size();
        mOptionsSelectionView.hideModeButtons();
        mAddButton.setVisibility(numStops < MAX_NUM_ROUTE_STOPS ? View.VISIBLE : View.GONE);
        callOnLocationChangedListener();
    }

    private AnimationData prepareAnimationData(int position) {
        // When a location stop is entered for edit, it must be scrolled into the currently
        // visible part of the list.  The scroll position is kept so the list can be moved back
        // to where it was once the user has finished entering the address.

        int topOfVisibleLocList = mEditRouteLocationList.getScrollY();
        // Visible window of the list in its own scroll coordinates: from the current scroll to
        // that plus the list's height.
        int bottomOfVisibleLocList = topOfVisibleLocList + mEditRouteLocationList.getHeight();

        int yValList[] = new int[2];
        View view = mEditRouteLocationList.getChildViewAt(position);

        int top;
        int bottom;
        int innerTop;

        // handle the special case of "top iteration" where the height of the view appears to be 0.
        if (view.getBottom() == 0 && view.getTop() == 0) {
            // When the row has no size yet, its place is estimated from the row before it: one
            // row-height below that row's screen top, bottom and inner top.
            view = mEditRouteLocationList.getChildViewAt(position - 1);
            view.getLocationOnScreen(yValList);
            top = yValList[1] + view.getHeight();
            bottom = view.getBottom() + view.getHeight();
            innerTop = view.getBottom();
        } else {
            view.getLocationOnScreen(yValList);
            top = yValList[1];
            bottom = view.getBottom();
            innerTop = view.getTop();
        }

        // if the view is off the screen, then calculate the scrolling offset required to
        // make it visible
        int offSet = bottom - bottomOfVisibleLocList;
        if (offSet < 0) {
            offSet = innerTop - topOfVisibleLocList;
            if (offSet > 0) {
                offSet = 0;
            }
        }

        // now that the off screen offset has been calculated, re-use the array and retrieve
        // the absolute screen location of the view
        view.getLocationOnScreen(yValList);
        // Slide distance is the row's screen top, adjusted by the scroll offset and measured from
        // the fragment root's screen top. Example: row at 700, offset 120 and root at 100 give
        // 480.
        int curScrollTo = top - offSet;
        if (getView() != null) {
            getView().getLocationOnScreen(yValList);
            curScrollTo -= yValList[1];
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("unable to calculate view offset; view is null"));
        }

        // The new scroll position is the current scroll plus the offset, so an offset of 0 keeps
        // the list where it is.
        return new AnimationData(
                mEditRouteLocationList.getScrollY() + offSet, // this is the new scrolled position
                curScrollTo); // this is the distance up the view slider must travel
    }

    /**
     * Immutable pair that is saved to JSON in onSaveInstanceState and rebuilt through Gson in
     * extractAnimationData.
     */
    private static class AnimationData {

        private final int mAnimateDistance;

        private final int mScrollY;

        /**
         * The argument order is scroll first, distance second, which matches the call at the end
         * of prepareAnimationData.
         */
        public AnimationData(int scrollY, int animateDistance) {
            mScrollY = scrollY;
            mAnimateDistance = animateDistance;
        }
    }

}
