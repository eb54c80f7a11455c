package com.solviren.android.commoncore.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Reading and writing whole text files as UTF-8.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static String convertStreamToString(InputStream stream) throws IOException {
        // Try-with-resources closes the stream on every path, including a failed read.
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once at the end keeps a multi-byte character split across two reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static String readRawResourceAsString(Context context, int resId) throws IOException {
        return convertStreamToString(context.getResources().openRawResource(resId));
    }

    /**
     * @param overwrite true to replace the file's contents, false to append to them
     * @return whether the whole text was written
     */
    public static boolean writeToFile(String text, File file, boolean overwrite) {
        // FileOutputStream appends when its flag is true, so overwrite is negated; a missing file
        // is created either way.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, !overwrite), StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            // A failure to open, write or flush on close lands here; an append may leave part of
            // the text in the file.
            return false;
        }
    }
}
