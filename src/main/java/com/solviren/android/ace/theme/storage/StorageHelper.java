package com.solviren.android.ace.theme.storage;

import java.io.File;

/**
 * Files below one root folder, named by paths relative to it.
 */
public interface StorageHelper {
    boolean hasFolder(String folderName);

    /** Whether file lies below the root folder (guards against paths such as "../x"). */
    boolean isFileWithinThisDirectory(File file);

    /**
     * The file need not exist; callers check, as ThemeVersionReader does.
     */
    File getFile(String relativePath);

    /** Removes the file, or the folder with all it holds. */
    void removeFile(String path);
}
