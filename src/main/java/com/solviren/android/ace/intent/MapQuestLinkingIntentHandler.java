/*
 * Turns web-style place links into map actions. A link with a query string is forwarded whole to
 * MobwebLinkingServicePerformer and returns true without publishing here. Otherwise the path
 * prefix picks the action: traffic, satellite and gas prices turn the path segments into a text
 * search through extractQuery and search. The tracking event is published only when handled ends
 * up true.
 */
package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.intent.mobweb.MobwebLinkingServicePerformer;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles deep links similar to http://www.solviren.com/traffic/dallas-tx which are a bit more user friendly than bare mapquest:// uris, which are handled in
 * {@link com.solviren.android.ace.intent.MapQuestIntentHandler}.  Links carrying a query are passed on to the mobweb linking service.
 */
public class MapQuestLinkingIntentHandler implements IntentHandler {
    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider, IntentActionHandler actionHandler) {
        Uri data = intent.getData();
        TrackingEvent.Builder builder = DeepLinkTrackingHelper.buildDeepLinkHandledEvent(intent, AceEventData.DeepLinkType.MQ_LINK);
        boolean handled = false;
        if (data != null) {
            // A non-blank query wins over any path, so /traffic/dallas-tx?x=1 goes to the mobweb
            // service rather than being parsed here.
            if (! StringUtils.isBlank(data.getQuery()))
            {
                MobwebLinkingServicePerformer performer = new MobwebLinkingServicePerformer(endpointProvider);
                performer.makeMobwebRequest(intent, data.toString(), actionHandler);
                return true;
            } else if (! StringUtils.isBlank(data.getPath()) && ! data.getPath().equals("/"))
            {
                // A path that is blank, just a slash, or matches no prefix leaves handled false.
                // Traffic is switched on before the search, so it stays on even when no place text
                // follows and false is returned.
                if (data.getPath().startsWith("/traffic/"))
                {
                    actionHandler.setTraffic(true);
                    builder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ENABLE_TRAFFIC);
                    handled = search(actionHandler, 1, data, builder);
                    
                } 
                else if (data.getPath().startsWith("/satellite-maps/")) 
                {
                    actionHandler.setSatellite(true);
                    builder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SET_MAP_TYPE_SATELLITE);
                    handled = search(actionHandler, 1, data, builder);
                } 
                else if (data.getPath().startsWith("/gas-prices/")) 
                {
                    // Gas prices start at segment 0, so the page name joins the query:
                    // /gas-prices/dallas-tx searches for gas prices, dallas tx.
                    builder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.GAS_PRICES);
                    handled = search(actionHandler, 0, data, builder);
                } 
                else if (data.getPath().startsWith("/directions")) 
                {
                    // Any path beginning with /directions opens the form; following segments are
                    // ignored and no search text is needed.
                    actionHandler.showDirectionsMode();
                    builder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SHOW_DIRECTIONS_FORM);
                    handled = true;
                }
            }
        }
        if (handled) {
            EventPublicationService.publish(builder);
        }
        return handled;
    }

    /**
     * Joins path segments from position onward, turning dashes into spaces and separating segments
     * with a comma and space. For /traffic/new-york/ny at position 1 this gives new york, ny. A
     * position past the last segment gives an empty builder.
     */
    private StringBuilder extractQuery(int position, Uri data) {
        List<String> segments = data.getPathSegments();
        StringBuilder query = new StringBuilder();      
        if (segments != null)
        {
            for (int i = position; i < segments.size(); i++)
            {
                query.append(segments.get(i).replaceAll("-", " "));
                if (i < segments.size() - 1)
                {
                    query.append(", ");
                }
            }
        }        
        return query;
    }

    /**
     * Searches only when extractQuery produced text, adding TEXT_SEARCH just then; the boolean
     * becomes handled for the caller.
     */
    private boolean search(IntentActionHandler actionHandler, int position, Uri data, TrackingEvent.Builder deepLinkEventBuilder) {
        StringBuilder query = extractQuery(position, data);
        new StringBuilder().append( " Query string: ").append(query.toString());
        if (query.toString().length() > 0)
        {
            deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.TEXT_SEARCH);
            actionHandler.search(query.toString());
            return true;
        }
        return false;
    }
}
