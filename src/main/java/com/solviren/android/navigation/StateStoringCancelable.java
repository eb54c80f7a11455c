package com.solviren.android.navigation;

/**
 * A {@link Cancelable} that only remembers whether it was cancelled; the work it stands for checks
 * {@link #wasCanceled()} before reporting.
 */
public class StateStoringCancelable implements Cancelable {

    /**
     * Volatile so a cancel on one thread is seen by the thread that reports results.
     */
    private volatile boolean mCanceled;

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public boolean wasCanceled() {
        return mCanceled;
    }
}
