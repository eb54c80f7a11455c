package com.solviren.android.ace.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drawable utility methods for views.
 */
public final class AlphaDrawableForeignMethods {

    /**
     * Tints the view's background with color, keeping the background's own alpha (shape). A view
     * without a background is left as it is.
     */
    public static void setBackgroundColorFilter(View view, int color) {
        Drawable background = view.getBackground();
        if (background != null) {
            // mutate keeps the filter off other views that share this drawable's state. SRC_IN
            // keeps the background's alpha and replaces its colour.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Prevents instantiation.
     */
    private AlphaDrawableForeignMethods() {
    }
}
