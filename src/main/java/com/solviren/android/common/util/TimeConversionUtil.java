package com.solviren.android.common.util;

/**
 * Time unit conversions that keep fractions.
 */
public final class TimeConversionUtil {

    private TimeConversionUtil() {
    }

    /**
     * @return the milliseconds as seconds, e.g. 1500 gives 1.5
     */
    public static float millisToSeconds(long millis) {
        // Float division keeps the fraction. Above 16777216 ms, about 4.7 hours, a float can't
        // hold every whole millisecond.
        return millis / 1000f;
    }
}
