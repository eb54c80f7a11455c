/*
 * Checks what loading themes from internal storage does with bundles it cannot load. It also
 * checks how the default theme comes out of the app's resources when storage lacks it.
 * BasicThemeStorage reads theme folders and their checksums. ResponsibleThemeStorage wraps it with
 * a BundledThemeExtractor that supplies the bundled default.
 */
package com.solviren.android.ace.theme.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.retrieval.BundledThemeExtractor;
import com.solviren.android.ace.theme.retrieval.ZipFileExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicThemeStorageTest {

    /** Themes that can't be loaded are dropped with their files and checksums, never retried. */
    @Test
    public void unloadableThemesAreDeletedWithTheirChecksums() throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        InternalStorageHelper storage = new InternalStorageHelper(context);
        ChecksumStorage checksums = new ChecksumStorage(context);

        // A bundle of a version this app has no loader for.
        storage.getFile("future").mkdirs();
        // The version file says 2.0, a version with no loader, so the theme cannot load.
        try (FileWriter writer = new FileWriter(storage.getFile("future/" + ThemeVersionReader.VERSION_FILE))) {
            writer.write("{\"version\":\"2.0\"}");
        }
        // Checksums are stored first so that their removal can be observed.
        checksums.storeChecksum("future", "abc");
        // A 1.0 bundle whose core file is missing.
        storage.getFile("broken/Images").mkdirs();
        checksums.storeChecksum("broken", "def");

        // "absent" has neither a folder nor a checksum. It must simply be left out, with no error.
        Map<String, AceTheme> themes = new BasicThemeStorage(storage, checksums, context)
                .loadThemes(Arrays.asList("future", "broken", "absent"));

        // All three ids are left out of the map, and the two unloadable themes lose their folders
        // and checksums as well.
        assertTrue(themes.isEmpty());
        assertFalse(storage.hasFolder("future"));
        assertFalse(storage.hasFolder("broken"));
        assertEquals(ChecksumStorage.NO_CHECKSUM, checksums.getChecksum("future"));
        assertEquals(ChecksumStorage.NO_CHECKSUM, checksums.getChecksum("broken"));
    }

    /** The default theme is unpacked from the app's bundle when storage lacks it, and loads. */
    @Test
    public void defaultThemeLoadsFromTheBundle() {
        Context context = ApplicationProvider.getApplicationContext();
        InternalStorageHelper storage = new InternalStorageHelper(context);
        BasicThemeStorage basic = new BasicThemeStorage(storage, new ChecksumStorage(context), context);
        // Loading goes through the wrapper, which is what unpacks the bundled default into this
        // fresh storage.
        ResponsibleThemeStorage themes = new ResponsibleThemeStorage(basic,
                new BundledThemeExtractor(context.getResources(), new ZipFileExtractor(storage)));

        // If "default" were missing from the map, this would be null and the next line would
        // throw.
        AceTheme theme = themes.loadThemes(Collections.singletonList("default")).get("default");

        assertTrue(theme.isDefaultTheme());
        assertEquals("Default", theme.getTitle());
        assertEquals("Arrow", theme.getDefaultPositionIcon().getText());
        // The bundled default theme carries two position icons, with "Arrow" as the default one.
        assertEquals(2, theme.getPositionIcons().size());
    }
}
