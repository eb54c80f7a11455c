/*
 * Shrinks the text size until the current text fits the view's padded content box, searching pixel
 * sizes between a minimum and the size last requested. Size, line, caps, typeface and text
 * setters, plus real size changes, all end in updateTextScale. That method measures the box and
 * runs binaryTextSearch, which calls testTextSize once per candidate size. testTextSize lays the
 * text out with a paint copy and reports whether it overflows. The requested size is kept in
 * mMaxTextSize as the ceiling, while the chosen size goes to super.setTextSize so it never
 * overwrites that ceiling.
 */
package com.solviren.android.ace.ui.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.solviren.android.ace.R;

public class AceAutoScaleTextView extends AceTextView {

    /**
     * Lower bound for the search when the minimum text size attribute is absent.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 0;
    /**
     * Stored in mMaxLines to mean no line limit; testTextSize skips the line-count check for it.
     */
    private static final int NO_LINE_LIMIT = -1;

    /**
     * Results of testTextSize: TEXT_TO_LARGE means the text overflows at that size; TEXT_TO_SMALL
     * means it fits, so the search may try larger sizes.
     */
    private static final int TEXT_TO_LARGE = 1;
    private static final int TEXT_TO_SMALL = -1;

    /**
     * Reused on every test to hold the measured text bounds, so each search step allocates no new
     * rectangle.
     */
    private final RectF mTextRect;
    private final RectF mAvailableSpaceRect;
    /**
     * A copy of the view's paint, so setting trial sizes on it never changes the text actually
     * drawn.
     */
    private TextPaint mPaint;

    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;
    private float mMinTextSize;
    /**
     * Ceiling of the search in pixels, set from the requested size and never from a scaled result.
     */
    private float mMaxTextSize;

    /**
     * Mirrors the line limit, because getMaxLines is overridden to return this value.
     */
    private int mMaxLines;
    /**
     * Wrap width used by StaticLayout in testTextSize; set by updateTextScale before each search.
     */
    private int mWidthLimit;

    /**
     * Guards updateTextScale so any call arriving before the constructor has created the rects and
     * paint returns early.
     */
    private boolean mInitialized = false;

