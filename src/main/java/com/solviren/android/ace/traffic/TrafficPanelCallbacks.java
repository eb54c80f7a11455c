/*
 * Turns traffic panel toggles into controller calls. Each toggle first publishes a tracking event
 * recording its action and the new enabled state.
 */
package com.solviren.android.ace.traffic;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.TrafficView;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

public class TrafficPanelCallbacks implements TrafficView.Callbacks {

    private final TrafficController mTrafficController;

    public TrafficPanelCallbacks(TrafficController trafficController) {
        mTrafficController = trafficController;
    }

    @Override
    public void onAllTrafficToggle(boolean enabled) {
        logTrafficOptionToggled(AceEventAction.ALL_TRAFFIC_TOGGLED, enabled);
        // A single ALL_TRAFFIC_TOGGLED event is logged even though both the flow and incident
        // settings change.
        mTrafficController.setAllTrafficEnabled(enabled);
    }

    @Override
    public void onRoadConditionsToggle(boolean enabled) {
        logTrafficOptionToggled(AceEventAction.TRAFFIC_FLOW_TOGGLED, enabled);
        mTrafficController.setFlowEnabled(enabled);
    }

    @Override
    public void onTrafficIncidentsToggle(boolean enabled) {
        logTrafficOptionToggled(AceEventAction.TRAFFIC_INCIDENTS_TOGGLED, enabled);
        mTrafficController.setIncidentsEnabled(enabled);
    }

    /**
     * The builder is handed to publish unbuilt, carrying only the action and the
     * SETTING_IS_ENABLED flag.
     */
    private void logTrafficOptionToggled(AceEventAction action, boolean isEnabled) {
        EventPublicationService.publish(new TrackingEvent.Builder(action)
                .data(AceEventData.AceEventParam.SETTING_IS_ENABLED, isEnabled));
    }
}
