package com.solviren.android.ace.navigation.display;

import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * What the host of an {@link OverviewNarrativeFragment} does when a row of the maneuver list is tapped.
 */
public interface OverviewNarrativeFragmentCallbacks extends FragmentCallbacks {

    /**
     * position is the tapped row's position in the maneuver list.
     */
    void maneuverSelected(int position);
}
