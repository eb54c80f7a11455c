/*
 * Gson adapter that stores an Android Uri as its string form and rebuilds it with Uri.parse; a
 * JSON null and a null Uri map to each other, so absent values round-trip as null.
 */
package com.solviren.android.common.marshalling;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a {@link Uri} as its string form, and reads it back.
 */
public class UriSerializer implements JsonSerializer<Uri>, JsonDeserializer<Uri> {

    @Override
    public Uri deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context)
            throws JsonParseException {
        if (element instanceof JsonNull) {
            return null;
        }
        // Uri.parse does not validate its input, so malformed text still comes back as a Uri
        // instead of raising a JsonParseException.
        return Uri.parse(element.getAsString());
    }

    @Override
    public JsonElement serialize(final Uri uri, final Type type, final JsonSerializationContext context) {
        if (uri == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(uri.toString());
    }
}
