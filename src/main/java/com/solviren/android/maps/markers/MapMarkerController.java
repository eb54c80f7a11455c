package com.solviren.android.maps.markers;

import android.util.Pair;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.styles.GeojsonSourceBuilder;
import com.solviren.android.maps.styles.GeojsonSourceRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.set.ListOrderedSet;
import org.apache.commons.lang3.ArrayUtils;

/**
 * A class for managing map markers. This class aids in handling map markers starting with identifying clusters,
 * to adding/removing markers. All theme customization should be done via the stylesheet using the group type and
 * subtype in order to customize icon styles and labels. Custom properties may also be supplied with individual
 * marker data.
 */
public class MapMarkerController implements MapView.OnDidFinishLoadingStyleListener {

    /**
     * Callbacks run on the calling thread outside the data lock, except deselectSelectedMarker,
     * which notifies while holding it.
     */
    public interface MarkerSelectionListener {
        /**
         * Called when a marker is selected.
         *
         * @param selectedMarker - the {@link Marker} associated with the marker selected
         * @param userInitiated - true if the user directly interacted with the map; false if the selection was made
         *            programmatically.
         */
        void onMarkerSelected(Marker selectedMarker, boolean userInitiated);

        /**
         * Called when a marker is no longer selected or is removed. When selection moves to another marker, this
         * method is invoked BEFORE {@link MarkerSelectionListener#onMarkerSelected} and can be used
         * to minimize or clean up UI seamlessly.
         *
         * @param deselectedMarker - the {@link Marker} associated with the marker no longer selected
         * @param userInitiated - true if the user directly interacted with the map; false otherwise.
         */
        void onMarkerDeselected(Marker deselectedMarker, boolean userInitiated);
    }

    /**
     * Stored on each rendered feature and read back by getMarkerIdIfAppropriate; both sides must
     * use the same keys.
     */
    public static final String TYPE_PROP = "marker_type";

    private static final String SUBTYPE_PROP = "marker_subtype";
    private static final String FEATURE_TYPE_VALUE_MARKER = "map_marker";
    private static final String PLATFORM_MOBILE = "mobile";
    private static final String FEATURE_TYPE_PROP = "type";
    private static final String PLATFORM_PROP = "platform";
    private static final String INDEX_PROP = "index";
    private static final String SELECTED_PROP = "selected";

    // a map containing the map of group to all entries
    private final Map<Group, ListOrderedSet<MarkerInfo>> mMarkersByGroup = new HashMap<>();

    // map group (type) to source (name)
    private final Map<String, String> mGroupTypeToSourceMap;

    // track the selected marker
    private Pair<Group, Integer> mSelectedMarker;

    // a collection of listeners notified of marker click events
    private Collection<MarkerSelectionListener> mListeners = new CopyOnWriteArraySet<>();

    // a lock object used to synchronize any operations that could change marker data (selected or entry)
    private final Object mDataChangingLock = new Object();

    /**
     * Receives one geojson payload per source name on each update.
     */
    private final GeojsonSourceRenderer mRenderer;

    /**
     * @param groupTypeToSourceMap - a map from group type to the corresponding source used in the style sheet
     * @param renderer - the renderer to map sources to geojson.
     */
    public MapMarkerController(Map<String, String> groupTypeToSourceMap, GeojsonSourceRenderer renderer) {
        ParamUtil.validateParamsNotNull(groupTypeToSourceMap, renderer);

        mGroupTypeToSourceMap = groupTypeToSourceMap;
        mRenderer = renderer;
    }

    /**
     * Add the specified markers to the specified group.
     */
    private void addMarkersToGroupWithoutUpdating(Group group, List<MarkerInfo> markers) {
        // Markers equal to ones already in the group are not added again, since the set ignores
        // duplicates.
        if (!mMarkersByGroup.containsKey(group)) {
            mMarkersByGroup.put(group, new ListOrderedSet<MarkerInfo>());
        }
        mMarkersByGroup.get(group).addAll(markers);
    }

    private MarkerInfo getMarkerInfo(Group group, int id) {
        ParamUtil.validateParamsNotNull(group);
        // Throws NullPointerException if the group has no entry; callers must only pass
        // identifiers known to exist.
        return mMarkersByGroup.get(group).get(id);
    }

