/*
 * Stand-in for the HERE SDK 4.x (com.here.sdk), which no public registry serves and whose road
 * network cannot be shipped: only the members this app calls, computing straight routes between
 * the given waypoints (see README).
 */
package com.here.sdk.core.threading;

/** Handle of a pending asynchronous request; a cancelled request never calls back. */
public final class TaskHandle {

    private volatile boolean mCancelled;

    public boolean cancel() {
        boolean wasPending = !mCancelled;
        mCancelled = true;
        return wasPending;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
