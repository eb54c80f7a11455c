package com.solviren.android.commoncore.util;

import java.util.Arrays;
import java.util.List;

/**
 * Collection helpers.
 */
public final class CollectionsUtil {

    private CollectionsUtil() {
    }

    /**
     * @return true when two elements of the list are equal by {@code equals}, which may use a
     * tolerance (as LatLng does), so hash codes are not relied on
     */
    public static boolean containsDuplicates(List<?> items) {
        // Compares every pair, O(n²): 1000 items mean 499500 comparisons. An empty or one-item
        // list gives false.
        for (int i = 0; i < items.size(); i++) {
            for (int j = i + 1; j < items.size(); j++) {
                // Null elements count as duplicates of each other and never call equals.
                if (items.get(i) == null ? items.get(j) == null : items.get(i).equals(items.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> boolean containsDuplicates(T[] items) {
        return containsDuplicates(Arrays.asList(items));
    }
}
