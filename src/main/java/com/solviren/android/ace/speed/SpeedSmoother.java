package com.solviren.android.ace.speed;

import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.MathUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.TimestampProvider;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.util.concurrent.TimeUnit;

/**
 * SpeedSmoother minimizes noise and improves consistency of speed readings. SpeedSmoother can be asked to
 * provide a current estimate of the driver's speed based on the history of measurements provided to it, or
 * to inform listeners of new estimates as new measurements are received.
 */
public class SpeedSmoother {

    //throw away any measurements that are too old -- too likely to not be representative of the
    //driver's current speed
    private static final long MAX_MEASUREMENT_UPDATE_AGE_MILLIS = TimeUnit.SECONDS.toMillis(5);
    //throw away any measurements with an unimaginable speed
    private static final float MAX_MEASUREMENT_SPEED =
            SpeedConverter.unitsPerHourToMetersPerSecond(180f, DistanceUnits.MILES);
    //acceleration can not typically exceed this value (by much)
    private static final float MAX_ACCELERATION_METERS_PER_SECOND_SQUARED = 7.66f;
    //after this amount of time since the current estimate was determined we no longer hold any value in it
    //this is because we have no reliable clue as to anything about the driver's speed
    private static final long MAX_TIME_TO_RETAIN_CURRENT_STATE = TimeUnit.SECONDS.toMillis(5);
    //throw away any measurements with horrible accuracy
    private static final int MAX_MEASUREMENT_ACCURACY_IN_METERS = 50;

    //changes in acceleration at or beyond this magnitude are considered major when detecting an acceleration trend
    private static final float THRESHOLD_FOR_ACCELERATION_TREND = 1.1f;
    /**
     * Bounds on the weight a detected acceleration trend may give the current estimate;
     * computeTrendError clamps diff/sum into this band.
     */
    private static final float MINIMUM_ERROR_FOR_ACCELERATION_TREND = 0.2f;
    private static final float MAXIMUM_ERROR_FOR_ACCELERATION_TREND = 0.4f;

    //---------------- ERROR FUNCTION DEFINITIONS ---------------
    private static final Function DELTA_FROM_CURRENT_ERROR_FUNCTION = NaturalLogFunction.INSTANCE;
    //we offset the start of the range for this particular error function so the lowest y-value (error percent)
    //is large enough to be a considerable factor in weighting the error percents provided by the process
    //we're using to compute error percents
    private static final float DELTA_FROM_CURRENT_ERROR_FUNCTION_RANGE_MIN = DELTA_FROM_CURRENT_ERROR_FUNCTION.evaluate(0.5f) - 0.1f, DELTA_FROM_CURRENT_ERROR_FUNCTION_RANGE_MAX =
            DELTA_FROM_CURRENT_ERROR_FUNCTION.evaluate(6.5f);
    /**
     * Raw deltas are mapped into this domain before taking the log; starting above zero keeps the
     * log finite.
     */
    private static final float DELTA_FROM_CURRENT_ERROR_FUNCTION_DOMAIN_MIN = 0.5f, DELTA_FROM_CURRENT_ERROR_FUNCTION_DOMAIN_MAX = 6.5f;

    private static final Function DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION = DELTA_FROM_CURRENT_ERROR_FUNCTION;
    /**
     * The larger offset here lets this error reach a lower weight than the delta-from-current
     * error at the bottom of its domain.
     */
    private static final float DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_RANGE_MIN = DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION.evaluate(0.5f) - 0.4f, DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_RANGE_MAX =
            DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION.evaluate(4f);
    private static final float DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_DOMAIN_MIN = 0.5f, DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_DOMAIN_MAX = 4f;

    //------------ Storage for information about the current state --------------------
    private float mCurrentSpeedEstimate;
    //time of last speed estimate
    private long mTimeOfLastEstimate = -1;
    //time of last measurement received
    private long mTimeOfLastSpeedMeasurement;
    //the last speed measurement received
    private float mLastSpeedMeasurement;
    //the rate of change in speed from the previous speed measurement found when the last estimate was calculated
    private float mLastMeasurementDeltaFromPreviousMeasurementMetersPerSecondSquared;
    private TimestampProvider mTimestampProvider;
    private Callbacks mCallbacks;

