package com.solviren.android.ace.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on one click and drops the clicks that follow within a short time,
 * so a double tap does not run an action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    static final long MIN_CLICK_INTERVAL_MS = 600;

    private long mLastClickTime;

    @Override
    public final void onClick(View view) {
        // elapsedRealtime is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet, so the first click always passes. A dropped click doesn't
        // restart the 600 ms window.
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
