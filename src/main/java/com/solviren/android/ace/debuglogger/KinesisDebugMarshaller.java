/*
 * Builds one debug record as a JSON object holding event type, platform, UTC timestamp, device id
 * and session id. setMessage can then add a message. toString gives the JSON text that the logger
 * saves to the stream.
 */
package com.solviren.android.ace.debuglogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class KinesisDebugMarshaller implements KinesisMarshallerInterface {

    private static final String JSON_TYPE_FIELD = "type";

    private static final String JSON_PLATFORM_FIELD = "platform";

    private static final String JSON_DATETIME_FIELD = "datetime";

    private static final String JSON_MESSAGE_FIELD = "message";

    private static final String JSON_DEVICE_ID_FIELD = "device_id";

    private static final String JSON_SESSION_ID_FIELD = "session_id";

    private static final String JSON_PLATFORM_ANDROID_VALUE = "android";

    /**
     * Protected so subclasses add their own fields to the same object.
     */
    protected final JSONObject mJson;

    public KinesisDebugMarshaller(String installId, String sessionId, Date date, KinesisDebugLogger.EventType type) throws JSONException {
        mJson = new JSONObject();
        mJson.put(JSON_TYPE_FIELD, type.getLabel());
        mJson.put(JSON_PLATFORM_FIELD, JSON_PLATFORM_ANDROID_VALUE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Formats in UTC on every device; for example, epoch millisecond 0 becomes "1970-01-01
        // 00:00:00.000".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        mJson.put(JSON_DATETIME_FIELD, sdf.format(date));
        mJson.put(JSON_DEVICE_ID_FIELD, installId);
        // JSONObject.put with a null value removes the key, so a null install or session id leaves
        // that field out of the record.
        mJson.put(JSON_SESSION_ID_FIELD, sessionId);
    }

    /**
     * Returns this, so the call chains onto the constructor; a second call replaces the earlier
     * message.
     */
    public KinesisDebugMarshaller setMessage(String message) throws JSONException {
        mJson.put(JSON_MESSAGE_FIELD, message);

        return this;
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
