/*
 * Defines the fixed vocabulary for the app's analytics tracking: many small value enums, one enum
 * of parameter keys and one enum of extra-data keys, all nested in a holder class that cannot be
 * instantiated. Each value enum implements EventData.SimplyNamedParamValue, so a constant such as
 * RoutingType.DRIVING can be passed wherever that interface is accepted. AceEventParam constants
 * implement TrackingEvent.EventParam and act as the keys, while AceExtraData constants implement
 * TrackingEvent.ExtraData. No enum here declares fields, constructors or methods, so all that
 * other code can get from a constant is its name, its ordinal or its identity; renaming or
 * reordering constants therefore changes what those give back.
 */
package com.solviren.android.ace.tracking;

import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * Only a namespace: it holds no state, and every member is a nested enum reached as
 * AceEventData.SomeEnum.
 */
public final class AceEventData {
    /**
     * Private and empty, so the class cannot be created from outside; callers use only the nested
     * types.
     */
    private AceEventData() {
    }

    /**
     * Two-valued split between ordinary speech output and speech while on a phone call; it belongs
     * with the SPEECH_MECHANISM key in AceEventParam.
     */
    public enum SpeechMechanism implements EventData.SimplyNamedParamValue {
        NORMAL,
        PHONE_CALL
    }

    /**
     * Reasons a spoken prompt failed, for the SPEAKING_ERROR_REASON key; UNKNOWN is the only
     * catch-all, so a new failure path needs either a new constant or UNKNOWN.
     */
    public enum SpeakErrorReason implements EventData.SimplyNamedParamValue {
        NO_AUDIO_MANAGER_SERVICE,
        SCO_AUDIO_STATE_ERROR,
        COULD_NOT_REQUEST_FOCUS,
        TEXT_TO_SPEECH_NOT_INITIALIZED,
        TEXT_TO_SPEECH_NOT_AVAILABLE,
        ERROR_DURING_SYNTHESIS,
        UNKNOWN
    }

    /**
     * Which of three subsystems failed to start, for the SDK_INITIALIZATION_ERROR_SOURCE key; it
     * goes with RouteErrorType.SDK_INITIALIZATION_ERROR, which names the kind of failure but not
     * where it came from.
     */
    public enum SdkInitializationErrorSource implements EventData.SimplyNamedParamValue {
        NATIVE,
        ROUTING,
        NAVIGATION
    }

    /**
     * Coarse kind of routing failure, for the ROUTE_ERROR_TYPE key; the free-text detail belongs
     * with ROUTE_ERROR_DESCRIPTION instead.
     */
    public enum RouteErrorType implements EventData.SimplyNamedParamValue {
        SDK_INITIALIZATION_ERROR,
        ROUTING_LAT_LNGS_ERROR,
        ROUTE_REQUEST_ERROR,
        ROUTE_RESPONSE_UNSUITABLE,
        INVALID_ROUTE
    }

    /**
     * Kind of failed network request, for the REQUEST_ERROR_TYPE key; OTHER_REQUEST_ERROR covers
     * request failures not listed, and RESPONSE_ERROR is separate from those request-side cases.
     */
    public enum RequestErrorType implements EventData.SimplyNamedParamValue {
        NETWORK_ERROR,
        AUTHENTICATION_FAILURE,
        BAD_REQUEST,
        SERVER_ERROR,
        OTHER_REQUEST_ERROR,
        RESPONSE_ERROR
    }

    // Tracks what view a RouteRequest was generated from
    public enum RouteRequestSource implements EventData.SimplyNamedParamValue {
        DIRECTIONS_FORM,
        POI_GO_BUTTON,
        DEEP_LINK,
        SHORTCUT_ITEM,
        UTILITY_BELT,
        SESSION_ID_REFRESH,
        MENU,
        ROUTE_OVERVIEW_CHANGE,
        ERROR_MESSAGE_RETRY,
        /**
         * Fallback when the screen or action that started a route request is none of the values
         * above.
         */
        UNKNOWN
    }

