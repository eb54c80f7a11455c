package com.solviren.android.ace.theme.retrieval;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unpacks a theme shipped inside the app (assets/themes/&lt;themeId&gt;.zip) into theme storage.
 */
public class BundledThemeExtractor {
    private static final String BUNDLED_THEMES_FOLDER = "themes/";
    private static final String THEME_BUNDLE_EXTENSION = ".zip";

    private final Resources mResources;
    private final ZipFileExtractor mZipFileExtractor;

    public BundledThemeExtractor(Resources resources, ZipFileExtractor zipFileExtractor) {
        mResources = resources;
        mZipFileExtractor = zipFileExtractor;
    }

    public void extractBundledTheme(String themeId) throws ThemeExtractionException {
        // E.g. themeId "dark" opens asset "themes/dark.zip". The stream is closed even when
        // extraction fails.
        try (InputStream bundle = mResources.getAssets().open(BUNDLED_THEMES_FOLDER + themeId + THEME_BUNDLE_EXTENSION)) {
            mZipFileExtractor.extract(themeId, bundle);
        } catch (IOException e) {
            throw new ThemeExtractionException(themeId, e);
        }
    }

    public static class ThemeExtractionException extends Exception {
        public ThemeExtractionException(String themeId, Throwable cause) {
            super("Could not extract bundled theme " + themeId, cause);
        }
    }
}
