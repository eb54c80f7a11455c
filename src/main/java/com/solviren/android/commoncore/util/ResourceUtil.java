package com.solviren.android.commoncore.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers for resource locations.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * @return the URL for the given string; a malformed one is an {@link IllegalArgumentException}
     */
    public static URL getUrl(String url) {
        try {
            // Wraps the checked exception so callers with fixed URLs need no catch.
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url, e);
        }
    }
}
