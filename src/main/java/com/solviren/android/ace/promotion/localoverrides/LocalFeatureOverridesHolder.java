package com.solviren.android.ace.promotion.localoverrides;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Utility class for Debugging and turning off/on promotions (features) locally for testing
 */
public class LocalFeatureOverridesHolder {

    /**
     * The file name is the package name with this suffix appended directly, with no separator.
     */
    private static final String FEATURE_LOCAL_OVERRIDES_SHARED_PREFERENCES_FILE_NAME_SUFFIX = "local_feature_overrides";
    // the storage key is the promotion key + this suffix
    private static final String STORAGE_KEY_SUFFIX = "local_override";

    private final SharedPreferences mSharedPreferences;

    /**
     * Copy-on-write lets a listener register or unregister while notification is in progress
     * without a ConcurrentModificationException.
     */
    private final Collection<LocalOverridesChangedListener> mListeners = new CopyOnWriteArraySet<>();

    public LocalFeatureOverridesHolder(Context context) {
        ParamUtil.validateParamsNotNull(context);


        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + FEATURE_LOCAL_OVERRIDES_SHARED_PREFERENCES_FILE_NAME_SUFFIX, Context.MODE_PRIVATE);

        // Any key change in this file, including a clear of all keys, notifies every listener
        // without saying which promotion changed. SharedPreferences keeps only a weak reference to
        // this listener, so the field holds it.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(mPreferenceListener);
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceListener = (pref, key) -> {
        for (LocalOverridesChangedListener listener : mListeners) {
            listener.onLocalOverridesChanged();
        }
    };


    /**
     * Overrides the value for the provided Promotion
     */
    public void setLocalOverride(PromotionService.Promotion promotion, boolean enabled){
        ParamUtil.validateParamsNotNull(promotion);

        // apply() writes asynchronously. The in-memory value is visible right away, but disk
        // persistence may lag.
        mSharedPreferences.edit().putBoolean(getKey(promotion), enabled).apply();
    }

    /**
     * Clears the local override for the provided Promotion
     */
    public void clearLocalOverride(PromotionService.Promotion promotion) {
        ParamUtil.validateParamsNotNull(promotion);

        mSharedPreferences.edit().remove(getKey(promotion)).apply();
    }


    /**
     * Returns the value the user has set, or returns null if no local override exists.
     */
    public
    Boolean getLocalOverrideValue(PromotionService.Promotion promotion) {
        ParamUtil.validateParamsNotNull(promotion);

        // The contains check tells "not set" apart from false. The false default in getBoolean is
        // never the returned value while the key exists.
        if (mSharedPreferences.contains(getKey(promotion))) {
            return mSharedPreferences.getBoolean(getKey(promotion), false);
        } else {
            return null;
        }
    }

    public void registerListener(LocalOverridesChangedListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mListeners.add(listener);
    }

    public void unregisterListener(LocalOverridesChangedListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mListeners.remove(listener);
    }



    /**
     * Convenience method for building the storage key for the provided promotion
     *
     * @param promotion The promotion to get key for
     * @return The shared preference key for the given promotion
     */
    private String getKey(PromotionService.Promotion promotion) {
        // A config key of "x" gives the storage key "xlocal_override".
        return promotion.configKey() + STORAGE_KEY_SUFFIX;
    }


    /**
     * Clear all local overrides
     */
    public void clearAllLocalOverrides() {
        // This removes every key in this file, not only keys built by getKey.
        mSharedPreferences.edit().clear().apply();
    }

    public interface LocalOverridesChangedListener {
        void onLocalOverridesChanged();
    }
}
