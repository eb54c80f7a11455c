package com.solviren.android.common.marshalling;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Base class for both marshallers and unmarshallers because many modern APIs
 * expect to see the same values serialized the same ways, and this is one way we've
 * coded for it using {@link com.google.gson.GsonBuilder}.
 */
public class BaseGsonMarshaller {

    /**
     * Shared by every marshaller and unmarshaller so all of them write and read dates, durations
     * and URIs the same way.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
            .registerTypeAdapter(Duration.class, new DurationSerializer())
            .registerTypeAdapter(Uri.class, new UriSerializer())
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    protected Gson getGson() {
        return GSON;
    }
}
