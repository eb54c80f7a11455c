package com.solviren.android.maps.styles.geometry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.maps.VisibleRegion;

import org.junit.Test;

import java.util.List;

public class StyleBoundsPolygonUtilTest {

    /**
     * Corners go clockwise from the north-west: NW, NE, SE, SW.
     */
    private static VisibleRegion region(float north, float west, float south, float east) {
        return new VisibleRegion(new LatLng(north, west), new LatLng(north, east), new LatLng(south, east), new LatLng(south, west));
    }

    @Test
    public void regionMustLieWhollyInsideOnePolygon() {
        List<StyleBoundsPolygon> polygons = StyleBoundsPolygonUtil.NORTH_AMERICA_POLYGON_LIST;
        // around San Juan, inside the Puerto Rico box
        assertTrue(StyleBoundsPolygonUtil.regionCompletelyInsideAny(region(18.6f, -66.3f, 18.2f, -65.9f), polygons));
        // around Denver, inside North America
        assertTrue(StyleBoundsPolygonUtil.regionCompletelyInsideAny(region(40f, -105.5f, 39.5f, -104.5f), polygons));
        // corners in the Puerto Rico box and out at sea east of it
        assertFalse(StyleBoundsPolygonUtil.regionCompletelyInsideAny(region(18.6f, -66.3f, 18.2f, -64f), polygons));
        // London
        assertFalse(StyleBoundsPolygonUtil.regionCompletelyInsideAny(region(51.7f, -0.5f, 51.3f, 0.3f), polygons));
    }
}
