/*
 * Handles intents that carry a non-blank "saved_key" extra. It routes from the current location to
 * a stored address and publishes a deep-link-handled tracking event. The key picks which address
 * RfcClient supplies: home, work or last destination. Any other non-blank key still counts as
 * handled and routes to a newly constructed Address.
 */
package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;

import org.apache.commons.lang3.StringUtils;

public class SavedIntentHandler implements IntentHandler {

    /**
     * Callers must first confirm that a saved key exists, because each key comparison calls equals
     * on the extra. A key that matches none of the three values leaves the new, empty Address in
     * place.
     */
    private Address getAddress(Activity activity, Intent intent) {
        Address address = new Address();
        if (isHomeIntent(intent)) {
            address = RfcClient.getHomeAddress(activity);
        } else if (isWorkIntent(intent)) {
            address = RfcClient.getWorkAddress(activity);
        } else if (isLastDestinationIntent(intent)) {
            address = RfcClient.getLastDestinationAddress(activity);
        }
        return address;
    }

    private String getSavedKey(Intent intent) {
        return intent.getStringExtra("saved_key");
    }

    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider, IntentActionHandler actionHandler) {
        // The intent is claimed only when the extra is non-blank; returning false lets another
        // handler try it.
        boolean handled = hasSavedKey(intent);
        if (handled) {
            // The address is read with the action handler's activity, not the activity argument.
            // The last flag is true only for home and work keys.
            actionHandler.routeFromCurrentLocation(getAddress(actionHandler.getActivity(), intent), false, isHomeIntent(intent) || isWorkIntent(intent));
            EventPublicationService.publish(DeepLinkTrackingHelper.buildDeepLinkHandledEvent(intent, AceEventData.DeepLinkType.SAVED));
        }
        return handled;
    }

    private boolean hasSavedKey(Intent intent) {
        return StringUtils.isNotBlank(getSavedKey(intent));
    }

    private boolean isHomeIntent(Intent intent) {
        return getSavedKey(intent).equals("saved_home");
    }

    private boolean isLastDestinationIntent(Intent intent) {
        return getSavedKey(intent).equals("saved_last_destination");
    }

    private boolean isWorkIntent(Intent intent) {
        return getSavedKey(intent).equals("saved_work");
    }
}
