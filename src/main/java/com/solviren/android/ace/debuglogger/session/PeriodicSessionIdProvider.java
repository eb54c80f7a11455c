package com.solviren.android.ace.debuglogger.session;

import android.content.Context;

import java.util.UUID;

/**
 * Gives the id of the current debug log session. A session lasts
 * {@link SessionDbHelper#SESSION_LENGTH_HOURS} hours from its start; after that the next request
 * starts and records a new one.
 */
public class PeriodicSessionIdProvider {

    private final Context mContext;

    public PeriodicSessionIdProvider(Context context) {
        // Uses the application context, so the provider never holds an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent callers after a session ends cannot each start and record a
     * separate session.
     */
    public synchronized String getSessionId() {
        String sessionId = SessionDbHelper.getSessionId(mContext);
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            SessionDbHelper.recordSession(sessionId, mContext);
        }
        return sessionId;
    }
}
