/*
 * Lists the settings actions, each optionally paired with the tracking action to log when it is
 * clicked. Constants declared with an AceEventAction return it from getEventAction and report true
 * from shouldLogEventOnClick. A constant declared without one, as MANAGE_SUB is, holds null and
 * reports false, so callers should check shouldLogEventOnClick before using the action.
 */
package com.solviren.android.ace.settings;

import com.solviren.android.ace.tracking.AceEventAction;

/**
 * Enum of the settings actions the user can take.
 */
public enum  SettingActionType {

    //account settings
    ICON_AND_THEME_CHOOSER(AceEventAction.SETTINGS_ICON_CHOOSER_SELECTED),
    /**
     * Declared without an event action, so the no-argument constructor runs: getEventAction
     * returns null and shouldLogEventOnClick returns false.
     */
    MANAGE_SUB,
    ADD_EDIT_HOME_ADDRESS(AceEventAction.SETTINGS_ADD_EDIT_HOME_ADDRESS),
    ADD_EDIT_WORK_ADDRESS(AceEventAction.SETTINGS_ADD_EDIT_WORK_ADDRESS),
    PRIVATE_MODE_CHECK(AceEventAction.SETTINGS_PRIVATE_MODE),
    PRIVATE_MODE_ANALYTICS_CHECK(AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS),
    PRIVATE_MODE_CRASH_REPORTING_CHECK(AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING),

    // app settings
    DISTANCE_UNIT_CHOOSER(AceEventAction.SETTINGS_UNIT_CHOOSER_SELECTED),
    AUDIO_SETTINGS(AceEventAction.SETTINGS_ADJUST_AUDIO_SELECTED),
    NIGHT_MODE_CHOOSER(AceEventAction.SETTINGS_NIGHT_MODE_CHOOSER_SELECTED),

    // navigation
    PERSPECTIVE_VIEW_IN_NAV_CHECK(AceEventAction.SETTINGS_PERSPECTIVE_TOGGLED),
    SHOW_POIS_ON_MAP_CHECK(AceEventAction.SETTINGS_SHOW_POIS_ON_MAP),
    SHOW_SPEED_AND_LIMIT_CHECK(AceEventAction.SETTINGS_SHOW_SPEED_LIMIT),
    ALWAYS_SHOW_SPEED_CHECK(AceEventAction.SETTINGS_ALWAYS_SHOW_SPEED),
    TRAFFIC_INFLUENCED_ROUTES_CHECK(AceEventAction.SETTINGS_TRAFFIC_INFLUENCED_ROUTES),

    // saved data
    CLEAR_SAVED_DATA_CHOOSER(AceEventAction.SETTINGS_CLEAR_SAVED_DATA_PAGE_OPENED);



    private AceEventAction mEventLogAction;
    /**
     * Set only by the two constructors, and true exactly when an event action was passed in, so
     * for the constants declared here it agrees with mEventLogAction being non-null.
     */
    private boolean mLogEventOnClick;

    private SettingActionType(AceEventAction eventLogAction) {
        mEventLogAction = eventLogAction;
        mLogEventOnClick = true;
    }

    private SettingActionType() {
        mEventLogAction = null;
        mLogEventOnClick = false;
    }

    public AceEventAction getEventAction() {
        return mEventLogAction;
    }

    /**
     * Serves as the guard before logging getEventAction, since it is false exactly for the
     * constants whose action is null.
     */
    public boolean shouldLogEventOnClick() {
        return mLogEventOnClick;
    }
}
