/*
 * Gson adapter that stores a Joda Duration as a plain JSON number of milliseconds and builds it
 * back from that number; a JSON null and a null Duration map to each other.
 */
package com.solviren.android.common.marshalling;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.Duration;

import java.lang.reflect.Type;

/**
 * Writes a {@link Duration} as its length in milliseconds, and reads it back.
 */
public class DurationSerializer implements JsonSerializer<Duration>, JsonDeserializer<Duration> {

    @Override
    public Duration deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context)
            throws JsonParseException {
        if (element instanceof JsonNull) {
            return null;
        }
        // The value is read as whole milliseconds, e.g. 1500 gives a 1.5 second Duration; an
        // element that can't be read as a long makes getAsLong throw.
        return Duration.millis(element.getAsLong());
    }

    @Override
    public JsonElement serialize(final Duration duration, final Type type, final JsonSerializationContext context) {
        if (duration == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(duration.getMillis());
    }
}
