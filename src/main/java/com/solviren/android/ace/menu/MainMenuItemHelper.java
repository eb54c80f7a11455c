package com.solviren.android.ace.menu;

import android.view.View;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * Helper class to set common properties to menu items in the main menu.
 */
public class MainMenuItemHelper {

    /**
     * Stateless, so one shared instance serves all callers.
     */
    private static MainMenuItemHelper INSTANCE = new MainMenuItemHelper();

    public static MainMenuItemHelper get() {
        return INSTANCE;
    }

    private MainMenuItemHelper() {
        // Hide constructor
    }

    /**
     * Sets the default icon color to the provided menuItem.
     */
    public void setMenuItemColors(View menuItem) {
        // Assumes the item layout contains an AceTextView with id icon; a layout without one fails
        // on the cast or the call.
        AceTextView iconTv = (AceTextView) menuItem.findViewById(R.id.icon);
        int color = menuItem.getResources().getColor(R.color.mq_green);
        iconTv.setTextColor(color);
    }

    /**
     * Sets the menu item's text - the secondary TextView is not displayed if its value has no text.
     */
    public void setMenuItemText(View menuItem, String primaryText, String secondaryText) {
        // With no primary text, the primary view keeps its existing text.
        if (StringUtils.isNotBlank(primaryText)) {
            AceTextView primaryTV = (AceTextView) menuItem.findViewById(R.id.primary_text);
            primaryTV.setText(primaryText);
        }

        AceTextView secondaryTV = (AceTextView) menuItem.findViewById(R.id.secondary_text);
        // Null, empty and whitespace-only values all hide the secondary line, and its old text is
        // left in place.
        if (StringUtils.isBlank(secondaryText)) {
            secondaryTV.setVisibility(View.GONE);
        } else {
            secondaryTV.setVisibility(View.VISIBLE);
            secondaryTV.setText(secondaryText);
        }
    }

    /**
     * If true the provided menuItem will be visible, otherwise it is gone.
     */
    public void setMenuItemIsVisible(View menuItem, boolean isVisible) {
        menuItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
