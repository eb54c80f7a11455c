/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A source of GeoJSON data. When clustering is on, points lying within the cluster radius of each other at a
 * whole zoom level are joined into cluster features (properties cluster, cluster_id, point_count,
 * point_count_abbreviated) up to the cluster max zoom.
 */
public class GeoJsonSource extends Source {

    /** world size in pixels at zoom 0, as the cluster radius is measured in 512 pixel tiles */
    private static final double TILE_SIZE = 512;

    private final GeoJsonOptions options;
    private volatile List<Feature> features = Collections.emptyList();

    public GeoJsonSource(String id, GeoJsonOptions options) {
        super(id);
        this.options = options;
    }

    public void setGeoJson(String json) {
        setGeoJson(parse(json));
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        List<Feature> list = featureCollection.features();
        features = list == null ? Collections.<Feature>emptyList() : new ArrayList<>(list);
    }

    private static FeatureCollection parse(String json) {
        String trimmed = json.trim();
        if (trimmed.contains("\"FeatureCollection\"")) {
            return FeatureCollection.fromJson(trimmed);
        }
        return FeatureCollection.fromFeature(Feature.fromJson(trimmed));
    }

    /**
     * @return the features as they are shown at the given zoom: clusters where points are clustered
     */
    public List<Feature> getFeaturesForZoom(double zoom) {
        int z = (int) Math.floor(zoom);
        List<Feature> shown = new ArrayList<>();
        if (!options.cluster || z > options.clusterMaxZoom) {
            shown.addAll(features);
            return shown;
        }
        List<Feature> points = new ArrayList<>();
        for (Feature feature : features) {
            if (feature.geometry() instanceof Point) {
                points.add(feature);
            } else {
                shown.add(feature);
            }
        }
        for (List<Integer> group : cluster(points, z)) {
            if (group.size() == 1) {
                shown.add(points.get(group.get(0)));
            } else {
                shown.add(clusterFeature(points, group, z));
            }
        }
        return shown;
    }

    public FeatureCollection getClusterLeaves(Feature cluster, long limit, long offset) {
        List<Feature> leaves = new ArrayList<>();
        List<Integer> group = findCluster(cluster);
        if (group != null) {
            List<Feature> points = points();
            for (int i = (int) offset; i < group.size() && leaves.size() < limit; i++) {
                leaves.add(points.get(group.get(i)));
            }
        }
        return FeatureCollection.fromFeatures(leaves);
    }

    public int getClusterExpansionZoom(Feature cluster) {
        List<Integer> group = findCluster(cluster);
        if (group == null) {
            throw new IllegalArgumentException("not a cluster of this source: " + cluster.toJson());
        }
        int clusterId = cluster.getNumberProperty("cluster_id").intValue();
        int first = clusterId >> 5;
        List<Feature> points = points();
        for (int z = (clusterId & 31); z <= options.clusterMaxZoom; z++) {
            for (List<Integer> next : cluster(points, z)) {
                if (next.contains(first) && next.size() < group.size()) {
                    return z;
                }
            }
        }
        return options.clusterMaxZoom + 1;
    }

    private List<Integer> findCluster(Feature cluster) {
        Number clusterId = cluster.getNumberProperty("cluster_id");
        if (clusterId == null || !options.cluster) {
            return null;
        }
        int z = clusterId.intValue() & 31;
        int first = clusterId.intValue() >> 5;
        for (List<Integer> group : cluster(points(), z - 1)) {
            if (group.get(0) == first && group.size() > 1) {
                return group;
            }
        }
        return null;
    }

    private List<Feature> points() {
        List<Feature> points = new ArrayList<>();
        for (Feature feature : features) {
            if (feature.geometry() instanceof Point) {
                points.add(feature);
            }
        }
        return points;
    }

    /**
     * Greedy clustering in data order: each point not yet taken gathers the untaken points within the radius.
     */
    private List<List<Integer>> cluster(List<Feature> points, int zoom) {
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        double[][] xy = new double[points.size()][];
        for (int i = 0; i < points.size(); i++) {
            Point point = (Point) points.get(i).geometry();
            xy[i] = project(point, worldSize);
        }
        boolean[] taken = new boolean[points.size()];
        List<List<Integer>> groups = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (taken[i]) {
                continue;
            }
            List<Integer> group = new ArrayList<>();
            for (int j = i; j < points.size(); j++) {
                if (!taken[j] && Math.hypot(xy[j][0] - xy[i][0], xy[j][1] - xy[i][1]) <= options.clusterRadius) {
                    taken[j] = true;
                    group.add(j);
                }
            }
            groups.add(group);
        }
        return groups;
    }

    private static double[] project(Point point, double worldSize) {
        double lat = Math.max(-85.0511287798, Math.min(85.0511287798, point.latitude()));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (point.longitude() + 180.0) / 360.0 * worldSize;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[] {x, y};
    }

    private static Feature clusterFeature(List<Feature> points, List<Integer> group, int zoom) {
        double lat = 0;
        double lng = 0;
        for (int index : group) {
            Point point = (Point) points.get(index).geometry();
            lat += point.latitude();
            lng += point.longitude();
        }
        JsonObject properties = new JsonObject();
        properties.addProperty("cluster", true);
        // the id tells the first point and the zoom after the one clustered at, so the cluster can be found again
        properties.addProperty("cluster_id", (group.get(0) << 5) + zoom + 1);
        properties.addProperty("point_count", group.size());
        // Cut to whole thousands (1500 gives "1k"), where the SDK gives one decimal below 10000
        // ("1.5k").
        properties.addProperty("point_count_abbreviated", group.size() >= 1000
                ? (group.size() / 1000) + "k" : String.valueOf(group.size()));
        return Feature.fromGeometry(Point.fromLngLat(lng / group.size(), lat / group.size()), properties);
    }
}
