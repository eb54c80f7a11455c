package com.solviren.android.common.tracking;

import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Transformer;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * A namespace for various classes to represent
 * parameters and data associated with {@link TrackingEvent.EventAction} values.
 */
public final class EventData {

    private EventData() {
    }

    // Common, though not required, parameters
    enum CommonEventParam implements TrackingEvent.EventParam {
        APP_STATE,
    }

    /**
     * A marker interface for all values possible in EventParams
     */
    public interface ParamValue {
    }

    /**
     * Indicates that implementers of the interface have a
     * simple, human readable name that can be associated with them via the name
     * method.
     */
    public interface SimplyNamedParamValue extends ParamValue {

        /**
         * Should be defined in such a way that it can be converted into
         * a presentable form in various contexts.
         *
         * @return A human readable text form of the implementing object.
         */
        String name();
    }

    /**
     * Represents a {@link TrackingEvent.EventParam} value that can consist of more
     * than one value.
     */
    public static class MultiValuedParamValue implements ParamValue {

        protected List<ParamValue> mValues;

        /**
         * Arrays.asList gives a fixed-size list backed by the array; it is never appended to,
         * because extend always copies first.
         */
        public MultiValuedParamValue(ParamValue... params) {
            this(Arrays.asList(params));
        }

        private MultiValuedParamValue(List<ParamValue> values) {
            mValues = values;
        }

        /**
         * This returns a new instance and leaves the original list unchanged, so values already
         * stored in a built event are never mutated.
         */
        public MultiValuedParamValue extend(ParamValue next) {
            List<ParamValue> newValues = new ArrayList<>(mValues);
            newValues.add(next);
            return new MultiValuedParamValue(newValues);
        }

        public Collection<ParamValue> getMultiValues() {
            return Collections.unmodifiableCollection(mValues);
        }

        @Override
        public String toString() {
            return "MultiValuedParamValue{" +
                   "mValues=" + mValues +
                   "}";
        }
    }

    /**
     * A typed multivalue, ParamValue subclass that preserves a sequential order of values for the parameter.
     */
    public static class OrderedListParamValue extends MultiValuedParamValue {

        public static <I> OrderedListParamValue of(List<I> sourceValues, Transformer<I, ParamValue> transformer) {
            // Each source item is run through the transformer into a new list pre-sized to the
            // source length, keeping the source order.
            return new OrderedListParamValue(CollectionUtils.collect(sourceValues, transformer, new ArrayList<ParamValue>(sourceValues.size())));
        }

        public static OrderedListParamValue of(List<ParamValue> sourceValues) {
            // The list is copied, so later changes to the caller's list do not reach the event.
            return new OrderedListParamValue(new ArrayList<>(sourceValues));
        }

        private OrderedListParamValue(List<ParamValue> values) {
            super(values);
        }

        @Override
        public List<ParamValue> getMultiValues() {
            return ListUtils.unmodifiableList(mValues);
        }

        @Override
        public String toString() {
            return "OrderedListParamValue{" +
                   "mValues=" + mValues +
                   "}";
        }
    }

    /**
     * A generic boolean param value type
     */
    public enum BooleanValue implements SimplyNamedParamValue {
        TRUE, FALSE,
        ;

        public static ParamValue from(boolean value) {
            return value ? TRUE : FALSE;
        }

    }

    /**
     * Provides static construction methods
     * for simple values.
     */
    public static class CustomValue implements SimplyNamedParamValue {

        /**
         * This is a shared, mutable SimpleDateFormat, which is not thread-safe, and events are
         * built on more than one thread, so every use of it is synchronized on it.
         */
        private static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

        private static final String DOUBLE_FORMAT_1_PLACES = "0.#";
        private static final String DOUBLE_FORMAT_2_PLACES = "0.##";
        private static final String DOUBLE_FORMAT_6_PLACES = "0.######";

        private final String mCustomString;

        private CustomValue(String name) {
            // Every factory method passes through here, so this is the only place the stored
            // string is set.
            mCustomString = StringUtils.defaultString(name);
        }

        public static ParamValue fromDouble1(double value) {
            return fromDouble(value, DOUBLE_FORMAT_1_PLACES);
        }

        public static ParamValue fromDouble2(double value) {
            return fromDouble(value, DOUBLE_FORMAT_2_PLACES);
        }

        public static ParamValue fromDouble6(double value) {
            return fromDouble(value, DOUBLE_FORMAT_6_PLACES);
        }

        public static ParamValue fromLatLng(LatLng location) {
            ParamUtil.validateParamNotNull(location);
            return fromLatLng(location.getLatitude(), location.getLongitude());
        }

        public static ParamValue fromLatLng(float latitude, float longitude) {
            // Floats print through string concatenation, for example 40.5f and -74.25f become
            // "40.5,-74.25".
            return new CustomValue(latitude + "," + longitude);
        }

        public static ParamValue fromDate(Date date) {
            synchronized (TIME_FORMATTER) {
                return new CustomValue(TIME_FORMATTER.format(date));
            }
        }

        public static ParamValue fromDateTime(DateTime dateTime) {
            synchronized (TIME_FORMATTER) {
                return new CustomValue(TIME_FORMATTER.format(dateTime.toDate()));
            }
        }

        /**
         * The pattern decides how many decimals are kept, for example fromDouble2(3.14159) keeps
         * two places and gives "3.14"; '#' drops trailing zeros, so 2.0 gives "2".
         */
        public static ParamValue fromDouble(double value, String pattern) {
            return new CustomValue(FormatUtil.toStringWithFormat(value, pattern));
        }

        public static ParamValue fromDurationSeconds(double value) {
            // The value is rounded to whole seconds before formatting, so 59.6 counts as 60
            // seconds.
            return new CustomValue(DurationFormatUtil.toFormattedDuration(Math.round(value)));
        }

        public static ParamValue fromFloat(float value) {
            return new CustomValue(String.valueOf(value));
        }

        public static ParamValue fromInt(int value) {
            return new CustomValue(Integer.toString(value));
        }

        public static ParamValue fromLong(long value) {
            return new CustomValue(Long.toString(value));
        }

        public static ParamValue fromString(CharSequence value) {
            // Null is passed through rather than turned into text.
            return new CustomValue(value != null ? value.toString() : null);
        }

        @Override
        public String name() {
            return mCustomString;
        }

        @Override
        public String toString() {
            return mCustomString;
        }

    }
}
