/*
 * Serves platform location through a client connection: onClientConnected stores the system
 * LocationManager, and onClientDisconnected unregisters every listener and drops the manager. Each
 * caller listener is wrapped in a platform listener and kept in a map so it can be unregistered
 * later. The wrapper is fed fixes on the main looper from the providers the request's priority
 * picks. The public and lifecycle methods are synchronized on the instance, so the map and the
 * manager field change under one lock.
 */
package com.solviren.mapzen.android.lost.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fuses the platform's GPS and network providers: a request listens to the network provider, and
 * to GPS as well for {@link LocationRequest#PRIORITY_HIGH_ACCURACY}; the last location is the most
 * recent fix any provider has.
 */
public final class FusedLocationProviderApi {

    private LocationManager mLocationManager;
    /**
     * Maps each caller listener to the platform wrapper registered for it; there is at most one
     * wrapper per caller listener.
     */
    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    synchronized void onClientConnected(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    synchronized void onClientDisconnected() {
        // Iterates over a copy because removeLocationUpdates removes entries from the map.
        for (LocationListener listener : new ArrayList<>(mListeners.keySet())) {
            removeLocationUpdates(listener);
        }
        mLocationManager = null;
    }

    /**
     * @return the most recent fix of any enabled provider, or null when none is known or no client
     * is connected
     */
    @SuppressLint("MissingPermission")
    public synchronized Location getLastLocation() {
        if (mLocationManager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists enabled providers only, and the newest fix wins: with times
        // 1500 and 2000, the fix at 2000 is returned. With equal times, the one seen first is
        // kept.
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @SuppressLint("MissingPermission")
    public synchronized void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        if (mLocationManager == null) {
            throw new IllegalStateException("LostApiClient is not connected");
        }
        // Drops any earlier registration of this listener first, so requesting again replaces it
        // instead of delivering each fix twice.
        removeLocationUpdates(listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providersFor(request)) {
            // The fastest interval becomes the platform's minimum time between updates and the
            // smallest displacement its minimum distance. Callbacks run on the main looper
            // whichever thread makes the request.
            mLocationManager.requestLocationUpdates(provider, request.getFastestInterval(),
                    request.getSmallestDisplacement(), platformListener, Looper.getMainLooper());
        }
        mListeners.put(listener, platformListener);
    }

    public synchronized void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platformListener = mListeners.remove(listener);
        // Unknown listeners are ignored; with no manager, the map entry is still dropped.
        if (platformListener != null && mLocationManager != null) {
            mLocationManager.removeUpdates(platformListener);
        }
    }

    private List<String> providersFor(LocationRequest request) {
        List<String> providers = new ArrayList<>();
        List<String> available = mLocationManager.getAllProviders();
        // For high accuracy, GPS is added only if the device has it. The network provider is added
        // for both priorities when present, so the list may be empty.
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY && available.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (available.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }
}
