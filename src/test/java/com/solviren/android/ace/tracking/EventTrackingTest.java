/*
 * Registers a recording tracker and two common-parameter inserters on a tracking service, starts
 * it, then publishes one event. The event must reach the tracker carrying its own parameter plus
 * the common ones. Delivery is asynchronous under a paused main looper, so the test polls and
 * idles the looper until the tracker has recorded something.
 */
package com.solviren.android.ace.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.EventTrackingService;
import com.solviren.android.common.tracking.LifecycleAgnosticEventTracker;
import com.solviren.android.common.tracking.TrackingEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event published anywhere in the app reaches the trackers with the common parameters added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepeatableApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventTrackingTest {

    /**
     * The tracker callback writes to this list while the test's polling loop reads it, possibly
     * from different threads.
     */
    private final List<TrackingEvent> mTracked = new CopyOnWriteArrayList<>();
    /**
     * A fresh service per test instance. Its registration is undone in tearDown.
     */
    private final EventTrackingService mService = new EventTrackingService();

    @After
    public void tearDown() {
        // Both calls reset shared state so that the next test starts clean.
        RepeatableApp.forgetLeakWatcher();
        mService.unregisterForEvents();
    }

    @Test
    public void publishedEventReachesTrackerWithCommonParameters() throws Exception {
        // The running app instance, which RepeatableApp supplies per the class configuration.
        App app = App.app;
        // The tracker records every event it receives under the key "TEST".
        mService.addTracker("TEST", new LifecycleAgnosticEventTracker() {
            @Override
            public void track(TrackingEvent event) {
                mTracked.add(event);
            }
        });
        mService.attachCommonParameterInserter(new AppStateParamInserter());
        // The app is passed twice, once for each of the two roles the inserter's constructor
        // takes.
        mService.attachCommonParameterInserter(new AceCommonParameterInserter(app, app.getNavigationManager(), app));
        // Started only after the tracker and inserters are attached, so the first event already
        // passes through them.
        mService.begin(app);

        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.BEFORE_USE_PROMPT_SHOWN)
                .data(AceEventParam.PROMPT_LOGICAL_ID, "p1"));
        // Polls for up to 5 s, idling the paused main looper each pass so that delivery can run.
        long deadline = System.currentTimeMillis() + 5000;
        while (mTracked.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // There is no explicit timeout assert: if nothing arrived, get(0) throws and fails the
        // test.
        TrackingEvent event = mTracked.get(0);
        assertEquals(AceEventAction.BEFORE_USE_PROMPT_SHOWN, event.action());
        // The event's own parameter survives. The next two lines check the common parameters that
        // were added to it.
        assertNotNull(event.data(AceEventParam.PROMPT_LOGICAL_ID));
        assertNotNull(event.data(AceEventParam.APP_STATE));
        assertNotNull(event.data(AceEventParam.BLUETOOTH_ENABLED));
    }
}
