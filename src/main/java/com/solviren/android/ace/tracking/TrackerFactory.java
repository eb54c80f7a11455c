/*
 * Builds the app's tracker objects from the App passed to the constructor. Each factory method
 * reads endpoint values through EndpointProvider and config or services from the App, then returns
 * a new tracker each time it is called.
 */
package com.solviren.android.ace.tracking;

import com.solviren.android.ace.EuUtil;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.tracking.amplitude.AceAmplitudeTracker;
import com.solviren.android.ace.tracking.amplitude.AmplitudeEventParams;
import com.solviren.android.ace.tracking.amplitude.AmplitudeEvents;
import com.solviren.android.ace.tracking.util.UrlTrackingUtil;
import com.solviren.android.ace.tracking.yellowpages.YellowPagesImpressionTracker;
import com.solviren.android.commoncore.util.ParamUtil;

public class TrackerFactory {

    private App mApp;

    public TrackerFactory(App app) {
        ParamUtil.validateParamsNotNull(app);
        mApp = app;
    }

    public AceAmplitudeTracker createAmplitudeTracker() {
        EndpointProvider endpointProvider = EndpointProvider.getInstance(mApp);
        // The App config is passed for two separate constructor parameters.
        AceAmplitudeTracker amplitudeTracker = new AceAmplitudeTracker(mApp,
                endpointProvider.get(ServiceUris.Property.AMPLITUDE_API_KEY),
                AmplitudeEvents.get(),
                AmplitudeEventParams.INSTANCE,
                mApp.getConfig(),
                mApp.getConfig(),
                mApp.getPromotionService());
        // The coarse geocoder is attached after construction and before the tracker is returned,
        // so callers get a tracker that already has it.
        amplitudeTracker.attachCoarseGeocoder(mApp.getCoarseGeocodeService());
        return amplitudeTracker;
    }

    public YellowPagesImpressionTracker createYellowPagesTracker() {
        EndpointProvider endpointProvider = EndpointProvider.getInstance(mApp);
        // The tracker gets the tracking URI format and partner ID from the endpoint provider, the
        // install ID from config, and a flag from EuUtil based on the app's resources.
        return new YellowPagesImpressionTracker(
                endpointProvider.get(ServiceUris.Property.YP_TRACKING_URI_FORMAT_STRING),
                endpointProvider.get(ServiceUris.Property.YP_PARTNER_ID),
                mApp.getConfig().getPersistentInstallId(),
                UrlTrackingUtil.get(),
                EuUtil.get(mApp.getResources()));
    }

    public BrandedCategoryTracker createBrandedCategoryTracker() {
        return new BrandedCategoryTracker(UrlTrackingUtil.get(), mApp.getLayersConfigHolder());
    }
}
