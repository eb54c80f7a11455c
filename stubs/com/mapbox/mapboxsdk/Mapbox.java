/*
 * Stand-in for the Mapbox/MapLibre map SDK (com.mapbox.mapboxsdk, MapLibre 9.6.0 API). The real SDK renders
 * through native libraries that cannot load under Robolectric, so this plain Java replacement keeps the map's
 * state and answers the calls the project makes, without drawing anything.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Holds the application context the map SDK works with.
 */
public final class Mapbox {

    private static Mapbox sInstance;

    private final Context mContext;

    private Mapbox(Context context) {
        mContext = context;
    }

    public static synchronized Mapbox getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Mapbox(context.getApplicationContext());
        }
        return sInstance;
    }
}
