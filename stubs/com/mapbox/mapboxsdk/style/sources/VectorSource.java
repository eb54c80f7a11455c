/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.style.sources;

/**
 * A tiled vector source named by the style. Its tiles are not fetched, so it offers no features.
 */
public class VectorSource extends Source {

    public VectorSource(String id) {
        super(id);
    }
}
