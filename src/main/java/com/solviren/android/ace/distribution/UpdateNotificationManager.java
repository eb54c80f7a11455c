package com.solviren.android.ace.distribution;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Update notices for store builds. The store itself tells users of newer builds, and the update
 * prompt of the launch prompt configuration sends them there, so this manager only keeps the
 * activity it checks for, until it is unregistered.
 */
public class UpdateNotificationManager implements UpdateNotificationInterface {

    /**
     * Starts empty, so unregistering before any check has nothing to clear and does not throw.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    @Override
    public void checkForUpdates(Activity activity) {
        // The reference is weak, so keeping the activity never stops it from being collected.
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void unregisterManagers() {
        mActivity.clear();
    }
}
