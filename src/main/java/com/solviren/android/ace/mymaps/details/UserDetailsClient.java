/*
 * Builds Volley requests that fetch a user's display name. newRequest turns the base URL into an
 * Android Uri and appends the user id and the fixed name segment. The inner request's unmarshal
 * reduces the JSON response to its display_name string. A missing or blank name becomes an
 * UnmarshallingException inside the request.
 */
package com.solviren.android.ace.mymaps.details;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.util.JsonUtil;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This client wraps volley requests for getting the user display name for the creator of a shared MyMap.
 */
public class UserDetailsClient extends BaseNetworkClient<String,String> {

    private final String NAME_PARAM = "name";

    /**
     * For example, a base path /users with id abc123 gives /users/abc123/name; appendPath encodes
     * each segment, so special characters in the id stay within one segment.
     */
    private Request<?> newRequest(Uri baseUri, String username,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ParamUtil.validateParamsNotNull(baseUri, username);

        final Uri.Builder builder = baseUri.buildUpon();
        builder.appendPath(username);
        builder.appendPath(NAME_PARAM);
        return new UserDetailsRequest(builder.build(), listener, errorListener);
    }


    @Override
    public Request<?> newRequest(URL url, String username,
                                 Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        // Converts the java.net.URL to an android.net.Uri through its string form so the path can
        // be extended with Uri.Builder.
        return newRequest(Uri.parse(url.toString()), username, listener, errorListener);
    }

    private class UserDetailsRequest extends UnmarshalledJsonObjectRequest<String> {

        private final String DISPLAY_NAME_PARAM = "display_name";
        
        public UserDetailsRequest(Uri uri, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(uri.toString(), null, listener, errorListener);
        }

        /**
         * A JSONException from the read is rewrapped as an UnmarshallingException that names the
         * field.
         */
        private String parseUsernameFromJSON(JSONObject unmarshalledJSON) throws UnmarshallingException {
            String result;
            try {
                result = JsonUtil.nullSafeGetString(unmarshalledJSON, DISPLAY_NAME_PARAM);
            } catch(JSONException e) {
                throw new UnmarshallingException("Attempted to get value for " + DISPLAY_NAME_PARAM +
                        " field on JSONObject, but no such field found.", e);
            }
            // A name that is null, empty or whitespace-only, such as "  ", is rejected rather than
            // returned.
            if(StringUtils.isBlank(result)) {
                throw new UnmarshallingException(DISPLAY_NAME_PARAM + " field must contain non-null, "
                        + "non-blank value. Actual value: " + result);
            }

            return result;
        }

        @Override
        protected String unmarshal(JSONObject jsonObject) throws UnmarshallingException {
            return parseUsernameFromJSON(jsonObject);
        }

    }

}
