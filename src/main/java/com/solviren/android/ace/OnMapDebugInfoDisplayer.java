/*
 * Shows or hides a text overlay with the map's current zoom and tilt. updateOnMapDebugInfo acts
 * only when the map is available. It then either shows the text and registers pan/zoom and tilt
 * listeners that rewrite it, or hides the text and removes those listeners. The listeners are kept
 * in static fields so that a later call can find and remove them.
 */
package com.solviren.android.ace;

import android.view.View;
import android.widget.TextView;

import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.listener.MapPanOnMapChangeListener;
import com.solviren.android.maps.listener.TiltChangeListener;

public class OnMapDebugInfoDisplayer {

    /**
     * Static and shared by every caller, so the last turnOn call decides which listener turnOff
     * removes.
     */
    private static MapPanOnMapChangeListener sMapChangeListener;

    private static TiltChangeListener sTiltChangeListener;

    private static void turnOff(MapManager mapManager, TextView onMapDebugInfo) {
        onMapDebugInfo.setVisibility(View.GONE);
        if (sMapChangeListener != null) {
            mapManager.removeOnMapPanZoomListener(sMapChangeListener);
        }
        if (sTiltChangeListener != null) {
            mapManager.removeOnTiltChangedListener(sTiltChangeListener);
        }
        sMapChangeListener = null;
        sTiltChangeListener = null;
    }

    private static void turnOn(MapManager mapManager, TextView onMapDebugInfo) {
        onMapDebugInfo.setVisibility(View.VISIBLE);
        onMapDebugInfo.setText("zoom: " + mapManager.getZoom() + "\ntilt:" + mapManager.getTilt());

        // Pan/zoom changes refresh the text only when the user drove them, while the tilt listener
        // below refreshes on every tilt change.
        sMapChangeListener = (mapCenter, isUserDriven) -> {
            if (isUserDriven) {
                onMapDebugInfo.setText("zoom: " + mapManager.getZoom() + "\ntilt:" + mapManager.getTilt());
            }
        };

        sTiltChangeListener = userDriven -> onMapDebugInfo.setText("zoom: " + mapManager.getZoom() + "\ntilt:" + mapManager.getTilt());


        mapManager.addOnMapPanZoomListener(sMapChangeListener);
        mapManager.addOnTiltChangedListener(sTiltChangeListener);
    }


    public static void updateOnMapDebugInfo(MapManager mapManager, TextView onMapDebugInfo, boolean showOnMapDebugInfo) {
        ParamUtil.validateParamsNotNull(mapManager, onMapDebugInfo);
        // With no map available the call does nothing at all, so the text's visibility and the
        // listeners stay as they were.
        if (mapManager.isMapAvailable()) {
            if (!showOnMapDebugInfo) {
                turnOff(mapManager, onMapDebugInfo);
            } else {
                turnOn(mapManager, onMapDebugInfo);
            }
        }
    }

}
