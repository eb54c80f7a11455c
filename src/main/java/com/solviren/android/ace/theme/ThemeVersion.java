package com.solviren.android.ace.theme;

/**
 * Version of a theme bundle's structure ("major.minor"); the loader is chosen by it.
 */
public class ThemeVersion {
    private final int mMajor;
    private final int mMinor;

    public ThemeVersion(int major, int minor) {
        mMajor = major;
        mMinor = minor;
    }

    /**
     * @return the version "major.minor" or "major" names, or null when version is not one
     */
    public static ThemeVersion parse(String version) {
        if (version == null) {
            return null;
        }
        // Surrounding spaces are trimmed. "1" gives 1.0 and "1.1" gives 1.1, while "1.2.3" and ""
        // give null.
        String[] parts = version.trim().split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return parts.length <= 2 ? new ThemeVersion(major, minor) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThemeVersion && ((ThemeVersion) o).mMajor == mMajor && ((ThemeVersion) o).mMinor == mMinor;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal versions have equal major and minor, so their hashes are equal.
        return 31 * mMajor + mMinor;
    }

    @Override
    public String toString() {
        // A bare major prints with its minor, so "2" parses and prints as "2.0".
        return mMajor + "." + mMinor;
    }
}