    /**
     * A combined constant stands in for the case where both checks fail, so one value holds either
     * or both conditions: a fix that is too imprecise and too old is INACCURATE_AND_OUTDATED, not
     * two values.
     */
    public enum InvalidLocationReason implements EventData.SimplyNamedParamValue {
        NO_LOCATION,
        INACCURATE,
        OUTDATED,
        INACCURATE_AND_OUTDATED
    }

    public enum DialogType implements EventData.SimplyNamedParamValue {
        POPUP,
        NOTIFICATION
    }

    public enum DirectionsViewType implements EventData.SimplyNamedParamValue {
        LIST,
        MAP
    }

    /**
     * Actions a deep link can trigger; AceEventParam groups DEEP_LINK_ACTIONS under its
     * List<String> heading, beside this enum's DEEP_LINK_TYPE key.
     */
    public enum DeepLinkAction implements EventData.SimplyNamedParamValue {
        CENTER_ON_LATLNG,
        SET_ZOOM,
        SET_MAP_TYPE_SATELLITE,
        SET_MAP_TYPE_STREET,
        SHOW_TRAFFIC_PANEL,
        ENABLE_TRAFFIC,
        SHOW_LAYERS_BAR,
        SHOW_GOTO_PANEL,
        PROMPT_TO_ADD_HOME,
        PROMPT_TO_ADD_WORK,
        SHOW_DIRECTIONS_FORM,
        TEXT_SEARCH,
        DISPLAY_PIN,  // for "center on" with text string
        ROUTE_TO_HOME,
        ROUTE_TO_WORK,
        ROUTE_GIVEN_START_AND_END,
        ROUTE_FROM_CURRENT_LOCATION,
        LOGIN,
        CREATE_ACCOUNT,
        SHARE_CURRENT_LOCATION,
        GAS_PRICES,
        SHOW_MYMAP
    }

    /**
     * Kind of incoming link, for the DEEP_LINK_TYPE key; UNKNOWN is the fallback when no other
     * constant fits.
     */
    public enum DeepLinkType implements EventData.SimplyNamedParamValue {
        GEO,  // geo: URI with coordinates
        GOOGLE_MAPS,  // Google Maps link
        MAPQUEST,  // MapQuest web link
        MQ_LINK,  // MapQuest short link
        MQ_TINYURL,  // MapQuest tiny URL
        MQ_PLACEPAGE_URL,  // MapQuest place page URL
        SAVED,  // Link to a saved place or route in a user's account
        LAYER, // Link that opens a layer
        UNKNOWN // If it wasn't handled
    }

    /**
     * Why a banner ad failed to load, for GOOGLE_AD_FAILED_REASON; the numeric code and free-text
     * detail go with GOOGLE_AD_FAILED_CODE and GOOGLE_AD_FAILED_DETAILS, and OTHER covers anything
     * not listed.
     */
    public enum GoogleAdFailedToLoadReason implements EventData.SimplyNamedParamValue {
        GOOGLE_ERROR,
        INVALID_REQUEST,
        NETWORK_ERROR,
        NO_AD_AVAILABLE,
        OTHER
    }

    /**
     * Where an ad was placed, for the AD_PLACEMENT key.
     */
    public enum AdLocation implements EventData.SimplyNamedParamValue {
        LAYERS_PANEL,
        ON_MAP_SEARCH
    }

    /**
     * Holds one constant, so a service-type value can currently only be GUIDANCE.
     */
    public enum ServiceType implements EventData.SimplyNamedParamValue {
        GUIDANCE
    }

    /**
     * Holds one constant, URGENTLY, for the INTERSTITIAL_TYPE key.
     */
    public enum InterstitialType implements EventData.SimplyNamedParamValue {
        URGENTLY
    }

    /**
     * Separates a search the user typed from one started by a map change, for the SEARCH_REASON
     * key.
     */
    public enum OnMapSearchReason implements EventData.SimplyNamedParamValue {
        USER_ENTERED,
        MAP_UPDATE
    }

