package com.solviren.android.ace.theme.retrieval;

import com.solviren.android.ace.theme.storage.StorageHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a bundle into the folder named by its identifier, replacing what the folder held.
 */
public class ZipFileExtractor implements FileProcessor {
    private final StorageHelper mStorageHelper;

    public ZipFileExtractor(StorageHelper storageHelper) {
        mStorageHelper = storageHelper;
    }

    @Override
    public void processFile(String fileIdentifier, byte[] fileData) throws IOException {
        extract(fileIdentifier, new ByteArrayInputStream(fileData));
    }

    /**
     * @throws IOException when the zip can't be read or an entry points outside the storage folder
     */
    public void extract(String folderName, InputStream zipStream) throws IOException {
        // The folder is cleared first, so stale files of an older bundle go. A failure midway
        // leaves only the entries written so far.
        mStorageHelper.removeFile(folderName);
        File folder = mStorageHelper.getFile(folderName);
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(zipStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // Checked before anything is written for the entry, so a name like "../x" throws
                // rather than writing outside.
                if (!mStorageHelper.isFileWithinThisDirectory(target)
                        || !target.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    throw new IOException("Zip entry outside its folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may come before, or without, an entry for its directory.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole zip.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
