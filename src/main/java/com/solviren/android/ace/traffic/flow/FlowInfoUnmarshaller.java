/*
 * Turns a traffic flow response into a new GeoJSON FeatureCollection for display. unmarshal pulls
 * out the features array, and createGeojsonFromResponse walks it. That walk rejects the whole
 * response if any geometry is not a MultiLineString, skips features with no lines, prunes lines of
 * fewer than two points, and translates the color-named traffic value into a severity word through
 * getTrafficValue. Features whose traffic value has no translation are dropped, and the input
 * feature objects are edited in place and reused in the output.
 */
package com.solviren.android.ace.traffic.flow;

import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unmarshalls Mapquest vector traffic flow response GeoJSONs. Only filters out non-usable data
 */
public enum FlowInfoUnmarshaller implements JsonObjectUnmarshaller<JSONObject> {

    INSTANCE;

    // geojson keys
    private static final String TYPE_KEY = "type";
    private static final String FEATURES_KEY = "features";
    // geojson values
    private static final String FEATURE_COLLECTION_VALUE = "FeatureCollection";
    // geometry keys
    private static final String FEATURE_GEOMETRY_KEY = "geometry";
    private static final String GEOMETRY_TYPE_KEY = "type";
    private static final String GEOMETRY_COORDINATES_KEY = "coordinates";
    // geometry values
    private static final String GEOMETRY_TYPE_VALUE = "MultiLineString";
    // property keys
    private static final String FEATURE_PROPERTIES_KEY = "properties";
    private static final String PROPERTIES_TRAFFIC_KEY = "traffic";
    // traffic property values
    private static final String TRAFFIC_CLOSED_VALUE = "closed";
    private static final String TRAFFIC_BLACK_VALUE = "black";
    private static final String TRAFFIC_HEAVY_VALUE = "heavy";
    private static final String TRAFFIC_RED_VALUE = "red";
    private static final String TRAFFIC_MED_VALUE = "medium";
    private static final String TRAFFIC_YELLOW_VALUE = "yellow";
    private static final String TRAFFIC_LOW_VALUE = "low";
    private static final String TRAFFIC_GREEN_VALUE = "green";

    // main entry point into this unmarshaller - unmarshals vector traffic responses, but filters
    // anything invalid
    @Override
    public JSONObject unmarshal(JSONObject responseJson) throws UnmarshallingException {
        // parse features array into new GeoJSON
        try {
            // A missing or non-array features key, and any JSONException raised while rebuilding,
            // are wrapped in UnmarshallingException here; the unexpected-geometry
            // UnmarshallingException passes through unwrapped.
            JSONArray tileMapResponseFeatures = responseJson.getJSONArray(FEATURES_KEY);
            return createGeojsonFromResponse(tileMapResponseFeatures);
        } catch (JSONException e) {
            throw new UnmarshallingException("Could not unmarshal vector traffic response.", e);
        }
    }

    private JSONObject createGeojsonFromResponse(JSONArray features)
            throws JSONException, UnmarshallingException {
        // re-creates geojson, filtering out unwanted features
        JSONArray indexedFeaturesToKeep = new JSONArray();
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.getJSONObject(i);
            JSONObject geometry = feature.getJSONObject(FEATURE_GEOMETRY_KEY);
            String geometryType = geometry.getString(GEOMETRY_TYPE_KEY);
            // One bad geometry type fails the entire response rather than skipping only that
            // feature.
            if (!GEOMETRY_TYPE_VALUE.equals(geometryType)) {
                throw new UnmarshallingException("encountered feature with unexpected type: " + geometryType);
            }
            JSONArray coordinates = geometry.getJSONArray(GEOMETRY_COORDINATES_KEY);
            // This check runs before pruning, so a feature whose lines are all pruned below still
            // goes on to the traffic check with an empty coordinates array.
            if (coordinates.length() == 0) {
                continue; // skip features without lines
            }

            // drop lines with fewer than two points; the index only advances when nothing was removed
            int j = 0;
            // For [[a,b],[c],[d,e]]: index 0 is kept, index 1 has one point and is removed, the
            // former index 2 slides into index 1 and is kept, and then j reaches 2 and the loop
            // ends.
            while (j < coordinates.length()) {
                if (coordinates.getJSONArray(j).length() < 2) {
                    coordinates.remove(j);
                    continue;
                }
                j++;
            }

            // update property, and filter out bad traffic types
            JSONObject properties = feature.getJSONObject(FEATURE_PROPERTIES_KEY);
            String originalTraffic = properties.getString(PROPERTIES_TRAFFIC_KEY);
            String translatedTraffic = getTrafficValue(originalTraffic);
            // Kept features retain their original order, and the traffic value is overwritten in
            // the same properties object.
            if (translatedTraffic != null) {
                properties.put(PROPERTIES_TRAFFIC_KEY, translatedTraffic);
                indexedFeaturesToKeep.put(feature);
            } else {
                new StringBuilder().append("ignoring invalid traffic type: ").append(originalTraffic);
            }
        }
        // The output carries only type and features; no other top-level keys of the response are
        // copied.
        JSONObject responseJson = new JSONObject().put(TYPE_KEY, FEATURE_COLLECTION_VALUE);
        responseJson.put(FEATURES_KEY, indexedFeaturesToKeep);
        return responseJson;
    }

    private String getTrafficValue(String originalTraffic) {

        // Maps red to heavy, black to closed, yellow to medium and green to low; any other value,
        // including the severity words themselves, returns null and the caller drops the feature.
        switch (originalTraffic) {
            case TRAFFIC_RED_VALUE:
                return TRAFFIC_HEAVY_VALUE;
            case TRAFFIC_BLACK_VALUE:
                return TRAFFIC_CLOSED_VALUE;
            case TRAFFIC_YELLOW_VALUE:
                return TRAFFIC_MED_VALUE;
            case TRAFFIC_GREEN_VALUE:
                return TRAFFIC_LOW_VALUE;
            default:
                return null;
        }
    }
}
