/*
 * Tracks whether this client is connected and forwards connect and disconnect to the shared
 * FusedLocationApi. That API gets its LocationManager on connect and loses it, together with all
 * listeners, on disconnect. Repeated calls in the same state are ignored through the flag.
 */
package com.solviren.mapzen.android.lost.api;

import android.content.Context;

/**
 * The connection through which {@link LocationServices#FusedLocationApi} reaches the device's
 * location providers; the API answers only while a client is connected.
 */
public final class LostApiClient {

    private final Context mContext;
    private boolean mConnected;

    private LostApiClient(Context context) {
        // The application context is kept, so the client holds on to no activity.
        mContext = context.getApplicationContext();
    }

    public void connect() {
        if (!mConnected) {
            mConnected = true;
            LocationServices.FusedLocationApi.onClientConnected(mContext);
        }
    }

    public void disconnect() {
        if (mConnected) {
            mConnected = false;
            // The API is shared, so this clears listeners registered through any client, not only
            // this one.
            LocationServices.FusedLocationApi.onClientDisconnected();
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static final class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public LostApiClient build() {
            return new LostApiClient(mContext);
        }
    }
}
