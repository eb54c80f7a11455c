package com.solviren.android.commoncore.util;

/**
 * Array checks.
 */
public final class ContainerUtil {

    private ContainerUtil() {
    }

    /**
     * @return true when the array itself or any of its elements is null
     */
    public static boolean isOrContainsNull(Object[] values) {
        if (values == null) {
            return true;
        }
        // An empty array holds no null, so it gives false.
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }
}
