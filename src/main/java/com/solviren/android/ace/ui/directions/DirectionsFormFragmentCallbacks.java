package com.solviren.android.ace.ui.directions;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.ui.FragmentCallbacks;
import com.solviren.android.navigation.RouteOptions;

import java.util.List;

/**
 * What the host of a {@link DirectionsFormFragment} does when the user asks for a route or leaves
 * the form.
 */
public interface DirectionsFormFragmentCallbacks extends FragmentCallbacks {

    /**
     * @param waypoints the form's stops in order, a copy the form no longer changes
     */
    void onRouteRequested(RouteOptions.RouteType type, List<Address> waypoints);

    /**
     * The user left the form without a route; no waypoints are passed.
     */
    void onDirectionsCanceled();
}
