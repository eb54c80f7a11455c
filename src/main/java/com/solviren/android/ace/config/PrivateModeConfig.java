package com.solviren.android.ace.config;

/**
 * The privacy part of the configuration: private mode and whether analytics may be sent.
 */
public interface PrivateModeConfig {

    /**
     * Read together with analyticsAllowed when deciding whether to send anything.
     */
    boolean inPrivateMode();

    boolean analyticsAllowed();
}
