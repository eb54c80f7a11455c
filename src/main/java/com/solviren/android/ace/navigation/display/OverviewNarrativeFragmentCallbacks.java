package com.solviren.android.ace.navigation.display;

/**
 * What the host of an {@link OverviewNarrativeFragment} does when a row of the maneuver list is tapped.
 */
public interface OverviewNarrativeFragmentCallbacks {

    void maneuverSelected(int position);
}
