/*
 * Finds the points of interest drawn at a given map coordinate and turns them into PoiOnMapData.
 * The coordinate is projected to a screen point, and rendered features there are queried from the
 * main POI layer and, only when that finds none, from the navigation POI layer. Each feature's
 * name, id and point geometry become one entry.
 */
package com.solviren.android.maps.util;

import android.graphics.PointF;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solviren.android.maps.MapUtils;
import com.solviren.android.maps.PoiOnMapData;

import java.util.ArrayList;
import java.util.List;

public class PoiOnMapUtil {

    public static final String POIS_ON_MAP_LAYER = "pois-on-map-layer";
    public static final String POIS_ON_MAP_NAV_LAYER = "pois-on-map-layer-nav";

    private static final String MQ_ID = "mqId:";

    private static final String POIS_ON_MAP_PROPERTY_NAME = "name";
    private static final String POIS_ON_MAP_PROPERTY_ID = "id";

    public static List<PoiOnMapData> getPoiOnMapDataFromFeatures(MapboxMap mapboxMap, LatLng mbLatLng) {
        PointF screenPoint = mapboxMap
                .getProjection()
                .toScreenLocation(mbLatLng);

        List<Feature> features = mapboxMap.queryRenderedFeatures(screenPoint, POIS_ON_MAP_LAYER);

        if (features.isEmpty()) {
            features = mapboxMap.queryRenderedFeatures(screenPoint, POIS_ON_MAP_NAV_LAYER);
        }

        List<PoiOnMapData> poiOnMapList = new ArrayList<>(features.size());

        for (Feature feature : features) {
            if (feature.geometry() instanceof Point) {
                Point point = (Point) feature.geometry();
                com.solviren.android.commoncore.model.LatLng mqLatLng = MapUtils.toMapQuestLatLng(point);

                // The id has every "mqId:" substring removed, so "mqId:123" becomes "123"; the
                // Mapbox point is converted to the app's own LatLng type first.
                poiOnMapList.add(new PoiOnMapData(
                        feature.getStringProperty(POIS_ON_MAP_PROPERTY_NAME),
                        feature.getStringProperty(POIS_ON_MAP_PROPERTY_ID).replace(MQ_ID, ""),
                        mqLatLng
                ));

            } else {
                // A single non-point feature aborts the whole call, and the entries already built
                // are discarded.
                throw new IllegalStateException("POM layer contains a feature that is not a point");
            }
        }

        return poiOnMapList;
    }
}
