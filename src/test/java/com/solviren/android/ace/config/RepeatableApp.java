package com.solviren.android.ace.config;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

/**
 * The app's own Application for tests that need it. LeakCanary refuses a second install in one
 * process, and Robolectric creates the Application anew for each test, so the install of the
 * previous test is forgotten first; {@link #forgetLeakWatcher()} in a test's tear-down does the same
 * for later tests using App itself.
 */
public class RepeatableApp extends App {

    public static void forgetLeakWatcher() {
        // With the static cleared, the next LeakCanary install in this process is not refused.
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @Override
    public void onCreate() {
        // Cleared before super.onCreate, which installs LeakCanary again.
        forgetLeakWatcher();
        super.onCreate();
    }
}
