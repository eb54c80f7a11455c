package com.solviren.android.commoncore.network.volley;

import android.net.Uri;

/**
 * What one network exchange returned: status code, latency in milliseconds, the request's URI and,
 * when there was one, the response body.
 */
public class ResponseStatistics {

    private final int mStatusCode;
    private final float mLatency;
    private final Uri mUri;
    private final String mBody;

    public ResponseStatistics(int statusCode, float latency, Uri uri, String body) {
        mStatusCode = statusCode;
        mLatency = latency;
        mUri = uri;
        mBody = body;
    }

    /**
     * NetworkHelper passes 0 when an exchange produced no response.
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Milliseconds, measured from the start of the network call until its end or error.
     */
    public float getLatency() {
        return mLatency;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Null when there was no response or no response data.
     */
    public String getBody() {
        return mBody;
    }
}
