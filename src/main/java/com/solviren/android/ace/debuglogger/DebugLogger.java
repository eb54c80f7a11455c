package com.solviren.android.ace.debuglogger;

import com.solviren.android.commoncore.network.volley.NetworkHelper;

/**
 * Records debug text, and hears every network request the app makes.
 */
public interface DebugLogger extends NetworkHelper.Listener {

    void log();

    void log(String message);

    /**
     * Carries the caught exception along with its message.
     */
    void log(String message, Exception e);
}
