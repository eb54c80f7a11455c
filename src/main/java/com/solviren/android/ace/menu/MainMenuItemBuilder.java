/*
 * Collects text, visibility and a click listener for one main menu row and applies them to that
 * row in build(). The row is either found inside the menu view given to the constructor or passed
 * in directly, and the resource-id setters resolve their strings through that menu view's context.
 * build() sets the icon text itself, then hands the primary and secondary text and the icon colour
 * to the shared MainMenuItemHelper instance.
 */
package com.solviren.android.ace.menu;

import android.view.View;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

import org.apache.commons.lang3.StringUtils;

public class MainMenuItemBuilder {

    private final View mMenuView;

    private View mMenuItemView;

    private String mIconText;

    private String mPrimaryText;

    private String mSecondaryText;

    /**
     * Starts as visible, so build() shows the row unless isVisible(false) was called.
     */
    private int mVisibility = View.VISIBLE;

    private View.OnClickListener mOnClickListener;

    public MainMenuItemBuilder(View menuView) {
        mMenuView = menuView;
    }

    /**
     * menuItem or menuItemId must be called first, because build() uses the row view without a
     * null check. A blank icon text leaves the icon as it is, and a null listener keeps whatever
     * listener the row already has. The same row view that was configured is returned.
     */
    public View build() {
        if (StringUtils.isNotBlank(mIconText)) {
            AceTextView iconTv = (AceTextView) mMenuItemView.findViewById(R.id.icon);
            iconTv.setText(mIconText);
        }

        MainMenuItemHelper helper = MainMenuItemHelper.get();
        // Blank secondary text hides the secondary view, while blank primary text leaves the
        // existing primary text in place.
        helper.setMenuItemText(mMenuItemView, mPrimaryText, mSecondaryText);
        helper.setMenuItemColors(mMenuItemView);

        if (mOnClickListener != null) {
            mMenuItemView.setOnClickListener(mOnClickListener);
        }

        mMenuItemView.setVisibility(mVisibility);

        return mMenuItemView;
    }

    public MainMenuItemBuilder iconText(String textValue) {
        mIconText = textValue;
        return this;
    }

    public MainMenuItemBuilder iconTextId(int resId) {
        return iconText(mMenuView.getContext().getString(resId));
    }

    public MainMenuItemBuilder isVisible(boolean isVisible) {
        mVisibility = isVisible ? View.VISIBLE : View.GONE;
        return this;
    }

    public MainMenuItemBuilder menuItem(View menuItem) {
        mMenuItemView = menuItem;
        return this;
    }

    public MainMenuItemBuilder menuItemId(int resId) {
        // The row is looked up now, in the constructor's menu view, not later when build() runs.
        return menuItem(mMenuView.findViewById(resId));
    }

    public MainMenuItemBuilder onClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public MainMenuItemBuilder primaryText(String textValue) {
        mPrimaryText = textValue;
        return this;
    }

    public MainMenuItemBuilder primaryTextId(int resId) {
        return primaryText(mMenuView.getContext().getString(resId));
    }

    public MainMenuItemBuilder secondaryText(String textValue) {
        mSecondaryText = textValue;
        return this;
    }

    public MainMenuItemBuilder secondaryTextId(int resId) {
        return secondaryText(mMenuView.getContext().getString(resId));
    }
}
