/*
 * Defines a GET request whose JSON response becomes VenueEvents through the shared
 * VenueEventsUnmarshaller instance, with the result passed to the listener.
 */
package com.solviren.android.ace.details.venue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.ace.address.VenueEvents;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;

import org.json.JSONObject;

public class VenueEventsRequest extends UnmarshalledJsonObjectRequest<VenueEvents> {

    @Override
    protected VenueEvents unmarshal(JSONObject remoteObject) throws UnmarshallingException {
        return VenueEventsUnmarshaller.get().unmarshal(remoteObject);
    }

    public VenueEventsRequest(String url, Response.Listener<VenueEvents> listener,
                              Response.ErrorListener errorListener) {
        // A GET request sends no JSON body, so null is passed for it.
        super(Request.Method.GET, url, null, listener, errorListener);
    }
}
