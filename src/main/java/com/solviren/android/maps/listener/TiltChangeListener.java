package com.solviren.android.maps.listener;

/**
 * Told when the map switches between perspective and top-down.
 */
public interface TiltChangeListener {
    /**
     * @param inPerspective true when the map is now tilted in perspective
     */
    void onTiltChanged(boolean inPerspective);
}
