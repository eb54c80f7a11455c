/*
 * Publishes an APP_START_AFTER_CRASH tracking event carrying the stack trace and id of the
 * previous session's crash report, when App Center says the last session crashed.
 */
package com.solviren.android.ace.config;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.microsoft.appcenter.crashes.Crashes;

public class ReportLaunchAfterCrashUtil {

    public static void reportAnyCrashFromPreviousSession(CrashReporter crashReporter) {
        ParamUtil.validateParamNotNull(crashReporter);

        // Returns early unless App Center was set up and reporting is still allowed.
        if (!crashReporter.crashReportingEnabled()) {
            return;
        }

        // Both lookups are asynchronous; the event is published inside the nested callbacks once
        // both results arrive.
        Crashes.hasCrashedInLastSession().thenAccept(crashReportAvailable -> {
            if (crashReportAvailable) {
                Crashes.getLastSessionCrashReport().thenAccept(errorReport -> {
                    EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.APP_START_AFTER_CRASH)
                            .data(AceEventData.AceEventParam.CRASH_STACK_TRACE, errorReport.getStackTrace())
                            .data(AceEventData.AceEventParam.CRASH_ID, errorReport.getId()));
                });
            }
        });
    }
}
