package com.solviren.android.ace.ui;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * TextView utility methods.
 */
public final class TextViewForeignMethods {

    /**
     * Returns the non-null Typeface {@link TextView#getTypeface()}.
     */
    public static Typeface getTypeface(TextView textView) {
        // Falls back to Typeface.DEFAULT when the view has no typeface, so callers never get null.
        return textView.getTypeface() == null ? Typeface.DEFAULT : textView.getTypeface();
    }

    /**
     * Returns the style of the primary typeface {@link Typeface#getStyle()}.
     */
    public static int getStyle(TextView textView) {
        return getTypeface(textView).getStyle();
    }

    /**
     * Prevents instantiation.
     */
    private TextViewForeignMethods() {
    }
}
