package com.solviren.android.common.tracking;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formats for tracking values; always with '.' as the decimal separator.
 */
public final class FormatUtil {

    private FormatUtil() {
    }

    /**
     * @return the value rounded to two places, e.g. 1.005 gives "1.01" and 2 gives "2.00"
     */
    public static String toTwoDecimalPlaceString(double value) {
        return toStringWithFormat(value, "0.00");
    }

    /**
     * @return the value rounded to a whole number, e.g. 59.6 gives "60"
     */
    public static String toWholeNumberString(double value) {
        return toStringWithFormat(value, "0");
    }

    /**
     * @param pattern a {@link DecimalFormat} pattern
     */
    public static String toStringWithFormat(double value, String pattern) {
        // US symbols keep '.' whatever the device locale. A new DecimalFormat per call means no
        // instance is shared between threads. It rounds half-even, e.g. 2.5 with "0" gives "2".
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
