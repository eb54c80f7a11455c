/*
 * Draws a highlight circle on the map at a given location, driven by an ActionExecutor. The first
 * display call creates an IconOverlay and adds it to the map. Later calls move that overlay and
 * update it. clear removes the overlay and puts the executor back in its initial state, so the
 * next display creates a new overlay. A scaled perspective drawable is loaded at construction and
 * set to a fixed level.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.display.IconOverlay;

public class Halo implements Actionable {

    protected static final int PERSPECTIVE_DRAWABLE_SIZE = 5000;
    /**
     * Decides whether display runs initial or subsequent, and whether clear runs reset.
     */
    protected final ActionExecutor mHaloDisplayer;
    protected Context mContext;
    protected MapManager mMapManager;
    protected LatLng mLocation;
    protected IconOverlay mHaloOverlay;
    protected Drawable mPerspectiveDrawable;

    protected Halo(Context context, MapManager mapManager) {
        ParamUtil.validateParamsNotNull(context, mapManager);
        mMapManager = mapManager;
        mContext = context;
        // Passing this sends the executor's initial, subsequent and reset calls back into this
        // object.
        mHaloDisplayer = new ActionExecutor(this);
        mPerspectiveDrawable = context.getResources().getDrawable(R.drawable.maneuver_highlight_scale);
        mPerspectiveDrawable.setLevel(PERSPECTIVE_DRAWABLE_SIZE);
    }

    private void createIconOverlay() {
        mHaloOverlay = new IconOverlay(mContext, R.drawable.route_overview_halo_highlight_circle);
        mHaloOverlay.setPosition(mLocation);
        mMapManager.addOverlay(mHaloOverlay);
    }

    public void display(LatLng location) {
        // The location is stored before execute because both initial and subsequent read
        // mLocation.
        mLocation = location;
        mHaloDisplayer.execute();
    }

    @Override
    public void subsequent() {
        // Moves the existing overlay rather than adding another, so the map holds one halo between
        // clears.
        mHaloOverlay.setPosition(mLocation);
        mMapManager.updateOverlay(mHaloOverlay);
    }

    public void clear() {
        // Before any display, or right after a clear, this does nothing because the executor is in
        // its initial state.
        mHaloDisplayer.reset();
    }

    @Override
    public void initial() {
        createIconOverlay();
    }

    @Override
    public void reset() {
        // Removes the overlay that the last initial call added; the next display adds a new one.
        mMapManager.removeOverlay(mHaloOverlay);
    }

}
