/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.style.sources;

/**
 * Options of a GeoJSON source: whether and how its points are clustered.
 */
public class GeoJsonOptions {

    boolean cluster;
    int clusterRadius = 50;
    int clusterMaxZoom = 14;

    public GeoJsonOptions withCluster(boolean cluster) {
        this.cluster = cluster;
        return this;
    }

    public GeoJsonOptions withClusterRadius(int clusterRadius) {
        this.clusterRadius = clusterRadius;
        return this;
    }

    public GeoJsonOptions withClusterMaxZoom(int clusterMaxZoom) {
        this.clusterMaxZoom = clusterMaxZoom;
        return this;
    }
}
