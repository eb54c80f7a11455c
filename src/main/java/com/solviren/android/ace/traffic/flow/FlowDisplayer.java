/*
 * Renders unmarshalled flow GeoJSON through a GeojsonSourceRenderer under one fixed source id and
 * remembers the last object shown. That memory lets handleMapStyleChange re-render it, and lets
 * clearData both remove it and forget it.
 */
package com.solviren.android.ace.traffic.flow;

import com.solviren.android.ace.traffic.TrafficDataDisplayer;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.styles.GeojsonSourceRenderer;

import org.json.JSONObject;

public class FlowDisplayer implements TrafficDataDisplayer<JSONObject> {

    private static final String FLOW_SOURCE_ID = "traffic-flow";
    private final GeojsonSourceRenderer mRenderer;
    private JSONObject mLastDisplayed;

    public FlowDisplayer(GeojsonSourceRenderer renderer) {
        ParamUtil.validateParamsNotNull(renderer);
        mRenderer = renderer;
    }

    @Override
    public void clearData() {
        // Forgetting the data first keeps a later style change from re-rendering what was cleared.
        mLastDisplayed = null;
        mRenderer.removeData(FLOW_SOURCE_ID);
    }

    @Override
    public void handleMapStyleChange() {
        if (mLastDisplayed != null) {
            displayData(mLastDisplayed);
        }
    }

    @Override
    public void displayData(JSONObject data) {
        mLastDisplayed = data;
        mRenderer.renderData(FLOW_SOURCE_ID, mLastDisplayed.toString());
    }
}
