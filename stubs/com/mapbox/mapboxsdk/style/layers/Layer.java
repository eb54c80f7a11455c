/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

/**
 * A style layer: draws the features of one source. Only its properties are kept; nothing is drawn.
 */
public class Layer {

    private final String id;
    private final String type;
    private final String sourceId;
    private final Map<String, Object> properties = new HashMap<>();

    /**
     * @param type the style-spec layer type ("symbol", "line", "fill", "circle", "background", ...)
     * @param sourceId the source the layer draws, null for layers that draw none
     */
    public Layer(String id, String type, String sourceId) {
        this.id = id;
        this.type = type;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property.value);
        }
    }

    /**
     * @return "visible" unless the visibility property says otherwise
     */
    public PropertyValue<String> getVisibility() {
        Object visibility = properties.get("visibility");
        return new PropertyValue<>("visibility", visibility == null ? "visible" : visibility.toString());
    }
}
