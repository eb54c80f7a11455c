/*
 * Button that takes an integer from the AceTextView styleable attributes and maps it to a
 * FontProvider typeface. The two-argument constructor uses the platform text view style as its
 * default, and the one-argument constructor passes null attributes.
 */
package com.solviren.android.ace.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solviren.android.ace.R;
import com.solviren.android.common.text.FontProvider;

/**
 * A button that displays a character defined in one of our custom fonts.
 */
public class AceSymbolButton extends Button {

    public AceSymbolButton(Context context) {
        this(context, null);
    }

    public AceSymbolButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AceSymbolButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AceTextView, defStyle, 0);
        // Defaults to 4, which is the REGULAR case below, when index 0 has no value. The array can
        // be recycled right away because only this int is needed.
        final int typefaceIndex = a.getInt(0, 4);
        a.recycle();
        // Edit mode skips the font lookup, so layout previews keep the inherited typeface.
        if (! isInEditMode()) {
            setTypefaceByIndex(typefaceIndex);
        }
    }

    protected void setTypefaceByIndex(int typefaceIndex) {
        Typeface typeface = null;
        switch (typefaceIndex) {
            case -1: {
                // no style present, do not attempt to set one
                break;
            }
            case 1: {
                typeface = FontProvider.get().getFont(FontProvider.FontType.SYMBOL);
                break;
            }
            case 2: {
                typeface = FontProvider.get().getFont(FontProvider.FontType.LOGO);
                break;
            }
            case 3: {
                typeface = FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD);
                break;
            }
            case 4: {
                typeface = FontProvider.get().getFont(FontProvider.FontType.REGULAR);
                break;
            }
            case 5: {
                typeface = FontProvider.get().getFont(FontProvider.FontType.WEATHER);
                break;
            }
            case 6: {
                typeface = FontProvider.get().getFont(FontProvider.FontType.BOLD);
                break;
            }
            // Any value outside 1 to 6, such as -1, leaves typeface null, so the button keeps its
            // current font.
            default: {
                break;
            }
        }
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
