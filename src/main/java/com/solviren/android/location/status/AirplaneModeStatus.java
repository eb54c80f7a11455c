/*
 * Reads airplane-mode settings on Android, choosing the settings table by API level:
 * Settings.Global on API 17 and later, Settings.System before that. It reports whether airplane
 * mode is on and which radios the setting lists for airplane mode, returning an empty string
 * instead of null.
 */
package com.solviren.android.location.status;

import android.annotation.TargetApi;
import android.content.Context;
import android.provider.Settings;

import com.solviren.android.commoncore.util.ApiUtil;

import org.apache.commons.lang3.StringUtils;

public class AirplaneModeStatus {

    private final Context mContext;

    public AirplaneModeStatus(Context context) {
        mContext = context;
    }

    private String getRadiosForbiddenInAirplaneModeDeprecated() {
        String airplaneModeRadios = Settings.System.getString(
                mContext.getContentResolver(),
                Settings.System.AIRPLANE_MODE_RADIOS);
        // StringUtils.defaultString maps a missing setting (null) to "", so callers can call
        // contains on the result without a null check.
        return StringUtils.defaultString(airplaneModeRadios);
    }

    @TargetApi(17) // public static final String AIRPLANE_MODE_RADIOS: Added in API level 17
    private String getRadiosForbiddenInAirplaneModeJellyBeanMr1() {
        String airplaneModeRadios = Settings.Global.getString(
                mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_RADIOS);
        // Falls back to the Settings.System value when the Settings.Global value is unset.
        return StringUtils.defaultString(airplaneModeRadios, getRadiosForbiddenInAirplaneModeDeprecated());
    }

    public String getRadiosForbiddenInAirplaneMode() {
        // The Global table is used only from API 17, because its AIRPLANE_MODE_RADIOS and
        // AIRPLANE_MODE_ON constants first appear at that level.
        if (ApiUtil.hasJellyBeanMr1()) {
            return getRadiosForbiddenInAirplaneModeJellyBeanMr1();
        }
        return getRadiosForbiddenInAirplaneModeDeprecated();
    }

    public boolean isAirplaneMode() {
        if (ApiUtil.hasJellyBeanMr1()) {
            return isAirplaneModeJellyBeanMr1();
        } else {
            return isAirplaneModeDeprecated();
        }
    }

    private boolean isAirplaneModeDeprecated() {
        // Any nonzero value counts as on; a missing setting reads as 0, so it reports airplane
        // mode off.
        return 0 != Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0);
    }

    @TargetApi(17) // public static final String AIRPLANE_MODE_ON: Added in API level 17
    private boolean isAirplaneModeJellyBeanMr1() {
        return 0 != Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);
    }

    public Context getContext() {
        return mContext;
    }
}
