/*
 * Stores the time of the last theme refresh as a DateTime string in the private "theme_list"
 * preferences, and reads it back.
 */
package com.solviren.android.ace.theme.retrieval;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;

public class LastDownloadDateStore {
    private static final String LAST_UPDATED_DATE = "lastUpdateDate";
    private final SharedPreferences mSharedPreferences;

    public LastDownloadDateStore(Context context) {
        mSharedPreferences = context.getSharedPreferences("theme_list", Context.MODE_PRIVATE);
    }

    public void recordThemesUpdatedAsOfThisDate() {
        mSharedPreferences.edit().putString(LAST_UPDATED_DATE, DateTime.now().toString()).apply();
    }

    public DateTime timeLastUpdated() {
        // If nothing has been stored yet, the fallback is the epoch (millis 0), so a fresh install
        // reads as long overdue for a refresh.
        return new DateTime(mSharedPreferences.getString(LAST_UPDATED_DATE, new DateTime(0).toString()));
    }
}
