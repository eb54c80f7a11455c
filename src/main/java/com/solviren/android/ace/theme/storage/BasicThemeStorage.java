/*
 * Loads themes from app storage by id, checking each theme's folder and bundle version before
 * handing it to a version-specific loader from ThemeLoaderFactory. Batch loads log each failure,
 * leave it out of the result, and delete the failed theme's folder and stored checksum once the
 * batch is done; loadTheme is the single-id form of the same path.
 */
package com.solviren.android.ace.theme.storage;

import android.content.Context;

import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.ThemeVersion;
import com.solviren.android.ace.theme.building.ThemeLoaderFactory;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * This class only worries about storing and retrieving the themes. It need not worry about checksums, background checking, or
 * anything else outside of just storing or retrieving themes.
 *
 * If and when a theme load fails, which we will wrap in an {@link IllegalThemeStructureException}, this class will delete the
 * theme, and will not attempt to load it again.
 */
public class BasicThemeStorage {
    private StorageHelper mStorageHelper;
    private ChecksumStorage mChecksumStorage;
    private ThemeVersionReader mThemeVersionReader;
    private ThemeLoaderFactory mThemeLoaderFactory;
    private Context mContext;

    public BasicThemeStorage(StorageHelper storageHelper, ChecksumStorage checksumStorage, Context context) {
        this(storageHelper, checksumStorage, context, new ThemeVersionReader(), new ThemeLoaderFactory());
    }

    public BasicThemeStorage(StorageHelper storageHelper, ChecksumStorage checksumStorage, Context context,
            ThemeVersionReader themeVersionReader, ThemeLoaderFactory themeLoaderFactory) {
        mStorageHelper = storageHelper;
        mChecksumStorage = checksumStorage;
        mContext = context;
        mThemeVersionReader = themeVersionReader;
        mThemeLoaderFactory = themeLoaderFactory;
    }

    /**
     * Each check throws IllegalThemeStructureException so loadThemes handles a missing folder and
     * an unsupported version the same way; exceptions of other types are not caught by loadThemes
     * and propagate to its caller.
     */
    private AceTheme tryToLoadTheme(String themeId) throws IllegalThemeStructureException {
        File themeFolder = mStorageHelper.getFile(themeId);
        if (!themeFolder.exists() || !themeFolder.isDirectory()) {
            throw new IllegalThemeStructureException("Could not find main folder", themeId);
        }

        // The version is read before the factory is asked, so only versions it supports reach
        // getThemeLoader.
        ThemeVersion themeVersion = mThemeVersionReader.readThemeVersion(themeId, mStorageHelper);
        if (!mThemeLoaderFactory.supports(themeVersion)) {
            throw new IllegalThemeStructureException("Unsupported bundle version", themeId);
        }

        return mThemeLoaderFactory.getThemeLoader(mContext, themeVersion).loadTheme(themeId, mStorageHelper);
    }

    public Map<String, AceTheme> loadThemes(Collection<String> themeIds) {
        Map<String, AceTheme> parsedThemes = new HashMap<String, AceTheme>(themeIds.size());
        List<String> invalidThemeIds = new ArrayList<>();

        // Duplicate ids load twice and the later result replaces the earlier one in the map.
        for (String themeId : themeIds) {
            try {
                parsedThemes.put(themeId, tryToLoadTheme(themeId));
            } catch (IllegalThemeStructureException e) {
                ErrorConditionLogger.logException(new ErrorLoggingException("Failed to load theme from local storage", e));
                invalidThemeIds.add(themeId);
            }
        }

        // Failed ids are deleted only after the loop, so the returned map holds just the successes
        // and a failed id is simply absent from it.
        deleteThemes(invalidThemeIds);

        return parsedThemes;
    }


    /**
     * Clears the checksum as well as the folder, so a later comparison sees NO_CHECKSUM for the
     * theme rather than the value of the deleted copy.
     */
    public void deleteThemes(Collection<String> themeIds) {
        for (String themeId : themeIds) {
            mChecksumStorage.clearChecksum(themeId);
            mStorageHelper.removeFile(themeId);
        }
    }

    public boolean hasStoredTheme(String themeId) {
        return mStorageHelper.hasFolder(themeId);
    }

    /**
     * Returns null when the theme failed to load, in which case it has also been deleted;
     * otherwise the map holds exactly one entry, which extractSingleton returns.
     */
    public AceTheme loadTheme(String themeId) {
        Map<String, AceTheme> themes = loadThemes(Collections.singletonList(themeId));
        return themes.isEmpty() ? null : CollectionUtils.extractSingleton(themes.values());
    }
}
