package com.solviren.android.ace.config;

import android.app.Activity;

/**
 * Hears the lifecycle steps of every activity of the app.
 */
public interface ActivityLifecycleListener {

    /**
     * Start and stop come in pairs for each activity, and resume and pause happen between them.
     */
    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
