package com.solviren.android.commoncore.marshalling;

/**
 * Turns a value of type {@code F} into a model object of type {@code T}.
 */
public interface Unmarshaller<F, T> {

    /**
     * Input that can't be turned into T is reported through UnmarshallingException.
     */
    T unmarshal(F from) throws UnmarshallingException;
}
