/*
 * Defines fixed StyleBoundsPolygon instances and tests whether a map's visible region lies fully
 * inside any of them. Both polygons are built once when the class loads and then gathered into the
 * public NORTH_AMERICA_POLYGON_LIST, which callers pass to regionCompletelyInsideAny. Each check
 * delegates to StyleBoundsPolygon.visibleRegionCompletelyInside, which needs all four region
 * corners inside the polygon and no region edge crossing a polygon edge.
 */
package com.solviren.android.maps.styles.geometry;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class StyleBoundsPolygonUtil {

    // Vertices of the North America bounds, with the first vertex repeated at the end to close the polygon
    private static final StyleBoundsPolygon NORTH_AMERICA_STYLE_BOUNDS = new StyleBoundsPolygon(new ArrayList<LatLng>() {
        {
            add(new LatLng(14.514462F, -92.831726F));
            add(new LatLng(14.509145F, -92.230225F));
            add(new LatLng(15.074776F, -92.06268F));
            add(new LatLng(15.24974F, -92.21649F));
            add(new LatLng(16.069569F, -91.7276F));
            add(new LatLng(16.074846F, -90.44495F));
            add(new LatLng(16.425547F, -90.453186F));
            add(new LatLng(17.245745F, -91.425476F));
            add(new LatLng(17.248367F, -90.98877F));
            add(new LatLng(17.816687F, -90.98877F));
            add(new LatLng(17.816687F, -89.15268F));
            add(new LatLng(17.963058F, -89.14307F));
            add(new LatLng(17.961752F, -88.79837F));
            add(new LatLng(18.460072F, -88.50586F));
            add(new LatLng(18.53691F, -88.453674F));
            add(new LatLng(18.521284F, -88.11722F));
            add(new LatLng(18.518679F, -86.99524F));
            add(new LatLng(21.289375F, -86.41846F));
            add(new LatLng(24.017239F, -83.15552F));
            add(new LatLng(24.017239F, -79.41626F));
            add(new LatLng(25.958044F, -79.41626F));
            add(new LatLng(26.967518F, -79.045044F));
            add(new LatLng(27.721739F, -65.32609F));
            add(new LatLng(32.43408F, -64.94758F));
            add(new LatLng(46.679596F, -49.746094F));
            add(new LatLng(59.534317F, -59.0625F));
            add(new LatLng(71.07406F, -60.46875F));
            add(new LatLng(74.35483F, -60.73242F));
            add(new LatLng(74.40216F, -171.5625F));
            add(new LatLng(67.4F, -172.76399F));
            add(new LatLng(66.12959F, -169.49416F));
            add(new LatLng(64.39871F, -172.2168F));
            add(new LatLng(63.05F, -178.92392F));
            add(new LatLng(51.86097F, -179.5049F));
            add(new LatLng(14.85985F, -163.74023F));
            // Repeating the first vertex matters because visibleRegionCompletelyInside pairs only
            // vertex i with i+1 when testing crossings, so without it the closing edge back to the
            // start would never be tested. The ray cast in inside() already wraps from the last
            // vertex to the first, so there the repeat only adds a zero-length edge whose two ends
            // share a longitude, and that edge is skipped.
            add(new LatLng(14.514462F, -92.831726F));
        }
    });

    // Bounding box around Puerto Rico
    private static final StyleBoundsPolygon PUERTO_RICO_STYLE_BOUNDS = new StyleBoundsPolygon(new ArrayList<LatLng>() {
        {
            add(new LatLng(17.39258F, -67.62085F));
            add(new LatLng(19.082884F, -67.62085F));
            add(new LatLng(19.082884F, -65.56641F));
            add(new LatLng(17.39258F, -65.56641F));
            add(new LatLng(17.39258F, -67.62085F));
        }
    });

    // This list is the polygons that can be used to determine if a map is in North America or not.
    public static final List<StyleBoundsPolygon> NORTH_AMERICA_POLYGON_LIST = new ArrayList<StyleBoundsPolygon>() {
        {
            // Both polygon fields are declared above this list, so static initialisation has
            // already built them by this point; moving this list above them would add two nulls.
            add(NORTH_AMERICA_STYLE_BOUNDS);
            add(PUERTO_RICO_STYLE_BOUNDS);
        }
    };

    public static boolean regionCompletelyInsideAny(VisibleRegion visibleRegion, List<StyleBoundsPolygon> boundsPolygon) {
        // Returns true at the first polygon that fully contains the region, so list order changes
        // only how many polygons are tested, not the result; an empty list yields false.
        ParamUtil.validateParamsNotNull(visibleRegion, boundsPolygon);

        boolean result = false;

        for (StyleBoundsPolygon bounds : boundsPolygon) {
            if (bounds.visibleRegionCompletelyInside(visibleRegion)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
