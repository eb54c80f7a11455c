package com.solviren.android.common.tracking;

import android.app.Activity;
import android.app.Application;

import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts and forwards events to registered {@link EventTracker} instances
 * that, ostensibly, use these events in some way.
 */
public class EventTrackingService {

    /**
     * This is a plain HashMap that onEventBackgroundThread reads on a background thread, so
     * trackers are expected to be added or removed before begin() runs.
     */
    private final Map<String, EventTracker> mEventTrackers = new HashMap<>();

    /**
     * A copy-on-write list lets inserters be attached while events are being iterated on the
     * background thread.
     */
    private final Collection<CommonParameterInserter> mCommonParameterInserters = new CopyOnWriteArrayList<>();

    /**
     * The activity that was started last; it is handed to the common parameter inserters
     * when events are processed.
     */
    private WeakReference<Activity> mLastStartedActivityWeakRef = new WeakReference<>(null);

    /**
     * Adds a new {@link EventTracker} to the {@link EventTrackingService}.
     * This {@link EventTracker} will be receive any new events posted to this {@link EventTrackingService}.
     * This {@link EventTracker} is only added once. Subsequent requests to add it are ignored.
     */
    public void addTracker(String key, EventTracker eventTracker) {
        ParamUtil.validateParamsNotNull(key, eventTracker);
        // The first tracker added under a key wins; a second add with the same key is dropped, not
        // replaced.
        if (!mEventTrackers.containsKey(key)) mEventTrackers.put(key, eventTracker);
    }

    /**
     * Attaches a {@link CommonParameterInserter} to the {@link EventTrackingService} such that
     * it will inject common {@link EventData.CommonEventParam}s into all
     * events processed by this service.
     */
    public void attachCommonParameterInserter(CommonParameterInserter inserter) {
        ParamUtil.validateParamNotNull(inserter);
        mCommonParameterInserters.add(inserter);
    }

    /**
     * Starts processing monitored tracking events and gives will notify registered trackers of the application creation.
     *
     * @param app The instance of the android application that is being used. This instance will be passed to all registered trackers.
     */
    public void begin(Application app) {
        ParamUtil.validateParamNotNull(app);
        // Trackers are created before subscribing, so no event can reach a tracker whose client is
        // not set up yet; trackers added after begin() are never told the application was created.
        for (EventTracker eventTracker : mEventTrackers.values()) {
            eventTracker.onApplicationCreated(app);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Retrieve the Tracker of the given key.
     */
    public EventTracker getTracker(String trackingKey) {
        ParamUtil.validateParamsNotNull(trackingKey);
        return mEventTrackers.get(trackingKey);
    }

    /**
     * The method registered for receiving TrackingEvents.
     * Will forward events to any registered trackers that are interested in that event.
     *
     * @param trackingEvent The event that will be processed and forwarded as needed.
     */
    public void onEventBackgroundThread(TrackingEvent trackingEvent) {
        // The original event is never modified; common parameters go onto a copy that keeps the
        // original creation time.
        TrackingEvent.Builder builder = trackingEvent.buildUpon();
        for (CommonParameterInserter commonParameterInserter : mCommonParameterInserters) {
            // This may be null if no activity has started yet or it has been collected, and
            // inserters must handle that.
            commonParameterInserter.addCommonParameters(builder, mLastStartedActivityWeakRef.get());
        }

        TrackingEvent trackingEventWithCommonParams = builder.build();

        // dispatch the event to all trackers
        for (EventTracker eventTracker : mEventTrackers.values()) {
            // Each tracker is wrapped on its own, so one failing tracker does not stop delivery to
            // the others.
            try {
                if (eventTracker.tracks(trackingEventWithCommonParams)) {
                    eventTracker.track(trackingEventWithCommonParams);
                }
            } catch (Exception e) {
                ErrorConditionLogger.logException(new ErrorLoggingException("event tracker crashed", e));
            }
        }
    }

    public void onPause(Activity activity) {
        for (EventTracker eventTracker : mEventTrackers.values()) {
            eventTracker.onPause(activity);
        }

    }

    public void onResume(Activity activity) {
        for (EventTracker eventTracker : mEventTrackers.values()) {
            eventTracker.onResume(activity);
        }

    }

    public void onStart(Activity activity) {

        // A weak reference lets the activity be garbage collected after it is destroyed instead of
        // being kept alive by this service.
        mLastStartedActivityWeakRef = new WeakReference<>(activity);
        for (EventTracker eventTracker : mEventTrackers.values()) {
            eventTracker.onStart(activity);
        }

    }

    public void onStop(Activity activity) {
        for (EventTracker eventTracker : mEventTrackers.values()) {
            eventTracker.onStop(activity);
        }
    }

    /**
     * Removes the tracker from the service
     */
    public void removeTracker(String trackerKey) {
        ParamUtil.validateParamsNotNull(trackerKey);
        mEventTrackers.remove(trackerKey);
    }

    /**
     * Removes the subscription to tracking events from the event bus.
     */
    public void unregisterForEvents() {
        EventBus.getDefault().unregister(this);
    }
}
