/*
 * Builds an Hours by handing each entry's day, opens and closes text to Hours.addInterval in array
 * order. A missing openingHours object or values array yields an empty Hours rather than an error.
 * A non-object array element, or an IllegalArgumentException from addInterval, fails the whole
 * read with UnmarshallingException.
 */
package com.solviren.android.ace.details;

import com.solviren.android.ace.address.Hours;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "openingHours": {"values": [{"dayOfWeek": "Monday", "opens": "09:00:00", "closes":
 * "17:00:00"}, ...]}. Entries lacking a field are ignored by {@link Hours#addInterval}.
 */
public class HoursUnmarshaller implements JsonObjectUnmarshaller<Hours> {
    public static final HoursUnmarshaller INSTANCE = new HoursUnmarshaller();

    private static final String FIELD_OPENING_HOURS = "openingHours";
    private static final String FIELD_DAY = "dayOfWeek";
    private static final String FIELD_OPENS = "opens";
    private static final String FIELD_CLOSES = "closes";

    private HoursUnmarshaller() {
    }

    @Override
    public Hours unmarshal(JSONObject json) throws UnmarshallingException {
        Hours hours = new Hours();
        JSONObject openingHours = json.optJSONObject(FIELD_OPENING_HOURS);
        // Both levels are optional, and either one missing leaves values null and the loop
        // skipped.
        JSONArray values = openingHours == null ? null : openingHours.optJSONArray(DetailsUnmarshaller.FIELD_VALUES);
        if (values != null) {
            try {
                for (int i = 0; i < values.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, e.g. a
                    // bare string.
                    JSONObject interval = values.getJSONObject(i);
                    // optString with no fallback gives "" for a missing field, so addInterval
                    // receives empty text, never null.
                    hours.addInterval(interval.optString(FIELD_DAY), interval.optString(FIELD_OPENS),
                            interval.optString(FIELD_CLOSES));
                }
            } catch (JSONException e) {
                // Intervals added before the failure are lost, because the partly filled Hours is
                // never returned.
                throw new UnmarshallingException("error unmarshalling opening hours", e);
            } catch (IllegalArgumentException e) {
                // a day name that is not a day of the week
                throw new UnmarshallingException("error unmarshalling opening hours", e);
            }
        }
        return hours;
    }
}
