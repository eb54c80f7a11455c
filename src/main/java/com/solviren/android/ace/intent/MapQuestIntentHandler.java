package com.solviren.android.ace.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.intent.mobweb.MobwebLinkingServicePerformer;
import com.solviren.android.ace.localstorage.AddressJsonReader;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles all MapQuest deep links, generally of the form mapquest:// .  This provides full cross-app
 * navigation capabilities using mapquest:// URIs, but it is less user-friendly than
 * {@link com.solviren.android.ace.intent.MapQuestLinkingIntentHandler} URIs.
 * <p/>
 * Examples:
 * <p/>
 * <pre class="prettyprint">
 * Navigate home: mapquest://navigate/?fav=home
 * Navigate to a searched place: mapquest://navigate/?q=pizza+10001
 * Map an address: mapquest://map/?json=%7B%22latitude%22%3A-25.363%2C%22longitude%22%3A131.044%7D
 * Set map type: mapquest://map/?maptype=sat
 * Map text search: mapquest://map/?q=pizza+10001
 * Create an Account: mapquest://create_account
 * </pre>
 * <p/>
 * The apply methods all return boolean
 */
public class MapQuestIntentHandler implements IntentHandler {

    /**
     * Host names for the LOGIN and CREATE_ACCOUNT entries of PrimaryAction.
     */
    public static final String CREATE_ACCOUNT_HOST = "create_account";
    public static final String LOGIN_HOST = "login";

    /**
     * Query parameter names as read by getQueryParameter; names must match exactly, including
     * case.
     */
    private static final String QUERY_PARAM_JSON = "json";
    private static final String QUERY_PARAM_MAPTYPE = "maptype";
    private static final String QUERY_PARAM_QUERY = "q";
    private static final String QUERY_PARAM_URL = "url";
    private static final String QUERY_PARAM_PANEL = "panel";
    private static final String QUERY_PARAM_LAYER = "layer";
    private static final String QUERY_PARAM_FAVORITE = "fav";
    private static final String HOME_DEEPLINK_PARAM = "home";
    private static final String WORK_DEEPLINK_PARAM = "work";
    /**
     * Read by extractAutoStart; DEFAULT_AUTO_START applies only when the parameter is absent.
     */
    private static final String QUERY_PARAM_AUTOSTART = "autostart";
    private static final boolean DEFAULT_AUTO_START = true;

    // Show Panel
    private static final String QUERY_VALUE_LAYERS = "layers";
    /**
     * Serves both as the layer value checked by applyTrafficParam and as a panel value in
     * UtilityPrimaryActionHandler.
     */
    private static final String QUERY_VALUE_TRAFFIC = "traffic";

    // Map Type
    private static final String QUERY_VALUE_MAP = "map";
    /**
     * Accepted maptype values: sat and hyb both turn satellite on, map turns it off.
     */
    private static final String QUERY_VALUE_SATELLITE = "sat";
    private static final String QUERY_VALUE_HYBRID = "hyb";

    /**
     * Further panel values, handled only by UtilityPrimaryActionHandler.
     */
    private static final String QUERY_VALUE_GOTO = "goto";
    private static final String QUERY_VALUE_SHARE_LOC = "shareloc";

