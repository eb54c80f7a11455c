/*
 * Runs the flow and incident performers for one downtown view against local services, waits for
 * both asynchronous answers, and checks which traffic levels and incident ids come back. A second
 * test swaps in a refused API key through a system property. It then checks that the incident
 * client reports the 401 to its error listener and never calls its success listener.
 */
package com.solviren.android.ace.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.traffic.flow.FlowClient;
import com.solviren.android.ace.traffic.flow.FlowRequestPerformer;
import com.solviren.android.ace.traffic.incidents.Incident;
import com.solviren.android.ace.traffic.incidents.IncidentClient;
import com.solviren.android.ace.traffic.incidents.IncidentRequestPerformer;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.LatLngExtent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Traffic flow and incidents for the visible map of central Denver, asked at the local services
 * the way the traffic layers ask for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrafficServiceTest {

    /**
     * Downtown extent spanning latitudes 39.70 to 39.80 and longitudes -105.05 to -104.90.
     */
    private static final LatLngExtent DOWNTOWN = new LatLngExtent(39.70f, -105.05f, 39.80f, -104.90f);

    @Rule
    public final LocalServices mServices = new LocalServices();

    @Test
    public void flowAndIncidentsOfTheVisibleMapLoad() throws Exception {
        List<JSONObject> flow = new ArrayList<>();
        // The flow request holds two points on latitude 39.70 at the extent's west and east
        // longitudes, the numbers 1080 and 1920, and the centre (39.75, -104.975). That centre is
        // the midpoint of DOWNTOWN: (39.70+39.80)/2 and (-105.05-104.90)/2.
        new FlowRequestPerformer(mServices.endpoints()).requestUpdatedInfo(new FlowClient.FlowInfo(
                new LatLng(39.70f, -105.05f), new LatLng(39.70f, -104.90f), 1080, 1920, new LatLng(39.75f, -104.975f)), flow::add);
        List<Collection<Incident>> incidents = new ArrayList<>();
        new IncidentRequestPerformer(mServices.endpoints()).requestUpdatedInfo(DOWNTOWN, incidents::add);
        // Both requests run concurrently. The wait ends only when each list has received its
        // answer.
        LocalServices.await(() -> !flow.isEmpty() && !incidents.isEmpty());

        JSONArray features = flow.get(0).getJSONArray("features");
        Set<String> levels = new HashSet<>();
        // Collects the distinct traffic values across all returned features.
        for (int i = 0; i < features.length(); i++) {
            levels.add(features.getJSONObject(i).getJSONObject("properties").getString("traffic"));
        }
        // Only slow and stopped traffic is asked for; its colours become the style's levels.
        assertTrue(levels.contains("heavy"));
        assertFalse(levels.contains("green") || levels.contains("low") || levels.contains("red"));

        Set<String> ids = new HashSet<>();
        for (Incident incident : incidents.get(0)) {
            ids.add(incident.getId());
        }
        // Construction and incidents are shown; congestion reports are not asked for.
        assertTrue(ids.contains("9001"));
        assertTrue(ids.contains("9002"));
        // Id 9003 must not appear among the returned incidents.
        assertFalse(ids.contains("9003"));
    }

    @Test
    public void refusedKeyReachesTheIncidentClientsErrorListener() {
        // Cleared in finally so later tests use the normal key.
        System.setProperty("ace.endpoint.mq_api_key", "revoked");
        try {
            List<VolleyError> errors = new ArrayList<>();
            // Any success answer throws, so only the error listener may receive a result.
            new CancelSafeClientWrapper<>(new IncidentClient(mServices.endpoints())).makeRequest(
                    mServices.endpoints().getUri(ServiceUris.Property.TRAFFIC_URI_BASE), DOWNTOWN,
                    response -> { throw new AssertionError("answered: " + response); }, errors::add);
            LocalServices.await(() -> !errors.isEmpty());
            assertTrue(errors.get(0) instanceof AuthFailureError);
            // The refusal surfaces as Volley's AuthFailureError, and its network response keeps
            // the HTTP 401 status.
            assertEquals(401, errors.get(0).networkResponse.statusCode);
        } finally {
            System.clearProperty("ace.endpoint.mq_api_key");
        }
    }
}
