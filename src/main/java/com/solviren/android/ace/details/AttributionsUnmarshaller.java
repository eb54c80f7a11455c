/*
 * Turns the "attributions" array of a JSON object into an Attributions value, keeping each entry's
 * non-empty "content" string after rewriting it. The class holds no state, so callers share the
 * single INSTANCE.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.Attributions;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses Attributions from search or details Json response data.
 */
public class AttributionsUnmarshaller implements JsonObjectUnmarshaller<Attributions> {

    private static final String FIELD_ATTRIBUTIONS = "attributions";

    private static final String FIELD_CONTENT = "content";

    private static final String COPYRIGHT_SPACE = "&copy; ";

    private static final String COPYRIGHT_NO_BREAK_SPACE = "&copy;&nbsp;";

    private static final String HTTP_SCHEME = "http:";

    private static final String HTTPS_SCHEME = "https:";

    public static final AttributionsUnmarshaller INSTANCE = new AttributionsUnmarshaller();

    private AttributionsUnmarshaller() {}

    private String sanitizeAttribution(String str) {
        return StringUtils.trim(str.replaceAll(COPYRIGHT_SPACE, COPYRIGHT_NO_BREAK_SPACE).replaceAll(HTTP_SCHEME, HTTPS_SCHEME));
    }

    @Override
    public Attributions unmarshal(JSONObject contextJson) throws UnmarshallingException {
        // A null object yields null rather than an empty Attributions.
        if (contextJson == null) {
            return null;
        }

        // When the field is missing or is not an array, the builder still returns an empty
        // Attributions.
        JSONArray attributionsJson = contextJson.optJSONArray(FIELD_ATTRIBUTIONS);
        Attributions.Builder builder = new Attributions.Builder();

        if (attributionsJson != null) {
            for (int i = 0; i < attributionsJson.length(); i++) {
                try {
                    // optString gives an empty string when "content" is missing, and the emptiness
                    // check below drops that case.
                    String content = attributionsJson.getJSONObject(i).optString(FIELD_CONTENT);
                    if (StringUtils.isNotEmpty(content)) {
                        builder.addAttribution(sanitizeAttribution(content));
                    }
                } catch (JSONException je) {
                    // skip the malformed attribution
                }
            }
        }

        return builder.build();
    }
}