    private MarkerInfo getMarkerInfoTentatively(Group group, int id) {
        ListOrderedSet<MarkerInfo> info = mMarkersByGroup.get(group);
        // Identifiers come from rendered features and may be stale, so an unknown group or out of
        // range index yields null instead of an exception.
        if (info == null || id >= info.size()) {
            return null;
        }
        try {
            return info.get(id);
        }
        catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }

    private void notifyListenersOfMarkerSelected(Marker selectedMarker, boolean userInitiated) {
        for (MarkerSelectionListener listener : mListeners) {
            listener.onMarkerSelected(selectedMarker, userInitiated);
        }
    }

    private void notifyListenersOfMarkerUnselected(Marker markerToUnselect, boolean userInitiated) {
        for (MarkerSelectionListener listener : mListeners) {
            listener.onMarkerDeselected(markerToUnselect, userInitiated);
        }
    }

    /**
     * @param groupUpdateMap - the map of {@link Group} associated with a list of {@link MarkerInfo}
     * @param keepSelected - true if the selected marker should be maintained if present
     */
    private void replaceMarkers(Map<Group, List<MarkerInfo>> groupUpdateMap, boolean keepSelected) {
        // The selection is cleared for any group in the update, then restored only when
        // keepSelected is true.
        ParamUtil.validateParamsNotNull(groupUpdateMap);

        Group unselectedGroupSelectedMarkerIsFor = null; // marker for selected marker and group from which it will be removed
        MarkerInfo existingSelectedMarkerForGroup = null; // info for current selected marker

        synchronized (mDataChangingLock) {
            // edge case to deal with, selected marker may be in the new list
            if (mSelectedMarker != null && groupUpdateMap.containsKey(mSelectedMarker.first)) {
                unselectedGroupSelectedMarkerIsFor = mSelectedMarker.first;

                // Captured before the group's data is replaced, since the old index is meaningless
                // afterwards.
                existingSelectedMarkerForGroup = mMarkersByGroup.get(unselectedGroupSelectedMarkerIsFor).get(mSelectedMarker.second);

                mSelectedMarker = null; // appear unselected to update
            }

            // replace the data of each group in the update
            for (Map.Entry<Group, List<MarkerInfo>> entry : groupUpdateMap.entrySet()) {

                ListOrderedSet<MarkerInfo> newData = new ListOrderedSet<>();
                newData.addAll(entry.getValue());

                // if the markers exist in the map update, and keepSelected is true
                if (keepSelected && entry.getKey().equals(unselectedGroupSelectedMarkerIsFor)) {
                    // Re-adding the selected info keeps it displayed; if it also appears in the
                    // new list the set keeps only one copy.
                    newData.add(existingSelectedMarkerForGroup); // add the selected marker info
                }

                mMarkersByGroup.put(entry.getKey(), newData);
            }

            if (keepSelected && unselectedGroupSelectedMarkerIsFor != null) {
                // The index is recomputed because the selected info can move; for example, with
                // three new markers it ends at index 3 unless it was already among them.
                mSelectedMarker = Pair.create(unselectedGroupSelectedMarkerIsFor, mMarkersByGroup
                        .get(unselectedGroupSelectedMarkerIsFor).indexOf(existingSelectedMarkerForGroup));
            }
        }
        // Rendering and notification happen after the lock is released so listeners do not run
        // while holding it.
        updateMarkerSourceDataWithCurrentState(); // update to reflect the current state

        // Listeners hear of deselection only when the selection was actually dropped.
        if (!keepSelected && unselectedGroupSelectedMarkerIsFor != null) {
            notifyListenersOfMarkerUnselected(new Marker(unselectedGroupSelectedMarkerIsFor,
                    existingSelectedMarkerForGroup), false);
        }
    }

    /**
     * Selects a marker with the provided group and index. If the marker is already selected, this
     * method is a no-op.
     *
     * @param group - the group associated with the marker to select
     * @param id - the index within the group to select
     * @param userInitiated - the value passed to {@link MarkerSelectionListener#onMarkerSelected(Marker, boolean)}
     */
    private void selectMarker(Group group, int id, boolean userInitiated) {
        ParamUtil.validateParamNotNull(group);
        ParamUtil.validateParamTrue(id >= 0);

        // Read before taking the lock, so the data may change in between; the checks inside the
        // lock guard against that.
        MarkerInfo selectedMarker = getMarkerInfoTentatively(group, id);

        if (selectedMarker == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("marker selection aborted, data has already changed"));
            return;
        }

