/*
 * Keeps the active theme id and the list of available theme ids as one JSON object in
 * theme_list.json under the StorageHelper's directory. inUse reports only whether that file
 * exists.
 */
package com.solviren.android.ace.theme.storage;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileThemeInfoStorage implements ThemeInfoStorage {
    private static final String THEME_INFO_FILE = "theme_list.json";
    private static final String ACTIVE_THEME = "activeTheme";
    private static final String THEMES_LIST = "themesList";

    private StorageHelper mStorageHelper;

    public FileThemeInfoStorage(StorageHelper storageHelper) {
        mStorageHelper = storageHelper;
    }

    @Override
    public ThemeInfo loadThemeInfo() {
        ThemeInfo themeInfo = new ThemeInfo();
        File themeInfoFile = mStorageHelper.getFile(THEME_INFO_FILE);

        try {
            // A missing or unreadable file ends in the caught IOException, so the method returns
            // an empty ThemeInfo instead of failing.
            JSONObject json = JsonLoadSaveUtility.loadJson(themeInfoFile);
            if (json != null) {
                // The active theme key is absent when no active theme was set; the list is still read.
                if (json.has(ACTIVE_THEME)) {
                    themeInfo.activeThemeId(json.getString(ACTIVE_THEME));
                }

                // getJSONArray throws when themesList is absent, after the active id may already
                // be set, so a file with only activeTheme yields a ThemeInfo with that id and no
                // themes.
                JSONArray themesArray = json.getJSONArray(THEMES_LIST);
                for (int i = 0; i < themesArray.length(); i++) {
                    themeInfo.addAvailableThemeId(themesArray.getString(i));
                }
            }
        } catch (IOException | JSONException e) {
            // TODO log
        }

        return themeInfo;
    }

    @Override
    public void saveThemeInfo(ThemeInfo themeInfo) {
        try {
            JSONObject json = new JSONObject();
            // org.json's put with a null value removes the key, so a ThemeInfo without an active
            // id is saved without activeTheme, which the has check in loadThemeInfo expects.
            json.put(ACTIVE_THEME, themeInfo.activeThemeId());

            JSONArray modulesArray = new JSONArray();
            for (String moduleName : themeInfo.availableThemeIds()) {
                modulesArray.put(moduleName);
            }
            json.put(THEMES_LIST, modulesArray);

            JsonLoadSaveUtility.saveJson(mStorageHelper.getFile(THEME_INFO_FILE), json);
        } catch (JSONException | IOException e) {
            // TODO log
        }
    }

    @Override
    public void clearStorage() {
        mStorageHelper.removeFile(THEME_INFO_FILE);
    }

    @Override
    public boolean inUse() {
        return mStorageHelper.getFile(THEME_INFO_FILE).exists();
    }
}
