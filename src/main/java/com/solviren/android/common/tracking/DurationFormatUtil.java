package com.solviren.android.common.tracking;

import java.util.Locale;

/**
 * Formats durations for tracking.
 */
public final class DurationFormatUtil {

    private DurationFormatUtil() {
    }

    /**
     * @return the seconds as hours, minutes and seconds, e.g. 3725 gives "1:02:05"
     */
    public static String toFormattedDuration(long seconds) {
        // Hours are neither capped nor padded, e.g. 90000 gives "25:00:00". Negative input puts
        // minus signs in the fields, e.g. -65 gives "0:-1:-5".
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
