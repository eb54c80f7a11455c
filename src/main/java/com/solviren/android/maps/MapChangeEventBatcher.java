package com.solviren.android.maps;

import android.os.Handler;
import android.os.Looper;

import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.MapExtent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.listener.MapPanOnMapChangeListener;
import com.solviren.android.maps.listener.TiltChangeListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Batches rapid map changes and/or additions.
 */
public class MapChangeEventBatcher {

    /**
     * Amount of time we wait for map changes before distributing changes
     */
    private static final int BATCHING_DELAY_IN_MILLIS = 250;

    /**
     * If map location changes are greater than this number, we consider it to be a sufficient location change and the listener is notified.
     */
    private static final int SUFFICIENT_LOCATION_CHANGE_THRESHOLD_METERS = 10;

    /**
     * A copy-on-write set is used so that listeners can deregister from inside
     * handleMapExtentChanged without breaking the iteration.
     */
    private Set<MapChangeListener> mMapChangeListeners = new CopyOnWriteArraySet<>();

    /**
     * Used to retrieve the map extent and map zoom.
     */
    private MapManager mMapManager;

    /**
     * handler associated with the main thread
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Used to save a marked up extent for use in future map extent changed checks
     */
    private MapExtent mCurrentExtent;

    /**
     * Used to save a marked up location for use in future map extent changed checks
     */
    private LatLng mCurrentCenterLatLng;

    public MapChangeEventBatcher(MapManager mapManager) {
        ParamUtil.validateParamNotNull(mapManager);
        mMapManager = mapManager;
    }

    /**
     * The baseline extent is taken before the listeners are attached, so the first pan compares
     * against the extent at attach time.
     */
    private void attachToMap() {
        mCurrentExtent = getCurrentMapExtent();
        mMapManager.addOnMapPanZoomListener(mCameraChangeListener);
        mMapManager.getMapView().addOnSizeChangedListener(mOnSizeChangedListener);
        mMapManager.addOnTiltChangedListener(mTiltChangeListener);
    }

    /**
     * Determines whether the map has changed sufficiently, and if so remembers the new location.
     *
     * @return true if the new location is differs from the old location by an arc distance greater than the SUFFICIENT_LOCATION_CHANGE_THRESHOLD_METERS.
     */
    private boolean isSufficientLocationChange(LatLng locationChange) {
        // The first call, with no stored center, always counts as sufficient. After that, only
        // moves of more than 10 m replace the stored center, so slow drift adds up against a fixed
        // point.
        if (mCurrentCenterLatLng != null
                && !(mCurrentCenterLatLng.arcDistanceMeters(locationChange) > SUFFICIENT_LOCATION_CHANGE_THRESHOLD_METERS)) {
            return false;
        }
        mCurrentCenterLatLng = new LatLng(locationChange);
        return true;
    }

    private void removeFromMap() {
        mMapManager.removeOnMapPanZoomListener(mCameraChangeListener);
        mMapManager.getMapView().removeOnSizeChangedListener(mOnSizeChangedListener);
        // This removes the tilt listener, so tilt events stop scheduling
        // notifications after detach.
        mMapManager.removeOnTiltChangedListener(mTiltChangeListener);
    }

    /**
     * Removing before posting resets the 250 ms window. A steady stream of events therefore delays
     * the notification until the events pause.
     */
    private void scheduleNotification() {
        mMainThreadHandler.removeCallbacks(mNotifyListenersOfMapChange);
        mMainThreadHandler.postDelayed(mNotifyListenersOfMapChange, BATCHING_DELAY_IN_MILLIS);
    }

    /**
     * schedule the notifying of all map change listeners of a map change, if the extent has changed
     */
    private void scheduleNotificationIfNeeded() {
        MapExtent newExtent = getCurrentMapExtent();

        // The tolerance is 0.0001 on each axis, in whatever units MapExtent uses, so tiny jitter
        // after a move does not fire a notification.
        if (!mCurrentExtent.equalsWithTolerance(newExtent, 0.0001f, 0.0001f)) {
            mCurrentExtent = newExtent;
            scheduleNotification();
        }
    }

    /**
     * Add the MapChangeListener to listen for all map extent and map size changes.
     * @param listener The MapChangeListener that will be notified when the map extent changes.
     */
    protected void addMapChangeListener(MapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapChangeListeners.add(listener);

        // Attaching happens only when the set grows from empty to one. Adding the same listener
        // again leaves the size unchanged and does not reattach.
        if (1 == mMapChangeListeners.size()) {
            attachToMap();
        }
    }

    /**
     * Remove the MapChangeListener.
     * @param listener The MapChangeListener to remove.
     */
    protected void removeMapChangeListener(MapChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mMapChangeListeners.remove(listener);
        // Detaching happens when the last listener goes. A notification that is already posted is
        // not cancelled here.
        if (mMapChangeListeners.isEmpty()) {
            removeFromMap();
        }
    }

    private MapExtent getCurrentMapExtent() {
        return mMapManager.getMapExtentExact();
    }

    /**
     * Shut off the handler and don't notify listeners.
     */
    protected void cancelScheduledNotifications() {
        mMainThreadHandler.removeCallbacks(mNotifyListenersOfMapChange);
    }

    /**
     * Listens for change extent events
     */
    private Runnable mNotifyListenersOfMapChange = new Runnable() {

        @Override
        public void run() {
            // Map can be destroyed when last extent update has not arrived yet.
            if (mMapManager.isMapAvailable()) {
                for (MapChangeListener listener : mMapChangeListeners) {
                    listener.handleMapExtentChanged();
                }
            } else {
                ErrorConditionLogger.logException(new ErrorLoggingException("cannot distribute batched changes - map not available"));
            }
        }
    };

    /**
     * Listens for map changes and reschedules map change broadcast if necessary
     */
    private MapPanOnMapChangeListener mCameraChangeListener = new MapPanOnMapChangeListener() {

        /**
         * Called when the map is changed
         *
         * @param currentTarget the MapLatLng of the center of the map
         * @param forceUpdate optionally force the property listener to be called, even if the location isn't within the change tolerance
         */
        @Override
        public void onMapChanged(LatLng currentTarget, boolean forceUpdate) {
            // A forced update still passes through the extent tolerance check, so it notifies only
            // if the extent really moved.
            if (isSufficientLocationChange(currentTarget) || forceUpdate) {
                scheduleNotificationIfNeeded();
            }
        }
    };

    /**
     * Listener for MapTiltChanged events
     */
    private TiltChangeListener mTiltChangeListener = (tilted) -> scheduleNotification();

    /**
     * Size changes skip the extent check and always reschedule, because the extent may look equal
     * while the pixel dimensions differ.
     */
    private MapView.OnSizeChangedListener mOnSizeChangedListener = (width, height, oldWidth, oldHeight) -> scheduleNotification();

    /**
     * Callback for receiving batched map extent change events.
     */
    public interface MapChangeListener {
        void handleMapExtentChanged();
    }
}
