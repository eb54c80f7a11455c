package com.solviren.android.maps.location;

import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solviren.android.commoncore.model.Location;

/**
 * A movable marker to be placed on the map.
 */
public interface MovableMarker {
    /**
     * Called only when a single tap falls within the bounds of the marker icon.
     */
    interface ClickListener {
        void onClicked();
    }

    /**
     * Initializes the location marker view. This is responsible for passing a {@link com.mapbox.mapboxsdk.maps.Projection} object, this mapbox wrapper then
     * uses the projection for all of the conversion needs.
     */
    void initWithMapboxMap(MapboxMap mapboxMap);

    /**
     * This disables the view, invisibly.
     */
    void disable();

    /**
     * This updates the current location of the view with animation and enables it to be visible.
     */
    void displayAtLocation(Location location);

    /**
     * Updates the screen location of this view for the current map position. Should be called every time the map position has changed.
     */
    void handleMapChange();

    /**
     * Sets the marker to always be displayed at a fixed location in the mapview, but still with the compass pointer turned to show direction of travel.
     *
     * @param padding         padding adjusting the placement relative to the mapview bounds (left, top, right, bottom)
     * @param locationBearing bearing of the marker in degrees from north
     */
    void displayFixed(int[] padding, float locationBearing);

    /**
     * Changes the drawable of the marker view.
     *
     * @param tiltedView the normal drawable; a scaled variant of it is used while tilted
     * @param isTilted   whether the marker is displayed tilted
     */
    void setLocationDrawable(Drawable tiltedView, boolean isTilted);

    /**
     * Switches the marker between its flat and tilted appearance.
     */
    void updatePerspectiveStatus(boolean isTilted);

    /**
     * Sets the click listener to be called when the marker is clicked
     */
    void setClickListener(ClickListener listener);
}
