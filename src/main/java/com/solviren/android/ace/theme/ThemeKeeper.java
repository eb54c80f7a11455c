package com.solviren.android.ace.theme;

import com.solviren.android.ace.theme.storage.ThemeInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton class to store and retrieve all app themes.
 */
public enum ThemeKeeper {
    INSTANCE;
    private AceTheme mActiveTheme;
    private Map<String, AceTheme> mAvailableThemes = new HashMap<String, AceTheme>();

    /**
     * Unknown ids fall back to "default"; if that is missing too the active theme becomes null.
     * Returns whether the requested id was found, not whether the theme differs.
     */
    private boolean setActiveTheme(String appTheme) {
        boolean themeAvailable = mAvailableThemes.containsKey(appTheme);
        String themeToBeApplied = themeAvailable ? appTheme : "default";
        mActiveTheme = mAvailableThemes.get(themeToBeApplied);
        if (!themeAvailable) {
            // Builds a message that is never used.
            new StringBuilder().append("Cannot apply theme; theme is unavailable: ").append(appTheme);
        }
        return themeAvailable;
    }

    /**
     * Activate the given theme and publish a change event if it is available.
     */
    public void applyTheme(String appTheme) {
        // A change event is published whenever the id exists, even if it is already active.
        // applyTheme is not synchronized, unlike initialize and update.
        boolean themeChanged = setActiveTheme(appTheme);
        if (themeChanged) {
            ThemeChangePublicationService.publishChangeEvent();
        }
    }

    /**
     * Replace all available themes with the given ones and set the active theme.
     */
    public synchronized void initialize(Map<String, AceTheme> themes, String activeTheme) {
        mAvailableThemes.clear();
        mAvailableThemes.putAll(themes);
        setActiveTheme(activeTheme);
    }

    /**
     * Remove any old themes that are no longer available. Add any new themes, and then set the active theme.
     */
    public synchronized void update(Map<String, AceTheme> newThemes, Collection<String> deletedIds,
            String newUserSelectedId) {
        // Deletions are applied before additions, so an id both deleted and new ends up present
        // with the new theme.
        for (String id : deletedIds) {
            mAvailableThemes.remove(id);
        }
        mAvailableThemes.putAll(newThemes);
        setActiveTheme(newUserSelectedId);
    }

    /**
     * Get the active theme.
     */
    public AceTheme getActiveTheme() {
        return mActiveTheme;
    }

    /**
     * Get the active theme ID.
     */
    public String getActiveThemeId() {
        // Throws NullPointerException when no theme is active.
        return mActiveTheme.getId();
    }

    /**
     * Get a view of all theme IDs.
     */
    public Collection<String> getAllThemeIds() {
        // A live view of the map; it changes with later initialize or update calls.
        return mAvailableThemes.keySet();
    }

    /**
     * Get a view of all themes.
     */
    public Collection<AceTheme> getAllThemes() {
        return mAvailableThemes.values();
    }

    public Map<String, AceTheme> getIdToThemeMap() {
        return Collections.unmodifiableMap(mAvailableThemes);
    }

    /**
     * Get the theme that matches the given ID if it's available.
     */
    public AceTheme getTheme(String id) {
        return mAvailableThemes.get(id);
    }

    /**
     * Get theme information for ThemeInfoStorage.
     */
    public ThemeInfo getThemeInfo() {
        // Wraps the live key view as given; the resulting ids may follow later changes.
        return new ThemeInfo(getAllThemeIds(), getActiveThemeId());
    }

    public boolean isDefaultThemeActive() {
        return getActiveTheme().isDefaultTheme();
    }
}
