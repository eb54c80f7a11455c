/*
 * Reads the battery-changed broadcast to work out a battery percentage and whether the device is
 * charging, and builds threshold checks on top of those two readings. Each query fetches the
 * broadcast again, so nothing is cached between calls. isBatteryOk treats the battery as fine when
 * it is at or above 15 percent or charging, and isBatteryLow is its negation.
 */
package com.solviren.android.ace.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

public class BatteryUtil {

    private static final int LOWEST_OK_BATTERY_LEVEL = 15;

    // battery percentage of 0 if it cannot be determined
    public static int getBatteryPercentage(Context context) {
        ParamUtil.validateParamNotNull(context);
        Intent batteryStatus = getBatteryStatus(context);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int batteryPercentage = 0;
        if (level >= 0 && scale > 0) {
            // Level is scaled by scale to 0–100 with rounding: level 7 of scale 8 gives 87.5,
            // which rounds to 88. A missing extra (-1) or a zero scale skips this and leaves the
            // result at 0.
            batteryPercentage = Math.round(level * 100f / scale);
        }
        return batteryPercentage;
    }

    public static boolean isBatteryAtOrAbove(int percentage, Context context) {
        // Percentages outside 0..100 are rejected before the battery is read; the null check on
        // context happens inside getBatteryPercentage.
        ParamUtil.validateParamTrue(percentage >= 0 && percentage <= 100);
        return getBatteryPercentage(context) >= percentage;
    }

    public static boolean isBatteryLow(Context context) {
        return !isBatteryOk(context);
    }

    public static boolean isBatteryOk(Context context) {
        ParamUtil.validateParamNotNull(context);
        // Charging overrides a low level: at 10 percent while charging this returns true, so
        // isBatteryLow returns false.
        return isBatteryAtOrAbove(LOWEST_OK_BATTERY_LEVEL, context) || isCharging(context);
    }

    public static boolean isCharging(Context context) {
        ParamUtil.validateParamNotNull(context);
        // A missing extra yields -1, which never matches; full, discharging and other statuses
        // also count as not charging.
        int status = getBatteryStatus(context).getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    private static Intent getBatteryStatus(Context context) {
        return DeprecationUtil.registerSystemBroadcastReceiver(context, null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private BatteryUtil() {
    }

}