    private enum NaturalLogFunction implements Function {
        INSTANCE;

        @Override
        public float evaluate(float x) {
            return (float) Math.log(x);
        }
    }

    private enum DefaultCallbacks implements Callbacks {
        INSTANCE;

        @Override
        public void onNewCurrentSpeed(float speed) {

        }

        @Override
        public void onCurrentSpeedUnknown() {

        }
    }

    public SpeedSmoother(TimestampProvider timestampProvider) {
        ParamUtil.validateParamNotNull(timestampProvider);
        mCallbacks = DefaultCallbacks.INSTANCE;
        mTimestampProvider = timestampProvider;
    }

    /**
     * Computes an error percent corresponding to the how much change may have occured from the last
     * known speed to the current moment. See implementation for details regarding algorithm used in computation.
     *
     * @param deltaFromCurrent
     *         the rate of change between the last known speed and the most recent measurement
     * @return the weight to give the current estimate given this change
     */
    static float computeErrorPercentForDeltaFromCurrent(final float deltaFromCurrent) {
        // Acceleration magnitude 0 to 7.66 m/s² maps linearly onto 0.5 to 6.5; larger values clamp
        // to 6.5. Example: 3.83 m/s² becomes 3.5.
        final float deltaFromCurrentAsPercentOfMaxMetersPerSecondSquared = shiftRange(Math.abs(deltaFromCurrent), 0f, MAX_ACCELERATION_METERS_PER_SECOND_SQUARED, DELTA_FROM_CURRENT_ERROR_FUNCTION_DOMAIN_MIN, DELTA_FROM_CURRENT_ERROR_FUNCTION_DOMAIN_MAX);
        // The log curve rises fast at small inputs, so small accelerations already give the
        // current estimate a large weight. Result is clamped into 0 to 1.
        return shiftRange(DELTA_FROM_CURRENT_ERROR_FUNCTION.evaluate(deltaFromCurrentAsPercentOfMaxMetersPerSecondSquared), DELTA_FROM_CURRENT_ERROR_FUNCTION_RANGE_MIN, DELTA_FROM_CURRENT_ERROR_FUNCTION_RANGE_MAX, 0f, 1f);
    }

    /**
     * Computes an error percent corresponding to how well the recently computed change from the current speed to the recent speed
     * measurement matches the recently computed change from the previous measurement to the recent one.
     */
    static float computeErrorPercentForDeltaFromLastMes(float deltaFromCurrent, float deltaFromLastMes) {
        // With no change from the current estimate, the ratio is undefined, so the domain minimum
        // is used, which gives the lowest weight for this term.
        final float ratioOfDeltaFromCurrentToDeltaFromLastMeasurement = deltaFromCurrent != 0 ?
                shiftRange(Math.min(Math.abs(deltaFromLastMes / deltaFromCurrent), 1f), 0f, 1f, DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_DOMAIN_MIN, DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_DOMAIN_MAX) :
                DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_DOMAIN_MIN;
        // Ratios near 1 mean the measurement-to-measurement change agrees with the change from the
        // estimate, which yields a weight near 1.
        return shiftRange(DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION.evaluate(ratioOfDeltaFromCurrentToDeltaFromLastMeasurement), DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_RANGE_MIN, DELTA_MEASURED_VS_CURRENT_RATIO_ERROR_FUNCTION_RANGE_MAX, 0f, 1f);
    }

    /**
     * Returns 1, meaning no pull toward the measurement, unless both accelerations are major,
     * point the same way and their sum is major. Example: 2 and 2.2 give diff 0.2, sum 4.2, ratio
     * 0.048, clamped to 0.2.
     */
    static float computeTrendError(float lastMeasurementChangeFromCurrent, float lastMeasurementChangeDeltaFromPreviousMeasurement) {
        float sum = Math.abs(lastMeasurementChangeFromCurrent + lastMeasurementChangeDeltaFromPreviousMeasurement);
        if (isMajorChange(sum) && isMajorChange(lastMeasurementChangeFromCurrent) && isMajorChange(lastMeasurementChangeDeltaFromPreviousMeasurement)) {
            float diff = Math.abs(lastMeasurementChangeFromCurrent - lastMeasurementChangeDeltaFromPreviousMeasurement);
            // Opposite signs make diff at least sum, so this branch is only taken when both
            // changes point the same way.
            if (diff < sum) {
                return MathUtil.clamp(diff / sum, MINIMUM_ERROR_FOR_ACCELERATION_TREND, MAXIMUM_ERROR_FOR_ACCELERATION_TREND);
            }
        }
        return 1f;
    }