    /**
     * Which list of results was shown, for the RESULT_LIST_TYPE key; both disambiguation values
     * are separate from MAP_RESULTS.
     */
    public enum ResultsListType implements EventData.SimplyNamedParamValue {
        DIRECTIONS_DISAMBIGUATION,
        FAVORITES_DISAMBIGUATION,
        MAP_RESULTS  // search results (including Directions) displayed in list form in MapScreen
    }

    /**
     * Declared from loudest to silent, so ordinal 0 is LOUD and ordinal 3 is OFF; adding a level
     * in the middle shifts the ordinals after it.
     */
    public enum VolumeType implements EventData.SimplyNamedParamValue {
        LOUD,
        MEDIUM,
        LOW,
        OFF
    }

    /**
     * Whether a layer category was picked from the layers bar or from the search bar, for
     * LAYER_CATEGORY_SELECTED_FROM.
     */
    public enum LayerSelectedFrom implements EventData.SimplyNamedParamValue {
        LAYERS_BAR,
        SEARCH_BAR
    }

    /**
     * How an info sheet came to be shown, for the INFOSHEET_SHOW_METHOD key; AUTOMATIC is the only
     * value not tied to a user gesture.
     */
    public enum InfoSheetShowMethodType implements EventData.SimplyNamedParamValue {
        CLICK,
        SWIPE,
        DETAILS_LINK,
        AUTOMATIC
    }

    /**
     * Which control closed a screen, for the CLOSE_METHOD key.
     */
    public enum CloseMethodType implements EventData.SimplyNamedParamValue {
        UP_BUTTON,
        CLOSE_BUTTON,
        BACK_BUTTON
    }

    /**
     * Source of a tapped search-list entry, for SEARCH_LIST_RESULT_TYPE; HOME and WORK are
     * separate from FAVORITE here, as in FavoriteType.
     */
    public enum SearchListItemType implements EventData.SimplyNamedParamValue {
        HOME,
        WORK,
        FAVORITE,
        CONTACT,
        RECENT,
        SEARCH_AHEAD
    }

    /**
     * AUTOMATIC and SYSTEM_DEFAULT are separate constants, so one can be reported without being
     * mistaken for the other.
     */
    public enum NightModeType implements EventData.SimplyNamedParamValue {
        AUTOMATIC,
        ON,
        OFF,
        SYSTEM_DEFAULT
    }

    /**
     * Travel mode of a route, for the ROUTING_TYPE key.
     */
    public enum RoutingType implements EventData.SimplyNamedParamValue {
        WALKING,
        CYCLING,
        DRIVING
    }

    /**
     * Carousel jump target, limited to the first or last maneuver.
     */
    public enum ManeuverCarouselJumpType implements EventData.SimplyNamedParamValue {
        BEGINNING,
        END
    }

    /**
     * Declared from a business, through finer addresses, to the country, then LAT_LNG_ONLY for a
     * bare coordinate and UNKNOWN as the fallback.
     */
    public enum AddressType implements EventData.SimplyNamedParamValue {
        BUSINESS,
        STREET_ADDRESS,
        NEIGHBORHOOD,
        POSTAL_CODE,
        LOCALITY,
        COUNTY,
        REGION,
        COUNTRY,
        LAT_LNG_ONLY,
        UNKNOWN
    }

    /**
     * HOME and WORK are special favorites; any other saved favorite is NAMED.
     */
    public enum FavoriteType implements EventData.SimplyNamedParamValue {
        NAMED,
        HOME,
        WORK
    }

    /**
     * Kind of map marker, for the PIN_TYPE key; UNKNOWN is the fallback for markers not listed.
     */
    public enum PinType implements EventData.SimplyNamedParamValue {
        CURRENT_LOCATION,
        TRAFFIC_CONSTRUCTION,
        TRAFFIC_INCIDENT,
        SEARCH_RESULT,
        INDIVIDUAL,
        LAYER_RESULT,
        POI_ON_MAP,
        DROPPED_PIN,
        ROUTE_WAYPOINT,
        MYMAP_POI,
        UNKNOWN
    }

