/*
 * Prefers a "-v2" core info file and stylesheet over the 1.0 loader's files by overriding its two
 * file lookups; the rest of loading is inherited. Each lookup asks the storage helper for the
 * preferred file first and falls back to the superclass path only when that file is absent.
 */
package com.solviren.android.ace.theme.building;

import android.content.Context;

import com.solviren.android.ace.theme.storage.StorageHelper;

import java.io.File;

/**
 * Prefers the "-v2" versions of the core info and stylesheet files, falling back to the originals when absent.
 */
public class ThemeLoaderVersion1_1 extends ThemeLoaderVersion1_0 {

    private static final String PREFERRED_CORE_INFO_FILE_SUFFIX = "-v2";
    /**
     * Builds "core" + "-v2" + ".json", giving "core-v2.json".
     */
    private static final String PREFERRED_CORE_INFO_FILE = CORE_INFO_FILE_NAME + PREFERRED_CORE_INFO_FILE_SUFFIX + JSON_EXTENSION;

    private static final String PREFERRED_STYLESHEET_FILE_SUFFIX = "-v2";
    /**
     * Builds "stylesheet" + "-v2" + ".json", giving "stylesheet-v2.json".
     */
    private static final String PREFERRED_STYLESHEET_FILE = STYLE_INFO_FILE_NAME + PREFERRED_STYLESHEET_FILE_SUFFIX + JSON_EXTENSION;

    public ThemeLoaderVersion1_1(Context context) {
        super(context);
    }

    @Override
    protected File getCoreInfoFile(String themeName, StorageHelper storageHelper) {
        File preferredInfoFile = storageHelper.getFile(themeName + "/" + PREFERRED_CORE_INFO_FILE);
        // Only existence is checked, so an existing but malformed -v2 file is still chosen over
        // the original.
        return (!preferredInfoFile.exists()) ? super.getCoreInfoFile(themeName, storageHelper) : preferredInfoFile;
    }

    @Override
    protected File getStyleInfoFile(String themeName, StorageHelper storageHelper) {
        File preferredInfoFile = storageHelper.getFile(themeName + "/" + PREFERRED_STYLESHEET_FILE);
        return (!preferredInfoFile.exists()) ? super.getStyleInfoFile(themeName, storageHelper) : preferredInfoFile;
    }

}