    /**
     * Applies the maptype parameter and returns false only when it is present but not one of the
     * three known values. A missing or blank value counts as success with nothing done. The
     * compare is case-sensitive, so maptype=SAT is rejected: it is logged, the event is marked
     * partially applied, and the satellite setting is left as it was.
     */
    private static boolean applyMapTypeParam(Uri uri, IntentActionHandler actionHandler, TrackingEvent.Builder deepLinkEventBuilder) {
        String mapType = uri.getQueryParameter(QUERY_PARAM_MAPTYPE);
        if (StringUtils.isBlank(mapType)) {
            return true;
        }
        if (QUERY_VALUE_SATELLITE.equals(mapType) || QUERY_VALUE_HYBRID.equals(mapType)) {
            actionHandler.setSatellite(true);
            deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SET_MAP_TYPE_SATELLITE);
            return true;
        } else if (QUERY_VALUE_MAP.equals(mapType)) {
            actionHandler.setSatellite(false);
            deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.SET_MAP_TYPE_STREET);
            return true;
        }
        ErrorConditionLogger.logException(new ErrorLoggingException("Deep link could not be handled, invalid param value:"), "" + "mapType == " + mapType);
        // The partial flag lets the published event show the link was only partly honoured, even
        // when other parameters worked.
        deepLinkEventBuilder.data(AceEventData.AceEventParam.DEEP_LINK_PARTIALLY_APPLIED, true);
        return false;
    }

    /**
     * Same contract as applyMapTypeParam, for the layer parameter: blank passes, exactly traffic
     * turns traffic on, and anything else is logged, marks the event partial and returns false.
     * Traffic is only ever switched on here, never off.
     */
    private static boolean applyTrafficParam(Uri uri, IntentActionHandler actionHandler, TrackingEvent.Builder deepLinkEventBuilder) {
        String layer = uri.getQueryParameter(QUERY_PARAM_LAYER);
        if (StringUtils.isBlank(layer)) {
            return true;
        }
        if (layer.equals(QUERY_VALUE_TRAFFIC)) {
            actionHandler.setTraffic(true);
            deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ENABLE_TRAFFIC);
            return true;
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("Deep link could not be handled, invalid param value"), "" + "layer == " + layer);
            deepLinkEventBuilder.data(AceEventData.AceEventParam.DEEP_LINK_PARTIALLY_APPLIED, true);
            return false;
        }
    }

    /**
     * Prefers a json address over the free-text q parameter; q is used when json is missing, blank
     * or fails to parse, and null comes back when neither yields an address.
     */
    private static Address extractAnyAddress(Uri uri) {
        Address exactAddress = extractExactAddress(uri);
        if (exactAddress == null) {
            return extractInexactAddress(uri);
        }
        return exactAddress;
    }

    /**
     * Boolean.parseBoolean ignores case, so autostart=True gives true while autostart=1 or an
     * empty value gives false. Only a missing parameter falls back to the default of true.
     */
    private static boolean extractAutoStart(Uri uri) {
        String autoStartString = uri.getQueryParameter(QUERY_PARAM_AUTOSTART);
        if (autoStartString != null) {
            return Boolean.parseBoolean(autoStartString);
        }
        return DEFAULT_AUTO_START;
    }

    /**
     * Parses the json parameter into an Address with AddressJsonReader. A blank parameter or an
     * IOException from parsing yields null, which callers treat as no exact address.
     */
    private static Address extractExactAddress(Uri uri) {
        String json = uri.getQueryParameter(QUERY_PARAM_JSON);
        if (StringUtils.isNotBlank(json)) {
            new StringBuilder().append("Parsing address from json: ").append(json);
            AddressJsonReader addressJsonReader = new AddressJsonReader();
            try {
                addressJsonReader.parseJson(json);
            } catch (IOException e) {
                return null;
            }
            return addressJsonReader.getResult();
        }
        return null;
    }

    /**
     * Wraps non-blank q text in an Address that carries only the user input; a blank or missing q
     * gives null.
     */
    private static Address extractInexactAddress(Uri uri) {
        String query = uri.getQueryParameter(QUERY_PARAM_QUERY);
        if (StringUtils.isNotBlank(query)) {
            Address address = new Address();
            address.setUserInput(query);
            return address;
        }
        return null;
    }

    /**
     * Returns q as given, possibly null or blank; callers check it with isNotBlank.
     */
    private static String extractQuery(Uri uri) {
        return uri.getQueryParameter(QUERY_PARAM_QUERY);
    }

    @Override
    public boolean handleIntent(Activity activity, Intent intent, EndpointProvider endpointProvider, IntentActionHandler actionHandler) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }

        new StringBuilder().append("Intent: ").append(data.toString()).append(", ").append(data.getScheme()).append(", ")
                .append(data.getHost());
        new StringBuilder().append("Intent data scheme specific: ").append(data.getSchemeSpecificPart());

        if (!PrimaryAction.hasRecognizedPrimaryAction(data.getHost())) {
            if (!data.toString().contains("?")) {
                // Treat the unrecognized host as the query of a host-less uri
                ErrorConditionLogger.logException(new ErrorLoggingException("invalid intent format"), "" + data.toString());
                data = Uri.parse(data.getScheme() + "://?" + data.getHost());
            }
        }

        // getPrimaryAction never returns null because any host with no matching entry maps to
        // DEFAULT_ACTION, so handle can be called without a check.
        return PrimaryAction.getPrimaryAction(data.getHost()).handle(activity, actionHandler, endpointProvider, intent, data);
    }


    /**
     * Starts a handled-event builder tagged as a MAPQUEST deep link; each handler makes its own
     * builder and adds action values before publishing.
     */
    private static TrackingEvent.Builder deepLinkEvent(Intent intent) {
        return DeepLinkTrackingHelper.buildDeepLinkHandledEvent(intent, AceEventData.DeepLinkType.MAPQUEST);
    }

    /**
     * Common signature for the per-host handlers held by PrimaryAction; the boolean result becomes
     * the return value of handleIntent.
     */
    private interface PrimaryActionHandler {

        boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri);

    }

    /**
     * Ties each host name to one handler instance, created once with the enum; lookups compare
     * names exactly in declaration order.
     */
    private enum PrimaryAction {
        MAP("map", new MapPrimaryActionHandler()),
        NAVIGATE("navigate", new NavigationPrimaryActionHandler()),
        LINKING("links", new LinkingPrimaryActionHandler()),
        DIRECTIONS("directions", new DirectionsPrimaryActionHandler()),
        UTILITY("utility", new UtilityPrimaryActionHandler()),
        LOGIN(LOGIN_HOST, new LoginPrimaryActionHandler()),
        CREATE_ACCOUNT(CREATE_ACCOUNT_HOST, new CreateAccountPrimaryActionHandler()),
        UNRECOGNIZED("error", new UnrecognizedPrimaryActionHandler());

        /**
         * Fallback for any host matching no entry, including a null host.
         */
        private static final PrimaryAction DEFAULT_ACTION = UNRECOGNIZED;
        private final String mHostName;
        private final PrimaryActionHandler mActionHandler;

        PrimaryAction(String hostName, PrimaryActionHandler actionHandler) {
            mHostName = hostName;
            mActionHandler = actionHandler;
        }

        /**
         * Linear scan over values(). equals is called on the entry name, so a null host matches
         * nothing and gets DEFAULT_ACTION.
         */
        public static PrimaryAction getPrimaryAction(String hostName) {
            for (PrimaryAction action : values()) {
                if (action.mHostName.equals(hostName)) {
                    return action;
                }
            }
            return DEFAULT_ACTION;
        }

        /**
         * Uses the same match as getPrimaryAction, so the host error also counts as recognized and
         * is dispatched to UNRECOGNIZED without the rewrite in handleIntent.
         */
        public static boolean hasRecognizedPrimaryAction(String hostName) {
            for (PrimaryAction action : values()) {
                if (action.mHostName.equals(hostName)) {
                    return true;
                }
            }
            return false;
        }

        private boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            return mActionHandler.handle(activity, actionHandler, endpointProvider, intent, uri);
        }

    }

    /**
     * Always opens account creation and reports the link handled, whatever the query holds.
     */
    private static class CreateAccountPrimaryActionHandler implements PrimaryActionHandler {

        @Override
        public boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            actionHandler.showCreateAccount();
            EventPublicationService.publish(
                deepLinkEvent(intent).multivaluedData(
                    AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                    AceEventData.DeepLinkAction.CREATE_ACCOUNT));
            return true;
        }

    }

    /**
     * Always opens the login screen and reports the link handled, publishing a LOGIN action.
     */
    private static class LoginPrimaryActionHandler implements PrimaryActionHandler {

        @Override
        public boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            actionHandler.showLogin();
            EventPublicationService.publish(
                deepLinkEvent(intent).multivaluedData(
                    AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                    AceEventData.DeepLinkAction.LOGIN));
            return true;
        }

    }

    /**
     * Acts on the panel parameter. A missing or unknown value does nothing, publishes no event and
     * returns false, because publishEvent also serves as the handled flag.
     */
    private static class UtilityPrimaryActionHandler implements PrimaryActionHandler {

        @Override
        public boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            String value = uri.getQueryParameter(QUERY_PARAM_PANEL);
            boolean publishEvent = false;
            TrackingEvent.Builder deepLinkEventBuilder = deepLinkEvent(intent);
            if (value != null) {
                // Lowercasing with Locale.ROOT makes panel=Layers match and keeps the result
                // independent of the device language.
                switch (value.toLowerCase(Locale.ROOT)) {
                    case QUERY_VALUE_LAYERS:
                        actionHandler.showLayersPanel();
                        deepLinkEventBuilder.multivaluedData(
                            AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                            AceEventData.DeepLinkAction.SHOW_LAYERS_BAR);
                        publishEvent = true;
                        break;
                    case QUERY_VALUE_TRAFFIC:
                        actionHandler.showTrafficPanel();
                        deepLinkEventBuilder.multivaluedData(
                            AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                            AceEventData.DeepLinkAction.SHOW_TRAFFIC_PANEL);
                        publishEvent = true;
                        break;
                    case QUERY_VALUE_GOTO:
                        actionHandler.showGoToPanel();
                        deepLinkEventBuilder.multivaluedData(
                            AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                            AceEventData.DeepLinkAction.SHOW_GOTO_PANEL);
                        publishEvent = true;
                        break;
                    case QUERY_VALUE_SHARE_LOC:
                        actionHandler.shareLocationViaDeepLink();
                        deepLinkEventBuilder.multivaluedData(
                            AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                            AceEventData.DeepLinkAction.SHARE_CURRENT_LOCATION);
                        publishEvent = true;
                        break;
                    default:
                        break;
                }
            }

            if (publishEvent) {
                EventPublicationService.publish(deepLinkEventBuilder);
            }
            return publishEvent;
        }

    }

    /**
     * Always opens the directions form and reports the link handled; query parameters are ignored.
     */
    private static class DirectionsPrimaryActionHandler implements PrimaryActionHandler {

        @Override
        public boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            actionHandler.showDirectionsMode();
            EventPublicationService.publish(
                deepLinkEvent(intent)
                    .multivaluedData(
                        AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                        AceEventData.DeepLinkAction.SHOW_DIRECTIONS_FORM));
            return true;
        }

    }

    /**
     * Hands a non-blank url parameter to MobwebLinkingServicePerformer and returns true once the
     * request is started; a missing url returns false. No tracking event is published here.
     */
    private static class LinkingPrimaryActionHandler implements PrimaryActionHandler {

        @Override
        public boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            String mobileDeluxeUrl = uri.getQueryParameter(QUERY_PARAM_URL);
            if (StringUtils.isNotBlank(mobileDeluxeUrl)) {
                MobwebLinkingServicePerformer performer = new MobwebLinkingServicePerformer(endpointProvider);
                performer.makeMobwebRequest(intent, mobileDeluxeUrl, actionHandler);
                return true;
            }

            return false;
        }

    }

    /**
     * Applies traffic, map type, a json pin and a text search in that order, all onto one event.
     * handled stays true only if every present layer, maptype and json value is valid; q never
     * clears it. The event is published even when handled is false, so map/?layer=bikes&q=pizza
     * still searches, marks the event partial and returns false.
     */
    private static class MapPrimaryActionHandler implements PrimaryActionHandler {

        @Override
        public boolean handle(Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            TrackingEvent.Builder deepLinkEventBuilder = deepLinkEvent(intent);
            boolean handled = applyTrafficParam(uri, actionHandler, deepLinkEventBuilder);
            // &= does not short-circuit, so the map type is applied even after the layer value was
            // rejected.
            handled &= applyMapTypeParam(uri, actionHandler, deepLinkEventBuilder);

            String json = uri.getQueryParameter(QUERY_PARAM_JSON);

            // Checking the raw json first tells a present but unparseable value apart from an
            // absent one; only the former clears handled and marks the event partial.
            if (StringUtils.isNotBlank(json)) {
                Address address = extractExactAddress(uri);
                if (address == null) {
                    handled = false;
                    deepLinkEventBuilder.data(AceEventData.AceEventParam.DEEP_LINK_PARTIALLY_APPLIED, true);
                } else {
                    actionHandler.mapLocation(address);
                    deepLinkEventBuilder.multivaluedData(
                        AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                        AceEventData.DeepLinkAction.DISPLAY_PIN);
                }
            }

            // The search runs in addition to any pin, and whether it runs does not change the
            // result.
            String query = extractQuery(uri);
            if (StringUtils.isNotBlank(query)) {
                actionHandler.search(query);
                deepLinkEventBuilder.multivaluedData(
                    AceEventData.AceEventParam.DEEP_LINK_ACTIONS,
                    AceEventData.DeepLinkAction.TEXT_SEARCH);
            }

            EventPublicationService.publish(deepLinkEventBuilder);
            return handled;
        }

    }

    /**
     * Does nothing, publishes nothing and reports the link as not handled.
     */
    private static class UnrecognizedPrimaryActionHandler implements PrimaryActionHandler {

        @Override
        public boolean handle(
            Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {
            return false;
        }

    }

    /**
     * Starts a route from the current location, either to the saved home or work place named by
     * fav, or to an address taken from json or q.
     */
    private static class NavigationPrimaryActionHandler implements PrimaryActionHandler {

        /**
         * Looks for the 'fav' query param in uri.
         * If it exists this method attempts
         * to get the home or work address
         * @param activity
         * @param actionHandler
         * @param uri
         * @param deepLinkEventBuilder
         * @return  true if the uri was for home or work navigation, false otherwise
         */
        private boolean handleHomeOrWorkRequest(Activity activity, IntentActionHandler actionHandler, Uri uri, TrackingEvent.Builder deepLinkEventBuilder) {
            String param = uri.getQueryParameter(QUERY_PARAM_FAVORITE);
            if (param != null) {
                // Values are matched exactly; fav with any other value, such as Home, falls
                // through to return false so the caller tries json or q.
                if (param.equals(HOME_DEEPLINK_PARAM)) {
                    Address address = RfcClient.getHomeAddress(activity);
                    // A missing saved place still counts as handled: the user is prompted to add
                    // it, and no route is started.
                    if (address == null) {
                        actionHandler.promptUserToAddHome();
                        deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.PROMPT_TO_ADD_HOME);
                    } else {
                        actionHandler.routeFromCurrentLocation(address, extractAutoStart(uri), true);
                        deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ROUTE_TO_HOME);
                    }
                    return true;
                }
                if (param.equals(WORK_DEEPLINK_PARAM)) {
                    Address address = RfcClient.getWorkAddress(activity);
                    if (address == null) {
                        actionHandler.promptUserToAddWork();
                        deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.PROMPT_TO_ADD_WORK);
                    } else {
                        actionHandler.routeFromCurrentLocation(address, extractAutoStart(uri), true);
                        deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ROUTE_TO_WORK);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean handle(
            Activity activity, IntentActionHandler actionHandler, EndpointProvider endpointProvider, Intent intent, Uri uri) {

            boolean handled = false;

            TrackingEvent.Builder deepLinkEventBuilder = deepLinkEvent(intent);
            // fav is tried first; a general address is looked up only when fav names neither home
            // nor work.
            if (handleHomeOrWorkRequest(activity, actionHandler, uri, deepLinkEventBuilder)) {
                handled = true;
            }
            else {
                Address address = extractAnyAddress(uri);
                if (address != null) {
                    // Traffic and map type are applied only once an address was found, and their
                    // results are ignored, so a bad layer or maptype marks the event partial
                    // without stopping the route.
                    applyTrafficParam(uri, actionHandler, deepLinkEventBuilder);
                    applyMapTypeParam(uri, actionHandler, deepLinkEventBuilder);
                    // The map is cleared after the map settings and before routing; home and work
                    // routes skip this and pass true rather than false as the last routing
                    // argument.
                    actionHandler.clearMap();
                    actionHandler.routeFromCurrentLocation(address, extractAutoStart(uri), false);
                    handled = true;
                    deepLinkEventBuilder.multivaluedData(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, AceEventData.DeepLinkAction.ROUTE_FROM_CURRENT_LOCATION);
                }
            }

            // Nothing is published when neither fav nor an address applied, matching the false
            // return.
            if (handled) {
                EventPublicationService.publish(deepLinkEventBuilder);
            }
            return handled;
        }

    }

}