    /**
     * Why guidance rerouted; AceEventParam keeps separate counters for the same two causes in
     * NUMBER_TRAFFIC_REROUTES and NUMBER_OFF_ROUTE_REROUTES.
     */
    public enum RerouteReason implements EventData.SimplyNamedParamValue {
        TRAFFIC,
        OFF_ROUTE
    }

    /**
     * Shares its constants with RegistrationCancelType but is a distinct type, so values of one
     * cannot be passed where the other is expected.
     */
    public enum LoginCancelType implements EventData.SimplyNamedParamValue {
        LINK,
        BACK_BUTTON
    }

    public enum RegistrationCancelType implements EventData.SimplyNamedParamValue {
        LINK,
        BACK_BUTTON
    }

    /**
     * Three states, so a route feature whose presence cannot be determined can be given as unknown
     * rather than no.
     */
    public enum ContainsInfo implements EventData.SimplyNamedParamValue {
        yes,
        no,
        unknown
    }

    /**
     * Traffic summary per route, for the ROUTE_1/2/3_OVERALL_TRAFFIC_LEVEL keys, with UNKNOWN when
     * no level applies.
     */
    public enum OverallTrafficLevel implements EventData.SimplyNamedParamValue {
        LIGHT,
        MODERATE,
        HEAVY,
        UNKNOWN
    }

    /**
     * Sign-up failures, for CREATE_ACCOUNT_ERROR; beyond the login errors it adds confirm-password
     * and mismatch checks, and splits authentication errors by field.
     */
    public enum RegistrationErrorType implements EventData.SimplyNamedParamValue {
        EMAIL_MALFORMED,
        PASSWORD_EMPTY,
        CONFIRM_PASSWORD_EMPTY,
        PASSWORD_MISMATCH,
        EMAIL_AUTH_ERROR,
        PASSWORD_AUTH_ERROR,
        UNKNOWN_AUTH_ERROR,
        OFFLINE,
        OTHER_ERROR
    }

    /**
     * Login failures, for the LOGIN_ERROR key; ACCOUNT_NOT_VERIFIED exists only here and not in
     * RegistrationErrorType.
     */
    public enum LoginErrorType implements EventData.SimplyNamedParamValue {
        EMAIL_MALFORMED,
        PASSWORD_EMPTY,
        AUTHENTICATION_ERROR,
        ACCOUNT_NOT_VERIFIED,
        OFFLINE,
        OTHER_ERROR
    }

    public enum LoginMethod implements EventData.SimplyNamedParamValue {
        FACEBOOK,
        AOL,
        EMAIL
    }

    public enum HamburgerMenuLinkName implements EventData.SimplyNamedParamValue {
        LOG_IN,
        LOG_OUT,
        UPGRADE,
        MAP,
        GET_DIRECTIONS,
        FIND_PLACES,
        SETTINGS,
        ROADSIDE_ASSISTANCE,
        RATE_THIS_APP,
        SEND_FEEDBACK,
        SHARE_MY_LOCATION,
        SHARE_THIS_APP,
        HELP_AND_SUPPORT,
        ABOUT_AND_LEGAL
    }

    /**
     * Whether traffic congestion data was used in a route, for the CONGESTION_STATE key.
     */
    public enum CongestionState implements EventData.SimplyNamedParamValue {
        USING_CONGESTION,
        NO_CONGESTION_DATA,
        INVALID_CONGESTION_DATA,
        UNKNOWN
    }

    public enum UnitOfMeasure implements EventData.SimplyNamedParamValue {
        METRIC,
        IMPERIAL
    }

    /**
     * Entry points to the upgrade page, for the PAGE_SOURCES key.
     */
    public enum UpgradePageSources implements EventData.SimplyNamedParamValue {
        ONBOARDING,
        PERIODIC,
        HAMBURGER,
        FREE_TIMER_ELAPSED,
        UPGRADE_POPUP_CLICKED
    }

    /**
     * Billing periods, for the SUBSCRIPTION_FREQUENCIES key.
     */
    public enum SubscriptionFrequencies implements EventData.SimplyNamedParamValue {
        WEEKLY,
        MONTHLY,
        ANNUAL
    }

