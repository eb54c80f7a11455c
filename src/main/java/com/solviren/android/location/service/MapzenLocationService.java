/*
 * Feeds fixes from the Lost fused location API into BaseLocationService's filtering and smoothing,
 * and relays GPS start and stop events to the registered listeners. The base class calls
 * serviceStartListening and serviceStopListening when its listening state changes. Start connects
 * the client, seeds the last known location, requests updates with this object as callback and
 * registers the GPS status listener; stop removes the updates and the listener.
 */
package com.solviren.android.location.service;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.common.util.LocationConverter;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.mapzen.android.lost.api.LocationRequest;
import com.solviren.mapzen.android.lost.api.LostApiClient;

/**
 * A {@link LocationService} implementation based on the Mapzen Lost library.
 */
public class MapzenLocationService extends BaseLocationService implements com.solviren.mapzen.android.lost.api.LocationListener {
    private LostApiClient mLocationClient;
    private LocationRequest mLocationRequest;
    private final LocationManager mLocationManager;
    private final DeprecationUtil.CompatibleGpsStatusListener mGpsListener;

    public MapzenLocationService(Context context) {
        super(context);
        mLocationClient = new LostApiClient.Builder(context)
                .build();
        // Uses the base class's one-second fastest interval and zero smallest displacement, so any
        // movement is reported.
        mLocationRequest = LocationRequest.create()
                .setFastestInterval(UPDATE_INTERVAL_MS)
                .setSmallestDisplacement(UPDATE_SMALLEST_DISPLACEMENT_IN_METERS)
                .setPriority(getLocationRequestPriority(context));
        mLocationManager = getLocationManager(context);
        // One listener instance is kept so that the object registered at start is the same one
        // removed at stop.
        mGpsListener = newGpsListener();
    }

    @Override
    protected void serviceStartListening() {
        mLocationClient.connect();
        // Seeds mLastLocation from the provider's cached fix so getLastKnownLocation has a value
        // before the first update; this value skips the base class filtering.
        Location lastLocation = com.solviren.mapzen.android.lost.api.LocationServices.FusedLocationApi.getLastLocation();
        if (lastLocation != null) {
            mLastLocation = LocationConverter.convert(lastLocation);
        }
        com.solviren.mapzen.android.lost.api.LocationServices.FusedLocationApi.requestLocationUpdates(mLocationRequest, this);
        DeprecationUtil.addGpsStatusListener(mLocationManager, mGpsListener);
    }

    @Override
    protected void serviceStopListening() {
        // Updates are removed and the client disconnected only while connected, but the GPS status
        // listener is removed either way.
        if (mLocationClient.isConnected()) {
            com.solviren.mapzen.android.lost.api.LocationServices.FusedLocationApi.removeLocationUpdates(this);
            mLocationClient.disconnect();
        }
        DeprecationUtil.removeGpsStatusListener(mLocationManager, mGpsListener);
    }

    private LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private int getLocationRequestPriority(Context context) {
        // Without GPS hardware, balanced power accuracy is requested instead of high accuracy.
        return LocationProviderChecker.forContext(context).hasGpsHardware()
                ? LocationRequest.PRIORITY_HIGH_ACCURACY
                : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    }

    private DeprecationUtil.CompatibleGpsStatusListener newGpsListener() {
        return new DeprecationUtil.CompatibleGpsStatusListener() {
            @Override
            public void onGpsStatusChanged(int event) {
                // Only started and stopped events are relayed; other GPS status events are
                // ignored.
                switch (event) {
                    case GpsStatus.GPS_EVENT_STARTED:
                        for (com.solviren.android.location.LocationListener listener : mLocationListeners) {
                            listener.onGpsSignalAcquisition();
                        }
                        break;
                    case GpsStatus.GPS_EVENT_STOPPED:
                        for (com.solviren.android.location.LocationListener listener : mLocationListeners) {
                            listener.onGpsSignalLoss();
                        }
                }
            }
        };
    }

    @Override
    public void onLocationChanged(Location location) {
        // Converting to the common model lets the base class apply stability tracking, movement
        // filtering and bearing and speed averaging before listeners are notified.
        locationChanged(LocationConverter.convert(location));
    }
}
