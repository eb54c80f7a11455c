package com.solviren.android.ace.config;

/**
 * Hears the app as a whole come to the foreground (first started activity) and leave it (last
 * stopped activity).
 */
public interface AppStateListener {

    /**
     * Called once as the app comes to the foreground, not once per activity.
     */
    void appEnteringForeground();

    void appEnteringBackground();
}
