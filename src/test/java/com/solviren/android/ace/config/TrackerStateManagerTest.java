/*
 * Builds TrackerStateManager on a fresh EventTrackingService with a PrivateModeConfig backed by
 * two fields the test flips. With analytics allowed and private mode off, all three trackers are
 * registered under their keys; once both settings turn and onConfigChange is called, all three are
 * gone. RepeatableApp is the Application so App.app exists for the TrackerFactory.
 */
package com.solviren.android.ace.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solviren.android.ace.tracking.BrandedCategoryTracker;
import com.solviren.android.ace.tracking.TrackerFactory;
import com.solviren.android.ace.tracking.amplitude.AceAmplitudeTracker;
import com.solviren.android.ace.tracking.yellowpages.YellowPagesImpressionTracker;
import com.solviren.android.common.tracking.EventTrackingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Which trackers receive events follows the privacy settings: analytics for Amplitude, private
 * mode for the branded-category and Yellow Pages trackers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepeatableApp.class)
public class TrackerStateManagerTest {

    /**
     * Read on every call of the config, so changing these fields is how the test changes the
     * privacy settings.
     */
    private boolean mPrivate;
    private boolean mAnalytics = true;

    @After
    public void tearDown() {
        // Clears the leak watcher left by this test's App so a later test creating App can install
        // it again.
        RepeatableApp.forgetLeakWatcher();
    }

    @Test
    public void trackersFollowPrivacySettings() {
        EventTrackingService service = new EventTrackingService();
        TrackerStateManager manager = TrackerStateManager.initAndAddTrackers(service, new PrivateModeConfig() {
            @Override
            public boolean inPrivateMode() {
                return mPrivate;
            }

            @Override
            public boolean analyticsAllowed() {
                return mAnalytics;
            }
        }, new TrackerFactory(App.app));
        assertTrue(service.getTracker("AMPLITUDE_TRACKER") instanceof AceAmplitudeTracker);
        assertTrue(service.getTracker("BRANDED_CATEGORY_TRACKER") instanceof BrandedCategoryTracker);
        assertTrue(service.getTracker("YELLOW_PAGES_TRACKER") instanceof YellowPagesImpressionTracker);

        mPrivate = true;
        mAnalytics = false;
        // Both flags change before onConfigChange, so the manager sees the new settings together
        // when it acts on them.
        manager.onConfigChange();
        assertNull(service.getTracker("AMPLITUDE_TRACKER"));
        assertNull(service.getTracker("BRANDED_CATEGORY_TRACKER"));
        assertNull(service.getTracker("YELLOW_PAGES_TRACKER"));
    }
}