        Marker existingSelectedMarker;
        Marker newSelectedMarker;

        synchronized (mDataChangingLock) {
            if (!mMarkersByGroup.containsKey(group) || !mMarkersByGroup.get(group).contains(selectedMarker)) {
                ErrorConditionLogger.logException(new ErrorLoggingException("marker selection aborted, selected marker is no longer displayed"));
                return;
            }

            // The info may have shifted position since the feature was rendered; selection follows
            // the info, not the original index.
            int newIndexForExistingData = mMarkersByGroup.get(group).indexOf(selectedMarker);
            if (newIndexForExistingData != id) {
                ErrorConditionLogger.logException(new ErrorLoggingException(
                        "marker selection adjusted index"), "old index: " + id + " new index: " + newIndexForExistingData);
            }

            Pair<Group, Integer> newSelectedData = Pair.create(group, newIndexForExistingData);

            // if the new selection existing selection are the same, return
            if (newSelectedData.equals(mSelectedMarker)) {
                return;
            }

            existingSelectedMarker = mSelectedMarker == null ? null : getForInfo(mSelectedMarker);
            mSelectedMarker = newSelectedData;
            newSelectedMarker = getSelectedMarker();
        }
        updateMarkerSourceDataWithCurrentState(); // update directly to classify with selected kwy

