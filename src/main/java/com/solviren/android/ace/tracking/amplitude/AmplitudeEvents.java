/*
 * Builds a read-only table that maps app tracking actions to Amplitude event names. Each entry
 * pairs an action with a qualifier that decides whether a given event qualifies and what name it
 * gets. The table is built once, when the class is initialized, and is exposed through the
 * overridden events(); the single instance comes from get(). Most actions get a fixed name through
 * addSimpleEvent from the EventMap base class. The maneuver carousel long press takes its name
 * from the event's data, and five pin and page actions qualify only when the event carries
 * USER_INITIATED set to TRUE.
 */
package com.solviren.android.ace.tracking.amplitude;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventMap;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines amplitude event mappings to  {@link AceEventAction} enum values
 */
public class AmplitudeEvents extends EventMap {

    /**
     * Built once during class initialization and shared by every caller of events(). The map is
     * unmodifiable, so any put or remove on it throws UnsupportedOperationException. buildEventMap
     * runs while this field is being assigned. Any static field declared below this one would
     * still be unset at that point, so buildEventMap must not read such fields.
     */
    private static final Map<TrackingEvent.EventAction, EventQualifier> EVENTS = buildEventMap();

    /**
     * Fills a HashMap keyed by action, so each action holds at most one qualifier. Registering the
     * same action twice keeps only the later entry, without any error. Several different actions
     * share one event name, so the name alone does not tell which action fired. Registration order
     * does not affect lookup.
     */
    private static Map<TrackingEvent.EventAction, EventQualifier> buildEventMap() {
        // The key type is TrackingEvent.EventAction so the finished map matches the events()
        // signature and can be returned directly, although only AceEventAction values are put in.
        Map<TrackingEvent.EventAction, EventMap.EventQualifier> map = new HashMap<>();
        // addSimpleEvent is inherited from EventMap, and the qualifier it builds is defined there.
        // Each call here pairs one action with a fixed Amplitude name.
        addSimpleEvent(map, AceEventAction.DF_ROUTE_BUTTON_CLICKED, "get_directions_clicked");
        addSimpleEvent(map, AceEventAction.ALTERNATE_ROUTE_VIEWED, "alternate_route_tab_clicked");
        addSimpleEvent(map, AceEventAction.DIRECTIONS_EDIT_BUTTON, "route_edit_clicked");
        addSimpleEvent(map, AceEventAction.START_NAVIGATION_CLICKED, "route_start_clicked");
        addSimpleEvent(map, AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_HERE_TO_START_CLICKED,
                "start_nav_non_current_location_here_to_start_clicked");
        addSimpleEvent(map, AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_HERE_TO_DEST_CLICKED,
                "start_nav_non_current_location_here_to_dest_clicked");
        addSimpleEvent(map, AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_VIEW_LIST_CLICKED,
                "start_nav_non_current_location_view_list_clicked");
        addSimpleEvent(map, AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_DISMISSED,
                "start_nav_non_current_location_dialog_dismissed");
        addSimpleEvent(map, AceEventAction.START_NAVIGATION_NOTIFICATION_MESSAGE_ENABLE_CLICKED,
                "start_nav_enable_notification_enable_clicked");
        addSimpleEvent(map, AceEventAction.START_NAVIGATION_NOTIFICATION_MESSAGE_CANCEL_CLICKED,
                "start_nav_enable_notification_cancel_clicked");
        addSimpleEvent(map, AceEventAction.NAVIGATION_STARTED, "navigation_started");
        addSimpleEvent(map, AceEventAction.NAVIGATION_EDIT_PRESSED, "navigation_edit_clicked");
        addSimpleEvent(map, AceEventAction.ETA_VIEW_EXIT_NAVIGATION_PRESSED, "exit_navigation_pressed");
        addSimpleEvent(map, AceEventAction.SEARCH_BOX_CLICKED, "search_box_clicked");
        addSimpleEvent(map, AceEventAction.SEARCH_LIST_BACK_CLICKED, "search_list_view_back_clicked");
        addSimpleEvent(map, AceEventAction.SEARCH_LIST_VIEW_CLICKED, "search_list_view_clicked");
        addSimpleEvent(map, AceEventAction.SEARCH_RESULTS_CLEARED, "search_results_cleared");
        addSimpleEvent(map, AceEventAction.DF_EDIT_STOP, "edit_stop_selected");
        // Intermediate and final arrivals both map to destination_reached, so the event name alone
        // does not separate them.
        addSimpleEvent(map, AceEventAction.NAVIGATION_REACHED_INTERMEDIATE_DESTINATION, "destination_reached");
        addSimpleEvent(map, AceEventAction.NAVIGATION_REACHED_FINAL_DESTINATION, "destination_reached");
        addSimpleEvent(map, AceEventAction.NAVIGATION_TERMINATED_BEFORE_FINAL_DESTINATION, "navigation_terminated_early");
        addSimpleEvent(map, AceEventAction.SEARCH_LIST_ITEM_SELECTED, "search_result_clicked");
        addSimpleEvent(map, AceEventAction.SEARCH_BAR_SUBMIT, "search_button_clicked");
        // Drive, bike and walk clicks all collapse into infosheet_go_clicked.
        addSimpleEvent(map, AceEventAction.INFO_BAR_DRIVE_CLICK, "infosheet_go_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_BIKE_CLICK, "infosheet_go_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_WALK_CLICK, "infosheet_go_clicked");
        addSimpleEvent(map, AceEventAction.POI_INFOSHEET_OPENED, "infosheet_expanded");
        addSimpleEvent(map, AceEventAction.INFO_BAR_WEBSITE, "infosheet_website_link_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_PHONE, "infosheet_phone_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_ADD_FAVORITE_CLICK, "infosheet_favorite_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_SHARE_CLICK, "infosheet_share_clicked");
        addSimpleEvent(map, AceEventAction.INFO_SHEET_VIEW_MENU, "infosheet_grubhub_clicked");
        addSimpleEvent(map, AceEventAction.INFO_SHEET_MAKE_RESERVATIONS, "infosheet_opentable_clicked");
        addSimpleEvent(map, AceEventAction.INFO_SHEET_CHECK_AVAILABILITY, "infosheet_check_availability_clicked");
        addSimpleEvent(map, AceEventAction.INFO_SHEET_ORDER_ONLINE_CLICK, "infosheet_request_order_online_clicked");
        addSimpleEvent(map, AceEventAction.INFO_SHEET_SPONSORED_ACTION, "infosheet_sponsored_action_clicked");
        addSimpleEvent(map, AceEventAction.INFO_SHEET_REQUEST_QUOTE, "infosheet_request_quote_clicked");
        addSimpleEvent(map, AceEventAction.SUBMIT_ROUTE, "route_requested");
        addSimpleEvent(map, AceEventAction.NAVIGATION_OFF_ROUTE_REROUTE_START, "reroute_requested");
        addSimpleEvent(map, AceEventAction.NIGHT_MODE_CHOOSER_MODE_SELECTED, "night_mode_toggled");
        addSimpleEvent(map, AceEventAction.SETTINGS_PERSPECTIVE_TOGGLED, "perspective_toggled");
        addSimpleEvent(map, AceEventAction.EGGO_CLICKED, "eggo_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_SHOW_POIS_ON_MAP, "show_pois_on_map_toggled");
        addSimpleEvent(map, AceEventAction.SETTINGS_SHOW_SPEED_LIMIT, "show_speed_limit_toggled");
        addSimpleEvent(map, AceEventAction.SETTINGS_ALWAYS_SHOW_SPEED, "always_show_speed_toggled");
        addSimpleEvent(map, AceEventAction.SETTINGS_ICON_CHOOSER_SELECTED, "settings_theme_selected");
        addSimpleEvent(map, AceEventAction.SETTINGS_ADD_EDIT_HOME_ADDRESS, "settings_add_edit_home_address_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_ADD_EDIT_WORK_ADDRESS, "settings_add_edit_work_address_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_UNIT_CHOOSER_SELECTED, "settings_unit_chooser_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_NIGHT_MODE_CHOOSER_SELECTED, "settings_night_mode_chooser_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_ADJUST_AUDIO_SELECTED, "settings_audio_clicked");
        addSimpleEvent(map, AceEventAction.ICON_CHOOSER_POSITION_ICON_SELECTED, "position_icon_changed");
        // The up and back exits from the icon chooser share one name.
        addSimpleEvent(map, AceEventAction.ICON_CHOOSER_UP_PRESSED, "icon_chooser_exit_pressed");
        addSimpleEvent(map, AceEventAction.ICON_CHOOSER_BACK_PRESSED, "icon_chooser_exit_pressed");
        addSimpleEvent(map, AceEventAction.MANEUVER_CAROUSEL_REPEAT_REQUESTED, "repeat_maneuver_tapped");
        addSimpleEvent(map, AceEventAction.INFO_SHEET_YELP_REVIEWS_CLICK, "infosheet_yelp_review_clicked");
        addSimpleEvent(map, AceEventAction.SPEED_LIMIT_CLICKED, "speed_limit_indicator_clicked");
        addSimpleEvent(map, AceEventAction.GPS_FOLLOW_BUTTON_INVALID_LOCATION, "gps_follow_me_invalid_location");
        addSimpleEvent(map, AceEventAction.TRAFFIC_FLOW_TOGGLED, "traffic_flow_toggled");
        addSimpleEvent(map, AceEventAction.TRAFFIC_INCIDENTS_TOGGLED, "traffic_incidents_toggled");
        addSimpleEvent(map, AceEventAction.ALL_TRAFFIC_TOGGLED, "all_traffic_toggled");
        addSimpleEvent(map, AceEventAction.LOG_IN_CLICKED, "log_in_clicked");
        addSimpleEvent(map, AceEventAction.LOG_IN_CANCEL_CLICKED, "log_in_cancel_clicked");
        addSimpleEvent(map, AceEventAction.LOG_IN_SIGNUP_CLICKED, "register_link_clicked");
        addSimpleEvent(map, AceEventAction.LOG_IN_FORGOT_PASSWORD_CLICKED, "forgot_password_link_clicked");
        addSimpleEvent(map, AceEventAction.CREATE_ACCOUNT_CLICKED, "register_clicked");
        addSimpleEvent(map, AceEventAction.CREATE_ACCOUNT_CANCEL_CLICKED, "register_cancel_clicked");
        addSimpleEvent(map, AceEventAction.DEEP_LINK_OPENED, "deep_link_opened");
        addSimpleEvent(map, AceEventAction.DEEP_LINK_IGNORED, "deep_link_ignored");
        // DEEP_LINK_HANDLED is named deep_link_clicked, while the opened, ignored and suspended
        // actions keep names that match their actions.
        addSimpleEvent(map, AceEventAction.DEEP_LINK_HANDLED, "deep_link_clicked");
        addSimpleEvent(map, AceEventAction.LAYER_CATEGORY_SELECTED, "layer_button_clicked");
        addSimpleEvent(map, AceEventAction.LAYER_CATEGORY_DESELECTED, "layer_remove_clicked");
        addSimpleEvent(map, AceEventAction.DF_REVERSE_DIRECTIONS, "reverse_direction_toggled");
        addSimpleEvent(map, AceEventAction.DF_ADD_STOP, "add_stop_selected");
        addSimpleEvent(map, AceEventAction.DF_CLOSE, "directions_form_cleared");
        addSimpleEvent(map, AceEventAction.DF_BACK_PRESSED, "directions_form_back_clicked");
        // The directions list button in navigation and in route overview both report
        // directions_map_clicked. The back-pressed and maneuver-clicked actions, by contrast, get
        // separate nav_ and overview_ names.
        addSimpleEvent(map, AceEventAction.NAVIGATION_DIRECTIONS_LIST_BUTTON_CLICKED, "directions_map_clicked");
        addSimpleEvent(map, AceEventAction.ROUTE_OVERVIEW_DIRECTIONS_LIST_BUTTON_CLICKED, "directions_map_clicked");
        addSimpleEvent(map, AceEventAction.ROUTE_OVERVIEW_DIRECTIONS_LIST_BACK_PRESSED, "overview_directions_list_back_pressed");
        addSimpleEvent(map, AceEventAction.NAVIGATION_DIRECTIONS_LIST_MANEUVER_CLICKED, "nav_directions_list_maneuver_clicked");
        addSimpleEvent(map, AceEventAction.ROUTE_OVERVIEW_DIRECTIONS_LIST_MANEUVER_CLICKED, "overview_directions_list_maneuver_clicked");
        addSimpleEvent(map, AceEventAction.NAVIGATION_DIRECTIONS_LIST_BACK_PRESSED, "nav_directions_list_back_pressed");
        // Clearing the route by its button and clearing it by back press both report
        // route_cleared.
        addSimpleEvent(map, AceEventAction.ROUTE_OVERVIEW_CLEAR_ROUTE_CLICKED, "route_cleared");
        addSimpleEvent(map, AceEventAction.ROUTE_OVERVIEW_CLEAR_ROUTE_BACK_PRESSED, "route_cleared");
        addSimpleEvent(map, AceEventAction.ROUTE_OVERVIEW_LOAD_ROUTE_CANCELED, "fetch_route_canceled");
        addSimpleEvent(map, AceEventAction.ROUTE_OVERVIEW_START_NAV_CANCELED, "start_nav_canceled");
        addSimpleEvent(map, AceEventAction.RFC_CANCEL_CLICKED, "rfc_form_cancel_clicked");
        addSimpleEvent(map, AceEventAction.VOICE_TROUBLESHOOT_CLICKED, "voice_troubleshoot_clicked");
        addSimpleEvent(map, AceEventAction.PROBLEM_LOADING_MAP_DIALOG_SHOWN, "problem_loading_map_dialog_shown");
        addSimpleEvent(map, AceEventAction.APP_ACTIVATED, "app_activated");
        addSimpleEvent(map, AceEventAction.APP_CONNECT_TO_WEARABLE, "app_connect_to_watch");
        addSimpleEvent(map, AceEventAction.WEARABLE_APP_ACTIVATED, "watch_app_activated");
        addSimpleEvent(map, AceEventAction.WEARABLE_NAVIGATION_DISPLAYED, "navigation_displayed_on_watch");
        addSimpleEvent(map, AceEventAction.CREATE_ACCOUNT_SUCCESS, "register_success");
        addSimpleEvent(map, AceEventAction.CREATE_ACCOUNT_FAIL, "register_fail");
        addSimpleEvent(map, AceEventAction.EGGO_PRESENTED, "eggo_presented");
        addSimpleEvent(map, AceEventAction.NONSPECIFIC_ADDRESS_WARNING_SHOWN, "nonspecific_address_warning_presented");
        addSimpleEvent(map, AceEventAction.BAD_LOCATION_EGGO_PRESENTED, "bad_location_eggo_presented");
        addSimpleEvent(map, AceEventAction.ENABLE_GPS_DIALOG_SHOWN, "enable_gps_dialog_shown");
        addSimpleEvent(map, AceEventAction.ENABLE_GPS_DIALOG_ENABLE_GPS_CLICKED, "enable_gps_dialog_enable_gps_clicked");
        addSimpleEvent(map, AceEventAction.ENABLE_GPS_DIALOG_USE_LIMITED_CLICKED, "enable_gps_dialog_use_limited_clicked");
        addSimpleEvent(map, AceEventAction.LOG_IN_SUCCESS, "log_in_success");
        addSimpleEvent(map, AceEventAction.LOG_IN_FAIL, "log_in_fail");
        addSimpleEvent(map, AceEventAction.SEARCH_RESULTS_PRESENTED, "search_results_presented");
        addSimpleEvent(map, AceEventAction.SEARCH_TERM_PASTED, "search_term_pasted");
        addSimpleEvent(map, AceEventAction.SHARE_POI_SUCCESS, "share_poi_success");
        addSimpleEvent(map, AceEventAction.ROUTE_COMPLETED_ETA_VS_ACTUAL, "eta_accuracy_report");
        addSimpleEvent(map, AceEventAction.SPEED_SESSION_COMPLETED, "speed_session_report");
        addSimpleEvent(map, AceEventAction.NEED_LOCATION_SERVICES_DIALOG_SHOWN, "need_location_services_dialog_shown");
        addSimpleEvent(map, AceEventAction.NEED_LOCATION_SERVICES_DIALOG_ENABLE_CLICKED, "need_location_services_dialog_enable_clicked");
        addSimpleEvent(map, AceEventAction.NEED_LOCATION_SERVICES_DIALOG_CANCEL_CLICKED, "need_location_services_dialog_cancel_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_ROUTE_DISCARD_EXISTING_CONFIRM, "new_route_prompt_confirm_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_ROUTE_DISCARD_EXISTING_CANCEL, "new_route_prompt_canceled");
        addSimpleEvent(map, AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_NEW_CLICKED, "add_stop_prompt_new_route_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_ADD_CLICKED, "add_stop_prompt_add_stop_clicked");
        addSimpleEvent(map, AceEventAction.INFO_BAR_ROUTE_ADD_OR_NEW_CANCELED, "add_stop_prompt_canceled");
        addSimpleEvent(map, AceEventAction.ADVERTISEMENT_ACTUALLY_SHOWN, "advertisement_actually_shown");
        addSimpleEvent(map, AceEventAction.ADVERTISEMENT_ACTUALLY_NOT_SHOWN, "advertisement_actually_not_shown");
        addSimpleEvent(map, AceEventAction.ADVERTISEMENT_CLOSED, "advertisement_closed");
        addSimpleEvent(map, AceEventAction.ADVERTISEMENT_CLICKED, "advertisement_clicked");
        addSimpleEvent(map, AceEventAction.RECENTS_TAB_CLICKED, "recents_selected");
        addSimpleEvent(map, AceEventAction.FAVORITES_TAB_CLICKED, "favorites_selected");
        addSimpleEvent(map, AceEventAction.CONTACTS_TAB_CLICKED, "contacts_selected");
        addSimpleEvent(map, AceEventAction.DEEP_LINK_SUSPENDED, "deep_link_suspended");
        addSimpleEvent(map, AceEventAction.ABOUT_LEGAL_VIEW_ATTRIBUTIONS, "view_attributions_clicked");
        addSimpleEvent(map, AceEventAction.ABOUT_LEGAL_VIEW_PRIVACY_POLICY, "view_privacy_policy_clicked");
        addSimpleEvent(map, AceEventAction.ABOUT_LEGAL_VIEW_TERMS_AND_CONDITIONS, "view_terms_and_conditions_clicked");
        addSimpleEvent(map, AceEventAction.ABOUT_LEGAL_VIEW_ABOUT_OUR_ADS, "view_about_our_ads_clicked");
        addSimpleEvent(map, AceEventAction.ABOUT_LEGAL_EXITED, "about_legal_exit_pressed");
        addSimpleEvent(map, AceEventAction.BEFORE_USE_PROMPT_SHOWN, "before_use_prompt_shown");
        addSimpleEvent(map, AceEventAction.BEFORE_USE_PROMPT_NEUTRAL_BUTTON_CLICKED, "before_use_neutral_button_clicked");
        addSimpleEvent(map, AceEventAction.BEFORE_USE_PROMPT_POSITIVE_BUTTON_CLICKED, "before_use_positive_button_clicked");
        addSimpleEvent(map, AceEventAction.BEFORE_USE_PROMPT_NEGATIVE_BUTTON_CLICKED, "before_use_negative_button_clicked");
        // The action name and the reported name differ here: opening the main menu reports
        // hamburger_clicked.
        addSimpleEvent(map, AceEventAction.MAIN_MENU_OPEN, "hamburger_clicked");
        addSimpleEvent(map, AceEventAction.HAMBURGER_LINK_CLICKED, "hamburger_link_clicked");
        addSimpleEvent(map, AceEventAction.FINISHED_SPEAKING_MESSAGE, "message_spoken");
        addSimpleEvent(map, AceEventAction.ERROR_SPEAKING_MESSAGE, "error_speaking");
        addSimpleEvent(map, AceEventAction.MANEUVER_CAROUSEL_SINGLE_PAGE_MOVE, "maneuver_display_changed");
        // Registered directly rather than through addSimpleEvent because its name is chosen from
        // the event's data instead of being fixed. Two different Amplitude names can therefore
        // come from this one action.
        map.put(AceEventAction.MANEUVER_CAROUSEL_LONG_PRESS, new EventMap.EventQualifier() {
            @Override
            public boolean qualifies(TrackingEvent event) {
                // instanceof is false for null, so an event that lacks the
                // MANEUVER_CAROUSEL_JUMP_TO_TYPE param, or holds a value of another type there,
                // does not qualify.
                return event.data().get(AceEventData.AceEventParam.MANEUVER_CAROUSEL_JUMP_TO_TYPE) instanceof AceEventData.ManeuverCarouselJumpType;
            }

            @Override
            public String getEventName(TrackingEvent event) {
                // Only BEGINNING selects the start name; any other value under the param selects
                // the end name. For example, data holding BEGINNING gives
                // maneuver_jump_to_start_long_press, and any other jump type gives
                // maneuvers_jump_to_end_long_press. Calling equals on the constant means a null
                // value picks the end name instead of throwing.
                return AceEventData.ManeuverCarouselJumpType.BEGINNING.equals(event.data().get(AceEventData.AceEventParam.MANEUVER_CAROUSEL_JUMP_TO_TYPE)) ?
                        "maneuver_jump_to_start_long_press" : "maneuvers_jump_to_end_long_press";
            }
        });
        addSimpleEvent(map, AceEventAction.MYMAP_SHOW_LISTVIEW_SELECTED, "mymap_listview_selected");
        addSimpleEvent(map, AceEventAction.MYMAP_SHOW_MAPVIEW_SELECTED, "mymap_mapview_selected");
        addSimpleEvent(map, AceEventAction.INDIVIDUAL_MYMAP_SHOWN, "mymap_individual_mymap_shown");
        addSimpleEvent(map, AceEventAction.INDIVIDUAL_MYMAP_ERROR_LOADING_SHOWN, "mymap_individual_mymap_error");
        addSimpleEvent(map, AceEventAction.INDIVIDUAL_MYMAP_CLOSED, "mymap_individual_mymap_closed");
        addSimpleEvent(map, AceEventAction.MYMAP_POI_SELECTED, "mymap_poi_selected");
        addSimpleEvent(map, AceEventAction.MYMAP_ROUTE_SELECTED, "mymap_route_selected");
        addSimpleEvent(map, AceEventAction.MYMAP_ROUTE_GO_CLICKED, "mymap_route_go_selected");
        addSimpleEvent(map, AceEventAction.FULL_PAGE_WEB_AD_LOAD_START, "full_page_ad_load_start");
        addSimpleEvent(map, AceEventAction.FULL_PAGE_WEB_AD_LOAD_FINISH, "full_page_ad_load_finish");
        addSimpleEvent(map, AceEventAction.FULL_PAGE_WEB_AD_LOAD_ERROR, "full_page_ad_load_error");
        addSimpleEvent(map, AceEventAction.FULL_PAGE_WEB_AD_CLICKED, "full_page_ad_clicked");
        addSimpleEvent(map, AceEventAction.FULL_PAGE_WEB_AD_CLOSED_BY_USER, "full_page_ad_closed_by_user");
        addSimpleEvent(map, AceEventAction.DETAILS_REQUEST_FAIL, "details_request_failed");
        addSimpleEvent(map, AceEventAction.POI_PIN_DROP, "pin_dropped");
        addSimpleEvent(map, AceEventAction.REVERSE_GEOCODE_FAIL, "reverse_geocode_failed");
        addSimpleEvent(map, AceEventAction.SEARCH_FAIL, "search_failed");
        addSimpleEvent(map, AceEventAction.TINY_URL_RESOLVER_FAIL, "tiny_url_resolver_failed");
        addSimpleEvent(map, AceEventAction.SEARCH_AHEAD_FAIL, "search_ahead_failed");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE, "settings_private_mode_toggle_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_LEARN_MORE_CLICKED, "settings_private_mode_learn_more_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS, "settings_analytics_toggle_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS_TURN_OFF_CLICKED, "analytics_prompt_turn_off_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS_CANCEL_CLICKED, "analytics_prompt_cancel_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS_DIALOG_DISMISSED, "analytics_prompt_dismissed");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING, "settings_crash_reporting_toggle_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING_TURN_OFF_CLICKED, "crash_reporting_prompt_turn_off_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING_CANCEL_CLICKED, "crash_reporting_prompt_cancel_clicked");
        addSimpleEvent(map, AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING_DIALOG_DISMISSED, "crash_reporting_prompt_dismissed");
        addSimpleEvent(map, AceEventAction.CLICK_TO_CALL_AD_SHOWN, "click_to_call_ad_shown");
        addSimpleEvent(map, AceEventAction.CLICK_TO_CALL_AD_CLICKED, "click_to_call_ad_clicked");
        // The request outcomes for click-to-call ads use names without the click_to_call prefix,
        // unlike the shown and clicked entries just above them.
        addSimpleEvent(map, AceEventAction.CLICK_TO_CALL_AD_REQUEST_MADE, "ad_request_made");
        addSimpleEvent(map, AceEventAction.CLICK_TO_CALL_AD_REQUEST_FAILED, "ad_request_failed");
        addSimpleEvent(map, AceEventAction.CLICK_TO_CALL_AD_REQUEST_RETURNED_NO_RESULTS, "ad_request_returned_no_results");
        addSimpleEvent(map, AceEventAction.UPGRADE_PAGE_SHOWN, "upgrade_page_shown");
        addSimpleEvent(map, AceEventAction.PAGE_SOURCE, "page_source");
        addSimpleEvent(map, AceEventAction.FREE_TRIAL_AVAILABLE_WEEKLY, "free_trial_available_weekly");
        addSimpleEvent(map, AceEventAction.FREE_TRIAL_AVAILABLE_YEARLY, "free_trial_available_yearly");
        addSimpleEvent(map, AceEventAction.UPGRADE_BUTTON_CLICKED, "upgrade_button_clicked");
        addSimpleEvent(map, AceEventAction.UPGRADE_SUCCEEDED, "upgrade_succeeded");
        addSimpleEvent(map, AceEventAction.PLAY_BILLING_ERROR_REASON, "play_billing_error_reason");
        addSimpleEvent(map, AceEventAction.PLAY_BILLING_ERROR_DETAIL, "play_billing_error_detail");
        addSimpleEvent(map, AceEventAction.APP_START_AFTER_CRASH, "app_start_after_crash");
        addSimpleEvent(map, AceEventAction.NAVIGATION_SDK_INITIALIZATION_FAILED, "navigation_initialization_failed");
        addSimpleEvent(map, AceEventAction.DEBUG_FEATURE_OVERRIDES_PAGE_OPENED, "feature_overrides_page_opened");
        addSimpleEvent(map, AceEventAction.DEBUG_FEATURE_OVERRIDES_PAGE_CLOSED, "feature_overrides_page_closed");
        // These five actions use the stricter qualifier defined below. An event for them qualifies
        // only when its data holds USER_INITIATED equal to TRUE; otherwise it is rejected even
        // though the action is in the table.
        addUserInitiatedOnlyEvent(map, AceEventAction.PIN_SELECTED, "pin_selected");
        addUserInitiatedOnlyEvent(map, AceEventAction.AUDIO_PAGE_OPENED, "belt_voice_selected");
        addUserInitiatedOnlyEvent(map, AceEventAction.LAYERS_PAGE_OPENED, "belt_layers_icon_selected");
        addUserInitiatedOnlyEvent(map, AceEventAction.GOTO_PAGE_OPENED, "belt_go_to_selected");
        addUserInitiatedOnlyEvent(map, AceEventAction.TRAFFIC_PAGE_OPENED, "belt_traffic_selected");
        // Once wrapped, the HashMap is reachable only through this unmodifiable view, so the table
        // cannot change after construction.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Private so the only instance is the one LazyHolder creates. It sets no state because the
     * table lives in the static EVENTS field.
     */
    private AmplitudeEvents() {
    }

    /**
     * Counterpart to addSimpleEvent for actions that must be user initiated. Because it uses put,
     * it replaces any qualifier already stored for the same action.
     */
    private static void addUserInitiatedOnlyEvent(Map<TrackingEvent.EventAction, EventQualifier> map,
                                                  AceEventAction action, String eventName) {
        map.put(action, new UserInitiatedOnlyEventQualifier(eventName));
    }

    /**
     * Returns the single shared instance. The first call initializes LazyHolder, and JVM
     * class-initialization rules ensure INSTANCE is created exactly once, even when several
     * threads call this at the same time.
     */
    public static AmplitudeEvents get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Returns the same unmodifiable table on every call, with no copying.
     */
    @Override
    protected Map<TrackingEvent.EventAction, EventQualifier> events() {
        return EVENTS;
    }

    /**
     * Qualifier whose name is fixed at construction but whose acceptance depends on the
     * USER_INITIATED param of each event.
     */
    private static class UserInitiatedOnlyEventQualifier implements EventQualifier {

        /**
         * Set only in the constructor and never reassigned.
         */
        private String mEventName;

        public UserInitiatedOnlyEventQualifier(String eventName) {
            mEventName = eventName;
        }

        @Override
        public boolean qualifies(TrackingEvent event) {
            // Calling equals on the TRUE constant makes a missing param (null), or any value other
            // than TRUE, return false. For example, a PIN_SELECTED event with USER_INITIATED set
            // to TRUE qualifies and is named pin_selected. The same event without the param does
            // not qualify.
            return EventData.BooleanValue.TRUE.equals(event.data().get(AceEventData.AceEventParam.USER_INITIATED));
        }

        @Override
        public String getEventName(TrackingEvent param) {
            // Ignores the event and returns the name given at construction, such as
            // belt_layers_icon_selected for LAYERS_PAGE_OPENED.
            return mEventName;
        }

    }

    /**
     * Holder for lazy creation of the singleton. This class is not initialized until get() first
     * reads INSTANCE, so loading AmplitudeEvents alone builds EVENTS but creates no instance.
     */
    private static class LazyHolder {
        /**
         * Uses the private constructor, so this is the only instance the code creates.
         */
        private static final AmplitudeEvents INSTANCE = new AmplitudeEvents();
    }
}
