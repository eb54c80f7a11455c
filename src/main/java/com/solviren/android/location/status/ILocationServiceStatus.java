package com.solviren.android.location.status;

/**
 * Whether a location provider can be used, and if not, why.
 */
public interface ILocationServiceStatus {

    /**
     * The overall answer; the other methods give the reasons it may be false.
     */
    boolean isAccessible();

    boolean isPermittedInAirplaneMode();

    boolean isUserPermitted();

    boolean isHardwareAvailable();

    boolean isProviderAvailable();

    boolean isUserEnabled();
}
