package com.solviren.android.ace.ads.fullscreenads;

import org.joda.time.DateTime;

public class TimeRangeAdRule implements AdRule {

    private DateTime mFirstStart;
    private DateTime mLastEnd;

    public TimeRangeAdRule(DateTime firstStart, DateTime lastEnd) {
        mFirstStart = firstStart;
        mLastEnd = lastEnd;
    }

    @Override
    public void determineIfShouldShow(AdInfo ad, DecisionCallback callback) {
        // True only strictly after the start and strictly before the end, so both boundary
        // instants are excluded.
        if (mFirstStart.isBeforeNow() && mLastEnd.isAfterNow()) {
            // now within range of start and end times
            callback.returnDecision(true);
        } else {
            // before start or after end date
            callback.returnDecision(false);
        }
    }

}
