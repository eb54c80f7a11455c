// Stand-in for Google Play services' Freezable: an entry of a data buffer that can be copied out so
// that it stays valid after the buffer is released.
package com.google.android.gms.common.data;

public interface Freezable<T> {

    T freeze();
}
