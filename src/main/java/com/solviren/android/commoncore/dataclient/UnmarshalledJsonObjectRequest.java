package com.solviren.android.commoncore.dataclient;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Makes a HTTP request to return a {@link org.json.JSONObject} response model (type T) that can be unmarshalled by
 * the implementation of the {@link #unmarshal(org.json.JSONObject)} method.</p>
 * 
 * <p>The {@link #unmarshal(org.json.JSONObject)} method is called when a JSONObject is available and it is included into
 * the volley response in place of the parsed object from this request.</p>
 * 
 * <p>If an error occurs while retrieving the JSONObject from this volley Request, or if the JSONObject response could
 * not be {@link #unmarshal(org.json.JSONObject) unmarshalled}, then an error is returned to {@link com.android.volley.Response.ErrorListener ErrorListener}.</p>
 * 
 * <p>This class assumes that the HTTP response is of type: Content-type: application/json in order correctly parse data
 * into an JSONObject</p>
 * 
 * @param <T> Unmarshalled type
 */
public abstract class UnmarshalledJsonObjectRequest<T> extends JsonRequest<T> {
    public UnmarshalledJsonObjectRequest(String resourceUrl, Listener<T> listener, ErrorListener errorListener) {
        this(resourceUrl, null, listener, errorListener);
    }

    public UnmarshalledJsonObjectRequest(String resourceUrl, String postData, Listener<T> listener,
                                         ErrorListener errorListener) {
        // Null post data selects GET, and any non-null body, even an empty one, selects POST.
        this(postData == null ? Method.GET : Method.POST,
                resourceUrl, postData, listener, errorListener);
    }

    public UnmarshalledJsonObjectRequest(int method, String resourceUrl, Listener<T> listener, ErrorListener errorListener) {
        this(method, resourceUrl, null, listener, errorListener);
    }

    public UnmarshalledJsonObjectRequest(int method, String resourceUrl, String postData, Listener<T> listener,
                                            ErrorListener errorListener) {
        super(method, resourceUrl, postData, listener, errorListener);

        // POST responses depend on the body, which the URL-keyed cache does not include, so
        // caching could return a response for another body.
        if (method == Method.POST) {
            // Disable the cache for POST requests
            setShouldCache(false);
        }
    }

    /**
     * Used to unmarshall a JSON object into an expected/returned type of this request.
     * 
     * @param jsonObj is the data parsed from http response
     * @return a strongly typed object representation of jsonObj
     * @throws UnmarshallingException if jsonObj could not be unmarshalled into a strongly typed object
     */
    protected abstract T unmarshal(JSONObject jsonObj) throws UnmarshallingException;

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // JSON that fails to parse and unmarshalling failures both become error responses,
            // reaching the ErrorListener instead of the Listener.
            T unmarshalledResponse = unmarshal(VolleyUtil.parseJsonObject(response));
            return VolleyUtil.responseSuccess(unmarshalledResponse, response);
        } catch (JSONException e) {
            return VolleyUtil.responseError(e);
        } catch (UnmarshallingException e) {
            return VolleyUtil.responseError(e);
        }
    }
}
