package com.solviren.android.commoncore.marshalling;

import org.json.JSONObject;

/**
 * A {@link Marshaller} that writes a {@link JSONObject}.
 */
public interface JsonObjectMarshaller<T> extends Marshaller<T, JSONObject> {
}
