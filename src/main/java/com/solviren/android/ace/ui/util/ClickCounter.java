package com.solviren.android.ace.ui.util;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.concurrent.TimeUnit;

/**
 * Counts consecutive clicks. Call {@link #processClick()} each time a click is
 * registered. When a sufficient number of clicks occur within a period of time,
 * {@link com.solviren.android.ace.ui.util.ClickCounter.CountReachedListener#onCountReached()}
 * is called ({@link #mCountReachedListener})
 */
public class ClickCounter {

    /** the number of required consecutive clicks */
    private final int mNecessaryNumClicks;
    /** the interval within which the clicks must occur to satisfy this counter */
    private final long mNecessaryIntervalInNanos;
    /** the click count */
    private int mCurrentCount;
    /** the first click in a sequence of clicks */
    private long mFirstClickInSequence;
    /** called when the requisite number of clicks has been reached */
    private final CountReachedListener mCountReachedListener;

    /**
     * @param clickCount the number of clicks necessary to trigger
     *                   {@link com.solviren.android.ace.ui.util.ClickCounter.CountReachedListener#onCountReached()}
     * @param intervalInSeconds the number of seconds within which all clicks must occur to
     *                          trigger {@link com.solviren.android.ace.ui.util.ClickCounter.CountReachedListener#onCountReached()}
     * @param countReachedListener called upon satisfaction of the click-and-interval conditions
     */
    public ClickCounter(int clickCount, int intervalInSeconds, CountReachedListener countReachedListener) {
        // Both limits must be positive; a click count of 1 fires on every click.
        ParamUtil.validateParamTrue(clickCount > 0);
        ParamUtil.validateParamTrue(intervalInSeconds > 0);
        ParamUtil.validateParamNotNull(countReachedListener);
        mNecessaryNumClicks = clickCount;
        mNecessaryIntervalInNanos = TimeUnit.SECONDS.toNanos(intervalInSeconds);
        mCountReachedListener = countReachedListener;
    }

    private void reset() {
        mCurrentCount = 0;
        mFirstClickInSequence = 0;
    }

    /**
     * Process a click at the current time. This indicates that the user has clicked a view
     * that this counter is concerned with.
     */
    public void processClick() {
        long clickTime = System.nanoTime();
        // The starting value of 0 makes the first click always begin a new sequence, because
        // nanoTime minus 0 exceeds the interval on a running device.
        if (clickTime - mFirstClickInSequence > mNecessaryIntervalInNanos) {
            // A click outside the window starts a fresh sequence counting itself. For example, 3
            // clicks within 2 s are needed: a click at 2.5 s restarts the count at 1.
            mCurrentCount = 1;
            mFirstClickInSequence = clickTime;
        } else {
            ++mCurrentCount;
        }
        // Equality instead of >= works because reset runs before the listener, so the count never
        // grows past the target.
        if (mCurrentCount == mNecessaryNumClicks) {
            reset();
            mCountReachedListener.onCountReached();
        }
    }

    /** The listener interface for receiving click count conditions. */
    public static interface CountReachedListener {

        /** invoked when the number of consecutive clicks within a given time
         * frame has been reached. */
        public void onCountReached();
    }
}
