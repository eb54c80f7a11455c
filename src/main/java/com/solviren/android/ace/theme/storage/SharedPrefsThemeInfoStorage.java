/*
 * Stores the same theme info in a private SharedPreferences file, with the available ids as a JSON
 * array string under themesList and the active id as a plain string. Reads are all-or-nothing:
 * unless both entries are present and the list parses, loadThemeInfo returns an empty ThemeInfo,
 * and inUse likewise needs both keys.
 */
package com.solviren.android.ace.theme.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPrefsThemeInfoStorage implements ThemeInfoStorage {
    public static final String SHARED_PREFERENCES_FILE = "theme_list";

    private static final String ACTIVE_THEME = "activeTheme";
    private static final String THEMES_LIST = "themesList";

    private SharedPreferences mSharedPreferences;

    public SharedPrefsThemeInfoStorage(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    private Collection<String> loadThemeList() {
        // A missing entry gives a null string; the catch covers both that case and malformed text,
        // returning null rather than an empty list.
        String themeListString = mSharedPreferences.getString(THEMES_LIST, null);
        try {
            JSONArray jsonArray = new JSONArray(themeListString);
            List<String> themeIds = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                themeIds.add(jsonArray.getString(i));
            }
            return themeIds;
        } catch (NullPointerException | JSONException e) {
            return null;
        }
    }

    @Override
    public boolean inUse() {
        return mSharedPreferences.contains(THEMES_LIST) && mSharedPreferences.contains(ACTIVE_THEME);
    }

    @Override
    public ThemeInfo loadThemeInfo() {
        Collection<String> themeList = loadThemeList();
        String currentTheme = loadActiveTheme();

        if (themeList == null || currentTheme == null) {
            return new ThemeInfo();
        } else {
            return new ThemeInfo(themeList, currentTheme);
        }
    }

    @Override
    public void saveThemeInfo(ThemeInfo themeInfo ) {
        JSONArray jsonArray = new JSONArray();
        for (String themeId : themeInfo.availableThemeIds()) {
            jsonArray.put(themeId);
        }

        SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
        sharedPreferencesEditor.putString(THEMES_LIST, jsonArray.toString());
        // SharedPreferences treats a null string as a removal, so saving without an active id
        // drops ACTIVE_THEME and later loads and inUse see nothing stored.
        sharedPreferencesEditor.putString(ACTIVE_THEME, themeInfo.activeThemeId());
        // apply updates the in-memory values at once and writes them to disk in the background.
        sharedPreferencesEditor.apply();
    }

    private String loadActiveTheme() {
        return mSharedPreferences.getString(ACTIVE_THEME, null);
    }


    @Override
    public void clearStorage() {
        mSharedPreferences.edit().clear().apply();
    }
}
