package com.solviren.android.ace.distribution;

import android.app.Activity;

/**
 * Checks for a newer build of the app and tells the user; unregister when the activity goes away.
 */
public interface UpdateNotificationInterface {

    void checkForUpdates(Activity activity);

    /**
     * Call this when the activity given to checkForUpdates goes away.
     */
    void unregisterManagers();
}
