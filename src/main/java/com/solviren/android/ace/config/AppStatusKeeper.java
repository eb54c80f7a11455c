/*
 * Decides whether the app is in the foreground by counting activities that have started but not
 * yet stopped, and tells registered AppStateListener objects when that count goes from 0 to 1 or
 * from 1 to 0. activityStarted and activityStopped are meant to be called in pairs from each
 * activity's lifecycle. Every start, stop, pause and resume is also forwarded to a replaceable
 * ActivityLifecycleListener, which defaults to a no-op. getAppState asks the most recently started
 * activity that implements AppStateProvider, held only weakly, and falls back to a coarse state
 * when none is reachable.
 */
package com.solviren.android.ace.config;

import android.app.Activity;

import com.solviren.android.commoncore.util.ParamUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppStatusKeeper {

    /**
     * Created once in the static initializer and returned by get(); the public constructor builds
     * separate instances that share none of this state.
     */
    private static AppStatusKeeper sInstance;
    /**
     * Count of started but not yet stopped activities; 0 means nothing is visible.
     */
    private final AtomicInteger sStartedActivities = new AtomicInteger(0);
    /**
     * Copy-on-write lets listeners be added while a notification loop is iterating, without a
     * ConcurrentModificationException.
     */
    private final Collection<AppStateListener> sAppStateListeners = new CopyOnWriteArrayList<>();
    private boolean sInForeground;
    private ActivityLifecycleListener sActivityLifecycleListener;
    /**
     * Starts out holding null so getAppState uses its fallback until a provider activity starts.
     */
    private WeakReference<AppStateProvider> sAppStateWeakReference;

    static {
        sInstance = new AppStatusKeeper();
    }

    public AppStatusKeeper() {
        sActivityLifecycleListener = new DefaultActivityLifecycleListener();
        sAppStateWeakReference = new WeakReference<>(null);
    }


    public void activityStarted(Activity activity) {
        // getAndIncrement returns the old value, so only the 0 to 1 step counts as the first show:
        // with count 0 this is true and the count becomes 1, while a second activity sees 1 and
        // gets false.
        boolean firstShow = sStartedActivities.getAndIncrement() == 0;
        if (firstShow) {
            sInForeground = true;
        }
        // A later provider replaces an earlier one even if the earlier one is still visible, and
        // the reference is not cleared on stop.
        if (activity instanceof AppStateProvider) {
            sAppStateWeakReference = new WeakReference<>((AppStateProvider) activity);
        }
        if (firstShow) {
            // Listeners run after the provider reference is updated, so a listener calling
            // getAppState already sees the new activity.
            for (AppStateListener listener : sAppStateListeners) {
                listener.appEnteringForeground();
            }
        }
        sActivityLifecycleListener.onActivityStart(activity);
    }

    public void activityStopped(Activity activity) {
        boolean lastHidden = false;
        // Stops the count going below zero when a stop arrives without a matching start.
        if (sStartedActivities.get() > 0) {
            // With count 1 this stop hides the last activity: the flag is cleared before the count
            // drops to 0.
            if (sStartedActivities.get() == 1) {
                sInForeground = false;
                lastHidden = true;
            }
            sStartedActivities.decrementAndGet();
        }
        if (lastHidden) {
            for (AppStateListener listener : sAppStateListeners) {
                listener.appEnteringBackground();
            }
        }
        // Forwarded on every stop, even when the count was already 0.
        sActivityLifecycleListener.onActivityStop(activity);
    }

    public void addAppStateListener(AppStateListener listener) {
        ParamUtil.validateParamNotNull(listener);
        // Duplicates are ignored so one listener is never notified twice per transition.
        if (!sAppStateListeners.contains(listener)) {
            sAppStateListeners.add(listener);
        }
    }

    /**
     * Uses the provider's own state when the weakly held activity is still reachable; otherwise
     * IN_BACKGROUND when not in the foreground, and unknown when in the foreground without a
     * provider.
     */
    public ApplicationState getAppState() {
        AppStateProvider provider = sAppStateWeakReference.get();
        if (provider != null) {
            return provider.getAppState();
        } else {
            if (!sInForeground) {
                return ApplicationState.of(ApplicationState.Component.IN_BACKGROUND);
            } else {
                return ApplicationState.unknown();
            }
        }
    }

    public static AppStatusKeeper get() {
        return sInstance;
    }

    public void activityPaused(Activity activity) {
        sActivityLifecycleListener.onActivityPause(activity);
    }

    public void activityResumed(Activity activity) {
        sActivityLifecycleListener.onActivityResume(activity);
    }

    public boolean isActivityVisible() {
        return sStartedActivities.get() > 0;
    }

    public boolean isInForeground() {
        return sInForeground;
    }

    /**
     * Passing null restores the no-op default, so the forwarding calls never need a null check.
     */
    public void setActivityLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        this.sActivityLifecycleListener = activityLifecycleListener == null ?
                new DefaultActivityLifecycleListener() : activityLifecycleListener;
    }

    public interface AppStateProvider {
        ApplicationState getAppState();
    }

    private static class DefaultActivityLifecycleListener implements ActivityLifecycleListener {
        @Override
        public void onActivityStart(Activity activity) {
        }

        @Override
        public void onActivityStop(Activity activity) {
        }

        @Override
        public void onActivityResume(Activity activity) {
        }

        @Override
        public void onActivityPause(Activity activity) {
        }
    }
}
