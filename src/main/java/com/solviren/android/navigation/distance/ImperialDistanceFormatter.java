/*
 * Formats distances in miles and feet for display and speech by filling in the unit words, cutoff
 * and ratio that DistanceFormatter uses to route a value. Values below 0.1 reach the minor methods
 * scaled by 5280 into feet; all others reach the major methods unchanged, as miles.
 */
package com.solviren.android.navigation.distance;

import com.solviren.android.commoncore.util.GeoUtil;

/**
 * Class for generating string and TTS representations of distances using imperial units (Ex. mile, foot, etc.)
 */
public class ImperialDistanceFormatter extends DistanceFormatter {

    protected ImperialDistanceFormatter() {
        mMajorUnitSingular = "mile";
        mMajorUnitPlural = "miles";
        mMajorUnitAbbreviated = "mi";
        mMinorUnitPlural = "feet";
        mMinorUnitAbbreviated = "ft";

        // The base class compares the value it receives against 0.1 and multiplies smaller ones by
        // 5280, so that value is handled as miles; 0.05 becomes 264 feet.
        mMinorCutoff = 0.1d;
        mMinorToMajorRatio = 5280d;
    }

    @Override
    public double getMetersPerMajorUnit() { return 1609.344f; }

    @Override
    public double toMajorUnits(double inputInMeters) {
        return GeoUtil.metersToMiles(inputInMeters);
    }

    @Override
    protected DistanceData getDistanceDisplayDataForMinor(double minorUnits) {
        // From 100 feet up the figure snaps to multiples of 50, and below 100 to multiples of 10:
        // 264 gives 250, and 73 gives 70.
        int rounded =  (minorUnits >= 100d) ? roundToNearestFifties(minorUnits) : roundToNearestTens(minorUnits);
        return new DistanceData(String.valueOf(rounded), mMinorUnitAbbreviated);
    }

    @Override
    protected DistanceData getDistanceDisplayDataForMajor(double majorUnits) {
        double roundedMiles = roundToNearestTenth(majorUnits);
        return new DistanceData(String.valueOf(roundedMiles), mMajorUnitAbbreviated);
    }

    @Override
    protected String getDistanceTtsStringForMajor(double distanceMajor) {

        StringBuilder buffer = new StringBuilder();
        double rounded = roundToNearestTenth(distanceMajor);

        // Whole and half values above 1 are spoken without decimals: 2.5 gives "2 and one half
        // miles" and 3.0 gives "3 miles". 2.3 leaves a remainder modulo 0.5 and is spoken as "2.3
        // miles".
        if (rounded > 1d) {
            if (rounded%.5 == 0) {
                buffer.append((int)rounded);
                buffer.append(" ");

                if (rounded % 1 != 0){
                    buffer.append("and one half ");
                }
            } else {
                buffer.append(rounded);
                buffer.append(" ");
            }
        } else if (rounded == 1) {
            buffer.append((int)rounded);
            buffer.append(" ");
        } else if (rounded == .5d) {
            buffer.append("a half ");
        } else if (rounded == .1d) {
            buffer.append((int)(rounded * 10));
            buffer.append(" tenth of a ");
        } else {
            buffer.append((int)(rounded * 10));
            buffer.append(" tenths of a ");
        }

        buffer.append(rounded > 1 ? mMajorUnitPlural : mMajorUnitSingular);
        return buffer.toString();
    }

    @Override
    protected String getDistanceTtsStringForMinor(double distanceMinor) {

        StringBuilder buffer = new StringBuilder();

        // round value to common value.  EX 761 -> 750, 667 -> 650
        if (distanceMinor > 100d) {
            buffer.append((int)roundToNearestFifties(distanceMinor));
            buffer.append(" ");
            buffer.append(mMinorUnitPlural);
        } else if (distanceMinor >= 50d) {
            buffer.append((int)roundToNearestTens(distanceMinor));
            buffer.append(" ");
            buffer.append(mMinorUnitPlural);
        }else {
            // Anything under 50 feet, including 0, is spoken as a phrase rather than a number.
            buffer.append("a short distance");
        }

        return buffer.toString();
    }
}