    /**
     * Keys under which event values are filed, grouped by the comments below according to the
     * value type each key expects; a key should be added under the heading for its value type.
     */
    public enum AceEventParam implements TrackingEvent.EventParam {
        //
        //EVENT DATA
        //

        // Enums
        PIN_TYPE,
        FAVORITE_TYPE,
        ADDRESS_TYPE,
        BUSINESS_CATEGORY,
        MANEUVER_CAROUSEL_JUMP_TO_TYPE,
        ROUTING_TYPE,
        AVOIDS_SET,
        ROUTE_REQUEST_SOURCE,
        NIGHT_MODE_TYPE,
        SEARCH_LIST_RESULT_TYPE,
        INFOSHEET_SHOW_METHOD,
        LAYER_CATEGORY_SELECTED_FROM,
        RESULT_LIST_TYPE,
        SEARCH_REASON,
        INTERSTITIAL_TYPE,
        PUSH_NOTIFICATION_SOURCE,
        TRANSPORTATION_MODE,
        SERVICE_TYPE,
        LOGIN_METHOD,
        LOGIN_ERROR,
        LOGIN_CANCEL,
        CREATE_ACCOUNT_ERROR,
        CLOSE_METHOD,
        DEEP_LINK_TYPE,
        HAMBURGER_LINK_NAME,
        DIRECTIONS_VIEW_TYPE_GOING_TO,
        CONGESTION_STATE,
        ADVERTISEMENT_TYPE,
        DIALOG_TYPE,
        UNIT_OF_MEASURE,
        SPEECH_MECHANISM,
        SPEAKING_ERROR_REASON,
        AD_PLACEMENT,
        GOOGLE_AD_FAILED_REASON,
        REQUEST_ERROR_TYPE,
        ROUTE_ERROR_TYPE,
        SDK_INITIALIZATION_ERROR_SOURCE,
        /**
         * Per-route keys come in sets of three numbered 1 to 3, one for each alternative route; a
         * fourth route would need its own constant in every set.
         */
        ROUTE_1_OVERALL_TRAFFIC_LEVEL,
        ROUTE_2_OVERALL_TRAFFIC_LEVEL,
        ROUTE_3_OVERALL_TRAFFIC_LEVEL,
        ROUTE_1_CONTAINS_TOLL_ROAD,
        ROUTE_2_CONTAINS_TOLL_ROAD,
        ROUTE_3_CONTAINS_TOLL_ROAD,
        ROUTE_1_CONTAINS_TRANSPONDER_TOLL,
        ROUTE_2_CONTAINS_TRANSPONDER_TOLL,
        ROUTE_3_CONTAINS_TRANSPONDER_TOLL,
        ROUTE_1_CONTAINS_FERRY,
        ROUTE_2_CONTAINS_FERRY,
        ROUTE_3_CONTAINS_FERRY,
        ROUTE_1_CONTAINS_UNPAVED,
        ROUTE_2_CONTAINS_UNPAVED,
        ROUTE_3_CONTAINS_UNPAVED,
        ROUTE_1_CONTAINS_COUNTRY_CROSSING,
        ROUTE_2_CONTAINS_COUNTRY_CROSSING,
        ROUTE_3_CONTAINS_COUNTRY_CROSSING,
        ROUTE_1_CONTAINS_SEASONALLY_CLOSED_ROAD,
        ROUTE_2_CONTAINS_SEASONALLY_CLOSED_ROAD,
        ROUTE_3_CONTAINS_SEASONALLY_CLOSED_ROAD,
        ROUTE_1_CONTAINS_CLOSED_ROAD,
        ROUTE_2_CONTAINS_CLOSED_ROAD,
        ROUTE_3_CONTAINS_CLOSED_ROAD,
        ROUTE_1_CONTAINS_NOTABLE_HOV_LANE,
        ROUTE_2_CONTAINS_NOTABLE_HOV_LANE,
        ROUTE_3_CONTAINS_NOTABLE_HOV_LANE,
        /**
         * Free-trial availability is split into weekly and yearly keys rather than taking a
         * SubscriptionFrequencies value.
         */
        FREE_TRIAL_IS_AVAILABLE_WEEKLY,
        FREE_TRIAL_IS_AVAILABLE_YEARLY,

