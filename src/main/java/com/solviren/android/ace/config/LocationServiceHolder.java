package com.solviren.android.ace.config;

import com.solviren.android.location.service.LocationService;

/**
 * Hands out the app's location service.
 */
public interface LocationServiceHolder {

    /**
     * The same holder serves every caller that needs location.
     */
    LocationService getLocationService();
}
