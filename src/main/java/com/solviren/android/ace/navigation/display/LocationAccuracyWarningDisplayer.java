/*
 * Warns about missing or poor location fixes by publishing and clearing tagged notifications. Each
 * location callback clears the no-signal notification and restarts a two-minute timer on the
 * Handler; if the timer fires before the next callback, the no-location notification is published.
 * A fix counts as inaccurate when it is null, its accuracy exceeds 50 m, or it is older than two
 * minutes, and the inaccurate notification is published only when the previous fix was accurate.
 * The edge flag is shared by onLocationChange and the timer. activate/deactivate and
 * onPause/onResume control the listener subscription, and all four act only while the instance has
 * been activated.
 */
package com.solviren.android.ace.navigation.display;

import android.content.res.Resources;
import android.os.Handler;

import com.solviren.android.ace.R;
import com.solviren.android.ace.eggo.EggoEventPublisher;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;

import java.util.concurrent.TimeUnit;

/**
 * Component that subscribes to location updates and displays a notification when there is a problem.  After a
 * period of time without receiving a location update, then a separate notification is displayed.  That
 * notification is cleared when a new location is received.
 */
public class LocationAccuracyWarningDisplayer implements LocationListener {

    /**
     * Each notification is published with a tag so clearEggo can remove exactly that notification
     * later, leaving the other one in place.
     */
    private static final String NO_GPS_SIGNAL_EGGO_TAG = "no_gps_signal_eggo_tag";
    private static final String INACCURATE_GPS_SIGNAL_EGGO_TAG = "inaccurate_gps_signal_eggo_tag";

    private static final long MAX_LOCATION_AGE_IN_MILLIS = TimeUnit.MINUTES.toMillis(2);
    /**
     * The comparison is strict: an accuracy of exactly 50 m still counts as accurate, while 50.1 m
     * does not.
     */
    private static final float INACCURATE_LOCATION_MAX_IN_METERS = 50f;
    /**
     * The timer is restarted on every location callback, so this warning appears only after two
     * full minutes with no callback at all.
     */
    private static final long NO_LOCATION_INTERVAL_IN_MILLIS = TimeUnit.MINUTES.toMillis(2);

    // Instance fields
    private final Resources mResources;
    private final LocationService mLocationService;
    private final EggoEventPublisher mEggoEventPublisher;
    private final Handler mHandler;
    /**
     * A single Runnable instance is kept because removeCallbacks cancels pending posts of that
     * same object.
     */
    private final Runnable mNoLocationsRunnable;
    private boolean mActive;
    /**
     * Set after an inaccurate fix, so repeated inaccurate fixes do not publish the warning again
     * until an accurate fix or a reset clears it.
     */
    private boolean mLastLocationWasInaccurate;

    /**
     * Constructor
     *
     * @param resources
     * @param locationService
     */
    public LocationAccuracyWarningDisplayer(Resources resources, LocationService locationService) {
        // A Handler created with no arguments uses the calling thread's Looper, so this
        // constructor must run on a thread that has one.
        this(resources, new EggoEventPublisher(), new Handler(), locationService);
    }

    /**
     * GPS signal events are ignored; the warnings depend only on location callbacks and the timer.
     */
    @Override
    public void onGpsSignalAcquisition() {
    }

    @Override
    public void onGpsSignalLoss() {
    }