        // Boolean
        VOICE_ENABLED,
        SETTING_IS_ENABLED,
        INFOSHEET_CONTAINS_DETAILS,
        USER_INITIATED,
        SHOW_POIS_ON_MAP,
        SHOW_SPEED_AND_SPEED_LIMIT,
        ALWAYS_SHOW_SPEED,
        PERSPECTIVE_VIEW_IN_NAV,
        HAS_LOCATION_MEASUREMENT,
        DISPLAY_IN_WIDE_DEVICE_MODE,
        BLUETOOTH_ENABLED,
        DAAS_OPTED_IN,
        EMAIL_OPTED_IN,
        LAYER_SPONSORED,
        LAYER_ENABLED,
        IS_FROM_ORIENTATION_CHANGE,
        USE_TRAFFIC_INFLUENCED_ROUTES,
        IS_TRAFFIC_FLOW_ENABLED,
        IS_SATELLITE_LAYER_ENABLED,
        INEXACT_ADDRESS_EGGO_WAS_SHOWN,
        /**
         * Separate flags for the two destination-reached algorithms let both results be reported
         * for the same arrival.
         */
        ROUTE_DESTINATION_REACHED_VIA_NEW_ALGORITHM,
        ROUTE_DESTINATION_REACHED_VIA_OLD_ALGORITHM,
        GPS_AVAILABLE,
        DEEP_LINK_PARTIALLY_APPLIED,
        NAVIGATION_FOLLOW_LOCKED_NORTH_SETTING_CHANGED,
        NAVIGATION_FOLLOW_LOCKED_NORTH,
        IN_PRIVATE_MODE,
        MATCHED_TO_ROAD_NETWORK,
        WAS_DETERMINED_TO_BE_OFF_ROUTE,
        IS_FOLLOWING_USER_LOCATION,

        // Play billing data
        UPGRADE_FAILURE_REASON,
        /**
         * Play Billing failures are given as a reason plus a detail, next to the app's own
         * UPGRADE_FAILURE_REASON.
         */
        PLAY_BILLING_ERROR_REASON,
        PLAY_BILLING_ERROR_DETAIL,

        // String
        NOT_HANDLED_INTENT,
        INTENT,
        LAYER_CATEGORY,
        LAYER_KEY,
        POSITION_ICON_NAME,
        SHARE_METHOD,
        GO_TO_ADDRESS_NAME,
        GO_TO_SOURCE,
        THEME_NAME,
        ROUTE_MEANS,
        SEARCH_TERM,
        SEARCH_TERM_LENGTH,
        SEARCH_RESULT_SELECTED,
        SEARCH_CATEGORY,
        SEARCH_RESULT_INDEX,
        SEARCH_AHEAD_EXPRESSION,
        SEARCH_AHEAD_TEXT,
        SEARCH_NUMBER_OF_RESULTS,
        NEXT_DESTINATION_ADDRESS,
        POI_NAME,
        SINGLE_LINE_ADDRESS,
        MQ_ID,
        ADDRESS_LATITUDE,
        ADDRESS_LONGITUDE,
        PUSH_NOTIFICATION_CAMPAIGN_ID,
        REROUTE_REASON,
        SERVICE_URL,
        SERVICE_ERROR_REASON,
        SERVICE_ERROR_DETAILS,
        EGGO_TEXT,
        EGGO_ACTION_TEXT,
        WATCH_DEVICE_TYPE,
        WATCH_VERSION,
        DEEP_LINK_URI,
        AUDIO_OUTPUT_DEVICE_NAME,
        BAD_LOCATION_REASON,
        REQUESTED_URL,
        REQUESTED_JSON,
        RESPONSE_CLIENT_ERROR_REASON,
        REQUEST_NETWORK_ERROR_REASON,
        OTHER_ERROR_REASON,
        RESPONSE_HTTP_CODE,
        HERE_ROUTE_ERROR_REASON,
        PROMPT_TEXT_SHOWN,
        BUTTON_TEXT_SHOWN,
        PROMPT_LOGICAL_ID,
        TEXT_SPOKEN,
        MANEUVER_DESCRIPTION,
        UPCOMING_MANEUVER_DESCRIPTION,
        GOOGLE_AD_UNIT_ID,
        GOOGLE_AD_FAILED_DETAILS,
        FULL_PAGE_AD_ID,
        CLICK_TO_CALL_AD_TEXT,
        CLICK_TO_CALL_AD_PHONE,
        CLICK_TO_CALL_AD_CATEGORY,
        CLICK_TO_CALL_AD_VALUE,
        CLICK_TO_CALL_AD_CRITERIA,
        BOUNDING_BOX,
        CRASH_STACK_TRACE,
        CRASH_ID,
        ROUTE_ERROR_DESCRIPTION,
        REROUTE_ERROR_DESCRIPTION,
        SDK_INITIALIZATION_ERROR_REASON,
        SPEECH_DEFAULT_ENGINE_NAME,

