package com.solviren.android.common.tracking;

import java.util.Map;

/**
 * Maps {@link TrackingEvent} instances to
 * the names to report to the backend system to which the events relate.
 */
public abstract class EventMap {

    /**
     * Implementers must return a map of {@link TrackingEvent.EventAction} values to event names as
     * they should be reported to the backend system.  Each {@link TrackingEvent.EventAction} must be associated
     * with an instance of {@link com.solviren.android.common.tracking.EventMap.EventQualifier}
     *
     * @return A map of event names.
     */
    protected abstract Map<? extends TrackingEvent.EventAction, EventQualifier> events();

    /**
     * Implementing classes should call this method in their implementation of
     * {@link #events()} to make sure that the same code to add
     * events is shared throughout implementers.
     */
    protected static void addSimpleEvent(Map<TrackingEvent.EventAction, EventQualifier> events, TrackingEvent.EventAction eventAction, String name) {
        // Adding the same action twice keeps only the last name, because put replaces the earlier
        // entry.
        events.put(eventAction, new AlwaysTrackEventQualifier(name));
    }

    /**
     * Retrieves the name under which to report the event.
     *
     * @return The name associated with the given event or null if no event name is available.
     */
    public String getEventNameFor(TrackingEvent event) {
        // The map is looked up again here, so events() is called up to three times per event; an
        // implementation that builds a new map on each call pays that cost every time.
        return hasEventNameFor(event) ? events().get(event.action()).getEventName(event) : null;
    }

    /**
     * Returns true if this instance can map the given
     * tracking event to an event name.  Returns false otherwise.
     */
    public boolean hasEventNameFor(TrackingEvent trackingEvent) {
        // The containsKey check comes first, so actions with no entry return false instead of
        // failing on a null qualifier.
        return events().containsKey(trackingEvent.action()) && events().get(trackingEvent.action()).qualifies(trackingEvent);
    }

    /**
     * A way to determine whether or not a {@link TrackingEvent} and associated parameters
     * that is qualified to be reported with a given event name.
     */
    public interface EventQualifier {

        /**
         * @return The event name associated with the given event under this qualifier.
         */
        String getEventName(TrackingEvent event);

        /**
         * @return True if the given event qualifies under this instance, false otherwise.
         */
        boolean qualifies(TrackingEvent trackingEvent);
    }


    /**
     * An event qualifier that says any event is qualified and should be associated with a given name.
     */
    protected static class AlwaysTrackEventQualifier implements EventQualifier {

        private String mEventName;

        public AlwaysTrackEventQualifier(String eventName) {
            mEventName = eventName;
        }

        @Override
        public String getEventName(TrackingEvent event) {
            return mEventName;
        }

        @Override
        public boolean qualifies(TrackingEvent trackingEvent) {
            return true;
        }
    }
}