    @Override
    public void onLocationChange(Location location) {
        // Any callback, even one with a null location, counts as a sign of life and removes the
        // no-signal warning.
        mEggoEventPublisher.clearEggo(NO_GPS_SIGNAL_EGGO_TAG);
        // Cancelling first keeps at most one timer pending; without it, earlier posts would still
        // fire two minutes after older updates.
        cancelNoLocationTimer();
        scheduleNoLocationTimer();
        // Examples: an accuracy of 60 m is inaccurate, and an accuracy of 20 m with an age of 3
        // minutes is also inaccurate. A null location short-circuits before any getter is called.
        if (location == null || INACCURATE_LOCATION_MAX_IN_METERS < location.getAccuracy() || MAX_LOCATION_AGE_IN_MILLIS < location.getAgeMillis()) {

            if (!mLastLocationWasInaccurate) {
                // Only show the notification, if the previous location was accurate.
                publishEggoEvent(R.string.inaccurate_location_eggo_message, INACCURATE_GPS_SIGNAL_EGGO_TAG);
            }
            mLastLocationWasInaccurate = true;
        } else {
            mEggoEventPublisher.clearEggo(INACCURATE_GPS_SIGNAL_EGGO_TAG);
            mLastLocationWasInaccurate = false;
        }
    }

    /**
     * Begins receiving location updates from the {@link LocationService}.
     */
    public void activate() {
        if (!mActive) {
            mActive = true;
            mLocationService.addListener(this);
            // Checking the last known location at once starts the no-location timer; if that
            // location is null, the inaccurate warning is shown right away.
            onLocationChange(mLocationService.getLastKnownLocation());
        }
    }

    public void deactivate() {
        if (mActive) {
            mActive = false;
            mLocationService.removeListener(this);
            clearAnyEggos();
            cancelNoLocationTimer();
            // The flag is reset so that the next activate can show the inaccurate warning again.
            mLastLocationWasInaccurate = false;
        }
    }

    /**
     * mActive and any visible notifications are kept; only the timer and the subscription stop, so
     * no no-location warning fires while paused.
     */
    public void onPause() {
        if (mActive) {
            cancelNoLocationTimer();
            mLocationService.removeListener(this);
        }
    }

    public void onResume() {
        if (mActive) {
            mLocationService.addListener(this);
            // mLastLocationWasInaccurate survives the pause, so a fix that is still inaccurate
            // does not publish a second warning.
            onLocationChange(mLocationService.getLastKnownLocation());
        }
    }

    /**
     * Constructor
     *
     * @param resources
     * @param eggoEventPublisher
     * @param handler
     * @param locationService
     */
    public LocationAccuracyWarningDisplayer(Resources resources,
                                            EggoEventPublisher eggoEventPublisher,
                                            Handler handler,
                                            LocationService locationService) {
        ParamUtil.validateParamsNotNull(resources, eggoEventPublisher, handler, locationService);
        mLocationService = locationService;
        mResources = resources;
        mEggoEventPublisher = eggoEventPublisher;
        mHandler = handler;
        // When the timer fires, the flag is reset so the next inaccurate fix shows its warning
        // again. The inaccurate warning itself is not cleared here.
        mNoLocationsRunnable = () -> {
            publishEggoEvent(R.string.no_location_eggo_message, NO_GPS_SIGNAL_EGGO_TAG);
            mLastLocationWasInaccurate = false;
        };
    }

    private void cancelNoLocationTimer() {
        mHandler.removeCallbacks(mNoLocationsRunnable);
    }

    /**
     * Both warnings share the red background, keepVisible and priority 4; only the message and the
     * tag differ.
     */
    private void publishEggoEvent(int messageId, String tag) {
        String message = mResources.getString(messageId);
        int backgroundColor = mResources.getColor(R.color.eggo_error_background_red);
        EggoOptions options = new EggoOptions.Builder(message)
                .backgroundColor(backgroundColor)
                .keepVisible()
                .priority(4)
                .tag(tag)
                .build();
        mEggoEventPublisher.publishEggoEvent(options);
    }

    private void scheduleNoLocationTimer() {
        mHandler.postDelayed(mNoLocationsRunnable, NO_LOCATION_INTERVAL_IN_MILLIS);
    }

    private synchronized void clearAnyEggos() {
        mEggoEventPublisher.clearEggo(NO_GPS_SIGNAL_EGGO_TAG);
        mEggoEventPublisher.clearEggo(INACCURATE_GPS_SIGNAL_EGGO_TAG);
    }

}
