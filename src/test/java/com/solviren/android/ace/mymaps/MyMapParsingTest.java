/*
 * Robolectric tests that feed hand-built JSON to the My Map details unmarshaller and check what
 * comes out. parse places the given feature text in a fixed map envelope whose id is m1 and whose
 * userId is u9, then unmarshals the result. One test checks that a single point feature keeps its
 * id, title, address and position. The other test checks that one bad feature, or a map with an
 * empty id, makes the whole unmarshal throw instead of skipping the bad part.
 */
package com.solviren.android.ace.mymaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.solviren.android.ace.mymaps.details.MyMapDetails;
import com.solviren.android.ace.mymaps.details.MyMapDetailsUnmarshaller;
import com.solviren.android.ace.mymaps.details.MyMapPointItem;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A shared My Map's collection response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyMapParsingTest {

    /**
     * The coordinates are in GeoJSON order, longitude then latitude, so -105.0 is the longitude
     * and 39.7 the latitude. The title holds an HTML entity, the notes are null and showAddress is
     * false, and the assertions below check each of these.
     */
    private static final String POINT = "{\"geometry\":{\"type\":\"Point\",\"coordinates\":[-105.0,39.7]},"
            + "\"properties\":{\"id\":\"p1\",\"title\":\"Caf&eacute;\",\"notes\":null,\"type\":\"Point\","
            + "\"location\":{\"street\":\"1 Main St\",\"city\":\"Denver\",\"showAddress\":false}}}";

    /**
     * The features text is placed unchanged inside the JSON array, so callers pass comma-separated
     * feature objects, or an empty string for a map with no items.
     */
    private static MyMapDetails parse(String features) throws Exception {
        return MyMapDetailsUnmarshaller.INSTANCE.unmarshal(new JSONObject(
                "{\"properties\":{\"id\":\"m1\",\"title\":\"Trip\",\"notes\":null,\"userId\":\"u9\"},\"features\":[" + features + "]}"));
    }

    @Test
    public void pointItemsAreParsed() throws Exception {
        MyMapDetails details = parse(POINT);

        assertEquals("m1", details.getId());
        assertEquals("u9", details.getAuthorUserId());
        MyMapPointItem point = (MyMapPointItem) details.getMyMapItems().get(0);
        assertEquals("p1", point.getId());
        // The "&eacute;" entity in the raw title must come back decoded as a single é character.
        assertEquals("Caf\u00e9", point.getTitle());
        assertFalse(point.hasNotes());
        assertFalse(point.showAddressInListDisplay());
        assertEquals("1 Main St", point.getPoint().getStreet());
        // Latitude comes from the second coordinate and longitude from the first; both are floats,
        // so they are compared within 1e-4.
        assertEquals(39.7f, point.getPoint().getDisplayGeoPoint().getLatitude(), 1e-4f);
        assertEquals(-105.0f, point.getPoint().getDisplayGeoPoint().getLongitude(), 1e-4f);
    }

    @Test
    public void unknownItemTypeOrMissingIdFailsTheMap() throws Exception {
        try {
            // The replaced text matches only the properties type, which comes just before
            // "location", so the geometry type stays Point while the item type becomes unknown.
            parse(POINT.replace("\"type\":\"Point\",\"location\"", "\"type\":\"Polygon\",\"location\""));
            fail("unknown item type accepted");
        } catch (UnmarshallingException expected) {
            // the whole map fails
        }
        try {
            // An empty id with no features at all is enough to fail, and the exception message
            // must mention the id.
            MyMapDetailsUnmarshaller.INSTANCE.unmarshal(new JSONObject("{\"properties\":{\"id\":\"\"},\"features\":[]}"));
            fail("empty id accepted");
        } catch (UnmarshallingException expected) {
            assertTrue(expected.getMessage().contains("id"));
        }
    }
}
