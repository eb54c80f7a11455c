package com.solviren.android.ace.navigation.recording;

/**
 * Receives the report of one completed route from {@link EtaAccuracyRecorder}.
 */
public interface EtaAccuracyReporter {

    /**
     * Takes the report of one completed route; TrackingEtaAccuracyReporter turns it into a
     * tracking event.
     */
    void sendReport(AccuracyReport report);
}
