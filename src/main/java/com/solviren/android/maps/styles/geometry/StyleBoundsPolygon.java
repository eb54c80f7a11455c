package com.solviren.android.maps.styles.geometry;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.GeometryUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.VisibleRegion;

import java.util.List;

/**
 * Holds the vertices of a polygon used in determining the appropriate style bundle for the map.
 */

public class StyleBoundsPolygon {

    /**
     * Declared but not read anywhere in this class, so changing it has no effect on the
     * containment checks.
     */
    private static final double EPSILON = 0.0001;

    // Should be a simple (non-self-intersecting) polygon
    private final List<LatLng> mVertices;

    /**
     * The list is stored as given rather than copied, so later changes to it change this polygon.
     */
    public StyleBoundsPolygon(List<LatLng> vertices) {
        super();

        ParamUtil.validateParamNotNull(vertices);

        mVertices = vertices;
    }

    // Even-odd ray casting test of the point against the polygon's edges
    private boolean inside(LatLng point) {
        boolean isInside = false;
        int xi, xj;

        // j trails i by one and starts at the last vertex, so every pair (j, i) is an edge,
        // including the wrap-around edge. With an empty list the loop does not run and the result
        // is false.
        for (int i = 0, j = mVertices.size() - 1; i < mVertices.size(); j = i++) {
            if (mVertices.get(i).getLongitude() > point.getLongitude()) {
                xi = 1;
            } else {
                xi = 0;
            }
            if (mVertices.get(j).getLongitude() > point.getLongitude()) {
                xj = 1;
            } else {
                xj = 0;
            }
            // Only edges whose endpoints lie on opposite sides of the point's longitude are
            // tested, which also keeps the division below from ever dividing by zero.
            if (xi != xj) {
                // Interpolates the edge's latitude at the point's longitude and flips the state
                // when the point lies below it. An odd number of flips means inside.
                if (point.getLatitude() < (mVertices.get(j).getLatitude() - mVertices.get(i).getLatitude())
                        * (point.getLongitude() - mVertices.get(i).getLongitude())
                        / (mVertices.get(j).getLongitude() - mVertices.get(i).getLongitude())
                        + mVertices.get(i).getLatitude()) {
                    isInside = !isInside;
                }
            }
        }

        return isInside;
    }

    /**
     * All four corners inside is not enough on its own for a concave polygon, because a region
     * edge can still cut across a notch. The edge-intersection pass below rules that out.
     */
    public boolean visibleRegionCompletelyInside(VisibleRegion region) {
        ParamUtil.validateParamNotNull(region);

        // return true only if the bounds of the region is completely contained by this bounds polygon and nowhere
        // does any edge of the region cross even a part of the bounds polygon's edge.
        boolean completelyContained = inside(region.getFarLeft())
                && inside(region.getFarRight())
                && inside(region.getNearLeft())
                && inside(region.getNearRight());

        if (completelyContained) {
            // Only consecutive pairs are checked, with no wrap-around, so the polygon's closing
            // edge is tested only when the first vertex is repeated at the end, as the lists in
            // StyleBoundsPolygonUtil do.
            for (int i = 0; i < mVertices.size() - 1; i++) {
                // loop through each edge of the polygon to see if any of the visible region's edges intersect it
                LatLng polyLine0 = mVertices.get(i);
                LatLng polyLine1 = mVertices.get(i + 1);
                // The four calls walk the region's outline in order: far edge, right edge, near
                // edge, left edge.
                if (GeometryUtil.lineSegmentsIntersect(polyLine0, polyLine1, region.getFarLeft(), region.getFarRight())
                        || GeometryUtil.lineSegmentsIntersect(polyLine0, polyLine1, region.getFarRight(), region.getNearRight())
                        || GeometryUtil.lineSegmentsIntersect(polyLine0, polyLine1, region.getNearRight(), region.getNearLeft())
                        || GeometryUtil.lineSegmentsIntersect(polyLine0, polyLine1, region.getNearLeft(), region.getFarLeft())) {
                    completelyContained = false;
                    break;
                }
            }
        }

        return completelyContained;
    }
}
