/*
 * Answers item lookups from a private shared preferences file, falling back to the defaults tables
 * when an item has no stored value, and overwrites stored values from the remote config on
 * request. One instance is created lazily by getFor and kept in a static field, so every later
 * call returns it whatever Context is passed. A refresh stores only the items present in the
 * remote result, so items the server omitted keep their earlier stored value or their default.
 */
package com.solviren.android.ace.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Map;

/* 
    - implements KVS interface by retreiving values from shared prefs, using cached defaults as fallbacks
    - provides a method to trigger a refresh of remote values from the server, global to the app
 */
public class RemoteKeyValueStore implements KeyValueStore {

    private static final String SHARED_PREFS_NAME = "RemoteKeyValueSharedPrefs";
    private static RemoteKeyValueStore sInstance = null;
    
    private final SharedPreferences mSharedPrefs;
    private final RemoteKeyValueRetriever mRetriever;

    private RemoteKeyValueStore(SharedPreferences sharedPreferences, RemoteKeyValueRetriever retriever) {
        ParamUtil.validateParamsNotNull(sharedPreferences, retriever);
        mSharedPrefs = sharedPreferences;
        mRetriever = retriever;
    }

    /**
     * The first call's context chooses the preferences file and the endpoint provider. Later
     * contexts are only checked for non-null.
     */
    public static RemoteKeyValueStore getFor(Context context) {
        ParamUtil.validateParamsNotNull(context);
        if (sInstance == null) {
            sInstance = new RemoteKeyValueStore(context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE), new RemoteKeyValueRetriever(EndpointProvider.getInstance(context)));
        }
        return sInstance;
    }

    @Override
    public int getIntValue(IntItem key) {
        // With nothing stored under the config key for PRIVATE_FREE_DAYS, getInt returns the
        // default 7.
        return mSharedPrefs.getInt(RemoteItemConfigKeys.ITEM_CONFIG_KEYS.get(key), RemoteItemValueDefaults.INT_ITEM_VALUE_DEFAULTS.get(key));
    }

    @Override
    public String getStringValue(StringItem key) {
        return mSharedPrefs.getString(RemoteItemConfigKeys.ITEM_CONFIG_KEYS.get(key), RemoteItemValueDefaults.STRING_ITEM_VALUE_DEFAULTS.get(key));
    }

    @Override
    public void attemptValueRefresh() {
        // All received values go into one editor, and apply() writes them together. apply updates
        // the in-memory preferences at once and saves them to disk in the background.
        mRetriever.fetchRemoteValues(result -> {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            for (Map.Entry<StringItem, String> entry : result.getStringData().entrySet()) {
                editor.putString(RemoteItemConfigKeys.ITEM_CONFIG_KEYS.get(entry.getKey()), entry.getValue());
            }
            for (Map.Entry<IntItem, Integer> entry : result.getIntData().entrySet()) {
                editor.putInt(RemoteItemConfigKeys.ITEM_CONFIG_KEYS.get(entry.getKey()), entry.getValue());
            }
            editor.apply();
        });
    }

}