    /**
     * Uses the most recent location to establish the initial state of the current speed.
     *
     * @param location
     *         the location to use to retrieve speed measurement
     */
    private void initializeFromMeasurement(Location location) {
        // The first accepted measurement is taken as the estimate with no smoothing, and with zero
        // prior acceleration.
        mCurrentSpeedEstimate = location.getSpeed();
        mTimeOfLastEstimate = mTimestampProvider.getTimeStampFromLocationInMillis(location);
        mLastSpeedMeasurement = mCurrentSpeedEstimate;
        mTimeOfLastSpeedMeasurement = mTimestampProvider.getTimeStampFromLocationInMillis(location);
        mLastMeasurementDeltaFromPreviousMeasurementMetersPerSecondSquared = 0;
    }

    /**
     * Returns true if the speed measurement associated with the location given should be considered. A measurement
     * may be ignored for a number of reasons -- it is invalid, represents an impossible speed, is too old to be acceptable, etc.
     *
     * @param location
     *         the location to receive the most recent speed measurement for.
     * @return <code>true</code> if the speed provided by the given location should be considerd in algorithm states.
     */
    private boolean isValid(final Location location) {
        // Accuracy, age and speed bounds are checked before anything else so that a rejected
        // location never changes state.
        final boolean valid = (location.hasSpeed()) &&
                (location.getSpeed() >= 0f) &&
                (location.getSpeed() <= MAX_MEASUREMENT_SPEED) &&
                location.getAccuracy() <= MAX_MEASUREMENT_ACCURACY_IN_METERS &&
                location.getAgeMillis() <= MAX_MEASUREMENT_UPDATE_AGE_MILLIS &&
                //once an estimate exists, only measurements newer than the last one are accepted
                (!hasCurrentSpeedEstimate() || getTimeSinceLastMeasurementInMillis(location) > 0);
        return valid;
    }

    private void updateCurrentState(Location location) {
        final float measuredSpeed = location.getSpeed();
        // This divides by the wall-clock time since the last estimate, taken as at least 1 ms so
        // that a second reading within the same millisecond gives no NaN.
        final float changeFromCurrentInMetersPerSecondSquared = (measuredSpeed - mCurrentSpeedEstimate) / millisToSecondsWithFraction(Math.max(1, getTimeSinceCurrentStateDeterminedInMillis()));
        final float changeFromCurrentErrorPercent = computeErrorPercentForDeltaFromCurrent(changeFromCurrentInMetersPerSecondSquared);

        // isValid guarantees this interval is positive once an estimate exists, so the division is
        // defined.
        final float changeFromLastMeasurementInMetersPerSecondSquared = (measuredSpeed - mLastSpeedMeasurement) / millisToSecondsWithFraction(getTimeSinceLastMeasurementInMillis(location));
        final float changeFromLastMeasurementErrorPercent = computeErrorPercentForDeltaFromLastMes(changeFromCurrentInMetersPerSecondSquared, changeFromLastMeasurementInMetersPerSecondSquared);

        // The previous acceleration is the value saved by the last update, so a trend needs at
        // least two updates after initialization.
        final float trendError = computeTrendError(changeFromLastMeasurementInMetersPerSecondSquared, mLastMeasurementDeltaFromPreviousMeasurementMetersPerSecondSquared);
        //the lowest of these error percents is used as the weight given to the current estimate
        final float errorPercent = Math.min(Math.min(changeFromCurrentErrorPercent, changeFromLastMeasurementErrorPercent), trendError);

        // The error percent is the weight kept on the old estimate. Example: a weight of 0.25, an
        // estimate of 20 and a measurement of 24 give 23.
        mCurrentSpeedEstimate = (mCurrentSpeedEstimate * errorPercent) + ((1 - errorPercent) * measuredSpeed);
        // The estimate time comes from the clock, while the measurement time comes from the
        // location; the two are kept apart on purpose.
        mTimeOfLastEstimate = mTimestampProvider.getCurrentTimeStampInMillis();
        mLastSpeedMeasurement = measuredSpeed;
        mTimeOfLastSpeedMeasurement = mTimestampProvider.getTimeStampFromLocationInMillis(location);
        mLastMeasurementDeltaFromPreviousMeasurementMetersPerSecondSquared = changeFromLastMeasurementInMetersPerSecondSquared;
    }

