/*
 * Keeps the user's traffic flow and incident choices in a configuration and applies them to a
 * TrafficDisplayRefresher that is tied to an attached map. Before attachMap, the setters only
 * update the configuration. After attachMap, the configuration is reapplied on attach, when a map
 * style finishes loading, and on resume. pause switches both layers off but leaves the
 * configuration unchanged. destroy unregisters the style listener and releases the refresher, and
 * every display call checks the map first.
 */
package com.solviren.android.ace.traffic;

import com.solviren.android.ace.config.TrafficConfiguration;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;

public class TrafficController implements MapManager.MapStyleLoadedListener {

    private final TrafficConfiguration mConfiguration;
    private final EndpointProvider mEndpointProvider;
    /**
     * Null until attachMap and again after destroy, so every use goes through the
     * mapReadyForTraffic guard.
     */
    private TrafficDisplayRefresher mTrafficDisplayRefresher;
    private MapManager mMapManager;

    public TrafficController(TrafficConfiguration configuration,
            EndpointProvider mEndpointProvider) {
        mConfiguration = configuration;
        this.mEndpointProvider = mEndpointProvider;
    }

    /**
     * Reads the stored configuration rather than any earlier call, so a layer that was disabled
     * before the map attached stays off.
     */
    private void activateLayersIfConfigured() {
        if (mapReadyForTraffic()) {
            mTrafficDisplayRefresher.setFlowActive(isFlowEnabled());
            mTrafficDisplayRefresher.setIncidentsActive(areIncidentsEnabled());
        }
    }

    private void deactivateLayers() {
        if (mapReadyForTraffic()) {
            mTrafficDisplayRefresher.setFlowActive(false);
            mTrafficDisplayRefresher.setIncidentsActive(false);
        }
    }

    /**
     * The map must be non-null and already available, or ParamUtil validation rejects it. The
     * refresher is built and activated before the style listener is added, so
     * onMapStyleFinishedLoading always finds a refresher to use.
     */
    public void attachMap(MapManager mapManager) {
        ParamUtil.validateParamNotNull("map manager must be provided", mapManager);
        ParamUtil.validateParamTrue("map manager must be render ready", mapManager.isMapAvailable());
        this.mMapManager = mapManager;
        mTrafficDisplayRefresher = new TrafficDisplayRefresher(mEndpointProvider, this.mMapManager);
        activateLayersIfConfigured();
        this.mMapManager.addOnMapStyleLoadedListener(this);
    }

    /**
     * Each field is checked for null first, so calling this before attachMap, or calling it twice,
     * does nothing extra.
     */
    public void destroy() {
        if (mMapManager != null) {
            mMapManager.removeOnMapStyleLoadedListener(this);
            mMapManager = null;
        }
        if (mTrafficDisplayRefresher != null) {
            mTrafficDisplayRefresher.destroy();
            mTrafficDisplayRefresher = null;
        }
    }

    /**
     * Sets both flow and incidents layers at the same time.
     */
    public void setAllTrafficEnabled(boolean enabled) {
        setFlowEnabled(enabled);
        setIncidentsEnabled(enabled);
    }

    /**
     * The configuration is written even when no map is ready, so a later attachMap or resume shows
     * the new value.
     */
    public void setFlowEnabled(boolean enabled) {
        mConfiguration.setTrafficFlowEnabled(enabled);
        if (mapReadyForTraffic()) {
            mTrafficDisplayRefresher.setFlowActive(enabled);
        }
    }

    public void setIncidentsEnabled(boolean enabled) {
        mConfiguration.setTrafficIncidentLayerEnabled(enabled);
        if (mapReadyForTraffic()) {
            mTrafficDisplayRefresher.setIncidentsActive(enabled);
        }
    }

    /**
     * Both conditions are needed: the map must be attached and must still report itself available.
     */
    private boolean mapReadyForTraffic() {
        return mMapManager != null && mMapManager.isMapAvailable();
    }

    public boolean areIncidentsEnabled() {
        return mConfiguration.isTrafficIncidentLayerEnabled();
    }

    public boolean isAnyTrafficEnabled() {
        return isFlowEnabled() || areIncidentsEnabled();
    }

    public boolean isFlowEnabled() {
        return mConfiguration.isTrafficFlowEnabled();
    }

    @Override
    public void onMapStyleFinishedLoading() {
        activateLayersIfConfigured();
    }

    /**
     * Only the refresher's layers are turned off and the configuration keeps its values, which
     * lets resume restore exactly the layers the user had enabled.
     */
    public void pause() {
        deactivateLayers();
    }

    public void resume() {
        activateLayersIfConfigured();
    }
}
