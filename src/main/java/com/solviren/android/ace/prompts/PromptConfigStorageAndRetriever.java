/*
 * Keeps the current on-launch prompt configuration. It is seeded from the last successful service
 * response saved in private shared preferences and refreshed over the network. The constructor
 * starts with an empty built configuration and then replaces it with the stored response if that
 * response parses. fetchUpdatedPromptConfig queues an asynchronous GET. A response that parses
 * replaces the in-memory config and is saved raw for the next start, so getCurrentConfiguration
 * returns whichever of these happened last.
 */
package com.solviren.android.ace.prompts;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.android.commoncore.util.ParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PromptConfigStorageAndRetriever {

    private static final String SHARED_PREFS_NAME = "PromptStorageSharedPrefs";
    private static final String STORED_RESPONSE_KEY = "lastSuccessfulConfigResponse";

    private final SharedPreferences mSharedPrefs;
    private final EndpointProvider mEndpointProvider;
    private OnLaunchPromptConfiguration mCurrentConfig;

    public PromptConfigStorageAndRetriever(Context context) {
        // Resolves the private preferences file and the endpoint provider, then delegates to the
        // checked constructor.
        this(context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE), EndpointProvider.getInstance(context));
    }

    private void readStoredConfiguration() {
        // Only responses that parsed successfully are ever stored, and the contains check means
        // the empty default string is never parsed.
        if (mSharedPrefs.contains(STORED_RESPONSE_KEY)) {
            try {
                mCurrentConfig = PromptConfigUnmarshaller.INSTANCE.unmarshal(new JSONObject(mSharedPrefs.getString(STORED_RESPONSE_KEY, "")));
            } catch (UnmarshallingException | JSONException e) {
                // A stored response that fails to parse is logged, and the empty default
                // configuration stays in place.
                ErrorConditionLogger.logException(new ErrorLoggingException("error unmarshalling stored prompt config", e));
            }
        }
    }

    /**
     * Fetches the most recent prompt config from the service, and stores it for future use.
     */
    public void fetchUpdatedPromptConfig() {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                mEndpointProvider.get(ServiceUris.Property.ON_LAUNCH_PROMPT_CONFIG),
                null,
                response -> {
                    try {
                        // Unmarshalling happens before saving, so a response that fails to parse
                        // is never stored, and the previous config stays in memory and on disk.
                        mCurrentConfig = PromptConfigUnmarshaller.INSTANCE.unmarshal(response);
                        mSharedPrefs.edit().putString(STORED_RESPONSE_KEY, response.toString()).apply();
                    } catch (UnmarshallingException e) {
                        ErrorConditionLogger.logException(new ErrorLoggingException("error unmarshalling prompt config", e));
                    }
                },
                error -> {
                });

        // The call returns at once; the config changes later, when the response listener runs.
        NetworkHelper.requestQueue().add(request);
    }

    private PromptConfigStorageAndRetriever(SharedPreferences sharedPrefs, EndpointProvider endpointProvider) {
        ParamUtil.validateParamsNotNull(sharedPrefs, endpointProvider);
        mSharedPrefs = sharedPrefs;
        mEndpointProvider = endpointProvider;
        // Gives the field a built, empty configuration before any stored or fetched config exists.
        mCurrentConfig = new OnLaunchPromptConfiguration.Builder().build();
        // Runs last because it reads mSharedPrefs and may overwrite the default set above.
        readStoredConfiguration();
    }

    /**
     * Returns whatever the most recently retrieved prompt config was. May not be the actual
     * most recent prompt config if {@link #fetchUpdatedPromptConfig()} has been invoked but the
     * config has not yet been received (since that is asynchronous).
     */
    public OnLaunchPromptConfiguration getCurrentConfiguration() {
        return mCurrentConfig;
    }

}
