package com.solviren.android.ace.details.airport;

import com.solviren.android.common.model.AbstractModel;
import com.solviren.android.common.util.ExtendedStringUtils;
import com.solviren.android.commoncore.util.ParamUtil;

import org.joda.time.DateTime;

/**
 * Sort of A VO for delay information at an airport. Represents the current airports delay at one specific point in time.
 */
public class AirportDelay extends AbstractModel {

    /**
     * A delay with a zeroed out end time meant to indicate that there is no active delay.
     */
    public static final AirportDelay NONE = new AirportDelay(
            "", "", new DateTime(0L));

    /**
     * Fields are final, so a delay does not change after it is built.
     */
    private final String mAverage;
    private final DateTime mEnd;
    private final String mReason;

    /**
     * No end time given, so the end is the NONE sentinel and hasEnd() is false.
     */
    public AirportDelay(String reason, String average) {
        this(reason, average, null);
    }

    public AirportDelay(String reason, String average, DateTime end) {
        // Reason and average must be non-null; "" means absent.
        ParamUtil.validateParamsNotNull(reason, average);
        mReason = reason;
        mAverage = average;
        // A null end is stored as the epoch instant of NONE, so getEnd() never returns null.
        mEnd = end == null ? NONE.getEnd() : end;
    }

    public CharSequence getAverage() {
        return mAverage;
    }

    public CharSequence getAverage(CharSequence defaultValue) {
        return hasAverage() ? getAverage() : defaultValue;

    }

    public DateTime getEnd() {
        return mEnd;
    }

    public CharSequence getReason() {
        return mReason;
    }

    public CharSequence getReason(CharSequence defaultValue) {
        return hasReason() ? getReason() : defaultValue;
    }

    public boolean hasAverage() {
        // Only text with a visible character counts; whitespace alone is treated as no average.
        return ExtendedStringUtils.isGraphic(getAverage());
    }

    public boolean hasEnd() {
        // An end exactly at epoch 0 is read as no end time.
        return !getEnd().equals(NONE.getEnd());
    }

    public boolean hasReason() {
        return ExtendedStringUtils.isGraphic(getReason());
    }

    public boolean isValid() {
        // NONE fails all three checks, so it is never valid.
        return hasReason() || hasAverage() || hasEnd();
    }
}
