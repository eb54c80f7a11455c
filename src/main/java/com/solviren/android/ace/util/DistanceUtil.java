package com.solviren.android.ace.util;

import com.solviren.android.ace.address.Address;
import com.solviren.android.commoncore.model.LatLng;

import java.util.List;

/**
 * Distances between addresses.
 */
public class DistanceUtil {

    private DistanceUtil() {
    }

    /**
     * @return the straight-line length in miles of the trip through the addresses in order; legs
     * with an address that has no position count as nothing
     */
    public static double getApproximateCrowFliesDistance(List<Address> addresses) {
        double miles = 0;
        // Starts at 1 to pair each address with the one before it, so an empty or one-address list
        // gives 0 miles.
        for (int i = 1; i < addresses.size(); i++) {
            LatLng from = addresses.get(i - 1).getDisplayGeoPoint();
            LatLng to = addresses.get(i).getDisplayGeoPoint();
            if (from != null && to != null) {
                miles += from.arcDistanceMiles(to);
            }
        }
        return miles;
    }
}
