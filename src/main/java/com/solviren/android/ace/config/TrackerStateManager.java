package com.solviren.android.ace.config;

import com.solviren.android.ace.tracking.BrandedCategoryTracker;
import com.solviren.android.ace.tracking.TrackerFactory;
import com.solviren.android.ace.tracking.amplitude.AceAmplitudeTracker;
import com.solviren.android.ace.tracking.yellowpages.YellowPagesImpressionTracker;
import com.solviren.android.common.tracking.EventTrackingService;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Keeps the tracker service's registered trackers in step with the private mode config; call
 * onConfigChange after each config change.
 */
public class TrackerStateManager {

    private static final String AMPLITUDE_TRACKER_TAG = "AMPLITUDE_TRACKER";

    private static final String BRANDED_CATEGORY_TRACKER_TAG = "BRANDED_CATEGORY_TRACKER";

    private static final String YELLOW_PAGES_TRACKER_TAG = "YELLOW_PAGES_TRACKER";

    private EventTrackingService mTrackerService;

    private PrivateModeConfig mPrivateModeConfig;

    private BrandedCategoryTracker mBrandedCategoryTracker;

    private YellowPagesImpressionTracker mYellowPagesImpressionTracker;

    private AceAmplitudeTracker mAmplitudeTracker;

    /**
     * Creating the trackers before updateTrackersForCurrentConfig is required, because that call
     * registers these instances.
     */
    TrackerStateManager(EventTrackingService trackerService, PrivateModeConfig privateModeConfig, TrackerFactory trackerFactory) {
        mTrackerService = trackerService;
        mPrivateModeConfig = privateModeConfig;
        // The trackers are created once here; depending on the current config they are then
        // added to or removed from the EventTrackingService.
        mAmplitudeTracker = trackerFactory.createAmplitudeTracker();
        mBrandedCategoryTracker = trackerFactory.createBrandedCategoryTracker();
        mYellowPagesImpressionTracker = trackerFactory.createYellowPagesTracker();

        updateTrackersForCurrentConfig();
    }

    /**
     * Validates arguments here because the constructor does not check for null.
     */
    static TrackerStateManager initAndAddTrackers(EventTrackingService trackerService, PrivateModeConfig privateModeConfig, TrackerFactory trackerFactory) {
        ParamUtil.validateParamsNotNull(trackerService, privateModeConfig, trackerFactory);
        TrackerStateManager tracker = new TrackerStateManager(trackerService, privateModeConfig, trackerFactory);
        return tracker;
    }

    /**
     * Respond to private mode configuration changes via trackerService add/remove so only trackers with appropriate access are tracking for the
     * current config.
     */
    private void updateTrackersForCurrentConfig() {
        // Amplitude only tracks while analytics are allowed.
        if (mPrivateModeConfig.analyticsAllowed()) {
            // Adding is repeated on every config change while allowed, so it relies on the service
            // handling a repeated tag.
            mTrackerService.addTracker(AMPLITUDE_TRACKER_TAG, mAmplitudeTracker);
        } else {
            mTrackerService.removeTracker(AMPLITUDE_TRACKER_TAG);
        }

        // Track branded category and yellow pages impressions only if not in private mode.
        if (!mPrivateModeConfig.inPrivateMode()) {
            mTrackerService.addTracker(BRANDED_CATEGORY_TRACKER_TAG, mBrandedCategoryTracker);
            mTrackerService.addTracker(YELLOW_PAGES_TRACKER_TAG, mYellowPagesImpressionTracker);
        } else {
            mTrackerService.removeTracker(BRANDED_CATEGORY_TRACKER_TAG);
            mTrackerService.removeTracker(YELLOW_PAGES_TRACKER_TAG);
        }
    }

    AceAmplitudeTracker getAmplitudeTracker() {
        return mAmplitudeTracker;
    }

    void onConfigChange() {
        updateTrackersForCurrentConfig();
    }
}
