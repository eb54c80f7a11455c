// Stand-in for Google Play services' FreezableUtils: freezes each entry of a data buffer into a list.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {

    private FreezableUtils() {
    }

    public static <T, E extends Freezable<T>> ArrayList<T> freezeIterable(Iterable<E> iterable) {
        ArrayList<T> frozen = new ArrayList<>();
        for (E entry : iterable) {
            frozen.add(entry.freeze());
        }
        return frozen;
    }
}
