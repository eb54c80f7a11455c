/*
 * Reads the scheme specific part of a geo intent and splits it at the first '?' into a position
 * and a query that is still encoded. A non-blank q parameter goes to handleQuery; otherwise the
 * position and the optional z parameter go to handlePosition. The tracking event is started before
 * either path runs. Each path adds the actions it took, and the event is published only when that
 * path reports success.
 */
package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles {@code geo:} URIs:
 * <ul>
 * <li>{@code geo:lat,lng} and {@code geo:lat,lng?z=zoom} center the map (and zoom it),</li>
 * <li>{@code geo:0,0?q=lat,lng(label)} drops a pin at the given location,</li>
 * <li>{@code geo:0,0?q=free text} searches for the text.</li>
 * </ul>
 * The geo URI is opaque, so its parts are read from the scheme specific part.
 */
public class GeoIntentHandler implements IntentHandler {

    /**
     * Matches two signed decimals with a comma between them, allowing spaces, and drops any tail
     * after a semicolon; "37.5, -122.25;u=10" gives groups "37.5" and "-122.25". A leading '+', an
     * exponent or a bare ".5" does not match.
     */
    private static final Pattern LAT_LNG_PATTERN =
            Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*(?:;.*)?");
    /**
     * The same pair, but followed by an optional label in parentheses instead of a semicolon tail;
     * "48.85,2.35(Cafe)" matches, while "48.85,2.35 Cafe" does not and becomes a text search.
     */
    private static final Pattern QUERY_LAT_LNG_PATTERN =
            Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*(?:\\(.*\\))?\\s*");

    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider,
                                IntentActionHandler actionHandler) {
        Uri intentData = intent.getData();
        // With no data or no scheme specific part, nothing happens and no event is published.
        if (intentData == null || intentData.getEncodedSchemeSpecificPart() == null) {
            return false;
        }
        TrackingEvent.Builder trackingEventBuilder = DeepLinkTrackingHelper.buildDeepLinkHandledEvent(intent, AceEventData.DeepLinkType.GEO);

        // The part is split while still encoded, so a '?' written as %3F inside the position does
        // not start the query; the query stays encoded so getParameter finds '&' and '=' before
        // decoding values.
        String ssp = intentData.getEncodedSchemeSpecificPart();
        int queryIndex = ssp.indexOf('?');
        String position = Uri.decode(queryIndex < 0 ? ssp : ssp.substring(0, queryIndex));
        String query = queryIndex < 0 ? null : ssp.substring(queryIndex + 1);

        boolean handled;
        // A non-blank q wins over the position, so the 0,0 in geo:0,0?q=... is ignored; a blank q
        // such as q=%20 falls back to the position.
        String q = getParameter(query, "q");
        if (StringUtils.isNotBlank(q)) {
            handled = handleQuery(actionHandler, q, trackingEventBuilder);
        } else {
            handled = handlePosition(actionHandler, position, getParameter(query, "z"), trackingEventBuilder);
        }

        if (handled) {
            EventPublicationService.publish(trackingEventBuilder);
        }
        return handled;
    }

    private boolean handleQuery(IntentActionHandler handler, String q, TrackingEvent.Builder trackingEventBuilder) {
        LatLng latLng = parseLatLng(QUERY_LAT_LNG_PATTERN, q);
        if (latLng != null) {
            handler.map(latLng);
            trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.DISPLAY_PIN);
        } else {
            // A pair out of range also lands here, so q=95,10 becomes a text search for "95,10".
            handler.search(q.trim());
            trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.TEXT_SEARCH);
        }
        return true;
    }

    private boolean handlePosition(IntentActionHandler handler, String position, String zoom,
                                   TrackingEvent.Builder trackingEventBuilder) {
        LatLng center = parseLatLng(LAT_LNG_PATTERN, position);
        // An unreadable or out-of-range position leaves the whole intent unhandled, and z is never
        // read.
        if (center == null) {
            return false;
        }
        handler.setCenter(center);
        trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.CENTER_ON_LATLNG);
        if (zoom != null) {
            try {
                handler.setZoom(Integer.parseInt(zoom.trim()));
                trackingEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SET_ZOOM);
            } catch (NumberFormatException e) {
                // A zoom such as z=abc keeps the center already set, marks the link as partly
                // applied and still counts as handled.
                trackingEventBuilder.data(AceEventData.AceEventParam.DEEP_LINK_PARTIALLY_APPLIED, true);
            }
        }
        return true;
    }

    /**
     * @return the location, or null when the text is no lat,lng pair within range
     */
    private static LatLng parseLatLng(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        float lat = Float.parseFloat(matcher.group(1));
        float lng = Float.parseFloat(matcher.group(2));
        // The pattern lets values such as 91,0 through; this range check turns them into null.
        if (!LatLng.latIsInRange(lat) || !LatLng.lngIsInRange(lng)) {
            return null;
        }
        return new LatLng(lat, lng);
    }

    /**
     * @return the decoded value of the first parameter with the given name, or null
     */
    private static String getParameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equalsIndex = pair.indexOf('=');
            // equalsIndex > 0 skips pairs with no '=' or an empty name; names are compared encoded
            // and case-sensitively, and the first match wins.
            if (equalsIndex > 0 && pair.substring(0, equalsIndex).equals(name)) {
                // '+' becomes a space before decoding, so q=coffee+shop gives "coffee shop", while
                // %2B still decodes to a literal '+'.
                return Uri.decode(pair.substring(equalsIndex + 1).replace('+', ' '));
            }
        }
        return null;
    }
}