        // Doubles
        LOCATION_ACQUISITION_TIME,
        /**
         * Position keys come in a set: latitude, longitude, horizontal accuracy, bearing in
         * degrees and speed in miles per hour.
         */
        CURRENT_LATITUDE,
        CURRENT_LONGITUDE,
        CURRENT_HORIZONTAL_ACCURACY,
        CURRENT_BEARING_DEGREES,
        CURRENT_SPEED_MPH,
        SPEECH_RATE,
        SPEECH_PITCH,
        HERE_BEARING_DEGREES,

        // Long
        WAYPOINT_INDEX,
        /**
         * Counts and indices for multi-stop routes: STOP_NUMBER and WAYPOINT_INDEX name one stop,
         * while the others count stops across the route.
         */
        STOP_NUMBER,
        NUMBER_OF_STOPS_IN_ROUTE,
        NUMBER_OF_NONSPECIFIC_STOPS_IN_ROUTE,
        NUMBER_DESTINATIONS_REMAINING_IN_ROUTE,
        GUIDANCE_VOLUME,
        NUMBER_OF_RESULTS,
        ROUTE_NUMBER_SELECTED,
        TOTAL_ROUTES_DISPLAYED,
        NUMBER_TIMES_UNKNOWN_SPEED_SHOWN,
        TIME_SPENT_NAVIGATING_ROUTE_IN_SECONDS,
        ROUTE_ACTUAL_LENGTH_IN_SECONDS,
        ROUTE_TIME_ELAPSED_IN_SECONDS,
        ROUTE_TIME_REMAINING_IN_SECONDS,
        NUMBER_MY_MAPS_FETCHED,
        VOICE_VOLUME_LEVEL,
        LOCATION_AGE_IN_MINUTES,
        TOTAL_NUMBER_PINS_IN_CLUSTER,
        MANEUVER_INDEX,
        GOOGLE_AD_WIDTH_DP,
        GOOGLE_AD_HEIGHT_DP,
        GOOGLE_AD_FAILED_CODE,
        ROUTE_TIME_IN_SECONDS,

