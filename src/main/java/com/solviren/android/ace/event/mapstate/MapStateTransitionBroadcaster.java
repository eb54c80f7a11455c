package com.solviren.android.ace.event.mapstate;

/**
 * Tells listeners that the map moved from one view state to another.
 */
public interface MapStateTransitionBroadcaster {

    /**
     * The old state comes first, in the same order as the MapStateTransitionEvent constructor.
     */
    void broadcastUpdate(MapStateTransitionEvent.MapViewState oldMapViewState,
            MapStateTransitionEvent.MapViewState newMapViewState);
}
