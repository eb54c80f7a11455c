package com.solviren.android.ace.ui;

import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.Location;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Utility class that may be used to determine if a given {@link com.solviren.android.commoncore.model.Location} can
 * be considered a valid location (as in, it should be used for navigation) based on varying degrees of
 * precision.
 *
 */
public class LocationPrecisionValidator {

    /**
     * Helpful values for setting up acceptable ranges of location information. These specify general
     * buckets of acceptable "degrees of precision".
     */
    private static final float VALID_STANDARD_LOCATION_ACCURACY_THRESHOLD_METERS = 150f;
    /**
     * Kept in milliseconds because it is compared directly against Location.getAgeMillis(); 5
     * minutes is 300000 ms.
     */
    private static final long VALID_STANDARD_LOCATION_TIME_THRESHOLD = TimeUnit.MINUTES.toMillis(5);
    private static final float VALID_MINIMAL_LOCATION_ACCURACY_THRESHOLD_METERS = 10000f;
    /**
     * 2 days is 172800000 ms.
     */
    private static final long VALID_MINIMAL_LOCATION_TIME_THRESHOLD = TimeUnit.DAYS.toMillis(2);

    /**
     * Reasons are independent, so a single location can be both INACCURATE and OUTDATED;
     * NO_LOCATION is never combined with the others.
     */
    public enum BadLocationReason {
        NO_LOCATION,
        INACCURATE,
        OUTDATED
    }

    /**
     * Upper bound, inclusive: a location whose accuracy equals this value is still accepted.
     */
    private float mAccuracy;
    /**
     * Upper bound in milliseconds, inclusive like mAccuracy.
     */
    private long mAge;

    private LocationPrecisionValidator(float accuracy, long age) {
        mAccuracy = accuracy;
        mAge = age;
    }

    /**
     * Determine why the given location does not pass precision standards. Returns an empty set (and logs
     * an error) if the data does meet the standards.
     *
     * @param location the location to check
     */
    public Set<BadLocationReason> getBadLocationReason(Location location) {
        // A new set on every call, so callers may modify the result without affecting later calls.
        Set<BadLocationReason> res = new HashSet<>();
        if (location == null) {
            res.add(BadLocationReason.NO_LOCATION);
        } else {
            // Both checks run so every failing reason is reported, not just the first.
            if (! isWithinLocationAccuracyThreshold(location)) {
                res.add(BadLocationReason.INACCURATE);
            }
            if (! isWithinLocationAgeThreshold(location)) {
                res.add(BadLocationReason.OUTDATED);
            }
        }
        // Reaching here with nothing found means the caller asked for reasons about a location
        // that passes, which is logged as an error but still returns the empty set.
        if (res.size() == 0) {
            ErrorConditionLogger.logException(
                    new ErrorLoggingException("Attempted to get reason for bad location, but no bad data (old " +
                            "location, low accuracy, or null location) found."));
        }

        return res;
    }

    /**
     * Will only be true if the given location meets criteria for both accuracy (how precise the location
     * is, regardless of time) and age (how old the location is, regardless of precision).
     */
    public boolean isPreciseLocation(Location location) {
        // The null check must come first; both threshold helpers dereference the location without
        // checking.
        return location != null &&
                isWithinLocationAccuracyThreshold(location) &&
                isWithinLocationAgeThreshold(location);
    }

    /**
     * Creates an instance of the {@link LocationPrecisionValidator} that will likely accept any given location intance.
     */
    public static LocationPrecisionValidator getAnyLocationPrecision() {
        // With both bounds at their maximum, any non-null location passes unless its accuracy is
        // NaN or larger than Float.MAX_VALUE, such as infinity, since those fail the <=
        // comparison.
        return new LocationPrecisionValidator(Float.MAX_VALUE, Long.MAX_VALUE);
    }

    /**
     * Creates an instance of the {@link LocationPrecisionValidator} that will accept a location
     * instance if it is: 1) no more than the specified number of milliseconds old, and 2) the accuracy
     * is no more than the specified threshold.
     *
     * @param accuracyThreshold given in meters
     * @param timeThresholdMillis given in the difference in time between the measured time vs now
     */
    public static LocationPrecisionValidator getCustomLocationPrecision(float accuracyThreshold,
                                                                 long timeThresholdMillis) {
        // Values are not checked, so a negative threshold rejects every location.
        return new LocationPrecisionValidator(accuracyThreshold, timeThresholdMillis);
    }

    /**
     * Tighter than {@link LocationPrecisionValidator#getMinimalLocationPrecision()} - accepts locations
     * within 150M and up to 5 minutes old. Useful for navigation.
     */
    public static LocationPrecisionValidator getStandardLocationPrecision() {
        return new LocationPrecisionValidator(VALID_STANDARD_LOCATION_ACCURACY_THRESHOLD_METERS,
                                                VALID_STANDARD_LOCATION_TIME_THRESHOLD);
    }

    /**
     * Looser than {@link LocationPrecisionValidator#getStandardLocationPrecision()} - accepts locations
     * within 10KM and up to 2 days old. Do not use if quality of location is a primary concern.
     */
    public static LocationPrecisionValidator getMinimalLocationPrecision() {
        return new LocationPrecisionValidator(VALID_MINIMAL_LOCATION_ACCURACY_THRESHOLD_METERS,
                                                VALID_MINIMAL_LOCATION_TIME_THRESHOLD);
    }

    /**
     * If the {@link Location}'s accuracy is no more than the accuracy threshold set for this instance,
     * true is returned.
     * @param location location to check
     * @return true if accuracy is within threshold, false otherwise
     */
    private boolean isWithinLocationAccuracyThreshold(Location location) {
        // A NaN accuracy always fails this comparison and counts as INACCURATE.
        return location.getAccuracy() <= mAccuracy;
    }

    /**
     * If the {@link Location}'s age is no more than the age threshold set for this instance,
     * true is returned.
     * @param location location to check
     * @return true if age is within threshold, false otherwise
     */
    private boolean isWithinLocationAgeThreshold(Location location) {
        return location.getAgeMillis() <= mAge;
    }
}
