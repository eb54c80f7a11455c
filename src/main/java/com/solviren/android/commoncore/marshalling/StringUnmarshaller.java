package com.solviren.android.commoncore.marshalling;

/**
 * An {@link Unmarshaller} that reads a String.
 */
public interface StringUnmarshaller<T> extends Unmarshaller<String, T> {
}
