/*
 * Builds a round text drawable that shows a quantity as a badge, with size, text size and border
 * thickness read from dimension resources and text drawn in the semibold font from FontProvider.
 * The Context overload only fetches the Resources and forwards to the Resources overload, which
 * picks the label and applies the given text, fill and border colors.
 */
package com.solviren.android.ace.ui.util;

import android.content.Context;
import android.content.res.Resources;

import com.amulyakhare.textdrawable.TextDrawable;
import com.solviren.android.ace.R;
import com.solviren.android.common.text.FontProvider;

/**
 * Creates a {@link com.amulyakhare.textdrawable.TextDrawable} that serves as a badge.
 */
public class BadgeDrawableUtil {

    /** Don't instantiate. Use the static methods. */
    private BadgeDrawableUtil() {

    }

    /**
     * Largest quantity shown as its own digits; anything above it gets the placeholder string
     * resource instead.
     */
    private static final int MAX_SINGLE_DIGIT = 9;

    /**
     * @return a text drawable suitable for use as a badge.
     */
    public static TextDrawable create(Context context,
                                      int textColor,
                                      int fillColor,
                                      int borderColor,
                                      int quantity) {
        return create(context.getResources(), textColor, fillColor, borderColor, quantity);
    }

    /**
     * @return a text drawable suitable for use as a badge.
     */
    public static TextDrawable create(Resources resources,
                                      int textColor,
                                      int fillColor,
                                      int borderColor,
                                      int quantity) {
        String text;
        // For example, 12 yields the resource string, 9 yields "9", and zero or negative values
        // are printed as they are, such as "-1".
        if (quantity > MAX_SINGLE_DIGIT) {
            text = resources.getString(R.string.double_digit_layer_quantity_character);
        } else {
            text = String.valueOf(quantity);
        }
        int badgeRadius = resources.getDimensionPixelSize(R.dimen.badge_radius);
        int textSize = resources.getDimensionPixelSize(R.dimen.badge_text_size);
        int strokeThickness = resources.getDimensionPixelSize(R.dimen.badge_stroke_thickness);

        // Width and height are both twice the radius, so a 12px badge_radius gives 24px bounds for
        // the round shape.
        return TextDrawable.builder().beginConfig()
                .width(2 * badgeRadius)
                .height(2 * badgeRadius)
                .useFont(FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD))
                .fontSize(textSize)
                .borderColor(borderColor)
                .withBorder(strokeThickness)
                .fillColor(fillColor)
                .endConfig()
                .buildRound(text, textColor);
    }
}
