package com.solviren.android.ace.theme.retrieval;

import java.util.List;

/**
 * Posted when themes were bought: they are to be downloaded, and themeToApply made active after.
 */
public class ThemePurchasedEvent {
    private final List<String> mPurchasedThemeIds;
    private final String mThemeToApply;

    /**
     * The list is kept as given, not copied, and neither argument is checked.
     */
    public ThemePurchasedEvent(List<String> purchasedThemeIds, String themeToApply) {
        mPurchasedThemeIds = purchasedThemeIds;
        mThemeToApply = themeToApply;
    }

    public List<String> purchasedThemeIds() {
        return mPurchasedThemeIds;
    }

    /** The theme to make active once downloaded, or null to keep the active one. */
    public String themeToApply() {
        return mThemeToApply;
    }
}