    public AceAutoScaleTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int width, int height) {
        super.onLayout(changed, left, top, width, height);
    }

    /**
     * Returns TEXT_TO_SMALL only if the text at suggestedSize fits availableSpace without
     * exceeding the line limit or breaking inside a word.
     */
    @TargetApi(16)
    private int testTextSize(final int suggestedSize, final RectF availableSpace) {
        mPaint.setTextSize(suggestedSize);
        // Applies any transformation, such as all caps, so the measured string matches the drawn
        // one.
        TransformationMethod method = getTransformationMethod();
        String text;
        if(method != null) {
            text = method.getTransformation(getText(), this).toString();
        } else {
            text = getText().toString();
        }

        final boolean singleLine = (getMaxLines() == 1);
        if(singleLine) {
            // A single line is measured unwrapped: its height is the font spacing and its width is
            // the full text width.
            mTextRect.bottom = mPaint.getFontSpacing();
            mTextRect.right = mPaint.measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, mPaint, mWidthLimit,
                    Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
            // Too many wrapped lines rejects the size before any bounds are measured.
            if(getMaxLines() != NO_LINE_LIMIT) {
                if(layout.getLineCount() > getMaxLines()) {
                    return TEXT_TO_LARGE;
                }
            }
            mTextRect.bottom = layout.getHeight();
            int widest = -1;

            for(int i = 0; i < layout.getLineCount(); i++) {
                int end = layout.getLineEnd(i);
                // A non-final line must end in a space, a hyphen or a newline; otherwise
                // StaticLayout split a word, and the size counts as too large.
                if((i < layout.getLineCount() - 1) && end > 0) {
                    if(!isValidWordWrap(text.charAt(end - 1)) && text.charAt(end - 1) != '\n') {
                        return TEXT_TO_LARGE;
                    }
                }
                if(widest < layout.getLineRight(i) - layout.getLineLeft(i)) {
                    widest = (int)layout.getLineRight(i) - (int)layout.getLineLeft(i);
                }
            }
            mTextRect.right = widest;
        }

        // Places the bounds at the origin so contains compares sizes against the box, which also
        // starts at 0,0.
        mTextRect.offsetTo(0, 0);
        if(availableSpace.contains(mTextRect)) {
            return TEXT_TO_SMALL;
        } else {
            return TEXT_TO_LARGE;
        }
    }

    public AceAutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AceAutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AceAutoScaleTextView, defStyle, 0);

        mMinTextSize = a.getDimension(0, DEFAULT_MIN_TEXT_SIZE);
        a.recycle();


        mMaxTextSize = super.getTextSize();

        mPaint = new TextPaint(getPaint());
        // 0 means no line setter ran during superclass construction; this field has no
        // initializer, so a value stored then survives. In that case the limit is treated as
        // unlimited.
        if(mMaxLines == 0) {
            mMaxLines = NO_LINE_LIMIT;
        }
        mTextRect = new RectF();
        mAvailableSpaceRect = new RectF();
        mInitialized = true;
    }

    @Override
    public void setTextSize(int unit, float textSize) {
        final Context context = getContext();
        // Falls back to the system resources when there is no context to supply display metrics.
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        // The converted pixel value becomes the search ceiling, and the displayed size is then
        // recomputed from it.
        mMaxTextSize = TypedValue.applyDimension(unit, textSize, r.getDisplayMetrics());
        updateTextScale();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        mMaxLines = 1;
        updateTextScale();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if(singleLine) {
            mMaxLines = 1;
        } else {
            mMaxLines = NO_LINE_LIMIT;
        }
        updateTextScale();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        mMaxLines = lines;
        updateTextScale();
    }

    /**
     * Binary search over minSize to maxSize - 1 that keeps the largest fitting size in size. For
     * example, with 10 and 20, trial 14 fits, 17 overflows and 15 fits. Trial 16 then decides the
     * result: 16 if it fits, otherwise 15.
     */
    private int binaryTextSearch(int minSize, final int maxSize, final RectF availableSpace) {
        int highSize = maxSize - 1;
        int size = minSize;
        while(minSize <= highSize) {
            // An unsigned shift halves the sum without going negative if it overflows int.
            final int midPoint = (minSize + highSize) >>> 1;
            final int high = testTextSize(midPoint, availableSpace);
            if(high == TEXT_TO_SMALL) {
                size = minSize;
                minSize = midPoint + 1;
            } else if(high == TEXT_TO_LARGE) {
                highSize = midPoint - 1;
                size = highSize;
            }
        }
        return size;
    }

    @Override
    public int getMaxLines() {
        return mMaxLines;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        updateTextScale();
    }

    public void setMinTextSize(float minSize) {
        mMinTextSize = minSize;
        updateTextScale();
    }

    /**
     * Characters after which a line break counts as a proper word wrap.
     */
    public boolean isValidWordWrap(char c) {
        return c == ' ' || c == '-';
    }

    private void updateTextScale() {
        if(!mInitialized) {
            return;
        }
        // The content box excludes compound padding, so drawables and padding reduce the space the
        // text may use.
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        mWidthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // Before the view is measured the width is 0, so scaling waits for onSizeChanged.
        if(mWidthLimit <= 0) {
            return;
        }
        // The paint is re-copied so typeface and other paint changes made since the last search
        // are measured.
        mPaint = new TextPaint(getPaint());
        mAvailableSpaceRect.right = mWidthLimit;
        mAvailableSpaceRect.bottom = heightLimit;
        // The size bounds are truncated to whole pixels, so 14.7 becomes 14.
        final int size = binaryTextSearch((int)mMinTextSize, (int)mMaxTextSize, mAvailableSpaceRect);
        // Set in pixels because the search works in pixels; calling super keeps mMaxTextSize
        // unchanged.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change of dimensions triggers a new search.
        if(w != oldw || h != oldh) {
            updateTextScale();
        }
    }

    @Override
    public void setTextSize(float size) {
        // A bare size is treated as scaled pixels, then converted and searched like any other
        // request.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        super.onTextChanged(charSequence, start, before, after);
        updateTextScale();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        updateTextScale();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        updateTextScale();
    }

    @Override
    public void setLineSpacing(float spacingAdd, float spacingMult) {
        // The stored spacing is used by later StaticLayout measurements and takes effect at the
        // next rescale.
        super.setLineSpacing(spacingAdd, spacingMult);
        mSpacingMult = spacingMult;
        mSpacingAdd = spacingAdd;
    }
}
