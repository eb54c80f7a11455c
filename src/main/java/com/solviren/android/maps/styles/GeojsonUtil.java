/*
 * Puts GeoJSON text into, or clears, a GeoJSON source of the style currently loaded on a
 * MapboxMap. Neither method throws when the style is missing or the id does not name a
 * GeoJsonSource; both log the problem through ErrorConditionLogger, and only setGeojsonForSource
 * reports it, by returning false.
 */
package com.solviren.android.maps.styles;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

public class GeojsonUtil {

    /**
     * Clearing swaps in this empty collection rather than removing the source, so the source and
     * any layers drawing from it stay in the style.
     */
    private static final String EMPTY_GEOJSON_FEATURE_COLLECTION = "{\"type\": \"FeatureCollection\",\"features\":[]}";

    public static void removeGeojsonFromSource(MapboxMap mapboxMap,
            String sourceId) {
        ParamUtil.validateParamNotNull(mapboxMap);
        ParamUtil.validateParamsNotBlank(sourceId);
        Style style = mapboxMap.getStyle();
        if (style == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("cannot remove geojson, no style is active"));
        } else if (style.getSource(sourceId) instanceof GeoJsonSource) {
            ((GeoJsonSource) style.getSourceAs(sourceId)).setGeoJson(EMPTY_GEOJSON_FEATURE_COLLECTION);
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException("cannot remove geojson from source"), sourceId);
        }
    }

    public static boolean setGeojsonForSource(MapboxMap mapboxMap,
            String sourceId,
            String geojson) {
        ParamUtil.validateParamNotNull(mapboxMap);
        ParamUtil.validateParamsNotBlank(sourceId, geojson);

        boolean success = true;

        Style style = mapboxMap.getStyle();
        if (style == null) {
            success = false;
            ErrorLoggingException exception = new ErrorLoggingException("cannot add geojson, no style is active");
            ErrorConditionLogger.logException(exception);
        } else if (!(style.getSource(sourceId) instanceof GeoJsonSource)) {
            success = false;
            ErrorLoggingException exception = new ErrorLoggingException("cannot add geojson to source");
            ErrorConditionLogger.logException(exception, sourceId);
        } else {
            ((GeoJsonSource) style.getSourceAs(sourceId)).setGeoJson(geojson);
        }

        return success;
    }
}
