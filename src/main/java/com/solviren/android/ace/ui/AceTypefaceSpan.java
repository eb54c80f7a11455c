package com.solviren.android.ace.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text in a given typeface, such as one of the app's own fonts.
 */
public class AceTypefaceSpan extends TypefaceSpan {
    private final Typeface mTypeface;

    /**
     * family goes to TypefaceSpan, but apply sets typeface on the paint directly.
     */
    public AceTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Measuring and drawing apply the same change, so measured widths match the drawn text.
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as normal style.
        int oldStyle = old == null ? 0 : old.getStyle();
        // Styles the typeface lacks are faked, as TypefaceSpan does.
        int fake = oldStyle & ~mTypeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(mTypeface);
    }
}
