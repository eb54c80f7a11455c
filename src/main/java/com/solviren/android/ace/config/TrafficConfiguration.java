package com.solviren.android.ace.config;

/**
 * The traffic layer part of the configuration.
 */
public interface TrafficConfiguration {

    /**
     * Flow and incidents are separate layers with separate flags.
     */
    boolean isTrafficFlowEnabled();

    void setTrafficFlowEnabled(boolean trafficFlowOn);

    boolean isTrafficIncidentLayerEnabled();

    void setTrafficIncidentLayerEnabled(boolean trafficIncidentsOn);
}
