package com.solviren.android.ace.theme.building;

import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.storage.IllegalThemeStructureException;
import com.solviren.android.ace.theme.storage.StorageHelper;

/**
 * Builds a theme from the files of its folder in storage.
 */
public interface ThemeLoader {
    /**
     * Throws when the folder's files lack the structure this loader's version expects.
     */
    AceTheme loadTheme(String themeName, StorageHelper storageHelper) throws IllegalThemeStructureException;
}
