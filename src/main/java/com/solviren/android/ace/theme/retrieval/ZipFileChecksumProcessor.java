package com.solviren.android.ace.theme.retrieval;

import com.solviren.android.ace.theme.storage.ChecksumStorage;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Unzips a downloaded theme bundle and then stores the bundle's MD5 (lower-case hex, as the
 * server's ".md5" file holds it), so a later status check knows the theme is current.
 */
public class ZipFileChecksumProcessor implements FileProcessor {
    private final ChecksumStorage mChecksumStorage;
    private final ZipFileExtractor mZipFileExtractor;

    public ZipFileChecksumProcessor(ChecksumStorage checksumStorage, ZipFileExtractor zipFileExtractor) {
        mChecksumStorage = checksumStorage;
        mZipFileExtractor = zipFileExtractor;
    }

    @Override
    public void processFile(String fileIdentifier, byte[] fileData) throws IOException {
        // A failed extraction throws before the checksum is stored, so the theme stays out of date.
        mZipFileExtractor.processFile(fileIdentifier, fileData);
        // The checksum is of the zip bytes as downloaded, not of the extracted files.
        mChecksumStorage.storeChecksum(fileIdentifier, md5(fileData));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // "%02x" keeps leading zeros and reads a negative byte as unsigned: 10 gives "0a"
                // and -1 gives "ff". The result is 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
