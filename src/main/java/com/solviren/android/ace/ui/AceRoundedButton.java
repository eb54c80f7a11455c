/*
 * Makes a rounded combo button that inflates R.layout.button_rounded into itself, binds its
 * progress bar through ButterKnife and hands its three text fields to the superclass. Its
 * background drawable comes from a toolbar button type, which is read from the styled attributes
 * in the constructor or set later with setToolbarType. showProgressSpinner and hideProgressSpinner
 * swap the text fields for the spinner and toggle clickability.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceLayeredTextView;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.util.DeprecationUtil;

public class AceRoundedButton extends AceComboButton {
    /**
     * Package-private so that the ViewBinder can assign it during ButterKnife.bind.
     */
    ProgressBar mProgressBar;

    private ToolbarButtonType mToolbarButtonType;

    public AceRoundedButton(Context aContext) {
        this(aContext, null);
    }

    public AceRoundedButton(Context aContext, AttributeSet aAttributeSet){
        this(aContext,aAttributeSet,0);
    }

    public AceRoundedButton(Context aContext,
                            AttributeSet aAttributeSet,
                            int aDefStyle) {
        super(aContext,aAttributeSet,aDefStyle);
        TypedArray attributes = aContext.obtainStyledAttributes(aAttributeSet,R.styleable.AceComboButton);
        // 15 is the toolbar button type attribute index within R.styleable.AceComboButton
        int toolbarButtonType = attributes.getInt(15, 0);
        setBackground(DeprecationUtil.getDrawable(getContext(), getToolbarDrawableResourceId(toolbarButtonType)));
        mToolbarButtonType = ToolbarButtonType.getTypeForId(toolbarButtonType);
    }

    /**
     * Hides the progress spinner and shows the textviews again.  The button becomes clickable
     * once the spinner has been hidden.
     */
    public void hideProgressSpinner() {
        mProgressBar.setVisibility(View.GONE);
        setClickable(true);
        reshowFields();
    }

    /**
     * Called from the AceComboButton constructor before this constructor's body runs. The views
     * must be attached and handed over here because the superclass reads them right afterwards.
     */
    @Override
    protected void inflateLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.button_rounded, this, true);

        // This binds only mProgressBar; the text fields are looked up by hand below.
        ButterKnife.bind(this);

        AceLayeredTextView leftField = (AceLayeredTextView)findViewById(R.id.button_rounded_left_field);
        AceTextView centerField = (AceTextView)findViewById(R.id.button_rounded_center_field);
        AceTextView rightField = (AceTextView)findViewById(R.id.button_rounded_right_field);

        fillFieldsFromLayout(leftField, centerField, rightField);
    }

    public void setToolbarType(ToolbarButtonType toolbarType) {
        setBackground(DeprecationUtil.getDrawable(getContext(), toolbarType.getDrawableResourceId()));
        mToolbarButtonType = toolbarType;
    }

    /**
     * Hides the textviews and shows a progress spinner.  The buttons are no longer clickable
     * once the spinner has been shown.
     */
    public void showProgressSpinner() {
        // The fields are hidden before the spinner shows. reshowFields in hideProgressSpinner
        // later restores the visibilities recorded at construction.
        hideFields();
        setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private int getToolbarDrawableResourceId(int toolbarButtonType) {
        return ToolbarButtonType.getTypeForId(toolbarButtonType).getDrawableResourceId();
    }

    /**
     * @return   center text field
     */
    public TextView getCenterField() {
        return mCenterField;
    }

    /**
     * @return   left symbol
     */
    public AceLayeredTextView getLeftField() {
        return mLeftField;
    }

    /**
     * @return   right symbol
     */
    public TextView getRightField() {
        return mRightField;
    }

    public ToolbarButtonType getToolbarButtonType() {
        return mToolbarButtonType;
    }

    public static enum ToolbarButtonType {
        NONE(0, R.drawable.oval_button),
        LEFT(1, R.drawable.toolbar_button_left),
        CENTER(2, R.drawable.toolbar_button_center),
        RIGHT(3, R.drawable.toolbar_button_right),
        FULL(4, R.drawable.toolbar_button_full),
        COLORABLE(5, R.drawable.oval_button_green);

        /**
         * Integer value of the toolbar type attribute, matched by getTypeForId.
         */
        private int mAttrEnumIndex;
        private int mDrawableResourceId;

        private ToolbarButtonType(int aAttrEnumIndex, int aDrawableResourceId) {
            mAttrEnumIndex = aAttrEnumIndex;
            mDrawableResourceId = aDrawableResourceId;
        }

        public static ToolbarButtonType getTypeForId(int aAttrEnumIndex) {
            for (ToolbarButtonType type : values()) {
                if (type.mAttrEnumIndex == aAttrEnumIndex) {
                    return type;
                }
            }
            return null;
        }

        public int getDrawableResourceId() {
            return mDrawableResourceId;
        }
    }
}
