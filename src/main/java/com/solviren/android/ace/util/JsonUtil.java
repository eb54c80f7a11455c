package com.solviren.android.ace.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * This method exists because JSONObject.optString does not properly handle JSON null values. When
     * retrieving a JSON 'null' value from a JSONObject, the string "null" is returned instead of a null
     * java object.
     */
    public static String nullSafeOptString(JSONObject json, String field) {
        return json.isNull(field) ? null : json.optString(field);
    }

    /**
     * Gets the specified field from the given JSON object and returns it as a String. If the field is present
     * and holds a JSON null, then null is returned. If the field is not present, a JSONException is thrown.
     */
    public static String nullSafeGetString(JSONObject json, String field) throws JSONException {
        if (!json.has(field)) {
            throw new JSONException("nullSafeGetString method requires field to be present, but field " + field
                    + " was not found on given JSONObject");
        }

        return json.isNull(field) ? null : json.getString(field);

    }

    public static Double getOptionalDouble(JSONObject jsonObject, String annotation) {
        // optDouble returns NaN when the field is missing or not numeric, and that NaN maps to
        // null.
        double optionalDouble = jsonObject.optDouble(annotation);
        if (Double.isNaN(optionalDouble)) {
            return null;
        }
        return optionalDouble;
    }

    public static Integer getOptionalInteger(JSONObject jsonObject, String annotation) {
        final Integer optionalInteger;
        try {
            // The cast only works when the value is stored as an Integer. A Long, a Double or a
            // quoted number gives null instead of being converted.
            optionalInteger = (Integer) (jsonObject.has(annotation) ? jsonObject.get(annotation) : null);
        } catch (JSONException | ClassCastException e) {
            return null;
        }
        return optionalInteger;
    }

    public static Boolean getOptionalBoolean(JSONObject jsonObject, String fieldName) {
        final Boolean optionalBoolean;
        try {
            optionalBoolean = (Boolean) (jsonObject.has(fieldName) ? jsonObject.get(fieldName) : null);
        } catch (JSONException | ClassCastException e) {
            return null;
        }
        return optionalBoolean;
    }

    /**
     * Only a null or JSON-null field gives null here. Text that does not match the millisecond 'Z'
     * format throws ParseException.
     */
    public static Date getOptUtcDateFromJson(JSONObject jsonObject, String fieldName) throws ParseException {
        String stringVal = nullSafeOptString(jsonObject, fieldName);
        if (StringUtils.isBlank(stringVal)) {
            return null;
        }

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.parse(stringVal);
    }


    private JsonUtil() {
    }

}
