/*
 * Feeds zip archives built in memory through the checksum processor. On success it checks the
 * extracted file and the stored checksum. On failure it checks that nothing was kept. An archive
 * that unpacks inside the theme folder stores the MD5 of the whole archive. An entry whose path
 * climbs out of the folder makes processFile throw IOException and leaves no checksum behind.
 */
package com.solviren.android.ace.theme.retrieval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.theme.storage.ChecksumStorage;
import com.solviren.android.ace.theme.storage.InternalStorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipFileChecksumProcessorTest {

    /**
     * Builds a zip holding a single entry with UTF-8 content, entirely in memory.
     */
    private static byte[] zip(String entryName, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(content.getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void downloadedBundleIsUnzippedAndItsChecksumKept() throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        ChecksumStorage checksums = new ChecksumStorage(context);
        InternalStorageHelper storage = new InternalStorageHelper(context);
        ZipFileChecksumProcessor processor = new ZipFileChecksumProcessor(checksums, new ZipFileExtractor(storage));

        byte[] bundle = zip("core.json", "{\"name\":\"Blue\"}");
        // The theme id names the folder the archive unpacks into, so core.json lands at
        // blue/core.json.
        processor.processFile("blue", bundle);

        assertTrue(storage.getFile("blue/core.json").isFile());
        // The checksum covers the whole archive's bytes, not the extracted file. An MD5 digest is
        // 128 bits, which prints as 32 hex characters.
        assertEquals(ZipFileChecksumProcessor.md5(bundle), checksums.getChecksum("blue"));
        assertEquals(32, checksums.getChecksum("blue").length());

        // An entry that climbs out of the theme folder fails the bundle, and no checksum is kept.
        try {
            processor.processFile("evil", zip("../../escaped.json", "{}"));
            fail();
        } catch (IOException expected) {
        }
        // NO_CHECKSUM is what an id with nothing stored reads back as.
        assertEquals(ChecksumStorage.NO_CHECKSUM, checksums.getChecksum("evil"));
        // The escaped entry would land two levels up. This checks the parent of the app's files
        // directory for it.
        assertFalse(new File(context.getFilesDir().getParentFile(), "escaped.json").exists());
    }
}
