package com.solviren.android.maps;

import android.os.Handler;
import android.os.Looper;

import com.solviren.android.commoncore.model.MapExtent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import org.joda.time.DateTime;

/**
 * Watches for map changes and notifies changes as appropriate.
 */
public class MapChangeDistributor {

    /**
     * CopyOnWriteArraySet ignores duplicate listeners and lets a listener add or remove listeners
     * while a notification loop is running.
     */
    private final Collection<MapChangeListener> mMapChangeListeners = new CopyOnWriteArraySet<MapChangeListener>();

    private final MapStateRetriever mMapStateRetriever;

    private final MapSignificantChangeDeterminer mChangeDeterminer;

    private final Scheduler mScheduler;

    private final int mWaitTimeBeforeNotificationMs;

    private final int mMaxWaitFromLastSignificantChangeMs;

    /**
     * Null means no notification is pending. It is set on the first significant change of a burst
     * and kept across later reschedules, which caps the total wait.
     */
    private DateTime mTimeFirstDeterminedNeededUpdate;

    /**
     * Non-null only while a notification is pending. Later changes in the same burst are compared
     * against this state rather than the last notified one.
     */
    private MapStateInfo mMapInfoWhenLastDeterminedNeededUpdate;

    private MapStateInfo mMapInfoWhenLastNotified;

    public MapChangeDistributor(MapSignificantChangeDeterminer changeDeterminer,
            MapStateRetriever mapStateRetriever,
            int waitTimeBeforeNotificationMs,
            int maxWaitFromLastSignificantChangeMs) {
        // The public constructor takes the determiner before the retriever, and the package
        // constructor swaps that order. Keep the argument order straight when editing either one.
        this(new MainThreadPostingScheduler(), mapStateRetriever, changeDeterminer, waitTimeBeforeNotificationMs,
                maxWaitFromLastSignificantChangeMs);
    }

    MapChangeDistributor(Scheduler scheduler,
            MapStateRetriever mapStateRetriever,
            MapSignificantChangeDeterminer changeDeterminer,
            int waitTimeBeforeNotificationMs,
            int maxWaitFromLastSignificantChangeMs) {
        mScheduler = scheduler;
        mMapStateRetriever = mapStateRetriever;
        mChangeDeterminer = changeDeterminer;
        mWaitTimeBeforeNotificationMs = waitTimeBeforeNotificationMs;
        mMaxWaitFromLastSignificantChangeMs = maxWaitFromLastSignificantChangeMs;
    }

    /**
     * If the map is gone when the timer fires, the pending state is kept as it is, so the next
     * significant change still reschedules from the original burst start.
     */
    private void performListenerNotification() {
        if (mMapStateRetriever.isMapAvailable()) {
            mTimeFirstDeterminedNeededUpdate = null;
            mMapInfoWhenLastDeterminedNeededUpdate = null;
            // This becomes the baseline for the next burst, once no notification is pending.
            mMapInfoWhenLastNotified = MapStateInfo.from(mMapStateRetriever);
            for (MapChangeListener listener : mMapChangeListeners) {
                listener.handleMapChanged();
            }
        }
    }

    /**
     * This is a debounce with a ceiling. Each significant change restarts the short timer, but
     * once the first pending change is older than the max wait, listeners are notified at once.
     * For example, with a 500 ms wait and a 2000 ms max, steady panning notifies roughly every
     * 2000 ms instead of never.
     */
    private void scheduleMapChangedNotification() {
        // Drop any earlier timer so that only one notification is ever queued.
        mScheduler.cancel();
        if (mTimeFirstDeterminedNeededUpdate == null) {
            mTimeFirstDeterminedNeededUpdate = DateTime.now();
        }
        mMapInfoWhenLastDeterminedNeededUpdate = MapStateInfo.from(mMapStateRetriever);
        // The notification is synchronous here, on the calling thread. Listeners may therefore run
        // inside the map's own change callback.
        if (mTimeFirstDeterminedNeededUpdate.plusMillis(mMaxWaitFromLastSignificantChangeMs).isBeforeNow()) {
            performListenerNotification();
        } else {
            mScheduler.scheduleDelayed(this::performListenerNotification, mWaitTimeBeforeNotificationMs);
        }
    }

