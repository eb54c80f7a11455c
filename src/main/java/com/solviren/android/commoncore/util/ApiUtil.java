package com.solviren.android.commoncore.util;

import android.os.Build;

/**
 * Checks of the Android API level the app runs on. The numbered checks name Android releases:
 * has10 is Android 10 (API 29), has12 is Android 12 (API 31), has13 is Android 13 (API 33).
 */
public final class ApiUtil {

    private ApiUtil() {
    }

    public static int getLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return true when the running API level is at least {@code level}
     */
    public static boolean has(int level) {
        // For example, on API 30 has(29) is true and has(31) is false.
        return getLevel() >= level;
    }

    /**
     * @return true when the running API level is below {@code level}
     */
    public static boolean isBefore(int level) {
        // For example, on API 30 isBefore(30) is false and isBefore(31) is true.
        return !has(level);
    }

    /**
     * API 17, where SystemClock.elapsedRealtimeNanos and Location.getElapsedRealtimeNanos first
     * appear.
     */
    public static boolean hasJellyBeanMr1() {
        return has(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean hasJellyBeanMr2() {
        return has(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    public static boolean hasKitKat() {
        return has(Build.VERSION_CODES.KITKAT);
    }

    public static boolean hasLollipopMr1() {
        return has(Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public static boolean hasMarshmallow() {
        return has(Build.VERSION_CODES.M);
    }

    public static boolean hasNougat() {
        return has(Build.VERSION_CODES.N);
    }

    public static boolean hasOreo() {
        // API 26, where Location gained speed and bearing accuracy.
        return has(Build.VERSION_CODES.O);
    }

    public static boolean has10() {
        return has(Build.VERSION_CODES.Q);
    }

    public static boolean has12() {
        return has(Build.VERSION_CODES.S);
    }

    public static boolean has13() {
        return has(Build.VERSION_CODES.TIRAMISU);
    }
}
