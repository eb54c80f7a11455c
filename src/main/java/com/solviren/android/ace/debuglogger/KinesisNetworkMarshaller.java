/*
 * Extends the debug record with response details: status code, latency, full URL, host and path,
 * plus the response body as the message when the status is not 200.
 */
package com.solviren.android.ace.debuglogger;

import com.solviren.android.commoncore.network.volley.ResponseStatistics;

import java.util.Date;

import org.json.JSONException;

public class KinesisNetworkMarshaller extends KinesisDebugMarshaller {

    private static final String JSON_URL_FIELD = "url";

    private static final String JSON_HOST_FIELD = "host";

    private static final String JSON_PATH_FIELD = "path";

    private static final String JSON_LATENCY_FIELD = "latency";

    /**
     * Same key as the parent's message field, so a body set here replaces any earlier setMessage
     * text, and the reverse also holds.
     */
    private static final String JSON_MESSAGE_FIELD = "message";

    private static final String JSON_STATUS_CODE_FIELD = "status_code";

    private static final int HTTP_SUCCESS_CODE = 200;

    public KinesisNetworkMarshaller setResponseStatistics(ResponseStatistics responseStatistics) throws JSONException {
        // Status code and latency are stored as strings; for example, 404 becomes "404" and
        // latency 12.5 becomes "12.5".
        mJson.put(JSON_STATUS_CODE_FIELD, String.valueOf(responseStatistics.getStatusCode()));
        mJson.put(JSON_LATENCY_FIELD, Float.toString(responseStatistics.getLatency()));
        mJson.put(JSON_URL_FIELD, responseStatistics.getUri().toString());
        mJson.put(JSON_HOST_FIELD, responseStatistics.getUri().getHost());
        mJson.put(JSON_PATH_FIELD, responseStatistics.getUri().getPath());

        // Only exactly 200 counts as success, so a 201 or 404 response with a body has that body
        // recorded as the message.
        if (responseStatistics.getStatusCode() != HTTP_SUCCESS_CODE) {
            if (responseStatistics.getBody() != null) {
                mJson.put(JSON_MESSAGE_FIELD, responseStatistics.getBody());
            }
        }

        return this;
    }

    public KinesisNetworkMarshaller(String deviceId, String sessionId) throws JSONException {
        // Always typed REQUEST and stamped with the time of construction.
        super(deviceId, sessionId, new Date(), KinesisDebugLogger.EventType.REQUEST);
    }
}
