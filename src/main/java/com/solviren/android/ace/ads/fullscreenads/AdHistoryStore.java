/*
 * Persists, for each full-screen ad id, when that ad was last shown, in a private
 * SharedPreferences file, and reads it back as a Joda DateTime; DelayAdRule uses the read side and
 * FullScreenAds the write side.
 */
package com.solviren.android.ace.ads.fullscreenads;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviren.android.commoncore.util.ParamUtil;

import org.joda.time.DateTime;

public class AdHistoryStore {

    private static final String AD_ACCESSED_KEY_PREFIX = "accessed_ad_";
    private SharedPreferences mSharedPrefs;

    public AdHistoryStore(Context context, String sharedPrefsKey) {
        mSharedPrefs = context.getSharedPreferences(sharedPrefsKey, Context.MODE_PRIVATE);
    }

    public DateTime dateLastShown(AdInfo ad) {
        ParamUtil.validateParamNotNull(ad);
        // The key is the prefix plus the ad id, so each ad gets its own entry; a missing or
        // unparseable value yields null, which callers treat as never shown.
        String dateString = mSharedPrefs.getString(AD_ACCESSED_KEY_PREFIX + ad.adId, null);
        if (dateString != null) {
            try {
                return DateTime.parse(dateString);
            } catch (IllegalArgumentException | UnsupportedOperationException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void recordAdShown(AdInfo ad) {
        ParamUtil.validateParamNotNull(ad);
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // the value is DateTime's ISO-8601 text, which parse() above reads back.
        mSharedPrefs.edit().putString(AD_ACCESSED_KEY_PREFIX + ad.adId, DateTime.now().toString()).apply();
    }

}
