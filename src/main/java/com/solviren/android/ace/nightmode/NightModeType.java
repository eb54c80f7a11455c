package com.solviren.android.ace.nightmode;

/**
 * How the night mode is chosen: by the system setting, by sunrise and sunset at the user's
 * location, or always on or off. Stored by name in the preferences.
 */
public enum NightModeType {
    /**
     * Stored by name: renaming a constant stops users' saved choices from matching it.
     */
    SYSTEM_DEFAULT,
    AUTOMATIC,
    ON,
    OFF
}
