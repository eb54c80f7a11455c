/*
 * Base tracker whose lifecycle callbacks do nothing and whose filter accepts every event, so a
 * subclass only has to implement track to receive each event it is given.
 */
package com.solviren.android.common.tracking;

import android.app.Activity;
import android.app.Application;

/**
 * An {@link EventTracker} that takes every event and ignores the app's lifecycle.
 */
public abstract class LifecycleAgnosticEventTracker implements EventTracker {

    @Override
    public void onApplicationCreated(Application application) {
    }

    @Override
    public boolean tracks(TrackingEvent event) {
        return true;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
