/*
 * Highlights a maneuver point on the map with an icon overlay and rebuilds that overlay whenever
 * the map tilt changes. initial() creates the overlay and registers the tilt listener, reset()
 * unregisters the listener after the base reset, and display(Maneuver) passes the maneuver's point
 * to the inherited display.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.display.IconOverlay;
import com.solviren.android.maps.listener.TiltChangeListener;
import com.solviren.android.navigation.Maneuver;

/**
 * Extends {@link Halo} to add highlighting for maneuver points and perpsective support.
 */
public class ManeuverHalo extends Halo {

    private HaloTiltChangeListener mTiltChangeListener;

    @Override
    public void initial() {
        createIconOverlay();
        mMapManager.addOnTiltChangedListener(mTiltChangeListener);
    }

    @Override
    public void reset()
    {
        super.reset();
        mMapManager.removeOnTiltChangedListener(mTiltChangeListener);
    }

    public ManeuverHalo(Context context, MapManager mapManager) {
        super(context, mapManager);
        mTiltChangeListener = new HaloTiltChangeListener();

    }

    /**
     * Instantiates a {@link IconOverlay} and adds it to the mapManager.
     */
    private void createIconOverlay() {
        // The drawable is chosen only when the overlay is created; a tilt change makes
        // HaloTiltChangeListener rebuild the overlay so the choice follows the current
        // perspective.
        if (mMapManager.isInPerspective()) {
            mHaloOverlay = new IconOverlay(mContext, mPerspectiveDrawable);
        } else {
            mHaloOverlay = new IconOverlay(mContext, R.drawable.maneuver_halo_highlight_circle);
        }
        // The overlay is placed at the inherited mLocation, so that field must already hold the
        // intended point when the overlay is created.
        mHaloOverlay.setPosition(mLocation);
        mMapManager.addOverlay(mHaloOverlay);
    }

    private class HaloTiltChangeListener implements TiltChangeListener {

        @Override
        public void onTiltChanged(boolean isEnabled) {
            // The old overlay is removed before a new one is created; otherwise both would stay on
            // the map.
            mMapManager.removeOverlay(mHaloOverlay);
            createIconOverlay();
        }
    }

    /**
     * Halos around maneuver are centered on the maneuver's location.
     *
     * @param maneuver
     */
    public void display(Maneuver maneuver) {
        super.display(maneuver.getPoint());
    }

}
