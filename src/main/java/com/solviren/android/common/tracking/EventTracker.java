package com.solviren.android.common.tracking;

import android.app.Activity;
import android.app.Application;

/**
 * Receives the tracking events that {@link EventTrackingService} forwards, and the app's
 * lifecycle.
 */
public interface EventTracker {

    void onApplicationCreated(Application application);

    /**
     * @return whether this tracker wants the event
     */
    boolean tracks(TrackingEvent event);

    void track(TrackingEvent event);

    /**
     * Trackers that need none of the lifecycle callbacks can extend LifecycleAgnosticEventTracker.
     */
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);
}
