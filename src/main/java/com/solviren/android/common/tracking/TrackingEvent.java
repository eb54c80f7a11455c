package com.solviren.android.common.tracking;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * This is an object that holds immutable data associated with user interaction events.
 * It is intended to be consumed by {@link EventTracker} instances as events are published to them.
 * The {@link EventTracker} instances then process the data in any way they see fit.
 */
public class TrackingEvent {
    private final Date mCreateTime;

    private final EventAction mEventAction;

    private final Map<EventParam, EventData.ParamValue> mDataMap;

    private final Map<ExtraData, Object> mArbitraryObjects;

    /**
     * Accesses the data associated with this Event.
     *
     * @return The data values associated with this Event.
     */
    public Map<EventParam, EventData.ParamValue> data() {
        // This returns the internal map itself, not a copy, so callers must not change it or the
        // event would no longer be immutable.
        return mDataMap;
    }

    /**
     * Accesses the data associated with this Event like {@link TrackingEvent#data()} but for arbitrary
     * data objects that cannot be easily turned into a String.
     * @see ExtraData
     */
    public Map<ExtraData, Object> extraData() {
        return mArbitraryObjects;
    }

    /**
     * Same as {@link #data(EventParam)} but for required items.
     */
    @SuppressWarnings("unchecked")
    public <T extends EventData.ParamValue> T requireData(EventParam eventParam) {
        ParamUtil.validateParamNotNull(eventParam);
        // This throws NullPointerException when the param is absent; the cast is unchecked, so a
        // wrong T fails later, at the caller's assignment.
        return (T) Objects.requireNonNull(mDataMap.get(eventParam));
    }

    /**
     * Same as {@link TrackingEvent#extraData(ExtraData)} but for required items.
     */
    @SuppressWarnings("unchecked")
    public <T> T requireExtraData(ExtraData extraDataEntry) {
        ParamUtil.validateParamNotNull(extraDataEntry);
        return (T) Objects.requireNonNull(mArbitraryObjects.get(extraDataEntry));
    }

    /**
     * Creates a TrackingEvent instance.
     *
     * @param builder Builder to retrieve values from for the creation of this object.
     */
    private TrackingEvent(Builder builder) {
        mEventAction = builder.mEventAction;
        // The built event shares the builder's maps, so a builder changed after build() also
        // changes events it already built.
        mDataMap = builder.mDataMap;
        mArbitraryObjects = builder.mArbitraryObjects;
        mCreateTime = builder.mCreateTime;
    }

    @Override
    public String toString() {
        String value = "ACTION: " + mEventAction;
        value += ", TIME: " + mCreateTime;
        value += ", DATA: " + mDataMap;
        value += ", EXTRA DATA: " + mArbitraryObjects;
        return value;
    }

    /**
     * Retrieves the data value associated with the specified parameter.
     *
     * @param eventParam The param for which to retrieve the corresponding value
     * @return The value associated with the param or null if there is no value associated.
     */
    @SuppressWarnings("unchecked")
    public <T extends EventData.ParamValue> T data(EventParam eventParam) {
        ParamUtil.validateParamNotNull(eventParam);
        return (T) mDataMap.get(eventParam);
    }

    /**
     * Same as {@link TrackingEvent#data(EventParam)} but for arbitrary data
     * @param extraDataEntry
     * @return Null if {@code extraDataEntry} is not associated with a value.  The parameter value otherwise
     */
    @SuppressWarnings("unchecked")
    public <T> T extraData(ExtraData extraDataEntry)  {
        ParamUtil.validateParamNotNull(extraDataEntry);
        return (T) mArbitraryObjects.get(extraDataEntry);
    }

    /**
     * Creates an event with the given action, stamped with the current time.
     */
    public TrackingEvent(EventAction eventAction) {
        this(new Builder(eventAction));
    }

    /**
     * Retrieves the identifying action of this event.
     *
     * @return The value that can be used to identify this event.  Value will not be null.
     */
    public EventAction action() {
        return mEventAction;
    }

    /**
     * Creates a builder instance that will start with the same
     * values as this instance.
     *
     * @return A builder that can modify a copy of this instance and then create the modified copy.
     */
    public Builder buildUpon() {
        // Data is copied by putAll into fresh maps, and the creation time is kept, so the copy
        // reports when the first event happened.
        return (new Builder(mEventAction, mCreateTime))
                .data(mDataMap)
                .extraData(mArbitraryObjects)
                ;
    }

    /**
     * The time the event occurred.
     * @return The event time.  Will never be null.
     */
    public Date createTime() {
        return mCreateTime;
    }

    /**
     * An identifying token/value that represents the event that occurred.
     * Each event that occurs must have an associated token value.
     */
    public interface EventAction {
    }

    /**
     * An identifying token/value associated with a piece of data recorded for an event.
     */
    public interface EventParam {
    }

    /**
     * Same as {@link EventParam} but for arbitrary data
     */
    public interface ExtraData {
    }

    /**
     * Builder to create restricted instances of TrackingEvent.
     *
     * @see TrackingEvent
     */
    public static class Builder {
        private final EventAction mEventAction;
        private final Map<EventParam, EventData.ParamValue> mDataMap = new HashMap<>();
        private final Map<ExtraData, Object> mArbitraryObjects = new HashMap<>();

