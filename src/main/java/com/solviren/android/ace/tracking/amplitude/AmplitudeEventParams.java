/*
 * Translates the app's tracking parameter keys into the string names sent with events to the
 * Amplitude tracker, using one lookup table shared by the whole enum. The table is built once,
 * when the enum class is initialized, and is then wrapped read-only, so getNameFor on the single
 * INSTANCE only reads it. Callers pass INSTANCE wherever an AmplitudeTracker.ParamNameMap is
 * expected and ask it for one name per parameter; a parameter with no entry yields null rather
 * than an exception. Many sent names differ from their constant names, and some names, such as
 * "number_of_results" and "link_name", are shared by two parameters.
 */
package com.solviren.android.ace.tracking.amplitude;

import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.AmplitudeTracker;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A single-constant enum serves as the singleton, so the JVM creates exactly one instance and no
 * other code can construct a second.
 */
public enum AmplitudeEventParams implements AmplitudeTracker.ParamNameMap {

    /**
     * The only instance holds no fields of its own; it reaches the table through the static PARAMS
     * field.
     */
    INSTANCE;

    /**
     * Java initializes enum constants before the other static fields, in textual order, so
     * INSTANCE exists before PARAMS is assigned. Anything run while INSTANCE is being constructed
     * that called getNameFor would see PARAMS as null. This is harmless only because the enum has
     * no constructor that reads PARAMS.
     */
    private static final Map<TrackingEvent.EventParam, String> PARAMS = initializeParams();

