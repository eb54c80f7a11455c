/*
 * Formats distances in kilometers and meters for display and speech by giving DistanceFormatter
 * the unit words, a cutoff of 1 and a ratio of 1000. Values below 1 are scaled into meters for the
 * minor methods; the rest stay in kilometers for the major methods.
 */
package com.solviren.android.navigation.distance;

import com.solviren.android.commoncore.util.GeoUtil;

/**
 * Class for generating string and TTS representations of distances using metric units (Ex. kilometer, meter)
 */
public class MetricDistanceFormatter extends DistanceFormatter {

    protected MetricDistanceFormatter() {
        mMajorUnitSingular = "kilometer";
        mMajorUnitPlural = "kilometers";
        mMajorUnitAbbreviated = "km";
        mMinorUnitPlural = "meters";
        mMinorUnitAbbreviated = "m";

        // Through the base class, 0.42 falls below this cutoff and becomes 420 meters, which is
        // displayed as "400 m" and spoken as "400 meters".
        mMinorCutoff = 1d;
        mMinorToMajorRatio = 1000d;
    }

    @Override
    public double getMetersPerMajorUnit() { return 1000d; }

    @Override
    public double toMajorUnits(double inputInMeters) {
        return GeoUtil.metersToKilometers(inputInMeters);
    }

    @Override
    protected DistanceData getDistanceDisplayDataForMinor(double minorUnits) {
        int rounded =  (minorUnits >= 100d) ? roundToNearestFifties(minorUnits) : roundToNearestTens(minorUnits);
        return new DistanceData(String.valueOf(rounded), mMinorUnitAbbreviated);
    }

    @Override
    protected DistanceData getDistanceDisplayDataForMajor(double majorUnits) {
        double roundedMiles = roundToNearestTenth(majorUnits);
        // String.valueOf keeps one decimal even for whole values, so 2.04 shows as "2.0 km".
        return new DistanceData(String.valueOf(roundedMiles), mMajorUnitAbbreviated);
    }

    @Override
    protected String getDistanceTtsStringForMajor(double distanceMajor) {

        StringBuilder buffer = new StringBuilder();
        double rounded = roundToNearestTenth(distanceMajor);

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
        } else {
            buffer.append((int)rounded);
            buffer.append(" ");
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
            // Below 50 meters no number is spoken.
            buffer.append("a short distance");
        }

        return buffer.toString();
    }
}
