/*
 * Persists one checksum string per theme id in a private SharedPreferences file, returning
 * NO_CHECKSUM for ids that have none.
 */
package com.solviren.android.ace.theme.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ChecksumStorage {
    private static final String STORAGE_NAME = "ChecksumStorage";
    public static final String NO_CHECKSUM = "";

    private SharedPreferences mPreferences;

    public ChecksumStorage(Context context) {
        mPreferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    public void storeChecksum(String themeId, String checksum) {
        SharedPreferences.Editor sharedPreferencesEditor = mPreferences.edit();
        sharedPreferencesEditor.putString(themeId, checksum);
        // commit writes before returning rather than in the background; its success flag is
        // ignored.
        sharedPreferencesEditor.commit();
    }

    public void clearChecksum(String themeId) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(themeId);
        editor.commit();
    }

    public String getChecksum(String themeId) {
        return mPreferences.getString(themeId, NO_CHECKSUM);
    }
}