    /**
     * Add a map change listener at any time.
     *
     * @param listener listener that the change will get reported to. Must not be null.
     */
    public void addListener(MapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapChangeListeners.add(listener);
    }

    /**
     * Notify us when the map state changes. We expect this method to be called by the map or view, which will
     * indicate important map state changes, like pan and zoom.
     */
    void onMapChanged() {
        // With no baseline at all (before the first notification), every change counts as
        // significant.
        final MapStateInfo newInfo = MapStateInfo.from(mMapStateRetriever);
        // Determine whether the change is significant with respect to the last determination, if it exists.
        // If not, only do so with respect to the last notification.
        if (mMapInfoWhenLastDeterminedNeededUpdate != null) {
            if (mChangeDeterminer.isSignificantChange(mMapInfoWhenLastDeterminedNeededUpdate, newInfo)) {
                scheduleMapChangedNotification();
            }
        } else if (mMapInfoWhenLastNotified == null
                || mChangeDeterminer.isSignificantChange(mMapInfoWhenLastNotified, newInfo)) {
            scheduleMapChangedNotification();
        }
    }

    public void removeListener(MapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapChangeListeners.remove(listener);
    }

    /**
     * Callback for receiving map change events
     */
    public interface MapChangeListener {

        void handleMapChanged();
    }

    /**
     * Determines whether a map change is "significant" enough to be flagged.
     */
    public interface MapSignificantChangeDeterminer {
        boolean isSignificantChange(MapStateInfo mapStateInfo1, MapStateInfo mapStateInfo2);
    }

    /**
     * Retrieves map state.
     */
    interface MapStateRetriever {
        boolean isMapAvailable();

        MapExtent getMapExtentExact();

        int getMapViewWidth();

        int getMapViewHeight();
    }

    /**
     * Retrieve map state and store it to a MapStateInfo instance.
     */
    public static class MapStateInfo {

        public final MapExtent mapExtent;

        public final int mapWidthPixels;

        public final int mapHeightPixels;

        /**
         * Expect you to call #from
         */
        private MapStateInfo(MapExtent mapExtent,
                int mapWidthPixels,
                int mapHeightPixels) {
            this.mapExtent = mapExtent;
            this.mapWidthPixels = mapWidthPixels;
            this.mapHeightPixels = mapHeightPixels;
        }

        private static MapStateInfo from(MapStateRetriever mapStateRetriever) {
            return new MapStateInfo(mapStateRetriever.getMapExtentExact(),
                    mapStateRetriever.getMapViewWidth(),
                    mapStateRetriever.getMapViewHeight());
        }
    }

    /**
     * Avoid having to use so many Thread and Handler methods in the main class, and provide a mockable interface.
     */
    interface Scheduler {
        /**
         * Run the runnable after a delay
         *
         * @param runnable Runnable to run.
         * @param delayMs The delay in milliseconds.
         */
        void scheduleDelayed(Runnable runnable, int delayMs);

        /**
         * Cancel the most recently submitted runnable.
         */
        void cancel();
    }

    /**
     * Implementation of the Scheduler interface that posts on the main thread.
     */
    private static class MainThreadPostingScheduler implements Scheduler {

        // Last scheduled runnable, kept so that it can be cancelled.
        private Runnable mRunnable;

        /**
         * The handler is bound to the main looper, so delayed notifications always run on the main
         * thread whatever thread scheduled them.
         */
        private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void scheduleDelayed(Runnable runnable,
                int delayMs) {
            mRunnable = runnable;
            mMainThreadHandler.postDelayed(mRunnable, delayMs);
        }

        @Override
        public void cancel() {
            // Only the last stored runnable is removed. Before anything has been scheduled it is
            // null.
            mMainThreadHandler.removeCallbacks(mRunnable);
        }
    }
}
