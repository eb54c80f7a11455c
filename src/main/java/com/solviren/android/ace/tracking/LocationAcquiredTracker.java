package com.solviren.android.ace.tracking;

import static com.solviren.android.ace.tracking.AceEventAction.LOCATION_ACQIURED;
import static com.solviren.android.ace.tracking.AceEventData.AceEventParam.LOCATION_ACQUISITION_TIME;
import static com.solviren.android.common.tracking.EventData.CustomValue.fromLong;

import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ApiAwareTimestampProvider;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;

/**
 * Tracks when we receive the first location fix, with a time stamp. After the first time a fix is
 * received, all future location fixes will be ignored and this {@link LocationListener} deregisters
 * itself from the {@link LocationService}.
 */
public class LocationAcquiredTracker implements LocationListener {

    private LocationService mLocationService;
    private boolean mShouldLogLocationAcquisitionTime;
    private Long mLocationListenerAddedTimeStamp;

    /**
     * Lazily created singleton. getInstance is not synchronized, and any service passed after the
     * first call is ignored.
     */
    private static LocationAcquiredTracker sLocationAcquiredTracker;

    public static LocationAcquiredTracker getInstance(LocationService locationService) {
        if(sLocationAcquiredTracker == null) {
            sLocationAcquiredTracker = new LocationAcquiredTracker(locationService);
        }
        return sLocationAcquiredTracker;
    }

    private LocationAcquiredTracker(LocationService locationService) {
        mLocationService = locationService;
        mShouldLogLocationAcquisitionTime = true;
        // The clock starts when the singleton is built, not when it is registered as a listener,
        // so the reported time includes any delay between the two.
        mLocationListenerAddedTimeStamp = ApiAwareTimestampProvider.getInstance().getCurrentTimeStampInMillis();
    }

    /**
     * The listener removes itself on the first fix. The flag guards against fixes that are
     * delivered again before the removal takes effect, so the event is published at most once per
     * process.
     */
    @Override
    public void onLocationChange(Location location) {
        // After the first location is received, we want to stop listening.
        mLocationService.removeListener(this);
        if (mShouldLogLocationAcquisitionTime) {
            // 1st location received after the monitoring was started
            mShouldLogLocationAcquisitionTime = false;
            EventPublicationService.publish(new TrackingEvent.Builder(LOCATION_ACQIURED)
                    .data(LOCATION_ACQUISITION_TIME, fromLong(getLocationAcquisitionTime())));
        }
    }

    private long getLocationAcquisitionTime() {
        // Elapsed milliseconds since construction. For example, built at 1000 and first fix at
        // 4500 gives 3500.
        return ApiAwareTimestampProvider.getInstance().getCurrentTimeStampInMillis() - mLocationListenerAddedTimeStamp;
    }

    @Override
    public void onGpsSignalAcquisition() {
        // do nothing
    }

    @Override
    public void onGpsSignalLoss() {
        // do nothing
    }
}
