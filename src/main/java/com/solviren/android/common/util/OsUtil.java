/*
 * Identifies the device maker from Build.MANUFACTURER by exact, case-sensitive comparison;
 * isFireOs expects a capitalized name and isSamsung a lowercase one.
 */
package com.solviren.android.common.util;

import android.os.Build;

public final class OsUtil {

    /**
     * Amazon's manufacturer moniker.
     */
    private static final String AMAZON_MANUFACTURER = "Amazon";

    private OsUtil() {
        // Empty constructor.
    }

    public static boolean isFireOs() {
        return AMAZON_MANUFACTURER.equals(Build.MANUFACTURER);
    }

    public static boolean isSamsung() {
        return android.os.Build.MANUFACTURER.equals("samsung");
    }
}
