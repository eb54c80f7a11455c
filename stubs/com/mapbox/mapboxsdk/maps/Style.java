/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.maps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded map style: its sources by id and its layers in drawing order (bottom first), as the style JSON
 * names them. GeoJSON sources hold the data the style gives them inline; other sources are named only.
 */
public class Style {

    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    public Layer getLayer(String id) {
        return layers.get(id);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers.values());
    }

    /**
     * Reads the sources and layers of a style JSON document.
     */
    static Style fromJson(String uri, String json) {
        Style style = new Style(uri);
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        if (root.has("sources")) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("sources").entrySet()) {
                JsonObject source = entry.getValue().getAsJsonObject();
                String type = source.has("type") ? source.get("type").getAsString() : "";
                // Only geojson and vector sources are kept, so getSource gives null here for a
                // raster or other source that the SDK would hold.
                if ("geojson".equals(type)) {
                    GeoJsonOptions options = new GeoJsonOptions()
                            .withCluster(source.has("cluster") && source.get("cluster").getAsBoolean());
                    if (source.has("clusterRadius")) {
                        options.withClusterRadius(source.get("clusterRadius").getAsInt());
                    }
                    if (source.has("clusterMaxZoom")) {
                        options.withClusterMaxZoom(source.get("clusterMaxZoom").getAsInt());
                    }
                    GeoJsonSource geoJsonSource = new GeoJsonSource(entry.getKey(), options);
                    JsonElement data = source.get("data");
                    if (data != null && data.isJsonObject()) {
                        geoJsonSource.setGeoJson(data.toString());
                    }
                    style.sources.put(entry.getKey(), geoJsonSource);
                } else if ("vector".equals(type)) {
                    style.sources.put(entry.getKey(), new VectorSource(entry.getKey()));
                }
            }
        }
        if (root.has("layers")) {
            for (JsonElement element : root.getAsJsonArray("layers")) {
                JsonObject layerJson = element.getAsJsonObject();
                String id = layerJson.get("id").getAsString();
                Layer layer = new Layer(id, layerJson.has("type") ? layerJson.get("type").getAsString() : null,
                        layerJson.has("source") ? layerJson.get("source").getAsString() : null);
                // Of the layout only visibility is read; paint and other layout properties are
                // dropped here, unlike the SDK.
                JsonObject layout = layerJson.getAsJsonObject("layout");
                if (layout != null && layout.has("visibility")) {
                    layer.setProperties(PropertyFactory.visibility(layout.get("visibility").getAsString()));
                }
                style.layers.put(id, layer);
            }
        }
        return style;
    }

    /**
     * Names the style to load.
     */
    public static class Builder {

        private String styleUri;

        public Builder fromUri(String uri) {
            this.styleUri = uri;
            return this;
        }

        public String getUri() {
            return styleUri;
        }
    }
}
