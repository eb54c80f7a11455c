package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles intents from Google Maps deep linking.
 */
public class GoogleMapsIntentHandler implements IntentHandler {

    private void handleDirection(IntentActionHandler handler, String sAddr, String dAddr, TrackingEvent.Builder trackingEventBuilder) {
        //For now, just strip off the @Lat,Lng if it exists
        //TODO: Log here or on server?
        int dAddrAtIndex = dAddr.indexOf("@");
        // A leading "@" (index 0) is left in place so the address is never cut to an empty string;
        // only text after a non-empty address is dropped.
        if (dAddrAtIndex > 0) {
            dAddr = dAddr.substring(0, dAddrAtIndex);
        }

        Address endAddress = new Address();
        endAddress.setUserInput(dAddr);
        // Without saddr the route starts from the current location; with it, both ends come from
        // the link.
        if (sAddr != null) {
            Address startAddress = new Address();
            startAddress.setUserInput(sAddr);
            List<Address> routePoints = new ArrayList<>();
            //route to this location from a user-specified start (route beforehand)
            routePoints.add(startAddress);
            routePoints.add(endAddress);
            handler.route(routePoints, null, null, false);

            //add tracking
            trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ROUTE_GIVEN_START_AND_END);
        } else {
            //start a route to this location from the current location upon navigation startup
            handler.setZoom(12);
            handler.routeFromCurrentLocation(endAddress, false, false);

            //add tracking
            trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ROUTE_FROM_CURRENT_LOCATION);
        }
    }

    /**
     * @return boolean true if it understands some of the parameters
     */
    private boolean handleParameters(IntentActionHandler handler, Uri uri, TrackingEvent.Builder trackingEventBuilder) {
        //search the specified location
        String q = uri.getQueryParameter("q");
        // Parameters are checked in a fixed order and only the first one found is applied: q wins
        // over z, and z wins over daddr.
        if (q != null) {
            searchForQuery(handler, q, trackingEventBuilder);
            return true;
        }

        //zoom to the specified level
        String zStr = uri.getQueryParameter("z");
        if (zStr != null) {
            // A non-numeric z throws NumberFormatException, which handleIntent catches and turns
            // into an unhandled intent.
            int z = Integer.valueOf(zStr);
            handler.setZoom(z);

            //add tracking
            trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SET_ZOOM);
            return true;
        }

        //directions (set route, maybe navigate)
        String daddr = uri.getQueryParameter("daddr");
        if (daddr != null) {
            String saddr = uri.getQueryParameter("saddr");
            handleDirection(handler, saddr, daddr, trackingEventBuilder);
            return true;
        }

        return false;
    }

    private void searchForQuery(IntentActionHandler handler, String query, TrackingEvent.Builder trackingEventBuilder) {
        //strip off Lat/Lng if they exist and set the center
        //TODO: Log here or on server?
        int queryAtIndex = query.indexOf("@");
        if (queryAtIndex > 0) {
            String searchQuery = query.substring(0, queryAtIndex);

            //attempt to center at the lat/lng
            setCenterAtLatLng(handler, query, queryAtIndex, trackingEventBuilder);
            query = searchQuery;
        }
        handler.search(query);

        //add tracking
        trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.TEXT_SEARCH);
    }

    private void setCenterAtLatLng(IntentActionHandler handler, String query, int queryAtIndex, TrackingEvent.Builder trackingEventBuilder) {
        String[] latLng = query.substring(queryAtIndex + 1, query.length()).split(",");
        // Anything other than exactly two comma-separated parts is skipped without logging, and
        // the search still runs.
        if (latLng.length == 2) {
            try {
                // toValidClamp keeps out-of-range coordinates inside valid latitude and longitude
                // bounds.
                handler.setCenter(LatLng.toValidClamp(Float.parseFloat(latLng[0]), Float.parseFloat(latLng[1])));
                handler.setZoom(12);

                //add tracking
                trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.CENTER_ON_LATLNG);
            } catch (Exception e) {
                ErrorLoggingException loggingException = new ErrorLoggingException("Error parsing lat/lng", e);
                ErrorConditionLogger.logException(loggingException);

                //add tracking
                trackingEventBuilder.data(AceEventData.AceEventParam.DEEP_LINK_PARTIALLY_APPLIED, true);
            }
        }
    }

    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider, IntentActionHandler actionHandler) {
        Uri intentData = intent.getData();

        //check for valid intent
        if (intentData == null) {
            return false;
        }

        //create an event builder
        TrackingEvent.Builder trackingEventBuilder = DeepLinkTrackingHelper.buildDeepLinkHandledEvent(intent, AceEventData.DeepLinkType.GOOGLE_MAPS);

        boolean didHandleIntent = false;
        try {
            String query = intentData.getQuery();
            // A link with no query string is not handled, and nothing is published.
            if (!StringUtils.isEmpty(query)) {
                //TODO: Only handle intents if parameters were handled?
                didHandleIntent = handleParameters(actionHandler, intentData, trackingEventBuilder);
            }
        } catch (Exception e) {
            ErrorLoggingException loggingException = new ErrorLoggingException("Error handling intent", e);
            ErrorConditionLogger.logException(loggingException);
            return false;
        }

        // Tracking is published only after at least one parameter was applied.
        if (didHandleIntent) {
            //send the tracking event
            EventPublicationService.publish(trackingEventBuilder);
        }

        return didHandleIntent;
    }
}
