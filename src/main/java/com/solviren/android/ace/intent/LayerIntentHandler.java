/*
 * Handles intents that carry a non-empty layer-key extra: it asks the action handler to enable
 * that layer and publishes a LAYER deep-link tracking event. Without the key it does nothing and
 * returns false, which tells the caller the intent was not handled.
 */
package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles {@value com.solviren.android.ace.intent.IntentHandlerFactory#INTENT_EXTRA_LAYER_KEY}
 */
public class LayerIntentHandler implements IntentHandler {

    private String getLayerKey(Intent intent) {
        return intent.getStringExtra(IntentHandlerFactory.INTENT_EXTRA_LAYER_KEY);
    }

    private boolean hasLayerKey(Intent intent) {
        return StringUtils.isNotEmpty(getLayerKey(intent));
    }

    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider,
                                IntentActionHandler actionHandler) {

        // An empty string counts as absent, the same rule IntentHandlerFactory.isLayerIntent
        // applies.
        boolean handledIntent = hasLayerKey(intent);
        if (handledIntent) {
            actionHandler.enableLayer(getLayerKey(intent));

            //tracking
            EventPublicationService.publish(DeepLinkTrackingHelper.buildDeepLinkHandledEvent(intent, AceEventData.DeepLinkType.LAYER));
        }

        return handledIntent;
    }
}
