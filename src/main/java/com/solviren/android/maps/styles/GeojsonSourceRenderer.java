package com.solviren.android.maps.styles;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapFragment;

/**
 * Puts GeoJSON data into the GeoJSON sources of the map style shown by a map fragment. Before the fragment
 * has a map nothing is rendered; the callers render again once a style has loaded.
 */
public class GeojsonSourceRenderer {
    private final MapFragment mMapFragment;

    public GeojsonSourceRenderer(MapFragment mapFragment) {
        ParamUtil.validateParamNotNull(mapFragment);
        mMapFragment = mapFragment;
    }

    /**
     * Replaces the data of the source with the given GeoJSON.
     */
    public void renderData(String sourceId, String geojson) {
        // Looked up on each call, so data goes to whatever map the fragment has now. Without one
        // the call does nothing and nothing is queued for later.
        MapboxMap mapboxMap = mMapFragment.getMapboxMap();
        if (mapboxMap != null) {
            GeojsonUtil.setGeojsonForSource(mapboxMap, sourceId, geojson);
        }
    }

    /**
     * Empties the source, which stays in the style.
     */
    public void removeData(String sourceId) {
        // Same lookup as renderData; with no map the source keeps its old data.
        MapboxMap mapboxMap = mMapFragment.getMapboxMap();
        if (mapboxMap != null) {
            GeojsonUtil.removeGeojsonFromSource(mapboxMap, sourceId);
        }
    }
}
