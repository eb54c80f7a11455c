/*
 * Keeps track of which icon overlays and polyline collections are on a Mapbox map, together with
 * the annotations each one added, so each is added at most once and can later be removed as a
 * unit. Both display methods go through one add routine via a small AddAction callback, and both
 * remove methods go through one remove routine. The map from object to annotations is the only
 * state.
 */
package com.solviren.android.maps.display;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayedObjectManager {
    /**
     * Lets one routine handle both kinds: itemToAdd gives the map key, and addToMap adds the
     * object and returns the annotations it created.
     */
    private interface AddAction {
        Object itemToAdd();

        List<? extends Annotation> addToMap(MapboxMap mapboxMap);
    }

    /**
     * Keys use the objects' equals and hashCode; the shown overlay classes don't override them, so
     * entries match by identity.
     */
    private Map<Object, List<? extends Annotation>> mDisplayedObjectsWithAnnotations = new HashMap<>();

    private void addObjectIfNotDisplayed(MapboxMap map, AddAction addAction) {
        // A duplicate leaves both the map and the record untouched.
        if (mDisplayedObjectsWithAnnotations.containsKey(addAction.itemToAdd())) {
            StringBuilder builder = new StringBuilder();
            builder.append("already displayed, not re-adding ").append(addAction.itemToAdd());
        } else {
            List<? extends Annotation> overlayAnnotations = addAction.addToMap(map);
            mDisplayedObjectsWithAnnotations.put(addAction.itemToAdd(), overlayAnnotations);
        }
    }

    private void removeDisplayedObject(MapboxMap map, Object toRemove) {
        if (!mDisplayedObjectsWithAnnotations.containsKey(toRemove)) {
            StringBuilder builder = new StringBuilder();
            builder.append("could not remove because not displayed: ").append(toRemove);
        } else {
            // Annotations are removed from the map before the entry is dropped; a missing entry
            // changes nothing.
            map.removeAnnotations(mDisplayedObjectsWithAnnotations.get(toRemove));
            mDisplayedObjectsWithAnnotations.remove(toRemove);
        }
    }

    /**
     * no-op if icon overlay is already displayed
     */
    public void displayIconOverlay(MapboxMap map, final IconOverlay iconOverlay) {
        addObjectIfNotDisplayed(map, new AddAction() {

            @Override
            public List<? extends Annotation> addToMap(MapboxMap mapboxMap) {
                // The single marker is wrapped in a list so it fits the same record type as the
                // polylines.
                return Collections.singletonList(mapboxMap.addMarker(iconOverlay.getMapboxMarkerOptions()));
            }

            @Override
            public Object itemToAdd() {
                return iconOverlay;
            }
        });
    }

    /**
     * no-op if polyline collection is already displayed
     */
    public void displayPolylineCollection(MapboxMap map, final PolylineCollection polylineCollection) {
        addObjectIfNotDisplayed(map, new AddAction() {

            @Override
            public List<? extends Annotation> addToMap(MapboxMap mapboxMap) {
                // Gets a fresh list, but of the collection's own option objects.
                return mapboxMap.addPolylines(polylineCollection.getPolylineOptions());
            }

            @Override
            public Object itemToAdd() {
                return polylineCollection;
            }
        });
    }


    public void removeIconOverlay(MapboxMap map, IconOverlay toRemove) {
        removeDisplayedObject(map, toRemove);
    }

    public void removePolylineCollection(MapboxMap map, PolylineCollection toRemove) {
        removeDisplayedObject(map, toRemove);
    }

}
