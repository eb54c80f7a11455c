package com.solviren.android.ace.theme.storage;

/**
 * Used to handle backwards compatibility issues from switching theme info storage.
 */
public class ThemeInfoCompatibilityLoader {
    public static class Builder {
        private ThemeInfoStorage mOldStorage = null;
        private ThemeInfoStorage mNewStorage = null;

        public ThemeInfoCompatibilityLoader build() {
            return new ThemeInfoCompatibilityLoader(this);
        }

        public Builder newStorage(ThemeInfoStorage newStorage) {
            mNewStorage = newStorage;
            return this;
        }

        public Builder oldStorage(ThemeInfoStorage oldStorage) {
            mOldStorage = oldStorage;
            return this;
        }
    }

    private ThemeInfoStorage mOldStorage;
    private ThemeInfoStorage mNewStorage;

    private ThemeInfoCompatibilityLoader(Builder builder) {
        mOldStorage = builder.mOldStorage;
        mNewStorage = builder.mNewStorage;

        if (mOldStorage == null || mNewStorage == null) {
            throw new IllegalStateException("must specify both old and new storage");
        }
    }

    public ThemeInfo loadThemeInfo() {
        ThemeInfo themeInfo;

        // Old data takes precedence and is moved over once; the old storage is cleared right after
        // loading.
        if (mOldStorage.inUse()) {
            // there's data in old storage, so last time we load, we still didn't have the new storage implementation
            themeInfo = mOldStorage.loadThemeInfo();

            // we've loaded from old storage, so get rid of it, we're moving forward
            mOldStorage.clearStorage();
        } else {
            // old storage isn't in use, so the only place it's ever supposed to be is in the new storage.
            // if that storage is not in use, then we'll get back a default ThemeInfo representing
            // an empty slate
            themeInfo = mNewStorage.loadThemeInfo();
        }

        return themeInfo;
    }
}
