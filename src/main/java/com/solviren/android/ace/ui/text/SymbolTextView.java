/*
 * Applies the SYMBOL typeface in the three-argument constructor, which the two shorter
 * constructors reach by chaining with a null attribute set and style 0.
 */
package com.solviren.android.ace.ui.text;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view that draws its text in the symbol font.
 */
public class SymbolTextView extends AceTextView {

    public SymbolTextView(Context context) {
        this(context, null);
    }

    public SymbolTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SymbolTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            setTypefaceByIndex(SYMBOL);
        }
    }
}
