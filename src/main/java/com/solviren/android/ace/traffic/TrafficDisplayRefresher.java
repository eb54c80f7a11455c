package com.solviren.android.ace.traffic;

import android.os.Handler;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.traffic.flow.FlowClient;
import com.solviren.android.ace.traffic.flow.FlowDisplayer;
import com.solviren.android.ace.traffic.flow.FlowRequestPerformer;
import com.solviren.android.ace.traffic.incidents.Incident;
import com.solviren.android.ace.traffic.incidents.IncidentDisplayer;
import com.solviren.android.ace.traffic.incidents.IncidentRequestPerformer;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * This class aims to hide the implementation details of the different kinds of traffic overlay data
 * and how they are requested and displayed. The goal of the class is to allow an interested party
 * to specify what traffic overlays should be active and let {@link TrafficDisplayRefresher}
 * handle the rest.
 *
 * {@link TrafficDisplayRefresher} will refresh the active traffic data every
 * {@link #TRAFFIC_REFRESH_INTERVAL_MS}. It also refreshes as the map moves, zooms, or changes
 * size.
 *
 * {@link #setFlowActive(boolean)} and {@link #setIncidentsActive(boolean)} will trigger a
 * refresh of the corresponding layer as well.
 */
public class TrafficDisplayRefresher implements MapManager.MapStyleLoadedListener,
        MapManager.MapSignificantMoveListener, MapManager.OnSizeChangedListener {

    /**
     * This is the minimum zoom to use for both traffic flow and incidents. If the zoom is below
     * this number, no refresh will occur and the layers will not be shown or fetched.
     */
    private static final int MIN_ZOOM_FOR_FLOW = 8;
    /**
     * Below this zoom a layer counts as inactive even when it is enabled. It gets no requests and
     * no timer, and it is not cleared on its own until the next refresh or toggle.
     */
    private static final int MIN_ZOOM_FOR_INCIDENTS = 8;

    /**
     * Full refresh period for active layers, 5 min = 300000 ms. Any refresh restarts this
     * countdown.
     */
    private static final long TRAFFIC_REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Map changes are batched, with a wait of at least 1000 ms and at most 3000 ms before
     * onMapPanZoomSignificantChange fires.
     */
    private static final int MIN_DELAY_REFRESH_ON_CHANGE_MS = (int) TimeUnit.SECONDS.toMillis(1);
    private static final int MAX_DELAY_REFRESH_ON_MOVE_MS = (int) TimeUnit.SECONDS.toMillis(3);

    private final MapManager mMapManager;
    private final Timer mTimer;

    //These are the objects that do the work of managing and displaying the flow data
    private final TrafficRequestPerformer<FlowClient.FlowInfo, JSONObject> mFlowRequester;
    private final TrafficDataDisplayer<JSONObject> mFlowDisplayer;

    //These are the objects that do the work of managing and displaying the incident data
    private final TrafficRequestPerformer<LatLngExtent, Collection<Incident>> mIncidentsRequester;
    private final TrafficDataDisplayer<Collection<Incident>> mIncidentsDisplayer;

    private boolean mFlowActive;
    private boolean mIncidentsActive;

    /**
     * A null value means nothing is shown for the layer, so the next request is made without an
     * extent comparison.
     */
    private LatLngExtent mExtentForDisplayedFlow;
    private LatLngExtent mExtentForDisplayedIncidents;

    public TrafficDisplayRefresher(EndpointProvider endpointProvider, MapManager mapManager) {
        ParamUtil.validateParamsNotNull(mapManager);
        this.mTimer = new Timer(TRAFFIC_REFRESH_INTERVAL_MS);
        this.mMapManager = mapManager;
        this.mFlowRequester = new FlowRequestPerformer(endpointProvider);
        this.mFlowDisplayer = new FlowDisplayer(this.mMapManager.getGeoJsonRenderer());
        this.mIncidentsRequester = new IncidentRequestPerformer(endpointProvider);
        this.mIncidentsDisplayer = new IncidentDisplayer(this.mMapManager.getMapMarkerController());
    }

    /**
     * Cancels any in-progress flow data requests and removes any existing flow overlay data.
     */
    private void clearFlow() {
        // The pending request is cancelled before the display is cleared, so a late response
        // cannot draw the layer again.
        mFlowRequester.cancelCheck();
        mFlowDisplayer.clearData();
        mExtentForDisplayedFlow = null;
    }

    private void clearIncidents() {
        mIncidentsRequester.cancelCheck();
        mIncidentsDisplayer.clearData();
        mExtentForDisplayedIncidents = null;
    }

    /**
     * Extents are close if they are nearly equal, or if the displayed extent contains the new one
     * and they are equal within a looser tolerance.
     */
    private boolean extentsClose(LatLngExtent currentDisplayedExtent, LatLngExtent newExtent) {
        // First check is a tight match, with a tolerance of 0.001. Tiny pans or rounding do not
        // trigger a request.
        if (currentDisplayedExtent.equalsWithTolerance(newExtent, 1.0e-3f)) {
            return true;
        } else {
            // A looser 0.1 tolerance applies only when the new view sits inside the shown data,
            // for example a small zoom-in. A view that extends past the shown extent always
            // refetches.
            if (currentDisplayedExtent.contains(newExtent)) {
                return currentDisplayedExtent.equalsWithTolerance(newExtent, 1.0e-1f);
            } else {
                return false;
            }
        }
    }

    /**
     * Refreshes/requests all of the necessary data and then displays it. If force is true, the
     * visible map area of the new display request is expected to be different enough from the
     * last displayed map area to warrant a refresh.
     *
     * Layers that are not active are cleared.
     *
     * @param force If true, visible map area is expected to have changed enough to warrant display
     * update, so no extent comparisons will be performed to validate this assumption.
     */
    private void refreshTrafficData(boolean force) {
        // Any refresh, even a non-forced one, pushes the periodic refresh out by a full interval.
        mTimer.reset();
        if (isFlowActive()) {
            requestAndDisplayFlow(force);
        } else {
            clearFlow();
        }
        if (isIncidentsActive()) {
            requestAndDisplayIncidents(force);
        } else {
            clearIncidents();
        }
    }

    private void requestAndDisplayFlow(boolean force) {
        final LatLngExtent newExtent = mMapManager.getMapExtentApproximate();

        // A forced refresh skips the extent check. Otherwise it is skipped while the shown data
        // still covers a close extent.
        if (force || mExtentForDisplayedFlow == null || !extentsClose(mExtentForDisplayedFlow, newExtent)) {
            MapManager.MapCorners mapCorners = mMapManager.getMapCorners();
            // When the bottom corners coincide the view has no width, so no flow request is made.
            if (!mapCorners.getBottomLeft().equals(mapCorners.getBottomRight())) {
                FlowClient.FlowInfo flowInfo = new FlowClient.FlowInfo(mapCorners.getBottomLeft(),
                        mapCorners.getBottomRight(), mMapManager.getMapViewWidth(),
                        mMapManager.getMapViewHeight(), mMapManager.getCenter());
                mFlowRequester.requestUpdatedInfo(flowInfo, new DataDisplayCallbacks<JSONObject>() {
                    @Override
                    public void onDataAvailable(JSONObject data) {
                        // The response may arrive after the map went away, the layer was turned
                        // off, or zoom dropped below the minimum. In those cases it is dropped and
                        // the recorded extent stays unchanged.
                        if (mMapManager.isMapAvailable() && isFlowActive()) {
                            // The extent is only recorded once data is actually displayed. A
                            // failed or dropped request therefore leaves the next check free to
                            // retry.
                            mExtentForDisplayedFlow = newExtent;
                            mFlowDisplayer.displayData(data);
                        }
                    }
                });
            }
        }
    }

    private void requestAndDisplayIncidents(boolean force) {
        final LatLngExtent newExtent = mMapManager.getMapExtentApproximate();
        if (force || mExtentForDisplayedIncidents == null
                || !extentsClose(mExtentForDisplayedIncidents, newExtent)) {
            mIncidentsRequester.requestUpdatedInfo(newExtent,
                    new DataDisplayCallbacks<Collection<Incident>>() {
                        @Override public void onDataAvailable(Collection<Incident> data) {
                            if (mMapManager.isMapAvailable() && isIncidentsActive()) {
                                mExtentForDisplayedIncidents = newExtent;
                                mIncidentsDisplayer.displayData(data);
                            }
                        }
                    });
        }
    }

    /**
     * Conditionally starts/stops refreshing data based on whether or not any traffic is active.
     */
    private void updateStatusIfNeeded() {
        // The timer and the map listeners are tied together. All are registered only while at
        // least one layer is active, and they are removed as soon as none is. The timer's active
        // flag guards against adding a listener twice.
        if (mTimer.active && !someTrafficActive()) {
            stopRefreshing();
        } else if (someTrafficActive() && !mTimer.active) {
            mTimer.start();
            mMapManager.addOnMapStyleLoadedListener(this);
            mMapManager.addBatchedMapChangeListener(this, MIN_DELAY_REFRESH_ON_CHANGE_MS, MAX_DELAY_REFRESH_ON_MOVE_MS);
            mMapManager.addOnSizeChangedListener(this);
        }
    }

    /**
     * Cancels pending requests and the refresh timer. Refresher should not be used after this is
     * called.
     */
    public void destroy() {
        mFlowRequester.cancelCheck();
        mIncidentsRequester.cancelCheck();
        if (mTimer.active) {
            stopRefreshing();
        }
    }

    /**
     * Stops the timer and removes the map listeners that were registered with it.
     */
    private void stopRefreshing() {
        mTimer.stop();
        mMapManager.removeOnMapStyleLoadedListener(this);
        mMapManager.removeBatchedMapChangeListener(this);
        mMapManager.removeOnSizeChangedListener(this);
    }

    /**
     * Lets the displayers of the active layers handle the newly loaded map style.
     */
    @Override
    public void onMapStyleFinishedLoading() {
        if (isFlowActive()) {
            mFlowDisplayer.handleMapStyleChange();
        }
        if (isIncidentsActive()) {
            mIncidentsDisplayer.handleMapStyleChange();
        }
    }

    /**
     * Only transitions do work. Setting the same value again causes no request and no clear.
     * Turning a layer on forces a fetch whatever extent was shown before.
     */
    public void setFlowActive(boolean active) {
        final boolean wasActive = isFlowActive();
        this.mFlowActive = active;

        //Data/display is no longer needed for this layer
        if (wasActive && !isFlowActive()) {
            clearFlow();

            //Data/display was re-enabled for this layer
        } else if (!wasActive && isFlowActive()) {
            requestAndDisplayFlow(true);
        }
        updateStatusIfNeeded();
    }

    public void setIncidentsActive(boolean active) {
        final boolean wasActive = isIncidentsActive();
        this.mIncidentsActive = active;

        //Data/display is no longer needed for this layer
        if (wasActive && !isIncidentsActive()) {
            clearIncidents();

            //Data/display was re-enabled for this layer
        } else if (!wasActive && isIncidentsActive()) {
            requestAndDisplayIncidents(true);
        }
        updateStatusIfNeeded();
    }


    /**
     * This depends on the current zoom, so the result can change between calls with no setter
     * called.
     */
    private boolean isFlowActive() {
        return mFlowActive && mMapManager.getZoom() >= MIN_ZOOM_FOR_FLOW;
    }

    private boolean isIncidentsActive() {
        return mIncidentsActive && mMapManager.getZoom() >= MIN_ZOOM_FOR_INCIDENTS;
    }

    private boolean someTrafficActive() {
        return isFlowActive() || isIncidentsActive();
    }

    @Override
    public void onMapPanZoomSignificantChange() {
        refreshTrafficData(false);
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight) {
        refreshTrafficData(false);
    }

    private class Timer {
        private final long mDuration;
        private final Handler handler;
        private final Runnable mRunnable;
        private boolean active;

        Timer(long duration) {
            this.mDuration = duration;
            handler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The timer reschedules itself only while active. stop() clears the flag, so a
                    // run that is already queued ends the chain.
                    if (active) {
                        notifyHandler();
                        handler.postDelayed(this, mDuration);
                    }
                }
            };
        }

        private void notifyHandler() {
            if (mMapManager.isMapAvailable()) {
                // The timer fires only after a full interval, so the refresh is forced without an
                // extent comparison.
                refreshTrafficData(true);
            }
        }

        /**
         * Has no effect while stopped. Otherwise it drops the queued run and starts a full
         * interval again.
         */
        synchronized void reset() {
            if (active) {
                cancel();
                start();
            }
        }

        synchronized void start() {
            handler.postDelayed(mRunnable, mDuration);
            active = true;
        }

        synchronized void stop() {
            cancel();
            active = false;
        }

        private void cancel() {
            handler.removeCallbacks(mRunnable);
        }
    }
}
