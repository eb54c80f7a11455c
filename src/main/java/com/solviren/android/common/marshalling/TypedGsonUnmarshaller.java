/*
 * Parses a JSON string into a target described by a reflective Type, so generic targets such as a
 * list of a given element class work. It uses the shared Gson from BaseGsonMarshaller.
 */
package com.solviren.android.common.marshalling;

import com.solviren.android.commoncore.marshalling.Unmarshaller;

import java.lang.reflect.Type;

/**
 * @param <T> class type to unmarshall to.
 */
public class TypedGsonUnmarshaller<T> extends BaseGsonMarshaller implements Unmarshaller<String, T> {

    private final Type mType;

    public TypedGsonUnmarshaller(final Type type) {
        mType = type;
    }

    @Override
    public final T unmarshal(final String input) {
        // The result is cast to T without a check, so the caller must pass a Type that matches T.
        return getGson().fromJson(input, mType);
    }

    // for less noisy instantiation
    public static <T> TypedGsonUnmarshaller<T> create(final Type type){
        return new TypedGsonUnmarshaller<T>(type);
    }
}
