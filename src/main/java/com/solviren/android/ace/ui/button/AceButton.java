/*
 * Button whose constructor reads its styleable attributes once and applies a font and a background
 * color filter from them. It then recycles the TypedArray. The two-argument constructor passes the
 * platform checkbox style attribute as the default style. The one-argument constructor sends null
 * attributes through that same path. Both values can be changed later through the public setters.
 */
package com.solviren.android.ace.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AlphaDrawableForeignMethods;
import com.solviren.android.ace.ui.text.AceTextViewFont;

public class AceButton extends Button {

    public AceButton(Context context, AttributeSet attrs) {
        this(context, attrs, getDefaultStyle());
    }

    public AceButton(Context context) {
        this(context, null);
    }

    public AceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both reads below must happen before the array is recycled at the end of the constructor.
        TypedArray a = obtainStyledAttributes(attrs, defStyle);
        AceTextViewFont font = getTypefaceFromTypedArray(a);
        setFont(font);
        int backgroundColorFilter = getBackgroundColorFilterFromTypedArray(a);
        setBackgroundColorFilter(backgroundColorFilter);
        a.recycle();
    }

    private int getBackgroundColorFilterFromTypedArray(TypedArray a) {
        // Falls back to black when index 1 of the styleable array has no value.
        return a.getColor(1, Color.BLACK);
    }

    private AceTextViewFont getTypefaceFromTypedArray(TypedArray a) {
        // With no value at index 0, REGULAR's own attribute index is passed to of() as the
        // default.
        int fontStyle = a.getInt(0, AceTextViewFont.REGULAR.getAttributeIndex());
        return AceTextViewFont.of(fontStyle);
    }

    public static int getDefaultStyle() {
        return android.R.attr.checkboxStyle;
    }

    private TypedArray obtainStyledAttributes(AttributeSet attrs, int defStyle) {
        return getContext().obtainStyledAttributes(attrs, R.styleable.AceButton, defStyle, 0);
    }

    public void setFont(AceTextViewFont font) {
        // Skipped in edit mode, so layout previews keep the inherited typeface.
        if (!isInEditMode()) {
            font.setTypeface(this);
        }
    }

    public void setBackgroundColorFilter(int color) {
        AlphaDrawableForeignMethods.setBackgroundColorFilter(this, color);
    }
}
