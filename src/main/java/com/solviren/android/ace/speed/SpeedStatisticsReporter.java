/*
 * Measures, over one speed session bounded by onSpeedSessionBegin and onSpeedSessionEnd, how long
 * a speed value, an unknown-speed indicator or nothing was shown, and publishes one summary event
 * when the session ends. Each show or hide call closes the open interval by adding its elapsed
 * time to the total for the state being left, then starts a new interval. Time spent hidden is
 * counted in the session length but in neither total. Calls made outside a session are ignored.
 * Each switch into the unknown state also publishes its own event, carrying the accuracy of the
 * last recorded location if there is one.
 */
package com.solviren.android.ace.speed;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.TimestampProvider;

/**
 * Provides publication of statistics pertaining to speed display, etc.
 */
public class SpeedStatisticsReporter {
    private enum SpeedState {
        SPEED_SHOWN, UNKNOWN_SHOWN, HIDDEN
    }

    /**
     * Passed as the format argument with every double value placed in the published events.
     */
    private static final String FORMAT_STRING = "0.####";
    private final TimestampProvider mTimestampProvider;
    /**
     * Start of the interval being timed, written only by updateToNewState; a session starts
     * HIDDEN, so this value is not needed until the first state change.
     */
    private long mTimeEnteredCurrentState;
    private long mSpeedSessionStart;
    private SpeedState mSpeedState;
    private boolean mSpeedSessionInProgress;
    private long mTotalTimeSpeedShownMillis;
    private long mTotalTimeUnknownShownMillis;
    private int mTimesUnknownShownCounter;
    private Location mLastReceivedMeasurement;

    public SpeedStatisticsReporter(TimestampProvider timestampProvider) {
        ParamUtil.validateParamNotNull(timestampProvider);
        mTimestampProvider = timestampProvider;
    }

