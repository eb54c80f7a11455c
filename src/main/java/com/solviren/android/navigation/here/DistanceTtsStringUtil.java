/*
 * Builds localized spoken distance phrases. The public entry point validates its arguments and
 * passes the meter value to the metric or imperial singleton creator for the chosen units. Each
 * creator converts the value to its major unit and picks major or minor phrasing by a threshold.
 * It then joins the digits with Android string resources from the Context, which supply the unit
 * words and fixed phrases. Both creators share the static rounding helpers.
 */
package com.solviren.android.navigation.here;

import android.content.Context;

import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.R;
import com.solviren.android.navigation.distance.DistanceUnits;

public class DistanceTtsStringUtil {

    public static String getDistanceString(Context context,
                                           double distanceMeters,
                                           DistanceUnits units) {
        ParamUtil.validateParamsNotNull(context, units);
        // Negative distances are rejected before any rounding. A value of 0 passes and ends in the
        // short-distance phrase in both unit systems.
        ParamUtil.validateParamTrue("distance must be positive", distanceMeters >= 0);
        switch (units) {
            case MILES:
                return ImperialDistanceStringCreator.INSTANCE.getDistanceString(context, distanceMeters);
            case KILOMETERS:
                return MetricDistanceStringCreator.INSTANCE.getDistanceString(context, distanceMeters);
            // Only the two units above are handled; any other DistanceUnits value throws here.
            default:
                throw new RuntimeException("units not handled: " + units);
        }
    }

    /**
     * Round the given input to the nearest multiplier * some integer.
     */
    private static int round(double input, double multiplier) {
        // Math.round returns a long count of multiples, which is scaled back and truncated to int:
        // round(761, 100) is 8 * 100 = 800.
        return (int) (Math.round(input / multiplier) * multiplier);
    }

    /**
     * Rounds to the nearest multiple of 50.
     * Ex: 99 -> 100.
     * Ex: 92 -> 100.
     * Ex: 57 -> 50.
     */
    static int roundToNearestFifties(double input) {
        return round(input, 50);
    }

    /**
     * Rounds to the nearest multiple of 5.
     * Ex: 9 -> 10.
     * Ex: 7 -> 5.
     */
    private static int roundToNearestFives(double input) {
        return round(input, 5);
    }

    /**
     * Rounds to the nearest multiple of 100.
     * Ex: 91 -> 100.
     * Ex: 501 -> 500.
     */
    static int roundToNearestHundreds(double input) {
        return round(input, 100);
    }

    /**
     * Rounds to the nearest multiple of 10.
     * Ex: 99 -> 100.
     * Ex: 92 -> 90.
     * Ex: 57 -> 60.
     */
    private static int roundToNearestTens(double input) {
        return round(input, 10);
    }

    /**
     * Ex: 0.72 -> 0.7.
     * Ex: 8.9 -> 8.9.
     */
    private static double roundToNearestTenth(double input) {
        // The left operand is already a double, so the division by 10 is not integer division:
        // 3.46 gives 35 / 10 = 3.5.
        return (double) Math.round((input * 10)) / 10;
    }

    private interface DistanceStringCreator {
        String getDistanceString(Context context, double meters);
    }

    enum MetricDistanceStringCreator implements DistanceStringCreator {

        INSTANCE;

        /**
         * Values from 950 meters up switch to kilometers. If the conversion gives 0.96, the
         * rounded 1.0 is spoken as "1" with the singular unit instead of the minor path's 1000
         * meters, while 949 still rounds to 900 meters.
         */
        private static final int CUTOFF_FOR_USING_KM_IN_METERS = 950;

        @Override
        public String getDistanceString(Context context, double meters) {
            ParamUtil.validateParamsNotNull(context);
            if (meters >= CUTOFF_FOR_USING_KM_IN_METERS) {
                double kilometers = GeoUtil.metersToKilometers(meters);
                String distanceToUse = getDistanceTtsStringForMajor(context, kilometers);
                return distanceToUse;
            } else {
                return getDistanceTtsStringForMinor(context, meters);
            }
        }

