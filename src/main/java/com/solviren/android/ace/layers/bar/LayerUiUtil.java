/*
 * Builds the display descriptors that tell a layers bar button how to draw either a map category
 * layer or the satellite layer. Each builder returns an anonymous ItemDisplayInfo whose getters
 * resolve labels, symbols and colors from the Resources passed on each call, so nothing is cached
 * between calls. Category descriptors read from the CategoryItem they capture and use two private
 * helpers for the symbol text and the selected backdrop color, while the satellite descriptor uses
 * only fixed resources.
 */
package com.solviren.android.ace.layers.bar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.solviren.android.ace.R;
import com.solviren.android.ace.layers.CategoryItem;

/**
 * Utilities that are helpful for calculating the look of a Layers Bar Item.
 */
public class LayerUiUtil {

    /**
     * Prefers the category's own color string, parsed with Color.parseColor, which throws
     * IllegalArgumentException for a string it cannot parse; only a null string falls back to the
     * shared activated backdrop color resource.
     */
    private static int getSelectedBackgroundColor(CategoryItem category, Resources res) {
        int color = 0;
        if (category.getSelectedColor() != null) {
            color = Color.parseColor(category.getSelectedColor());
        } else {
            color = res.getColor(R.color.layers_background_activated);
        }
        return color;
    }

    private static String getSymbolFontString(CategoryItem category, Resources res) {
        String str = null;
        // Known category keys map to their own symbol string resources, and any other key falls
        // through to a letter taken from the label, so unlisted categories still get a symbol; a
        // null key makes the string switch throw NullPointerException.
        switch (category.getKey()) {
            case "layer_airport":
                str = res.getString(R.string.sym_layer_airport);
                break;
            case "layer_movies":
                str = res.getString(R.string.sym_layer_movies);
                break;
            case "layer_food":
                str = res.getString(R.string.sym_layer_food);
                break;
            case "layer_bars":
                str = res.getString(R.string.sym_layer_bars);
                break;
            case "layer_banks":
                str = res.getString(R.string.sym_layer_banks);
                break;
            case "layer_groceries":
                str = res.getString(R.string.sym_layer_groceries);
                break;
            case "layer_hospital":
                str = res.getString(R.string.sym_layer_hospital);
                break;
            case "layer_hotels":
                str = res.getString(R.string.sym_layer_hotels);
                break;
            case "layer_pharmacies":
                str = res.getString(R.string.sym_layer_pharmacies);
                break;
            case "layer_parking":
                str = res.getString(R.string.sym_layer_parking);
                break;
            case "layer_coffee":
                str = res.getString(R.string.sym_layer_coffee);
                break;
            case "layer_oilchange":
                str = res.getString(R.string.sym_layer_oilchange);
                break;
            case "layer_shopping":
                str = res.getString(R.string.sym_layer_shopping);
                break;
            case "layer_schools":
                str = res.getString(R.string.sym_layer_schools);
                break;
            case "layer_gas":
                str = res.getString(R.string.sym_layer_gas);
                break;
            case "layer_icecream":
                str = res.getString(R.string.sym_layer_icecream);
                break;
            case "layer_postoffices":
                str = res.getString(R.string.sym_layer_postoffices);
                break;
            default:
                // Takes the first character of the upper-cased label, so a label of "museums"
                // gives "M"; an empty label makes substring throw StringIndexOutOfBoundsException.
                str = category.getLayersLabel().toUpperCase().substring(0, 1);
        }

        return str;
    }

    /**
     * Holds only static builders, so instances are never created.
     */
    private LayerUiUtil() {
    }

    /**
     * The returned descriptor keeps the category reference and queries it on every getter call, so
     * each redraw reads the category's current label, color and icon.
     */
    static public LayersBarItem.ItemDisplayInfo buildCategoryLayersBarItemDisplayInfo(final CategoryItem category) {
        return new LayersBarItem.ItemDisplayInfo() {

            @Override
            public String getLabel(Resources res) {
                return category.getLayersLabel();
            }

            @Override
            public String getSymbol(Resources res) {
                return getSymbolFontString(category, res);
            }

            @Override
            public BackgroundColoringType getBackgroundColoringType() {
                // With BEHIND_ICON the button paints a round backdrop only behind the symbol
                // instead of tinting its whole background.
                return BackgroundColoringType.BEHIND_ICON;
            }

            @Override
            public int getSelectedSymbolColor(Resources res) {
                return res.getColor(R.color.layers_symbol_activated);
            }

            @Override
            public int getSelectedLabelColor(Resources res) {
                return res.getColor(R.color.layers_text_activated);
            }

            @Override
            public int getSelectedSymbolBackgroundColor(Resources res) {
                return getSelectedBackgroundColor(category, res);
            }

            @Override
            public Bitmap getIcon() {
                // A non-null bitmap here puts the button into icon mode, which hides the symbol
                // and label and uses only the two icon background colors below.
                return category.getLayersIcon().bitmap;
            }

            @Override
            public int getSelectedIconBackgroundColor(Resources res) {
                return res.getColor(android.R.color.black);
            }

            @Override
            public int getUnselectedIconBackgroundColor(Resources res) {
                return res.getColor(R.color.vail);
            }
        };
    }

    /**
     * Builds the descriptor for the satellite layer, which has no backing category and takes all
     * of its text and colors from fixed resources.
     */
    static public LayersBarItem.ItemDisplayInfo buildSatelliteLayersBarItemDisplayInfo() {
        return new LayersBarItem.ItemDisplayInfo() {

            @Override
            public String getLabel(Resources res) {
                return res.getString(R.string.layers_satellite);
            }

            @Override
            public String getSymbol(Resources res) {
                return res.getString(R.string.sym_satellite);
            }

            @Override
            public BackgroundColoringType getBackgroundColoringType() {
                return BackgroundColoringType.BEHIND_ICON;
            }

            @Override
            public int getSelectedSymbolColor(Resources res) {
                return res.getColor(R.color.layers_symbol_activated);
            }

            @Override
            public int getSelectedLabelColor(Resources res) {
                return res.getColor(R.color.layers_text_activated);
            }

            @Override
            public int getSelectedSymbolBackgroundColor(Resources res) {
                return res.getColor(R.color.mq_green);
            }

            @Override
            public Bitmap getIcon() {
                // Returning null keeps this item in symbol mode, so the button shows the satellite
                // symbol and label with the green selected backdrop.
                return null;
            }

            @Override
            public int getSelectedIconBackgroundColor(Resources res) {
                return 0;
            }

            @Override
            public int getUnselectedIconBackgroundColor(Resources res) {
                return 0;
            }
        };
    }
}