    /**
     * The open interval is closed at sessionEnd first, so time in the final state is counted. For
     * example, with a 100000 ms session, speed shown for 60000 ms and unknown shown for 15000 ms,
     * the percents are 60 and 15, and unknown is 20 percent of the 75000 visible milliseconds.
     * Nothing is published when the duration is zero or negative.
     */
    private void publishSpeedSessionStatistics() {
        long sessionEnd = mTimestampProvider.getCurrentTimeStampInMillis();
        recordTimeForLastState(sessionEnd);
        long speedSessionDuration = sessionEnd - mSpeedSessionStart;

        if (speedSessionDuration > 0) {
            double speedPercentOfSession = toPercent(mTotalTimeSpeedShownMillis, speedSessionDuration);
            double unknownSpeedPercentOfSession = toPercent(mTotalTimeUnknownShownMillis, speedSessionDuration);

            final long timeShownDuration = mTotalTimeUnknownShownMillis + mTotalTimeSpeedShownMillis;
            // When nothing was visible, 0 is reported so that toPercent never divides by zero.
            double percentOfVisibleTimeUnknownSpeedShown = timeShownDuration > 0 ? toPercent(mTotalTimeUnknownShownMillis, timeShownDuration) : 0;
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SPEED_SESSION_COMPLETED)
                    .data(AceEventData.AceEventParam.NUMBER_TIMES_UNKNOWN_SPEED_SHOWN, EventData.CustomValue.fromInt(mTimesUnknownShownCounter))
                    .data(AceEventData.AceEventParam.TOTAL_TIME_UNKNOWN_SPEED_SHOWN_IN_SECONDS, EventData.CustomValue.fromDouble(millisToSecondsWithDecimal(mTotalTimeUnknownShownMillis), FORMAT_STRING))
                    .data(AceEventData.AceEventParam.PERCENT_DURATION_UNKNOWN_SPEED_SHOWN, EventData.CustomValue.fromDouble(unknownSpeedPercentOfSession, FORMAT_STRING))
                    .data(AceEventData.AceEventParam.PERCENT_DURATION_SPEED_SHOWN, EventData.CustomValue.fromDouble(speedPercentOfSession, FORMAT_STRING))
                    .data(AceEventData.AceEventParam.PERCENT_VISIBLE_TIME_UNKNOWN_SPEED_SHOWN, EventData.CustomValue.fromDouble(percentOfVisibleTimeUnknownSpeedShown, FORMAT_STRING))
                    .build());
        }
    }

    private void publishUnknownShownEvent() {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.UNKNOWN_SPEED_PRESENTED)
                .data(AceEventData.AceEventParam.HAS_LOCATION_MEASUREMENT, EventData.BooleanValue.from(mLastReceivedMeasurement != null));
        if (mLastReceivedMeasurement != null) {
            builder.data(AceEventData.AceEventParam.LOCATION_ACCURACY_IN_METERS, EventData.CustomValue.fromDouble(mLastReceivedMeasurement.getAccuracy(), FORMAT_STRING));
        }
        EventPublicationService.publish(builder.build());
    }

    private void recordTimeForLastState(long now) {
        //record the amount of time spent in the previous state
        long timeInLastState = now - mTimeEnteredCurrentState;
        // HIDDEN has no case, so hidden time is added to neither total.
        switch (mSpeedState) {
            case SPEED_SHOWN:
                mTotalTimeSpeedShownMillis += timeInLastState;
                break;
            case UNKNOWN_SHOWN:
                mTotalTimeUnknownShownMillis += timeInLastState;
                break;
        }
    }

    /**
     * The elapsed time must be recorded before mSpeedState changes, so that it goes to the state
     * being left.
     */
    private void updateToNewState(SpeedState newState) {
        long now = mTimestampProvider.getCurrentTimeStampInMillis();
        recordTimeForLastState(now);
        mSpeedState = newState;
        mTimeEnteredCurrentState = now;
    }

    public void onHideSpeed() {
        if (mSpeedSessionInProgress) {
            updateToNewState(SpeedState.HIDDEN);
        }
    }

    /**
     * A repeated call while speed is already shown closes and reopens the interval; the total is
     * unchanged, since all of the time still goes to SPEED_SHOWN.
     */
    public void onShowSpeed() {
        if (mSpeedSessionInProgress) {
            updateToNewState(SpeedState.SPEED_SHOWN);
        }
    }

    public void onShowUnknownSpeed() {
        // Repeated calls in the unknown state are skipped, so the counter and the event mark only
        // real switches into it.
        if (mSpeedSessionInProgress && mSpeedState != SpeedState.UNKNOWN_SHOWN) {
            updateToNewState(SpeedState.UNKNOWN_SHOWN);
            mTimesUnknownShownCounter++;
            publishUnknownShownEvent();
        }
    }

    public void onSpeedSessionBegin() {
        mTotalTimeUnknownShownMillis = 0;
        mTotalTimeSpeedShownMillis = 0;
        mTimesUnknownShownCounter = 0;
        mLastReceivedMeasurement = null;
        mSpeedSessionStart = mTimestampProvider.getCurrentTimeStampInMillis();
        mSpeedSessionInProgress = true;
        //the state defaults to hidden until the speed is shown, so no time is counted as shown before then
        mSpeedState = SpeedState.HIDDEN;
    }

    public void onSpeedSessionEnd() {
        if (mSpeedSessionInProgress) {
            publishSpeedSessionStatistics();
            mSpeedSessionInProgress = false;
        }
    }

    /**
     * Only the latest location is kept; publishUnknownShownEvent reads its accuracy.
     */
    public void recordLocationUpdate(Location location) {
        if (mSpeedSessionInProgress) {
            mLastReceivedMeasurement = location;
        }
    }

    private double millisToSecondsWithDecimal(long millis) {
        return (double) millis / 1000;
    }

    /**
     * The callers pass a whole greater than zero.
     */
    private double toPercent(long value, long whole) {
        final double decimalPercent = value / (double) whole;
        return decimalPercent * 100;
    }
}
