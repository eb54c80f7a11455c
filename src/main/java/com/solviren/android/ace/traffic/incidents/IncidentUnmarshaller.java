/*
 * Turns the incidents JSON object into a list of incidents in response order. unmarshal walks the
 * array and hands each entry to unmarshalIncident, which checks type and coordinates before
 * filling the incident builder. optString and parseTime treat a missing field and a JSON null the
 * same way, as null. JSON, date parse and state failures raised anywhere in the loop are wrapped
 * in one UnmarshallingException.
 */
package com.solviren.android.ace.traffic.incidents;

import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unmarshalls the traffic incidents response ({@code {TRAFFIC_URI_BASE}/incidents}):
 * <pre>
 * {"incidents": [
 *     {"id": "4711",                      required, not blank
 *      "type": "construction",            required: construction | event | congestion | incident
 *      "lat": 39.74, "lng": -104.99,      required, degrees
 *      "severity": 2,                     optional, -1 when absent
 *      "eventCode": 401,                  optional, -1 when absent
 *      "impacting": true,                 optional, false when absent
 *      "startTime": "2024-05-01T08:00:00Z",   optional, UTC
 *      "endTime": "2024-05-03T17:00:00Z",     optional, UTC
 *      "shortDesc": "Lane closed",        optional
 *      "fullDesc": "Right lane closed on I-25 N at 6th Ave",   optional
 *      "iconURL": "https://.../construction.png"}              optional
 * ]}
 * </pre>
 * A response with no {@code incidents} array, or with any item that breaks these rules, is
 * rejected as a whole.
 */
public enum IncidentUnmarshaller implements JsonObjectUnmarshaller<List<Incident>> {

    INSTANCE;

    private static final String INCIDENTS_KEY = "incidents";
    private static final String ID_KEY = "id";
    private static final String TYPE_KEY = "type";
    private static final String LAT_KEY = "lat";
    private static final String LNG_KEY = "lng";
    private static final String SEVERITY_KEY = "severity";
    private static final String EVENT_CODE_KEY = "eventCode";
    private static final String IMPACTING_KEY = "impacting";
    private static final String START_TIME_KEY = "startTime";
    private static final String END_TIME_KEY = "endTime";
    private static final String SHORT_DESCRIPTION_KEY = "shortDesc";
    private static final String FULL_DESCRIPTION_KEY = "fullDesc";
    private static final String ICON_URL_KEY = "iconURL";

    /**
     * The Z is a quoted literal, not a zone pattern, so the zone comes from the formatter;
     * parseTime sets it to UTC.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    @Override
    public List<Incident> unmarshal(JSONObject json) throws UnmarshallingException {
        try {
            JSONArray incidentsJson = json.getJSONArray(INCIDENTS_KEY);
            // Sized to the array, so the list never grows; an empty array gives an empty list, not
            // an error.
            List<Incident> incidents = new ArrayList<>(incidentsJson.length());
            for (int i = 0; i < incidentsJson.length(); i++) {
                // getJSONObject throws JSONException when an entry is not an object, which fails
                // the whole response.
                incidents.add(unmarshalIncident(incidentsJson.getJSONObject(i)));
            }
            return incidents;
        } catch (JSONException | ParseException | IllegalStateException e) {
            throw new UnmarshallingException("Could not unmarshal traffic incidents response.", e);
        }
    }

    private Incident unmarshalIncident(JSONObject incidentJson)
            throws JSONException, ParseException, UnmarshallingException {
        // The type is resolved first, so an unknown name such as "roadwork" fails before the
        // coordinates are read.
        String typeName = incidentJson.getString(TYPE_KEY);
        IncidentType type = IncidentType.fromName(typeName);
        if (type == null) {
            throw new UnmarshallingException("Unknown incident type: " + typeName);
        }
        // Degrees are narrowed to float before the range check, so the checked value is exactly
        // the one stored in the LatLng.
        float lat = (float) incidentJson.getDouble(LAT_KEY);
        float lng = (float) incidentJson.getDouble(LNG_KEY);
        if (!LatLng.latIsInRange(lat) || !LatLng.lngIsInRange(lng)) {
            throw new UnmarshallingException("Incident location out of range: " + lat + "," + lng);
        }
        return new Incident.Builder()
                .id(incidentJson.getString(ID_KEY))
                .type(type)
                .geoPoint(new LatLng(lat, lng))
                .severity(incidentJson.optInt(SEVERITY_KEY, -1))
                .eventCode(incidentJson.optInt(EVENT_CODE_KEY, -1))
                .impacting(incidentJson.optBoolean(IMPACTING_KEY, false))
                .startTime(parseTime(incidentJson, START_TIME_KEY))
                .endTime(parseTime(incidentJson, END_TIME_KEY))
                .shortDescription(optString(incidentJson, SHORT_DESCRIPTION_KEY))
                .fullDescription(optString(incidentJson, FULL_DESCRIPTION_KEY))
                .iconUrl(optString(incidentJson, ICON_URL_KEY))
                .build();
    }

    private static String optString(JSONObject json, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so "shortDesc":
        // null gives null rather than the text "null"; other values come back as strings.
        return json.isNull(key) ? null : json.optString(key);
    }

    private static Date parseTime(JSONObject json, String key) throws ParseException {
        String time = optString(json, key);
        if (time == null) {
            return null;
        }
        // SimpleDateFormat keeps mutable state, so each call builds its own instance; Locale.US
        // keeps parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A value ending in "T08:00:00Z" is read as 08:00 UTC. A value whose start doesn't match
        // throws ParseException and fails the whole response. The formatter is lenient by default,
        // so an out-of-range field such as hour 25 rolls over instead of failing.
        return format.parse(time);
    }
}
