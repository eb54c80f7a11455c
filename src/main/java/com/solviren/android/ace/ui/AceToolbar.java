/*
 * Builds a dark toolbar row from the toolbar layout, with back and close buttons, a title, an
 * optional subtitle and an optional icon. Construction inflates the layout, binds the five view
 * fields through AceToolbar$$ViewBinder, sets the background, then applies the title and subtitle
 * from XML attributes. While attached to a window it is registered with
 * ThemeChangePublicationService, though applyTheme does nothing.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.text.AceTextView;

public class AceToolbar extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    protected AceTextView mBackButton;

    protected AceTextView mCloseButton;

    protected AceTextView mIconView;

    protected AceTextView mSubtitleText;

    protected AceTextView mTitleText;

    public AceToolbar(Context context) {
        this(context, null);
    }

    public AceToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AceToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run first: every setter below dereferences the fields that the bind inside
        // inflateLayout fills, so calling setTitleText any earlier would hit null.
        inflateLayout();

        setBackgroundColor(getResources().getColor(R.color.charcoal));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AceToolbar);
        // getResourceId returns the default 0 when the first styleable attribute is unset, so the
        // check below skips the title and leaves it untouched.
        int titleId = a.getResourceId(0, 0);
        if (titleId > 0) {
            setTitleText(titleId);
        }

        int subtitleId = a.getResourceId(1, 0);
        if (subtitleId > 0) {
            setSubtitleText(subtitleId);
        } else {
            hideSubtitleText();
        }

        a.recycle();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    public void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    public void setSubtitleText(int id) {
        mSubtitleText.setText(id);
        mSubtitleText.setVisibility(View.VISIBLE);
    }

    public void setTitleText(int id) {
        mTitleText.setText(id);
    }

    public void setSubtitleText(String text) {
        mSubtitleText.setText(text);
        mSubtitleText.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    public void setIcon(String text) {
        mIconView.setVisibility(View.VISIBLE);
        mIconView.setText(text);
    }

    public void hideSubtitleText() {
        mSubtitleText.setVisibility(View.GONE);
    }

    public void setOnBackButtonListener(View.OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public void setOnCloseButtonListener(View.OnClickListener listener) {
        mCloseButton.setOnClickListener(listener);
    }

    @Override
    public void applyTheme() {
        // nothing to theme
    }
}
