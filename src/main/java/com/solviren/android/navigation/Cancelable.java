package com.solviren.android.navigation;

/**
 * A request that can be abandoned. Once cancelled, the request reports no result.
 */
public interface Cancelable {

    void cancel();

    /**
     * Lets the work check, before reporting, whether it should stay silent.
     */
    boolean wasCanceled();
}
