package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.solviren.android.ace.R;
import com.solviren.android.common.text.FontProvider;

/**
 * A road shield drawn as one glyph of the symbol font (a string resource), in the given colour
 * or, without one, in dark grey.
 */
public class SimpleRoadSymbol extends AppCompatTextView {

    private static final float SYMBOL_TEXT_SIZE_SP = 24f;

    public SimpleRoadSymbol(Context context, int symbolStringId) {
        this(context, symbolStringId, R.color.dark_grey);
    }

    public SimpleRoadSymbol(Context context, int symbolStringId, int colorId) {
        super(context);
        // In the layout editor preview the symbol font is not loaded, and the default typeface is
        // used.
        if (!isInEditMode()) {
            setTypeface(FontProvider.get().getFont(FontProvider.FontType.SYMBOL));
        }
        setGravity(Gravity.CENTER);
        // Sized in sp, so the symbol scales with the user's font size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SYMBOL_TEXT_SIZE_SP);
        setTextColor(context.getResources().getColor(colorId));
        setText(symbolStringId);
    }
}
