package com.solviren.android.ace.mapcontrol;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Map paddings are int[4] in the order left, top, right, bottom (the order of {@link Side}).
 * Each method returns a new array and leaves its arguments unchanged.
 */
public final class PaddingUtil {

    /**
     * Sides of the map, in the order of the padding arrays.
     */
    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * Follows the enum, so adding a side changes the array length every caller must pass.
     */
    private static final int SIDES = Side.values().length;

    private PaddingUtil() {
    }

    private static void validatePadding(int[] padding) {
        ParamUtil.validateParamNotNull(padding);
        // The length must be exactly 4. Otherwise a shorter array would fail in the loops and a
        // longer one would lose its extra values.
        ParamUtil.validateParamTrue("padding needs one value per side", padding.length == SIDES);
    }

    /**
     * Side by side sum, for paddings that stack (on-map UI plus room around a marker).
     */
    public static int[] addPadding(int[] padding, int[] paddingToAdd) {
        validatePadding(padding);
        validatePadding(paddingToAdd);
        int[] result = new int[SIDES];
        for (int i = 0; i < SIDES; i++) {
            // For example, {10,20,10,0} plus {5,5,5,5} gives {15,25,15,5}.
            result[i] = padding[i] + paddingToAdd[i];
        }
        return result;
    }

    public static int[] addUniformAmountToPadding(int[] padding, int amount) {
        validatePadding(padding);
        int[] result = new int[SIDES];
        for (int i = 0; i < SIDES; i++) {
            // A negative amount shrinks every side, and the result is not clamped at 0.
            result[i] = padding[i] + amount;
        }
        return result;
    }

    /**
     * Side by side maximum: the padding that satisfies both.
     */
    public static int[] combinePadding(int[] padding, int[] otherPadding) {
        validatePadding(padding);
        validatePadding(otherPadding);
        int[] result = new int[SIDES];
        for (int i = 0; i < SIDES; i++) {
            // For example, {10,80,10,0} and {20,20,20,20} give {20,80,20,20}.
            result[i] = Math.max(padding[i], otherPadding[i]);
        }
        return result;
    }
}
