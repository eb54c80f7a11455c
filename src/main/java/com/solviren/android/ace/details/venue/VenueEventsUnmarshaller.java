/*
 * Turns a venue-events JSON response into VenueEvents by reading the "events" array and building
 * one VenueEvent per object entry. An event needs both an ID and a non-blank name. Otherwise
 * doUnmarshalEvent returns null in its place. Optional fields fall back to the org.json opt
 * defaults, and each price is set only when present and numeric. A single lazily created instance
 * is shared through get().
 */
package com.solviren.android.ace.details.venue;

import com.solviren.android.ace.address.VenueEvent;
import com.solviren.android.ace.address.VenueEvents;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public final class VenueEventsUnmarshaller implements JsonObjectUnmarshaller<VenueEvents> {

    // VenueEvents fields.
    private static final String FIELD_EVENTS = "events";

    // VenueEvent fields.
    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_URL = "url";
    private static final String FIELD_START = "start";
    private static final String FIELD_TIME_ZONE = "timezone";
    private static final String FIELD_DATE_TBD = "dateTbd";
    private static final String FIELD_LOWEST_PRICE = "lowestPrice";
    private static final String FIELD_HIGHEST_PRICE = "highestPrice";
    private static final String FIELD_AVERAGE_PRICE = "averagePrice";

    private static int INVALID_ID = -1;

    private static String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private VenueEvent doUnmarshalEvent(JSONObject eventObject) throws UnmarshallingException {
        // optInt returns the fallback when the key is missing or its value can't be read as a
        // number, so -1 marks "no usable ID".
        int id = eventObject.optInt(FIELD_ID, INVALID_ID);
        String name = eventObject.optString(FIELD_NAME);
        // isNotBlank is false for null, empty or whitespace-only names, so a name of three spaces
        // is rejected just like a missing one.
        if (id == INVALID_ID || !StringUtils.isNotBlank(name)) {
            new StringBuilder().append("Skipping venue event with name \"").append(name).append("\", and ID ").append(id);
            return null;
        }
        // A missing URL or time zone becomes the empty string returned by optString. A missing
        // dateTbd becomes false.
        VenueEvent.Builder builder = VenueEvent.builder(id, name)
                .url(eventObject.optString(FIELD_URL))
                .start(doUnmarshalStart(eventObject.optString(FIELD_START)))
                .timeZone(eventObject.optString(FIELD_TIME_ZONE))
                .dateTbd(eventObject.optBoolean(FIELD_DATE_TBD));
        // optDouble yields NaN when the key is missing or not numeric, so the builder's setter is
        // skipped and the price stays unset.
        double lowestPrice = eventObject.optDouble(FIELD_LOWEST_PRICE);
        if (!Double.isNaN(lowestPrice)) {
            builder.lowestPrice(lowestPrice);
        }
        double highestPrice = eventObject.optDouble(FIELD_HIGHEST_PRICE);
        if (!Double.isNaN(highestPrice)) {
            builder.highestPrice(highestPrice);
        }
        double averagePrice = eventObject.optDouble(FIELD_AVERAGE_PRICE);
        if (!Double.isNaN(averagePrice)) {
            builder.averagePrice(averagePrice);
        }
        return builder.build();
    }

    private DateTime doUnmarshalStart(String start) {
        DateTime startTime = null;
        if (start != null) {
            try {
                DateTimeFormatter formatter = DateTimeFormat.forPattern(TIME_PATTERN).withOffsetParsed();
                // parseDateTime needs the whole text to match the pattern, with no zone part. Text
                // that doesn't fit throws, and the start then stays null.
                startTime = formatter.parseDateTime(start);
            } catch (IllegalArgumentException e) {
                new StringBuilder().append("Error parsing event start time \"").append(start).append("\"");
            }
        }
        return startTime;
    }

    @Override
    public VenueEvents unmarshal(JSONObject response) throws UnmarshallingException {
        VenueEvents.Builder builder = VenueEvents.builder();
        // A missing or non-array "events" value gives an empty VenueEvents rather than an
        // exception.
        JSONArray eventArray = response.optJSONArray(FIELD_EVENTS);
        if (eventArray != null) {
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject eventObject = eventArray.optJSONObject(i);
                // Array entries that aren't JSON objects, such as numbers or nulls, are skipped.
                if (eventObject != null) {
                    builder.event(doUnmarshalEvent(eventObject));
                }
            }
        }
        return builder.build();
    }

    /**
     * The holder class is initialised only on the first call to get(), and the JVM runs that
     * initialisation once, so every caller shares one instance.
     */
    private static class LazyHolder {
        private static final VenueEventsUnmarshaller INSTANCE = new VenueEventsUnmarshaller();
    }

    /**
     * The constructor is package-private, so code outside this package uses get().
     */
    VenueEventsUnmarshaller() {
    }

    public static VenueEventsUnmarshaller get() {
        return LazyHolder.INSTANCE;
    }
}
