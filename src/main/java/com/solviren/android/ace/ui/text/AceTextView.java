/*
 * AppCompatTextView that picks its typeface from an integer attribute through FontProvider,
 * defaulting to REGULAR. The public constants are the attribute values. setTypefaceByIndex maps
 * them to fonts and flags the SYMBOL and WEATHER icon fonts. A flagged view trims its top and
 * bottom padding once when it is attached to a window, by an amount scaled from its text size.
 */
package com.solviren.android.ace.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.commoncore.util.ApiUtil;

public class AceTextView extends AppCompatTextView {

    /**
     * Attribute values for the font choice; they use the same numbers as the AceTextViewFont
     * indices.
     */
    public static final int SYSTEM = 0;
    public static final int SYMBOL = 1;
    public static final int LOGO = 2;
    public static final int SEMIBOLD = 3;
    public static final int REGULAR = 4;
    public static final int WEATHER = 5;
    public static final int BOLD = 6;
    /**
     * Divisor that turns the text size in dp into the padding trimmed from the top and the bottom.
     */
    private static final int ICON_FONT_PADDING_INSET_FACTOR = 7;
    private boolean mUsingIconFont = false;
    private boolean mIconFontPaddingApplied = false;

    public AceTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set first, so reattaching the view never trims the padding a second time.
        if (mUsingIconFont && !mIconFontPaddingApplied && ApiUtil.has13()) {
            mIconFontPaddingApplied = true;
            // With text of 28dp the trim is 4, which is subtracted as pixels from both the top and
            // the bottom padding.
            float dp = UiUtil.pixelsToDp(getContext(), getTextSize());
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getPaddingRight();
            int bottom = getPaddingBottom();
            float vertPadding = dp / ICON_FONT_PADDING_INSET_FACTOR;
            setPadding(left, top - Math.round(vertPadding), right, bottom - Math.round(vertPadding));
        }
    }

    /**
     * SYSTEM and unrecognised indices leave the current typeface unchanged. The icon-font flag is
     * only ever set here, never cleared.
     */
    protected void setTypefaceByIndex(int fontIndex) {
        Typeface typeface = null;
        switch (fontIndex) {
            case SYMBOL:
                typeface = FontProvider.get().getFont(FontProvider.FontType.SYMBOL);
                mUsingIconFont = true;
                break;
            case LOGO:
                typeface = FontProvider.get().getFont(FontProvider.FontType.LOGO);
                break;
            case REGULAR:
                typeface = FontProvider.get().getFont(FontProvider.FontType.REGULAR);
                break;
            case SEMIBOLD:
                typeface = FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD);
                break;
            case WEATHER:
                mUsingIconFont = true;
                typeface = FontProvider.get().getFont(FontProvider.FontType.WEATHER);
                break;
            case BOLD:
                typeface = FontProvider.get().getFont(FontProvider.FontType.BOLD);
                break;
        }
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public AceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AceTextView, defStyle, 0);
        int fontIndex = a.getInt(0, REGULAR);
        a.recycle();
        // Font lookup is skipped in edit mode, so layout previews keep the default typeface.
        if (!isInEditMode()) {
            setTypefaceByIndex(fontIndex);
        }
    }
}
