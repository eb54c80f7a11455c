/*
 * Builds a two-segment biking ribbon, marshals it under an id into GeoJSON, and reads it back with
 * Mapbox's FeatureCollection. Each segment must become one LineString feature carrying traffic,
 * mode and selected properties. The same features are then given to RouteRibbonDisplayer, which
 * must map them back to the id, while a feature typed poi maps to null.
 */
package com.solviren.android.maps.ribbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.maps.MapFragment;
import com.solviren.android.maps.styles.GeojsonSourceRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteRibbonInfoToGeoJsonMarshallerTest {

    @Test
    public void marshalsEachSegmentAsLineStringThatResolvesToItsRibbon() {
        // The segments share the point (40.5, −75.5); one has heavy traffic and the other has no
        // traffic condition.
        RouteRibbonInfo ribbon = new RouteRibbonInfo(Arrays.asList(
                new RouteSegmentWithTrafficCondition(Arrays.asList(new LatLng(40f, -75f), new LatLng(40.5f, -75.5f)),
                        RouteTrafficCondition.TRAFFIC_HEAVY),
                new RouteSegmentWithTrafficCondition(Arrays.asList(new LatLng(40.5f, -75.5f), new LatLng(41f, -76f)),
                        RouteTrafficCondition.TRAFFIC_NOT_APPLICABLE)),
                RouteRibbonDisplayer.RouteType.BIKING);
        // Selected, so the marshalled selected property can be checked as true.
        ribbon.setSelected(true);

        // ribbon_7 is the id the displayer is expected to return further down.
        String geojson = new RouteRibbonInfoToGeoJsonMarshaller().marshal(Collections.singletonMap("ribbon_7", ribbon));

        List<Feature> features = FeatureCollection.fromJson(geojson).features();
        // One feature per segment, in the order of the segment list.
        assertEquals(2, features.size());
        Feature heavy = features.get(0);
        assertEquals("heavy", heavy.getStringProperty("traffic"));
        // The BIKING route type is written as bike.
        assertEquals("bike", heavy.getStringProperty("mode"));
        assertEquals(true, heavy.getBooleanProperty("selected"));
        assertEquals("not_applicable", features.get(1).getStringProperty("traffic"));
        // longitude first, as GeoJSON wants it
        LineString line = (LineString) heavy.geometry();
        assertEquals(-75.0, line.coordinates().get(0).longitude(), 1e-4);
        assertEquals(40.0, line.coordinates().get(0).latitude(), 1e-4);

        // The displayer wraps a MapFragment that is never attached; only its id lookup is
        // exercised.
        RouteRibbonDisplayer displayer = new RouteRibbonDisplayer(new GeojsonSourceRenderer(new MapFragment()));
        assertEquals("ribbon_7", displayer.getClickedRouteRibbonId(features));
        // A feature with null geometry and a type of poi resolves to no ribbon.
        assertNull(displayer.getClickedRouteRibbonId(Collections.singletonList(
                Feature.fromJson("{\"type\":\"Feature\",\"geometry\":null,\"properties\":{\"type\":\"poi\"}}"))));
    }
}
