package com.solviren.mapzen.android.lost.api;

import android.location.Location;

/**
 * Receives the fixes requested through {@link FusedLocationProviderApi#requestLocationUpdates}.
 */
public interface LocationListener {

    /**
     * Called on the main thread, since updates are registered on the main looper.
     */
    void onLocationChanged(Location location);
}
