/*
 * Follows one route from generation through navigation start to arrival, then builds an
 * AccuracyReport of estimated versus actual travel time and passes it to the EtaAccuracyReporter.
 * The public event methods forward to the current AccuracyRecorderState, which records
 * TimePlaceStamps into the shared fields, sends a report or replaces mState. A report is only
 * produced for the sequence: route generated, navigation begun (possibly in the same call), then
 * final destination reached, with no suspension or second begin in between.
 */
package com.solviren.android.ace.navigation.recording;

import com.solviren.android.commoncore.model.LatLng;

import java.util.concurrent.TimeUnit;

public class EtaAccuracyRecorder {
    /**
     * 120000 ms; a larger gap between route generation and navigation start drops the report.
     */
    private static final long MAX_DELAY_GENERATION_TO_NAVIGATION_MS = TimeUnit.MINUTES.toMillis(2);

    private EtaAccuracyReporter mAccuracyReporter;
    private TimePlaceStamp mNavigationStartRecord;
    private TimePlaceStamp mRouteEndRecord;
    private TimePlaceStamp mRouteGenerationRecord;
    private RouteInfo mRouteInfo;
    private AccuracyRecorderState mState;

    public EtaAccuracyRecorder(EtaAccuracyReporter accuracyReporter) {
        mAccuracyReporter = accuracyReporter;
        mState = new InitialState();
    }

    private void printDiscardedReportMessage(long navigationStartToGenerationDelayMs) {
        // TimeUnit truncates, so a delay of 179000 ms gives 2 minutes.
        final long delayMinutes = TimeUnit.MILLISECONDS.toMinutes(navigationStartToGenerationDelayMs);
        new StringBuilder().append("discarded route eta information")
                           .append(" because navigation start was delayed ")
                           .append(delayMinutes)
                           .append(" minutes");
    }

    private void recordNewlyGeneratedRoute(RouteInfo routeInfo,
                                           boolean navigationStarting,
                                           TimePlaceStamp routeGenerationRecord) {
        mRouteInfo = routeInfo;
        mRouteGenerationRecord = routeGenerationRecord;

        // navigation starts at the same time and place the route was generated
        if (navigationStarting) {
            recordExistingRouteStarted(routeGenerationRecord);
        }
    }

    private void sendAccuracyReport() {
        // The millisecond difference is divided as a long by 1000 before widening to double, so
        // fractions of a second are dropped: 90500 ms gives 90.0.
        final double actualDurationSeconds =
                (mRouteEndRecord.time().getTime() - mNavigationStartRecord.time().getTime()) /
                        TimeUnit.SECONDS.toMillis(1);

        final AccuracyReport.Builder builder = new AccuracyReport.Builder();
        // create() validates these values and throws IllegalStateException if, for example, the
        // RouteInfo lacks a description or an endpoint.
        final AccuracyReport accuracyReport = builder.routeType(mRouteInfo.routeTypeDescription)
                                                     .routeLength(mRouteInfo.routeLengthInMiles)
                                                     .routeOrigin(mRouteInfo.origin)
                                                     .routeDestination(mRouteInfo.destination)
                                                     .generationTimestamp(mRouteGenerationRecord.time())
                                                     .navigationStartLocation(mNavigationStartRecord.place())
                                                     .navigationStartTimestamp(mNavigationStartRecord.time())
                                                     .destinationReachedTimestamp(mRouteEndRecord.time())
                                                     .expectedTimeDuration(mRouteInfo.estimatedRouteLengthInSeconds)
                                                     .actualTimeDuration(actualDurationSeconds)
                                                     .create();
        mAccuracyReporter.sendReport(accuracyReport);
    }

    private void sendAccuracyReportIfValid() {
        // Example: generated at 10:00:00 and started at 10:01:30 gives 90000 ms, which is within
        // the limit, so the report is sent. Started at 10:03:00 gives 180000 ms, so it is dropped.
        // Exactly 120000 ms is still sent.
        long navigationStartToGenerationDelayMs =
                mNavigationStartRecord.time().getTime() - mRouteGenerationRecord.time().getTime();
        if (navigationStartToGenerationDelayMs <= MAX_DELAY_GENERATION_TO_NAVIGATION_MS) {
            sendAccuracyReport();
        } else {
            printDiscardedReportMessage(navigationStartToGenerationDelayMs);
        }
    }

