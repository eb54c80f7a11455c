/*
 * Builds the JSON body that creates a tiny URL and reads values back out of its nested structure.
 * One case shares a full address with no title. The other shares a bare position as a titled
 * query. Both cases use the same satellite map state.
 */
package com.solviren.android.ace.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.solviren.android.ace.address.Address;
import com.solviren.android.commoncore.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The body posted to create a tiny URL, for a shared address and for the current location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyUrlCreationTest {

    /**
     * Shared by both tests: satellite type, centre (39, -105), zoom 12. The body writes the type
     * in lower case as "sat".
     */
    private static final MapState MAP_STATE = new MapState.MapStateBuilder()
            .setType(MapState.MapType.SAT).setCenter(new LatLng(39f, -105f)).setZoom(12).build();

    /**
     * Walks model → applications[0] → state → locations[0]. Any missing step throws JSONException
     * and fails the test.
     */
    private static JSONObject location(String body) throws Exception {
        return new JSONObject(body).getJSONObject("model").getJSONArray("applications")
                .getJSONObject(0).getJSONObject("state").getJSONArray("locations").getJSONObject(0);
    }

    @Test
    public void sharedAddressCarriesItsParts() throws Exception {
        Address address = new Address();
        address.setStreet("100 Main St");
        address.setLocality("Denver");
        address.setRegionCode("CO");
        address.setPostalCode("80202");
        address.setCountryCode("US");
        address.setDisplayGeoPoint(new LatLng(39.75f, -105f));

        // A null title and a false flag give the plain address case, which carries no inputQuery
        // object.
        String body = new TinyUrlJsonBuilder(TinyUrlAddressInfoFactory.fromAddress(address), MAP_STATE,
                null, false).build();

        JSONObject addressJson = location(body).getJSONObject("address");
        assertEquals("100 Main St", addressJson.getString("street"));
        assertEquals("CO", addressJson.getString("region"));
        assertEquals("US", addressJson.getString("country"));
        // The tolerance covers the float-to-double widening of the stored coordinate.
        assertEquals(39.75, addressJson.getJSONObject("latLng").getDouble("lat"), 1e-4);
        assertFalse(location(body).has("inputQuery"));
        assertEquals("sat", new JSONObject(body).getJSONObject("model").getJSONObject("mapState").getString("mapType"));
    }

    @Test
    public void currentLocationIsSharedAsTitledQuery() throws Exception {
        // A title plus a true flag makes the location a named query built from the point.
        String body = new TinyUrlJsonBuilder(TinyUrlAddressInfoFactory.fromLatLng(new LatLng(39.5f, -105.25f)),
                MAP_STATE, "Shared location", true).build();

        JSONObject location = location(body);
        assertEquals("Shared location", location.getString("name"));
        // The query is "latitude, longitude (title)", which here gives "39.5, -105.25 (Shared
        // location)".
        assertEquals("39.5, -105.25 (Shared location)", location.getJSONObject("inputQuery").getString("query"));
        // A point-only address still has a street key, and its value is the empty string.
        assertEquals("", location.getJSONObject("address").getString("street"));
    }
}
