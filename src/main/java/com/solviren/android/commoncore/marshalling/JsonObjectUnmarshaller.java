package com.solviren.android.commoncore.marshalling;

import org.json.JSONObject;

/**
 * An {@link Unmarshaller} that reads a {@link JSONObject}.
 */
public interface JsonObjectUnmarshaller<T> extends Unmarshaller<JSONObject, T> {
}
