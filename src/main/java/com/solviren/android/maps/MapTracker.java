package com.solviren.android.maps;

import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * An abstract class that should be extended for each kind of MapTracker.
 */
public abstract class MapTracker implements MapChangeEventBatcher.MapChangeListener {

    /**
     * The extent is set by activate() and is null before that.
     */
    protected LatLngExtent mExtent;

    /**
     * Listener that returns when the map extent changes
     */
    private MapExtentChangeListener mMapExtentChangeListener;

    protected MapManager mMapManager;

    /**
     * @param mapManager The map used for setting and getting the extent of the map.
     * @param mapExtentChangeListener The listener to be notified when the map extent changes.
     */
    public MapTracker(MapManager mapManager, MapExtentChangeListener mapExtentChangeListener) {
        ParamUtil.validateParamsNotNull(mapManager, mapExtentChangeListener);
        mMapManager = mapManager;
        mMapExtentChangeListener = mapExtentChangeListener;
    }

    /**
     * Start listening to the map.
     *
     * @return The extent loaded for the first time
     */
    public LatLngExtent activate() {
        // The extent is built before registering, so any batched change callback sees a non-null
        // extent.
        mExtent = buildExtent();
        mMapManager.addListenerToMapChangeBatcher(this);
        return mExtent;
    }

    /**
     * Subclasses are to implement this for their specific extent building logic.
     * @return the built extent
     */
    protected abstract LatLngExtent buildExtent();

    /**
     * Withdraw from listening to the map and will therefore no longer forward the listening events.
     */
    public void deactivate() {
        mMapManager.removeListenerFromMapChangeBatcher(this);
    }

    public LatLngExtent getCurrentExtent() {
        return mExtent;
    }

    protected float getExactMapZoom() {
        return mMapManager.getZoom();
    }

    /**
     * @return the map zoom rounded to the nearest integer
     */
    public int getZoom() {
        // Half values round up, so a zoom of 12.5 becomes 13 and -0.5 becomes 0.
        return Math.round(getExactMapZoom());
    }

    protected void notifyHandler() {
        // The listener receives the current field, so a subclass must update mExtent before
        // calling this.
        mMapExtentChangeListener.onMapExtentChanged(mExtent);
    }

    /**
     * Notified with the extent when the map extent changes.
     */
    public interface MapExtentChangeListener {
        void onMapExtentChanged(LatLngExtent extent);
    }
}
