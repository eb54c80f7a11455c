/*
 * Fetches a response body as a string and turns it into T with the supplied Unmarshaller. The work
 * happens in parseNetworkResponse, which wraps the result as a success response, or an
 * UnmarshallingException as an error response.
 */
package com.solviren.android.commoncore.dataclient;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonRequest;
import com.solviren.android.commoncore.marshalling.Unmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.net.URL;

/**
 * A {@link JsonRequest} that returns a response as a String, then unmarshals that String to an object of type {@code T}.
 * 
 * @param <T> the type of the unmarshalled object.
 */
public abstract class StringUnmarshallingRequest<T> extends JsonRequest<T> {

    private final Unmarshaller<String, T> mUnmarshaller;

    public StringUnmarshallingRequest(URL resourceUrl, String postData, Unmarshaller<String, T> unmarshaller,
                                      Listener<T> listener, ErrorListener errorListener) {
        // Null post data selects GET, anything else selects POST, so a body of "{}" is sent as
        // POST.
        this(postData == null ? Method.GET : Method.POST,
                resourceUrl, postData, unmarshaller, listener, errorListener);
    }

    public StringUnmarshallingRequest(int method, URL resourceUrl, String postData, Unmarshaller<String, T> unmarshaller,
                                      Listener<T> listener, ErrorListener errorListener) {
        super(method, resourceUrl.toString(), postData, listener, errorListener);
        mUnmarshaller = unmarshaller;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Only UnmarshallingException is caught here; any other exception from the
            // unmarshaller leaves this method uncaught.
            T unmarshalledResponse = mUnmarshaller.unmarshal(VolleyUtil.parseString(response));
            return VolleyUtil.responseSuccess(unmarshalledResponse, response);
        } catch (UnmarshallingException e) {
            return VolleyUtil.responseError(e);
        }
    }
}
