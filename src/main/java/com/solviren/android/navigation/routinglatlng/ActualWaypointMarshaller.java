/*
 * Turns one waypoint into the JSON location object sent in routing requests. When the waypoint has
 * an exact coordinate, only that coordinate is written. Otherwise the display coordinate is
 * written, along with the mqid and any non-blank address fields. A single shared instance is
 * reached through get().
 */
package com.solviren.android.navigation.routinglatlng;

import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.marshalling.JsonObjectMarshaller;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.navigation.RoutePoints;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marshalls a RoutePoints.NormalizedWaypoint into a JSON location.
 */
public class ActualWaypointMarshaller implements JsonObjectMarshaller<RoutePoints.NormalizedWaypoint> {

    /**
     * Created once and returned by get(); the class keeps no per-call state.
     */
    private static ActualWaypointMarshaller INSTANCE = new ActualWaypointMarshaller();

    /**
     * Blank or null values are skipped, so the key is left out rather than written as an empty
     * string.
     */
    private void addIfNotBlank(JSONObject jObject, String key, String value) throws JSONException {
        if(StringUtils.isNotBlank(value)) {
            jObject.put(key, value);
        }
    }

    private JSONObject buildLatLngJson(LatLng latLng) throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("lat", latLng.getLatitude());
        jObject.put("lng", latLng.getLongitude());
        return jObject;
    }

    /**
     * Gates the address block in marshal on ExtendedStringUtils.areNotAllBlank over all seven
     * address fields.
     */
    private boolean hasAddressInfoForMarshalling(RoutePoints.NormalizedWaypoint waypoint) {
        return ExtendedStringUtils.areNotAllBlank(waypoint.getStreet(), waypoint.getNeighborhood(),
                waypoint.getZip(), waypoint.getLocality(), waypoint.getCounty(),
                waypoint.getCountryCode(), waypoint.getRegionCode());
    }

    @Override
    public JSONObject marshal(RoutePoints.NormalizedWaypoint waypoint) {
        try {
            JSONObject jObject= new JSONObject();
            // An exact coordinate takes priority: a waypoint with an exact lat/lng and a street
            // yields only {"latLng":{...}}, with no mqid or address keys.
            if(waypoint.getExactLatLng() != null) {
                jObject.put("latLng", buildLatLngJson(waypoint.getExactLatLng()));
            }
            else {
                jObject.put("latLng", buildLatLngJson(waypoint.getDisplayLatLng()));
                if (waypoint.getMqId() != null) {
                    jObject.put("mqid", waypoint.getMqId());
                }
                if (hasAddressInfoForMarshalling(waypoint)) {
                    addIfNotBlank(jObject, "neighborhood", waypoint.getNeighborhood());
                    addIfNotBlank(jObject, "street", waypoint.getStreet());
                    // Waypoint fields map to differently named keys: locality→city,
                    // regionCode→state, countryCode→country, zip→postalCode.
                    addIfNotBlank(jObject, "city", waypoint.getLocality());
                    addIfNotBlank(jObject, "county", waypoint.getCounty());
                    addIfNotBlank(jObject, "state", waypoint.getRegionCode());
                    addIfNotBlank(jObject, "country", waypoint.getCountryCode());
                    addIfNotBlank(jObject, "postalCode", waypoint.getZip());
                }
            }
            return jObject;
        } catch (JSONException e) {
            // marshal declares no checked exceptions, so a JSONException is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static ActualWaypointMarshaller get() {
        return INSTANCE;
    }
}
