package com.solviren.android.ace.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that passes on one click and drops the clicks that follow within a short
 * time, so a double tap does not select an item twice.
 */
public abstract class OnSingleItemClickListener implements AdapterView.OnItemClickListener {

    private long mLastClickTime;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        // Uses the same 600 ms window but keeps its own last time, so item clicks and view clicks
        // never block each other. Zero lets the first click pass.
        if (mLastClickTime != 0 && now - mLastClickTime < OnSingleClickListener.MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        onSingleItemClick(adapterView, view, position, id);
    }

    public abstract void onSingleItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
