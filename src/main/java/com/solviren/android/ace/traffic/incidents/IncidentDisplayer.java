/*
 * Shows a collection of incidents as map markers by delegating to MarkerDisplayUtil with the
 * MapMarkerController given at construction. clearData() removes those incident markers, and a map
 * style change needs no action here.
 */
package com.solviren.android.ace.traffic.incidents;

import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.traffic.TrafficDataDisplayer;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.markers.MapMarkerController;

import java.util.Collection;

public class IncidentDisplayer implements TrafficDataDisplayer<Collection<Incident>> {

    private final MapMarkerController mMapMarkerController;

    public IncidentDisplayer(MapMarkerController mapMarkerController) {
        ParamUtil.validateParamsNotNull();
        mMapMarkerController = mapMarkerController;
    }

    @Override
    public void clearData() {
        MarkerDisplayUtil.removeIncidentMarkers(mMapMarkerController);
    }

    @Override
    public void displayData(Collection<Incident> incidents) {
        MarkerDisplayUtil.displayIncidentMarkers(incidents, mMapMarkerController);
    }

    @Override
    public void handleMapStyleChange() {
        // no-op
    }
}