        // Integer
        TIME_SAVINGS_IN_SECONDS,
        /**
         * The units are in the names: whole seconds, whole miles, meters and percentages, the
         * percentages presumably running from 0 to 100.
         */
        TRY_NUMBER,
        NUMBER_OFF_ROUTE_REROUTES,
        NUMBER_TRAFFIC_REROUTES,
        ROUTE_DISTANCE_IN_MILES,
        ROUTE_DISTANCE_TRAVELED_IN_MILES,
        ROUTE_DISTANCE_REMAINING_IN_MILES,
        DISTANCE_TO_NEXT_MANEUVER_IN_MILES,
        ACTUAL_MINUS_EXPECTED_ROUTE_DURATION_SECONDS,
        ROUTE_INITIAL_ESTIMATED_LENGTH_IN_SECONDS,
        LOCATION_ACCURACY_IN_METERS,
        TOTAL_TIME_UNKNOWN_SPEED_SHOWN_IN_SECONDS,
        PERCENT_DURATION_UNKNOWN_SPEED_SHOWN,
        PERCENT_DURATION_SPEED_SHOWN,
        PERCENT_VISIBLE_TIME_UNKNOWN_SPEED_SHOWN,
        PERCENT_MASTER_MEDIA_VOLUME,
        PERCENT_TRIP_DURATION_VS_ETA,
        ZOOM_LEVEL,
        OFF_ROUTE_DISTANCE_METERS,
        PERCENT_ROUTE_COMPLETE,
        ROUTE_1_DISTANCE_IN_MILES,
        ROUTE_2_DISTANCE_IN_MILES,
        ROUTE_3_DISTANCE_IN_MILES,

        //
        // Struct parameterArgs
        //

        ROUTE_ORIGIN_LAT_LNG,
        /**
         * Each of these keys takes a latitude and longitude pair; the destination-reached keys
         * record the current, displayed and routing positions separately, so they can be compared.
         */
        ROUTE_NAVIGATION_STARTED_LAT_LNG,
        ROUTE_DESTINATION_LAT_LNG,
        ROUTE_DESTINATION_REACHED_CURRENTLOCATION_LAT_LNG,
        ROUTE_DESTINATION_REACHED_DISPLAY_LAT_LNG,
        ROUTE_DESTINATION_REACHED_ROUTING_LAT_LNG,

        // Long times specified in Milliseconds
        ROUTE_GENERATED_ON,
        /**
         * Route timeline timestamps in milliseconds, from route generation through the start of
         * navigation to arrival.
         */
        NAVIGATION_STARTED_ON,
        DESTINATION_REACHED_ON,

        // Integers specified in Seconds
        ROUTE_TIME_TOTAL_EXPECTED,
        /**
         * Route times in seconds; ROUTE_TIME_ELAPSED and ROUTE_TIME_REMAINING together should add
         * up to roughly ROUTE_TIME_TOTAL_EXPECTED.
         */
        ROUTE_TIME_ELAPSED,
        ROUTE_TIME_REMAINING,
        TIME_TO_NEXT_MANEUVER,

        // List<String>
        ROUTE_NEXT_STEPS_PREVIEW,
        DEEP_LINK_ACTIONS,

        // Ad context: the categories and terms the ad server should attempt to match,
        // and vendor IDs used to direct users to specific third-party vendors.
        AD_CONTEXT_CATEGORIES,
        /**
         * List-valued ad context, kept apart from the single-valued CLICK_TO_CALL_AD_* keys.
         */
        AD_CONTEXT_TERMS,
        SOURCE_VENDOR_IDS,

        // A list of what types of markers/pins composed this clustered POI
        TYPES_IN_CLUSTER,

        AVAILABLE_SPEECH_ENGINES,  // What text2speech engines exist on this device.

        APP_PRODUCT_FLAVOR, // Google play, amazon or Galaxy store
        APP_STATE, // foreground, background, or not started

        PAGE_SOURCES, //points to different CTA-content

        // Subscription names
        SUBSCRIPTION_FREQUENCIES,


    }

    /**
     * Keys for extra data attached to an event, as opposed to single parameter values; the four
     * RESULTS_LIST_* info keys split current from previously displayed results and the shown part
     * from the whole list.
     */
    public enum AceExtraData implements TrackingEvent.ExtraData {
        LAYER_ITEMS_SHOWN,
        LAYER_ITEM,
        RESULTS_LIST,
        ADDRESS,
        ROUTE_STOPS_LIST,
        MARKER,
        RESULTS_LIST_INFO,
        RESULTS_LIST_PREVIOUSLY_DISPLAYED_INFO,
        RESULTS_LIST_ALL_INFO,
        RESULTS_LIST_ALL_PREVIOUSLY_DISPLAYED_INFO,
        SEARCH_QUERY_LOCATION
    }
}
