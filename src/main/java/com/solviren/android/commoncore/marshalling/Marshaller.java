package com.solviren.android.commoncore.marshalling;

/**
 * Turns a model object of type {@code F} into its representation of type {@code T}.
 */
public interface Marshaller<F, T> {

    /**
     * Declares no checked exception, unlike Unmarshaller.unmarshal.
     */
    T marshal(F from);
}
