/*
 * Converts Joda DateTime values to and from JSON strings in the ISO full date-time format with
 * milliseconds and offset. JSON null maps to Java null in both directions.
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

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeSerializer implements JsonSerializer<DateTime>,
        JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(final JsonElement element,
                                final Type type,
                                final JsonDeserializationContext context)
            throws JsonParseException {
        if (element instanceof JsonNull) {
            return null;
        }
        // withOffsetParsed keeps the offset written in the string as the result's zone rather than
        // converting to the default zone, so the offset survives a round trip. A malformed string
        // makes Joda throw IllegalArgumentException.
        return ISODateTimeFormat.dateTime()
                .withOffsetParsed()
                .parseDateTime(element.getAsString());
    }

    @Override
    public JsonElement serialize(final DateTime dateTime,
                                 final Type type,
                                 final JsonSerializationContext context) {
        if (dateTime == null) {
            return JsonNull.INSTANCE;
        }
        // Prints using the value's own zone offset.
        return new JsonPrimitive(ISODateTimeFormat.dateTime().print(dateTime));
    }
}