        if (existingSelectedMarker != null) {
            // Deselection is always reported as user initiated here, regardless of userInitiated.
            notifyListenersOfMarkerUnselected(existingSelectedMarker, true);
        }
        notifyListenersOfMarkerSelected(newSelectedMarker, userInitiated);
    }

    /**
     * Packages the state of this class as geojson and provides it to the renderer to draw.
     */
    private void updateMarkerSourceDataWithCurrentState() {

        // One read of the selection keeps the whole render consistent even if another thread
        // changes it meanwhile.
        Pair<Group, Integer> selectedMarker;

        Map<String, GeojsonSourceBuilder> sourceBuilderMap = new HashMap<>();

        for (Map.Entry<String, String> entry : mGroupTypeToSourceMap.entrySet()) {
            sourceBuilderMap.put(entry.getValue(), new GeojsonSourceBuilder());
        }

        // These two extra sources are always rendered, so they are cleared when they have nothing
        // to show.
        sourceBuilderMap.put("map_marker_selected", new GeojsonSourceBuilder());
        sourceBuilderMap.put("map_marker_rest_other", new GeojsonSourceBuilder());

        synchronized (mDataChangingLock) {
            selectedMarker = mSelectedMarker; // copy state in case it changes as we iterate

            for (Map.Entry<Group, ListOrderedSet<MarkerInfo>> groupEntry : mMarkersByGroup.entrySet()) {

                Group group = groupEntry.getKey();

                for (int j = 0; j < groupEntry.getValue().size(); j++) {
                    MarkerInfo data = groupEntry.getValue().get(j);

                    // Groups whose type has no configured source fall back to the shared other source.
                    String targetSource = mGroupTypeToSourceMap.containsKey(group.getType())
                            ? mGroupTypeToSourceMap.get(group.getType()) : "map_marker_rest_other";

                    // Copied so the fixed marker properties below do not write into the caller's map;
                    // they also override custom props of the same names.
                    Map<String, Object> props = new HashMap<>(data.getCustomProps());

                    // add the marker props
                    props.put(FEATURE_TYPE_PROP, FEATURE_TYPE_VALUE_MARKER);
                    props.put(PLATFORM_PROP, PLATFORM_MOBILE);
                    props.put(TYPE_PROP, group.getType());
                    props.put(SUBTYPE_PROP, group.getSubtype());
                    // The index is the position within the group, which is what
                    // getMarkerIdIfAppropriate later reads back to find the marker.
                    props.put(INDEX_PROP, j);

                    // The selected marker moves to its own source instead of its group's source, so it
                    // appears only once.
                    if (selectedMarker != null && group.equals(selectedMarker.first) && j == selectedMarker.second) {
                        targetSource = "map_marker_selected";
                        props.put(SELECTED_PROP, true);
                    }

                    // Every builder used here was created above, so the lookup never returns null for
                    // the sources assigned.
                    sourceBuilderMap.get(targetSource).addPoint(data.getDisplayLatLng(), props);
                }
            }
        }

        for (Map.Entry<String, GeojsonSourceBuilder> entry : sourceBuilderMap.entrySet()) {
            mRenderer.renderData(entry.getKey(), entry.getValue().build().trim());
        }
    }

    /**
     * Adds a collection of markers for a single group to the map. Multiple groups with the same
     * {@link Group#getType} value are rendered together with the same (non-selected) style. For custom styling, use
     * different group types to customize the style.
     *
     * @param group - the {@link Group} to associate all markers with
     * @param markersToAdd - the marker to add
     */
    public void addMarkers(Group group, List<MarkerInfo> markersToAdd) {
        ParamUtil.validateParamsNotNull(group, markersToAdd);
        addMarkers(Collections.singletonMap(group, markersToAdd));
    }

    /**
     * Adds existing {@link MarkerInfo} to a pre-existing or new group. These data will be grouped
     * by {@link Group} to determine the styling in progressive render.
     *
     * @param groupToNewMarkers - a {@link Map} of {@link Group} corresponding to a list of {@link MarkerInfo} to add.
     *            Note that
     *            {@link MarkerInfo} list order is honored; new markers with the same location will be in front of those
     *            later in
     *            the list.
     */
    public void addMarkers(Map<Group, List<MarkerInfo>> groupToNewMarkers) {
        ParamUtil.validateParamsNotNull(groupToNewMarkers);

        synchronized (mDataChangingLock) {
            for (Map.Entry<Group, List<MarkerInfo>> entry : groupToNewMarkers.entrySet()) {
                addMarkersToGroupWithoutUpdating(entry.getKey(), entry.getValue());
            }
        }
        updateMarkerSourceDataWithCurrentState(); // single update
    }

    /**
     * Handles a click event reported from when a user clicks on the screen. If the user clicked on one or more markers
     * they will be interpreted and select a single marker.
     *
     * @return true if a marker was clicked (and the listener must be invoked by this class); false if no marker was
     *         selected
     */
    public boolean checkForMarkerSelectedEvent(List<Feature> renderedFeaturesAtLatLng) {
        ParamUtil.validateParamsNotNull(renderedFeaturesAtLatLng);

        for (Feature feature : renderedFeaturesAtLatLng) {
            // Only the first feature that looks like a marker is selected; the rest are ignored.
            Pair<Group, Integer> markerInfo = getMarkerIdIfAppropriate(feature);
            if (markerInfo != null) {
                selectMarker(markerInfo.first, markerInfo.second, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Deselects the selected marker; or does nothing if none is selected.
     */
    public void deselectSelectedMarker() {
        deselectSelectedMarker(false);
    }

    /**
     * @param filter a predicate which will be evaluated against each entry
     * @param anyOfTheseTypes - if preset, the groupType must be present; otherwise ignored
     * @return the collection of {@link Marker} satisfying the predicate and optional type restrictions
     */
    public Collection<Marker> findMarkerByEntry(Predicate<Pair<Group, Object>> filter, String... anyOfTheseTypes) {
        ParamUtil.validateParamsNotNull(filter, anyOfTheseTypes);

        Collection<Marker> filtered = new ArrayList<>();

        synchronized (mDataChangingLock) {
            for (Map.Entry<Group, ListOrderedSet<MarkerInfo>> entry : mMarkersByGroup.entrySet()) {

                // An empty type list means no type restriction.
                if (anyOfTheseTypes.length != 0 && !ArrayUtils.contains(anyOfTheseTypes, entry.getKey().getType())) {
                    continue;
                }

                for (MarkerInfo data : entry.getValue()) {
                    if (filter.evaluate(Pair.create(entry.getKey(), data.getData()))) {
                        filtered.add(new Marker(entry.getKey(), data));
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * @return - a {@link Marker} for the specified {@link Pair} of {@link Group} and index
     */
    Marker getForInfo(Pair<Group, Integer> idInfo) {
        ParamUtil.validateParamsNotNull(idInfo);
        return getForInfo(idInfo.first, idInfo.second);
    }

    /**
     * Returns the id corresponding to a feature if it appears to be a rendered marker point
     *
     * @return - the group and the index within the group, or null if the feature does not appear to be a marker
     */
    public Pair<Group, Integer> getMarkerIdIfAppropriate(Feature feature) {
        // The index property is assumed present on any feature marked as a map marker; a missing
        // one throws NullPointerException.
        if ((feature.geometry() instanceof Point) && FEATURE_TYPE_VALUE_MARKER.equals(feature
                .getStringProperty(FEATURE_TYPE_PROP))) {
            return Pair.create(new Group(feature.getStringProperty(TYPE_PROP), feature
                    .getStringProperty(SUBTYPE_PROP)), feature.getNumberProperty(INDEX_PROP).intValue());
        }

        return null;
    }

    /**
     * @return a {@link Marker} or null if no marker is selected
     */
    public Marker getSelectedMarker() {
        synchronized (mDataChangingLock) {
            // The lock is reentrant, so calling isMarkerSelected while holding it is allowed.
            return isMarkerSelected() ? getForInfo(mSelectedMarker) : null;
        }
    }

    /**
     * @return a true if any marker is selected, false otherwise
     */
    public boolean isMarkerSelected() {
        synchronized (mDataChangingLock) {
            return mSelectedMarker != null;
        }
    }

    /**
     * This allows programmatic selection of markers. The {@link
     * MarkerSelectionListener#onMarkerSelected(Marker, boolean)} event will be invoked
     * since any underlying data for the marker may have changed between the time the selection
     * was made, and the time the event is received.
     *
     * @param group - the set group to which the selected marker belongs
     * @param id - the index of the element within the group
     * @throws IllegalArgumentException if group is null
     */
    public void programmaticallySelectMarker(Group group, int id) {
        ParamUtil.validateParamsNotNull(group);
        selectMarker(group, id, false);
    }

    /**
     * Register a listener to be notified once a marker is clicked in the map. Normal map interactions (pan, zoom)
     * will not trigger this event.
     *
     * @param listener - the listener to invoke upon marker selection
     */
    public void registerListener(MarkerSelectionListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mListeners.add(listener);
    }

    /**
     * Removes all markers associated with any of the specified group types.
     *
     * @param anyOfTheseTypes - the group types which will be removed from the map.
     */
    public void removeAllMarkers(String... anyOfTheseTypes) {
        ParamUtil.validateParamsNotNull(anyOfTheseTypes);

        Map<Group, List<MarkerInfo>> groupClearMap = new HashMap<>(anyOfTheseTypes.length);

        synchronized (mDataChangingLock) {
            // A group whose type is null throws NullPointerException here.
            for (Group group : mMarkersByGroup.keySet()) {
                for (String type : anyOfTheseTypes) {
                    if (group.getType().equals(type)) {
                        groupClearMap.put(group, Collections.<MarkerInfo>emptyList());
                    }
                }
            }
        }
        replaceMarkers(groupClearMap, false);
    }

    /**
     * Removes the markers for the given group, except if the marker is selected. If the marker is
     * removed, all listeners will be notified.
     *
     * @param group - the group to clear from the map
     */
    public void removeUnselectedMarkers(Group group) {
        ParamUtil.validateParamsNotNull(group);
        replaceMarkers(Collections.singletonMap(group, Collections.<MarkerInfo>emptyList()), true);
    }

    /**
     * Removes all markers of the given groups from the map.
     */
    public void removeAllMarkers(Group... groups) {
        ParamUtil.validateParamsNotNull(groups);
        Map<Group, List<MarkerInfo>> groupClearMap = new HashMap<>(groups.length);
        for (Group group : groups) {
            groupClearMap.put(group, Collections.<MarkerInfo>emptyList());
        }
        replaceMarkers(groupClearMap, false);
    }

    /**
     * Removes all markers of the given group from the map.
     *
     * @param group - the group to clear from the map
     */
    public void removeAllMarkers(Group group) {
        ParamUtil.validateParamsNotNull(group);
        replaceMarkers(Collections.singletonMap(group, Collections.<MarkerInfo>emptyList()), false);
    }

    /**
     * Replaces all markers for a group.
     *
     * @param group - the group for which to replace markers
     * @param markers - the markers to add.
     * @throws IllegalArgumentException - if either parameter is null
     */
    public void replaceAllMarkers(Group group, List<MarkerInfo> markers) {
        ParamUtil.validateParamsNotNull(group, markers);
        replaceMarkers(Collections.singletonMap(group, markers), false);
    }

    /**
     * Replaces all map markers for each group listed in groundUpdateMap.
     *
     * @param groupUpdateMap Maps each group to the corresponding list of markers
     * @throws IllegalArgumentException - if the parameter is null
     */
    public void replaceAllMarkers(Map<Group, List<MarkerInfo>> groupUpdateMap) {
        ParamUtil.validateParamsNotNull(groupUpdateMap);
        replaceMarkers(groupUpdateMap, false);
    }

    /**
     * Replaces all markers for the provided group with the given marker and selects it. This is useful for
     * displaying context menus if a {@link MarkerSelectionListener} is notified of a user selection.
     *
     * @param group - the group of the marker to replace previous markers.
     * @param markerInfo - the marker to replace the existing entries.
     */
    public void replaceMarkersMakingSelected(Group group, MarkerInfo markerInfo) {
        ParamUtil.validateParamsNotNull(group, markerInfo);
        Marker oldSelectedMarker;
        Marker newSelectedMarker;
        synchronized (mDataChangingLock) {
            // Read before the replacement, since the old selection may belong to this same group.
            oldSelectedMarker = mSelectedMarker == null ? null : getForInfo(mSelectedMarker);
            ListOrderedSet<MarkerInfo> newData = new ListOrderedSet<>();
            newData.add(markerInfo);

            mMarkersByGroup.put(group, newData);
            // The replacement set holds one element, so index 0 is always the new marker.
            mSelectedMarker = Pair.create(group, 0);
            newSelectedMarker = getSelectedMarker();
        }
        updateMarkerSourceDataWithCurrentState(); // update directly to classify with selected kwy

        if (oldSelectedMarker != null) {
            notifyListenersOfMarkerUnselected(oldSelectedMarker, true);
        }
        // Reported as programmatic even though deselection of the previous marker is reported as
        // user initiated.
        notifyListenersOfMarkerSelected(newSelectedMarker, false);
    }

    /**
     * Replaces all unselected map markers for the given group with the given markers.
     *
     * @param group - the group for which to replace markers
     * @param markers - the markers to add.
     * @throws IllegalArgumentException - if either parameter is null
     */
    public void replaceUnselectedMarkers(Group group, List<MarkerInfo> markers) {
        ParamUtil.validateParamsNotNull(group, markers);
        replaceMarkers(Collections.singletonMap(group, markers), true);
    }

    /**
     * Unregister a listener from notifications of marker click events on the map.
     *
     * @param listener - the listener to unregister
     */
    public void unregisterListener(MarkerSelectionListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mListeners.remove(listener);
    }

    /**
     * Deselects the marker and determines if the change resulted from a user interaction.
     *
     * @param userInitiatedChange - the value passed to {@link MarkerSelectionListener#onMarkerDeselected}
     */
    public void deselectSelectedMarker(boolean userInitiatedChange) {
        synchronized (mDataChangingLock) {
            if (mSelectedMarker != null) {
                Marker existingSelectedMarker = getForInfo(mSelectedMarker);
                mSelectedMarker = null;

                // Unlike other paths, rendering and notification run while holding the lock, so
                // listeners run with it held.
                updateMarkerSourceDataWithCurrentState();

                notifyListenersOfMarkerUnselected(existingSelectedMarker, userInitiatedChange);
            }
        }
    }

    private Marker getForInfo(Group group, int id) {
        ParamUtil.validateParamsNotNull(group);
        return new Marker(group, getMarkerInfo(group, id));
    }

    @Override
    public void onDidFinishLoadingStyle() {
        // A new style starts with empty sources, so current markers and selection are pushed
        // again.
        updateMarkerSourceDataWithCurrentState();
    }
}
