package com.solviren.android.ace.intent;

import android.content.Intent;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * Builds the tracking events for handled and failed deep links.
 */
public final class DeepLinkTrackingHelper {

    /**
     * @return a DEEP_LINK_HANDLED event for the intent; handlers add the actions they took and
     * publish it
     */
    public static TrackingEvent.Builder buildDeepLinkHandledEvent(Intent intent,
                                                                  AceEventData.DeepLinkType type) {
        // Nothing is published here. GeoIntentHandler publishes only once the link is handled, so
        // a link it rejects is never tracked as handled. getDataString() is null for an intent
        // without data.
        return new TrackingEvent.Builder(AceEventAction.DEEP_LINK_HANDLED)
                .data(AceEventData.AceEventParam.DEEP_LINK_TYPE, type)
                .data(AceEventData.AceEventParam.DEEP_LINK_URI, intent.getDataString());
    }

    /**
     * Publishes a DEEP_LINK_ERROR event for an intent that could not be handled.
     */
    public static void publishDeepLinkFailureEvent(Intent intent) {
        // The type is read from the intent itself because no handler passes one in.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.DEEP_LINK_ERROR)
                .data(AceEventData.AceEventParam.DEEP_LINK_TYPE,
                        IntentHandlerFactory.getDeepLinkTypeFromIntent(intent))
                .data(AceEventData.AceEventParam.DEEP_LINK_URI, intent.getDataString()));
    }

    private DeepLinkTrackingHelper() {}
}