        private final Date mCreateTime;
        /**
         * Creates a builder for a TrackingEvent instance.
         *
         * @param action The basic event identifier
         */
        public Builder(EventAction action) {
            ParamUtil.validateParamNotNull(action);
            mEventAction = action;
            mCreateTime = new Date();
        }

        /**
         * Private constructor that allows control of
         * the creation time of the new builder.
         *
         * @param action     The event action to build
         * @param createTime The create time to use for the built event
         */
        private Builder(EventAction action, Date createTime) {
            ParamUtil.validateParamsNotNull(action, createTime);
            mEventAction = action;
            mCreateTime = createTime;
        }

        /**
         * Builds a new instance of TrackingEvent.
         */
        public TrackingEvent build() {
            return new TrackingEvent(this);
        }

        /**
         * Adds or replaces existing data where the respective
         * parameter from the entry is defined as the data key and the value is associated with it.
         */
        public Builder data(Map<EventParam, EventData.ParamValue> data) {
            ParamUtil.validateParamNotNull(data);
            mDataMap.putAll(data);
            return this;
        }

        /**
         * Same as {@link #data(Map)} but for non-{@link EventParam} types of data
         * @param extraDataEntry
         * @param data
         */
        public Builder extraData(ExtraData extraDataEntry, Object data) {
            ParamUtil.validateParamsNotNull(extraDataEntry, data);
            mArbitraryObjects.put(extraDataEntry, data);
            return this;
        }

        /**
         * Adds or replaces all of the given extra data entries.
         */
        private Builder extraData(Map<ExtraData, Object> extraData) {
            ParamUtil.validateParamNotNull(extraData);
            mArbitraryObjects.putAll(extraData);
            return this;
        }

        /**
         * Sets a data value on the event.  If a value already exists for this builder, it will be overwritten.
         *
         * @param eventParam The parameter for which to store the value
         * @param value      The corresponding data value
         * @return The same builder for processing
         */
        public Builder data(EventParam eventParam, EventData.ParamValue value) {
            ParamUtil.validateParamsNotNull(eventParam, value);
            mDataMap.put(eventParam, value);
            return this;
        }

        /**
         * Adds a data value to the existing data map and declares it a boolean value.
         */
        public Builder data(EventParam eventParam, boolean value) {
            ParamUtil.validateParamNotNull(eventParam);
            // Booleans are stored as the shared TRUE and FALSE values, which trackers report as
            // "true" and "false".
            mDataMap.put(eventParam, EventData.BooleanValue.from(value));
            return this;
        }

        /**
         * Adds a data value to the existing data map and uses the {@link CharSequence#toString()} method
         * on the value.
         */
        public Builder data(EventParam eventParam, CharSequence value) {
            ParamUtil.validateParamsNotNull(eventParam);
            // A null value is stored as a CustomValue whose name is null, not rejected.
            mDataMap.put(eventParam, EventData.CustomValue.fromString(value));
            return this;
        }

        /**
         * Adds a data value to the existing data map and uses {@link Integer#toString()}
         * on the value.
         */
        public Builder data(EventParam eventParam, int value) {
            ParamUtil.validateParamsNotNull(eventParam);
            mDataMap.put(eventParam, EventData.CustomValue.fromInt(value));
            return this;
        }

        /**
         * Adds a data value to the existing data map and uses {@link Long#toString()}
         * on the value.
         */
        public Builder data(EventParam eventParam, long value) {
            ParamUtil.validateParamsNotNull(eventParam);
            mDataMap.put(eventParam, EventData.CustomValue.fromLong(value));
            return this;
        }

        /**
         * Adds a data value to the existing data map, formatted with up to six decimal places.
         */
        public Builder data(EventParam eventParam, double value) {
            ParamUtil.validateParamsNotNull(eventParam);
            mDataMap.put(eventParam, EventData.CustomValue.fromDouble6(value));
            return this;
        }

        /**
         * Adds a data value to the existing data map and uses {@link String#valueOf(float)}
         * on the value.
         */

        public Builder data(EventParam eventParam, float value) {
            ParamUtil.validateParamsNotNull(eventParam);
            mDataMap.put(eventParam, EventData.CustomValue.fromFloat(value));
            return this;
        }

        /**
         * Appends a new data value to the current set of data values associated with the *same*
         * event param.
         *
         * @param param The parameter to associate with the value being added
         * @param value The new value to add
         * @return This instance so that one may chain method calls
         */
        public Builder multivaluedData(EventParam param, EventData.ParamValue value) {
            ParamUtil.validateParamsNotNull(param, value);
            // Mixing calls is one way only: a single value set first makes this throw, while
            // data() afterwards silently replaces a multi-value.
            if (mDataMap.containsKey(param)) {
                if (mDataMap.get(param) instanceof EventData.MultiValuedParamValue) {
                    // extend returns a new instance, so the map entry is replaced rather than
                    // changed in place.
                    mDataMap.put(param, ((EventData.MultiValuedParamValue) mDataMap.get(param)).extend(value));
                } else {
                    throw new IllegalStateException("already added as a single value");
                }
            } else {
                mDataMap.put(param, new EventData.MultiValuedParamValue(value));
            }
            return this;
        }

    }
}
