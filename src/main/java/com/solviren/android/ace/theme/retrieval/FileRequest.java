package com.solviren.android.ace.theme.retrieval;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.util.VolleyUtil;

/**
 * Request that retrieves a file (or zip) from a network server without unzipping.
 */
public class FileRequest extends Request<SmartFileResponse> {

    private final Response.Listener<SmartFileResponse> mListener;
    /**
     * This stays false unless a "cache-hit" marker arrives before parsing, so the response reports
     * whether the bytes came from the disk cache.
     */
    private boolean mWasCacheHit;

    public FileRequest(String url, Response.Listener<SmartFileResponse> listener, Response.ErrorListener errorListener) {
        // method 0 is GET
        this(0, url, listener, errorListener);
    }

    public FileRequest(int method, String url, Response.Listener<SmartFileResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mWasCacheHit = false;
    }

    /**
     * If a marker called "cache-hit" has been added, this returned object will indicate the request was intercepted by the Volley disk cache.
     *
     * @param markerName {@inheritDoc}
     */
    @Override
    public void addMarker(String markerName) {
        super.addMarker(markerName);
        // Any other marker name leaves the flag unchanged, and a null marker name would throw
        // here.
        if (markerName.equals("cache-hit")) {
            mWasCacheHit = true;
        }
    }

    @Override
    protected Response<SmartFileResponse> parseNetworkResponse(NetworkResponse response) {
        // The raw bytes are handed on as they are, with no unzip step, together with the cache-hit
        // flag read at parse time.
        return VolleyUtil.responseSuccess(new SmartFileResponse(response.data, mWasCacheHit), response);
    }

    @Override
    protected void deliverResponse(SmartFileResponse result) {
        mListener.onResponse(result);
    }

}