    /**
     * Informs the speed smoother that a new measurement has been received. This measurement
     * is used to inform the transition to a new state that may minimize the effects of noise.
     * If the measurement is not usable and the current estimate is too old, the estimate is cleared.
     *
     * @param location
     *         a location corresponding to a new measurement received from an external system (ie. GPS)
     */
    public void onMeasurementTaken(Location location) {
        if (isValid(location)) {
            if (hasCurrentSpeedEstimate()) {
                updateCurrentState(location);
            } else {
                initializeFromMeasurement(location);
            }
            mCallbacks.onNewCurrentSpeed(mCurrentSpeedEstimate);
        } else if (hasCurrentSpeedEstimate() && getTimeSinceCurrentStateDeterminedInMillis() > MAX_TIME_TO_RETAIN_CURRENT_STATE) {
            clearCurrentEstimate();
            mCallbacks.onCurrentSpeedUnknown();
        }
    }

    private void clearCurrentEstimate() {
        // -1 is the sentinel that hasCurrentSpeedEstimate checks. The stale speed value stays in
        // mCurrentSpeedEstimate.
        mTimeOfLastEstimate = -1;
    }

    private long getTimeSinceCurrentStateDeterminedInMillis() {
        return mTimestampProvider.getCurrentTimeStampInMillis() - mTimeOfLastEstimate;
    }

    private long getTimeSinceLastMeasurementInMillis(Location location) {
        return mTimestampProvider.getTimeStampFromLocationInMillis(location) - mTimeOfLastSpeedMeasurement;
    }

    private static boolean isMajorChange(float change) {
        return (Math.abs(change) >= THRESHOLD_FOR_ACCELERATION_TREND);
    }

    static float millisToSecondsWithFraction(long millis) {
        return millis / 1000f;
    }

    /**
     * The input is clamped to [currentMin, currentMax] first, so the result always lies between
     * newMin and newMax. currentMax must differ from currentMin.
     */
    static float shiftRange(float current, float currentMin, float currentMax, float newMin, float newMax) {
        //the percent of the range [currentMin, currentMax] represented by current
        float currentPercent = (MathUtil.clamp(current, currentMin, currentMax) - currentMin) / (currentMax - currentMin);
        //the value represented by currentPercent in the range [newMin, newMax]
        float value = (currentPercent) * (newMax - newMin) + newMin;
        return value;
    }

    public float getCurrentSpeedMetersPerSecond() {
        return mCurrentSpeedEstimate;
    }

    public boolean hasCurrentSpeedEstimate() {
        return mTimeOfLastEstimate != -1;
    }

    public void setCallbacks(Callbacks callbacks) {
        // Null restores the no-op callbacks, so callers of mCallbacks never need a null check.
        mCallbacks = callbacks != null ? callbacks : DefaultCallbacks.INSTANCE;
    }

    private interface Function {
        float evaluate(float x);
    }

    public interface Callbacks {
        /**
         * Invoked when a new current speed estimate has been computed, provides the new value
         * for the current speed estimate. This method is called by the same thread that
         * is calling {@link SpeedSmoother#onMeasurementTaken(Location)}.
         *
         * @param currentSpeedEstimate
         *         the new current speed estimate
         */
        void onNewCurrentSpeed(float currentSpeedEstimate);

        /**
         * Invoked when the smoother can no longer provide a reliable estimate based on the recent
         * history of measurements and the current estimate has been cleared.
         */
        void onCurrentSpeedUnknown();
    }

}
