package com.solviren.android.location.service;

import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.LocationListener;

/**
 * Delivers the device's location to its listeners; it listens to the device only while it has
 * listeners, is not suspended and may use location.
 */
public interface LocationService {

    /**
     * @return false when the listener was already added
     */
    boolean addListener(LocationListener listener);

    void removeListener(LocationListener listener);

    Location getLastKnownLocation();

    /**
     * Stops device listening until restore while keeping the listeners.
     */
    void suspend();

    /**
     * Listening resumes only if listeners exist and location may be used.
     */
    void restore();

    /**
     * Checks again whether to listen, e.g. after a permission was granted.
     */
    void recheckListeningStatus();
}
