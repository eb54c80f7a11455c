/*
 * Wraps a Volley JSON request so that turning the parsed body into a result is handed to a
 * pluggable handler, which also receives the raw NetworkResponse and so can read headers. The
 * constructor picks the HTTP method, Volley calls parseNetworkResponse off the main thread, and
 * the handler's output or failure goes back to Volley as a Response for the listeners.
 */
package com.solviren.android.ace.searchahead.legacy;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonNetworkResponseRequest<T> extends JsonRequest<T> {

    private final JsonNetworkResponseHandler<T> mResponseHandler;

    public JsonNetworkResponseRequest(String url, String jsonRequest, JsonNetworkResponseHandler<T> responseHandler, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null body means GET and any non-null body means POST; SearchAheadClient passes null,
        // so its requests are GETs.
        this(jsonRequest == null ? Request.Method.GET : Request.Method.POST, url, jsonRequest, responseHandler, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // VolleyUtil parses the body into a JSONObject, and unmarshal turns it into T. A
        // JSONException from parsing or an UnmarshallingException from the handler is passed to
        // VolleyUtil.responseError instead of being thrown, so the failure comes back as a
        // Response.
        try {
            return VolleyUtil.responseSuccess(unmarshal(VolleyUtil.parseJsonObject(response),response),response);
        } catch (JSONException | UnmarshallingException e) {
            return VolleyUtil.responseError(e);
        }
    }
    public JsonNetworkResponseRequest(int method, String url, String jsonRequest, JsonNetworkResponseHandler<T> responseHandler, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.mResponseHandler = responseHandler;
    }

    /**
     * Passes the raw NetworkResponse along with the JSON so handlers can use response headers as
     * well as the body.
     */
    protected T unmarshal(JSONObject jsonObject, NetworkResponse response) throws UnmarshallingException {
        return mResponseHandler.unmarshal(jsonObject, response);
    }

    public interface JsonNetworkResponseHandler<T> {
        public T unmarshal(JSONObject response, NetworkResponse networkResponse) throws UnmarshallingException;

    }

}
