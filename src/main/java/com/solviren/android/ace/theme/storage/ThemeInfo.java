/*
 * Mutable holder for an active theme id, which may be null, and the ids of the available themes.
 */
package com.solviren.android.ace.theme.storage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ThemeInfo {
    private String mActiveThemeId;
    private Collection<String> mAvailableThemeIds;

    public ThemeInfo() {
        this(Collections.<String>emptyList(), null);
    }

    public ThemeInfo(Collection<String> themeIds, String activeThemeId) {
        // Copied into an ArrayList so addAvailableThemeId works even on the immutable empty list
        // from the default constructor and never changes the caller's collection;
        // availableThemeIds returns this list itself.
        mAvailableThemeIds = new ArrayList<>(themeIds);
        mActiveThemeId = activeThemeId;
    }

    public void addAvailableThemeId(String themeId) {
        mAvailableThemeIds.add(themeId);
    }

    public String activeThemeId() {
        return mActiveThemeId;
    }

    public Collection<String> availableThemeIds() {
        return mAvailableThemeIds;
    }

    public void activeThemeId(String themeId) {
        mActiveThemeId = themeId;
    }
}
