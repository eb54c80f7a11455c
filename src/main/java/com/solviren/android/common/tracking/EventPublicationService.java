package com.solviren.android.common.tracking;

import de.greenrobot.event.EventBus;

/**
 * Meant as the entry point to publish events
 * to those interested in receiving them.
 */
public final class EventPublicationService {

    /**
     * Delivers the given event to all parties interested and capable of
     * processing it. No guarantees are given on the order in which parties
     * will receive the event.
     */
    public static void publish(TrackingEvent event) {
        // This posts on the default bus, so only subscribers registered there, such as a started
        // EventTrackingService, receive it; events posted before begin() are not delivered to it.
        EventBus.getDefault().post(event);
    }

    public static void publish(TrackingEvent.Builder builder) {
        publish(builder.build());
    }

    public static void publish(TrackingEvent.EventAction eventAction) {
        publish(new TrackingEvent(eventAction));
    }

}
