package com.solviren.android.common.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.HttpURLConnection;

/**
 * Volley Error Utility Methods.
 */
public class VolleyErrorClassifier {

    /**
     * Reasons for request failure.
     */
    public enum RequestFailureReason {
        OFFLINE, AUTHENTICATION_FAILURE, SERVER_ERROR, BAD_REQUEST, UNMARSHALLING_ERROR, OTHER_ERROR
    }

    private static final String BAD_SERVICE_SSL_CERT_ERROR_MESSAGE = "SSLHandshakeException";
    private static final int SERVER_ERROR_CLASS = 5; // as in 500-599
    
    /**
     * Accepts a VolleyError and returns one of the values of {@link RequestFailureReason}, maintains a enum for consistency.
     * @param e Exception of type VolleyError
     * @return Details about the reason of error failure.
     */
    public static RequestFailureReason classifyVolleyError(VolleyError e) {
        ParamUtil.validateParamNotNull(e);

        // Selected reasons for Volley failures may be determined by
        //      - standard Volley class
        //      - network response error code (for errors returned by the server)
        //      - network response error code class (for generalized error response codes)
        RequestFailureReason requestFailureReason = RequestFailureReason.OTHER_ERROR;

        // A NoConnectionError whose message names an SSL handshake failure is not treated as
        // offline and ends as OTHER_ERROR. This assumes the message is non-null, otherwise the
        // contains call throws.
        if (e instanceof NoConnectionError && e.getMessage().contains(BAD_SERVICE_SSL_CERT_ERROR_MESSAGE) == false) {
            //if the error is not because of expired or untrusted SSL certificate, it might be offline
            requestFailureReason = RequestFailureReason.OFFLINE;
        }
        else if (e instanceof ParseError) {
            // handle parse errors
            requestFailureReason = RequestFailureReason.UNMARSHALLING_ERROR;
        }
        else if (e.networkResponse != null) {
            // handle specific server-based error conditions
            final int networkResponseCode = e.networkResponse.statusCode;
            // 401, 403 and 407 (proxy authentication required) all count as authentication
            // failures.
            if (networkResponseCode == HttpURLConnection.HTTP_UNAUTHORIZED
                    || networkResponseCode == HttpURLConnection.HTTP_FORBIDDEN
                    || networkResponseCode == 407) {
                requestFailureReason = RequestFailureReason.AUTHENTICATION_FAILURE;
            }
            else if (networkResponseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                requestFailureReason = RequestFailureReason.BAD_REQUEST;
            }
            else if (statusCodeClass(networkResponseCode) == SERVER_ERROR_CLASS) {
                requestFailureReason = RequestFailureReason.SERVER_ERROR;
            }
        }
        return requestFailureReason;
    }

    public static Integer getVolleyErrorHttpCode(VolleyError e) {
        ParamUtil.validateParamNotNull(e);
        Integer httpCode = null;
        // Mirrors the classifier's precedence: connection and parse errors report no HTTP code
        // even if a response is present.
        if (!(e instanceof NoConnectionError) && !(e instanceof ParseError) && (e.networkResponse != null)) {
            httpCode = e.networkResponse.statusCode;
        }
        return httpCode;
    }

    private static int statusCodeClass(int httpResponseCode) {
        return httpResponseCode / 100;
    }
}
