/*
 * Builds one tracking event per AccuracyReport and hands it to EventPublicationService; the
 * reporter keeps no state, so each call to sendReport stands alone and reports are never merged or
 * held back.
 */
package com.solviren.android.ace.navigation.recording;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * Publishes each accuracy report as a {@link AceEventAction#ROUTE_COMPLETED_ETA_VS_ACTUAL} tracking
 * event: the expected and the actual duration, their difference and ratio, and where and when the
 * route was made, started and finished.
 */
public class TrackingEtaAccuracyReporter implements EtaAccuracyReporter {

    @Override
    public void sendReport(AccuracyReport report) {
        // Both durations stay as doubles until they are written, so the difference and the ratio
        // are computed from unrounded values.
        double expected = report.expectedDurationInSeconds();
        double actual = report.actualDurationInSeconds();
        // Expected is rounded to an int and actual to a long. The difference is rounded once from
        // the raw values: for expected 600.4 and actual 660.6 it is round(60.2) = 60, not the 661
        // - 600 = 61 that the two rounded fields would suggest.
        TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.ROUTE_COMPLETED_ETA_VS_ACTUAL)
                .data(AceEventParam.ROUTING_TYPE, EventData.CustomValue.fromString(report.routeTypeDescription()))
                .data(AceEventParam.ROUTE_DISTANCE_IN_MILES, EventData.CustomValue.fromDouble2(report.routeLengthInMiles()))
                .data(AceEventParam.ROUTE_ORIGIN_LAT_LNG, EventData.CustomValue.fromLatLng(report.origin()))
                .data(AceEventParam.ROUTE_DESTINATION_LAT_LNG, EventData.CustomValue.fromLatLng(report.destination()))
                .data(AceEventParam.ROUTE_NAVIGATION_STARTED_LAT_LNG, EventData.CustomValue.fromLatLng(report.startLocation()))
                .data(AceEventParam.ROUTE_GENERATED_ON, EventData.CustomValue.fromLong(report.routeGeneration().getTime()))
                .data(AceEventParam.NAVIGATION_STARTED_ON, EventData.CustomValue.fromLong(report.navigationStart().getTime()))
                .data(AceEventParam.DESTINATION_REACHED_ON, EventData.CustomValue.fromLong(report.destinationReached().getTime()))
                .data(AceEventParam.ROUTE_TIME_TOTAL_EXPECTED, EventData.CustomValue.fromInt((int) Math.round(expected)))
                .data(AceEventParam.ROUTE_ACTUAL_LENGTH_IN_SECONDS, EventData.CustomValue.fromLong(Math.round(actual)))
                .data(AceEventParam.ACTUAL_MINUS_EXPECTED_ROUTE_DURATION_SECONDS,
                        EventData.CustomValue.fromInt((int) Math.round(actual - expected)));
        // A route expected to take no time has no meaningful ratio.
        if (expected > 0) {
            // Negative expected durations also skip this field, so the published event may have no
            // ratio at all.
            builder.data(AceEventParam.PERCENT_TRIP_DURATION_VS_ETA, EventData.CustomValue.fromDouble2(actual / expected));
        }
        // Publishing the builder is the last step, so every field above, including the optional
        // ratio, is set before the event leaves.
        EventPublicationService.publish(builder);
    }
}
