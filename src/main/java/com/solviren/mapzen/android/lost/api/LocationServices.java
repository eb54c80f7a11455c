package com.solviren.mapzen.android.lost.api;

/**
 * Entry point of the location API.
 */
public final class LocationServices {

    /**
     * One shared instance: every LostApiClient connects and disconnects this same API.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
