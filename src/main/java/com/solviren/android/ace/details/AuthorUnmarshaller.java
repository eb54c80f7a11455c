/*
 * A single shared instance reads the author out of a whole review object. An object-valued author
 * supplies name, url and image, while a plain author value becomes a name-only Author. A missing
 * author or name throws UnmarshallingException, and a missing url or image stays null.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.Author;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONObject;

/**
 * Reads the "author" of a review object: either a plain name or {"name", "url", "image"}.
 */
public class AuthorUnmarshaller implements JsonObjectUnmarshaller<Author> {
    public static final AuthorUnmarshaller INSTANCE = new AuthorUnmarshaller();

    private static final String FIELD_AUTHOR = "author";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_URL = "url";
    private static final String FIELD_IMAGE = "image";

    private AuthorUnmarshaller() {
    }

    @Override
    public Author unmarshal(JSONObject reviewJson) throws UnmarshallingException {
        // optJSONObject gives null both when author is absent and when it is not an object, so a
        // text author reaches the branch below.
        JSONObject authorJson = reviewJson.optJSONObject(FIELD_AUTHOR);
        if (authorJson == null) {
            // The null fallback makes an absent author fail, while a non-text value is coerced,
            // e.g. 7 gives the name "7".
            String name = reviewJson.optString(FIELD_AUTHOR, null);
            if (name == null) {
                throw new UnmarshallingException("review has no author");
            }
            return new Author.Builder(name).build();
        }
        // An author object must carry a name; url and image are optional.
        String name = authorJson.optString(FIELD_NAME, null);
        if (name == null) {
            throw new UnmarshallingException("author has no name");
        }
        return new Author.Builder(name)
                .url(authorJson.optString(FIELD_URL, null))
                .imageUrl(authorJson.optString(FIELD_IMAGE, null))
                .build();
    }
}
