/*
 * Converts the activeDelay value of a JSON object into an AirportDelay. The value may be the
 * string none, which maps to the shared AirportDelay.NONE. It may also be an object whose reason,
 * average and end fields build a new delay; anything else is rejected with an
 * UnmarshallingException. The end field is a clock time that is placed on today's date.
 */
package com.solviren.android.ace.details.airport;

import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton for unmarshalling a JSONObject describing an airport delay into an <code>AirportDelay</code> VO.
 */
public final class AirportDelayUnmarshaller implements JsonObjectUnmarshaller<AirportDelay> {

    private static final String FIELD_ACTIVE_DELAY = "activeDelay";
    private static final String FIELD_ACTIVE_DELAY_NONE = "none";

    private static final String FIELD_AVERAGE = "average";
    private static final String FIELD_END = "end";
    private static final String FIELD_END_FORMAT = "HH:mm:ss";
    private static final String FIELD_REASON = "reason";

    /**
     * Lazily instantiates the singleton.
     */
    private static class LazyHolder {
        /**
         * Created on the first call to get(), through class initialization of this holder.
         */
        private static final AirportDelayUnmarshaller INSTANCE = new AirportDelayUnmarshaller();
    }

    private AirportDelay doUnmarshalAirportDelay(Object activeDelay) throws UnmarshallingException {
        if (activeDelay instanceof String) {
            return doUnmarshalNoDelay((String) activeDelay);
        } else if (activeDelay instanceof JSONObject) {
            return doUnmarshalDelay((JSONObject) activeDelay);
        } else {
            // A JSON null arrives here as JSONObject.NULL, which is neither a String nor a
            // JSONObject and so ends up in this branch.
            throw new UnmarshallingException("unhandled activeDelay class=" + activeDelay.getClass());
        }
    }

    private AirportDelay doUnmarshalDelay(JSONObject activeDelay) throws UnmarshallingException {
        String reason = activeDelay.optString(FIELD_REASON);
        String average = activeDelay.optString(FIELD_AVERAGE);
        // A missing end stays null, and AirportDelay then uses NONE's zero end, so hasEnd()
        // reports false.
        String time = activeDelay.optString(FIELD_END, null);
        DateTime end = doUnmarshalTime(time);
        return new AirportDelay(reason, average, end);
    }

    private AirportDelay doUnmarshalNoDelay(String activeDelay) throws UnmarshallingException {
        if (FIELD_ACTIVE_DELAY_NONE.equals(activeDelay)) {
            return AirportDelay.NONE;
        } else {
            throw new UnmarshallingException("unhandled activeDelay=" + activeDelay);
        }
    }

    private DateTime doUnmarshalTime(String time) throws UnmarshallingException {
        try {
            // For example, 14:30:00 becomes today at 14:30 in the default time zone. An
            // out-of-range value such as 25:00:00 makes the parser throw IllegalArgumentException.
            return time == null ? null : DateTimeFormat.forPattern(FIELD_END_FORMAT).parseLocalTime(time).toDateTimeToday();
        } catch (IllegalArgumentException e) {
            throw new UnmarshallingException(e);
        }
    }

    AirportDelayUnmarshaller() {
    }

    /**
     * Get the singleton instance for this UnMarshaller
     */
    public static AirportDelayUnmarshaller get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AirportDelay unmarshal(JSONObject json) throws UnmarshallingException {
        try {
            // get throws JSONException when activeDelay is absent, and that exception is rethrown
            // as an UnmarshallingException.
            return doUnmarshalAirportDelay(json.get(FIELD_ACTIVE_DELAY));
        } catch (JSONException e) {
            throw new UnmarshallingException(e);
        }
    }
}
