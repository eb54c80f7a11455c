package com.solviren.android.ace.theme.storage;

/**
 * Keeps the list of available themes and the active theme between runs.
 */
public interface ThemeInfoStorage {
    ThemeInfo loadThemeInfo();

    /**
     * Replaces the stored info, and loadThemeInfo gives it back on a later run.
     */
    void saveThemeInfo(ThemeInfo themeInfo);

    void clearStorage();

    /** Whether anything is stored here. */
    boolean inUse();
}
