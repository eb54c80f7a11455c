/*
 * Turns the features rendered at a tapped location into a ClusterInfo for the first point feature
 * that is flagged as a cluster with more than one point. It reads that cluster's leaves from the
 * GeoJSON source the feature names and maps each leaf back to a controller marker. It pairs those
 * markers with the source's expansion zoom and the cluster's point. Features that are not points
 * or clusters, or that lack a count or source name, are skipped so later features can still match.
 * A null style, a missing source, a leaf-count mismatch or an unconvertible leaf is logged and
 * yields null rather than a partial cluster.
 */
package com.solviren.android.maps.markers;

import android.util.Pair;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Cluster related utilities.
 */
public class ClusterUtil {

    /**
     * Caps the leaves requested per cluster; for a count of 150, at most 100 leaves come back, so
     * the size check below fails and null is returned.
     */
    private static final int MAX_LEAVES_TO_PROCESS = 100;
    private static final String POINT_COUNT = "point_count";
    private static final String CLUSTER = "cluster";
    private static final String CLUSTER_SOURCE = "source";

    /**
     * @return null if the provided information does not correspond to a cluster; or the {@link ClusterInfo} of the
     *         first cluster found
     */
    public static ClusterInfo getClusterIfAny(MapboxMap map, MapMarkerController controller, List<Feature> renderedFeaturesAtLatLng) {
        ParamUtil.validateParamsNotNull(map, renderedFeaturesAtLatLng);

        Style style = map.getStyle();
        if (style == null) { // style unavailable, abort cluster expansion
            ErrorConditionLogger.logException(new ErrorLoggingException("cannot determine clustering while style is null"));
            return null;
        }

        for (Feature feature : renderedFeaturesAtLatLng) {
            if (!(feature.geometry() instanceof Point)) {
                continue;
            }
            Point point = (Point) feature.geometry();

            Boolean clustered = feature.getBooleanProperty(CLUSTER);
            // Comparing against null first avoids unboxing a missing property.
            if (clustered != null && clustered) {
                Number count = feature.getNumberProperty(POINT_COUNT);

                if (count == null) {
                    continue;
                }
                else if (count.intValue() <= 1) {
                    continue; // does not appear to be a cluster.
                }

                String sourceName = feature.getStringProperty(CLUSTER_SOURCE);
                if (sourceName == null) {
                    continue;
                }

                GeoJsonSource source = (GeoJsonSource) style.getSourceAs(sourceName);

                if (source == null) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("cluster named source which was missing or not geojson"));
                    return null;
                }

                // Offset 0 starts at the first leaf; the leaf count must equal the cluster's count
                // so the ClusterInfo holds every member.
                FeatureCollection collection = source.getClusterLeaves(feature, MAX_LEAVES_TO_PROCESS, 0);
                if (collection.features().size() != count.intValue()) {
                    ErrorConditionLogger.logException(new ErrorLoggingException("leaves did not match count"));
                    return null;
                }

                List<Marker> componentMarkers = new ArrayList<>();

                for (Feature leaf : Objects.requireNonNull(collection.features())) {
                    // Leaves carry the type, subtype and index properties the controller wrote
                    // when rendering, so each resolves to its group and position; one failure
                    // discards the whole cluster.
                    Pair<Group, Integer> infoForLeaf = controller.getMarkerIdIfAppropriate(leaf);
                    if (infoForLeaf != null) {
                        componentMarkers.add(controller.getForInfo(infoForLeaf));
                    }
                    else {
                        ErrorConditionLogger.logException(new ErrorLoggingException("couldn't convert all cluster leaf to marker"));
                        return null;
                    }
                }

                int clusterExpansionZoom = source.getClusterExpansionZoom(feature);

                // The cluster's own point, not any leaf's, becomes the center.
                return new ClusterInfo(clusterExpansionZoom, MapUtils.toMapQuestLatLng(point), componentMarkers);
            }
        }

        return null;
    }
}
