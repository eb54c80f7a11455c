package com.solviren.android.ace.debuglogger;

import android.app.Activity;
import android.app.AlertDialog;

import com.solviren.android.ace.R;

/**
 * Developer tool: shows the install and session ids the debug log records carry, so a tester can
 * find their records.
 */
public class DebugLoggerInfoDisplayer {

    private DebugLoggerInfoDisplayer() {
    }

    /**
     * Needs the Kinesis logger rather than DebugLogger to get getIdentifyingInfo. The OK button
     * only dismisses the dialog.
     */
    public static void displayDebugLoggerInfo(Activity activity, KinesisDebugLogger debugLogger) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_show_debug_logger_info)
                .setMessage(debugLogger.getIdentifyingInfo())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
