/*
 * Static color helpers working on packed ARGB ints: alpha scaling, a contrast test, hex formatting
 * and a perceived-brightness measure.
 */
package com.solviren.android.ace.ui;

import android.content.res.Resources;
import android.graphics.Color;

public class ColorUtil {

    private static final int CONTRAST_DIFFERENCE = 500;
    private static final int DARK_UPPER_THRESHOLD = 125;

    public static int adjustAlpha(int color, float factor) {
        // The alpha channel is scaled and rounded, so alpha 200 with factor 0.5 gives 100. The
        // result is not clamped, so the product should stay within 0 to 255.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static boolean areContrasting(int c1, int c2) {
        // Sums the per-channel distances, each being max minus min, and ignores alpha. Black
        // against white gives 765, and pure red against pure green gives 510, so both pairs count
        // as contrasting.
        return maxDiffRed(c1, c2) + maxDiffGreen(c1, c2) + maxDiffBlue(c1, c2) >= CONTRAST_DIFFERENCE;
    }

    public static String colorToString(Resources res, int resId) {
        return String.format("#%08X", res.getColor(resId));
    }

    private ColorUtil() {}

    public static int argbToBrightness(int color) {
        // A weighted average of red, green and blue in thousandths, ranging from 0 to 255. Pure
        // green gives 149 and counts as bright; pure red gives 76 and does not.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    public static boolean isBright(int color) {
        return argbToBrightness(color) > DARK_UPPER_THRESHOLD;
    }

    private static int maxBlue(int c1, int c2) {
        return Math.max(Color.blue(c1), Color.blue(c2));
    }

    private static int maxDiffBlue(int c1, int c2) {
        return maxBlue(c1, c2) - minBlue(c1, c2);
    }

    private static int maxDiffGreen(int c1, int c2) {
        return maxGreen(c1, c2) - minGreen(c1, c2);
    }

    private static int maxDiffRed(int c1, int c2) {
        return maxRed(c1, c2) - minRed(c1, c2);
    }

    private static int maxGreen(int c1, int c2) {
        return Math.max(Color.green(c1), Color.green(c2));
    }

    private static int maxRed(int c1, int c2) {
        return Math.max(Color.red(c1), Color.red(c2));
    }

    private static int minBlue(int c1, int c2) {
        return Math.min(Color.blue(c1), Color.blue(c2));
    }

    private static int minGreen(int c1, int c2) {
        return Math.min(Color.green(c1), Color.green(c2));
    }

    private static int minRed(int c1, int c2) {
        return Math.min(Color.red(c1), Color.red(c2));
    }
}
