/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points, drawn with a colour, alpha and width.
 */
public final class Polyline extends Annotation {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float alpha = 1.0f;
    private float width = 10;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void addPoint(LatLng point) {
        points.add(point);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
