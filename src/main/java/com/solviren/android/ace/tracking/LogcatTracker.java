package com.solviren.android.ace.tracking;

import com.solviren.android.common.tracking.LifecycleAgnosticEventTracker;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.L;

/**
 * Writes every tracking event, with its data, to the debug log.
 */
public class LogcatTracker extends LifecycleAgnosticEventTracker {

    @Override
    public void track(TrackingEvent event) {
        // Every action is logged, whatever its type; the action and data appear in their string
        // forms.
        L.d("Tracking event " + event.action() + " " + event.data());
    }
}
