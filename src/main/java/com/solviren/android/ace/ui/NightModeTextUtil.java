package com.solviren.android.ace.ui;

import com.solviren.android.ace.R;
import com.solviren.android.ace.nightmode.NightModeType;

/**
 * Labels of the night mode settings.
 */
public final class NightModeTextUtil {

    /**
     * @return the string resource naming nightModeType in the settings
     */
    public static int getNightModeSettingName(NightModeType nightModeType) {
        // A null nightModeType throws NullPointerException in the switch.
        switch (nightModeType) {
            case SYSTEM_DEFAULT:
                return R.string.night_mode_system_default;
            case AUTOMATIC:
                return R.string.night_mode_automatic;
            case ON:
                return R.string.night_mode_on;
            case OFF:
            // OFF and any type without its own case share the off label.
            default:
                return R.string.night_mode_off;
        }
    }

    private NightModeTextUtil() {
    }
}