    public synchronized void onFinalDestinationReached(TimePlaceStamp routeEndRecord) {
        mState.onFinalDestinationReached(routeEndRecord);
    }

    public synchronized void onNavigationBegin(TimePlaceStamp navigationStartRecord) {
        mState.onNavigationBegin(navigationStartRecord);
    }

    public synchronized void onNavigationSuspended() {
        mState.onNavigationSuspended();
    }

    private void recordExistingRouteStarted(TimePlaceStamp navigationStartRecord) {
        mNavigationStartRecord = navigationStartRecord;
    }

    private void recordRouteCompleted(TimePlaceStamp routeEndRecord) {
        mRouteEndRecord = routeEndRecord;
    }

    public void onGenerateRoute(RouteInfo routeInfo,
                                boolean navigationStarting,
                                TimePlaceStamp routeGenerationRecord) {
        mState.onGenerateRoute(routeInfo, navigationStarting, routeGenerationRecord);
    }

    /**
     * onGenerateRoute is shared by every state, so a new route always replaces the recorded one.
     * The state then moves to RouteStartedState if navigation starts with the route, otherwise to
     * RouteActiveState.
     */
    private abstract class AccuracyRecorderState {
        public abstract void onFinalDestinationReached(TimePlaceStamp destinationLocation);

        public abstract void onNavigationBegin(TimePlaceStamp location);

        public abstract void onNavigationSuspended();

        public void onGenerateRoute(RouteInfo routeInfo,
                                    boolean navigationStarting,
                                    TimePlaceStamp routeGenerationRecord) {
            recordNewlyGeneratedRoute(routeInfo, navigationStarting, routeGenerationRecord);
            mState = navigationStarting ? new RouteStartedState() : new RouteActiveState();
        }
    }

    /**
     * Ignores begin, suspend and arrival until onGenerateRoute leaves this state.
     */
    private class InitialState extends AccuracyRecorderState {
        @Override
        public void onFinalDestinationReached(TimePlaceStamp destinationLocation) {
        }

        @Override
        public void onNavigationBegin(TimePlaceStamp location) {
        }

        @Override
        public void onNavigationSuspended() {
        }
    }

    /**
     * The route is known but navigation has not begun. A begin records the start stamp and
     * advances; arrival or suspension returns to InitialState without a report.
     */
    private class RouteActiveState extends AccuracyRecorderState {
        @Override
        public void onNavigationBegin(TimePlaceStamp navigationStartRecord) {
            recordExistingRouteStarted(navigationStartRecord);
            mState = new RouteStartedState();
        }

        @Override
        public void onFinalDestinationReached(TimePlaceStamp destinationLocation) {
            mState = new InitialState();
        }

        @Override
        public void onNavigationSuspended() {
            mState = new InitialState();
        }
    }

    /**
     * Reached only after a start stamp was recorded, so an arrival here has generation, start and
     * end stamps to report. A second begin or a suspension abandons the cycle without a report.
     */
    private class RouteStartedState extends AccuracyRecorderState {
        @Override
        public void onFinalDestinationReached(TimePlaceStamp destinationLocation) {
            recordRouteCompleted(destinationLocation);
            sendAccuracyReportIfValid();
            mState = new InitialState();
        }

        @Override
        public void onNavigationBegin(TimePlaceStamp navigationStartRecord) {
            mState = new InitialState();
        }

        @Override
        public void onNavigationSuspended() {
            mState = new InitialState();
        }
    }

    /**
     * Public fields filled by the caller; nothing checks them until the report is built on
     * arrival.
     */
    public static class RouteInfo {
        public LatLng destination;
        public double estimatedRouteLengthInSeconds;
        public LatLng origin;
        public double routeLengthInMiles;
        public String routeTypeDescription;
    }
}
