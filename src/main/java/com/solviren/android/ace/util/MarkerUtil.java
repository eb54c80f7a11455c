package com.solviren.android.ace.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.common.text.FontProvider;

/**
 * Utility class with methods related to the map display markers (used mostly for POIs but potentially
 * other types of markers as well down the road).
 */
public final class MarkerUtil {

    /**
     * Both drawables are cast to LayerDrawable in getPoiDrawableWithColor, and layer 1 is tinted,
     * so both resources must stay layer lists with at least two layers.
     */
    public static final int UNSELECTED_ICON_DRAWABLE_ID = R.drawable.poi_waypoint_unselected;
    public static final int SELECTED_ICON_DRAWABLE_ID = R.drawable.poi_waypoint_selected;
    /**
     * getPoiDrawableWithColor tints the literal layer 1, so changing this constant alone does not
     * move the tint.
     */
    public static final int ICON_OVERLAY_INDEX = 1;

    private static final int POI_MARKER_LETTER_SIZE = R.dimen.poi_marker_letter_size;
    private static final int POI_MARKER_SYMBOL_SIZE = R.dimen.poi_marker_symbol_size;
    private static final int POI_MARKER_END_FLAG_SYMBOL_SIZE = R.dimen.poi_marker_end_flag_symbol_size;
    private static final int POI_SELECTED_MARKER_LETTER_SIZE = R.dimen.poi_selected_marker_letter_size;
    private static final int POI_SELECTED_MARKER_SYMBOL_SIZE = R.dimen.poi_selected_marker_symbol_size;
    private static final int POI_SELECTED_MARKER_END_FLAG_SYMBOL_SIZE = R.dimen.poi_selected_marker_end_flag_symbol_size;

    private static Paint buildPaint(int textColor) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        return textPaint;
    }

    /**
     * The color -1 is nonzero, so it is applied as a tint. Text uses readable_on_light_background,
     * and the end-flag sizes are never used by this overload.
     */
    public static Drawable createLetteredPoiIcon(Context context, boolean selected, String letterString, boolean symbols) {
        return createLetteredPoiIcon(-1, context, selected, letterString, symbols, context.getResources().getColor(R
                .color.readable_on_light_background), false);
    }

    /**
     * Return a Drawable for a route POI marker using an "end race flag" character from the symbol font.
     *
     * @param context the context to use when loading the base POI drawable, fonts and color resources
     * @return a Drawable of the POI marker with the appropriate letter or end flag character added
     */
    public static Drawable createRouteEndDrawable(Context context) {
        // The marker is always selected and drawn in the symbol font in black, so the selected
        // end-flag text size is the one that applies.
        return createLetteredPoiIcon(-1, context, true, context
                .getResources().getString(R.string.sym_finish_flag),
                true, Color.BLACK, true);
    }

    /**
     * A color of 0 means no tint, and the drawable keeps its resource colors. Any other value
     * recolors layer 1 with SRC_IN, which keeps the layer's shape but replaces its color.
     */
    public static Drawable getPoiDrawableWithColor(int color, Context context, boolean selected) {
        Resources resources = context.getResources();
        LayerDrawable poiDrawable = (LayerDrawable) resources
                .getDrawable(selected ? SELECTED_ICON_DRAWABLE_ID : UNSELECTED_ICON_DRAWABLE_ID).mutate();
        if (color != 0) {
            Drawable layer = poiDrawable.getDrawable(1);
            layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        return poiDrawable;
    }

    public static Drawable createLetteredPoiIcon(int color,
                                                 Context context,
                                                 boolean selected,
                                                 String letterString,
                                                 boolean symbols,
                                                 int letterColor,
                                                 boolean endFlag) {
        Resources resources = context.getResources();
        // A letterColor of 0 falls back to R.color.vail, so pure transparent black cannot be
        // requested as a text color.
        Paint textPaint = buildPaint(letterColor == 0 ? resources.getColor(R.color.vail) : letterColor);
        int textSizeResId;
        // The endFlag sizes take priority over the symbols flag. The symbols flag then only
        // chooses the font.
        if (selected && !endFlag) {
            // The selected POI markers have slightly different sizes than the regular POI markers, so use different resources
            textSizeResId = symbols ? POI_SELECTED_MARKER_SYMBOL_SIZE : POI_SELECTED_MARKER_LETTER_SIZE;
        } else if (selected && endFlag) {
            textSizeResId = POI_SELECTED_MARKER_END_FLAG_SYMBOL_SIZE;
        } else if (endFlag) {
            textSizeResId = POI_MARKER_END_FLAG_SYMBOL_SIZE;
        } else {
            textSizeResId = symbols ? POI_MARKER_SYMBOL_SIZE : POI_MARKER_LETTER_SIZE;
        }
        textPaint.setTextSize(resources.getDimension(textSizeResId));
        Typeface typeface = FontProvider.get().getFont(symbols ? FontProvider.FontType.SYMBOL : FontProvider
                .FontType.REGULAR);
        textPaint.setTypeface(typeface);
        // get a unique Drawable instance to use in this marker
        Drawable icon = getPoiDrawableWithColor(color, context, selected);
        // add the letter to the icon
        if (selected) {
            // On selected markers the text is moved up, with a negative y, by
            // poi_selected_marker_letter_offset.
            return UiUtil.addStringToMarker(context, icon, letterString, textPaint, 0f,
                                            -context.getResources().getDimension(R.dimen
                                                    .poi_selected_marker_letter_offset));
        } else {
            return UiUtil.addStringToMarker(context, icon, letterString, textPaint);
        }
    }

    public static Drawable createRouteStartDrawable(Context context) {
        // The start marker is a selected pin tinted mq_green, with no text added.
        return getPoiDrawableWithColor(context.getResources().getColor(R.color.mq_green), context, true);
    }

    /**
     * 0 gives "A", 1 gives "B" and 25 gives "Z". There is no range check, so 26 gives "[" and
     * negative indices give characters below 'A'.
     */
    public static String getLetterString(int index) {
        final int aUppercaseUnicodeChar = 65;
        int ascii = aUppercaseUnicodeChar + index;
        char convertedChar = (char) ascii;
        return String.valueOf(convertedChar);
    }

    /**
     * Static helpers only; cannot be instantiated.
     */
    private MarkerUtil() {
    }
}
