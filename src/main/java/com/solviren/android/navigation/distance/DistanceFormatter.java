package com.solviren.android.navigation.distance;

/**
 * Class for translating numerical distances into human readable strings.  Distances can be displayed as minor units
 * (Ex. feet) or major units (Ex. miles) depending on the distance to display.  Both a string for on screen presentation
 * and text to speach are provided.  When creating DistanceFormatters, client code must specify if it wants a metric or
 * imperial formatter.
 */
public abstract class DistanceFormatter {

    /**
     * Both formatters are shared singletons, so their unit fields must stay fixed after
     * construction.
     */
    private static final MetricDistanceFormatter METRIC_FORMATTER = new MetricDistanceFormatter();
    private static final ImperialDistanceFormatter IMPERIAL_FORMATTER = new ImperialDistanceFormatter();

    protected String mMajorUnitAbbreviated;
    protected String mMajorUnitPlural;
    protected String mMinorUnitPlural;
    protected String mMajorUnitSingular;
    protected String mMinorUnitAbbreviated;

    /**
     * Compared against the raw argument of getDistanceDisplayData and getDistanceTtsString, so it
     * acts in the same unit as that argument (0.1 for imperial, 1 for metric).
     */
    protected double mMinorCutoff;
    /**
     * Multiplier from the threshold unit to the minor unit, e.g. 5280 turns 0.05 into 264 for the
     * imperial minor path.
     */
    protected double mMinorToMajorRatio;

    /**
     * Determine the number of meters that are equal to one major unit.
     *
     * @return number of meters that equal to one major unit.
     */
    public abstract double getMetersPerMajorUnit();

    /**
     * Convert an input number in meters to major units. Major units are large distance measurements such as miles and
     * kilometers.
     *
     * @param inputInMeters input distance in meters.
     * @return double representing the converted number in the specifed major units.
     */
    public abstract double toMajorUnits(double inputInMeters);

    /**
     * Get the pair of number and units that should be displayed for the provided distance.
     *
     * @param distanceMeters input distance in major units.
     * @return DistanceData object.
     */
    public DistanceData getDistanceDisplayData(double distanceMeters) {
        // Below the cutoff the value is scaled into minor units; at or above it the value goes to
        // the major formatter unscaled, so callers must already pass major units despite the
        // parameter name.
        return (distanceMeters < mMinorCutoff)
                ? getDistanceDisplayDataForMinor(distanceMeters * mMinorToMajorRatio)
                : getDistanceDisplayDataForMajor(distanceMeters);
    }

    /**
     * Joins number and unit with one space, e.g. "0.7 mi" or "250 ft".
     */
    public String getDistanceDisplayString(double distanceMeters) {
        DistanceData data = getDistanceDisplayData(distanceMeters);
        return data.getDistanceString() + " " + data.getUnitString();
    }

    /**
     * Uses the same cutoff and scaling as getDistanceDisplayData, so spoken and displayed values
     * switch units at the same point.
     */
    public String getDistanceTtsString(double distanceMeters) {
        return (distanceMeters < mMinorCutoff)
                ? getDistanceTtsStringForMinor(distanceMeters * mMinorToMajorRatio)
                : getDistanceTtsStringForMajor(distanceMeters);
    }

    protected abstract String getDistanceTtsStringForMajor(double distanceMajor);
    protected abstract String getDistanceTtsStringForMinor(double distanceMinor);
    protected abstract DistanceData getDistanceDisplayDataForMinor(double minorUnits);
    protected abstract DistanceData getDistanceDisplayDataForMajor(double majorUnits);

    /**
     * Round the given input to the nearest multiplier  * some integer.
     */
    private int round(double input, double multiplier) {
        // Math.round rounds halves up, so 25 with multiplier 50 gives 50 and 75 gives 100; the
        // cast to int truncates results beyond the int range.
        return (int) (Math.round(input / multiplier) * multiplier);
    }

    /**
     * EX: 99 -> 100.
     * EX: 92 -> 100.
     * EX: 57 -> 50.
     *
     * @param input input value to be processed.
     * @return rounded value.
     */
    protected int roundToNearestFifties(double input) {
        return round(input, 50d);
    }

    /**
     * EX: 99 -> 100.
     * EX: 92 -> 90.
     * EX: 57 -> 60.
     *
     * @param input input value to be processed.
     * @return rounded value.
     */
    protected int roundToNearestTens(double input) {
        return round(input, 10d);
    }

    /**
     * EX: 0.72 -> 0.7.
     * EX: 8.9 -> 8.9.
     *
     * @param input input value to be processed.
     * @return rounded value.
     */
    protected double roundToNearestTenth(double input) {
        // Works on the value times ten, so 0.72 becomes 7.2, rounds to 7, then back to 0.7; the
        // result is a double and may print as 0.7000000000000001-free only because the division is
        // exact enough for one decimal.
        return (double) Math.round((input * 10.0)) / 10.0;
    }

    /**
     * Factory class that produces DistanceFormatter objects.
     */
    public static class Factory {

        /**
         * Create DistanceFormatter for the desired DistanceUnits.
         *
         * @param units distance units to target.
         * @return DistanceFormatter object.
         */
        public static DistanceFormatter createDistanceFormatter(DistanceUnits units) {
            // Any value other than KILOMETERS, including null, gets the imperial formatter.
            return (units == DistanceUnits.KILOMETERS) ? METRIC_FORMATTER : IMPERIAL_FORMATTER;

        }
    }
}
