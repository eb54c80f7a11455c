package com.solviren.android.navigation.distance;

/**
 * The unit system distances are shown and spoken in. The abbreviation is the stored form of the
 * setting.
 */
public enum DistanceUnits {
    /**
     * The abbreviation is the stored setting value, so changing it stops saved settings from being
     * read.
     */
    MILES("mi"),
    KILOMETERS("km");

    private final String mAbbreviation;

    DistanceUnits(String abbreviation) {
        mAbbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return mAbbreviation;
    }

    /**
     * @throws IllegalArgumentException for a value no unit has as its abbreviation
     */
    public static DistanceUnits fromAbbreviation(String abbreviation) {
        // Exact, case-sensitive match. A null argument matches nothing and ends in the exception.
        for (DistanceUnits units : values()) {
            if (units.mAbbreviation.equals(abbreviation)) {
                return units;
            }
        }
        throw new IllegalArgumentException("unknown distance units " + abbreviation);
    }
}
