/*
 * Checked exception whose message always ends with the theme id; every constructor delegates to
 * the three-argument one.
 */
package com.solviren.android.ace.theme.storage;

public class IllegalThemeStructureException extends Exception {
    private static final String DEFAULT_MESSAGE = "error loading theme";
    private static final String FOR_THEME_SUFFIX = " for theme: ";

    public IllegalThemeStructureException(Throwable throwable, String themeId) {
        this(null, throwable, themeId);
    }

    /**
     * A null base falls back to DEFAULT_MESSAGE; for example, Unsupported bundle version with
     * theme dark gives Unsupported bundle version for theme: dark.
     */
    private static String makeThemeErrorMessage(String baseMessage, String themeId) {
        String message = (baseMessage == null ? DEFAULT_MESSAGE : baseMessage) +
                FOR_THEME_SUFFIX + themeId;
        return message;
    }

    public IllegalThemeStructureException(String message, Throwable throwable, String themeId) {
        super(makeThemeErrorMessage(message, themeId), throwable);
    }


    public IllegalThemeStructureException(String themeId) {
        this(null, null, themeId);
    }

    public IllegalThemeStructureException(String message, String themeId) {
        this(message, null, themeId);
    }
}
