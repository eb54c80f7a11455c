package com.solviren.android.ace.theme.building;

import android.content.Context;

import com.solviren.android.ace.theme.ThemeVersion;

/**
 * Picks the loader for a theme bundle's version: 1.0 and 1.1 are known.
 */
public class ThemeLoaderFactory {
    private static final ThemeVersion VERSION_1_0 = new ThemeVersion(1, 0);
    private static final ThemeVersion VERSION_1_1 = new ThemeVersion(1, 1);

    public boolean supports(ThemeVersion themeVersion) {
        // A null version equals neither, so it is unsupported. Keep this list in step with
        // getThemeLoader.
        return VERSION_1_0.equals(themeVersion) || VERSION_1_1.equals(themeVersion);
    }

    /**
     * @throws IllegalArgumentException for a version {@link #supports} rejects
     */
    public ThemeLoader getThemeLoader(Context context, ThemeVersion themeVersion) {
        if (VERSION_1_1.equals(themeVersion)) {
            return new ThemeLoaderVersion1_1(context);
        }
        if (VERSION_1_0.equals(themeVersion)) {
            return new ThemeLoaderVersion1_0(context);
        }
        // Reached only for versions that supports rejects, null included.
        throw new IllegalArgumentException("Unsupported theme version " + themeVersion);
    }
}
