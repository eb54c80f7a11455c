/*
 * Builds a compound button from three views supplied by a subclass: a layered left field with
 * foreground and background symbols, a center text and a right text. The constructor first has the
 * subclass inflate its layout, which must hand the views over through fillFieldsFromLayout. It
 * then reads styled attributes to fill each field as text, symbol-font text or a sized background
 * drawable, and hides fields whose type is 0. Last, it records each field's visibility so that
 * hideFields and reshowFields can blank the button and later restore that configured state.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceLayeredTextView;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.text.FontProvider;

/**
 * Layout superclass for compound buttons that have up to three text fields: a
 * left (either as a background symbol or a foreground symbol), a center and a
 * right.
 */
public abstract class AceComboButton extends LinearLayout {
    /**
     * These are captured at the end of the constructor and restored by reshowFields. Visibility
     * changes made later through the setters are not recorded.
     */
    private int rightFieldVisibility;
    private int centerFieldVisibility;
    private int leftFieldVisibility;

    /**
     * Attribute values for a field's type are 1 for text, 2 for symbol font and 3 for background
     * drawable. The value 0 means the field is unused and has no constant.
     */
    public static enum ButtonType {
        TEXT(1),
        SYMBOL(2),
        DRAWABLE(3);

        private int mTypeId;

        private ButtonType(int aTypeId) {
            mTypeId = aTypeId;
        }

        /**
         * Searches the three constants in order. Any id outside 1 to 3 returns null, and
         * setStyleAndResource then throws a NullPointerException at its switch.
         */
        public static ButtonType getTypeForId(int aTypeId) {
            for (ButtonType type : ButtonType.values()) {
                if (type.mTypeId == aTypeId) {
                    return type;
                }
            }
            return null;
        }
    }

    protected AceLayeredTextView mLeftField;
    protected TextView mCenterField;
    protected TextView mRightField;

    public AceComboButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // This must run before any field is touched below: the subclass inflates its views here
        // and sets mLeftField, mCenterField and mRightField through fillFieldsFromLayout.
        inflateLayout();
        final TypedArray attributes = context.obtainStyledAttributes(
                attributeSet, R.styleable.AceComboButton);

        // Numbers are attribute indices within R.styleable.AceComboButton
        int topFieldType = attributes.getInt(18, 0);
        int leftFieldType = attributes.getInt(9, 0);

        int backgroundSymbolType = attributes.getInt(5, 0);
        int centerFieldType = attributes.getInt(2, 0);
        int rightFieldType = attributes.getInt(14, 0);
        boolean allowTextWrapping = attributes.getBoolean(10, false);

        // A top field reuses the left field's foreground symbol with no vertical offset and stacks
        // the children vertically. It also keeps the left field visible when no left type is
        // given.
        if (topFieldType > 0) {
            setOrientation(LinearLayout.VERTICAL);
            setStyleAndResource(ButtonType.getTypeForId(topFieldType),
                    attributes.getResourceId(16, 0),
                    attributes.getDimension(17, 0),
                    mLeftField.getForegroundSymbol(), false);
        }

        // The left field writes the same foreground view as the top field and runs after it. When
        // both types are set, the left text, size and offset win.
        if (leftFieldType > 0) {
            setStyleAndResource(ButtonType.getTypeForId(leftFieldType),
                    attributes.getResourceId(7, 0),
                    attributes.getDimension(8, 0),
                    attributes.getDimension(6, 0),
                    mLeftField.getForegroundSymbol(), false);
        } else if (topFieldType == 0) {
            mLeftField.setVisibility(GONE);
        }

        // The background symbol is set only when configured and is never hidden on its own,
        // because the left field as a whole is shown or hidden above.
        if (backgroundSymbolType > 0) {
            setStyleAndResource(ButtonType.getTypeForId(backgroundSymbolType),
                    attributes.getResourceId(3,
                            0), attributes.getDimension(4, 0),
                    mLeftField.getBackgroundSymbol(), false);
        }

        if (centerFieldType > 0) {
            setCenterField(ButtonType.getTypeForId(centerFieldType),
                    attributes.getResourceId(0, 0),
                    attributes.getDimension(1, 0));
        } else {
            mCenterField.setVisibility(GONE);
        }

        if (rightFieldType > 0) {
            setRightField(ButtonType.getTypeForId(rightFieldType),
                    attributes.getResourceId(11, 0),
                    attributes.getDimension(13, 0),
                    attributes.getBoolean(12, false));
        } else {
            mRightField.setVisibility(GONE);
        }

        // This runs after the fields are set up, so it overrides the single-line mode that
        // ellipsizing in setText turns on.
        if (allowTextWrapping) {
            mCenterField.setSingleLine(false);
            mRightField.setSingleLine(false);
        }

        attributes.recycle();


