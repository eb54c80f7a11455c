/*
 * Maps relative paths onto the app's private files directory and removes single files or whole
 * folder trees there.
 */
package com.solviren.android.ace.theme.storage;

import android.content.Context;

import com.solviren.android.commoncore.util.ParamUtil;

import java.io.File;
import java.io.IOException;

public class InternalStorageHelper implements StorageHelper {
    private File mPathToFolders;

    public InternalStorageHelper(Context context) {
        mPathToFolders = context.getFilesDir();
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete does not remove
     * a non-empty directory; delete failures are ignored.
     */
    private void deleteWithContents(File fileToBeRemoved) {
        if (fileToBeRemoved.isDirectory()) {
            for (File file : fileToBeRemoved.listFiles()) {
                deleteWithContents(file);
            }
        }
        fileToBeRemoved.delete();
    }

    @Override
    public boolean hasFolder(String folderName) {
        File file = getFile(folderName);
        return file.exists() && file.isDirectory();
    }

    @Override
    public boolean isFileWithinThisDirectory(File file) {
        ParamUtil.validateParamNotNull(file);
        try {
            // Canonical paths resolve .. segments and symbolic links before the prefix test, so a
            // path escaping through them is rejected; an IOException while resolving also returns
            // false.
            return file.getCanonicalPath().startsWith(mPathToFolders.getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public File getFile(String relativePath) {
        return new File(mPathToFolders, relativePath);
    }

    @Override
    public void removeFile(String path) {
        deleteWithContents(getFile(path));
    }
}
