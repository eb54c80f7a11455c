/*
 * Parses a JSON string into a fixed class using the shared Gson from BaseGsonMarshaller, so
 * DateTime, Duration and Uri fields go through its registered adapters.
 */
package com.solviren.android.common.marshalling;

import com.solviren.android.commoncore.marshalling.Unmarshaller;

/**
 * @param <T> class type to unmarshall to.
 */
public class GsonUnmarshaller<T> extends BaseGsonMarshaller implements Unmarshaller<String, T> {

    private final Class<T> mClassOfT;

    public GsonUnmarshaller(final Class<T> classOfT) {
        mClassOfT = classOfT;
    }

    @Override
    public final T unmarshal(final String input) {
        // A Class token cannot carry generic parameters; TypedGsonUnmarshaller covers that case.
        return getGson().fromJson(input, mClassOfT);
    }

    // for less noisy instantiation
    public static <T> GsonUnmarshaller<T> create(Class<T> classOfT){
        return new GsonUnmarshaller<T>(classOfT);
    }
}