        // Taken last, after every branch above has shown or hidden its field.
        rememberVisibilities();
    }

    private void rememberVisibilities() {
        leftFieldVisibility = mLeftField.getVisibility();
        rightFieldVisibility = mRightField.getVisibility();
        centerFieldVisibility = mCenterField.getVisibility();
    }

    /**
     * Works like the five-argument form, then shifts the view up by the delta. For example, a view
     * at translationY 0 with a delta of 12 px ends at -12 px. A delta of 0 leaves the translation
     * untouched.
     */
    private void setStyleAndResource(ButtonType aButtonType,
                                     int aStringResourceId,
                                     float aTextSize,
                                     float aTranslationYDelta,
                                     TextView aView,
                                     boolean aAllowEllipsize) {

        setStyleAndResource(aButtonType, aStringResourceId, aTextSize, aView, aAllowEllipsize);
        if (aTranslationYDelta != 0) {
            aView.setTranslationY(aView.getTranslationY() - aTranslationYDelta);
        }
    }

    private void setSymbol(TextView aTextView,
                           String aSymbolString,
                           float aTextSize) {
        // The symbol font from FontProvider is skipped in edit mode, but the text is still set
        // there.
        if (!isInEditMode()) {
            Typeface typeface = FontProvider.get().getFont(FontProvider.FontType.SYMBOL);
            aTextView.setTypeface(typeface);
        }
        aTextView.setText(aSymbolString);

        // Sizes are raw pixels as returned by TypedArray.getDimension. A size of 0, the default
        // for an absent attribute, keeps the current size.
        if (aTextSize > 0) {
            aTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        }
    }

    private void setText(TextView aTextView,
                         String aTextString,
                         float aTextSize,
                         boolean allowEllipsize) {
        // Ellipsizing forces a single line with a trailing ellipsis. When it is false, the current
        // line mode is left as it is.
        if (allowEllipsize) {
            aTextView.setSingleLine(true);
            aTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        aTextView.setText(aTextString);

        if (aTextSize > 0) {
            aTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        }
    }


    /**
     * Subclasses must call this method on inflate.
     */
    public void fillFieldsFromLayout(AceLayeredTextView leftField, TextView centerField, AceTextView rightField) {
        this.mLeftField = leftField;
        this.mCenterField = centerField;
        this.mRightField = rightField;
    }


    /**
     * Hides all three fields without touching the remembered visibilities, so reshowFields can
     * bring back the configured ones.
     */
    void hideFields() {
        mLeftField.setVisibility(GONE);
        mCenterField.setVisibility(GONE);
        mRightField.setVisibility(GONE);
    }

    void reshowFields() {
        mLeftField.setVisibility(leftFieldVisibility);
        mCenterField.setVisibility(centerFieldVisibility);
        mRightField.setVisibility(rightFieldVisibility);
    }

    private void setStyleAndResource(ButtonType aButtonType,
                                     int aStringResourceId,
                                     float aTextSize,
                                     TextView aView,
                                     boolean aAllowEllipsize) {
        // Whatever the type, the view is made VISIBLE at the end.
        switch (aButtonType) {
            case TEXT:
                setText(aView, stringFromResourceId(aStringResourceId),
                        aTextSize, aAllowEllipsize);
                break;
            case SYMBOL:
                setSymbol(aView, stringFromResourceId(aStringResourceId),
                        aTextSize);
                break;
            // For DRAWABLE, the resource id is a drawable used as the view background. The size
            // doubles as a square pixel width and height truncated to int, so 40.7 px gives a 40
            // by 40 view.
            case DRAWABLE:
                if (aStringResourceId > 0) {
                     aView.setBackgroundResource(aStringResourceId);
                }
                if (aTextSize > 0) {
                    int drawableResourceId = (int) (aTextSize);
                    aView.setWidth(drawableResourceId);
                    aView.setHeight(drawableResourceId);
                }
                break;
        }
        aView.setVisibility(View.VISIBLE);
    }

    private String getText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Ids of 0 or less map to an empty string, so a TEXT or SYMBOL field with no resource is
     * cleared rather than failing.
     */
    private String stringFromResourceId(int stringId) {
        return stringId > 0 ? getResources().getString(stringId) : "";
    }

    public String getCenterText() {
        return getText(mCenterField);
    }

    public String getLeftBackgroundViewText() {
        return getText(mLeftField.getBackgroundSymbol());
    }

    public String getLeftForegroundViewText() {
        return getText(mLeftField.getForegroundSymbol());
    }

    public String getRightText() {
        return getText(mRightField);
    }

    /**
     * Subclasses must implement this to inflate the correct layout.
     */
    protected abstract void inflateLayout();

    /**
     * Uses the same path as the constructor, so it also makes the center field visible;
     * ellipsizing is never enabled here.
     */
    public void setCenterField(ButtonType aButtonType,
                               int aStringResourceId,
                               float aTextSize) {
        setStyleAndResource(aButtonType, aStringResourceId, aTextSize, mCenterField, false);
    }

    public void setCenterText(String aTextString) {
        mCenterField.setText(aTextString);
    }

    public void setCenterTextAndSize(String aTextString, float aTextSize) {
        setText(mCenterField, aTextString, aTextSize, false);
    }

    public void setCenterTextColor(int aColorResources) {
        mCenterField.setTextColor(aColorResources);
    }

    public void setLeftBackgroundSymbolAndSize(String aSymbolString,
                                               float aTextSize) {
        setSymbol(mLeftField.getBackgroundSymbol(), aSymbolString,
                aTextSize);
    }

    public void setLeftForegroundSymbolAndSize(String aSymbolString,
                                               float aTextSize) {
        setSymbol(mLeftField.getForegroundSymbol(), aSymbolString,
                aTextSize);
    }

    public void setRightField(ButtonType aButtonType,
                              int aStringResourceId,
                              float aTextSize,
                              boolean aAllowEllipsize) {
        setStyleAndResource(aButtonType, aStringResourceId, aTextSize, mRightField, aAllowEllipsize);
    }

    public void setRightText(String aTextString) {
        mRightField.setText(aTextString);
    }

    public void setRightTextColor(int aColorResources) {
        mRightField.setTextColor(aColorResources);
    }

    /**
     * The top field is the left field's foreground symbol, so this replaces any left symbol too.
     */
    public void setTopText(String aTextString) {
        mLeftField.getForegroundSymbol().setText(aTextString);
    }

    public void setTopTextColor(int aColor) {
        mLeftField.getForegroundSymbol().setTextColor(aColor);
    }
}
