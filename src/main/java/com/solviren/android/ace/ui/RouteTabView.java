/*
 * A tab whose label colour, typeface and indicator visibility follow the view's selected state.
 * Both fonts and both colours are resolved once at construction. Every setSelected call reapplies
 * all three appearance properties from those stored values.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.text.FontProvider;

/**
 * Represents a single route tab with a label and a selected indicator.
 */
public class RouteTabView extends RelativeLayout {

    protected AceTextView mLabelView;
    protected View mSelectedIndicator;

    private final Typeface mNonSelectedFont;
    private final Typeface mSelectedFont;
    private final int mNonSelectedColor;
    private final int mSelectedColor;

    public RouteTabView(Context context) {
        this(context, null);
    }

    public RouteTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_route_tab, this, true);
        ButterKnife.bind(this);

        mNonSelectedFont = FontProvider.get().getFont(FontProvider.FontType.REGULAR);
        mSelectedFont = FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD);
        mNonSelectedColor = getResources().getColor(R.color.grey);
        mSelectedColor = getResources().getColor(R.color.vail);
    }

    /**
     * Appearance is updated only through this override. Until it is first called, the label and
     * indicator keep whatever the inflated layout specifies.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateAppearanceForState();
    }

    public void setText(String text) {
        mLabelView.setText(text);
    }

    /**
     * Reads isSelected() after super.setSelected has stored the new state, so state and appearance
     * stay in step.
     */
    private void updateAppearanceForState() {
        mLabelView.setTextColor(isSelected() ? mSelectedColor : mNonSelectedColor);
        mLabelView.setTypeface(isSelected() ? mSelectedFont : mNonSelectedFont);
        mSelectedIndicator.setVisibility(isSelected() ? VISIBLE : GONE);
    }
}
