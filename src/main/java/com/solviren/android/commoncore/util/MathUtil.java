package com.solviren.android.commoncore.util;

/**
 * Small numeric helpers.
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static float clamp(float value, float min, float max) {
        // When min exceeds max the result is min; NaN passes through as NaN.
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * @return true when {@code value} lies outside the closed range [min, max]
     */
    public static boolean outOfRange(double value, double min, double max) {
        // NaN is never out of range, since both comparisons are false.
        return value < min || value > max;
    }

    /**
     * @return true when the two values differ by at most {@code tolerance}
     */
    public static boolean approximatelyEqual(double a, double b, double tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    /**
     * @return -1, 0 or 1 as {@code value} is negative, zero or positive
     */
    public static int sign(double value) {
        // NaN casts to 0, and -0.0 gives 0.
        return (int) Math.signum(value);
    }
}
