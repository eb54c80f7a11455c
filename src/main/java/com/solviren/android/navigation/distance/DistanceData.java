package com.solviren.android.navigation.distance;

/**
 * A distance ready for display: the rounded number and its unit abbreviation, e.g. "0.7" and "mi".
 */
public class DistanceData {

    private final String mDistanceString;
    private final String mUnitString;

    /**
     * Both strings are stored as given; rounding happens before construction.
     */
    public DistanceData(String distanceString, String unitString) {
        mDistanceString = distanceString;
        mUnitString = unitString;
    }

    public String getDistanceString() {
        return mDistanceString;
    }

    public String getUnitString() {
        return mUnitString;
    }
}
