/*
 * Accepts traffic reroutes offered by a NavigationManager when they save at least fifteen minutes,
 * and announces each accepted one by speech just before applying it. A single process-wide
 * instance is created through init. Its constructor registers it as a navigation callback, so
 * creating it is what starts the listening. The manager is held only weakly. A reroute that
 * arrives after the manager is gone is logged as an error condition and is not applied.
 */
package com.solviren.android.ace.navigation;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.voice.TtsController;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class AutomaticTrafficRerouteApplier extends NavigationManager.NavigationCallbackAdapter {

    /**
     * Set by the first init call and never reset. Later init calls return this same instance and
     * do not use their arguments.
     */
    private static AutomaticTrafficRerouteApplier sInstance;

    /**
     * Fifteen minutes is 900 seconds. A reroute saving 899 seconds is ignored, and one saving 900
     * seconds is applied.
     */
    private static final int MIN_SAVINGS_TO_ACCEPT_TRAFFIC_REROUTE_SECONDS =
            (int) TimeUnit.MINUTES.toSeconds(15);

    private final WeakReference<NavigationManager> mNavigationManagerRef;

    private final Context mContext;

    private final TtsController mTtsController;

    private AutomaticTrafficRerouteApplier(final Context context,
                                           final NavigationManager navigationManager,
                                           final TtsController ttsController) {
        ParamUtil.validateParamsNotNull(context, navigationManager, ttsController);
        // The application context is kept rather than the passed context, so this long-lived
        // instance holds no reference to the caller's context.
        mContext = context.getApplicationContext();
        mNavigationManagerRef = new WeakReference<>(navigationManager);
        mTtsController = ttsController;
        navigationManager.registerNavigationCallback(this);
    }

    public static synchronized AutomaticTrafficRerouteApplier init(
            final Context context,
            final NavigationManager navigationManager,
            final TtsController ttsController) {
        if (sInstance == null) {
            sInstance = new AutomaticTrafficRerouteApplier(context, navigationManager, ttsController);
        }
        return sInstance;
    }

    @Override
    public void onTrafficRerouteAvailable(final NavigationManager.TrafficReroute reroute) {
        final NavigationManager navigationManager = mNavigationManagerRef.get();
        if (navigationManager != null) {
            // Below the threshold nothing happens: no speech, no apply and no log entry.
            if (reroute.getTimeSavingsInSeconds() >= MIN_SAVINGS_TO_ACCEPT_TRAFFIC_REROUTE_SECONDS) {
                mTtsController.speakHighImportance(mContext.getString(R.string.traffic_detected));
                navigationManager.applyTrafficReroute(reroute);
            }
        } else {
            ErrorConditionLogger.logException(
                    new ErrorLoggingException("didn't have navigation manager when received traffic reroute"));
        }
    }
}
