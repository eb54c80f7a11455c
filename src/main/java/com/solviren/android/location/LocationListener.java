package com.solviren.android.location;

import com.solviren.android.commoncore.model.Location;

/**
 * Receives location fixes and GPS signal changes from a location service.
 */
public interface LocationListener {

    /**
     * Called with each fix while the listener is added.
     */
    void onLocationChange(Location location);

    void onGpsSignalAcquisition();

    void onGpsSignalLoss();
}