        private String getDistanceTtsStringForMajor(Context context, double distanceMajor) {
            StringBuilder buffer = new StringBuilder();

            // Above 10 kilometers only the whole number is spoken, so 12.4 gives "12" followed by
            // the plural unit.
            if (distanceMajor > 10d) {
                buffer.append(Math.round(distanceMajor));
                buffer.append(" ");
            } else {
                double rounded = roundToNearestTenth(distanceMajor);

                // Exact halves and whole numbers drop their decimals: 3.5 gives "3 " plus the
                // half-phrase resource, and 3.0 gives "3 ". A value such as 3.2 keeps its decimal.
                if (rounded % .5 == 0) {
                    buffer.append((int) rounded);
                    buffer.append(" ");

                    if (rounded % 1 != 0) {
                        buffer.append(context.getString(R.string.and_one_half_space));
                    }
                } else {
                    buffer.append(rounded);
                    buffer.append(" ");
                }
            }

            // Plural is chosen from the spoken (rounded) value.
            String units = context.getString(roundToNearestTenth(distanceMajor) > 1
                    ? R.string.units_kilometers : R.string.units_kilometer);
            return buffer.append(units).toString();
        }

        private String getDistanceTtsStringForMinor(Context context, double distanceMinor) {

            // round value to common value.  EX 761 -> 800, 467 -> 450
            if (distanceMinor >= 500) {
                // The bands get coarser as the distance grows: 500 and up rounds to hundreds, 100
                // to 499 to fifties, and 15 to 99 to fives, so 23 meters is spoken as 25.
                return roundToNearestHundreds(distanceMinor) + " " + context.getString(R.string.units_meters);
            } else if (distanceMinor >= 100) {
                return roundToNearestFifties(distanceMinor) + " " + context.getString(R.string.units_meters);
            } else if (distanceMinor >= 15) {
                return roundToNearestFives(distanceMinor) + " " + context.getString(R.string.units_meters);
            } else {
                return context.getString(R.string.short_distance_phrase);
            }
        }
    }

    enum ImperialDistanceStringCreator implements DistanceStringCreator {

        INSTANCE;

        private static final double MINOR_TO_MAJOR_RATIO = 5280.0;
        private static final double MINOR_CUTOFF = 0.1;

        @Override
        public String getDistanceString(Context context, double meters) {
            ParamUtil.validateParamsNotNull(context);
            double units = GeoUtil.metersToMiles(meters);
            // Below a tenth of a mile the value is multiplied by 5280 and spoken in feet, so 0.05
            // miles becomes 264 and then 250 feet.
            if (units < MINOR_CUTOFF) {
                return getDistanceTtsStringForMinor(context, units * MINOR_TO_MAJOR_RATIO);
            } else {
                return getDistanceTtsStringForMajor(context, units);
            }
        }

        private String getDistanceTtsStringForMajor(Context context, double distanceMiles) {
            StringBuilder buffer = new StringBuilder();
            double rounded = roundToNearestTenth(distanceMiles);

            // This test uses the unrounded miles, while the branches below use the value rounded
            // to a tenth. Above 5 miles only the whole number is spoken, so 7.6 gives "8" with the
            // plural unit.
            if (distanceMiles > 5d) {
                buffer.append(Math.round(distanceMiles));
                buffer.append(" ");
            } else if (rounded > 1d) {
                if (rounded % .5 == 0) {
                    buffer.append((int) rounded);
                    buffer.append(" ");

                    if (rounded % 1 != 0) {
                        buffer.append(context.getString(R.string.and_one_half_space));
                    }
                } else {
                    buffer.append(rounded);
                    buffer.append(" ");
                }
            } else if (rounded == 1) {
                buffer.append((int) rounded);
                buffer.append(" ");
            } else if (rounded == .5d) {
                buffer.append(context.getString(R.string.a_half_space));
            } else if (rounded == .1d) {
                // In this branch and the next, the digit is followed directly by a string
                // resource, and this code appends no space of its own; 0.3 gives the digit 3 and
                // the plural resource.
                buffer.append((int) (rounded * 10));
                buffer.append(context.getString(R.string.space_tenth_of_a_space_singular));
            } else {
                buffer.append((int) (rounded * 10));
                buffer.append(context.getString(R.string.space_tenth_of_a_space_plural));
            }

            String units;
            // The plural is chosen from the rounded value, so 1.04 miles rounds to 1.0 and takes
            // the singular.
            if (rounded > 1) {
                units = context.getString(R.string.units_miles);
            } else {
                units = context.getString(R.string.units_mile);
            }
            return buffer.append(units).toString();
        }

        private String getDistanceTtsStringForMinor(Context context, double distanceMinor) {

            // round value to common value.  EX 761 -> 750, 667 -> 650
            if (distanceMinor > 100d) {
                return roundToNearestFifties(distanceMinor) + " " + context.getString(R.string.units_feet);
            } else if (distanceMinor >= 50d) {
                // Exactly 100 feet falls into this branch and stays 100; under 50 feet the
                // short-distance phrase is used.
                return roundToNearestTens(distanceMinor) + " " + context.getString(R.string.units_feet);
            } else {
                return context.getString(R.string.short_distance_phrase);
            }
        }
    }

}
