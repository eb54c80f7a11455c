/*
 * Wraps each map view state change, with its old and new state, in a MapStateTransitionEvent and
 * posts it on the default greenrobot EventBus, where subscribers registered for that event type
 * receive it.
 */
package com.solviren.android.ace.event.mapstate;

import de.greenrobot.event.EventBus;

/**
 * Broadcasts updates to listeners via an {@link de.greenrobot.event.EventBus}.
 */
public class EventBusMapStateTransitionBroadcaster implements MapStateTransitionBroadcaster {

    @Override
    public void broadcastUpdate(MapStateTransitionEvent.MapViewState oldMapViewState,
            MapStateTransitionEvent.MapViewState newMapViewState) {
        EventBus.getDefault().post(new MapStateTransitionEvent(oldMapViewState, newMapViewState));
    }
}
