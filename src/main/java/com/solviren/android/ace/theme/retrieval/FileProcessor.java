package com.solviren.android.ace.theme.retrieval;

import java.io.IOException;

/**
 * Handles the bytes of a downloaded file, such as a theme bundle.
 */
public interface FileProcessor {
    /**
     * fileIdentifier names the file, and the zip processors use it as the theme folder.
     */
    void processFile(String fileIdentifier, byte[] fileData) throws IOException;
}
