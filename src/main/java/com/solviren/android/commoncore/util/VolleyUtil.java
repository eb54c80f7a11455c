package com.solviren.android.commoncore.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for static convenience functions dealing with Volley stuff
 */
public class VolleyUtil {

    private static final String STRING_PROTOCOL_CHARSET = "UTF-8";

    /**
     * Gets the request body as a string.
     *
     * @param req the request
     * @return the body as a string, may be <code>null</code> if body is null
     */
    public static String extractBody(Request<?> req) {
        // A null request is rejected with IllegalArgumentException before getBody() is reached.
        ParamUtil.validateParamNotNull("must provide request", req);
        try {
            byte[] bytes = req.getBody();
            // Decodes with the platform default charset, not STRING_PROTOCOL_CHARSET.
            return (bytes != null ? new String(bytes) : null);
        } catch (AuthFailureError e) {
            // An auth failure returns null, the same as an empty body, so callers cannot tell the
            // two apart.
            return null;
        }
    }

    /**
     * Parses a Volley network response to get a String.
     *
     * @param response the network response
     * @return the parsed String
     */
    public static String parseString(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, STRING_PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            // The fallback decodes with the platform default charset.
            return new String(response.data);
        }
    }

    /**
     * Returns a successful Response that delivers the specified result.
     */
    public static <T> Response<T> responseSuccess(T result, NetworkResponse response) {
        return responseSuccess(result, getCacheEntry(response));
    }

    /**
     * Returns a successful Response that delivers the specified result.
     */
    public static <T> Response<T> responseSuccess(T result, Cache.Entry cacheEntry) {
        return Response.success(result, cacheEntry);
    }


    private VolleyUtil() {
    }

    /**
     * Extracts a {@link Cache.Entry} from a {@link NetworkResponse}.
     * @param response The network response to parse headers from
     * @return a cache entry for the given response
     */
    public static Cache.Entry getCacheEntry(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    public static JSONObject parseJsonObject(NetworkResponse response) throws JSONException {
        // Malformed text surfaces as JSONException; responseError can wrap that exception as a
        // ParseError response.
        return new JSONObject(parseString(response));
    }

    public static <T> Response<T> responseError(Exception e) {
        return Response.error(new ParseError(e));
    }
}
