package com.solviren.android.ace.mymaps.details;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.RouteOptions;

import java.util.List;

public class MyMapRouteItem extends MyMapItem {

    private final RouteOptions mRouteOptions;
    private List<Address> mRouteLocations;

    /**
     * Create a new MyMapRouteItem.
     * @param id Id for the item
     * @param title title of item
     * @param notes notes for item
     * @param routeLocations the locations that comprise the line portion of the route geometry
     * @param routeOptions the options that govern route calculation for this item (e.g. avoids,
     *                     route type, preferred units)
     */
    public MyMapRouteItem(String id, String title, String notes, List<Address> routeLocations,
                             RouteOptions routeOptions) {
        super(id, title, notes);

        ParamUtil.validateParamsNotNull(routeLocations, routeOptions);

        // Locations are deep-copied in and out so callers cannot change this item's list or its
        // addresses through a shared reference.
        mRouteLocations = AddressUtil.deepCopy(routeLocations);
        mRouteOptions = routeOptions;
    }

    public List<Address> getRouteLocations() {
        return AddressUtil.deepCopy(mRouteLocations);
    }

    public RouteOptions getRouteOptions() {
        return mRouteOptions;
    }

    /**
     * Package-private edit that replaces one stop in place; the index must be within the current
     * list or List.set throws.
     */
    void setRouteLocationAt(int routeLocationIndex, Address editedRouteLocation) {
        mRouteLocations.set(routeLocationIndex, editedRouteLocation);
    }

}
