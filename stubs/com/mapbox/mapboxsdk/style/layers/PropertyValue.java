/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.style.layers;

/**
 * A named layer property and its value.
 */
public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return String.format("%s: %s", name, value);
    }
}
