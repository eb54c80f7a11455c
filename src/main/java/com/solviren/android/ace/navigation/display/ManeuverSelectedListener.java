package com.solviren.android.ace.navigation.display;

/**
 * Told which maneuver the user picked, by its index in the route's maneuver list.
 */
public interface ManeuverSelectedListener {

    /**
     * maneuverIndex is a position in the route's maneuver list.
     */
    void maneuverSelected(int maneuverIndex);
}
