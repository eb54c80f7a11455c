/*
 * A single instance, reached through getUnmarshaller, turns one image entry into an ImageInfo. The
 * url is required and parsed into a Uri, while caption and attribution are null when absent.
 */
package com.solviren.android.ace.details;

import android.net.Uri;

import com.solviren.android.ace.address.ImageInfo;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Reads one element of "images": {"url" (required), "caption", "attribution"}.
 */
public class ImageInfoUnmarshaller implements JsonObjectUnmarshaller<ImageInfo> {
    private static final ImageInfoUnmarshaller INSTANCE = new ImageInfoUnmarshaller();

    private static final String FIELD_URL = "url";
    private static final String FIELD_CAPTION = "caption";
    private static final String FIELD_ATTRIBUTION = "attribution";

    private ImageInfoUnmarshaller() {
    }

    public static ImageInfoUnmarshaller getUnmarshaller() {
        return INSTANCE;
    }

    @Override
    public ImageInfo unmarshal(JSONObject json) throws UnmarshallingException {
        // optString with no fallback returns "" when url is absent, so isBlank rejects an absent,
        // empty or whitespace-only url alike.
        String url = json.optString(FIELD_URL);
        if (StringUtils.isBlank(url)) {
            throw new UnmarshallingException("image has no url");
        }
        // Uri.parse does not validate, so any non-blank text is accepted as the image address.
        return new ImageInfo.Builder(Uri.parse(url))
                .caption(json.optString(FIELD_CAPTION, null))
                .attribution(json.optString(FIELD_ATTRIBUTION, null))
                .build();
    }
}