    /**
     * Called only from the PARAMS initializer above, so it runs once per class load and never
     * again.
     */
    private static Map<TrackingEvent.EventParam, String> initializeParams() {
        // The map's key type is the general EventParam interface, which matches the getNameFor
        // signature, but only AceEventParam values are put in. Map.put replaces any earlier value
        // for the same key, so if a parameter were listed twice, the later line would win without
        // warning.
        Map<TrackingEvent.EventParam, String> params = new HashMap<>();
        // Sent names do not follow mechanically from constant names; here PROMPT_LOGICAL_ID
        // becomes "prompt_id". Every parameter therefore needs its own explicit line, and one left
        // out makes getNameFor return null.
        params.put(AceEventData.AceEventParam.PROMPT_LOGICAL_ID, "prompt_id");
        params.put(AceEventData.AceEventParam.PROMPT_TEXT_SHOWN, "prompt_text_shown");
        params.put(AceEventData.AceEventParam.BUTTON_TEXT_SHOWN, "button_text_shown");
        params.put(AceEventData.AceEventParam.STOP_NUMBER, "stop_number");
        params.put(AceEventData.AceEventParam.NUMBER_OF_RESULTS, "number_of_results");
        // NEXT_DESTINATION_ADDRESS is sent under the short name "destination", not under a name
        // built from its constant.
        params.put(AceEventData.AceEventParam.NEXT_DESTINATION_ADDRESS, "destination");
        params.put(AceEventData.AceEventParam.NUMBER_OF_STOPS_IN_ROUTE, "number_of_stops");
        params.put(AceEventData.AceEventParam.NUMBER_OF_NONSPECIFIC_STOPS_IN_ROUTE, "number_of_nonspecific_stops");
        params.put(AceEventData.AceEventParam.INEXACT_ADDRESS_EGGO_WAS_SHOWN, "inexact_address_eggo_shown");
        params.put(AceEventData.AceEventParam.BAD_LOCATION_REASON, "bad_location_reason");
        // LOCATION_AGE_IN_MINUTES is sent as "bad_location_age_in_minutes", which groups it by
        // name with the "bad_location_reason" entry just above.
        params.put(AceEventData.AceEventParam.LOCATION_AGE_IN_MINUTES, "bad_location_age_in_minutes");
        params.put(AceEventData.AceEventParam.ROUTE_TIME_IN_SECONDS, "route_time_in_seconds");
        // The three duration parameters here, and the two second-based ones that follow as
        // "time_elapsed" and "time_remaining", all map to distinct names, so any combination of
        // them can appear in one event without colliding.
        params.put(AceEventData.AceEventParam.ROUTE_TIME_TOTAL_EXPECTED, "total_expected_route_duration");
        params.put(AceEventData.AceEventParam.ROUTE_TIME_ELAPSED, "elapsed_route_duration");
        params.put(AceEventData.AceEventParam.ROUTE_TIME_REMAINING, "remaining_route_duration");
        params.put(AceEventData.AceEventParam.ROUTE_TIME_ELAPSED_IN_SECONDS, "time_elapsed");
        params.put(AceEventData.AceEventParam.ROUTE_TIME_REMAINING_IN_SECONDS, "time_remaining");
        params.put(AceEventData.AceEventParam.ROUTE_NUMBER_SELECTED, "route_number_selected");
        params.put(AceEventData.AceEventParam.ROUTE_DISTANCE_IN_MILES, "route_distance_in_miles");
        params.put(AceEventData.AceEventParam.ROUTE_DISTANCE_REMAINING_IN_MILES, "route_distance_remaining_miles");
        params.put(AceEventData.AceEventParam.ROUTE_DISTANCE_TRAVELED_IN_MILES, "route_distance_traveled_miles");
        params.put(AceEventData.AceEventParam.PERCENT_ROUTE_COMPLETE, "route_distance_percent_complete");
        params.put(AceEventData.AceEventParam.DISTANCE_TO_NEXT_MANEUVER_IN_MILES, "distance_to_next_maneuver_miles");
        params.put(AceEventData.AceEventParam.TIME_TO_NEXT_MANEUVER, "time_to_next_maneuver");
        // ROUTING_TYPE is sent as "transit_mode". ROUTE_REQUEST_SOURCE is sent as "requestSource"
        // with exactly that case, so queries on the sent data must match that spelling rather than
        // the underscore style of the other names.
        params.put(AceEventData.AceEventParam.ROUTING_TYPE, "transit_mode");
        params.put(AceEventData.AceEventParam.ROUTE_REQUEST_SOURCE, "requestSource");
        params.put(AceEventData.AceEventParam.TRY_NUMBER, "try_number");
        params.put(AceEventData.AceEventParam.NUMBER_OFF_ROUTE_REROUTES, "total_off_route_reroutes");
        params.put(AceEventData.AceEventParam.NUMBER_TRAFFIC_REROUTES, "total_traffic_reroutes");
        params.put(AceEventData.AceEventParam.NUMBER_DESTINATIONS_REMAINING_IN_ROUTE, "num_destinations_remaining");
        params.put(AceEventData.AceEventParam.TIME_SAVINGS_IN_SECONDS, "time_savings_seconds");
        params.put(AceEventData.AceEventParam.PERSPECTIVE_VIEW_IN_NAV, "perspective_enabled");
        params.put(AceEventData.AceEventParam.DIRECTIONS_VIEW_TYPE_GOING_TO, "view_option");
        params.put(AceEventData.AceEventParam.VOICE_ENABLED, "voice_enabled");
        params.put(AceEventData.AceEventParam.GUIDANCE_VOLUME, "voice_volume");
        params.put(AceEventData.AceEventParam.AVOIDS_SET, "avoids_set");
        params.put(AceEventData.AceEventParam.UNIT_OF_MEASURE, "units");
        params.put(AceEventData.AceEventParam.SHOW_SPEED_AND_SPEED_LIMIT, "speed_warnings_enabled");
        params.put(AceEventData.AceEventParam.ALWAYS_SHOW_SPEED, "speed_always_enabled");
        params.put(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE, "search_list_result_type");
        params.put(AceEventData.AceEventParam.SEARCH_TERM, "search_term");
        params.put(AceEventData.AceEventParam.SEARCH_TERM_LENGTH, "search_term_length");
        params.put(AceEventData.AceEventParam.SEARCH_RESULT_INDEX, "search_result_index");
        params.put(AceEventData.AceEventParam.SEARCH_RESULT_SELECTED, "search_result_selected");
        // SEARCH_AHEAD_EXPRESSION is sent as "test_variant", a name unrelated to its constant, so
        // searching logged data by the constant's wording will not find it.
        params.put(AceEventData.AceEventParam.SEARCH_AHEAD_EXPRESSION, "test_variant");
        params.put(AceEventData.AceEventParam.SEARCH_AHEAD_TEXT, "search_ahead_text");
        // This maps to the same "number_of_results" name as NUMBER_OF_RESULTS above. A sent name
        // therefore does not identify which of the two parameters produced it.
        params.put(AceEventData.AceEventParam.SEARCH_NUMBER_OF_RESULTS, "number_of_results");
        params.put(AceEventData.AceEventParam.TRANSPORTATION_MODE, "transportation_mode");
        params.put(AceEventData.AceEventParam.SETTING_IS_ENABLED, "is_enabled");
        params.put(AceEventData.AceEventParam.INFOSHEET_SHOW_METHOD, "open_method");
        params.put(AceEventData.AceEventParam.DISPLAY_IN_WIDE_DEVICE_MODE, "landscape_or_wide_device");
        params.put(AceEventData.AceEventParam.BLUETOOTH_ENABLED, "bluetooth_enabled");
        params.put(AceEventData.AceEventParam.IS_FOLLOWING_USER_LOCATION, "following");
        // These five current-location parameters drop the CURRENT_ prefix, for example
        // CURRENT_SPEED_MPH is sent as "speed_mph".
        params.put(AceEventData.AceEventParam.CURRENT_LATITUDE, "latitude");
        params.put(AceEventData.AceEventParam.CURRENT_LONGITUDE, "longitude");
        params.put(AceEventData.AceEventParam.CURRENT_HORIZONTAL_ACCURACY, "horizontal_accuracy");
        params.put(AceEventData.AceEventParam.CURRENT_BEARING_DEGREES, "bearing_degrees");
        params.put(AceEventData.AceEventParam.CURRENT_SPEED_MPH, "speed_mph");
        params.put(AceEventData.AceEventParam.SPEECH_RATE, "speech_rate");
        params.put(AceEventData.AceEventParam.SPEECH_PITCH, "speech_pitch");
        params.put(AceEventData.AceEventParam.APP_STATE, "app_state");
        params.put(AceEventData.AceEventParam.NIGHT_MODE_TYPE, "night_mode_type");
        params.put(AceEventData.AceEventParam.USE_TRAFFIC_INFLUENCED_ROUTES, "use_traffic_influenced_routes");
        params.put(AceEventData.AceEventParam.IS_TRAFFIC_FLOW_ENABLED, "traffic_flow_enabled");
        params.put(AceEventData.AceEventParam.IS_SATELLITE_LAYER_ENABLED, "satellite_layer_enabled");
        params.put(AceEventData.AceEventParam.VOICE_VOLUME_LEVEL, "voice_volume_level");
        params.put(AceEventData.AceEventParam.EGGO_TEXT, "eggo_text");
        params.put(AceEventData.AceEventParam.EGGO_ACTION_TEXT, "eggo_button_text");
        params.put(AceEventData.AceEventParam.LOGIN_METHOD, "login_method");
        params.put(AceEventData.AceEventParam.LOGIN_ERROR, "login_error");
        // HAMBURGER_LINK_NAME is sent as "link_name", and CREATE_ACCOUNT_ERROR two lines below as
        // "registration_error".
        params.put(AceEventData.AceEventParam.HAMBURGER_LINK_NAME, "link_name");
        params.put(AceEventData.AceEventParam.CREATE_ACCOUNT_ERROR, "registration_error");
        params.put(AceEventData.AceEventParam.CLOSE_METHOD, "close_method");
        params.put(AceEventData.AceEventParam.DAAS_OPTED_IN, "daas_opted_in");
        params.put(AceEventData.AceEventParam.EMAIL_OPTED_IN, "email_opted_in");
        // DEEP_LINK_TYPE shares the "link_name" name with HAMBURGER_LINK_NAME above, so both
        // parameters arrive under one name.
        params.put(AceEventData.AceEventParam.DEEP_LINK_TYPE, "link_name");
        params.put(AceEventData.AceEventParam.DEEP_LINK_URI, "deep_link_uri");
        params.put(AceEventData.AceEventParam.DEEP_LINK_PARTIALLY_APPLIED, "partially_applied");
        params.put(AceEventData.AceEventParam.DEEP_LINK_ACTIONS, "deep_link_actions");
        params.put(AceEventData.AceEventParam.LOCATION_ACQUISITION_TIME, "acquisition_time");
        params.put(AceEventData.AceEventParam.LAYER_SPONSORED, "is_sponsored_layer");
        params.put(AceEventData.AceEventParam.LAYER_CATEGORY, "layer_name");
        params.put(AceEventData.AceEventParam.LAYER_ENABLED, "layer_enabled");
        params.put(AceEventData.AceEventParam.WAYPOINT_INDEX, "waypoint_index");
        params.put(AceEventData.AceEventParam.SHARE_METHOD, "share_method");
        params.put(AceEventData.AceEventParam.POI_NAME, "poi_name");
        params.put(AceEventData.AceEventParam.SINGLE_LINE_ADDRESS, "address_line");
        params.put(AceEventData.AceEventParam.PERCENT_MASTER_MEDIA_VOLUME, "master_media_volume_percent");
        params.put(AceEventData.AceEventParam.AUDIO_OUTPUT_DEVICE_NAME, "audio_output_device_name");
        params.put(AceEventData.AceEventParam.TOTAL_ROUTES_DISPLAYED, "total_routes_displayed");
        params.put(AceEventData.AceEventParam.DIALOG_TYPE, "dialog_type");
        params.put(AceEventData.AceEventParam.PIN_TYPE, "pin_type");
        params.put(AceEventData.AceEventParam.ADDRESS_TYPE, "address_type");
        params.put(AceEventData.AceEventParam.BUSINESS_CATEGORY, "business_category");
        params.put(AceEventData.AceEventParam.SOURCE_VENDOR_IDS, "source_vendor_ids");
        params.put(AceEventData.AceEventParam.AVAILABLE_SPEECH_ENGINES, "available_speech_engines");
        // MQ_ID is sent as "mqid", without the underscore.
        params.put(AceEventData.AceEventParam.MQ_ID, "mqid");
        params.put(AceEventData.AceEventParam.ZOOM_LEVEL, "zoom_level");
        params.put(AceEventData.AceEventParam.TOTAL_NUMBER_PINS_IN_CLUSTER, "num_pins_in_cluster");
        // The error parameters here and below mix general and specific names.
        // SPEAKING_ERROR_REASON is sent as plain "error_reason" and REQUEST_ERROR_TYPE as
        // "error_type", while the others keep a prefix such as "sdk_init_" or "network_".
        params.put(AceEventData.AceEventParam.SPEAKING_ERROR_REASON, "error_reason");
        params.put(AceEventData.AceEventParam.REQUEST_ERROR_TYPE, "error_type");
        params.put(AceEventData.AceEventParam.ROUTE_ERROR_TYPE, "route_error_type");
        params.put(AceEventData.AceEventParam.SDK_INITIALIZATION_ERROR_SOURCE, "sdk_init_error_source");
        params.put(AceEventData.AceEventParam.SDK_INITIALIZATION_ERROR_REASON, "sdk_init_error_reason");
        params.put(AceEventData.AceEventParam.RESPONSE_CLIENT_ERROR_REASON, "response_error_client_reason");
        params.put(AceEventData.AceEventParam.REQUEST_NETWORK_ERROR_REASON, "network_error_reason");
        params.put(AceEventData.AceEventParam.OTHER_ERROR_REASON, "other_error_reason");
        params.put(AceEventData.AceEventParam.RESPONSE_HTTP_CODE, "http_response_code");
        // REQUESTED_URL and REQUESTED_JSON are sent under the bare names "request" and "json".
        params.put(AceEventData.AceEventParam.REQUESTED_URL, "request");
        params.put(AceEventData.AceEventParam.REQUESTED_JSON, "json");
        params.put(AceEventData.AceEventParam.HERE_ROUTE_ERROR_REASON, "here_route_error_reason");
        params.put(AceEventData.AceEventParam.TEXT_SPOKEN, "text_spoken");
        params.put(AceEventData.AceEventParam.SPEECH_MECHANISM, "speech_mechanism");
        params.put(AceEventData.AceEventParam.USER_INITIATED, "user_initiated");
        params.put(AceEventData.AceEventParam.MANEUVER_INDEX, "maneuver_index");
        params.put(AceEventData.AceEventParam.MANEUVER_DESCRIPTION, "maneuver_description");
        params.put(AceEventData.AceEventParam.UPCOMING_MANEUVER_DESCRIPTION, "subsequent_maneuver_description");
        // The ad parameters mostly keep their constant names in lowercase. Two exceptions are
        // CLICK_TO_CALL_AD_TEXT, sent as "click_to_call_ad_title", and the two AD_CONTEXT_ values,
        // which drop "context".
        params.put(AceEventData.AceEventParam.FULL_PAGE_AD_ID, "full_page_ad_id");
        params.put(AceEventData.AceEventParam.AD_PLACEMENT, "ad_placement");
        params.put(AceEventData.AceEventParam.CLICK_TO_CALL_AD_TEXT, "click_to_call_ad_title");
        params.put(AceEventData.AceEventParam.CLICK_TO_CALL_AD_CATEGORY, "click_to_call_ad_category");
        params.put(AceEventData.AceEventParam.CLICK_TO_CALL_AD_PHONE, "click_to_call_ad_phone");
        params.put(AceEventData.AceEventParam.CLICK_TO_CALL_AD_VALUE, "click_to_call_ad_value");
        params.put(AceEventData.AceEventParam.CLICK_TO_CALL_AD_CRITERIA, "click_to_call_ad_criteria");
        params.put(AceEventData.AceEventParam.AD_CONTEXT_CATEGORIES, "ad_categories");
        params.put(AceEventData.AceEventParam.AD_CONTEXT_TERMS, "ad_terms");
        params.put(AceEventData.AceEventParam.BOUNDING_BOX, "bounding_box");
        params.put(AceEventData.AceEventParam.GOOGLE_AD_UNIT_ID, "google_ad_unit_id");
        params.put(AceEventData.AceEventParam.GOOGLE_AD_WIDTH_DP, "google_ad_width_dp");
        params.put(AceEventData.AceEventParam.GOOGLE_AD_HEIGHT_DP, "google_ad_height_dp");
        params.put(AceEventData.AceEventParam.GOOGLE_AD_FAILED_CODE, "google_ad_failed_code");
        params.put(AceEventData.AceEventParam.GOOGLE_AD_FAILED_REASON, "google_ad_failed_reason");
        params.put(AceEventData.AceEventParam.GOOGLE_AD_FAILED_DETAILS, "google_ad_failed_details");
        // IS_FROM_ORIENTATION_CHANGE is sent as "is_from_screen_width_change", so the sent name
        // describes a width change rather than an orientation change.
        params.put(AceEventData.AceEventParam.IS_FROM_ORIENTATION_CHANGE, "is_from_screen_width_change");
        params.put(AceEventData.AceEventParam.RESULT_LIST_TYPE, "result_list_type");
        params.put(AceEventData.AceEventParam.GPS_AVAILABLE, "gps_available");
        params.put(AceEventData.AceEventParam.ROUTE_NEXT_STEPS_PREVIEW, "route_maneuvers_preview");
        // The per-route parameters come in fixed slots numbered 1 to 3, one line per slot for each
        // property. No code builds these names from a slot number, so supporting a fourth route
        // would need a new constant and a new line for every property.
        params.put(AceEventData.AceEventParam.ROUTE_1_OVERALL_TRAFFIC_LEVEL, "route_1_overall_traffic_level");
        params.put(AceEventData.AceEventParam.ROUTE_2_OVERALL_TRAFFIC_LEVEL, "route_2_overall_traffic_level");
        params.put(AceEventData.AceEventParam.ROUTE_3_OVERALL_TRAFFIC_LEVEL, "route_3_overall_traffic_level");
        params.put(AceEventData.AceEventParam.ROUTE_1_DISTANCE_IN_MILES, "route_1_distance_in_miles");
        params.put(AceEventData.AceEventParam.ROUTE_2_DISTANCE_IN_MILES, "route_2_distance_in_miles");
        params.put(AceEventData.AceEventParam.ROUTE_3_DISTANCE_IN_MILES, "route_3_distance_in_miles");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_TOLL_ROAD, "route_1_contains_toll_road");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_TOLL_ROAD, "route_2_contains_toll_road");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_TOLL_ROAD, "route_3_contains_toll_road");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_TRANSPONDER_TOLL, "route_1_contains_transponder_toll");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_TRANSPONDER_TOLL, "route_2_contains_transponder_toll");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_TRANSPONDER_TOLL, "route_3_contains_transponder_toll");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_FERRY, "route_1_contains_ferry");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_FERRY, "route_2_contains_ferry");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_FERRY, "route_3_contains_ferry");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_UNPAVED, "route_1_contains_unpaved");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_UNPAVED, "route_2_contains_unpaved");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_UNPAVED, "route_3_contains_unpaved");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_COUNTRY_CROSSING, "route_1_contains_country_crossing");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_COUNTRY_CROSSING, "route_2_contains_country_crossing");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_COUNTRY_CROSSING, "route_3_contains_country_crossing");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_SEASONALLY_CLOSED_ROAD, "route_1_contains_seasonally_closed_road");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_SEASONALLY_CLOSED_ROAD, "route_2_contains_seasonally_closed_road");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_SEASONALLY_CLOSED_ROAD, "route_3_contains_seasonally_closed_road");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_CLOSED_ROAD, "route_1_contains_closed_road");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_CLOSED_ROAD, "route_2_contains_closed_road");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_CLOSED_ROAD, "route_3_contains_closed_road");
        params.put(AceEventData.AceEventParam.ROUTE_1_CONTAINS_NOTABLE_HOV_LANE, "route_1_contains_notable_hov_lane");
        params.put(AceEventData.AceEventParam.ROUTE_2_CONTAINS_NOTABLE_HOV_LANE, "route_2_contains_notable_hov_lane");
        params.put(AceEventData.AceEventParam.ROUTE_3_CONTAINS_NOTABLE_HOV_LANE, "route_3_contains_notable_hov_lane");
        params.put(AceEventData.AceEventParam.IN_PRIVATE_MODE, "in_private_mode");
        params.put(AceEventData.AceEventParam.SHOW_POIS_ON_MAP, "show_pois_on_map");
        // TIME_SPENT_NAVIGATING_ROUTE_IN_SECONDS is sent as "elapsed_time_in_seconds", which is
        // distinct from the "time_elapsed" and "elapsed_route_duration" names used earlier.
        params.put(AceEventData.AceEventParam.TIME_SPENT_NAVIGATING_ROUTE_IN_SECONDS, "elapsed_time_in_seconds");
        params.put(AceEventData.AceEventParam.SPEECH_DEFAULT_ENGINE_NAME, "default_speech_engine_name");
        params.put(AceEventData.AceEventParam.OFF_ROUTE_DISTANCE_METERS, "off_route_distance_meters");
        // MATCHED_TO_ROAD_NETWORK is sent as "on_road_network", and WAS_DETERMINED_TO_BE_OFF_ROUTE
        // on the next line as just "off_route".
        params.put(AceEventData.AceEventParam.MATCHED_TO_ROAD_NETWORK, "on_road_network");
        params.put(AceEventData.AceEventParam.WAS_DETERMINED_TO_BE_OFF_ROUTE, "off_route");
        params.put(AceEventData.AceEventParam.HERE_BEARING_DEGREES, "here_bearing_degrees");
        params.put(AceEventData.AceEventParam.ROUTE_ERROR_DESCRIPTION, "route_error_description");
        params.put(AceEventData.AceEventParam.REROUTE_ERROR_DESCRIPTION, "reroute_error_description");
        params.put(AceEventData.AceEventParam.CRASH_STACK_TRACE, "crash_stack_trace");
        params.put(AceEventData.AceEventParam.CRASH_ID, "crash_id");
        // These three duration names spell out "seconds" in full, for example
        // "initial_estimated_route_duration_seconds", unlike the shorter route time names earlier
        // in the table.
        params.put(AceEventData.AceEventParam.ROUTE_INITIAL_ESTIMATED_LENGTH_IN_SECONDS, "initial_estimated_route_duration_seconds");
        params.put(AceEventData.AceEventParam.ROUTE_ACTUAL_LENGTH_IN_SECONDS, "actual_route_duration_seconds");
        params.put(AceEventData.AceEventParam.ACTUAL_MINUS_EXPECTED_ROUTE_DURATION_SECONDS, "actual_minus_expected_route_duration_seconds");
        // The three timestamp-style parameters here keep their constant names unchanged in
        // lowercase, ending in "_on".
        params.put(AceEventData.AceEventParam.NAVIGATION_STARTED_ON, "navigation_started_on");
        params.put(AceEventData.AceEventParam.DESTINATION_REACHED_ON, "destination_reached_on");
        params.put(AceEventData.AceEventParam.ROUTE_GENERATED_ON, "route_generated_on");
        params.put(AceEventData.AceEventParam.ROUTE_NAVIGATION_STARTED_LAT_LNG, "route_navigation_started_lat_lng");
        params.put(AceEventData.AceEventParam.ROUTE_ORIGIN_LAT_LNG, "route_origin_lat_lng");
        params.put(AceEventData.AceEventParam.ROUTE_DESTINATION_LAT_LNG, "route_destination_lat_lng");
        params.put(AceEventData.AceEventParam.ROUTE_MEANS, "route_means");
        params.put(AceEventData.AceEventParam.PERCENT_TRIP_DURATION_VS_ETA, "percent_trip_duration_vs_eta");
        // The unknown-speed statistics shorten their names. For example,
        // NUMBER_TIMES_UNKNOWN_SPEED_SHOWN is sent as "times_unknown_shown" and
        // PERCENT_DURATION_UNKNOWN_SPEED_SHOWN as "percent_of_trip_unknown_shown".
        params.put(AceEventData.AceEventParam.NUMBER_TIMES_UNKNOWN_SPEED_SHOWN, "times_unknown_shown");
        params.put(AceEventData.AceEventParam.TOTAL_TIME_UNKNOWN_SPEED_SHOWN_IN_SECONDS, "duration_unknown_shown_seconds");
        params.put(AceEventData.AceEventParam.PERCENT_DURATION_UNKNOWN_SPEED_SHOWN, "percent_of_trip_unknown_shown");
        params.put(AceEventData.AceEventParam.PERCENT_DURATION_SPEED_SHOWN, "percent_of_trip_speed_shown");
        params.put(AceEventData.AceEventParam.PERCENT_VISIBLE_TIME_UNKNOWN_SPEED_SHOWN, "percent_visible_time_unknown_shown");
        params.put(AceEventData.AceEventParam.HAS_LOCATION_MEASUREMENT, "has_location_measurement");
        params.put(AceEventData.AceEventParam.LOCATION_ACCURACY_IN_METERS, "location_measurement_accuracy");
        // PAGE_SOURCES and SUBSCRIPTION_FREQUENCIES, a few lines below, are plural constants sent
        // under singular names: "page_source" and "subscription_frequency".
        params.put(AceEventData.AceEventParam.PAGE_SOURCES, "page_source");
        params.put(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, "free_trial_is_available_weekly");
        params.put(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, "free_trial_is_available_yearly");
        params.put(AceEventData.AceEventParam.SUBSCRIPTION_FREQUENCIES, "subscription_frequency");
        params.put(AceEventData.AceEventParam.UPGRADE_FAILURE_REASON, "upgrade_failure_reason");
        params.put(AceEventData.AceEventParam.PLAY_BILLING_ERROR_REASON, "play_billing_error_reason");
        params.put(AceEventData.AceEventParam.PLAY_BILLING_ERROR_DETAIL, "play_billing_error_detail");
        // The two WATCH_ parameters drop that prefix and are sent as "device_type" and
        // "device_system_version".
        params.put(AceEventData.AceEventParam.WATCH_DEVICE_TYPE, "device_type");
        params.put(AceEventData.AceEventParam.WATCH_VERSION, "device_system_version");
        // This is the last entry. New parameters must be added above the return, because the map
        // is wrapped and can no longer be changed after that point.
        params.put(AceEventData.AceEventParam.APP_PRODUCT_FLAVOR, "app_product_flavor");

        // The read-only wrapper makes put, remove and clear throw UnsupportedOperationException.
        // The underlying HashMap is held only by the wrapper once this method returns, so the
        // table stays fixed for the life of the class.
        return Collections.unmodifiableMap(params);
    }

    /**
     * Implements the ParamNameMap lookup. Each call is a single hash lookup into the shared table
     * and creates no new objects.
     */
    @Override
    public String getNameFor(TrackingEvent.EventParam param) {
        // HashMap.get returns null for an absent key, so a parameter with no line above yields
        // null, as does a null argument, since no null key is stored. For example, ROUTING_TYPE
        // returns "transit_mode", while an EventParam that is not in the table returns null.
        return PARAMS.get(param);
    }

}
