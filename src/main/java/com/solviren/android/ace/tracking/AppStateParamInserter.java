/*
 * Reads the app state from the shared AppStatusKeeper each time an event is built and adds each of
 * its components as one value of the multivalued app-state parameter.
 */
package com.solviren.android.ace.tracking;

import android.app.Activity;

import com.solviren.android.ace.config.ApplicationState;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.common.tracking.CommonParameterInserter;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * Adds the parts of the app's current state (screen, panels, foreground or background) to every
 * event.
 */
public class AppStateParamInserter implements CommonParameterInserter {

    @Override
    public void addCommonParameters(TrackingEvent.Builder builder, Activity lastStartedActivity) {
        ApplicationState appState = AppStatusKeeper.get().getAppState();
        // An event gets as many app-state values as the state has components; with none, the
        // parameter gets no value.
        for (ApplicationState.Component component : appState.getComponents()) {
            builder.multivaluedData(AceEventParam.APP_STATE, component);
        }
    }
}
