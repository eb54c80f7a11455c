package com.solviren.android.ace;

import com.solviren.android.commoncore.model.Location;

/**
 * Where the map's current-location marker takes its position from.
 */
public interface LocationSource {

    /**
     * @return the latest location, or null when none is known yet.
     */
    Location getLastKnownLocation();

    /**
     * The callback is told each time a new location is known.
     */
    void register(LocationCallback callback);

    void unregister(LocationCallback callback);

    /**
     * The callback carries no location; on the signal, the receiver reads getLastKnownLocation.
     */
    interface LocationCallback {
        void onNewLocationReceived();
    }
}
