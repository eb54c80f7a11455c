/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Options a MapView is created with, read from its layout attributes.
 */
public class MapboxMapOptions {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private boolean attributionEnabled = true;

    public static MapboxMapOptions createFromAttributes(Context context, AttributeSet attrs) {
        MapboxMapOptions options = new MapboxMapOptions();
        if (attrs != null) {
            // Only mapbox_uiAttribution is read here; the SDK reads every mapbox_ map attribute.
            options.attributionEnabled = attrs.getAttributeBooleanValue(RES_AUTO, "mapbox_uiAttribution", true);
        }
        return options;
    }

    public boolean getAttributionEnabled() {
        return attributionEnabled;
    }
}
