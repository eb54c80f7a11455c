/*
 * Wraps BasicThemeStorage so that a request including the id default always yields a default
 * theme: when it is missing or failed to load, the bundled copy is extracted and loaded again.
 * Failure to extract or parse that copy is logged and turned into a RuntimeException; requests
 * without default pass through unchanged.
 */
package com.solviren.android.ace.theme.storage;

import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.retrieval.BundledThemeExtractor;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collection;
import java.util.Map;

public class ResponsibleThemeStorage {
    private final BasicThemeStorage mBasicThemeStorage;
    private final BundledThemeExtractor mBundledThemeExtractor;

    public ResponsibleThemeStorage(BasicThemeStorage basicThemeStorage, BundledThemeExtractor bundledThemeExtractor) {
        ParamUtil.validateParamsNotNull(basicThemeStorage, bundledThemeExtractor);
        mBasicThemeStorage = basicThemeStorage;
        mBundledThemeExtractor = bundledThemeExtractor;
    }

    /**
     * Always throws after logging, so callers never continue past it; this is why a null
     * bundledTheme never reaches the put below.
     */
    private void logUnrecoverableErrorAndCrash(ErrorLoggingException e) {
        ErrorConditionLogger.logException(e);
        throw new RuntimeException(e);
    }

    public Map<String, AceTheme> loadThemes(Collection<String> themeIds) {
        Map<String, AceTheme> parsedThemes = mBasicThemeStorage.loadThemes(themeIds);

        if (themeIds.contains("default") && !parsedThemes.containsKey("default")) {
            try {
                // If the stored default failed to load, BasicThemeStorage has already deleted its
                // folder and checksum before this extraction runs.
                mBundledThemeExtractor.extractBundledTheme("default");
            } catch (BundledThemeExtractor.ThemeExtractionException e) {
                logUnrecoverableErrorAndCrash(new ErrorLoggingException("error extracting bundled theme", e));
            }

            AceTheme bundledTheme = mBasicThemeStorage.loadTheme("default");
            if (bundledTheme == null) {
                logUnrecoverableErrorAndCrash(new ErrorLoggingException("error parsing bundled theme"));
            }

            parsedThemes.put("default", bundledTheme);
        }

        return parsedThemes;
    }


    public void deleteThemes(Collection<String> themeIds) {
        mBasicThemeStorage.deleteThemes(themeIds);
    }

    public boolean hasStoredTheme(String themeId) {
        return mBasicThemeStorage.hasStoredTheme(themeId);
    }
}
