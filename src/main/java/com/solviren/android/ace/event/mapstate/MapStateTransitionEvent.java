package com.solviren.android.ace.event.mapstate;

/**
 * The pair of map view states of one transition, old first.
 */
public class MapStateTransitionEvent {

    /**
     * A state the map view can be in; each screen state that takes part in transitions implements it.
     */
    public interface MapViewState {
    }

    private final MapViewState mOldMapViewState;
    private final MapViewState mNewMapViewState;

    /**
     * Both states are stored as given, null included. Swapping the arguments swaps what listeners
     * see as old and new.
     */
    public MapStateTransitionEvent(MapViewState oldMapViewState, MapViewState newMapViewState) {
        mOldMapViewState = oldMapViewState;
        mNewMapViewState = newMapViewState;
    }

    public MapViewState getOldMapViewState() {
        return mOldMapViewState;
    }

    public MapViewState getNewMapViewState() {
        return mNewMapViewState;
    }
}
