/*
 * Parses traffic incident and flow JSON through the singleton unmarshallers and formats an
 * incident request's bounding box. Good input yields typed incidents, with defaults filled in for
 * optional fields, and flow features whose colours are renamed. Bad input makes the whole response
 * fail with UnmarshallingException, and the tests check both outcomes.
 */
package com.solviren.android.ace.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.solviren.android.ace.traffic.flow.FlowInfoUnmarshaller;
import com.solviren.android.ace.traffic.incidents.Incident;
import com.solviren.android.ace.traffic.incidents.IncidentType;
import com.solviren.android.ace.traffic.incidents.IncidentUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLngExtent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Traffic flow and incident responses, and the incident request's bounding box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrafficParsingTest {

    private static List<Incident> incidents(String json) throws Exception {
        return IncidentUnmarshaller.INSTANCE.unmarshal(new JSONObject(json));
    }

    /**
     * Passes only on UnmarshallingException. Any other exception propagates and fails the test.
     */
    private static void assertIncidentsRejected(String json) throws Exception {
        try {
            incidents(json);
            fail("accepted " + json);
        } catch (UnmarshallingException expected) {
            // rejected as a whole
        }
    }

    @Test
    public void incidentsAreParsedWithDefaultsForMissingFields() throws Exception {
        // The first incident carries every field. The second carries only id, type and position,
        // so it shows the defaults.
        List<Incident> parsed = incidents("{\"incidents\":["
                + "{\"id\":\"7\",\"type\":\"construction\",\"lat\":39.5,\"lng\":-105.25,\"severity\":2,"
                + "\"eventCode\":401,\"impacting\":true,\"startTime\":\"2024-05-01T08:00:00Z\","
                + "\"shortDesc\":\"Lane closed\",\"fullDesc\":\"Right lane closed\",\"iconURL\":\"http://i/c.png\"},"
                + "{\"id\":\"8\",\"type\":\"incident\",\"lat\":40,\"lng\":-104}]}");

        assertEquals(2, parsed.size());
        Incident construction = parsed.get(0);
        assertEquals("7", construction.getId());
        assertEquals(IncidentType.CONSTRUCTION, construction.getType());
        // Coordinates are floats, so they are compared with a tolerance.
        assertEquals(39.5f, construction.getGeoPoint().getLatitude(), 1e-4f);
        assertEquals(-105.25f, construction.getGeoPoint().getLongitude(), 1e-4f);
        assertEquals(2, construction.getSeverity());
        assertEquals(401, construction.getEventCode());
        assertTrue(construction.isImpacting());
        // The ISO-8601 start time ends in Z, so it is read as UTC and converted to this
        // epoch-millisecond value with no local offset.
        assertEquals(1714550400000L, construction.getStartTime().getTime());
        assertEquals("Right lane closed", construction.getFullDescription());

        Incident plain = parsed.get(1);
        assertEquals(IncidentType.INCIDENT, plain.getType());
        // Defaults for absent fields: severity -1, not impacting, and null end time and short
        // description.
        assertEquals(-1, plain.getSeverity());
        assertFalse(plain.isImpacting());
        assertNull(plain.getEndTime());
        assertNull(plain.getShortDescription());
    }

    @Test
    public void badIncidentResponsesAreRejected() throws Exception {
        // Each response is refused: a missing incidents array, an unknown type, an empty id, a
        // latitude of 91 (beyond ±90), and an unparseable start time. One bad entry rejects the
        // whole list.
        assertIncidentsRejected("{}");
        assertIncidentsRejected("{\"incidents\":[{\"id\":\"1\",\"type\":\"parade\",\"lat\":1,\"lng\":1}]}");
        assertIncidentsRejected("{\"incidents\":[{\"id\":\"\",\"type\":\"event\",\"lat\":1,\"lng\":1}]}");
        assertIncidentsRejected("{\"incidents\":[{\"id\":\"1\",\"type\":\"event\",\"lat\":91,\"lng\":1}]}");
        assertIncidentsRejected("{\"incidents\":[{\"id\":\"1\",\"type\":\"event\",\"lat\":1,\"lng\":1,"
                + "\"startTime\":\"yesterday\"}]}");
    }

    @Test
    public void boundingBoxIsUpperLeftThenLowerRight() {
        // The extent is built from (39, -106, 41, -104). It is written upper-left (41, -106) then
        // lower-right (39, -104), as "41.0,-106.0,39.0,-104.0" with float formatting.
        assertEquals("41.0,-106.0,39.0,-104.0",
                TrafficBoundingBoxMarshaller.INSTANCE.marshal(new LatLngExtent(39f, -106f, 41f, -104f)));
    }

    @Test
    public void flowColorsAreRemappedAndOtherGeometriesRejected() throws Exception {
        // A MultiLineString feature is accepted and its "red" traffic value comes back as "heavy".
        JSONObject flow = FlowInfoUnmarshaller.INSTANCE.unmarshal(new JSONObject(
                "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\","
                        + "\"geometry\":{\"type\":\"MultiLineString\",\"coordinates\":[[[-105,39],[-105.1,39.1]]]},"
                        + "\"properties\":{\"traffic\":\"red\"}}]}"));
        assertEquals("heavy", flow.getJSONArray("features").getJSONObject(0)
                .getJSONObject("properties").getString("traffic"));

        try {
            // A Point geometry fails the whole response, not just the one feature.
            FlowInfoUnmarshaller.INSTANCE.unmarshal(new JSONObject(
                    "{\"features\":[{\"geometry\":{\"type\":\"Point\",\"coordinates\":[-105,39]},"
                            + "\"properties\":{\"traffic\":\"red\"}}]}"));
            fail("point geometry accepted");
        } catch (UnmarshallingException expected) {
            // the whole response is rejected
        }
        try {
            // An object with no features array is rejected.
            FlowInfoUnmarshaller.INSTANCE.unmarshal(new JSONObject("{}"));
            fail("missing features accepted");
        } catch (UnmarshallingException expected) {
            // no features array
        }
    }
}
