/*
 * Turns a plain string into spannable text in which each placeholder occurrence is covered by an
 * ImageSpan. The span's drawable paints the symbol in the SYMBOL typeface from FontProvider. Size
 * and offset arrive in dp and are converted to pixels before each drawable is built, and each
 * drawable sizes its bounds from the measured glyph.
 */
package com.solviren.android.ace.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.common.text.FontProvider;

/**
 * Draws symbols of the symbol font inside plain text.
 */
public final class AcePoi {

    /**
     * Replaces each placeholder in text by symbol, drawn in color at sizeDp and moved by offset (dp).
     */
    public static CharSequence drawSymInStr(Context context, String symbol, String placeholder, String text,
                                            int color, float sizeDp, Point offset) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Example with placeholder "{s}" and text "a{s}b{s}": matches at 1 and 5 give spans 1 to 4
        // and 5 to 8, then indexOf returns -1 and the loop stops.
        int index = text.indexOf(placeholder);
        while (index >= 0) {
            // Each occurrence gets its own drawable, built from identical arguments.
            SymbolDrawable drawable = new SymbolDrawable(symbol, color, UiUtil.dpToPixels(context, sizeDp),
                    UiUtil.dpToPixels(context, offset.x), UiUtil.dpToPixels(context, offset.y));
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + placeholder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the current match, so overlapping occurrences
            // are not matched twice.
            index = text.indexOf(placeholder, index + placeholder.length());
        }
        return builder;
    }

    private static class SymbolDrawable extends Drawable {
        private final String mSymbol;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mOffsetX;
        private final int mOffsetY;

        SymbolDrawable(String symbol, int color, int size, int offsetX, int offsetY) {
            mSymbol = symbol;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            mPaint.setColor(color);
            mPaint.setTextSize(size);
            mPaint.setTypeface(FontProvider.get().getFont(FontProvider.FontType.SYMBOL));
            // Bounds are the glyph's measured width rounded up, by the text size in pixels as
            // height, both starting at 0,0.
            setBounds(0, 0, (int) Math.ceil(mPaint.measureText(symbol)), size);
        }

        @Override
        public void draw(Canvas canvas) {
            // Text is drawn with its baseline on the bottom of the bounds, shifted by the pixel
            // offsets. ALIGN_BASELINE then lines that bottom up with the surrounding text's
            // baseline.
            canvas.drawText(mSymbol, getBounds().left + mOffsetX, getBounds().bottom + mOffsetY, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as TRANSLUCENT because only the glyph's pixels are painted.
            return PixelFormat.TRANSLUCENT;
        }
    }

    private AcePoi() {
    }
}
