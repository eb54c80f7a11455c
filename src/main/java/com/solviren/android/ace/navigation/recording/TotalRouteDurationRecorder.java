package com.solviren.android.ace.navigation.recording;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Times a whole route from the start of navigation, across its stops, until the final destination.
 */
public class TotalRouteDurationRecorder {

    private TimePlaceStamp mStart;

    /**
     * Starting again replaces any earlier start.
     */
    public synchronized void startRouteTiming(TimePlaceStamp start) {
        mStart = start;
    }

    /**
     * Ends the timing; later durations are 0 until timing starts again.
     */
    public synchronized void finishRouteTiming(TimePlaceStamp end) {
        mStart = null;
    }

    /**
     * Whole seconds from the start of timing until the given moment; 0 while no route is timed.
     */
    public synchronized int calculateRouteDurationSecondsStartUntil(Date end) {
        if (mStart == null) {
            return 0;
        }
        // toSeconds truncates, so 90,999 ms gives 90. An end before the start gives a negative
        // count.
        return (int) TimeUnit.MILLISECONDS.toSeconds(end.getTime() - mStart.time().getTime());
    }
}
