/*
 * Resolves a place-page web link to a pin on the map. The mqid is cut from the end of the uri path
 * and, if AddressQueryUtil accepts it, looked up asynchronously with AddressFromMqIdLookup.
 * handleIntent returns true as soon as the lookup starts. The listener later either maps the
 * address and publishes a success event, or logs and publishes a failure event.
 */
package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.search.AddressFromMqIdLookup;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.util.AddressQueryUtil;
import com.solviren.android.common.network.RequestErrorInfo;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;

public class PlacePageUrlIntentHandler implements IntentHandler {

    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider, final IntentActionHandler actionHandler) {
        final Uri data = intent.getData();
        if (data == null) {
            return false;
        }

        String path = data.getPath();
        // Skip the fixed path prefix; the mqid is the last dash-separated part
        path = path.substring(8);
        // The rest is split on dashes and slashes are stripped from the last piece, so
        // joes-pizza-12345/ gives 12345.
        String[] strings = path.split("-");
        String mqid = strings[strings.length - 1].replace("/", "");

        // Only a value that passes isPotentialMqId starts a lookup; otherwise false is returned at
        // once and no event of any kind is published.
        if (AddressQueryUtil.isPotentialMqId(mqid)) {
            AddressFromMqIdLookup lookup = new AddressFromMqIdLookup(activity);
            lookup.searchByMqid(mqid, new AddressFromMqIdLookup.LookupSuccessListener() {
                @Override
                public void onSuccess(Address result) {
                    actionHandler.mapLocation(result);
                    publishDeepLinkSuccessEvent(intent);
                }

                @Override
                public void onFailure(RequestErrorInfo info) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("Failed to resolve place page deep link"));
                    DeepLinkTrackingHelper.publishDeepLinkFailureEvent(intent);
                }
            });
            // true means the lookup was started, not that it succeeded; the outcome is reported
            // only through the listener's events.
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Tags the event as MQ_PLACEPAGE_URL with DISPLAY_PIN; called only from onSuccess, after the
     * pin is mapped.
     */
    private void publishDeepLinkSuccessEvent(Intent intent) {

        TrackingEvent.Builder eventBuilder = DeepLinkTrackingHelper.buildDeepLinkHandledEvent(intent, AceEventData.DeepLinkType.MQ_PLACEPAGE_URL);
        eventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.DISPLAY_PIN);
        EventPublicationService.publish(eventBuilder);
    }

}
