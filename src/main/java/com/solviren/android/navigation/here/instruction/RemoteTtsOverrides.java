/*
 * Keeps a server-supplied table of spoken road-name replacements in private SharedPreferences and
 * answers lookups from it. One instance is shared by every get caller.
 * attemptUpdateWithRemoteValues fetches JSON through the Volley queue and, on success, replaces
 * the stored table with the full-name and piece groups, each under its own key prefix. The
 * normalize methods read the stored table synchronously, so until a fetch succeeds they see
 * whatever an earlier run saved.
 */
package com.solviren.android.navigation.here.instruction;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTtsOverrides implements TtsTextOverrides {

    private static final String SHARED_PREFS_NAME = "RemoteTtsOverrides.SharedPrefs";

    /**
     * The prefixes keep the two groups apart in one preferences file, so the same text can have
     * different full and piece replacements.
     */
    private static final String SHARED_PREFS_KEY_PREFIX_FULL = "name_full_";
    private static final String SHARED_PREFS_KEY_PREFIX_PIECE = "name_piece_";

    private static final String ROAD_NAME_FULL_OVERRIDES_KEY = "FullRoadNameOverrides";
    private static final String ROAD_NAME_PIECE_OVERRIDES_KEY = "PieceRoadNameOverrides";

    /**
     * Created on the first get call; the Context and URL passed on later calls are ignored.
     */
    private static RemoteTtsOverrides sInstance;
    private final SharedPreferences mSharedPreferences;
    private final Uri mRemoteOverrideUrl;

    private RemoteTtsOverrides(SharedPreferences preferences, Uri remoteOverrideUrl) {
        this.mSharedPreferences = preferences;
        this.mRemoteOverrideUrl = remoteOverrideUrl;
    }

    public static RemoteTtsOverrides get(Context context, Uri remoteOverrideUrl) {
        if (sInstance == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            sInstance = new RemoteTtsOverrides(sharedPreferences, remoteOverrideUrl);
        }
        return sInstance;
    }

    private void storeOverrides(JSONObject overrides, SharedPreferences.Editor editor, String prefix) {
        if (overrides != null) {
            Iterator<String> keys = overrides.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // An entry that fails to read is logged and skipped, and the rest of its group
                    // is still stored.
                    String value = overrides.getString(key);
                    editor.putString(prefix + key, value);
                } catch (JSONException e) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("Error parsing remote tts overrides, key: " + key));
                }
            }
        }
    }

    public void attemptUpdateWithRemoteValues() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, mRemoteOverrideUrl.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing in the same editor before writing makes a successful response replace
                // the whole table. Entries missing from the response are gone after apply, and a
                // group missing from the response leaves that group empty.
                SharedPreferences.Editor editor = mSharedPreferences.edit().clear();
                storeOverrides(response.optJSONObject(ROAD_NAME_FULL_OVERRIDES_KEY), editor, SHARED_PREFS_KEY_PREFIX_FULL);
                storeOverrides(response.optJSONObject(ROAD_NAME_PIECE_OVERRIDES_KEY), editor, SHARED_PREFS_KEY_PREFIX_PIECE);
                editor.apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorConditionLogger.logException(new ErrorLoggingException("Error fetching remote tts overrides", error));
            }
        });
        NetworkHelper.requestQueue().add(request);
    }

    @Override
    public String normalizeRoadNamePiece(String roadNamePiece) {
        // Lookups use the lowercased, trimmed name, so only server keys already in that form can
        // match. With no match the input comes back unchanged, not lowercased, and a null name
        // throws NullPointerException.
        String key = SHARED_PREFS_KEY_PREFIX_PIECE + roadNamePiece.toLowerCase().trim();
        return mSharedPreferences.getString(key, roadNamePiece);
    }

    @Override
    public String normalizeWholeRoadName(String wholeRoadName) {
        String key = SHARED_PREFS_KEY_PREFIX_FULL + wholeRoadName.toLowerCase().trim();
        return mSharedPreferences.getString(key, wholeRoadName);
    }
}
