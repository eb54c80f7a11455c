/*
 * A single shared instance fills a SponsoredInfo.Builder from the sponsoredInfo object of the
 * given JSON, when there is one, and builds the result. Each of the three fields is optional on
 * its own.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.SponsoredInfo;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONObject;

/**
 * Reads "sponsoredInfo": {"imageUrl", "actionName", "actionUrl"}; without it the result is an empty
 * SponsoredInfo (no image, no action), never null.
 */
public class SponsoredInfoUnmarshaller implements JsonObjectUnmarshaller<SponsoredInfo> {
    public static final SponsoredInfoUnmarshaller INSTANCE = new SponsoredInfoUnmarshaller();

    private static final String FIELD_SPONSORED_INFO = "sponsoredInfo";
    private static final String FIELD_IMAGE_URL = "imageUrl";
    private static final String FIELD_ACTION_NAME = "actionName";
    private static final String FIELD_ACTION_URL = "actionUrl";

    private SponsoredInfoUnmarshaller() {
    }

    @Override
    public SponsoredInfo unmarshal(JSONObject json) throws UnmarshallingException {
        SponsoredInfo.Builder builder = new SponsoredInfo.Builder();
        // optJSONObject yields null both when the key is absent and when it holds a non-object,
        // and either way the builder is left empty.
        JSONObject sponsored = json.optJSONObject(FIELD_SPONSORED_INFO);
        if (sponsored != null) {
            // The null fallbacks keep missing fields null rather than "", so callers can test for
            // absence.
            builder.imageUrl(sponsored.optString(FIELD_IMAGE_URL, null))
                    .actionName(sponsored.optString(FIELD_ACTION_NAME, null))
                    .actionUrl(sponsored.optString(FIELD_ACTION_URL, null));
        }
        return builder.build();
    }
}
