package com.solviren.android.ace.details.airport;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONObject;

public class AirportDelayRequest extends UnmarshalledJsonObjectRequest<AirportDelay> {

    @Override
    protected AirportDelay unmarshal(JSONObject json) throws UnmarshallingException {
        // All responses are parsed by the shared singleton unmarshaller.
        return AirportDelayUnmarshaller.get().unmarshal(json);
    }

    /**
     * @param url the service endpoint to hit
     * @param listener listener to capture the response
     * @param errorListener listener to capture error responses
     */
    public AirportDelayRequest(String url, Response.Listener<AirportDelay> listener,
            Response.ErrorListener errorListener) {
        // GET with no request body.
        super(Request.Method.GET, url, null, listener, errorListener);
    }

}
