package com.solviren.android.common.tracking;

/**
 * Gives the device id under which Amplitude records this install.
 */
public interface AmplitudeDeviceIdProvider {

    String getAmplitudeDeviceId();
}
