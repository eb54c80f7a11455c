// Stand-in for TextDrawable (com.amulyakhare; served only by JCenter, and the app uses a fork whose
// builder also sets border and fill colours): a drawable that paints a round shape in the fill
// colour, edged in the border colour, with text centred on it in the colour given to buildRound.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    public interface IShapeBuilder {

        IConfigBuilder beginConfig();

        TextDrawable buildRound(String text, int color);
    }

    public interface IConfigBuilder {

        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder useFont(Typeface font);

        IConfigBuilder fontSize(int size);

        IConfigBuilder withBorder(int thickness);

        IConfigBuilder borderColor(int color);

        IConfigBuilder fillColor(int color);

        IShapeBuilder endConfig();
    }

    private static final class Builder implements IShapeBuilder, IConfigBuilder {

        private int mWidth = -1;
        private int mHeight = -1;
        private Typeface mFont = Typeface.DEFAULT;
        private int mFontSize = -1;
        private int mBorderThickness;
        private int mBorderColor = Color.BLACK;
        private int mFillColor = Color.TRANSPARENT;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder width(int width) {
            mWidth = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            mHeight = height;
            return this;
        }

        @Override
        public IConfigBuilder useFont(Typeface font) {
            mFont = font;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            mFontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            mBorderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder borderColor(int color) {
            mBorderColor = color;
            return this;
        }

        @Override
        public IConfigBuilder fillColor(int color) {
            mFillColor = color;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }

    private final String mText;
    private final int mWidth;
    private final int mHeight;
    private final int mFontSize;
    private final int mBorderThickness;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int textColor) {
        mText = text;
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
        mFontSize = builder.mFontSize;
        mBorderThickness = builder.mBorderThickness;
        mFillPaint.setColor(builder.mFillColor);
        mFillPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(builder.mBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(builder.mBorderThickness);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(builder.mFont);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF shape = new RectF(bounds);
        // The border is stroked on the shape's edge, so the shape is inset by half its thickness to
        // keep the whole border inside the bounds.
        shape.inset(mBorderThickness / 2f, mBorderThickness / 2f);
        canvas.drawOval(shape, mFillPaint);
        if (mBorderThickness > 0) {
            canvas.drawOval(shape, mBorderPaint);
        }
        mTextPaint.setTextSize(mFontSize < 0 ? Math.min(bounds.width(), bounds.height()) / 2f : mFontSize);
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mBorderPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
