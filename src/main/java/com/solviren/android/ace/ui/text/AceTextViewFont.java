/*
 * Maps each attribute index from 0 to 6 to a constant whose getTypeface returns Typeface.DEFAULT
 * for SYSTEM and a FontProvider font for the others. A static table filled when the enum loads
 * lets of() turn an attribute value back into its constant. The setTypeface overloads apply the
 * chosen font to any TextView.
 */
package com.solviren.android.ace.ui.text;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

import com.solviren.android.common.text.FontProvider;

/**
 * Represents the supported fonts for the {@link com.solviren.android.ace.ui.text.AceTextView} widgets. Contains
 * the types of fonts and provides ways to set fonts to text views.
 */
public enum AceTextViewFont {

    SYSTEM(0) {
        @Override
        public Typeface getTypeface() {
            return Typeface.DEFAULT;
        }
    },
    SYMBOL(1) {
        @Override
        public Typeface getTypeface() {
            return FontProvider.get().getFont(FontProvider.FontType.SYMBOL);
        }
    },
    LOGO(2) {
        @Override
        public Typeface getTypeface() {
            return FontProvider.get().getFont(FontProvider.FontType.LOGO);
        }
    },
    SEMIBOLD(3) {
        @Override
        public Typeface getTypeface() {
            return FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD);
        }
    },
    REGULAR(4) {
        @Override
        public Typeface getTypeface() {
            return FontProvider.get().getFont(FontProvider.FontType.REGULAR);
        }
    },
    WEATHER(5) {
        @Override
        public Typeface getTypeface() {
            return FontProvider.get().getFont(FontProvider.FontType.WEATHER);
        }
    },
    BOLD(6) {
        @Override
        public Typeface getTypeface() {
            return FontProvider.get().getFont(FontProvider.FontType.BOLD);
        }
    };

    /**
     * Keyed by attribute index and filled in the static block, which runs after every constant has
     * been created.
     */
    private static final SparseArray<AceTextViewFont> mFontsByAttributeIndex = new SparseArray<>();

    static {
        for (AceTextViewFont font : values()) {
            mFontsByAttributeIndex.put(font.mAttributeIndex, font);
        }
    }

    /**
     * Fonts are fetched from FontProvider on every call; nothing is cached in this enum.
     */
    public abstract Typeface getTypeface();

    private final int mAttributeIndex;

    AceTextViewFont(int attributeIndex) {
        mAttributeIndex = attributeIndex;
    }

    public void setTypeface(TextView textView) {
        textView.setTypeface(getTypeface());
    }

    /**
     * style takes Typeface style flags such as Typeface.BOLD, which are applied on top of this
     * font.
     */
    public void setTypeface(TextView textView, int style) {
        textView.setTypeface(getTypeface(), style);
    }

    /**
     * An index with no constant returns null, because SparseArray.get returns null for missing
     * keys.
     */
    public static AceTextViewFont of(int attributeIndex) {
        return mFontsByAttributeIndex.get(attributeIndex);
    }

    public int getAttributeIndex() {
        return mAttributeIndex;
    }
}
