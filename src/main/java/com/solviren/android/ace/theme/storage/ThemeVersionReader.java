package com.solviren.android.ace.theme.storage;

import com.solviren.android.ace.theme.ThemeVersion;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;

/**
 * Reads the bundle version of a stored theme from "version.json" ({"version": "1.1"}) in its folder.
 * A theme without that file predates versioning and is version 1.0.
 */
public class ThemeVersionReader {
    static final String VERSION_FILE = "version.json";
    private static final String VERSION = "version";
    private static final ThemeVersion UNVERSIONED = new ThemeVersion(1, 0);

    /**
     * @return the theme's version, or null when the version file can't be read or names no version
     */
    public ThemeVersion readThemeVersion(String themeId, StorageHelper storageHelper) {
        File versionFile = storageHelper.getFile(themeId + "/" + VERSION_FILE);
        if (!versionFile.exists()) {
            // No file means a theme from before versioning. A file that is present but unreadable
            // gives null instead.
            return UNVERSIONED;
        }
        try {
            // A missing "version" key gives null through parse(null), and "2" gives 2.0.
            return ThemeVersion.parse(JsonLoadSaveUtility.loadJson(versionFile).optString(VERSION, null));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
