/*
 * Writes GeoJSON text by hand into a single StringBuilder: the constructor opens a
 * FeatureCollection and its features array, each addLineString or addPoint call appends one
 * complete Feature object, and build closes the array and object and returns the text. Calls must
 * follow that order, since build appends the closing brackets each time it runs and nothing checks
 * for features added after it. With no features added, build yields an empty collection,
 * {"type":"FeatureCollection","features":[]}.
 */
package com.solviren.android.maps.styles;

import com.solviren.android.commoncore.model.LatLng;

import java.util.List;
import java.util.Map;

public class GeojsonSourceBuilder {
    private static final String QUOTE = "\"";
    private static final String COLON = ":";
    private static final String COMMA = ",";

    private static final String OPEN_OBJ = "{";
    private static final String CLOSE_OBJ = "}";

    private static final String OPEN_ARR = "[";
    private static final String CLOSE_ARR = "]";

    private static final String TYPE = "type";
    private static final String GEOMETRY = "geometry";
    private static final String COORDINATES = "coordinates";
    private static final String PROPERTIES = "properties";
    private static final String FEATURES = "features";

    private static final String FEATURE = "Feature";
    private static final String FEATURE_COLLECTION = "FeatureCollection";
    private static final String LINE_STRING = "LineString";
    private static final String POINT = "Point";


    private final StringBuilder mGeojsonStringBuilder;

    /**
     * True until the first feature is written; addFeature uses it to put a comma before every
     * feature except the first.
     */
    private boolean mFirstFeature = true;

    public GeojsonSourceBuilder() {
        mGeojsonStringBuilder = new StringBuilder();
        mGeojsonStringBuilder.append(OPEN_OBJ)
                .append(QUOTE).append(TYPE).append(QUOTE).append(COLON).append(QUOTE).append(FEATURE_COLLECTION).append(QUOTE)
                .append(COMMA)
                .append(QUOTE).append(FEATURES).append(QUOTE).append(COLON)
                .append(OPEN_ARR);
    }

    public String build() {
        mGeojsonStringBuilder.append(CLOSE_ARR);
        mGeojsonStringBuilder.append(CLOSE_OBJ);
        return mGeojsonStringBuilder.toString();
    }

    public GeojsonSourceBuilder addLineString(List<LatLng> points, Map<String, Object> properties) {
        addFeature(null, points, properties);
        return this;
    }

    public GeojsonSourceBuilder addPoint(LatLng point, Map<String, Object> properties) {
        addFeature(point, null, properties);
        return this;
    }

    /**
     * Only one of point and coordinates is used: a non-null point selects Point geometry,
     * otherwise the list is written as LineString coordinates.
     */
    private void addFeature(LatLng point, List<LatLng> coordinates, Map<String, Object> properties) {
        if (!mFirstFeature) {
            mGeojsonStringBuilder.append(COMMA);
        }
        mGeojsonStringBuilder.append(OPEN_OBJ);

        mGeojsonStringBuilder.append(QUOTE).append(TYPE).append(QUOTE).append(COLON);
        mGeojsonStringBuilder.append(QUOTE).append(FEATURE).append(QUOTE);

        mGeojsonStringBuilder.append(COMMA);

        mGeojsonStringBuilder.append(QUOTE).append(GEOMETRY).append(QUOTE).append(COLON);
        mGeojsonStringBuilder.append(OPEN_OBJ);
        mGeojsonStringBuilder.append(QUOTE).append(TYPE).append(QUOTE).append(COLON);
        mGeojsonStringBuilder.append(QUOTE).append(point != null ? POINT: LINE_STRING).append(QUOTE);
        mGeojsonStringBuilder.append(COMMA);
        mGeojsonStringBuilder.append(QUOTE).append(COORDINATES).append(QUOTE).append(COLON);
        if (point != null) {
            appendPoint(point);
        } else {
            appendCoordinatesList(coordinates);
        }

        // Closes the geometry object; the feature object itself stays open for the properties.
        mGeojsonStringBuilder.append(CLOSE_OBJ);

        mGeojsonStringBuilder.append(COMMA);
        mGeojsonStringBuilder.append(QUOTE).append(PROPERTIES).append(QUOTE).append(COLON);
        mGeojsonStringBuilder.append(OPEN_OBJ);
        {
            boolean firstProperty = true;
            // Properties are written in the map's iteration order, separated by commas. String
            // values are wrapped in quotes and everything else is appended in its string form, so
            // the map {type=route_ribbon, selected=true} becomes
            // "type":"route_ribbon","selected":true. An empty map gives an empty properties
            // object.
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                if (!firstProperty) {
                    mGeojsonStringBuilder.append(COMMA);
                }

                mGeojsonStringBuilder.append(QUOTE).append(entry.getKey()).append(QUOTE).append(COLON);
                if (entry.getValue() instanceof String) {
                    mGeojsonStringBuilder.append(QUOTE).append(entry.getValue()).append(QUOTE);
                } else {
                    mGeojsonStringBuilder.append(entry.getValue());
                }

                firstProperty = false;
            }
        }
        mGeojsonStringBuilder.append(CLOSE_OBJ);

        // Closes the feature object opened at the start of this method.
        mGeojsonStringBuilder.append(CLOSE_OBJ);

        mFirstFeature = false;
    }

    private void appendPoint(LatLng point) {
        mGeojsonStringBuilder.append(OPEN_ARR);
        // Longitude comes before latitude, the position order GeoJSON uses.
        mGeojsonStringBuilder.append(point.getLongitude()).append(COMMA).append(point.getLatitude());
        mGeojsonStringBuilder.append(CLOSE_ARR);
    }

    /**
     * Writes a nested array of [longitude,latitude] pairs, for example two points give
     * [[lng1,lat1],[lng2,lat2]]; an empty list gives [].
     */
    private void appendCoordinatesList(List<LatLng> coordinates) {
        mGeojsonStringBuilder.append(OPEN_ARR);
        {
            boolean first = true;
            for (LatLng point : coordinates) {
                if (!first) {
                    mGeojsonStringBuilder.append(COMMA);
                }
                mGeojsonStringBuilder.append(OPEN_ARR);

                mGeojsonStringBuilder.append(point.getLongitude()).append(COMMA).append(point.getLatitude());

                mGeojsonStringBuilder.append(CLOSE_ARR);

                first = false;
            }
        }
        mGeojsonStringBuilder.append(CLOSE_ARR);
    }
}
