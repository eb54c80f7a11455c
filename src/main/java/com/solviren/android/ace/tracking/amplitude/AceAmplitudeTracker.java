/*
 * Sends the app's analytics to Amplitude by plugging app-specific maps, user properties and value
 * formatting into the shared AmplitudeTracker base. User properties combine the lockout prompt
 * flag, a fixed flavor, the persistent install id and one active/inactive entry per promotion.
 * When the application is created, it clears old device-id properties, replaces a placeholder user
 * id, and then subscribes to promotion changes so those properties are pushed again whenever a
 * promotion flips. Route-stop lists attached to events are turned into origin and destination
 * parameters by a nested handler.
 */
package com.solviren.android.ace.tracking.amplitude;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.amplitude.core.events.Identify;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.config.SharedInfoConfigHolder;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.PromotionStatusChangedEventListener;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.tracking.AmplitudeTracker;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventMap;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AceAmplitudeTracker extends AmplitudeTracker implements PromotionStatusChangedEventListener {

    /**
     * User property keys, fixed prefixes and values that this tracker sets or unsets.
     */
    private static final String GOOGLE_AD_ID = "google_ad_id";
    private static final String ANDROID_ID = "android_id";
    private static final String ONE_PROMPT_ACCEPTED = "one_prompt_accepted";
    private static final String INSTALL_ID = "app_install_id";
    private static final String ONE_PROMPT_ACCEPTED_VALUE = "true";
    private static final String APP_PRODUCT_FLAVOR = "app_product_flavor";
    private static final String PROMO_PROPERTY_PREFIX = "feature_";
    private static final String PROMO_ACTIVE = "active";
    private static final String PROMO_INACTIVE = "inactive";
    private final EventMap mEventMap;
    private final ParamNameMap mParamNameMap;
    private final SharedInfoConfigHolder mSharedInfoConfigHolder;
    private final IAceConfiguration mConfiguration;
    private final PromotionService mPromotionService;

    /**
     * Parameters whose enum values are sent as lowercase names; any other parameter keeps the
     * constant's exact name.
     */
    private static final List<TrackingEvent.EventParam> LOWERCASE_EVENT_PARAMS = initializeLowercaseEventParams();

    private static List<TrackingEvent.EventParam> initializeLowercaseEventParams() {
        List<TrackingEvent.EventParam> list = new ArrayList<>();

        list.add(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE);
        list.add(AceEventData.AceEventParam.TRANSPORTATION_MODE);
        list.add(AceEventData.AceEventParam.INFOSHEET_SHOW_METHOD);
        list.add(AceEventData.AceEventParam.AD_PLACEMENT);
        list.add(AceEventData.AceEventParam.APP_STATE);
        list.add(AceEventData.AceEventParam.RESULT_LIST_TYPE);
        list.add(AceEventData.AceEventParam.GOOGLE_AD_FAILED_REASON);


        return Collections.unmodifiableList(list);
    }

    /**
     * Registers the route-stops handler so events carrying ROUTE_STOPS_LIST extra data are
     * expanded into origin and destination parameters.
     */
    public AceAmplitudeTracker(Context context, String apiKey,
                               EventMap eventMap, ParamNameMap paramNameMap,
                               SharedInfoConfigHolder sharedHolder, IAceConfiguration configuration, PromotionService promotionService) {
        super(context, apiKey);
        mEventMap = eventMap;
        mParamNameMap = paramNameMap;
        mSharedInfoConfigHolder = sharedHolder;
        mConfiguration = configuration;
        mPromotionService = promotionService;

        mExtraDataHandlersMap.put(AceEventData.AceExtraData.ROUTE_STOPS_LIST, RouteStopsDataHandler.INSTANCE);
    }

    // removes device id user properties and replaces the shared placeholder user id with a random one
    private void doLegacyCleanup() {
        // Unsetting both keys removes device identifiers that earlier builds stored as user
        // properties.
        Identify identify = new com.amplitude.android.events.Identify();
        identify.unset(GOOGLE_AD_ID);
        identify.unset(ANDROID_ID);
        mAmplitudeClient.identify(identify);
        // Only the exact shared placeholder id is replaced; the "R" suffix marks ids created here,
        // while any other id is left untouched.
        if ("user-in-non-supported-locale".equals(mAmplitudeClient.getUserId())) {
            mAmplitudeClient.setUserId(UUID.randomUUID().toString() + "R");
        }
    }

    @Override
    protected Map<String, String> getCustomUserProperties() {
        // A new map is built on each call, so promotion states are read fresh every time. When the
        // prompt has not been accepted, the key is left out instead of being set to false.
        Map<String, String> propsMap = new HashMap<>();
        if (mSharedInfoConfigHolder.isLockoutDaasPromptAccepted()) {
            propsMap.put(ONE_PROMPT_ACCEPTED, ONE_PROMPT_ACCEPTED_VALUE);
        }
        propsMap.put(APP_PRODUCT_FLAVOR, "private");
        propsMap.put(INSTALL_ID, mConfiguration.getPersistentInstallId());
        // Adds one property per Promotion constant, keyed by prefix plus config key. For example,
        // a promotion whose configKey is "x" yields feature_x = active or inactive.
        for (PromotionService.Promotion promo : PromotionService.Promotion.values()) {
            String promoPropertyName = PROMO_PROPERTY_PREFIX + promo.configKey();
            String promoPropValue = mPromotionService.isPromotionActive(promo) ? PROMO_ACTIVE : PROMO_INACTIVE;
            propsMap.put(promoPropertyName, promoPropValue);
        }
        return propsMap;
    }

    @Override
    public void onApplicationCreated(Application application) {
        // Cleanup and registration run after the base setup. Registering last means promotion
        // events reach onEvent only once this method has finished its own work.
        super.onApplicationCreated(application);

        doLegacyCleanup();

        PromotionService.registerForPromotionEvents(this);
    }

    @Override
    public void onEvent(PromotionService.PromotionStatusChangedEvent event) {
        // Events that arrive before the tracker is initialized are dropped; the current promotion
        // state is still read later, because getCustomUserProperties queries it on each call.
        if (isInitialized()) {
            // user property promotion data has changed so inform Amplitude
            updateUserProperties();
        }
    }

    @Override
    public EventMap getEventMap() {
        return mEventMap;
    }

    @Override
    protected ParamNameMap getParamMap() {
        return mParamNameMap;
    }

    @Override
    protected String toStringRep(TrackingEvent.EventParam param, EventData.SimplyNamedParamValue paramValue) {
        // For example, a value whose name() is ABC_DEF is sent as abc_def when its parameter is in
        // the lowercase list. ROUTE_REQUEST_SOURCE values must be RouteRequestSource constants,
        // otherwise the cast throws ClassCastException.
        if (LOWERCASE_EVENT_PARAMS.contains(param)) {
            return paramValue.name().toLowerCase();
        } else if (param == AceEventData.AceEventParam.ROUTE_REQUEST_SOURCE) {
            return getTrackingStringFromRequestSource((AceEventData.RouteRequestSource) paramValue);
        }
        return paramValue.name();
    }

    /**
     * Maps each route request source to a camelCase tracking string. Constants without a case map
     * to "unknown", and a null source throws NullPointerException from the switch.
     */
    public static String getTrackingStringFromRequestSource(AceEventData.RouteRequestSource source) {
        switch (source) {
            case DIRECTIONS_FORM:
                return "directionsForm";
            case POI_GO_BUTTON:
                return "poiGoButton";
            case DEEP_LINK:
                return "deepLink";
            case SHORTCUT_ITEM:
                return "shortcutItem";
            case UTILITY_BELT:
                return "utilityBelt";
            case SESSION_ID_REFRESH:
                return "sessionIdRefresh";
            case ERROR_MESSAGE_RETRY:
                return "errorMessageRetry";
            case MENU:
                return "menu";
            case ROUTE_OVERVIEW_CHANGE:
                return "routeOverviewMessage";
            default:
                return "unknown";
        }
    }

    /**
     * Stateless shared instance. It reports only the first and last addresses of a route, so
     * intermediate stops add no parameters.
     */
    private static final class RouteStopsDataHandler implements ExtraDataHandler<List<Address>> {
        public static final RouteStopsDataHandler INSTANCE = new RouteStopsDataHandler();

        private static final String MQID_SUFFIX = "address_mqid";
        private static final String NAME_SUFFIX = "address_name";
        private static final String STREET_ADDRESS_SUFFIX = "address";
        private static final String ORIGIN_PREFIX = "origin_";
        private static final String DESTINATION_PREFIX = "destination_";
        private static final String LAT_SUFFIX = "address_lat";
        private static final String LNG_SUFFIX = "address_lng";

        @Override
        public List<Pair<String, String>> getParametersForExtraData(List<Address> addressList, Context context) {
            // Fewer than two stops cannot form an origin and a destination, so no parameters are
            // added. With three stops, index 0 becomes the origin and index 2 the destination.
            if (addressList.size() < 2) {
                return Collections.emptyList();
            }

            final List<Pair<String, String>> data = new ArrayList<>();
            final AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(context.getResources());

            addParametersForAddress(data, ORIGIN_PREFIX, addressList.get(0), addressDisplayUtil);
            addParametersForAddress(data, DESTINATION_PREFIX, addressList.get(addressList.size() - 1), addressDisplayUtil);

            return data;
        }

        private void addParametersForAddress(List<Pair<String, String>> params, String prefix, Address address, AddressDisplayUtil addressDisplayUtil) {
            // Coordinates are added only when a display point exists. The name and street entries
            // are always added, and the mqid entry only when the address data has one, so keys
            // such as origin_address_lat may be absent.
            if (address.getDisplayGeoPoint() != null) {
                params.add(Pair.create(prefix + LAT_SUFFIX, String.valueOf(address.getDisplayGeoPoint().getLatitude())));
                params.add(Pair.create(prefix + LNG_SUFFIX, String.valueOf(address.getDisplayGeoPoint().getLongitude())));
            }
            params.add(Pair.create(prefix + NAME_SUFFIX, addressDisplayUtil.getPrimaryStringInfoOnlyFormat(address)));
            params.add(Pair.create(prefix + STREET_ADDRESS_SUFFIX, AddressDisplayUtil.getSecondaryStringInfoOnlyFormat(address)));
            if (address.getData().hasMqId()) {
                params.add(Pair.create(prefix + MQID_SUFFIX, address.getData().getMqId()));
            }
        }
    }

}
